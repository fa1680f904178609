// Stand-in for org.opencv.android.Utils (OpenCV Android SDK): pixel copy between a Bitmap (ARGB_8888) and the real org.opencv.core.Mat (RGBA or gray).
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    /** Fills mat (CV_8UC4, RGBA) from an ARGB_8888 bitmap. */
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        if (bmp == null || mat == null) throw new IllegalArgumentException("bmp == null || mat == null");
        // Only ARGB_8888 is accepted here, while OpenCV's Utils also takes RGB_565 bitmaps.
        if (bmp.getConfig() != Bitmap.Config.ARGB_8888) throw new IllegalArgumentException("Bitmap must be ARGB_8888");
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        byte[] data = new byte[px.length * 4];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            data[4 * i] = (byte) (c >> 16);
            data[4 * i + 1] = (byte) (c >> 8);
            data[4 * i + 2] = (byte) c;
            data[4 * i + 3] = (byte) (c >>> 24);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    /** Writes mat (CV_8UC1 gray or CV_8UC4 RGBA) of the bitmap's size into an ARGB_8888 bitmap. */
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        if (bmp == null || mat == null) throw new IllegalArgumentException("mat == null || bmp == null");
        int w = bmp.getWidth(), h = bmp.getHeight();
        int type = mat.type();
        // Only 1- and 4-channel 8-bit mats pass here, while OpenCV's Utils also accepts CV_8UC3
        // and RGB_565 bitmaps.
        if (bmp.getConfig() != Bitmap.Config.ARGB_8888 || mat.cols() != w || mat.rows() != h
                || (type != CvType.CV_8UC1 && type != CvType.CV_8UC4)) {
            throw new IllegalArgumentException("Bitmap and Mat do not match");
        }
        int ch = CvType.channels(type);
        byte[] data = new byte[w * h * ch];
        mat.get(0, 0, data);
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            if (ch == 1) {
                int g = data[i] & 0xff;
                px[i] = 0xff000000 | (g << 16) | (g << 8) | g;
            } else {
                px[i] = ((data[4 * i + 3] & 0xff) << 24) | ((data[4 * i] & 0xff) << 16)
                        | ((data[4 * i + 1] & 0xff) << 8) | (data[4 * i + 2] & 0xff);
            }
        }
        bmp.setPixels(px, 0, w, 0, 0, w, h);
    }
}
