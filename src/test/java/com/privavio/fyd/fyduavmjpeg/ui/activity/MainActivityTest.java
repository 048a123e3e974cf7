/*
 * Drives MainActivity through edu.cmu.pocketsphinx.SpeechRecognizer. Its static hear method hands
 * a phrase to the recognizer that is listening and reports whether the grammar took it, and idle
 * drains the loopers so posted callbacks reach the screen. The tests check that taken phrases
 * appear while refused ones do not, that stop and pause end listening, that a new plugin can
 * listen at once, and that a model folder without its files leaves the earlier recognizer working.
 */
package com.privavio.fyd.fyduavmjpeg.ui.activity;

import android.os.Looper;
import android.widget.TextView;

import com.privavio.fyd.fyduavmjpeg.R;
import com.privavio.fyd.fyduavmjpeg.spekers.PocketSphinxPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import edu.cmu.pocketsphinx.SpeechRecognizer;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Runs what the plugin's recognizer thread and the main thread have been handed. */
    private static void idle() {
        // Idles every known looper and then the main one again, because work on a background
        // looper may post back to the main thread.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void hear(String phrase, boolean taken) {
        assertEquals(taken, SpeechRecognizer.hear(phrase));
        idle();
    }

    @Test
    public void heardCommandsAreShownUntilListeningStopsOrTheScreenIsLeft() {
        // the recognizer is set up on the calling thread, so it is ready once the screen is
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TextView command = activity.findViewById(R.id.main_command);
        TextView listen = activity.findViewById(R.id.main_listen);

        listen.performClick();
        idle();
        hear("take off", true);
        assertEquals("take off", command.getText().toString());
        hear("turn left", true);
        assertEquals("turn left", command.getText().toString());
        // "fly away" is refused by the model's grammar, so the screen keeps the last command.
        hear("fly away", false);
        assertEquals("turn left", command.getText().toString());

        listen.performClick();
        idle();
        // After stop the recognizer's grammar is cleared, so nothing is taken and the button shows
        // the listen text again.
        hear("land", false);
        assertEquals(activity.getString(R.string.listen), listen.getText().toString());

        listen.performClick();
        idle();
        // Pausing while listening cancels, which clears the grammar and posts no result, so the
        // last command stays on screen.
        controller.pause();
        idle();
        hear("land", false);
        assertEquals("turn left", command.getText().toString());
    }

    @Test
    public void listeningRightAfterTheFirstPluginIsMadeDoesNotCrash() throws Exception {
        Field plugin = PocketSphinxPlugin.class.getDeclaredField("mPlugin");
        plugin.setAccessible(true);
        // Clearing the static singleton by reflection makes getInstance build a new plugin with no
        // setup done; the test passes if listening then throws nothing.
        plugin.set(null, null);
        PocketSphinxPlugin.getInstance().startListening();
    }

    @Test
    public void aModelFolderWithoutItsFilesFailsSetupAndKeepsTheWorkingRecognizer() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup from a folder without its files fails, yet listening afterwards still uses the
        // recognizer built from "model".
        PocketSphinxPlugin.getInstance().runRecognizerSetup("no-such-model");
        idle();

        activity.findViewById(R.id.main_listen).performClick();
        idle();
        hear("land", true);
        assertEquals("land", ((TextView) activity.findViewById(R.id.main_command)).getText().toString());
    }
}
