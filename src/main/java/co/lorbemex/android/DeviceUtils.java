/*
 * Static device helpers with no shared state: camera capability checks, flash-mode lists from the
 * older Camera API and from camera2 characteristics, building a timestamped file path,
 * minute-second formatting, and two color calculations. Both flash methods return null when flash
 * cannot be used. Otherwise they return a list of codes, where 0 is off, 1 is on and 2 is auto.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DeviceUtils {

    /**
     * @return true when there is at least one camera and none of them reports the legacy hardware level
     */
    public static boolean hasCamera(Context context, boolean isFront) {
        if (context == null) {
            return false;
        }

        // isFront only drives these two manufacturer checks, which run before any camera query.
        // The loop below checks every camera id whatever its facing.
        if (isFront && "samsung".equals(Build.MANUFACTURER.toLowerCase())) {
            return false;
        }

        if (!isFront && "huawei".equals(Build.MANUFACTURER.toLowerCase())) {
            return false;
        }

        try {
            CameraManager cameraManager =
                    (CameraManager) context.getApplicationContext()
                            .getSystemService(Context.CAMERA_SERVICE);

            String[] cameraIds = cameraManager.getCameraIdList();
            if (cameraIds.length == 0) {
                return false;
            }

            for (String cameraId : cameraIds) {
                // A null or blank id, or any camera at the legacy hardware level, makes the whole
                // result false.
                if (cameraId == null || cameraId.trim().isEmpty() ||
                        cameraManager.getCameraCharacteristics(cameraId)
                                .get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
                                == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    return false;
                }
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    @ColorInt
    public static int darken(@ColorInt int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales brightness by 0.8 and keeps hue and saturation; for example, a value of 1.0
        // becomes 0.8.
        hsv[2] *= 0.8f; // value component
        return Color.HSVToColor(hsv);
    }

    public static File createTimestampedFile(@NonNull Context context, @Nullable String storageDir,
                                      String prefix, String suffix) {

        // Precise to the second, so two calls in the same second with the same prefix and suffix
        // give the same path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            .format(new Date());
        // Falls back to the app cache directory. The result of mkdirs is ignored, and only a path
        // is returned; no file is created.
        File file = new File(storageDir != null ? storageDir : context.getCacheDir().getAbsolutePath());
        file.mkdirs();
        return new File(file, prefix + timeStamp + suffix);
    }

    /**
     * For example, 125000 ms gives minutes 2 and seconds 125 - 120 = 5, so the result is "02:05".
     * Minutes are not capped, so 6000000 ms gives "100:00".
     */
    public static String formatTime(long duration) {
        return String.format(
                Locale.getDefault(),
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }

    @SuppressWarnings("deprecation")
    public static List<Integer> getFlashModes(Context context, Camera.Parameters params) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return null;
        }

        // Returns null when there is no supported list, or when "off" is the only mode.
        List<String> flashModes = params.getSupportedFlashModes();
        if (flashModes == null || (flashModes.size() == 1 && flashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF))) {
            return null;
        }

        // Maps to 0 = off, 1 = on, 2 = auto
        ArrayList<Integer> modes = new ArrayList<>();
        // Keeps the order of first appearance and skips duplicates and any other mode name; for
        // example, [auto, off, torch, on] gives [2, 0, 1].
        for (String flashMode : flashModes) {
            switch (flashMode) {
                case Camera.Parameters.FLASH_MODE_ON:
                    if (!modes.contains(1))
                        modes.add(1);
                    break;
                case Camera.Parameters.FLASH_MODE_OFF:
                    if (!modes.contains(0))
                        modes.add(0);
                    break;
                case Camera.Parameters.FLASH_MODE_AUTO:
                    if (!modes.contains(2))
                        modes.add(2);
                    break;
            }
        }
        return modes;
    }

    public static List<Integer> getCharacteristicFlashModes(Context context,
                                                     CameraCharacteristics characteristics) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return null;
        }

        // A missing or false availability flag means no flash, even if the package manager reports
        // the feature.
        Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        if (available == null || !available) {
            return null;
        }

        int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
        if (modes == null || (modes.length == 1 && modes[0] == CameraMetadata.CONTROL_AE_MODE_OFF)) {
            return null;
        }

        // Maps to 0 = off, 1 = on, 2 = auto
        ArrayList<Integer> supportedModes = new ArrayList<>(3);
        // AE on without flash maps to 0, auto flash to 2 and always flash to 1; AE off and other
        // modes are skipped. For example, [ON, ON_AUTO_FLASH] gives [0, 2].
        for (int mode : modes) {
            switch (mode) {
                case CameraMetadata.CONTROL_AE_MODE_ON:
                    if (!supportedModes.contains(0)) {
                        supportedModes.add(0);
                    }
                    break;
                case CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH:
                    if (!supportedModes.contains(2)) {
                        supportedModes.add(2);
                    }
                    break;
                case CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH:
                    if (!supportedModes.contains(1)) {
                        supportedModes.add(1);
                    }
                    break;
            }
        }
        return supportedModes;
    }

    /**
     * Both brand and manufacturer must equal "chromium", ignoring case.
     */
    public static boolean isChromium() {
        return Build.BRAND.equalsIgnoreCase("chromium") &&
                Build.MANUFACTURER.equalsIgnoreCase("chromium");
    }

    public static boolean isLightColor(int color) {
        // l is one minus the weighted brightness over 255, so the result is true when that
        // brightness is at most 127.5. For example, black gives l = 1 and true, while white gives
        // l = 0 and false.
        double l = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return l >= 0.5;
    }
}
