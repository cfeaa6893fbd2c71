/*
 * Builds values for request headers: the device language, a User-Agent string, the package name
 * and the screen size as width x height. getUserAgent checks its own string with isHeaderLegal. If
 * that check fails it returns an empty string, so a model or release name with any non-ASCII
 * character gives no User-Agent at all. getScreenAttribute reads ScreenUtil and so needs the
 * RateApplication instance.
 */
package com.brivivio.ratecalculator.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public final class HeaderUtil {

    public static final HeaderUtil INSTANCE = new HeaderUtil();

    private HeaderUtil() {
    }

    /**
     * 获取当前手机系统语言。
     */
    public final String getCurrentLanguage() {
        Locale locale = Locale.getDefault();
        Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
        // Language code only, without region: "zh" for Chinese, "en" for English.
        String language = locale.getLanguage();
        Intrinsics.checkExpressionValueIsNotNull(language, "Locale.getDefault().language");
        return language;
    }
        
    /**
     * 获取 User-Agent
     */
    public final String getUserAgent() {
        // Shape is name/version (model) android/release; model M and release 11 give
        // "ViolationQuery/1.1 (M) android/11".
        StringBuilder builder = new StringBuilder().append("ViolationQuery").append("/").append("1.1").append(" (")
                .append(Build.MODEL).append(") ")
                .append("android").append("/").append(Build.VERSION.RELEASE);
        String userAgent = builder.toString();

        if (this.isHeaderLegal(userAgent)) {
            return userAgent;
        } else {
            return "";
        }
    }
        
    /**
     * Accepts only tab and the printable ASCII range 32 to 126. Empty gives false, and null throws
     * at the check. For example "abc" passes, while "é" (233) or a newline (10) fails.
     */
    public final boolean isHeaderLegal(String header) {
        Intrinsics.checkParameterIsNotNull(header, "header");
        if (TextUtils.isEmpty(header)) {
            return false;
        } else {
            int index = 0;

            for (int length = header.length(); index < length; ++index) {
                char c = header.charAt(index);

                // 除制表符外的控制字符不合法
                if (c <= 31 && c != 9) {
                    return false;
                }

                // Catches DEL (127) and every non-ASCII character.
                if (c >= 127) {
                    return false;
                }
            }

            return true;
        }
    }
        
    // 获取包名
    public final String getPackageName(Context context) {
        // A null context gives an empty string rather than an exception.
        if (context == null) {
            return "";
        } else {
            String packageName = context.getPackageName();
            Intrinsics.checkExpressionValueIsNotNull(packageName, "context.packageName");
            return packageName;
        }
    }
        
    public final String getScreenAttribute() {
        // A screen 1080 px wide and 2340 px high gives "1080x2340".
        return String.valueOf(ScreenUtil.INSTANCE.getScreenWidth()) + "x" + ScreenUtil.INSTANCE.getScreenHeight();
    }
}
