/*
 * Stores end-user data in a private SharedPreferences file: the preferred language under "lang"
 * and the end user as JSON under "end_user". Both writes use apply(), which saves asynchronously.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.enduser.EndUser;

public final class EndUserStore implements EndUserPreferences {

    public static EndUserStore instance;
    public final SharedPreferences preferences;
    public final JsonMapper serializer;

    public EndUserStore(@NonNull Context context, @NonNull JsonMapper jsonSerializer) {
        preferences = context.getSharedPreferences("co.lorbemex.android.data.end_user", Context.MODE_PRIVATE);
        serializer = jsonSerializer;
    }


    public final void saveLanguage(String language) {
        // A null language removes the key instead of storing a null value.
        SharedPreferences.Editor editor = language == null ?
                preferences.edit().remove("lang") :
                preferences.edit().putString("lang", language);
        editor.apply();
    }


    public final void saveEndUser(@NonNull EndUser endUser) {
        // The user is serialized against EndUser.class, so the stored JSON follows that declared
        // type.
        String endUserString = serializer.toJson(endUser, EndUser.class);
        preferences.edit().putString("end_user", endUserString).apply();
    }
}
