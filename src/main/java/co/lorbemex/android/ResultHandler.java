package co.lorbemex.android;

public final class ResultHandler implements UseCase.UseCaseCallback {
    public final CallManager2 owner;

    public ResultHandler(CallManager2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object result) {
        // The cast requires the use case to deliver a FeedbackUseCase.FeedbackResult; any other
        // type throws ClassCastException.
        FeedbackUseCase.FeedbackResult feedbackResult = (FeedbackUseCase.FeedbackResult) result;
        LocaleUtils.setLocaleFromTag(owner.target, feedbackResult.feedback);
    }

    @Override
    public final void onError() {
        // Errors are ignored.
    }
}
