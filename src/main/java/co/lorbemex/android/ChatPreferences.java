/*
 * Preference store over the given SharedPreferences with the fixed name "chat".
 */
package co.lorbemex.android;

import android.content.SharedPreferences;

public final class ChatPreferences extends PreferenceStore {
    public ChatPreferences(SharedPreferences sharedPreferences, JsonMapper jsonMapper) {
        super(sharedPreferences, "chat");
    }
}
