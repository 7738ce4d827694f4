/*
 * Checks whether a service class is running by scanning the services the system ActivityManager
 * reports and matching on the fully qualified class name.
 */
package co.lorbemex.android;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;

import androidx.annotation.NonNull;

public final class ServiceUtils {

    private ServiceUtils() {
    }

    /**
     * Whether a service of this class is running in the app's own process.
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(@NonNull Context context, @NonNull Class<? extends Service> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an activity manager the answer is false, not an error.
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for as many entries as the system will return.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
