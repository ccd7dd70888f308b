/*
 * Blurs a bitmap for Glide with a horizontal and then a vertical box-average pass, averaging each
 * pixel with neighbours up to radius pixels away. The passes run through a scratch array, and the
 * result goes into a pooled ARGB_8888 bitmap of the source size. equals, hashCode and the disk
 * cache key all use radius, so Glide reuses a cached result only for the same radius.
 */
package com.beltevik.util.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide 高斯模糊变换 (横竖两遍盒式模糊近似), radius 为模糊半径(像素).
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.beltevik.util.transform.BlurTransformation.";
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        int[] pixels = new int[w * h];
        toTransform.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // In the row pass len is the width and neighbouring pixels are one index apart; the column
        // pass reads tmp back into pixels with neighbours w apart.
        blur(pixels, tmp, w, h, 1, w);// 横向
        blur(tmp, pixels, h, w, w, 1);// 纵向
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * 对 lines 行、每行 len 个像素做一遍盒式模糊; step 为行内相邻像素的下标间隔, lineStep 为行间隔.
     */
    private void blur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the ends: with radius 2, the first pixel averages
                // indices 0 to 2 (n = 3), while an inner pixel averages five.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255 for pixels whose int is negative:
                    // 0xFF000000 >>> 24 is 255, where >> would give -1.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
