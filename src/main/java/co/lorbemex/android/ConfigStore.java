/*
 * Wraps one non-null ApiClient and exposes a public static field for a shared instance.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class ConfigStore implements Marker3 {
    public static ConfigStore instance;

    @NonNull
    public final ApiClient repository;

    public ConfigStore(@NonNull ApiClient repository) {
        this.repository = repository;
    }
}
