/*
 * Stores the feedback value from a FeedbackUseCase result on the EmailPresenter.
 */
package co.lorbemex.android;

public final class SessionValueCallback implements UseCase.UseCaseCallback<FeedbackUseCase.FeedbackResult> {
    public final EmailPresenter owner;

    /**
     * Replaces any earlier feedback value.
     */
    @Override
    public void onSuccess(FeedbackUseCase.FeedbackResult response) {
        owner.feedback = response.feedback;
    }

    /**
     * On error the previous feedback value is kept.
     */
    @Override
    public void onError() {
        // no-op
    }

    public SessionValueCallback(EmailPresenter emailPresenter) {
        owner = emailPresenter;
    }
}
