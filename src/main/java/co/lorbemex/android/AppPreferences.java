/*
 * Keeps the current session's id, token, user id, custom data, preferred channel and menu key as
 * public mutable fields. It also holds a shared-preferences handle so that one boolean can be read
 * and written there.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * The session fields live only in memory. Only the skip-splash flag is persisted, in the
 * "co.lorbemex.android.context" preferences file.
 */
public final class AppPreferences {
    public static AppPreferences instance;
    public String sessionId;
    public String sessionToken;
    public String userId;
    public UjetCustomData customData;
    public UjetPreferredChannel preferredChannel;
    public String menuKey;
    public final SharedPreferences preferences;

    public final void setSkipSplash(boolean skip) {
        // apply() updates the in-memory map at once and writes to disk later, so isSkipSplash sees
        // the new value straight away.
        this.preferences.edit().putBoolean("skip_splash", skip).apply();
    }

    public final boolean isSkipSplash() {
        // Returns false if the key was never written.
        return this.preferences.getBoolean("skip_splash", false);
    }

    public AppPreferences(@NonNull Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        this.preferences = context.getSharedPreferences("co.lorbemex.android.context", 0);
    }
}
