/*
 * Passes a submit result to the SubmitTask's callback; on success the returned string is replaced
 * by an empty ResponseValue, and errors are passed through.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class SubmitCallback implements Callback<String> {

	public final SubmitTask handler;

	public SubmitCallback(SubmitTask handler) {
		this.handler = handler;
	}

	@Override
	public final void onSuccess(@NonNull String content) {
		handler.callback.onSuccess(new SubmitTask.ResponseValue());
	}

	@Override
	public final void onError() {
		handler.callback.onError();
	}
}
