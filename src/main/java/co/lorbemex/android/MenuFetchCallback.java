package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.menu.Menu;

public final class MenuFetchCallback implements Callback<Menu> {

	public final GetMenu.RequestValues callbacks;
	public final GetMenu presenter;

	public MenuFetchCallback(GetMenu presenter, GetMenu.RequestValues callbacks) {
		this.presenter = presenter;
		this.callbacks = callbacks;
	}

	@Override
	public final void onSuccess(@NonNull Menu menu) {
		// Children are filtered when the request asks and written back into the same menu before it
		// is passed on. MenuFilter2 is the only filter (menu version 2).
		if (callbacks.filtered) {
			MenuFilter filter = new MenuFilter2();
			menu.setChildren(filter.filter(menu.getChildren()));
		}
		presenter.callback.onSuccess(new GetMenu.ResponseValue(menu));
	}

	@Override
	public final void onError() {
		presenter.callback.onError();
	}
}
