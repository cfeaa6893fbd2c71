// Stand-in for the obfuscated kotlin.jvm.internal.Intrinsics: hands on to kotlin-stdlib.
package b.c.b;

import kotlin.jvm.internal.Intrinsics;

public final class i {

    private i() {
    }

    public static void a() {
        Intrinsics.throwNpe();
    }

    public static void a(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value, String paramName) {
        Intrinsics.checkParameterIsNotNull(value, paramName);
    }

    public static void b(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
