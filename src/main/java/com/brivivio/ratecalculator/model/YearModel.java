/*
 * Immutable loan-rate option holding a label, a multiplier on the loan rate and the resulting
 * equivalent rate. The picker shows the label.
 */
package com.brivivio.ratecalculator.model;

/**
 * 贷款利息利率比例bean类
 */
public final class YearModel {

    private final String text;

    /**
     * 对贷款利率的倍率
     */
    private final double ratio;

    /**
     * 等效利率
     */
    private final double interestRate;

    public final String getPickerViewText() {
        return text;
    }

    public final String getText() {
        return text;
    }

    public final double getRatio() {
        return ratio;
    }

    public final double getInterestRate() {
        return interestRate;
    }

    /**
     * Stores ratio and interestRate independently; the constructor does not compute one from the
     * other, so the caller must keep them consistent.
     */
    public YearModel(String text, double ratio, double interestRate) {
        this.text = text;
        this.ratio = ratio;
        this.interestRate = interestRate;

    }
}
