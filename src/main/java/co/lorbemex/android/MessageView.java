/*
 * Commands for a message screen: loading, subtitle, success, empty, error, retry and keyboard
 * hiding.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public interface MessageView extends BaseView {

  void showLoading();

  void showSubtitle(@NonNull String text);

  void showSuccess();

  void showEmpty();

  void showErrorState();

  void showRetryButton();

  void hideKeyboard();
}
