/*
 * Runnable that the callback-taking execute overload posts to the main bus. Running it calls the
 * use case's execute with its stored request values.
 */
package co.lorbemex.android;

public final class CallbackUseCaseTask implements Runnable {
    public final UseCase useCase;

    @Override
    public final void run() {
        UseCase useCase = this.useCase;
        useCase.execute(useCase.requestValues);
    }

    public CallbackUseCaseTask(UseCase useCase) {
        this.useCase = useCase;
    }
}
