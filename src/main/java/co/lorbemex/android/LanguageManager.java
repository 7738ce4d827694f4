/*
 * Chooses and stores the end user's language. loadLanguage remembers the listener and fetches the
 * company through one of two callbacks, depending on whether a language was saved. selectLanguage
 * picks a language that both the company and the UI support. applyLanguage saves the choice and
 * notifies the listener.
 */
package co.lorbemex.android;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.company.Language;
import co.lorbemex.android.data.LocalRepository;

import java.util.Locale;

public final class LanguageManager {
    public final Locale systemLocale;
    public final UjetConfig config;
    public final LanguageSource languageSource;
    public final EndUserPreferences basePreferences;
    public final UiMarker uiMarker;
    public final LocalRepository localRepository;

    /**
     * Set by loadLanguage and notified by each later applyLanguage.
     */
    public LanguageListener listener;

    public LanguageManager(@NonNull Locale systemLocale,
                           @NonNull UjetConfig config,
                           @NonNull LanguageSource languageSource,
                           @NonNull EndUserPreferences basePreferences,
                           @NonNull UiMarker uiMarker,
                           @NonNull LocalRepository localRepository) {
        this.systemLocale = systemLocale;
        this.config = config;
        this.languageSource = languageSource;
        this.basePreferences = basePreferences;
        this.uiMarker = uiMarker;
        this.localRepository = localRepository;
    }

    /**
     * A saved "lang" preference goes through LanguageSelectCallback, and without one the locale is
     * used. Both load the company first, and the casts need LanguageApi and EndUserStore.
     */
    public final void loadLanguage(final LanguageListener listener) {
        this.listener = listener;

        String language = ((EndUserStore) basePreferences).preferences.getString("lang", null);
        if (language != null) {
            ((LanguageApi) languageSource).getCompany(new LanguageSelectCallback(this, language));
        } else {
            ((LanguageApi) languageSource).getCompany(new LocaleCallback(this));
        }
    }

    /**
     * Saves the language as the user's preference before notifying; with no listener set, the
     * language is only saved.
     */
    public final void applyLanguage(String language) {
        localRepository.setUserPreferredLanguage(language);
        if (listener != null) {
            listener.onLanguageSelected(language);
        }
    }

    /**
     * A code counts only when it is in the company's supported list and also in the UI's language
     * codes. The comparison is exact and case-sensitive, so "en" does not match "en-US".
     */
    public final boolean isLanguageSupported(Company company, String language) {
        for (Language supportedLanguage : company.getSupportedLanguages()) {
            if (supportedLanguage.getCode().equals(language)) {
                // the language must also be one the UI is translated to
                for (String code : ((LocalPreferences) uiMarker).languageCodes) {
                    if (code.equals(language)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Tries, in order, the configured default, the system locale's language, its full tag and then
     * English, each of which must pass isLanguageSupported. If none passes it takes the company's
     * first language, and a company with no languages gets English without any check. Example:
     * with locale en-US and only "en-US" listed by both the company and the UI, "en" fails and
     * "en-US" is chosen.
     */
    public static void selectLanguage(LanguageManager manager, Company company) {
        String languageToSelect;
        if (company.getSupportedLanguages().length > 0) {
            if (!TextUtils.isEmpty(manager.config.getDefaultLanguage())
                    && manager.isLanguageSupported(company, manager.config.getDefaultLanguage())) {
                languageToSelect = manager.config.getDefaultLanguage();
            } else if (manager.isLanguageSupported(company, manager.systemLocale.getLanguage())) {
                languageToSelect = manager.systemLocale.getLanguage();
            } else if (manager.isLanguageSupported(company, manager.systemLocale.toLanguageTag())) {
                languageToSelect = manager.systemLocale.toLanguageTag();
            } else if (manager.isLanguageSupported(company, Locale.ENGLISH.getLanguage())) {
                languageToSelect = Locale.ENGLISH.getLanguage();
            } else { // pick the first
                languageToSelect = company.getSupportedLanguages()[0].getCode();
            }
        } else {
            languageToSelect = Locale.ENGLISH.getLanguage();
        }

        manager.applyLanguage(languageToSelect);
    }

    public interface LanguageListener {
        void onLanguageSelected(String language);
    }
}
