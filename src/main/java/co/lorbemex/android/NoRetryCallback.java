/*
 * Callback used for the retry: success stores only the channel's action-tracking flag, and a
 * failure is ignored, so no further retry follows.
 */
package co.lorbemex.android;

public final class NoRetryCallback implements UseCase.UseCaseCallback {
  public final DeflectedEventManager presenter;

  public NoRetryCallback(DeflectedEventManager presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onSuccess(Object resultHolder) {
    DeflectedEventManager.setChannelState(this.presenter,
        ((StateChangeHandler.ResultHolder) resultHolder).channel.isActionTrackingEnabled());
  }

  @Override
  public final void onError() {
  }
}
