package co.lorbemex.android;

/**
 * Told the outcome of a WriteFileThread: null on success, the exception otherwise.
 */
public interface WriteFileTask {
    void onResult(Exception e);
}
