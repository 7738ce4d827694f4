package co.lorbemex.android;

import android.content.SharedPreferences;

/**
 * Base of the SDK's named preference stores over one SharedPreferences.
 */
public abstract class PreferenceStore {
    public final SharedPreferences sharedPreferences;
    public final String name;

    public PreferenceStore(SharedPreferences sharedPreferences, String name) {
        this.sharedPreferences = sharedPreferences;
        this.name = name;
    }
}
