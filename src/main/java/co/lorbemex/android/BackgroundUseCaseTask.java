/*
 * Wraps a use case as a Runnable. The executor posts it to the background bus, and running it
 * calls execute with the use case's stored request values.
 */
package co.lorbemex.android;

public final class BackgroundUseCaseTask implements Runnable {
    public final UseCase useCase;

    @Override
    public final void run() {
        UseCase useCase = this.useCase;
        useCase.execute(useCase.requestValues);
    }

    public BackgroundUseCaseTask(UseCase useCase) {
        this.useCase = useCase;
    }
}
