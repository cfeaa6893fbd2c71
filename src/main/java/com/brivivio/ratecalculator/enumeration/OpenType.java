/*
 * Maps whether the query is open to an int flag. IS_OPEN is declared first but has value 1, so
 * ordinal and value differ.
 */
package com.brivivio.ratecalculator.enumeration;

/**
 * 是否开放阳光信息现查询enum
 */
public enum OpenType {
    /**
     * 开放阳光信息现查询
     */
    IS_OPEN(1),
    /**
     * 未开放阳光信息现查询
     */
    NOT_OPEN(0);

    private final int value;

    OpenType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

}
