package com.brivivio.ratecalculator.enumeration;

/**
 * 新闻item类型
 */
public enum NewsItemType {
    /**
     * 图片类型
     */
    IMAGE(0),
    /**
     * 视频类型
     */
    VIDEO(1);

    private final int type;

    NewsItemType(int type) {
        this.type = type;
    }

    /**
     * VIDEO is 1 here, but 2 in NewsItemStyle.
     */
    public final int getType() {
        return type;
    }
}
