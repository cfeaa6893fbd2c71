/*
 * Top-level holder for the home payload: Gson fills discover and share by their field names and
 * adModel from the ad_config key.
 */
package com.brivivio.ratecalculator.model;

import com.google.gson.annotations.SerializedName;

public final class HomeModel {

    private final Discover discover;

    private final Share share;

    /**
     * Without this annotation Gson would look for an adModel key and leave the field unfilled.
     */
    @SerializedName("ad_config")
    private final AdModel adModel;

    public final Discover getDiscover() {
        return this.discover;
    }

    public final Share getShare() {
        return this.share;
    }

    public final AdModel getAdModel() {
        return this.adModel;
    }

    public HomeModel(Discover discover, Share share, AdModel adModel) {
        this.discover = discover;
        this.share = share;
        this.adModel = adModel;
    }
}
