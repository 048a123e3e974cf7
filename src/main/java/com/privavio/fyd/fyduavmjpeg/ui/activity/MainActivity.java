/*
 * On creation the screen takes the shared PocketSphinxPlugin, hands it this activity and has it
 * set up the recognizer from the model folder. The button then toggles between startListening and
 * stop, and onPause cancels a listen that is running. isListening follows only this screen's own
 * calls, and OnSphinxResult writes whatever text it is given into the command view.
 */
package com.privavio.fyd.fyduavmjpeg.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privavio.fyd.fyduavmjpeg.R;
import com.privavio.fyd.fyduavmjpeg.spekers.PocketSphinxPlugin;

/**
 * Flight screen with voice commands: the button starts and stops listening, and each command
 * the plugin recognizes is shown.
 */
public class MainActivity extends BaseActivity {
    /**
     * Folder in assets with command.dic, command.lm and command.gram.
     */
    public static final String MODEL_NAME = "model";

    private PocketSphinxPlugin mPlugin;
    private Button mListen;
    private TextView mCommand;
    private boolean isListening = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mListen = findViewById(R.id.main_listen);
        mCommand = findViewById(R.id.main_command);

        mPlugin = PocketSphinxPlugin.getInstance();
        mPlugin.setmCon(this);
        mPlugin.runRecognizerSetup(MODEL_NAME);

        mListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isListening) {
                    mPlugin.stop();
                } else {
                    mPlugin.startListening();
                }
                // Flipping after the call keeps the label in step with the action just taken:
                // after a start the button shows the stop text.
                setListening(!isListening);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a running listen is cancelled, and the flag is reset so the button reads the listen
        // text when the screen comes back.
        if (isListening) {
            mPlugin.cancel();
            setListening(false);
        }
    }

    private void setListening(boolean listening) {
        isListening = listening;
        mListen.setText(listening ? R.string.stop : R.string.listen);
    }

    public void OnSphinxResult(String result) {
        mCommand.setText(result);
    }
}
