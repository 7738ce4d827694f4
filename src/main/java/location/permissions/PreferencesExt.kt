/*
 * Reads and writes a shared-preferences flag that reads as false while it is unset.
 */
package location.permissions

import android.content.SharedPreferences

fun SharedPreferences.isLocationServicesRequested(): Boolean = getBoolean("LOCATION_SERVICES_REQUEST", false)

fun SharedPreferences.setLocationServicesRequested(value: Boolean) {
    edit().putBoolean("LOCATION_SERVICES_REQUEST", value).apply()
}
