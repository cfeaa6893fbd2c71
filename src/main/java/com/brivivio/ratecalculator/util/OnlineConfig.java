/*
 * Holds the parsed online configuration in a process-wide static field. formatOnlineData reads the
 * JSON saved under "online_config_key" through PreferenceUtil and parses it with Gson into a
 * HomeModel. getMOnlineData returns null until a parse succeeds or a caller sets a model.
 */
package com.brivivio.ratecalculator.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivivio.ratecalculator.model.HomeModel;

public final class OnlineConfig {

    private static HomeModel mOnlineData;
    public static final OnlineConfig INSTANCE = new OnlineConfig();

    private OnlineConfig() {
    }

    public final HomeModel getMOnlineData() {
        return mOnlineData;
    }

    public final void setMOnlineData(HomeModel model) {
        mOnlineData = model;
    }

    public final void formatOnlineData() {
        String config = PreferenceUtil.INSTANCE.getString("online_config_key");

        if (TextUtils.isEmpty(config)) {
            return;
        } else {
            HomeModel model = null;
            try {
                model = new Gson().fromJson(config, HomeModel.class);
            } catch (Exception ignored) {
            }

            // A parse failure stores null and replaces any earlier model; an empty stored string
            // returns earlier and keeps the old value.
            setMOnlineData(model);
        }
    }
}
