/*
 * Converts between dp and px and reports the screen size in pixels. Every method reads the display
 * metrics of the RateApplication instance, so that instance must exist before any call.
 */
package com.brivivio.ratecalculator.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import kotlin.jvm.internal.Intrinsics;

import com.brivivio.ratecalculator.RateApplication;

public final class ScreenUtil {

    public static final ScreenUtil INSTANCE = new ScreenUtil();

    private ScreenUtil() {
    }

    public final int dp2px(float dpValue) {
        Resources resources = RateApplication.Companion.getInstance().getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "RateApplication.getConte\u2026()\n            .resources");
        float density = resources.getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest whole pixel: 1.3 dp
        // at density 2 is 2.6 + 0.5 = 3.1, so 3. A negative value is cut toward zero instead: -1
        // dp gives -2 + 0.5 = -1.5, so -1.
        return (int) (dpValue * density + 0.5F);
    }

    public final int px2dp(float pxValue) {
        Resources resources = RateApplication.Companion.getInstance().getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "RateApplication.getConte\u2026()\n            .resources");
        float density = resources.getDisplayMetrics().density;
        // Same rounding the other way: 25 px at density 3 is 8.33 + 0.5, so 8 dp.
        return (int) (pxValue / density + 0.5F);
    }

    /**
     * 获取屏幕宽度
     */
    public final int getScreenWidth() {
        Resources resources = RateApplication.Companion.getInstance().getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "RateApplication.getContext().resources");
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Read fresh from the display metrics on each call, in pixels.
        return metrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public final  int getScreenHeight(){
        Resources resources = RateApplication.Companion.getInstance().getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "RateApplication.getContext().resources");
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Height in pixels, read the same way as the width.
        return metrics.heightPixels;
    }
}
