/*
 * Chooses and creates the app's working folder and exposes it through FILE_PATH. It also asks the
 * media scanner to index a file, and saves or reads city data through FileUtil at the path from
 * ViolationConfig. FILE_PATH stays empty until initPath runs, so code that builds paths from it
 * needs initPath first.
 */
package com.brivivio.ratecalculator.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import kotlin.jvm.internal.Intrinsics;

import com.brivivio.ratecalculator.config.ViolationConfig;

import java.io.File;

public final class CacheUtil {
    public static final CacheUtil INSTANCE = new CacheUtil();
    /**
     * Process-wide folder path ending in a slash, set by initPath or setFILE_PATH.
     */
    private static String FILE_PATH = "";

    private CacheUtil() {
    }

    public final String getFILE_PATH() {
        return FILE_PATH;
    }

    public final void setFILE_PATH(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        FILE_PATH = str;
    }

    public final boolean isSdCardAvailable() {
        return Intrinsics.areEqual(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState());
    }

    /**
     * Uses external storage when it is mounted and the app cache folder otherwise, adding the same
     * subfolder in both cases. For example, a mounted card gives the external root plus
     * "/ViolationCalculator/".
     */
    public final void initPath(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String str;
        if (isSdCardAvailable()) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            Intrinsics.checkExpressionValueIsNotNull(externalStorageDirectory, "Environment.getExternalStorageDirectory()");
            str = externalStorageDirectory.getPath() + "/ViolationCalculator/";
        } else {
            File cacheDir = context.getCacheDir();
            Intrinsics.checkExpressionValueIsNotNull(cacheDir, "context.cacheDir");
            str = cacheDir.getPath() + "/ViolationCalculator/";
        }
        FILE_PATH = str;
        createFinder(FILE_PATH);
    }

    /**
     * Creates the folder together with any missing parents; an existing folder is left as it is.
     */
    public final void createFinder(String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Broadcasts a media-scan request for the file so that media listings on the device can pick
     * it up.
     */
    public final void scanFile(Context context, String path) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /**
     * Creates the file first when it does not exist, then passes the whole JSON to
     * FileUtil.writeFile. readCityData reads back the same path.
     */
    public final void saveCityData(String json) {
        Intrinsics.checkParameterIsNotNull(json, "json");
        File file = new File(ViolationConfig.Companion.getCityDataPath());
        if (!file.exists()) {
            FileUtil.INSTANCE.createFile(file);
        }
        FileUtil instance = FileUtil.INSTANCE;
        String path = file.getPath();
        Intrinsics.checkExpressionValueIsNotNull(path, "file.path");
        instance.writeFile(path, json);
    }

    public final String readCityData() {
        return FileUtil.INSTANCE.getFileContent(ViolationConfig.Companion.getCityDataPath());
    }
}
