/*
 * Immutable holder for advertising settings that Gson fills from JSON: each @SerializedName key
 * (app_id, splash_id, banner_id, custom_post_id, post_interval) maps onto one final field, and the
 * getters return those fields unchanged. HomeModel carries one instance under its ad_config key.
 */
package com.brivivio.ratecalculator.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.annotations.SerializedName;

/**
 * 广告参数bean类
 */
public final class AdModel {
    /**
     * 微信AppId
     */
    @SerializedName("app_id")
    private final String appId;
    /**
     * 开机广告Id
     */
    @SerializedName("splash_id")
    private final String splashId;
    /**
     * BannerId
     */
    @SerializedName("banner_id")
    private final String bannerId;
    /**
     * 定制推文Id
     */
    @SerializedName("custom_post_id")
    private final String customPostId;
    /**
     * 定制广告间隔
     */
    @SerializedName("post_interval")
    private final int postInterval;

    public final String getAppId() {
        return appId;
    }

    public final String getBannerId() {
        return bannerId;
    }

    public final String getCustomPostId() {
        return customPostId;
    }

    public final int getPostInterval() {
        return postInterval;
    }

    public final String getSplashId() {
        return splashId;
    }

    public AdModel(String appId, String splashId, String bannerId,
                   String customPostId, int postInterval) {
        this.appId = appId;
        this.splashId = splashId;
        this.bannerId = bannerId;
        this.customPostId = customPostId;
        this.postInterval = postInterval;
    }

    /**
     * Default-argument constructor: bit 16 of mask marks the fifth argument, postInterval, as
     * omitted, and 7 is then used in its place. For example, mask 16 with postInterval 3 stores 7,
     * while mask 0 with postInterval 3 stores 3; marker is never read.
     */
    public /* synthetic */ AdModel(String appId, String splashId, String bannerId, String customPostId, int postInterval, int mask, DefaultConstructorMarker marker) {
        this(appId, splashId, bannerId, customPostId, (mask & 16) != 0 ? 7 : postInterval);
    }
}
