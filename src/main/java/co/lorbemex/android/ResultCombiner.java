package co.lorbemex.android;

/**
 * Waits for two use case results and hands both to its callback at once, on the main executor. Each
 * result comes with whether its use case succeeded (a failed one gives null).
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

    @SuppressWarnings("unchecked")
    synchronized <A, B> void deliver(boolean isFirst, Object result, boolean ok, Callback<A, B> callback) {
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
            callback.onResults((A) first, firstOk, (B) second, secondOk);
        }
    }

    /** Receives the first use case's result. */
    public static final class FirstResult<A extends UseCase.ResponseValues, B> implements UseCase.UseCaseCallback<A> {
        private final ResultCombiner combiner;
        private final Callback<A, B> callback;

        public FirstResult(ResultCombiner combiner, Callback<A, B> callback) {
            this.combiner = combiner;
            this.callback = callback;
        }

        @Override
        public void onSuccess(A response) {
            combiner.deliver(true, response, true, callback);
        }

        @Override
        public void onError() {
            combiner.deliver(true, null, false, callback);
        }
    }

    /** Receives the second use case's result. */
    public static final class SecondResult<A, B extends UseCase.ResponseValues> implements UseCase.UseCaseCallback<B> {
        private final ResultCombiner combiner;
        private final Callback<A, B> callback;

        public SecondResult(ResultCombiner combiner, Callback<A, B> callback) {
            this.combiner = combiner;
            this.callback = callback;
        }

        @Override
        public void onSuccess(B response) {
            combiner.deliver(false, response, true, callback);
        }

        @Override
        public void onError() {
            combiner.deliver(false, null, false, callback);
        }
    }
}
