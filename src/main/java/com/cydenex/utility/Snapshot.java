package com.cydenex.utility;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Turns a frame that libGSSc saved as raw RGB565 pixels into a picture file (PNG or JPEG), scaled to
 * the size asked for.
 */
public class Snapshot {
    private static final String TAG = "Snapshot";

    /** Returns false when the raw file cannot be read or the picture cannot be written. */
    public static boolean RGB565ToImage(String rgb565File, int width, int height, int length, String imageFile,
                                        int imageWidth, int imageHeight, Bitmap.CompressFormat format, int quality) {
        byte[] pixels = new byte[width * height * 2];
        try (FileInputStream in = new FileInputStream(rgb565File)) {
            int read = 0;
            int wanted = Math.min(length, pixels.length);
            while (read < wanted) {
                int count = in.read(pixels, read, wanted - read);
                if (count < 0) break;
                read += count;
            }
        } catch (IOException e) {
            Log.e(TAG, "read " + rgb565File + ": " + e);
            return false;
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        frame.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        Bitmap picture = (imageWidth == width && imageHeight == height) ? frame : Bitmap.createScaledBitmap(frame, imageWidth, imageHeight, true);
        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            return picture.compress(format, quality, out);
        } catch (IOException e) {
            Log.e(TAG, "write " + imageFile + ": " + e);
            return false;
        }
    }
}
