/*
 * Provides null-tolerant emptiness and index-range checks for collections.
 */
package com.brivivio.ratecalculator.util;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

public final class CollectionUtil {
    public static final CollectionUtil INSTANCE = new CollectionUtil();

    private CollectionUtil() {
    }

    public final boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * True only when 0 <= i < size, so a collection of size 3 accepts 0 to 2. The parameter check
     * throws on a null collection before isEmpty sees it, and an empty collection gives false.
     */
    public final boolean isPositionLegal(Collection<?> collection, int i) {
        Intrinsics.checkParameterIsNotNull(collection, "c");
        if (isEmpty(collection) || i < 0 || i >= collection.size()) {
            return false;
        }
        return true;
    }
}
