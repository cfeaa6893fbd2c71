/*
 * Glide transformation that draws the source into a pooled ARGB bitmap of the same size, filling
 * only a rounded rectangle inset by margin on every side. equals, hashCode and the disk cache key
 * are all built from radius and margin.
 */
package com.brivivio.ratecalculator.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆角变换: rounds the corners by radius px, inside a margin of margin px
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    private static final String ID = "com.brivivio.ratecalculator.transformation.RoundedCornersTransformation";

    private final int radius;
    private final int margin;

    public RoundedCornersTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source's size and ignores outWidth and outHeight. Alpha is turned
        // on so the corners outside the rectangle can stay transparent.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With no shader matrix, the source maps pixel for pixel, so the margin crops its edges
        // instead of shrinking it. For a 100 by 80 source with margin 4, the rectangle runs from
        // 4,4 to 96,76.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).margin == margin;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + margin;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + margin).getBytes(CHARSET));
    }
}
