/*
 * Builds the two actions out of the space number screen, and each one carries the zone code. The
 * first goes to the optional guest pass screen, with a required flag the caller may change. The
 * second goes on to the next step of the flow.
 */
package com.mitavik.android.client.fragment.ondemand.spacenumber

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

object SpaceNumberFragmentDirections {
    /**
     * Starts with required set to false. setRequired overwrites the flag in this same bundle,
     * which GuestPassFragmentArgs reads back as guestPassRequired.
     */
    class ToGuestPass(internalZoneCode: String) : NavDirections {
        override val actionId: Int = R.id.action_spaceNumber_to_guestPassOptionalFragment
        /**
         * The bundle is created once per instance, so setRequired changes it in place.
         */
        override val arguments = bundleOf("internalZoneCode" to internalZoneCode, "required" to false)

        /**
         * apply returns this same instance, so the result can be passed straight to navigate.
         */
        fun setRequired(required: Boolean) = apply { arguments.putBoolean("required", required) }
    }

    fun actionSpaceNumberToGuestPassOptionalFragment(internalZoneCode: String) = ToGuestPass(internalZoneCode)

    /** No licence-entry screen exists: the zone detail screen, where the vehicle is chosen, follows. */
    fun actionSpaceNumberToOnDemandEnterLicenseFragment(internalZoneCode: String): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_spaceNumber_to_onDemandEnterLicenseFragment
        override val arguments = bundleOf("internalZoneCode" to internalZoneCode)
    }
}
