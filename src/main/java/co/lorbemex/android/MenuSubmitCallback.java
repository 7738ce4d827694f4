/*
 * Shows a menu title on the presenter's view once the title lookup finishes, but only while the
 * view is active.
 */
package co.lorbemex.android;

import co.lorbemex.android.clean.entity.menu.Menu;

public final class MenuSubmitCallback implements UseCase.UseCaseCallback<MenuTitleUseCase.MenuTitleResponse> {
    public final MenuScreenPresenter owner;
    public final String menuKey;
    public final String menuName;
    public final Menu menu;

    public MenuSubmitCallback(MenuScreenPresenter callManager, String menuKey, String menuName,
                              Menu menu) {
        owner = callManager;
        this.menuKey = menuKey;
        this.menuName = menuName;
        this.menu = menu;
    }

    /**
     * On success the title comes from the response.
     */
    @Override
    public void onSuccess(MenuTitleUseCase.MenuTitleResponse response) {
        final boolean active = owner.view.isActive();
        if (active) {
            owner.view.showMenuTitle(menuKey, response.title, menuName);
        }
    }

    /**
     * On error the menu's own title is shown, so a title still appears when the lookup fails.
     */
    @Override
    public void onError() {
        final boolean active = owner.view.isActive();
        if (active) {
            owner.view.showMenuTitle(menuKey, menu.getTitle(), menuName);
        }
    }
}
