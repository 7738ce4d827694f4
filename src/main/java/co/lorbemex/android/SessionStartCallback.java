/*
 * Forwards the channels of a loaded menu to the MenuPresenter. On error it clears the presenter's
 * fetchingMenu flag.
 */
package co.lorbemex.android;

public final class SessionStartCallback implements UseCase.UseCaseCallback<MenuController.MenuLoadedResult> {
    public final MenuPresenter owner;

    /**
     * response.menu must be non-null, because its channels are read directly.
     */
    @Override
    public void onSuccess(MenuController.MenuLoadedResult response) {
        owner.onSessionStart(response.menu.getChannels());
    }

    /**
     * Clearing fetchingMenu lets the presenter fetch again after a failure.
     */
    @Override
    public void onError() {
        owner.fetchingMenu = false;
    }

    public SessionStartCallback(MenuPresenter callManager) {
        owner = callManager;
    }
}
