package co.lorbemex.android;

public final class CoroutineScopeProvider {
    /**
     * Process-wide scope, created once when the class loads and shared by all callers.
     */
    public static final kotlinx.coroutines.o0_2 appScope = kotlinx.coroutines.p0_2.a(kotlinx.coroutines.c1_2.c().plus(kotlinx.coroutines.s2_2.b(null, 1, null)));
}
