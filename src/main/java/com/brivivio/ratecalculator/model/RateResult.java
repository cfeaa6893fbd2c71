/*
 * Currency rate entry: Gson fills currency, code and exchange rate from the capitalised keys
 * Currency, Code and ExchangeRate into final fields. The selected target name, target rate and
 * image id are mutable and carry no key mapping, so they are usually set after parsing.
 */
package com.brivivio.ratecalculator.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class RateResult implements Serializable {

    /**
     * 币种
     */
    @SerializedName("Currency")
    private final String currency;

    @SerializedName("Code")
    private final String code;

    /**
     * A float, so rates keep only about seven significant digits; any conversion built on it
     * inherits that precision.
     */
    @SerializedName("ExchangeRate")
    private final float exchangeRate;

    /**
     * 选中需要换至币种的名称
     */
    private String selectCountryName;

    /**
     * 选中需要换至币种的汇率
     */
    private float selectCountryRate;

    /**
     * 当前的id
     */
    private int countryImageId;

    public final String getCurrency() {
        return this.currency;
    }

    public final String getCode() {
        return this.code;
    }

    public final float getExchangeRate() {
        return this.exchangeRate;
    }

    /**
     * Uses the currency name, not the code, as the text shown in a picker.
     */
    public final String getPickerViewText() {
        return this.currency;
    }

    public final String getSelectCountryName() {
        return this.selectCountryName;
    }

    public final void setSelectCountryName(String selectCountryName) {
        this.selectCountryName = selectCountryName;
    }

    public final float getSelectCountryRate() {
        return this.selectCountryRate;
    }

    public final void setSelectCountryRate(float selectCountryRate) {
        this.selectCountryRate = selectCountryRate;
    }

    public final int getCountryImageId() {
        return this.countryImageId;
    }

    /**
     * Stores any int without checking that it refers to an existing resource.
     */
    public final void setCountryImageId(int countryImageId) {
        this.countryImageId = countryImageId;
    }

    public RateResult(String currency, String code, float exchangeRate,
                      String selectCountryName, float selectCountryRate, int countryImageId) {
        this.currency = currency;
        this.code = code;
        this.exchangeRate = exchangeRate;
        this.selectCountryName = selectCountryName;
        this.selectCountryRate = selectCountryRate;
        this.countryImageId = countryImageId;
    }
}
