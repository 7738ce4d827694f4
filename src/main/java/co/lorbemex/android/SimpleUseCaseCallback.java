/*
 * No-op use-case callback; extend it and override only the outcome that matters.
 */
package co.lorbemex.android;

public class SimpleUseCaseCallback<R> implements UseCase.UseCaseCallback<R> {
    public SimpleUseCaseCallback() {

    }

    @Override
    public void onSuccess(R result) {

    }

    @Override
    public void onError() {

    }
}
