/*
 * Stores a fetched feedback result on the deflected-event manager; errors leave the manager's
 * current feedback unchanged.
 */
package co.lorbemex.android;

public final class FeedbackCallback implements UseCase.UseCaseCallback<FeedbackUseCase.FeedbackResult> {
    public final DeflectedEventManager manager;

    public FeedbackCallback(DeflectedEventManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(FeedbackUseCase.FeedbackResult result) {
        manager.feedback = result.feedback;
    }

    @Override
    public void onError() {
    }
}
