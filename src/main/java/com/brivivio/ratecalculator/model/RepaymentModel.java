/*
 * One row of a repayment schedule: period number, monthly payment, principal and interest are
 * fixed at construction, while the remaining balance can be updated. Rows are Serializable.
 */
package com.brivivio.ratecalculator.model;

import java.io.Serializable;

/**
 * 还款表数据bean类
 */
public final class RepaymentModel implements Serializable {

    private final int period;

    private final long monthlyAmount;

    private final long monthPrincipal;

    private final long monthInterest;

    /**
     * The only non-final field, so the remaining balance can be corrected after the row is built.
     */
    private long remain;


    public final int getPeriod() {
        return this.period;
    }

    public final long getMonthlyAmount() {
        return this.monthlyAmount;
    }

    public final long getMonthPrincipal() {
        return this.monthPrincipal;
    }

    public final long getMonthInterest() {
        return this.monthInterest;
    }

    public final long getRemain() {
        return this.remain;
    }

    public final void setRemain(long remain) {
        this.remain = remain;
    }

    /**
     * Stores all five values as given; nothing here checks that payment equals principal plus
     * interest or that remain is non-negative.
     */
    public RepaymentModel(int period, long monthlyAmount, long monthPrincipal, long monthInterest, long remain) {
        this.period = period;
        this.monthlyAmount = monthlyAmount;
        this.monthPrincipal = monthPrincipal;
        this.monthInterest = monthInterest;
        this.remain = remain;
    }

}
