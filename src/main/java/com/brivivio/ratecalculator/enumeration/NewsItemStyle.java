/*
 * Gives each news item layout the int code uploaded to the backend. The codes are not contiguous:
 * TEXT is 3 and AD_TYPE jumps to 8.
 */
package com.brivivio.ratecalculator.enumeration;

/**
 * 新闻item类型 上传到后台的类型
 */
public enum NewsItemStyle {
    /**
     * 多图样式
     */
    MULTI_IMAGE(0),
    /**
     * 单图样式
     */
    SINGLE_IMAGE(1),
    /**
     * 视频样式
     */
    VIDEO(2),
    /**
     * 文字样式
     */
    TEXT(3),

    /**
     * 广告样式
     */
    AD_TYPE(8);

    private final int type;

    NewsItemStyle(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}
