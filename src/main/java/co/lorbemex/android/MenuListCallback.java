/*
 * When the menu root loads, passes findMenuPath's result for the request's menu id to
 * deliverMenuTitle. On error it delivers null, so the use case hears back either way.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.menu.MenuRoot;

public final class MenuListCallback implements Callback {
  public final MenuTitleUseCase presenter;
  public final MenuTitleUseCase.MenuTitleRequest request;

  public MenuListCallback(MenuTitleUseCase presenter, MenuTitleUseCase.MenuTitleRequest request) {
    this.presenter = presenter;
    this.request = request;
  }

  @Override
  public final void onSuccess(@NonNull Object root) {
    MenuRoot menuRoot = (MenuRoot) root;
    MenuTitleUseCase.deliverMenuTitle(this.presenter, this.presenter.findMenuPath(menuRoot.getMenus(), this.request.menuId));
  }

  @Override
  public final void onError() {
    MenuTitleUseCase.deliverMenuTitle(this.presenter, null);
  }
}
