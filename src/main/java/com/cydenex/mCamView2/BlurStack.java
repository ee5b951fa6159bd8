package com.cydenex.mCamView2;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a picture (a camera in privacy mode shows its tile and icon blurred): a box blur of the given radius run
 * across the rows, then down the columns, on a copy; the original is left as it was.
 */
public class BlurStack {

    public static Bitmap fastblur(Context context, Bitmap source, int radius) {
        if (source == null) return null;
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) return bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] passed = new int[pixels.length];
        blur(pixels, passed, width, height, radius, 1, width);
        blur(passed, pixels, height, width, radius, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel with the radius pixels either side along its line (lines of length count, step apart;
     * lines lineStep apart), clamping at the edges, channel by channel.
     */
    private static void blur(int[] in, int[] out, int count, int lines, int radius, int step, int lineStep) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            long a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int pixel = in[start + Math.min(Math.max(i, 0), count - 1) * step];
                a += pixel >>> 24; r += (pixel >> 16) & 0xff; g += (pixel >> 8) & 0xff; b += pixel & 0xff;
            }
            for (int i = 0; i < count; i++) {
                out[start + i * step] = (int) (a / window) << 24 | (int) (r / window) << 16 | (int) (g / window) << 8 | (int) (b / window);
                int leaving = in[start + Math.max(i - radius, 0) * step];
                int entering = in[start + Math.min(i + radius + 1, count - 1) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }
}
