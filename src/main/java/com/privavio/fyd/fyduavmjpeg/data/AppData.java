/*
 * Holds app-wide constants: storage paths built from the external storage root and the app's name
 * string, preference keys, Wi-Fi name prefixes and an ordered table of image resource ids. The
 * paths are computed when the class is first loaded, so MyApplication must already be set up by
 * then.
 */
package com.privavio.fyd.fyduavmjpeg.data;

import android.os.Environment;

import com.privavio.fyd.fyduavmjpeg.R;

public class AppData {

    public static final String MSG_Back_Login_Main_Close="MSG_Back_Login_Main_Close";

    /**
     * Not final; concatenating with "" turns the File into its path string, and the final paths
     * below copy this value at class load, so reassigning it later does not change them.
     */
    public static String DIR_SD = "" + Environment.getExternalStorageDirectory();

    /**
     * Calls MyApplication.getMyApplication() during class initialization, so a null application
     * instance would make loading AppData itself fail. This path has no trailing slash, unlike the
     * two H264 paths below.
     */
    public static final String Path_Photo_Video_Save = DIR_SD + "/"+ MyApplication.getMyApplication().getString(R.string.app_name) +"/PhotoVideo";

    public static final String Path_H264_Save = DIR_SD + "/" + MyApplication.getMyApplication().getString(R.string.app_name) + "/H264/";
    /**
     * Holds exactly the same string as Path_H264_Save, trailing slash included.
     */
    public static final String Path_Temp_H264_ACC_Save = DIR_SD + "/" + MyApplication.getMyApplication().getString(R.string.app_name) + "/H264/";

    public static final String SP_SAVE_DINGGAO="SP_SAVE_DINGGAO";

    public static final String SP_SAVE_NAME="SP_SAVE_NAME";

    public static final String[] WIFI_NAME_PRE_SKR={
            "SKR",
            "IPCAM"
    };

    /**
     * Thirty-two ids in ascending order, so index i selects image number i + 1 (index 0 gives
     * uav_datoutie_1, index 31 gives uav_datoutie_32).
     */
    public static final int[] datoutieList ={
            R.mipmap.uav_datoutie_1,
            R.mipmap.uav_datoutie_2,
            R.mipmap.uav_datoutie_3,
            R.mipmap.uav_datoutie_4,
            R.mipmap.uav_datoutie_5,
            R.mipmap.uav_datoutie_6,
            R.mipmap.uav_datoutie_7,
            R.mipmap.uav_datoutie_8,
            R.mipmap.uav_datoutie_9,
            R.mipmap.uav_datoutie_10,
            R.mipmap.uav_datoutie_11,
            R.mipmap.uav_datoutie_12,
            R.mipmap.uav_datoutie_13,
            R.mipmap.uav_datoutie_14,
            R.mipmap.uav_datoutie_15,
            R.mipmap.uav_datoutie_16,
            R.mipmap.uav_datoutie_17,
            R.mipmap.uav_datoutie_18,
            R.mipmap.uav_datoutie_19,
            R.mipmap.uav_datoutie_20,
            R.mipmap.uav_datoutie_21,
            R.mipmap.uav_datoutie_22,
            R.mipmap.uav_datoutie_23,
            R.mipmap.uav_datoutie_24,
            R.mipmap.uav_datoutie_25,
            R.mipmap.uav_datoutie_26,
            R.mipmap.uav_datoutie_27,
            R.mipmap.uav_datoutie_28,
            R.mipmap.uav_datoutie_29,
            R.mipmap.uav_datoutie_30,
            R.mipmap.uav_datoutie_31,
            R.mipmap.uav_datoutie_32,
    };

    public static final String HN_SERVER_P2P_LIST = "deviceInfo";

    public static final String AccountInfoList = "Panor_AccoutInfo";


}
