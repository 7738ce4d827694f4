package co.lorbemex.android;

/**
 * Implementation of {@link UseCase.UseCaseCallback} that stores the result in a
 * {@link ResultHolder} and notifies its {@link ResultHolder.ResultListener}.
 */
public final class ResultHolderCallback implements UseCase.UseCaseCallback {

    /**
     * Listener notified about the result
     */
    public final ResultHolder.ResultListener listener;

    /**
     * Holder that stores the result
     */
    public final ResultHolder owner;

    public ResultHolderCallback(ResultHolder holder, ResultHolder.ResultListener resultListener) {
        this.owner = holder;
        this.listener = resultListener;
    }

    @Override
    public void onSuccess(Object response) {
        // The stored response must be a ResponseValues or the cast throws. It is stored before
        // notifying so the listener can read it from the holder.
        owner.response = (UseCase.ResponseValues) response;
        ResultHolder.notifyListener(owner, listener);
    }

    @Override
    public void onError() {
        // Only the failed flag is set; any earlier response stays in place.
        owner.failed = true;
        ResultHolder.notifyListener(owner, listener);
    }
}
