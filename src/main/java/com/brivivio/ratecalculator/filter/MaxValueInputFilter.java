/*
 * Keeps a typed whole number in an Android text field at or below 100. Returning null keeps the
 * edit, and returning "" drops the insertion. Deletions and the first entry into an empty field
 * always pass.
 */
package com.brivivio.ratecalculator.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MaxValueInputFilter implements InputFilter {

    public static final Companion companion = new Companion(null);

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (Intrinsics.areEqual("", String.valueOf(source))) {
            return null;
        }
        CharSequence options = String.valueOf(dest);
        if (TextUtils.isEmpty(options)) {
            return null;
        }
        try {
            // Once the field reads 100, every insertion is rejected; for example, typing "0" to
            // make 1000 is dropped.
            if (Integer.parseInt(String.valueOf(options)) == 100) {
                return "";
            }
            // The source replaces dstart..dend. Example: "10"+"1" = 101 is rejected, "10"+"0" = 100
            // is kept, and "50" with its "5" replaced by "1" gives 10.
            if (options.length() == 2 && Integer.parseInt(options.subSequence(0, dstart) + String.valueOf(source) + options.subSequence(dend, options.length())) > 100) {
                return "";
            }
            return null;
        } catch (Exception e) {
            return "";
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
