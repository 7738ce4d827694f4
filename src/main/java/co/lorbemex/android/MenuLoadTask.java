package co.lorbemex.android;

import java.util.Locale;

/**
 * Loads the menu last selected under the request's key (the menu cache remembers its id) and hands
 * it to the controller's callback through MenuLoadCallback.
 */
public final class MenuLoadTask implements Runnable {

    public final MenuController owner;
    public final MenuController.MenuRequest request;

    public MenuLoadTask(MenuController owner, MenuController.MenuRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void run() {
        MenuManager repository = owner.menuRepository;
        int selectedMenuId = repository.localSource.countItems(request.menuId);
        repository.fetchMenuById(selectedMenuId, Locale.getDefault().getLanguage(), request.menuId,
                new MenuLoadCallback(owner));
    }
}
