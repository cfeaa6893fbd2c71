/*
 * Loads images from a URL into an ImageView through Glide as a bitmap with a cross-fade. The
 * four-argument RequestOptions overload is the one place that builds the Glide request. The plain,
 * transformation and circle overloads each make a RequestOptions and pass it to that overload.
 * getMultiTransformation builds a centre-crop-then-round-corners transformation for callers to
 * hand to the transformation overload. Its dp conversion goes through ScreenUtil, so it needs the
 * RateApplication instance.
 */
package com.brivivio.ratecalculator.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.brivivio.ratecalculator.transformation.RoundedCornersTransformation;

/**
 * 网络图片加载工具类
 */
public final class GlideUtil {

    /**
     * Shared instance; the private constructor stops any other from being made.
     */
    public static final GlideUtil INSTANCE = new GlideUtil();

    private GlideUtil() {
    }

    /**
     * 获取带圆角的多重变换
     */
    public final MultiTransformation<Bitmap> getMultiTransformation(float radius) {
        // MultiTransformation applies its parts in order, so CenterCrop runs before the corners are
        // rounded. Radius is in dp: 8 dp at density 3 becomes 24 px. The second argument is always
        // 0 px.
        return new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(ScreenUtil.INSTANCE.dp2px(radius), ScreenUtil.INSTANCE.dp2px(0.0F)));
    }

    // 以原图加载
    public final void load(Context context, String url, ImageView image) {
        // Each Intrinsics check throws for a null argument, naming the parameter, before Glide is
        // touched.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(image, "image");
        // An empty RequestOptions adds no transformation, so the image is shown as decoded, still
        // with the cross-fade.
        this.load(context, url, image, new RequestOptions());
    }

    // 以位图淡入方式加载，并应用指定的 RequestOptions
    public final void load(Context context, String url, ImageView image, RequestOptions options) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(image, "image");
        Intrinsics.checkParameterIsNotNull(options, "options");
        // asBitmap turns this into a Bitmap request, the type BitmapTransitionOptions works on.
        // The caller's options are applied last, on top of the cross-fade.
        Glide.with(context).asBitmap().load(url).transition(BitmapTransitionOptions.withCrossFade()).apply(options).into(image);
    }

    // 以多重变换加载
    public final void load(Context context, String url, ImageView image, MultiTransformation<Bitmap> multiTransformation) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(image, "image");
        Intrinsics.checkParameterIsNotNull(multiTransformation, "multiTransformation");
        // bitmapTransform runs every decoded bitmap through the given transformation, for example
        // centre crop and then rounded corners.
        RequestOptions options = RequestOptions.bitmapTransform(multiTransformation);
        Intrinsics.checkExpressionValueIsNotNull(options, "RequestOptions.bitmapTra\u2026form(multiTransformation)");
        this.load(context, url, image, options);
    }


    // 圆形图片
    public final void loadCircleImage(Context context, String url, ImageView image) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(image, "image");
        // circleCrop crops the bitmap to a centred circle; the cross-fade still applies.
        RequestOptions options = (new RequestOptions()).circleCrop();
        Intrinsics.checkExpressionValueIsNotNull(options, "RequestOptions().circleCrop()");
        this.load(context, url, image, options);
    }

}
