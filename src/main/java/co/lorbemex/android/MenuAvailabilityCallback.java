/*
 * Tells the EmailPresenter whether email is available, based on a menus response. Email is
 * available only when the response is the root and its first menu has email enabled.
 */
package co.lorbemex.android;

import co.lorbemex.android.clean.entity.menu.Menu;

public final class MenuAvailabilityCallback implements UseCase.UseCaseCallback<MenusUseCase.MenuResponse2> {
    public final EmailPresenter owner;

    /**
     * An empty menu array or a non-root response gives false.
     */
    @Override
    public void onSuccess(MenusUseCase.MenuResponse2 response2) {
        boolean emailSupported = false;
        if (response2.isRoot) {
            final Menu[] menus = response2.menus;
            // Only the first menu is checked.
            if (menus.length > 0 && menus[0].isEmailEnabled()) {
                emailSupported = true;
            }
        }
        EmailPresenter.updateEmailAvailability(owner, emailSupported);
    }

    /**
     * Errors leave the presenter's email availability unchanged.
     */
    @Override
    public void onError() {
        // no-op
    }

    public MenuAvailabilityCallback(EmailPresenter emailPresenter) {
        owner = emailPresenter;
    }
}
