/*
 * Turns a bitmap grey for Glide by drawing it through a zero-saturation colour matrix onto a
 * pooled ARGB_8888 bitmap of the same size. All instances are equal and share one fixed cache key,
 * so Glide treats them as the same transformation.
 */
package com.beltevik.util.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide 灰度变换: 把图片变成黑白 (如离线用户的头像).
 */
public class GrayscaleTransformations extends BitmapTransformation {
    private static final String ID = "com.beltevik.util.transform.GrayscaleTransformations";

    public GrayscaleTransformations(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The result keeps the source's size; outWidth and outHeight do not change it.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // Drawing at 0,0 with the filtered paint copies every pixel of the source with its
        // saturation removed.
        new Canvas(result).drawBitmap(toTransform, 0, 0, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GrayscaleTransformations;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // No parameter enters the key, matching equals, which accepts any instance.
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
