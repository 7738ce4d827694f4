package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.inappivrcall.InAppIvrCallArgs;

/**
 * Use case to save {@link InAppIvrCallArgs} into the local store.
 */
public final class SaveIvrCallArgsUseCase extends UseCase<
        SaveIvrCallArgsUseCase.SaveIvrCallParams, SaveIvrCallArgsUseCase.SaveResult> {

    /**
     * Local state storage
     */
    public final ViewPairHolder repository;

    public static final class SaveIvrCallParams implements RequestValues {

        /**
         * In app ivr call arguments
         */
        public final InAppIvrCallArgs args;

        public SaveIvrCallParams(@NonNull final InAppIvrCallArgs args) {
            this.args = args;
        }
    }

    public static final class SaveResult implements ResponseValues {
    }

    public SaveIvrCallArgsUseCase(@NonNull final ViewPairHolder repository) {
        this.repository = repository;
    }

    /**
     * Runs synchronously on the caller's thread. The args are saved before success is reported, so
     * the success handler can read them back from the local store.
     */
    @Override
    public final void execute(final SaveIvrCallParams requestValues) {
        // Save arguments
        repository.second.setCallArgs(requestValues.args);
        // Send a response according to the response values
        useCaseCallback.onSuccess(new SaveResult());
        // Logged after the callback; %d requires getCallId to return an integral type.
        Logger.debug("SaveInAppIvrCallArgs callId: %d, startFromLink: %s",
                requestValues.args.getCallId(), requestValues.args.isStartFromLink());
    }
}
