/*
 * Applies a feedback use-case result as the locale of the owner's appContext. Errors leave the
 * locale as it was.
 */
package co.lorbemex.android;

public final class ResultHandler implements UseCase.UseCaseCallback {
    public final IncomingCallNotificationHelper owner;

    public ResultHandler(IncomingCallNotificationHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        FeedbackUseCase.FeedbackResult feedbackResult = (FeedbackUseCase.FeedbackResult) result;
        LocaleUtils.setLocaleFromTag(owner.appContext, feedbackResult.feedback);
    }

    @Override
    public final void onError() {
        // Errors are ignored.
    }
}
