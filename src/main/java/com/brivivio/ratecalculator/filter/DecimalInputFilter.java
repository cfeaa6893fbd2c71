package com.brivivio.ratecalculator.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

/**
 * Limits the number of decimal places and the size of the typed value.
 */
public final class DecimalInputFilter implements InputFilter {

    public static final Companion companion = new Companion(null);

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source is a deletion. Returning null accepts the edit unchanged.
        if (Intrinsics.areEqual("", String.valueOf(source))) {
            return null;
        }
        CharSequence options = String.valueOf(dest);
        if (TextUtils.isEmpty(options)) {
            return null;
        }
        List<String> list = StringsKt.split(options, new String[]{"."}, false, 0);
        try {
            if (list.size() > 1) {
                // If list.get(1) has length 3, diff is 0 and the input is kept. Length 4 gives
                // diff 1, so one char is cut from the end of an insertion after the point.
                int diff = (list.get(1).length() + 1) - 4;
                if (diff > 0 && dstart > String.valueOf(options).indexOf(".")) {
                    if (source == null) {
                        Intrinsics.throwNpe();
                    }
                    // If diff exceeds the inserted length, the index error is caught below and the
                    // edit is accepted.
                    return source.subSequence(start, end - diff);
                }
            } else if (Integer.parseInt(String.valueOf(options)) == 10000) {
                return "";
            } else {
                // The source replaces dstart..dend. Example: "99"+"99" = 9999 passes, while
                // "99"+"999" and "9999"+"9" are rejected; "." is always let through here.
                if (!Intrinsics.areEqual(source, ".") && Integer.parseInt(options.subSequence(0, dstart) + String.valueOf(source) + options.subSequence(dend, options.length())) >= 10000) {
                    return "";
                }
            }
        } catch (Exception e) {
            // If the text doesn't parse, the edit is accepted unchanged.
            return null;
        }
        return null;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
