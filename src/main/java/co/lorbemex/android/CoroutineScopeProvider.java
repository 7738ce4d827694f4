/*
 * One app-wide coroutine scope on the main dispatcher, whose supervisor job keeps one child's
 * failure from cancelling the others.
 */
package co.lorbemex.android;

public final class CoroutineScopeProvider {
    public static final kotlinx.coroutines.CoroutineScope appScope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain().plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(null)));
}
