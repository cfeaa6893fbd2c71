/*
 * Sends content to a WeChat chat through the WeChat Open SDK. The content is either a web link
 * with title, description and the launcher icon as thumbnail, or a local image file. Both share
 * methods build a WXMediaMessage, wrap it in a SendMessageToWX.Req tagged by buildTransaction, and
 * hand it to the API object from AppUtil.getWXApi.
 */
package com.brivivio.ratecalculator.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import kotlin.jvm.internal.Intrinsics;

import com.brivivio.violationquery.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public final class ShareUtil {

    public static final ShareUtil INSTANCE = new ShareUtil();

    private ShareUtil() {
    }

    public final void shareToWX(Context context, String url, String title, String des) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(des, "des");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = des;
        // The launcher icon is decoded from resources on every call and used as the link preview
        // image.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is "webpage" followed by the current time in milliseconds. Two shares in the
        // same millisecond get the same tag.
        req.transaction = this.buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession sends to a chosen chat rather than to moments or favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        AppUtil.INSTANCE.getWXApi(context).sendReq(req);
    }

    private final String buildTransaction(String type) {
        // Type prefix plus the current millisecond count, for example "image" followed by that
        // number.
        return type + System.currentTimeMillis();
    }

    public final void shareNewsToWX(Context context, String path) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(path, "path");
        WXImageObject imgObj = new WXImageObject();
        // The image is passed by path, so the file must still exist when WeChat reads it.
        imgObj.setImagePath(path);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = this.buildTransaction("image");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        AppUtil.INSTANCE.getWXApi(context).sendReq(req);
    }
}
