/*
 * Use case that loads one menu by id on an executor. execute wraps the request in a MenuLoadTask
 * and submits it to the AppExecutors. MenuLoadCallback then delivers the loaded Menu as a
 * MenuLoadedResult to the use case callback.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.menu.Menu;

/**
 * Use case that loads a menu by its id
 */
public final class MenuController extends UseCase<MenuController.MenuRequest, MenuController.MenuLoadedResult> {

    public final MenuManager menuRepository;
    public final AppExecutors executor;

    public MenuController(@NonNull MenuManager menuRepository, @NonNull AppExecutors executor) {
        this.menuRepository = menuRepository;
        this.executor = executor;
    }

    /**
     * Returns at once; the result arrives later through the use case callback.
     */
    @Override
    public final void execute(MenuRequest request) {
        // The task receives this controller so that its callback can reach the use case callback.
        executor.execute(new MenuLoadTask(this, request));
    }

    /**
     * Carries the id of the menu to load.
     */
    public static final class MenuRequest implements UseCase.RequestValues {
        public final String menuId;

        public MenuRequest(String menuId) {
            this.menuId = menuId;
        }
    }

    /**
     * Carries the loaded menu.
     */
    public static final class MenuLoadedResult implements UseCase.ResponseValues {
        public final Menu menu;

        public MenuLoadedResult(Menu menu) {
            this.menu = menu;
        }
    }
}
