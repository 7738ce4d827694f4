/*
 * Stores device data in its own private preferences file, and writes only the phone number, as
 * JSON. The constructor also loads the language code array from resources and keeps the serializer
 * used for that conversion.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.device.PhoneNumber;

import java.lang.ref.WeakReference;

/**
 * Preference wrapper for storing local device specific information such as the phone number.
 */
public final class LocalPreferences implements UiMarker {

    /**
     * A static weak reference, so it does not keep the instance alive; this class never assigns
     * it.
     */
    public static WeakReference<LocalPreferences> instance;

    public final SharedPreferences prefs;

    public final String[] languageCodes;

    public final Serializer serializer;

    public LocalPreferences(@NonNull Context context, @NonNull Serializer serializer) {
        Resources resources = context.getResources();
        languageCodes = resources.getStringArray(R.array.ujet_language_codes);

        // The file name starts with co.lorbemex.android, so UserDataCleaner clears this file.
        prefs = context.getSharedPreferences("co.lorbemex.android.data.device",
                Context.MODE_PRIVATE);
        this.serializer = serializer;
    }

    public void savePhoneNumber(@NonNull PhoneNumber number) {
        // The cast requires serializer to be a JsonMapper; any other Serializer throws
        // ClassCastException.
        JsonMapper mapper = (JsonMapper) serializer;
        String json = mapper.toJson(number, PhoneNumber.class);
        // apply writes to disk asynchronously, and the new value replaces any earlier
        // phone_number.
        prefs.edit().putString("phone_number", json).apply();
    }
}
