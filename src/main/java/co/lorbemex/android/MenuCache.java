/*
 * Caches a menu tree as JSON in shared preferences, split over two files: one for calls without a
 * restore key and one for calls with a key. A read succeeds only when the stored language matches
 * the caller's. In the keyed file, the stored key must match as well. Otherwise the callback's
 * onError runs. The keyed file holds one key's data at a time and is wiped when that same key is
 * passed to showMessage.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.clean.entity.menu.MenuRoot;

import java.lang.ref.WeakReference;

public final class MenuCache implements MenuApi {

    /**
     * Held weakly, so the shared cache can be garbage-collected when nothing else references it.
     */
    public static WeakReference<MenuCache> instance;

    @NonNull
    public final Serializer serializer;

    @NonNull
    public final SharedPreferences defaultPrefs;

    // Preferences tied to a restore key.
    @NonNull
    public final SharedPreferences dapPrefs;

    public MenuCache(@NonNull Context context, @NonNull Serializer serializer) {
        this.defaultPrefs = context.getSharedPreferences("co.lorbemex.android.data.menu", Context.MODE_PRIVATE);
        this.dapPrefs = context.getSharedPreferences("co.lorbemex.android.data.dap_menu", Context.MODE_PRIVATE);
        this.serializer = serializer;
    }

    @Override
    public final void loadMenu(@NonNull String locale, @Nullable String restoreKey, @NonNull Callback<MenuRoot> callback) {
        // A null or empty restore key selects the unkeyed file.
        if (TextUtils.isEmpty(restoreKey)) {
            SharedPreferences preferences = defaultPrefs;

            // Make sure we have the same language
            String lang = preferences.getString("lang", "");
            if (lang.equals(locale)) {
                loadMenuRoot(preferences, callback);
            } else {
                callback.onError();
            }
        } else {
            SharedPreferences preferences = dapPrefs;

            // Make sure we have the same language and the same restore key
            String lang = preferences.getString("lang", "");
            // Both language and key must match; storing data for a different key overwrites this
            // one, so the earlier key then fails here.
            String deflectRestoreKey = preferences.getString("key", "");
            if (lang.equals(locale) && deflectRestoreKey.equals(restoreKey)) {
                loadMenuRoot(preferences, callback);
            } else {
                callback.onError();
            }
        }
    }

    public final void loadMenuRoot(SharedPreferences preferences, @NonNull Callback<MenuRoot> callback) {
        String json = preferences.getString("menu_root", null);
        // The serializer must be a JsonMapper or the cast throws; a missing entry reaches the
        // mapper as null.
        MenuRoot menuRoot = ((JsonMapper) serializer).fromJson(json, MenuRoot.class);
        if (menuRoot != null) {
            callback.onSuccess(menuRoot);
        } else {
            callback.onError();
        }
    }

    @Override
    public final void showMenu(@NonNull String locale, @NonNull MenuRoot menuRoot, @Nullable String restoreKey) {
        // Writes the menu JSON and language together, plus the key in the keyed file, so a later
        // loadMenu with the same arguments finds a match; apply stores asynchronously.
        String json = ((JsonMapper) serializer).toJson(menuRoot, MenuRoot.class);

        final SharedPreferences.Editor editor;
        if (TextUtils.isEmpty(restoreKey)) {
            editor = defaultPrefs.edit()
                    .putString("menu_root", json)
                    .putString("lang", locale);
        } else {
            editor = dapPrefs.edit()
                    .putString("menu_root", json)
                    .putString("lang", locale)
                    .putString("key", restoreKey);
        }

        editor.apply();
    }

    @Override
    public final void showMessage(@Nullable String restoreKey) {
        SharedPreferences preference = dapPrefs;
        String key = preference.getString("key", "");

        // clear the data stored for this restore key
        if (!TextUtils.isEmpty(restoreKey) && restoreKey.equals(key)) {
            // Clears the whole keyed file, including any selected menu id, but only when the given
            // key is the stored one.
            preference.edit().clear().apply();
        }
    }

    @Override
    public final void reportError(int menuId, @Nullable String restoreKey) {
        final SharedPreferences.Editor editor;

        if (TextUtils.isEmpty(restoreKey)) {
            editor = defaultPrefs.edit();
        } else {
            editor = dapPrefs.edit();
        }

        // remember the last selected menu ID
        editor.putInt("selected_menu_id", menuId).apply();
    }

    @Override
    public final int countItems(@Nullable String restoreKey) {
        final SharedPreferences prefs;

        if (TextUtils.isEmpty(restoreKey)) {
            prefs = defaultPrefs;
        } else {
            prefs = dapPrefs;
        }

        // Reads the id reportError stored in the matching file, or 0 when none was stored or
        // showMessage cleared it.
        return prefs.getInt("selected_menu_id", 0);
    }
}
