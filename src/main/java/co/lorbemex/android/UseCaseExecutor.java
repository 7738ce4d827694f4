/*
 * Runs use cases on one of two AsyncBus executors. It first stores the request values on the use
 * case and wraps the caller's callback in a forwarder tied to the matching bus. The forwarders
 * pass onSuccess to that bus as subscribe(response, callback) and onError as
 * subscribeToAll(callback), so results go through the bus instead of straight to the caller.
 * Because the request and callback live on the use case instance, starting the same instance again
 * before it finishes replaces both.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class UseCaseExecutor {
    public static UseCaseExecutor instance;
    public final AsyncBus mainExecutor;
    public final AsyncBus backgroundExecutor;

    /**
     * This form has no caller callback, so a SimpleUseCaseCallback stands in, and a UseCaseTask is
     * posted to the main bus.
     */
    public final <T extends UseCase.RequestValues, R extends UseCase.ResponseValues> void execute(@NonNull UseCase<T, R> useCase, T values) {
        useCase.requestValues = values;
        useCase.useCaseCallback = new MainCallbackForwarder<>(new SimpleUseCaseCallback<>(), this);
        this.mainExecutor.execute(new UseCaseTask(useCase));
    }

    /**
     * The callback may be null. It is passed to the forwarder unchanged.
     */
    public final <T extends UseCase.RequestValues, R extends UseCase.ResponseValues> void executeInBackground(@NonNull UseCase<T, R> useCase, T values, @Nullable UseCase.UseCaseCallback<R> useCaseCallback) {
        useCase.requestValues = values;
        useCase.useCaseCallback = new BackgroundCallbackForwarder<>(useCaseCallback, this);
        // The forwarder reports through the same background bus that runs the task.
        this.backgroundExecutor.execute(new BackgroundUseCaseTask(useCase));
    }

    public final <T extends UseCase.RequestValues, R extends UseCase.ResponseValues> void execute(@NonNull UseCase<T, R> useCase, T values, @Nullable UseCase.UseCaseCallback<R> useCaseCallback) {
        useCase.requestValues = values;
        useCase.useCaseCallback = new MainCallbackForwarder<>(useCaseCallback, this);
        // Uses CallbackUseCaseTask on the main bus, and the forwarder reports through that bus.
        this.mainExecutor.execute(new CallbackUseCaseTask(useCase));
    }

    public UseCaseExecutor(AsyncBus mainExecutor, AsyncBus backgroundExecutor) {
        this.mainExecutor = mainExecutor;
        this.backgroundExecutor = backgroundExecutor;
    }

    /**
     * Pairs with executeInBackground and routes both outcomes through backgroundExecutor.
     */
    public static final class BackgroundCallbackForwarder<V extends UseCase.ResponseValues> implements UseCase.UseCaseCallback {
        public final UseCase.UseCaseCallback<V> callback;
        public final UseCaseExecutor executor;

        @Override
        public final void onSuccess(Object obj) {
            V response = (V) obj;
            this.executor.backgroundExecutor.subscribe(response, this.callback);
        }

        @Override
        public final void onError() {
            this.executor.backgroundExecutor.subscribeToAll(this.callback);
        }

        public BackgroundCallbackForwarder(UseCase.UseCaseCallback<V> useCaseCallback, UseCaseExecutor useCaseExecutor) {
            this.callback = useCaseCallback;
            this.executor = useCaseExecutor;
        }
    }

    /**
     * Pairs with both execute overloads and routes both outcomes through mainExecutor.
     */
    public static final class MainCallbackForwarder<V extends UseCase.ResponseValues> implements UseCase.UseCaseCallback {
        public final UseCase.UseCaseCallback<V> callback;
        public final UseCaseExecutor executor;

        @Override
        public final void onSuccess(Object obj) {
            V response = (V) obj;
            this.executor.mainExecutor.subscribe(response, this.callback);
        }

        @Override
        public final void onError() {
            this.executor.mainExecutor.subscribeToAll(this.callback);
        }

        public MainCallbackForwarder(UseCase.UseCaseCallback<V> useCaseCallback, UseCaseExecutor useCaseExecutor) {
            this.callback = useCaseCallback;
            this.executor = useCaseExecutor;
        }
    }
}
