/*
 * Blurs a picture in three steps. It scales the picture to a quarter of its size, copies the
 * pixels into an array and runs three rounds of box blur, each a horizontal pass followed by a
 * vertical one. It then scales the result back to the original size. Repeated box blurs approach a
 * Gaussian blur, and working on the small copy cuts the work to a sixteenth.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Frosted-glass background from a picture: scaled down, box-blurred three times, scaled back.
 */
public class BlurBitmap {

    private static final float SCALE = 0.25f;
    private static final int RADIUS = 6;

    public static Bitmap blur(Context context, Bitmap image) {
        // Keeps at least one pixel. A 3x2 picture gives round(0.75) and round(0.5), so the small
        // copy is 1x1.
        int width = Math.max(1, Math.round(image.getWidth() * SCALE));
        int height = Math.max(1, Math.round(image.getHeight() * SCALE));
        Bitmap small = Bitmap.createScaledBitmap(image, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] tmp = new int[pixels.length];
        // The horizontal pass writes from pixels into tmp, and the vertical pass writes back into
        // pixels, so each round ends in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, width, height, RADIUS, true);
            boxBlur(tmp, pixels, width, height, RADIUS, false);
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return Bitmap.createScaledBitmap(out, image.getWidth(), image.getHeight(), true);
    }

    /**
     * One pass of a running-sum box blur along rows (horizontal) or columns.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        // Horizontal passes walk h rows of w pixels each. Vertical passes walk w columns of h
        // pixels each.
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0;
            // Fills the first window, which is centered on position 0 and holds 2r+1 samples.
            // Indices before the start clamp to the first pixel, so the edge pixel is repeated.
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, len), w, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            int div = 2 * r + 1;
            for (int i = 0; i < len; i++) {
                // Writes the average, then slides the window: it drops the sample at i-r and adds
                // the one at i+r+1. Alpha is read with >>> so it comes back unsigned. With r = 6
                // the divisor is 13.
                out[index(line, i, w, horizontal)] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int pOut = in[index(line, clamp(i - r, len), w, horizontal)];
                int pIn = in[index(line, clamp(i + r + 1, len), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // w is the row stride in both cases. Horizontal uses row*w+i; vertical uses i*w+column.
        return horizontal ? line * w + i : i * w + line;
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
