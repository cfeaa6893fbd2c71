package com.brivivio.ratecalculator.base;

/**
 * 接口返回的通用节点: code "0" is success, message tells why not
 */
public final class Base<T> {

    private String code;

    private String message;

    private T result;

    public final String getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    public final T getResult() {
        return result;
    }
}
