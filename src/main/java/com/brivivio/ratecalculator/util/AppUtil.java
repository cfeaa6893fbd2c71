/*
 * Collects app-level helpers: opening a package's store page, creating and registering the WeChat
 * API object, checking the configured market list, building a request token and reading a text
 * asset. Each method works on its own and keeps nothing between calls.
 */
package com.brivivio.ratecalculator.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import com.brivivio.ratecalculator.config.ViolationConfig;
import com.brivivio.violationquery.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class AppUtil {
    public static final AppUtil INSTANCE = new AppUtil();

    private AppUtil() {
    }

    /**
     * Any failure to start the market intent, such as no app handling market links, is caught and
     * shown as a toast. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the intent.
     */
    public final void toAppMarket(Context context, String packageName) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(packageName, "packageName");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.do_not_install_market, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registers the app id with WeChat. getWXApi below builds a separate object on each call and
     * does not register it.
     */
    public final void registerToWX(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        IWXAPI createWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        Intrinsics.checkExpressionValueIsNotNull(createWXAPI, "WXAPIFactory.createWXAPI…tant.WECHAT_APP_ID, true)");
        createWXAPI.registerApp("YOUR_WECHAT_APP_ID");
    }

    public final IWXAPI getWXApi(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
    }

    /**
     * Returns true as soon as any entry in ViolationConfig's market list equals "google"; an empty
     * list gives false.
     */
    public final boolean isNoDiscoverMarket() {
        for (String market : ViolationConfig.Companion.getMarkets()) {
            if (Intrinsics.areEqual(market, "google")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hashes the time followed by a fixed salt through MD5Util, so the same time always gives the
     * same token.
     */
    public final String getToken(String time) {
        Intrinsics.checkParameterIsNotNull(time, "time");
        return MD5Util.INSTANCE.encryptMD5(time + "YOUR_TOKEN_SALT");
    }

    /**
     * Lines are joined without their line breaks. On an IOException the trace is printed and
     * whatever was read so far, possibly nothing, is returned. try-with-resources closes the
     * reader in both cases.
     */
    public final String getJsonFromAssets(Context context, String fileName) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        StringBuilder sb = new StringBuilder();
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)))) {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String content = sb.toString();
        Intrinsics.checkExpressionValueIsNotNull(content, "stringBuilder.toString()");
        return content;
    }
}
