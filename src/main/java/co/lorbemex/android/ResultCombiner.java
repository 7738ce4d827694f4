package co.lorbemex.android;

/**
 * Waits for two use case results and hands both to its callback at once. Each result comes with
 * whether its use case succeeded (a failed one gives null).
 */
public final class ResultCombiner {
    public final UseCaseExecutor executor;
    private boolean firstDone;
    private boolean secondDone;
    private Object first;
    private Object second;
    private boolean firstOk;
    private boolean secondOk;

    public ResultCombiner(UseCaseExecutor executor) {
        this.executor = executor;
    }

    public interface Callback<A, B> {
        void onResults(A first, boolean firstOk, B second, boolean secondOk);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    synchronized void deliver(boolean isFirst, Object result, boolean ok, Callback callback) {
        if (isFirst) {
            first = result;
            firstOk = ok;
            firstDone = true;
        } else {
            second = result;
            secondOk = ok;
            secondDone = true;
        }
        if (firstDone && secondDone) {
            callback.onResults(first, firstOk, second, secondOk);
        }
    }

    /** Receives the first use case's result. */
    public static final class FirstResult implements UseCase.UseCaseCallback<UseCase.ResponseValues> {
        private final ResultCombiner combiner;
        private final Callback<?, ?> callback;

        public FirstResult(ResultCombiner combiner, Callback<?, ?> callback) {
            this.combiner = combiner;
            this.callback = callback;
        }

        @Override
        public void onSuccess(UseCase.ResponseValues response) {
            combiner.deliver(true, response, true, callback);
        }

        @Override
        public void onError() {
            combiner.deliver(true, null, false, callback);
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
            combiner.deliver(false, response, true, callback);
        }

        @Override
        public void onError() {
            combiner.deliver(false, null, false, callback);
        }
    }
}
