/*
 * Maps whether the engine number must be checked to an int flag returned by getValue: NOT_NEED is
 * 0 and NEED is 1.
 */
package com.brivivio.ratecalculator.enumeration;

/**
 * 需要核查发动机号enum
 */
public enum EngineType {
    /**
     * 不需要核查发动机号
     */
    NOT_NEED(0),
    /**
     * 需要核查发动机号
     */
    NEED(1);

    private final int value;

    EngineType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

}
