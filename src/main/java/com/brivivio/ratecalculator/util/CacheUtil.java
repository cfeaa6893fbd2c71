package com.brivivio.ratecalculator.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import b.c.b.i;

import com.brivivio.ratecalculator.config.ViolationConfig;

import java.io.File;

public final class CacheUtil {
    public static final CacheUtil INSTANCE = new CacheUtil();
    private static String FILE_PATH = "";

    private CacheUtil() {
    }

    public final String getFILE_PATH() {
        return FILE_PATH;
    }

    public final void setFILE_PATH(String str) {
        i.b(str, "<set-?>");
        FILE_PATH = str;
    }

    public final boolean isSdCardAvailable() {
        return i.a((Object) "mounted", (Object) Environment.getExternalStorageState());
    }

    public final void initPath(Context context) {
        i.b(context, "context");
        String str;
        if (isSdCardAvailable()) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            i.a((Object) externalStorageDirectory, "Environment.getExternalStorageDirectory()");
            str = externalStorageDirectory.getPath() + "/ViolationCalculator/";
        } else {
            File cacheDir = context.getCacheDir();
            i.a((Object) cacheDir, "context.cacheDir");
            str = cacheDir.getPath() + "/ViolationCalculator/";
        }
        FILE_PATH = str;
        createFinder(FILE_PATH);
    }

    public final void createFinder(String str) {
        i.b(str, "path");
        File file = new File(str);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public final void scanFile(Context context, String str) {
        i.b(context, "context");
        i.b(str, "path");
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(str)));
        context.sendBroadcast(intent);
    }

    public final void saveCityData(String str) {
        i.b(str, "json");
        File file = new File(ViolationConfig.Companion.getCityDataPath());
        if (!file.exists()) {
            FileUtil.INSTANCE.createFile(file);
        }
        FileUtil instance = FileUtil.INSTANCE;
        String path = file.getPath();
        i.a((Object) path, "file.path");
        instance.writeFile(path, str);
    }

    public final String readCityData() {
        return FileUtil.INSTANCE.getFileContent(ViolationConfig.Companion.getCityDataPath());
    }
}
