package co.lorbemex.android;

/**
 * When the result string arrives, loads the menus for the request's key and hands them to a
 * MenuListCallback.
 */
public final class MessageCallback implements LanguageManager.LanguageListener {
  public final MenuTitleUseCase presenter;
  public final MenuTitleUseCase.MenuTitleRequest request;

  public MessageCallback(MenuTitleUseCase presenter, MenuTitleUseCase.MenuTitleRequest request) {
    this.presenter = presenter;
    this.request = request;
  }

  @Override
  public final void onLanguageSelected(String result) {
    MenuTitleUseCase presenter = this.presenter;
    MenuTitleUseCase.MenuTitleRequest request = this.request;
    MenuManager repository = presenter.menuRepository;
    String menuKey = request.locale;
    MenuListCallback callback = new MenuListCallback(presenter, request);
    // Once a remote load has succeeded the menus are read locally. Otherwise they are fetched
    // remotely, and the repository stores them locally before the callback hears of them.
    if (!repository.firstLoad) {
      repository.localSource.loadMenu(result, menuKey, callback);
    } else {
      repository.fetchMenuRoot(result, menuKey, callback);
    }
  }
}
