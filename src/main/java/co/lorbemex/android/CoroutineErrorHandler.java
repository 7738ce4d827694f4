/*
 * Coroutine exception handler that only logs the failed coroutine's localized message at debug
 * level, so an uncaught failure ends in the log.
 */
package co.lorbemex.android;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public CoroutineErrorHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
        Logger.debug(StringBuilders.of("Coroutine failed ").append(th.getLocalizedMessage()).toString());
    }
}
