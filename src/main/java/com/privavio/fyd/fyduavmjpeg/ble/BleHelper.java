package com.privavio.fyd.fyduavmjpeg.ble;

/**
 * Held by LauncherActivity; the app calls none of its members.
 */
public class BleHelper {
}
