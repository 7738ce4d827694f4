/*
 * Reports a completed zone parking purchase to analytics when handle receives its
 * ZoneParkingSession. The steps run in a fixed order: product events for the checkout and
 * transaction success, then a marketing event with location and session end time, then a revenue
 * event, all sent through the shared AnalyticsTracker. Only the marketing step is a suspend
 * function, since it awaits the city/state lookup. Any Exception is printed and logged, so a
 * failing step skips the steps after it and nothing reaches the caller.
 */
package io.mitavik.ondemand.confirmation.logging

import analytics.AnalyticsTracker
import analytics.AsyncHandler
import analytics.branch.BranchPurchaseEvent
import app.analytics.StartParkingSessionEvent
import app.analytics.events.OnDemCheckoutPurchaseOnDemandSessionEvent
import app.analytics.events2.ZoneTransactionSuccessEvent
import logging.Logger
import com.mitavik.location.LocationProvider
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import models.ondemand.ZoneParkingSession

class OnDemandPurchaseLoggingUseCase(
    val analyticsLogger: AnalyticsTracker,
    private val locationProvider: LocationProvider,
) : AsyncHandler<ZoneParkingSession> {

    /**
     * Builds a StartParkingSessionEvent from the session plus the city/state returned by
     * locationProvider, and sends it with trackMarketing.
     */
    private suspend fun logMarketingInfoToBraze(it: ZoneParkingSession) {
        val address = locationProvider.getCityState()

        // Formats stopTime in the device's time zone on a 12-hour clock, e.g. "02:05 PM".
        val time: String = DateTimeFormatter.ofPattern("hh:mm a").format(
            LocalDateTime.ofInstant(
                it.stopTime,
                ZoneId.systemDefault()
            )
        )

        // When getCityState returns null, the city/state is empty and the state and zip code stay
        // null.
        val event = StartParkingSessionEvent(
            CITY_STATE = address?.toString() ?: "",
            STATE = address?.subtitle,
            SUPPLIER_ID = it.supplierId,
            SUPPLIER_NAME = it.supplierName,
            ZONE_NUMBER = it.internalZoneCode,
            ZIP_CODE = address?.code,
            ZONE_LOCATION_NAME = it.locationName,
            SESSION_END_TIME = time,
            ACTIVE_SESSION_ID = it.parkingActionId.toString(),
        )
        analyticsLogger.trackMarketing(
            event
        )
    }

    private fun logPurchaseToAnalytics(purchase: ZoneParkingSession) {
        analyticsLogger.trackProduct(
            OnDemCheckoutPurchaseOnDemandSessionEvent(
                totalPrice = purchase.totalPrice.toString(),
                duration = purchase.durationInMins.toString(),
                internalZoneCode = purchase.internalZoneCode
            )
        )
        // Follows the purchase-details event with a field-less success marker, sent through
        // trackProductEvent rather than trackProduct.
        analyticsLogger.trackProductEvent(ZoneTransactionSuccessEvent())
    }

    private fun logPurchaseToBraze(purchase: ZoneParkingSession) {
        // Positional arguments: totalPrice raw and as text, duration in minutes as text (for
        // example, 90 becomes "90"), and the literal "OnDemand".
        val purchaseEvent = BranchPurchaseEvent(

            purchase.totalPrice,
            purchase.totalPrice.toString(),
            purchase.durationInMins.toString(),
            "OnDemand",
        )
        analyticsLogger.trackRevenue(purchaseEvent)
    }

    override suspend fun handle(parkingSession: ZoneParkingSession) {
        try {
            logPurchaseToAnalytics(parkingSession)
            logMarketingInfoToBraze(parkingSession)
            logPurchaseToBraze(parkingSession)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log(e)
        }
    }
}
