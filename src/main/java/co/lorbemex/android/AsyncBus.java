/*
 * Declares how to run a Runnable and how to register use-case response callbacks, either for a
 * given event value or for all of them.
 */
package co.lorbemex.android;

public interface AsyncBus {
    void execute(Runnable runnable);
    <V extends UseCase.ResponseValues> void subscribe(V event, UseCase.UseCaseCallback<V> handler);
    <V extends UseCase.ResponseValues> void subscribeToAll(UseCase.UseCaseCallback<V> handler);
}
