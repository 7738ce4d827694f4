/*
 * Requests and checks Android runtime permissions for notifications, camera and audio. Each
 * request method has a matching has-method built from the same API-level branch, so the set a
 * request asks for is the set later checked. Request codes 3, 4 and 5 are fixed here, while audio
 * requests take the caller's code. Fragment requests deliver their results to that fragment's
 * onRequestPermissionsResult.
 */
package co.lorbemex.android

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

internal object PermissionHelper {
    @JvmStatic
    fun requestNotificationPermission(activity: Activity) {
        // Below API 33 there is no runtime notification permission, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissions = listOf(Manifest.permission.POST_NOTIFICATIONS).toTypedArray()

            // Request code 5: notification permission
            ActivityCompat.requestPermissions(activity,
                permissions,
                5)
        }
    }

    @JvmStatic
    fun requestCameraPermission(fragment: Fragment) {
        // API 29 and above need only CAMERA; API 28 and below also ask for READ_EXTERNAL_STORAGE.
        val permissions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            listOf(Manifest.permission.CAMERA)
        } else {
            listOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        // Request code 3: camera permission
        requestPermissions(fragment, 3, permissions)
    }

    @JvmStatic
    fun requestRecordAudioPermission(fragment: Fragment, requestCode: Int) {
        // On API 31 and above, BLUETOOTH_CONNECT is requested together with RECORD_AUDIO;
        // hasAudioPermission checks the same pair.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            listOf(Manifest.permission.RECORD_AUDIO)
        }
        requestPermissions(fragment, requestCode, permissions)
    }

    @JvmStatic
    fun hasCameraPermission(context: Context): Boolean {
        // Must stay in step with requestCameraPermission, or a granted request could still read as
        // missing.
        val permissions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            listOf(Manifest.permission.CAMERA)
        } else {
            listOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        return hasPermissions(context, permissions)
    }

    @JvmStatic
    fun requestCameraAndAudioPermission(fragment: Fragment) {
        val permissions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        } else {
            listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        // Request code 4: camera and audio permissions
        requestPermissions(fragment, 4, permissions)
    }

    @JvmStatic
    fun hasCameraAndAudioPermission(context: Context): Boolean {
        // Same permissions as requestCameraAndAudioPermission in a different order; hasPermissions
        // ignores order.
        val permissions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        } else {
            listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        return hasPermissions(context, permissions)
    }

    @JvmStatic
    fun hasAudioPermission(context: Context?): Boolean {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            listOf(Manifest.permission.RECORD_AUDIO)
        }

        // A null context counts as not granted.
        context ?: return false

        return hasPermissions(context, permissions)
    }

    @JvmStatic
    fun hasNotificationPermission(context: Context): Boolean {
        // Before API 33, notifications need no runtime grant, so this reports true.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissions = listOf(Manifest.permission.POST_NOTIFICATIONS)
            hasPermissions(context, permissions)
        } else {
            true
        }
    }

    fun requestPermissions(fragment: Fragment, requestCode: Int, permissions: List<String>) {
        // Uses the Fragment API rather than ActivityCompat, so the result goes to this fragment.
        fragment.requestPermissions(permissions.toTypedArray(), requestCode)
    }

    /**
     * All-of check: it stops at the first permission not granted, and an empty list returns true.
     */
    fun hasPermissions(context: Context, permissions: List<String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }
}
