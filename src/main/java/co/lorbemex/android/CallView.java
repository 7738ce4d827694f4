/*
 * Commands a call screen must carry out, from enabling input and send and showing messages, errors
 * and connection states, to speaker, mute, location, metadata, alerts and survey start, plus two
 * queries for whether the screen is active or attached.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import java.util.HashMap;

public interface CallView extends BaseView {

  void showCount(int size);

  void hideKeyboard();

  void setSendEnabled(boolean enabled);

  void setInputEnabled(boolean enabled);

  void showMessage(@NonNull String message);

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

  void showMetadata(HashMap<String, Object> metadata);

  void showLocation(double lat, double lng, int accuracy);

  void showPlaceholder();

  void hideContent();

  /**
   * An alert to leave the form (isDismiss), that the email was sent, or else that sending failed.
   */
  void showAlert(boolean isDismiss, boolean isEmailSent);

  void startSurvey();

  void showMessageWarning();

  boolean isViewAttached();

  /**
   * Data about the email click arrives as a map of names to values.
   */
  void notifyEmailClicked(HashMap<String, Object> eventData);

  void showComplete(@NonNull String instructionMessage);

  void onUserInfoLoaded();
}
