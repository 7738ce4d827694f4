package co.lorbemex.android;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Utility for clearing all user data isolated by each SDK instance. Any existing communication
 * related to user data will be cleared.
 */
public final class UserDataCleaner {

    public static UjetResponseCallback callback;

    /**
     * Clears the session fields, the auth token and the stored user name. It then clears every
     * preferences file named co.lorbemex.android*, except co.lorbemex.android.data.auth.
     */
    public static void clearUserData(@NonNull Context context) {
        Logger.verbose("Clear user data");
        AppPreferences userStore = ServiceLocator.getUjetContext(context);

        userStore.sessionId = null;
        userStore.userId = null;
        userStore.sessionToken = null;
        userStore.customData = null;
        userStore.setSkipSplash(false);

        AuthTokenManager authTokenManager = ServiceLocator.getAuthenticator(context);
        authTokenManager.invalidateAuthToken();
        authTokenManager.prefs.edit().remove("user_name").apply();

        // shared_prefs sits beside the files directory. list() returns null when the directory is
        // absent.
        File dataDir = new File(context.getFilesDir().getParent() + "/shared_prefs/");
        String[] filenames = dataDir.list();

        if (filenames != null && filenames.length > 0) {
            for (String filename : filenames) {
                // Stripping .xml gives the preferences name, so co.lorbemex.android.data.device.xml
                // gives co.lorbemex.android.data.device.
                String sharedPrefName = filename.replace(".xml", "");

                // The auth file is kept. Its user_name entry was already removed above.
                if (sharedPrefName.toLowerCase().startsWith("co.lorbemex.android") &&
                        !sharedPrefName.equals("co.lorbemex.android.data.auth")) {
                    context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE)
                            .edit()
                            .clear()
                            .apply();
                }
            }
        }
    }

    /**
     * Notify that the request to clear user data has been finished.
     */
    public static void notifyCallbackFinished() {
        // Fires at most once, because the callback is cleared after use.
        if (callback != null) {
            callback.onFinished();
            callback = null;
        }
    }
}
