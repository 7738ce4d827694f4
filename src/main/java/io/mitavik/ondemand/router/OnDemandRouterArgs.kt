/*
 * Holds the router's three navigation arguments and rebuilds them from a Bundle, failing fast when
 * any key is absent.
 */
package io.mitavik.ondemand.router

import android.os.Bundle
import androidx.navigation.NavArgs

data class OnDemandRouterArgs(
    val internalZoneCode: String?,
    val signageCode: String?,
    val locationName: String?
) : NavArgs {

    override fun toString(): String =
        "OnDemandRouterFragmentArgs(internalZoneCode=$internalZoneCode, signageCode=$signageCode, locationName=$locationName)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OnDemandRouterArgs {
            // Sets the class loader on the bundle before any value is read from it.
            bundle.setClassLoader(OnDemandRouterArgs::class.java.classLoader)
            // Presence is checked on the key, not the value, so a key stored with a null string
            // passes and yields a null field.
            if (!bundle.containsKey("internalZoneCode")) {
                throw IllegalArgumentException("Required argument \"internalZoneCode\" is missing and does not have an android:defaultValue")
            }
            val internalZoneCode = bundle.getString("internalZoneCode")
            if (!bundle.containsKey("signageCode")) {
                throw IllegalArgumentException("Required argument \"signageCode\" is missing and does not have an android:defaultValue")
            }
            val signageCode = bundle.getString("signageCode")
            if (!bundle.containsKey("locationName")) {
                throw IllegalArgumentException("Required argument \"locationName\" is missing and does not have an android:defaultValue")
            }
            val locationName = bundle.getString("locationName")
            // All three keys must exist for this to be reached, but their values may still be
            // null.
            return OnDemandRouterArgs(internalZoneCode, signageCode, locationName)
        }
    }
}
