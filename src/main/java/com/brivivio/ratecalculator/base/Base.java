package com.brivivio.ratecalculator.base;

/**
 * 接口返回的通用节点: code "0" is success, message tells why not
 */
public final class Base<T> {

    private final String code;

    private final String message;

    private final T result;

    public Base(String code, String message, T result) {
        this.code = code;
        this.message = message;
        this.result = result;
    }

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
