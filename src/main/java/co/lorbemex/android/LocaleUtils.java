/*
 * Reads and changes the locale of a context's resources. setLocaleFromTag parses a language tag
 * and delegates to setLocale, which returns true only when it actually updates the configuration.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Utility class for handling locale.
 */
public final class LocaleUtils {
    public static boolean setLocaleFromTag(@NonNull Context context, @NonNull String languageTag) {
        Locale locale = Locale.forLanguageTag(languageTag);
        if (locale == null) {
            return false;
        }
        return setLocale(context, locale);
    }

    @NonNull
    public static Locale getLocale(@NonNull Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        Configuration config = context.getResources().getConfiguration();
        // From API 24 (N), the configuration holds a locale list and its first entry is used;
        // earlier versions read the single locale field.
        if (Build.VERSION_CODES.N <= sdkVersion) {
            return config.getLocales().get(0);
        } else {
            return config.locale;
        }
    }

    public static boolean setLocale(@NonNull Context context, @NonNull Locale locale) {
        Locale origin = getLocale(context);
        // An equal locale returns false with no update, so callers can read the result as whether
        // anything changed.
        if (origin.equals(locale)) {
            return false;
        }

        Configuration changeConfig = new Configuration();
        changeConfig.setLocale(locale);
        context.getResources().updateConfiguration(changeConfig,
                context.getResources().getDisplayMetrics());
        Logger.debug("Updated locale to %s in %s", locale, context);

        return true;
    }
}
