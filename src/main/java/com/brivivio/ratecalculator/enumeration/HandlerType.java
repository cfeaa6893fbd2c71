/*
 * Maps the handling state to a one-character code string returned by getType: UN_HANDLE is "0" and
 * HANDLE is "1".
 */
package com.brivivio.ratecalculator.enumeration;

/**
 * 处理状态enum
 */
public enum HandlerType {
    /**
     * 未处理
     */
    UN_HANDLE("0"),
    /**
     * 已处理
     */
    HANDLE("1");

    private final String type;

    HandlerType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }


}
