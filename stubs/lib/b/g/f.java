// Stand-in for the obfuscated kotlin.text.StringsKt: split$default handing on to kotlin-stdlib.
package b.g;

import java.util.List;

import kotlin.text.StringsKt;

public final class f {

    private f() {
    }

    /** Kotlin default-argument convention: mask bit 2 defaults ignoreCase, bit 4 defaults limit. */
    public static List<String> a(CharSequence cs, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        if ((mask & 4) != 0) {
            limit = 0;
        }
        return StringsKt.split(cs, delimiters, ignoreCase, limit);
    }
}
