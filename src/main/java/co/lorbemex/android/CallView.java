package co.lorbemex.android;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Screen contract driven by a presenter. Every method is a void display command except
 * isScreenActive, the only query.
 */
public interface CallView extends BaseView {

  void hideLoading();

  void showCount(int size);

  void hideKeyboard();

  void setSendEnabled(boolean enabled);

  void showProgress();

  void setInputEnabled(boolean enabled);

  /**
   * Visibility and enabled state are always set together, so a caller must pass an enabled flag
   * even when hiding.
   */
  void setControlsVisible(boolean isVisible, boolean isEnabled);

  void showMessage(@NonNull String message);

  void showTitle(@NonNull String title);

  void showDone();

  void showError();

  void showRetry();

  void showChatEnded();

  void showReconnecting();

  void showToast(@NonNull String text);

  void setSpeakerOn(boolean speakerOn);

  void setMuted(boolean muted);

  void finish();

  boolean isScreenActive();

  void showCustomData(HashMap<String, Object> data);

  void showMetadata(HashMap<String, Object> metadata);

  void showLocation(double lat, double lng, int accuracy);

  void showPlaceholder();

  void hideContent();
}
