/*
 * Result of a violation query: holds the list of QueryResult entries exactly as given, exposed
 * through a single getter.
 */
package com.brivivio.ratecalculator.model.violation;

import com.brivivio.ratecalculator.model.QueryResult;

import java.util.ArrayList;

/**
 * 请求违章返回的节点
 */
public final class QueryModel {

    private final ArrayList<QueryResult> wzList;

    public final ArrayList<QueryResult> getWzList() {
        return this.wzList;
    }

    /**
     * Stores the list reference without copying or checking for null.
     */
    public QueryModel(ArrayList<QueryResult> wzList) {
        this.wzList = wzList;
    }

}
