/*
 * Adapts a company fetch to the state-change handler's use-case callback: a success is wrapped in
 * a ResultHolder, and an error is passed through unchanged.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class StateChangeCallback implements Callback {
    public final StateChangeHandler handler;

    public StateChangeCallback(StateChangeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(@NonNull Object response) {
        Company company = (Company) response;
        handler.useCaseCallback.onSuccess(new StateChangeHandler.ResultHolder(company));
    }

    @Override
    public void onError() {
        handler.useCaseCallback.onError();
    }
}
