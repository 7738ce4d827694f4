/*
 * Holds one account response as a Gson-mapped model, with each property bound to its JSON key by
 * @SerializedName. Because the class has a no-argument constructor, keys missing from the JSON
 * keep the defaults set here: null for objects and strings, false for flags and 0 for the
 * membership id.
 */
package com.mitavik.android.client.models

import com.google.gson.annotations.SerializedName

class AccountIdentification {
    @SerializedName("systemConfig")
    var systemConfig: SystemConfig? = null
    @SerializedName("vehicles")
    var vehicles: Vehicles? = null
    @SerializedName("activeSessions")
    var activeSessions: ActiveSessions? = null
    /**
     * Coordinates are kept as strings here, so any numeric parsing is left to whoever reads them.
     */
    @SerializedName("lat")
    var lat: String? = null
    @SerializedName("lon")
    var lon: String? = null
    /**
     * A response without this key reads as not suspended.
     */
    @SerializedName("suspended")
    var suspended: Boolean = false
    @SerializedName("suspendedMessage")
    var suspendedMessage: String? = null
    @SerializedName("suspendedReason")
    var suspendedReason: String? = null
    @SerializedName("membershipSubscriptionDeviceType")
    var membershipSubscriptionDeviceType: String? = null
    @SerializedName("canUpgradeMembership")
    var canUpgradeMembership: Boolean = false
    /**
     * Defaults to 0, so an absent key can't be told apart from an explicit 0.
     */
    @SerializedName("currentMembershipTypeId")
    var currentMembershipTypeId: Int = 0
    @SerializedName("currentMembershipTypeName")
    var currentMembershipTypeName: String? = null
    @SerializedName("promotions")
    var promotions: Promotions? = null
    @SerializedName("hasBillingMethod")
    var hasBillingMethod: Boolean = false
    @SerializedName("paymentMethods")
    var paymentMethods: PaymentMethods? = null
    @SerializedName("favoriteZones")
    var favoriteZones: FavoriteZones? = null
}
