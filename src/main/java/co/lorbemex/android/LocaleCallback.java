package co.lorbemex.android;

import androidx.annotation.NonNull;

import java.util.Locale;

public final class LocaleCallback implements LanguageCallback {

    public final LanguageManager settings;

    public LocaleCallback(LanguageManager settings) {
        this.settings = settings;
    }

    @Override
    public final void onLocaleEvent(@NonNull Object event) {
        // The event must be a Company; any other type throws ClassCastException.
        Company company = (Company) event;
        LanguageManager.applyCompany(settings, company);
    }

    @Override
    public final void useEnglishLanguage() {
        settings.setLanguage(Locale.ENGLISH.getLanguage());
    }
}
