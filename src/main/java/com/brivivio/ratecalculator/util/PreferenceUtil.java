/*
 * Reads and writes strings in the app's single private SharedPreferences file, opened through the
 * RateApplication instance on every call. A missing key reads as an empty string. OnlineConfig
 * uses that empty string to tell that nothing is stored.
 */
package com.brivivio.ratecalculator.util;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import com.brivivio.ratecalculator.RateApplication;

/**
 * SharedPreference工具类
 */
public final class PreferenceUtil {

    public static final PreferenceUtil INSTANCE = new PreferenceUtil();

    private PreferenceUtil() {
    }

    private final SharedPreferences getPreference() {
        // The file is private to the app. The application instance must exist before any call.
        return RateApplication.Companion.getInstance().getSharedPreferences("ViolationQueryPreference", Context.MODE_PRIVATE);
    }

    public final String getString(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        SharedPreferences preference = this.getPreference();
        // The empty-string default means a missing key and an empty stored value look the same.
        return preference.getString(key, "");
    }

    public final void putString(String key, String value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the value. A null value removes the key.
        INSTANCE.getPreference().edit().putString(key, value).apply();
    }

}
