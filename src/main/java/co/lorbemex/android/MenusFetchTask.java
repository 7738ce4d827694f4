package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.menu.MenuRoot;

/**
 * Loads the menus for the language the LanguageManager settles on and hands them to the use
 * case's menuCallback.
 */
public final class MenusFetchTask implements LanguageManager.LanguageListener {
    public final MenusUseCase useCase;
    public final MenusUseCase.MenuParams params;

    public MenusFetchTask(MenusUseCase useCase, MenusUseCase.MenuParams params) {
        this.useCase = useCase;
        this.params = params;
    }

    @Override
    public final void onLanguageSelected(String language) {
        MenuManager repository = useCase.repository;
        // Once a remote load has succeeded the menus are read locally, and remotely on a cache miss,
        // as while that load is still storing them.
        if (!repository.firstLoad) {
            repository.localSource.loadMenu(language, params.menuId, new Callback<MenuRoot>() {
                @Override
                public void onSuccess(@NonNull MenuRoot menuRoot) {
                    useCase.menuCallback.onSuccess(menuRoot);
                }

                @Override
                public void onError() {
                    repository.fetchMenuRoot(language, params.menuId, useCase.menuCallback);
                }
            });
        } else {
            repository.fetchMenuRoot(language, params.menuId, useCase.menuCallback);
        }
    }
}
