package co.lorbemex.android;

/**
 * Hands the language the LanguageManager settles on to the use case's callback.
 */
public final class FeedbackTask implements LanguageManager.LanguageListener {
    public final FeedbackUseCase useCase;

    public FeedbackTask(FeedbackUseCase useCase) {
        this.useCase = useCase;
    }

    @Override
    public final void onLanguageSelected(String language) {
        useCase.useCaseCallback.onSuccess(new FeedbackUseCase.FeedbackResult(language));
    }
}
