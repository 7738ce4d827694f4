package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class SessionManager implements SessionApi {

    /**
     * Implementation of global session storage
     */
    @NonNull
    public final SessionStorage storage;

    /**
     * Current instance of session manager
     */
    public static SessionManager instance;

    /**
     * Does not assign the static instance; whoever creates the manager must set it.
     */
    public SessionManager(@NonNull SessionStorage storage) {
        this.storage = storage;
    }
}
