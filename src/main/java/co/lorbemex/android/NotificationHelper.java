/*
 * Posts high-priority notifications that open UjetActivity when tapped, and briefly wakes the
 * screen. The constructor keeps the application context, takes the theme's primary color for the
 * notification light and creates the alarm channel. showNotification builds on that channel and
 * posts under the caller's id. cancelNotification removes a notification by the same id.
 * createBuilder remembers whether channel-aware builders are available, so that check runs once.
 */
package co.lorbemex.android;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;

import co.lorbemex.android.activity.UjetActivity;

/**
 * Helper class for notifications.
 */
public class NotificationHelper {
    
    public final Context context;

    /**
     * Null until createBuilder's first call, which sets it to true or false.
     */
    public Boolean channelSupported;

    public int lightColor;

    public NotificationHelper(@NonNull Context context) {
        // Keeping the application context avoids holding an activity alive through this helper.
        this.context = context.getApplicationContext();

        ThemeColors themeAttributes = ServiceLocator.getThemeAttributes(context);
        this.lightColor = themeAttributes.getPrimaryColor();

        // createChannel itself returns early below Oreo, so on Nougat this call has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createChannel("ujet_alarm_channel", R.string.ujet_common_support, NotificationManager.IMPORTANCE_HIGH);
        }
    }

    public final void showNotification(int id, @NonNull String message) {
        // An empty or null message posts nothing and leaves the screen untouched.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            Logger.warning("NotificationManager is null");
            return;
        }

        Logger.debug("Display notification for [%d] [%s]", id, message);

        // Get app label
        String applicationName = AppUtils.getAppLabel(context);

        // Get icon
        int icon = context.getApplicationInfo().icon;
        // A zero icon means the app has none set, so the SDK's default drawable is used instead.
        if (icon == 0) {
            icon = R.drawable.ujet_agent_default;
        }

        Notification notification =
                createBuilder("ujet_alarm_channel")
                        .setContentTitle(applicationName)
                        .setContentText(message)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(createContentIntent(id))
                        .setSmallIcon(icon)
                        .setTicker(message)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setVibrate(new long[]{500})
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .build();

        // Posting again with the same id replaces the notification already shown under it.
        mNotificationManager.notify(id, notification);

        // Try to power on the screen
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            try {
                // ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is taken, instead of only
                // keeping an already lit screen on.
                int wakeFlags = PowerManager.ACQUIRE_CAUSES_WAKEUP;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    wakeFlags |= PowerManager.SCREEN_BRIGHT_WAKE_LOCK;
                } else {
                    //noinspection deprecation
                    wakeFlags |= PowerManager.FULL_WAKE_LOCK;
                }
                // The timeout releases the lock by itself after 15 seconds, so no release call is
                // needed.
                powerManager.newWakeLock(wakeFlags, "ujet:notification_wake")
                        .acquire(15 * 1000L /*15 seconds*/);
            } catch (IllegalArgumentException e) {
                Logger.error("Unable to create/acquire lock", e);
            }
        }
    }

    public final void cancelNotification(int id) {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.cancel(id);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public final void createChannel(String id, @StringRes int title, int importance) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            Logger.warning("Failed to get notification service");
            return;
        }

        if (nm.getNotificationChannel(id) != null) {
            // The channel already exists, no need to create it
            Logger.debug("Notification channel %s already exists", id);
            return;
        }

        // Light, vibration and sound set below only take effect at creation; an existing channel
        // is left as it is by the check above.
        NotificationChannel nc = new NotificationChannel(id, context.getString(title), importance);

        nc.enableLights(true);
        nc.setLightColor(lightColor);

        nc.enableVibration(true);
        nc.setVibrationPattern(new long[]{500});

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        nc.setSound(soundUri, audioAttributes);

        nm.createNotificationChannel(nc);
    }

    public final NotificationCompat.Builder createBuilder(String channelId) {
        if (channelSupported == null) {
            try {
                // Set to true before trying, so a successful call leaves it true; if the
                // two-argument constructor is missing, NoSuchMethodError flips it to false and the
                // one-argument builder below is used.
                channelSupported = Boolean.TRUE;
                return new NotificationCompat.Builder(context, channelId);
            } catch (NoSuchMethodError e) {
                Logger.log("Not using v4 support library 26.1.0 or above");
                channelSupported = Boolean.FALSE;
            }
        } else if (channelSupported) {
            return new NotificationCompat.Builder(context, channelId);
        }
        // Reached on a failing first call and on every later call once the flag is false.
        return new NotificationCompat.Builder(context);
    }

    /**
     * Creates a pending intent that opens {@link UjetActivity} when a notification is tapped.
     * @param notificationId A notification ID uniquely identifies each notification
     * @return pending intent
     */
    public final PendingIntent createContentIntent(int notificationId) {
        Intent intent = new Intent(context, UjetActivity.class);
        // FLAG_CANCEL_CURRENT replaces any earlier intent for this id; Android 12 and later
        // require an explicit mutability flag, so FLAG_IMMUTABLE is added there.
        int pendingIntentFlags = (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                ? PendingIntent.FLAG_CANCEL_CURRENT
                : PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // Using the notification id as the request code keeps intents for different ids apart.
        return PendingIntent.getActivity(context, notificationId, intent, pendingIntentFlags);
    }
}
