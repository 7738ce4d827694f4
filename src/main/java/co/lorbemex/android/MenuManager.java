/*
 * Menu data source that loads the menu root from a remote MenuApi, hands each loaded root to a
 * local MenuApi, and can find one menu by id in that tree. fetchMenuById wraps its callback in
 * MenuFindCallback, which takes the root from fetchMenuRoot and searches it with findMenuById.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.clean.entity.menu.Menu;
import co.lorbemex.android.clean.entity.menu.MenuRoot;

import java.lang.ref.WeakReference;

public final class MenuManager implements MenuDataSource {

	public static WeakReference<MenuManager> instance;

	@NonNull
	public final MenuApi localSource;

	@NonNull
	public final MenuApi remoteSource;

	/**
	 * Starts true and becomes false after the first successful remote load.
	 */
	public boolean firstLoad = true;

	public MenuManager(@NonNull MenuApi localSource, @NonNull MenuApi remoteSource) {
		this.localSource = localSource;
		this.remoteSource = remoteSource;
	}

	// Depth-first search through the menu tree
	@Nullable
	public final Menu findMenuById(Menu[] subMenus, int menuId) {
		// A null or empty array ends a branch. Each parent is checked before its children; for
		// example, asking for id 5 in a root holding id 1 with child id 5 checks 1, descends, and
		// returns the child.
		if (subMenus == null || subMenus.length == 0) return null;
		
		for (Menu subMenu : subMenus) {
			if (subMenu.getId() == menuId) {
				return subMenu;
			}
			Menu menu = findMenuById(subMenu.getChildren(), menuId);
			if (menu != null) return menu;
		}
		return null;
	}

	public final void fetchMenuById(int menuId, @NonNull String language, @Nullable String icon, @NonNull Callback<Menu> callback) {
		// The icon argument also becomes MenuFindCallback's message, which is shown when the id is
		// not found.
		fetchMenuRoot(language, icon, new MenuFindCallback(this, menuId, callback, icon));
	}

	public final void fetchMenuRoot(@NonNull String language, @Nullable String icon, @NonNull Callback<MenuRoot> callback) {
		remoteSource.loadMenu(language, icon, new Callback<MenuRoot>() {

			@Override
			public final void onSuccess(@NonNull MenuRoot root) {
				// localSource receives each loaded root before the caller's callback runs.
				firstLoad = false;
				localSource.showMenu(language, root, icon);
				callback.onSuccess(root);
			}

			@Override
			public final void onError() {
				callback.onError();
			}
		});
	}

}
