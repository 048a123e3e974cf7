/*
 * Robolectric tests of the settings screen against the preferences file AppData.SP_SAVE_NAME. The
 * toggles show open or closed art, flip and store their state, and take back their stored state
 * once the window first gains focus. The reset button writes 10 for each trim and shows a toast.
 */
package com.privavio.fyd.fyduavmjpeg.ui.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.privavio.fyd.fyduavmjpeg.R;
import com.privavio.fyd.fyduavmjpeg.data.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final SharedPreferences preferences =
            RuntimeEnvironment.getApplication().getSharedPreferences(AppData.SP_SAVE_NAME, 0);

    private static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void togglesFlipShowArtAreStoredAndComeBackOnFirstFocus() {
        // commit writes at once, so the value is stored before the screen starts; isSave stays
        // absent and so shows as closed.
        preferences.edit().putBoolean("isRight", true).commit();
        // windowFocusChanged(true) is needed because the stored states are applied on the first
        // focus, not on creation.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().windowFocusChanged(true).get();
        View save = activity.findViewById(R.id.swtichbtn);
        View right = activity.findViewById(R.id.swtichbtn3);
        assertEquals(R.mipmap.aiswtichoclose, backgroundOf(save));
        assertEquals(R.mipmap.aiswtichopen, backgroundOf(right));

        save.performClick();
        right.performClick();
        assertEquals(R.mipmap.aiswtichopen, backgroundOf(save));
        assertEquals(R.mipmap.aiswtichoclose, backgroundOf(right));
        // The read defaults are the opposites of the expected values, so an unwritten key fails
        // these checks.
        assertTrue(preferences.getBoolean("isSave", false));
        assertFalse(preferences.getBoolean("isRight", true));

        activity.findViewById(R.id.settings_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetStoresTenForEachTrimAndSaysSo() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.surebtn).performClick();
        for (String key : new String[]{"left1", "right1", "right2"}) {
            // The default of 0 makes a key that reset left unwritten fail.
            assertEquals(10, preferences.getInt(key, 0));
        }
        assertEquals(activity.getString(R.string.reset), ShadowToast.getTextOfLatestToast());
    }
}
