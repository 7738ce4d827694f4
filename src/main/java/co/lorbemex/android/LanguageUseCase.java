/*
 * Use case that reports the languages both supported by the company and bundled with the app.
 * execute casts its request values to MultiLanguagesParams and the repository to LanguageApi, so
 * both must be of those types. It then asks for the company, and LanguagesCallback filters the
 * languages and reports through this use case's useCaseCallback.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class LanguageUseCase extends UseCase {

    public final LanguageSource repository;
    /**
     * Must be a LocalPreferences, because LanguagesCallback casts it to read languageCodes.
     */
    public final UiMarker dataSource;

    public LanguageUseCase(@NonNull LanguageSource repository,
                           @NonNull UiMarker dataSource) {
        this.repository = repository;
        this.dataSource = dataSource;
    }

    @Override
    public final void execute(RequestValues requestValues) {
        MultiLanguagesParams single = (MultiLanguagesParams) requestValues;

        LanguageSource repository = this.repository;
        Callback callback = new LanguagesCallback(this);

        ((LanguageApi)repository).getCompany(callback);
    }

    public static final class MultiLanguagesParams implements RequestValues {

    }

    /**
     * The list keeps the company's order and holds only codes that the app also bundles.
     */
    public static final class LanguagesResult implements ResponseValues {

        public final ArrayList<String> languages;

        public LanguagesResult(ArrayList<String> languages) {
            this.languages = languages;
        }
    }
}
