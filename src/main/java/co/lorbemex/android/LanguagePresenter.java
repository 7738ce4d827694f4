/*
 * start loads the language list through the executor; on success it hands the list and the current
 * choice to the view, and on error it dismisses the view. Both selection fields begin as the
 * constructor argument, which may be null.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.data.LocalRepository;

/**
 * Presents the languages that both the company and the app offer, and saves the one picked.
 */
public final class LanguagePresenter {
    public final LocalRepository localRepository;
    public final UseCaseExecutor useCaseHandler;
    public final LanguageUseCase languageUseCase;
    public final SmartActionHandler smartActionHandler;
    public final SaveLanguageUseCase saveLanguageUseCase;
    public final SmartActionView view;

    /**
     * The language saved by the next button; pendingLanguage follows the picker until then.
     */
    public String selectedLanguage;
    public String pendingLanguage;

    public LanguagePresenter(@NonNull LocalRepository localRepository,
                             @NonNull UseCaseExecutor useCaseHandler,
                             @NonNull LanguageUseCase languageUseCase,
                             @NonNull SmartActionHandler smartActionHandler,
                             @NonNull SaveLanguageUseCase saveLanguageUseCase,
                             @NonNull SmartActionView view,
                             @Nullable String selectedLanguage) {
        this.localRepository = localRepository;
        this.useCaseHandler = useCaseHandler;
        this.languageUseCase = languageUseCase;
        this.smartActionHandler = smartActionHandler;
        this.saveLanguageUseCase = saveLanguageUseCase;
        this.view = view;
        this.selectedLanguage = selectedLanguage;
        this.pendingLanguage = selectedLanguage;
    }

    /**
     * Loads the languages and shows them with the restored selection, else the saved language,
     * picked.
     */
    public final void start() {
        useCaseHandler.execute(languageUseCase, new LanguageUseCase.MultiLanguagesParams(),
                new UseCase.UseCaseCallback<LanguageUseCase.LanguagesResult>() {
                    @Override
                    public void onSuccess(LanguageUseCase.LanguagesResult result) {
                        // The result may arrive after the fragment is gone; then nothing is shown.
                        if (!view.isFragmentAdded()) {
                            return;
                        }
                        // The restored selection wins; with selectedLanguage null and the
                        // repository preferring "fr", "fr" is shown as picked.
                        String current = selectedLanguage != null ? selectedLanguage
                                : localRepository.getUserPreferredLanguage();
                        // A non-null pendingLanguage is kept, so only a null one takes the current
                        // value.
                        if (pendingLanguage == null) {
                            pendingLanguage = current;
                        }
                        view.showChoices(result.languages, current);
                    }

                    @Override
                    public void onError() {
                        // On error, the view is dismissed only if the fragment is still added.
                        if (view.isFragmentAdded()) {
                            view.dismiss();
                        }
                    }
                });
    }
}
