/*
 * Runnable that the two-argument execute posts to the main bus. Running it calls the use case's
 * execute with its stored request values.
 */
package co.lorbemex.android;

public final class UseCaseTask implements Runnable {
    public final UseCase useCase;

    @Override
    public final void run() {
        UseCase useCase = this.useCase;
        useCase.execute(useCase.requestValues);
    }

    public UseCaseTask(UseCase useCase) {
        this.useCase = useCase;
    }
}
