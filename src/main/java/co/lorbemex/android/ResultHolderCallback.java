package co.lorbemex.android;

/**
 * Implementation of {@link UseCase.UseCaseCallback} that stores the result in a
 * {@link ResultCombiner} and notifies its {@link ResultCombiner.Callback}.
 */
public final class ResultHolderCallback implements UseCase.UseCaseCallback {

    /**
     * Listener notified about the result
     */
    public final ResultCombiner.Callback listener;

    /**
     * Holder that stores the result
     */
    public final ResultCombiner owner;

    public ResultHolderCallback(ResultCombiner holder, ResultCombiner.Callback resultListener) {
        this.owner = holder;
        this.listener = resultListener;
    }

    @Override
    public void onSuccess(Object response) {
        // The stored response must be a ResponseValues or the cast throws. It is stored before
        // notifying so the listener can read it from the holder.
        owner.response = (UseCase.ResponseValues) response;
        ResultCombiner.notifyListener(owner, listener);
    }

    @Override
    public void onError() {
        // Only the failed flag is set; any earlier response stays in place.
        owner.failed = true;
        ResultCombiner.notifyListener(owner, listener);
    }
}
