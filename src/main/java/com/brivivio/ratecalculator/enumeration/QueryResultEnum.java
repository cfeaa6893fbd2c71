/*
 * Holds only SUCCESS, whose code string "0" is returned by getCode.
 */
package com.brivivio.ratecalculator.enumeration;

/**
 * 请求结果
 */
public enum QueryResultEnum {
    /**
     * 成功
     */
    SUCCESS("0");


    private final String code;

    QueryResultEnum(String code) {
        this.code = code;
    }

    public final String getCode() {
        return code;
    }
}
