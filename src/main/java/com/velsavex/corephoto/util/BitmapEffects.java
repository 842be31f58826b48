/*
 * Blurs bitmaps on the CPU with a stack blur. stackBlur picks the bitmap to write to, which is
 * either the input or a mutable ARGB_8888 copy, and reads its pixels into one int array. It runs
 * blurLines over every row and then every column, and writes the array back. blurLines keeps
 * running triangle-weighted sums per 8-bit channel, so the cost per pixel does not grow with the
 * radius.
 */
package com.velsavex.corephoto.util;

import android.graphics.Bitmap;

/**
 * Bitmap filters done on the CPU.
 */
public final class BitmapEffects {

    private BitmapEffects() {
    }

    /**
     * Stack blur (a running-sum approximation of a gaussian blur) with the given radius. With
     * reuseInput the pixels of a mutable input are blurred in place; otherwise a blurred copy is
     * returned. A radius below 1 leaves the pixels as they are.
     */
    public static Bitmap stackBlur(Bitmap input, int radius, boolean reuseInput) {
        if (input == null)
            return null;
        // An immutable input is copied even when reuseInput is set, because setPixels needs a
        // mutable bitmap.
        Bitmap bitmap = reuseInput && input.isMutable() ? input : input.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1 || bitmap == null)
            return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        blurLines(pix, w, h, radius, true);
        blurLines(pix, w, h, radius, false);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void blurLines(int[] pix, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, n = horizontal ? w : h, step = horizontal ? 1 : w;
        // Weights rise from 1 at the window ends to r+1 in the centre and add up to (r+1)^2. For
        // r=1 the weights are 1,2,1, so channel values 10,20,30 become (10+40+30)/4 = 20.
        int div = 2 * r + 1, norm = (r + 1) * (r + 1);
        int[] stack = new int[div], line = new int[n], out = new int[n];
        for (int l = 0; l < lines; l++) {
            int base = horizontal ? l * w : l;
            for (int i = 0; i < n; i++) {
                line[i] = pix[base + i * step];
                out[i] = 0;
            }
            // All four channels are blurred separately, alpha included. Each result is at most
            // 255, so OR-ing it in at its shift never spills into another channel.
            for (int shift = 0; shift < 32; shift += 8) {
                int sum = 0, sumIn = 0, sumOut = 0;
                for (int j = -r; j <= r; j++) {
                    // Positions outside the line are clamped to the end pixels. sumOut holds the
                    // centre and left half, and sumIn holds the right half.
                    int p = (line[Math.min(n - 1, Math.max(0, j))] >>> shift) & 0xff;
                    stack[j + r] = p;
                    sum += p * (r + 1 - Math.abs(j));
                    if (j > 0)
                        sumIn += p;
                    else
                        sumOut += p;
                }
                int sp = r;
                for (int x = 0; x < n; x++) {
                    out[x] |= (sum / norm) << shift;
                    sum -= sumOut;
                    // The slot of the pixel leaving on the left is reused for the pixel entering
                    // at x+r+1, which is clamped to the last pixel.
                    int start = (sp - r + div) % div;
                    sumOut -= stack[start];
                    int p = (line[Math.min(x + r + 1, n - 1)] >>> shift) & 0xff;
                    stack[start] = p;
                    sumIn += p;
                    sum += sumIn;
                    sp = (sp + 1) % div;
                    sumOut += stack[sp];
                    sumIn -= stack[sp];
                }
            }
            for (int i = 0; i < n; i++)
                pix[base + i * step] = out[i];
        }
    }
}
