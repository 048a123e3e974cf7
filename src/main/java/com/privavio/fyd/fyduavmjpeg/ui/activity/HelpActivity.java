/*
 * Opened from the launcher's jc_help button, as LauncherActivityTest shows; it only shows the
 * activity_help layout.
 */
package com.privavio.fyd.fyduavmjpeg.ui.activity;

import android.os.Bundle;

import com.privavio.fyd.fyduavmjpeg.R;

public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
