/*
 * Replacement for the camera maker's SDK (not served by any registry): the callbacks that the app's
 * listener overrides, written from that listener.
 */
package com.privavio.hnmjpeg.Listener;

import android.graphics.Bitmap;

public interface HNMjpegListener {

    void createHNTCPSusscced(int typeParam);

    void videoDecodeSuccssed();

    void decodeYuvSusscced(byte[] h264Frame, int length, int isIFrame);

    void revDataHNSocketUDP(byte[] b, int success);

    void revDataHNSocketTCP(int success);

    void takePhotoSuccssed(Bitmap bitmap);
}
