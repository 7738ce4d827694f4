/*
 * Static helpers that read the app's own package data (version name and code, string resources
 * looked up by name, manifest meta-data, label) and query or act on the device: whether a process
 * of this package is in the foreground, whether the keyguard is locked, bringing an activity
 * forward, and alerting the user by sound or vibration. Package lookups go through the
 * PackageManager, and most failures turn into a fallback value such as "Unknown Version",
 * "Unknown" or null instead of an exception.
 */
package co.lorbemex.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class AppUtils {
    @NonNull
    public static String getVersionInfo(Context context) {
        // Returns the version name followed by the version code in parentheses: name 2.3.1 and
        // code 57 give "2.3.1 (57)". From API 28 (P) the long version code is read; older releases
        // use the int versionCode field.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return getVersionName(context) + " (" + context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).getLongVersionCode() + ")";
            }
            return getVersionName(context) + " (" + context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionCode + ")";
        } catch (Exception unused) {
            // Any failure in either lookup, including a missing package, gives this fixed string
            // rather than an exception.
            return "Unknown Version";
        }
    }

    @Nullable
    public static String getStringResourceByName(Context context, String str) {
        // getIdentifier returns 0 when this package has no string resource with that name, and
        // that case is mapped to null.
        int identifier = context.getResources().getIdentifier(str, "string", context.getPackageName());
        if (identifier == 0) {
            return null;
        }
        return context.getString(identifier);
    }

    @NonNull
    public static String getVersionName(Context context) {
        try {
            return context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionName;
        } catch (Exception unused) {
            return "Unknown Version";
        }
    }

    @Nullable
    public static String getMetaDataString(Context context, String str) {
        try {
            // Without the GET_META_DATA flag metaData is not filled in.
            ApplicationInfo applicationInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, and Bundle.getString gives
            // null for a missing key or a non-string value, so all three cases end in null.
            if (applicationInfo != null && applicationInfo.metaData != null) {
                return applicationInfo.metaData.getString(str);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warning(e, "%s not found", str);
        } catch (NullPointerException e2) {
            Logger.warning(e2, "%s not found", str);
        }
        return null;
    }

    public static String getAppLabel(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            // A lookup failure leaves applicationInfo null, so the label falls back to "Unknown".
            applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException unused) {
        }
        return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "Unknown");
    }

    public static boolean isAppInForeground(Context context) {
        // "activity" is the Context.ACTIVITY_SERVICE name; a missing service or process list means
        // the app is not reported as foreground.
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService("activity");
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND. Such a process counts only if
            // its package list contains this app's package name, and the first match returns true.
            if (runningAppProcessInfo.importance == 100) {
                for (String str : runningAppProcessInfo.pkgList) {
                    if (str.equals(context.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Brings the activity's screen back in front of the app's others.
     */
    public static void bringToFront(@NonNull Activity activity) {
        // REORDER_TO_FRONT moves an existing instance of this activity class to the top of its
        // task instead of creating a new one; NEW_TASK is added alongside it.
        activity.startActivity(new Intent(activity, activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean isDeviceLocked(Context context) {
        // "keyguard" is Context.KEYGUARD_SERVICE; the result is true while the lock screen is
        // showing.
        return ((KeyguardManager) context.getSystemService("keyguard")).isKeyguardLocked();
    }

    public static void alertUser(@NonNull Context context) {
        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService("audio");
        if (audioManager == null) {
            return;
        }
        // Ringer mode 1 is RINGER_MODE_VIBRATE and 2 is RINGER_MODE_NORMAL. Vibrate mode falls
        // through to the vibrator below, normal mode plays a sound, and silent or any other mode
        // returns without alerting.
        int ringerMode = audioManager.getRingerMode();
        if (ringerMode != 1) {
            if (ringerMode != 2) {
                return;
            }
            try {
                // Type 2 is RingtoneManager.TYPE_NOTIFICATION, so the default notification sound
                // plays. Any failure getting or playing it is printed and swallowed.
                Uri defaultUri = RingtoneManager.getDefaultUri(2);
                RingtoneManager.getRingtone(context.getApplicationContext(), defaultUri).play();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService("vibrator");
        if (vibrator != null) {
            // One 500 millisecond vibration.
            vibrator.vibrate(500L);
        }
    }
}
