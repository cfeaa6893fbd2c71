/*
 * Adjusts an activity's status bar: it reads the bar's height, makes the bar translucent or sets
 * its colour from a resource. Each setter checks the API level first and does nothing on older
 * devices. getStatusBarHeight reads an internal system dimension by reflection and falls back to 0
 * when that fails.
 */
package com.brivivio.ratecalculator.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;

public final class StatusBarUtil {

    public static final StatusBarUtil INSTANCE = new StatusBarUtil();

    private StatusBarUtil() {
    }

    public final int getStatusBarHeight(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Stays 0 if any reflective step fails, so callers must treat 0 as unknown.
        int result = 0;

        try {
            // 通过反射读取系统内部的状态栏高度资源 id
            Class c = Class.forName("com.android.internal.R$dimen");
            Intrinsics.checkExpressionValueIsNotNull(c, "Class.forName(\"com.android.internal.R\\$dimen\")");
            Object obj = c.newInstance();
            Intrinsics.checkExpressionValueIsNotNull(obj, "c.newInstance()");
            Field field = c.getField("status_bar_height");
            Intrinsics.checkExpressionValueIsNotNull(field, "c.getField(\"status_bar_height\")");
            // The field holds a resource id, not a size; getDimensionPixelSize turns it into
            // pixels, so 24 dp at density 3 gives 72.
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception ex) {
            // Any failure here (class, field, access or resource) is printed and not thrown.
            ex.printStackTrace();
        }

        return result;
    }

    public final void setTranslucent(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // FLAG_TRANSLUCENT_STATUS exists from KitKat on, so the check keeps older devices from
        // touching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            // Added only on API 19 and above; below that, nothing happens.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public final void setStatusBarColor(Activity activity, int colorResId) {

        Intrinsics.checkParameterIsNotNull(activity, "activity");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // The system bar background flag is set before the color is applied. Below API 21
                // nothing changes, and exceptions are printed, not thrown.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                Intrinsics.checkExpressionValueIsNotNull(window, "window");
                // getColor(int) resolves without a theme. An unknown id throws, and the catch
                // below handles that.
                window.setStatusBarColor(activity.getResources().getColor(colorResId));
            }

        } catch (Exception ex) {
            // Printing keeps a bad colour id or window error from crashing the caller; the bar
            // keeps its old colour.
            ex.printStackTrace();
        }
    }

}
