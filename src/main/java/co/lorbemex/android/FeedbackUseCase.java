/*
 * Loads the feedback text by handing a FeedbackTask built from this use case to the executor's
 * loadLanguage. The parameters carry nothing and execute ignores them. The result wraps a single
 * feedback string.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

/**
 * Implementation of {@link UseCase} for loading the feedback
 */
public final class FeedbackUseCase extends UseCase<FeedbackUseCase.FeedbackParams, FeedbackUseCase.FeedbackResult> {

    /**
     * Executor for perform task in task queue
     */
    public final LanguageManager executor;

    public FeedbackUseCase(@NonNull LanguageManager executor) {
        this.executor = executor;
    }

    @Override
    public final void execute(final FeedbackParams parameters) {
        executor.loadLanguage(new FeedbackTask(this));
    }

    public static final class FeedbackParams implements RequestValues {
    }

    public static final class FeedbackResult implements ResponseValues {
        public String feedback;

        public FeedbackResult(String feedback) {
            this.feedback = feedback;
        }

        /**
         * Returns the same feedback field the constructor stored.
         */
        public String getLanguageCode() {
            return feedback;
        }
    }
}
