package co.lorbemex.android;

import androidx.annotation.NonNull;

/**
 * Receives a loaded value, or an error.
 */
public interface Callback<T> {
    void onSuccess(@NonNull T result);

    void onError();
}
