// Stand-in for the obfuscated kotlin.jvm.internal.DefaultConstructorMarker.
package b.c.b;

public final class g {
}
