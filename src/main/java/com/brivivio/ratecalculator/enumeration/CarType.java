/*
 * Maps each vehicle size to a two-character code string returned by getType: SMALL is "02" and BIG
 * is "01".
 */
package com.brivivio.ratecalculator.enumeration;

/**
 * 车型枚举
 */
public enum CarType {
    /**
     * 小型车
     */
    SMALL("02"),
    /**
     * 大型车
     */
    BIG("01");

    private final String type;

    CarType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }


}
