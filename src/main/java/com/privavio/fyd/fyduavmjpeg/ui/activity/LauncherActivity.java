/*
 * Runs the start screen. It loads saved toggles, requests the runtime permissions, creates the
 * photo/video directory and starts the shared HNTCP connection, whose listener sends two commands
 * once connected. Buttons open help, settings or MainActivity. onResume shows a connection hint
 * unless the current SSID matches a known camera name, and registers a network-state receiver that
 * sets HNTCP's reconnect flag on each Wi-Fi connect, at most once per two seconds. onDestroy sends
 * two codes, then closes and clears the HNTCP instance.
 */
package com.privavio.fyd.fyduavmjpeg.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavio.fyd.fyduavmjpeg.R;
import com.privavio.fyd.fyduavmjpeg.ble.BleHelper;
import com.privavio.fyd.fyduavmjpeg.data.AppData;
import com.privavio.fyd.fyduavmjpeg.utils.SharedPreferencesUtil;
import com.privavio.hnmjpeg.Listener.HNMjpegListener;
import com.privavio.hnmjpeg.socket.HNTCP;
import com.privavio.hnmjpeg.utils.UIUtils;

import java.io.File;

public class LauncherActivity extends BaseActivity {
    /**
     * Toggle for isDinggao; its background image always mirrors the current state.
     */
    RelativeLayout mRedinggao;
    Handler handler= new Handler();
    /**
     * Makes onWindowFocusChanged set the toggle image only on the first focus change.
     */
    boolean isfirst=true;
    /**
     * Static so other screens can read it; loaded from preferences with a default of true.
     */
    public  static boolean isDinggao=false;
    private TextView tv_connection;
    /**
     * Set true in onResume and cleared by the start button, so repeated taps before leaving open
     * MainActivity only once per resume.
     */
    public boolean isStart=false;

    private BleHelper bleHelper;
    private HNListener hnListener;
    private HNTCP hntcp;

    // Storage Permissions
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested together as one list even though it also covers location, Wi-Fi state and audio.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        mRedinggao=findViewById(R.id.swtichbtn);
        tv_connection=findViewById(R.id.tv_connection);

        // getData returns an Object, so the cast unboxes whatever was stored; with no saved value
        // the toggle starts on.
        isDinggao =(boolean)SharedPreferencesUtil.getData(AppData.SP_SAVE_DINGGAO,true);
        // Loads SettingsActivity's static isRight here so it is set before the settings screen is
        // ever opened.
        SettingsActivity.isRight=(boolean)SharedPreferencesUtil.getData("isRight",false);

        ((TextView)findViewById(R.id.verso_name)).setText("V "+getVerName() );

        verifyStoragePermissions(this);

        mRedinggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and persists the new value right away, so the saved value tracks
                // every tap.
                isDinggao =! isDinggao;
                if(isDinggao){
                    mRedinggao.setBackgroundResource(R.mipmap.aiswtichopen);
                    SharedPreferencesUtil.putData(AppData.SP_SAVE_DINGGAO,true);
                }else{
                    mRedinggao.setBackgroundResource(R.mipmap.aiswtichoclose);
                    SharedPreferencesUtil.putData(AppData.SP_SAVE_DINGGAO,false);
                }


            }
        });
        Button mReHelp=findViewById(R.id.jc_help);
        Button mStart=findViewById(R.id.jc_start);
        mReHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                startActivity(intent);
            }
        });
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isStart){
                    isStart=false;
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }

            }
        });
       Button mbutton=findViewById(R.id.jc_setttings);
        mbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(intent);
            }
        });
        createPath();

        // The listener is installed before start so createHNTCPSusscced reaches this activity;
        // start runs only when the connection is not already up.
        hntcp = HNTCP.getInstance();
        hnListener = new HNListener();
        hntcp.setHnMjpegListener(hnListener);
        if (!hntcp.isConnect()) {
            hntcp.start();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        isStart=true;
        if(isDinggao){
            mRedinggao.setBackgroundResource(R.mipmap.aiswtichopen);
        }else{
            mRedinggao.setBackgroundResource(R.mipmap.aiswtichoclose);
        }

        // Hides the "not connected" hint when isMjpeg matches the SSID, and shows it otherwise, on
        // every resume.
        if (isMjpeg(LauncherActivity.this)) {
            tv_connection.setVisibility(View.GONE);
        }else {
            tv_connection.setVisibility(View.VISIBLE);
        }
        IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registered here and unregistered in onPause; these calls must stay paired, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isStart=false;

        if (hntcp != null) {
            // Codes 11 and 9 are sent before close so they still go out over the open connection.
            hntcp.send(11);
            hntcp.send(9);
            hntcp.close();
            hntcp.setHntcpNull();
            hntcp = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(isfirst){
            isfirst=false;
            // Reapplies the toggle image once, after the window first gains focus.
            if(isDinggao){
                mRedinggao.setBackgroundResource(R.mipmap.aiswtichopen);
            }else{
                mRedinggao.setBackgroundResource(R.mipmap.aiswtichoclose);
            }
        }

    }
    /**
     * Returns an empty string if the package lookup fails.
     */
    public  String getVerName() {
        String verName = "";
        try {
            verName = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
    //获取权限
    public static void verifyStoragePermissions(Activity activity) {
        try {
            //检测是否有所需的权限
            for(int i=0;i<PERMISSIONS_STORAGE.length;i++){
                int permission = ActivityCompat.checkSelfPermission(activity, PERMISSIONS_STORAGE[i]);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // 缺少权限，去申请，会弹出对话框
                    ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                    return;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // Only the first result is checked, and granting leads to no further action.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // nothing further to do once granted
                }
                break;
        }
    }

    /**
     * mkdirs also creates the app-name parent folder; its result is ignored.
     */
    private void createPath() {
        File file = new File(AppData.Path_Photo_Video_Save);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
    private  boolean isMjpeg(Context context) {
        String ssid = UIUtils.getConnectWifiSsid3(context);
        Log.d("ccc","isMjpeg ssid: "+ssid);
        // Plain substring matching, so "WiFi-UFO-z1234" matches, and so does any SSID that merely
        // contains "YD" or "HanZi".
        return ssid.contains("360-L Flight-z") ||
                ssid.contains("SNAPTAIN-A15H-z") ||
                ssid.contains("WiFi-720P-z")||
                ssid.contains("WiFi-UFO-z")||
                ssid.contains("WIFI-720P-UFO-z")||
                ssid.contains("CAM GEAR2PLAY-z")||
                ssid.contains("WiFi-1080-UFO-z")||
                ssid.contains("RAGU-1080-UFO-z")||
                ssid.contains("lucida-z")||
                ssid.contains("CAM GEAR 2 PLAY-z")||
                ssid.contains("SNAPTAIN-A15H-1080-z")||
                ssid.contains("KL_JIMU")||
                ssid.contains("HanZi")||
                ssid.contains("Maginon") ||
                ssid.contains("YD")||
                ssid.contains("CORBY")||
                ssid.contains("drone-z")||
                ssid.contains("DeercFPV-j");
    }

//监听程序的wifi状态
    boolean flagBroadcastReceiver=false;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored.
            if (action == null) {
                return;
            }
            Log.d("onReceiveCCCCC", action);
            if (action != null && (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    // Only a CONNECTED state outside the debounce window is handled; other states
                    // and repeats within two seconds are skipped.
                    if(networkInfo.getState() == NetworkInfo.State.CONNECTED&&!flagBroadcastReceiver)
                    {

                        flagBroadcastReceiver=true;
                        HNTCP.getInstance().tcpReConnectFlag=13;
                        Log.d("tcpReConnectFlag",""+" ----------------"+HNTCP.getInstance().tcpReConnectFlag);

                        // ignore further connect events for two seconds
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                flagBroadcastReceiver=false;
                            }
                        },2000);

                    }

                }
            }

        }
    };

    /**
     * Of all the callbacks, only createHNTCPSusscced acts: it sends code 8 and then code 10
     * through this activity's hntcp field.
     */
    private class HNListener implements HNMjpegListener {


        @Override
        public void createHNTCPSusscced(int typeParam) {

            hntcp.send(8);
            hntcp.send(10);
        }

        @Override
        public void videoDecodeSuccssed() {

        }

        @Override
        public void decodeYuvSusscced(byte[] h264Frame, int length, int isIFrame) {
        }

        @Override
        public void revDataHNSocketUDP(byte[] b, int success) {

        }

        @Override
        public void revDataHNSocketTCP(int success) {

        }

        @Override
        public void takePhotoSuccssed(Bitmap bitmap) {
        }

    }
}
