/*
 * Gives null-safe emptiness and index-range checks for maps.
 */
package com.brivivio.ratecalculator.util;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class MapUtil {

    public static final MapUtil INSTANCE = new MapUtil();

    private MapUtil() {
    }

    public final boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Valid positions run from 0 to size-1: for size 3, 0 to 2 pass and 3 fails. A null map throws
     * at the check here rather than counting as empty.
     */
    public final boolean isPosition(Map<?, ?> map, int position) {
        Intrinsics.checkParameterIsNotNull(map, "map");
        return !INSTANCE.isEmpty(map) && position >= 0 && position < map.size();
    }
        
}
