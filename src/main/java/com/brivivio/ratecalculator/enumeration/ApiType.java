package com.brivivio.ratecalculator.enumeration;

/**
 * api类型枚举
 */
public enum ApiType {
    /**
     * 基本配置
     */
    ONLINE_CONFIG,
    /**
     * 新闻
     */
    NEWS,
    /**
     * 违章查询
     */
    VIOLATION_QUERY,
}
