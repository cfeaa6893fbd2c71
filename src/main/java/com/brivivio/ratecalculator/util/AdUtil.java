/*
 * Reads ad settings from the home data held by OnlineConfig and falls back when that data or its
 * ad model is absent. The id getters return an empty string when the config or the id is missing.
 * getPostInterval falls back to 7, and isPostCustomAdOpen combines isAppIdEmpty with a check on
 * the custom post id. NewsFragment uses these values to decide whether to place ads and how far
 * apart.
 */
package com.brivivio.ratecalculator.util;

import android.text.TextUtils;

import com.brivivio.ratecalculator.model.AdModel;
import com.brivivio.ratecalculator.model.HomeModel;

/**
 * Single shared instance with no state of its own; every call reads OnlineConfig afresh.
 */
public final class AdUtil {
    public static final AdUtil INSTANCE = new AdUtil();

    private AdUtil() {
    }

    public final String getSplashId() {
        AdModel adModel;
        HomeModel mOnlineData = OnlineConfig.INSTANCE.getMOnlineData();
        if (mOnlineData == null || (adModel = mOnlineData.getAdModel()) == null) {
            return "";
        }
        String splashId = adModel.getSplashId();
        if (splashId == null) {
            return "";
        }
        return splashId;
    }

    public final String getAppId() {
        AdModel adModel;
        HomeModel mOnlineData = OnlineConfig.INSTANCE.getMOnlineData();
        if (mOnlineData == null || (adModel = mOnlineData.getAdModel()) == null) {
            return "";
        }
        String appId = adModel.getAppId();
        if (appId == null) {
            return "";
        }
        return appId;
    }

    public final String getCustomPostId() {
        AdModel adModel;
        HomeModel mOnlineData = OnlineConfig.INSTANCE.getMOnlineData();
        if (mOnlineData == null || (adModel = mOnlineData.getAdModel()) == null) {
            return "";
        }
        String customPostId = adModel.getCustomPostId();
        if (customPostId == null) {
            return "";
        }
        return customPostId;
    }

    public final String getHomeBannerId() {
        AdModel adModel;
        HomeModel mOnlineData = OnlineConfig.INSTANCE.getMOnlineData();
        if (mOnlineData == null || (adModel = mOnlineData.getAdModel()) == null) {
            return "";
        }
        String bannerId = adModel.getBannerId();
        if (bannerId == null) {
            return "";
        }
        return bannerId;
    }

    /**
     * The 7 applies only when there is no config or no ad model. A present model's value is
     * returned unchanged, and NewsFragment divides by it.
     */
    public final int getPostInterval() {
        AdModel adModel;
        HomeModel mOnlineData = OnlineConfig.INSTANCE.getMOnlineData();
        if (mOnlineData == null || (adModel = mOnlineData.getAdModel()) == null) {
            return 7;
        }
        return adModel.getPostInterval();
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a missing config or ad model counts as an empty
     * app id.
     */
    public final boolean isAppIdEmpty() {
        AdModel adModel;
        HomeModel mOnlineData = OnlineConfig.INSTANCE.getMOnlineData();
        return TextUtils.isEmpty((mOnlineData == null || (adModel = mOnlineData.getAdModel()) == null) ? null : adModel.getAppId());
    }

    /**
     * True only when both the app id and the custom post id are non-empty. A missing level
     * anywhere in the config gives false.
     */
    public final boolean isPostCustomAdOpen() {
        AdModel adModel;
        HomeModel mOnlineData = OnlineConfig.INSTANCE.getMOnlineData();
        if (!(!isAppIdEmpty() && !TextUtils.isEmpty((mOnlineData == null || (adModel = mOnlineData.getAdModel()) == null) ? null : adModel.getCustomPostId()))) {
            return false;
        }
        return true;
    }
}
