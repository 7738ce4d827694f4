package co.lorbemex.android;

/**
 * Waits for two use case results and hands both to its callback at once. Each result comes with
 * whether its use case succeeded (a failed one gives null).
 */
public final class ResultCombiner {
    public final UseCaseExecutor executor;
    /** The first result, as ResultHolderCallback stores it. */
    public UseCase.ResponseValues response;
    public boolean failed;
    private boolean secondDone;
    private Object second;
    private boolean secondOk;

    public ResultCombiner(UseCaseExecutor executor) {
        this.executor = executor;
    }

    public interface Callback<A, B> {
        void onResults(A first, boolean firstOk, B second, boolean secondOk);
    }

    static void notifyListener(ResultCombiner combiner, Callback callback) {
        combiner.deliver(callback);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    synchronized void deliver(Callback callback) {
        if ((response != null || failed) && secondDone) {
            callback.onResults(response, !failed, second, secondOk);
        }
    }

    /** Receives the second use case's result. */
    public static final class SecondResult implements UseCase.UseCaseCallback<UseCase.ResponseValues> {
        private final ResultCombiner combiner;
        private final Callback<?, ?> callback;

        public SecondResult(ResultCombiner combiner, Callback<?, ?> callback) {
            this.combiner = combiner;
            this.callback = callback;
        }

        @Override
        public void onSuccess(UseCase.ResponseValues response) {
            deliver(response, true);
        }

        @Override
        public void onError() {
            deliver(null, false);
        }

        private void deliver(Object result, boolean ok) {
            synchronized (combiner) {
                combiner.second = result;
                combiner.secondOk = ok;
                combiner.secondDone = true;
                combiner.deliver(callback);
            }
        }
    }
}
