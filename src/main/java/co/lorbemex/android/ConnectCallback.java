/*
 * Adapts the reply to a company request for StateChangeHandler. On success it casts the result to
 * Company and passes it, wrapped in a ResultHolder, to the handler's use-case callback. Errors are
 * passed on unchanged. The result must be a Company, or the cast throws ClassCastException.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class ConnectCallback implements Callback {
    public final StateChangeHandler owner;

    public ConnectCallback(StateChangeHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(@NonNull Object result) {
        Company company = (Company) result;
        owner.useCaseCallback.onSuccess(new StateChangeHandler.ResultHolder(company));
    }

    @Override
    public final void onError() {
        owner.useCaseCallback.onError();
    }
}
