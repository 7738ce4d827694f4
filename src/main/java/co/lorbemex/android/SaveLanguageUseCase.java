/*
 * Stores the language carried by a Request through EndUserPreferences, then reports success with
 * an empty ResponseValue; execute itself never calls onError.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

/**
 * Saves the language the user picked in the end-user store.
 */
public final class SaveLanguageUseCase extends UseCase<SaveLanguageUseCase.Request, SaveLanguageUseCase.ResponseValue> {
    public final EndUserPreferences endUserStore;

    public SaveLanguageUseCase(@NonNull EndUserPreferences endUserStore) {
        this.endUserStore = endUserStore;
    }

    @Override
    public final void execute(Request request) {
        endUserStore.saveLanguage(request.language);
        // ResponseValue carries no data, so a callback such as SaveLanguageCallback reads the
        // chosen language from its own state.
        useCaseCallback.onSuccess(new ResponseValue());
    }

    public static final class Request implements UseCase.RequestValues {
        public final String language;

        public Request(String language) {
            this.language = language;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValues {
    }
}
