/*
 * Passes a loaded menu root and errors straight to a wrapped callback, casting the result to
 * MenuRoot, so any other result type throws ClassCastException.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.menu.MenuRoot;

public final class MenuCallback implements Callback {
  public final Callback callback;

  public MenuCallback(Callback callback) {
    this.callback = callback;
  }

  @Override
  public final void onSuccess(@NonNull Object rootMenu) {
    this.callback.onSuccess((MenuRoot) rootMenu);
  }

  @Override
  public final void onError() {
    this.callback.onError();
  }
}
