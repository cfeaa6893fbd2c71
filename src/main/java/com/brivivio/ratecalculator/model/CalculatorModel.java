/*
 * Mutable result of a loan calculation: four long totals plus the list of RepaymentModel rows, all
 * set through the constructor and each replaceable afterwards through its setter. Whatever fills
 * it can build the schedule first and adjust totals later.
 */
package com.brivivio.ratecalculator.model;

import java.util.ArrayList;

/**
 * 贷款计算器结果bean类
 */
public final class CalculatorModel {
    /**
     * 每月供
     */
    private long monthProvide;
    /**
     * 每月还款
     */
    private long monthSub;
    /**
     * 贷款总利息
     */
    private long totalInterest;
    /**
     * 还款总额
     */
    private long totalAmount;
    /**
     * 还款表数据集
     */
    private ArrayList<RepaymentModel> dataList;

    public final long getMonthProvide() {
        return monthProvide;
    }

    public final void setMonthProvide(long monthProvide) {
        this.monthProvide = monthProvide;
    }

    public final long getMonthSub() {
        return monthSub;
    }

    public final void setMonthSub(long monthSub) {
        this.monthSub = monthSub;
    }

    public final long getTotalInterest() {
        return totalInterest;
    }

    public final void setTotalInterest(long totalInterest) {
        this.totalInterest = totalInterest;
    }

    public final long getTotalAmount() {
        return totalAmount;
    }

    public final void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing rows through the returned
     * reference changes this model's schedule.
     */
    public final ArrayList<RepaymentModel> getDataList() {
        return dataList;
    }

    /**
     * Stores the caller's list by reference and accepts null, in which case getDataList returns
     * null and toString prints "null" for it.
     */
    public final void setDataList(ArrayList<RepaymentModel> dataList) {
        this.dataList = dataList;
    }

    public CalculatorModel(long monthProvide, long monthSub, long totalInterest, long totalAmount,
                           ArrayList<RepaymentModel> dataList) {
        this.monthProvide = monthProvide;
        this.monthSub = monthSub;
        this.totalInterest = totalInterest;
        this.totalAmount = totalAmount;
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        // The list part comes from ArrayList's own toString, and each row appears in the default
        // Object form because RepaymentModel defines no toString, so rows show only class name and
        // hash.
        return "CalculatorModel(monthProvide=" + this.monthProvide + ", monthSub=" + this.monthSub + ", totalInterest="
                + this.totalInterest + ", totalAmount=" + this.totalAmount + ", dataList=" + this.dataList + ")";
    }

}
