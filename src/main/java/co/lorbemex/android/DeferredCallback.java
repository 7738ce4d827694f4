/*
 * Runnable that later passes stored request values to a RequestHandler and does nothing if the
 * handler is no longer active when it runs.
 */
package co.lorbemex.android;

public final class DeferredCallback implements Runnable {

    public final RequestHandler target;
    public final RequestUseCase.RequestValues callback;

    public DeferredCallback(RequestHandler target, RequestUseCase.RequestValues callback) {
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (target.active) {
            target.handle(callback);
        }
    }
}
