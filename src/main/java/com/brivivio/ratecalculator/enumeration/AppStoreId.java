/*
 * Lists the calculator and lookup apps, each bound to a fixed app store identifier string. The
 * string is set once in the constructor and returned by getValue.
 */
package com.brivivio.ratecalculator.enumeration;

/**
 * 应用商店id枚举
 */
public enum AppStoreId {
    /**
     * 房贷计算器
     */
    HOUSE("YOUR_HOUSE_APP_STORE_ID"),
    /**
     * 利率计算器
     */
    RATE("YOUR_RATE_APP_STORE_ID"),
    /**
     * 存款计算器
     */
    DEPOSIT("YOUR_DEPOSIT_APP_STORE_ID"),
    /**
     * 车贷计算器
     */
    CAR("YOUR_CAR_APP_STORE_ID"),
    /**
     * 违章代查
     */
    VIOLATION("YOUR_VIOLATION_APP_STORE_ID");


    private final String value;

    AppStoreId(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
