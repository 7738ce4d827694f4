/*
 * TaskCallback that ignores both outcomes, for callers that must pass a callback but need no
 * result.
 */
package co.lorbemex.android;

import co.lorbemex.android.common.TaskCallback;

public final class NoOpTaskCallback<T> implements TaskCallback<T> {
    @Override
    public final void onTaskSuccess(T result) {
        // No-op
    }

    @Override
    public final void onTaskFailure() {
        // No-op
    }
}
