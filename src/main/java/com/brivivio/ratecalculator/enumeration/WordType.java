/*
 * Has only ALL_TYPE, whose int type 0 is returned by getType for searches of any type.
 */
package com.brivivio.ratecalculator.enumeration;

/**
 * 搜索文字类型
 */
public enum WordType {
    /**
     * 不分类型
     */
    ALL_TYPE(0);
    private final int type;

    WordType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}
