/*
 * Static helpers that act on one activity: set its status bar color, finish it and remove its
 * task, or let its window show over the lock screen and turn the screen on.
 */
package co.lorbemex.android;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public final class ActivityUtils {

  public static void setStatusBarColor2(@NonNull Activity activity, int color) {
    activity.getWindow().setStatusBarColor(color);
  }

  public static void finishAndRemoveTask(@NonNull Activity activity) {
    activity.finishAndRemoveTask();
  }

  public static void showOverLockScreen(@NonNull Activity activity) {
    activity.getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
    // The window flags are added on every version, and from API 27 the activity methods for the
    // same behaviour are also called, so both paths are enabled.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      activity.setShowWhenLocked(true);
      activity.setTurnScreenOn(true);
    }
  }
}
