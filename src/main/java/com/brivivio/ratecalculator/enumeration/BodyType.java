package com.brivivio.ratecalculator.enumeration;

/**
 * api body类型枚举
 */
public enum BodyType {
    /**
     * 基本配置
     */
    ONLINE_CONFIG,
    /**
     * 违章查询
     */
    VIOLATION_QUERY,
}
