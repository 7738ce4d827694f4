/*
 * On success, copies the channel's action-tracking and email-enhancement flags into the manager.
 * On error, it reruns the state-change handler with Flags(true) and a NoRetryCallback, so a second
 * failure ends there.
 */
package co.lorbemex.android;

public final class InitCallback implements UseCase.UseCaseCallback {
  public final DeflectedEventManager presenter;

  public InitCallback(DeflectedEventManager presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onSuccess(Object resultHolder) {
    StateChangeHandler.ResultHolder response = (StateChangeHandler.ResultHolder) resultHolder;
    DeflectedEventManager.setChannelState(this.presenter, response.channel.isActionTrackingEnabled());
    DeflectedEventManager.setTargetState(this.presenter, response.channel.isEmailEnhancementEnabled());
  }

  @Override
  public final void onError() {
    DeflectedEventManager presenter = this.presenter;
    presenter.useCaseHandler.execute(presenter.stateChangeHandler,
        new StateChangeHandler.Flags(true),
        new NoRetryCallback(presenter));
  }
}
