/*
 * Picks the app language from a loaded Company through LanguageManager, and falls back to English
 * when loading fails.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import java.util.Locale;

public final class LocaleCallback implements Callback {

    public final LanguageManager settings;

    public LocaleCallback(LanguageManager settings) {
        this.settings = settings;
    }

    @Override
    public final void onSuccess(@NonNull Object event) {
        Company company = (Company) event;
        LanguageManager.selectLanguage(settings, company);
    }

    @Override
    public final void onError() {
        settings.applyLanguage(Locale.ENGLISH.getLanguage());
    }
}
