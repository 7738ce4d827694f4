/*
 * Runs callbacks and runnables on the Android main thread. Each method checks the current Looper:
 * on the main thread it runs the work at once, and on any other thread it posts the work to a
 * main-looper Handler. Posted work therefore runs later, in posting order.
 */
package co.lorbemex.android;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadBus implements AsyncBus {

    /**
     * Bound to the main looper, so everything it posts runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Hands v to onSuccess on the main thread.
     */
    @Override
    public final <V extends UseCase.ResponseValues> void subscribe(final V v, final UseCase.UseCaseCallback<V> useCaseCallback) {
        // Running inline here keeps the call synchronous for main-thread callers.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            useCaseCallback.onSuccess(v);
        } else {
            // From a background thread this returns before onSuccess runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    useCaseCallback.onSuccess(v);
                }
            });
        }
    }

    /**
     * Calls onError on the callback on the main thread, in the same way as subscribe.
     */
    @Override
    public final <V extends UseCase.ResponseValues> void subscribeToAll(final UseCase.UseCaseCallback<V> useCaseCallback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            useCaseCallback.onError();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    useCaseCallback.onError();
                }
            });
        }
    }

    /**
     * Runs the runnable on the main thread, inline if already there.
     */
    @Override
    public final void execute(final Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    }
}
