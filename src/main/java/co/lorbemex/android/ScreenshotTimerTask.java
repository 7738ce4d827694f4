package co.lorbemex.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import co.lorbemex.android.internal.UjetInternal;

import java.util.TimerTask;

/**
 * Runs once the SDK screen has closed for a screenshot: shows the screenshot preview over the
 * app's last activity, which the preview then captures.
 */
public final class ScreenshotTimerTask extends TimerTask {

    @Override
    public final void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity activity = UjetInternal.getLastActivity();
                if (activity instanceof FragmentActivity && !activity.isFinishing()) {
                    FragmentNavigator.showDialogFragment(((FragmentActivity) activity).getSupportFragmentManager(),
                            SmartActionType.SCREENSHOT_PREVIEW, ChannelKind.ChannelNone);
                } else {
                    Logger.warning("No activity to show the screenshot preview on");
                }
            }
        });
    }
}
