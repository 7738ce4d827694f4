/*
 * Bridges a Callback to the chat event use case's own callback. Any success is reported as an
 * empty response, and an error is forwarded unchanged.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class DialogResultCallback implements Callback {
    public final ChatEventUseCase useCase;

    @Override
    public final void onSuccess(@NonNull Object obj) {
        String result = (String) obj;
        this.useCase.useCaseCallback.onSuccess(new ChatEventUseCase.EmptyResponse());
    }

    @Override
    public final void onError() {
        this.useCase.useCaseCallback.onError();
    }

    public DialogResultCallback(ChatEventUseCase useCase) {
        this.useCase = useCase;
    }
}
