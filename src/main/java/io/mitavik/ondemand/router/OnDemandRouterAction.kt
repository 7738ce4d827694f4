/*
 * The single action the router handles, carrying zone, signage and location.
 */
package io.mitavik.ondemand.router

sealed class OnDemandRouterAction {
    data class GetZoneOptions(
        val internalZoneCode: String,
        val signageCode: String,
        val locationName: String
    ): OnDemandRouterAction()
}
