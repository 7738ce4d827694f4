package co.lorbemex.android;

import co.lorbemex.android.clean.entity.menu.Menu;

public final class MenuKeyMenusCallback implements UseCase.UseCaseCallback {

    public final MenuPresenter presenter;

    public MenuKeyMenusCallback(MenuPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Expects a MenusUseCase.MenuResponse2 holding at least one menu. Only the first menu is
     * inspected: if it carries a channel, the channel is selected directly.
     */
    @Override
    public final void onSuccess(Object o) {
        MenusUseCase.MenuResponse2 menuResponse = (MenusUseCase.MenuResponse2) o;
        Menu selectedMenu = menuResponse.menus[0];
        if (selectedMenu.getChannel() != null) {
            presenter.selectChannel(selectedMenu, selectedMenu.getChannel());
        } else {
            presenter.showMenus(menuResponse);
        }
    }

    @Override
    public final void onError() {
        // The error is shown only while the view is active.
        if (presenter.view.isActive()) {
            presenter.view.showReconnecting();
        }
    }
}
