/*
 * Maps the activity display's current rotation constant to degrees, for callers that need a
 * number.
 */
package co.lorbemex.android;

import android.app.Activity;
import android.view.Surface;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * The rotation of the activity's display in degrees: 0, 90, 180 or 270.
     */
    public static int getRotation(Activity activity) {
        // ROTATION_0, and any value not listed here, falls to the default and gives 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
