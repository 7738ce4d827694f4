/*
 * Checks a requested language against the loaded company's settings. If the company supports it,
 * LanguageManager applies it. Otherwise LanguageManager.selectLanguage chooses from the company's
 * languages. If the company cannot be loaded, English ("en") is applied as the fallback.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import java.util.Locale;

public final class LanguageSelectCallback implements Callback {
    public final LanguageManager owner;
    public final String language;

    public LanguageSelectCallback(LanguageManager owner, String language) {
        this.owner = owner;
        this.language = language;
    }

    @Override
    public final void onSuccess(@NonNull Object result) {
        Company company = (Company) result;
        boolean supported = owner.isLanguageSupported(company, language);
        if (supported) {
            owner.applyLanguage(language);
        } else {
            LanguageManager.selectLanguage(owner, company);
        }
    }

    @Override
    public final void onError() {
        owner.applyLanguage(Locale.ENGLISH.getLanguage());
    }
}
