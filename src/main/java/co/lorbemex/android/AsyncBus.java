package co.lorbemex.android;

/**
 * Runs work and delivers use-case results to handlers, per event or for all.
 */
public interface AsyncBus {
    void execute(Runnable runnable);
    <V extends UseCase2.ResponseValues> void subscribe(V event, UseCase2.UseCaseCallback<V> handler);
    <V extends UseCase2.ResponseValues> void subscribeToAll(UseCase2.UseCaseCallback<V> handler);
}
