/*
 * Turns a menu-root result into a single-menu result. On success it searches the whole tree for
 * menuId and passes the match on. If nothing matches, it shows the stored message through the
 * manager's local source and reports an error. Load errors are passed straight through.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.menu.Menu;
import co.lorbemex.android.clean.entity.menu.MenuRoot;

public final class MenuFindCallback implements Callback<MenuRoot> {

	public final MenuManager manager;
	public final Callback callback;
	public final String message;
	public final int menuId;

	public MenuFindCallback(MenuManager manager, int menuId, Callback callback, String message) {
		this.manager = manager;
		this.menuId = menuId;
		this.callback = callback;
		this.message = message;
	}

	@Override
	public final void onSuccess(@NonNull MenuRoot root) {
		int menuId = this.menuId;
		Menu menu = manager.findMenuById(root.getMenus(), menuId);
		if (menu != null) {
			callback.onSuccess(menu);
		} else {
			manager.localSource.showMessage(message);
			callback.onError();
		}
	}

	@Override
	public final void onError() {
		callback.onError();
	}
}
