/*
 * Answers LanguageUseCase: it intersects the company's supported languages with the app's bundled
 * codes and passes the list on as a LanguagesResult. Errors are forwarded unchanged to the use
 * case's callback.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.company.Language;

import java.util.ArrayList;

public final class LanguagesCallback implements Callback {
    public final LanguageUseCase owner;

    public LanguagesCallback(LanguageUseCase owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(@NonNull Object result) {
        Company company = (Company) result;

        Language[] supported = company.getSupportedLanguages();
        String[] bundled = ((LocalPreferences) owner.dataSource).languageCodes;

        ArrayList<String> languages = new ArrayList<>();
        // The company's order is kept, and each supported entry is added at most once. For
        // example, supported [en, fr, de] with bundled [de, en] yields [en, de]; an empty bundled
        // array yields an empty list, which is still reported as success.
        for (Language one : supported) {
            for (String two : bundled) {
                if (two.equals(one.getCode())) {
                    languages.add(one.getCode());
                    break;
                }
            }
        }

        owner.useCaseCallback.onSuccess(new LanguageUseCase.LanguagesResult(languages));
    }

    @Override
    public final void onError() {
        owner.useCaseCallback.onError();
    }
}
