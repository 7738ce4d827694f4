package co.lorbemex.android;

/**
 * Keeps the loaded company on the use case, then runs the next step. An error runs it too, with
 * no company, so the settings fall back to their defaults.
 */
public final class ProceedCallback implements UseCase.UseCaseCallback<StateChangeHandler.ResultHolder> {

    public final PhotoSendUseCase owner;
    public final Runnable next;

    public ProceedCallback(PhotoSendUseCase owner, Runnable next) {
        this.owner = owner;
        this.next = next;
    }

    @Override
    public final void onSuccess(StateChangeHandler.ResultHolder result) {
        owner.company = result.channel;
        next.run();
    }

    @Override
    public final void onError() {
        next.run();
    }
}
