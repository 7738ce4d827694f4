/*
 * Loads a menu list and filters it before reporting. execute hands a MenusFetchTask to the
 * executor's loadLanguage. menuCallback filters the menus of a MenuRoot with a MenuFilter2, passes
 * a MenuResponse2 to useCaseCallback, and forwards errors unchanged.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.menu.Menu;
import co.lorbemex.android.clean.entity.menu.MenuRoot;

public final class MenusUseCase extends UseCase<MenusUseCase.MenuParams, MenusUseCase.MenuResponse2> {

    public final MenuManager repository;
    public final LanguageManager executor;

    public MenusUseCase(@NonNull MenuManager repository, @NonNull LanguageManager executor) {
        this.repository = repository;
        this.executor = executor;
    }

    @Override
    public final void execute(final MenuParams requestValues) {
        executor.loadLanguage(new MenusFetchTask(this, requestValues));
    }

    public Callback menuCallback = new Callback<MenuRoot>() {
        @Override
        public void onSuccess(@NonNull MenuRoot menuRoot) {
            MenuFilter filter = new MenuFilter2();
            Menu[] filteredMenus;
            // For a root, only the children of the first menu are filtered, and they are set back
            // on that menu; the top-level array itself is returned unfiltered. An empty root array
            // skips filtering and yields an empty result.
            if (menuRoot.isRoot()) {
                if (menuRoot.getMenus().length > 0) {
                    Menu root = menuRoot.getMenus()[0];
                    Menu[] children = root.getChildren();
                    filteredMenus = filter.filter(children);
                    root.setChildren(filteredMenus);
                }
                filteredMenus = menuRoot.getMenus();
            } else {
                // Without a root, the whole top-level array goes through the filter.
                Menu[] rawMenus = menuRoot.getMenus();
                filteredMenus = filter.filter(rawMenus);
            }

            MenuResponse2 response = new MenuResponse2(filteredMenus, menuRoot.isRoot());
            useCaseCallback.onSuccess(response);
        }

        @Override
        public void onError() {
            useCaseCallback.onError();
        }
    };

    public static final class MenuParams implements UseCase.RequestValues {
        public final boolean withParent;
        public final String menuId;
        public final int menuVersion;
        public final boolean isDefault;

        public MenuParams(boolean withParent, String menuId, boolean isDefault) {
            this.withParent = withParent;
            this.menuId = menuId;
            // menuVersion is fixed at 2 for every instance; no constructor argument changes it.
            this.menuVersion = 2;
            this.isDefault = isDefault;
        }

        /**
         * A top-level request sets withParent false and isDefault true, and ofSubMenu sets the
         * opposite pair.
         */
        public static MenuParams ofMenu(final String menuId) {
            return new MenuParams(false, menuId, true);
        }

        public static MenuParams ofSubMenu(final String menuId) {
            return new MenuParams(true, menuId, false);
        }
    }

    public static final class MenuResponse2 implements UseCase.ResponseValues {

        @NonNull
        public final Menu[] menus;

        public final boolean isRoot;

        public MenuResponse2(@NonNull Menu[] menus, boolean isRoot) {
            this.menus = menus;
            this.isRoot = isRoot;
        }
    }
}
