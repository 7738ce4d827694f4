/*
 * Passes a menu repository result to the MenuController's use case callback, wrapping a successful
 * Menu in a MenuLoadedResult.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.menu.Menu;

public final class MenuLoadCallback implements Callback<Menu> {

    public final MenuController owner;

    public MenuLoadCallback(MenuController menuController) {
        owner = menuController;
    }

    /**
     * The callback is read from the owner when the result arrives.
     */
    @Override
    public final void onSuccess(@NonNull Menu menu) {
        owner.useCaseCallback.onSuccess(new MenuController.MenuLoadedResult(menu));
    }

    /**
     * Errors pass through with no detail.
     */
    @Override
    public final void onError() {
        owner.useCaseCallback.onError();
    }
}
