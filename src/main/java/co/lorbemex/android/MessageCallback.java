package co.lorbemex.android;

/**
 * When the result string arrives, loads the menus for the request's key and hands them to a
 * MenuListCallback.
 */
public final class MessageCallback implements LanguageManager.Callback {
  public final MenuTitleUseCase presenter;
  public final MenuTitleUseCase.MenuTitleRequest request;

  public MessageCallback(MenuTitleUseCase presenter, MenuTitleUseCase.MenuTitleRequest request) {
    this.presenter = presenter;
    this.request = request;
  }

  @Override
  public final void onResult(String result) {
    MenuTitleUseCase presenter = this.presenter;
    MenuTitleUseCase.MenuTitleRequest request = this.request;
    MenuDataSource menuDataSource = presenter.menuDataSource;
    String menuKey = request.menuKey;
    MenuListCallback callback = new MenuListCallback(presenter, request);
    // The data source is cast to MenuRepository, so any other MenuDataSource implementation throws
    // ClassCastException here.
    MenuRepository repository = (MenuRepository) menuDataSource;
    // Cached menus are read locally. Otherwise they are fetched remotely, and the same callback is
    // wrapped together with the result and key.
    if (repository.cached) {
      repository.getCachedMenus(result, menuKey, callback);
    } else {
      repository.remoteDataSource.getMenus(result, menuKey,
          new RemoteMenuCallback(repository, callback, result, menuKey));
    }
  }
}
