/*
 * Immutable deposit-term option holding a display label, a rate and a term length in years;
 * getPickerViewText supplies the label to a picker.
 */
package com.brivivio.ratecalculator.model;

/**
 * 存款利息存款年限bean类
 */
public final class DepositModel {

    private final String time;

    private final double rate;

    private final double year;

    /**
     * Returns the same string as getTime, so the picker label and the stored time are always
     * identical.
     */
    public final String getPickerViewText() {
        return this.time;
    }

    public final String getTime() {
        return this.time;
    }

    public final double getRate() {
        return this.rate;
    }

    public final double getYear() {
        return this.year;
    }

    public DepositModel(String time, double rate, double year) {
        this.time = time;
        this.rate = rate;
        this.year = year;
    }


}
