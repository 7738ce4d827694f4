/*
 * Reads the app's label, version and install state from ApplicationInfo and PackageManager.
 * Several helpers turn failures into null, false or true instead of throwing.
 */
package io.mitavik.utils.extensions

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import app.version.Version

fun Context.getAppName(): String? {
    var name: String? = null
    try {
        val stringId = applicationInfo.labelRes
        // A labelRes of 0 means the label is a literal, so nonLocalizedLabel is used; any
        // exception leaves name null.
        name = if (stringId == 0)
            applicationInfo.nonLocalizedLabel.toString()
        else getString(stringId)
    } catch (e: Exception) { }
    return name
}

val Context.packageInfo: PackageInfo?
get() = packageManager?.getPackageInfo(packageName, 0)

/**
 * Does not catch, unlike getVersionName; a null versionName parses as an empty string.
 */
fun Context.getAppVersion(): Version = packageManager.getPackageInfo(packageName, 0).toVersion

val PackageInfo.toVersion: Version
get() = versionName.orEmpty().toVersion

fun Context.getVersionName(): String? = try {
    packageInfo?.versionName
} catch (e: Exception) {
    null
}

fun Context.isMitavikApp(): Boolean = try {
    packageName == "net.cytenix.parkmobilev2"
} catch (e: Exception) {
    false
}

@Suppress("DEPRECATION")
fun Context.isFirstInstall(): Boolean {
    return try {
        val firstInstallTime = packageManager.getPackageInfo(packageName, 0).firstInstallTime
        val lastUpdateTime = packageManager.getPackageInfo(packageName, 0).lastUpdateTime
        // Equal times mean the app was never updated after install; a failed lookup also counts as
        // a first install.
        firstInstallTime == lastUpdateTime
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        true
    }
}

/**
 * The logo text is shown only in the Mitavik app.
 */
fun shouldShowAppLogo(context: Context): Boolean = context.isMitavikApp()
