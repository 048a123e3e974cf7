/*
 * Settings screen with two saved toggles, isSave and isRight, kept in static fields so other
 * classes can read them without going to preferences. It also has a reset button that writes 10 to
 * three preference keys and shows a toast. Saved values are loaded, and the switch images set, the
 * first time the window gains focus. The system bars are hidden in onCreate.
 */
package com.privavio.fyd.fyduavmjpeg.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privavio.fyd.fyduavmjpeg.R;
import com.privavio.fyd.fyduavmjpeg.utils.SharedPreferencesUtil;

public class SettingsActivity extends AppCompatActivity {

    LinearLayout mback;

    RelativeLayout mSaveSwitch;
    RelativeLayout mRightSwitch;
    Button mbutton;
    boolean isfirst=true;
    int movewith=0;
    int heiht=0;
    /**
     * Static flags shared with other screens; both are reloaded from preferences on the first
     * focus change.
     */
    public  static boolean isSave=false;
    public static boolean isRight=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        mback=findViewById(R.id.settings_back);
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        hideBottomUIMenu();
        mSaveSwitch= findViewById(R.id.swtichbtn);
        mRightSwitch= findViewById(R.id.swtichbtn3);
        mbutton=findViewById(R.id.surebtn);

        mSaveSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, swaps the image and saves the new value under "isSave".
                isSave =! isSave;
                if(isSave){
                    mSaveSwitch.setBackgroundResource(R.mipmap.aiswtichopen);
                    SharedPreferencesUtil.putData("isSave",isSave);
                }else{
                    mSaveSwitch.setBackgroundResource(R.mipmap.aiswtichoclose);
                    SharedPreferencesUtil.putData("isSave",isSave);
                }
            }
        });


        mRightSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle pattern as above, written with explicit branches; the value is saved
                // under "isRight".
                if(isRight){
                    isRight =false;
                    mRightSwitch.setBackgroundResource(R.mipmap.aiswtichoclose);
                    SharedPreferencesUtil.putData("isRight",isRight);
                 }else{
                    isRight=true;
                    mRightSwitch.setBackgroundResource(R.mipmap.aiswtichopen);
                    SharedPreferencesUtil.putData("isRight",isRight);
                 }
            }
        });
        mbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes 10 under "left1", "right1" and "right2", then shows the reset message.
                SharedPreferencesUtil.putData("left1",10);
                SharedPreferencesUtil.putData("right1",10);
                SharedPreferencesUtil.putData("right2",10);
                Toast.makeText(SettingsActivity.this,getString(R.string.reset),Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Versions after Honeycomb and before KitKat only hide the navigation bar. KitKat and later
     * use sticky immersive mode, so a swipe shows the bars only briefly. Honeycomb and older are
     * left unchanged.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once; until then the switches keep the images set in the layout.
        if(isfirst){
            movewith=mRightSwitch.getWidth();
            heiht=mRightSwitch.getWidth();
            isfirst=false;
            isRight=(boolean) SharedPreferencesUtil.getData("isRight",false);
            if(isRight){
                mRightSwitch.setBackgroundResource(R.mipmap.aiswtichopen);
            }else{
                mRightSwitch.setBackgroundResource(R.mipmap.aiswtichoclose);
            }

            // isSave is loaded only here, so the toggle shows its saved state from the first focus
            // onward.
            isSave=(boolean) SharedPreferencesUtil.getData("isSave",false);
            if(isSave){
                mSaveSwitch.setBackgroundResource(R.mipmap.aiswtichopen);
            }else{
                mSaveSwitch.setBackgroundResource(R.mipmap.aiswtichoclose);
            }


        }
    }
}
