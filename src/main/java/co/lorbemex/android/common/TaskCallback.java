package co.lorbemex.android.common;

/**
 * Receives the result of a background task, or its failure.
 */
public interface TaskCallback<T> {
    void onTaskSuccess(T result);

    void onTaskFailure();
}
