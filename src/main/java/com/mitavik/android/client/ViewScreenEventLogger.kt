/*
 * Builds a zone-details screen view event for one zone and sends it to the analytics tracker. The
 * user's distance to the zone is computed from the location provider, the permission flag and the
 * zone's GPS points. Zone fields and the model's current billing type are turned into strings for
 * the event.
 */
package com.mitavik.android.client

import analytics.AnalyticsTracker
import app.analytics.events2.ViewZoneDetailsScreenEvent
import com.mitavik.location.PMLocationProvider
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.map.networking.getDistanceFromUserToZone

internal class ViewScreenEventLogger(
    private val locationProvider: PMLocationProvider,
    private val hasLocationPermissions: Boolean,
    private val zone: Zone,
    private val analyticsLogger: AnalyticsTracker,
    private val model: ParkViewModel
) {
    suspend fun execute() {
        val distance =
            getDistanceFromUserToZone(
                locationProvider,
                hasLocationPermissions,
                zone.gpsPoints
            )
        // The toString calls turn a nullable field into the text "null" instead of failing.
        val signageCode = zone.signageCode.toString()
        val internalZoneCode = zone.internalZoneCode.toString()
        val zoneLocationName = zone.locationName.toString()
        val supplierId = zone.supplierId.toString()
        val supplierName = zone.supplierName.toString()
        // With no billing method on the model, the safe call yields null, so paymentMethod becomes
        // the string "null".
        val billingType =
            model.billingMethod?.billingType.toString()

        // Parking type is always the zone constant, and the refactored-flow flag is always the
        // text "true".
        val viewZoneDetailsScreenEvent = ViewZoneDetailsScreenEvent(
            signageCode = signageCode,
            parkingType = ParkingType.ZONE.value,
            internalZoneCode = internalZoneCode,
            zoneLocationName = zoneLocationName,
            paymentMethod = billingType,
            supplierId = supplierId,
            supplierName = supplierName,
            androidRefactoredFlow = "true",
            userDistance = distance
        )
        // Each execute call sends exactly one event.
        analyticsLogger.trackProduct(viewZoneDetailsScreenEvent)
    }
}
