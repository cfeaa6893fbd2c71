/*
 * Binds each news section (house, car and finance) to the fixed string code that getType returns
 * for it.
 */
package com.brivivio.ratecalculator.enumeration;

/**
 * 新闻模块类型
 */
public enum NewsType {
    /**
     * 房产模块
     */
    HOUSE("fangchan"),
    /**
     * 汽车模块
     */
    CAR("qiche"),
    /**
     * 财经模块
     */
    FINANCE("caijing");

    private final String type;

    NewsType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }


}
