/*
 * Logs each parking purchase twice: once as a Braze custom event built from BrazeAttribute
 * wrappers, and once as a Branch PURCHASE event. The Branch event's content metadata carries the
 * parking action type and, when a price is present, gross revenue. The three purchase helpers
 * differ in which attributes they send and in how they treat an empty price. toBrazeProperties
 * converts a loose map into BrazeProperties for the generic analytics provider and keeps only Int,
 * String, Boolean and Date values.
 */
package io.mitavik.analytics.providers.braze

import android.content.Context
import com.braze.models.outgoing.BrazeProperties
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.BranchEvent
import io.branch.referral.util.ContentMetadata
import io.mitavik.utils.extensions.isNotNullOrEmpty
import geo.AddressLabel
import java.util.Date

/**
 * Braze custom analytics events.
 */
internal fun BrazeCustomEvents.EventProperty.logEventReservation(
    context: Context,
    totalCost: String,
    lotName: String,
    eventName: String,
    cityState: AddressLabel
) {
    // A missing title becomes an empty string, and a missing subtitle becomes one too when the
    // label is rebuilt for the city/state attribute; the state attribute itself still receives the
    // raw, possibly null, subtitle.
    val cityVal: String = cityState.title ?: ""
    val stateVal: String? = cityState.subtitle

    val venueNameAttr = BrazeAttribute.VenueNameAttribute(lotName)
    val eventNameAttr = BrazeAttribute.EventNameAttribute(eventName)
    val cityStateZipAttr = BrazeAttribute.CityStateAttribute(
        AddressLabel(cityVal, stateVal ?: "").toString()
    )
    val stateAttr = BrazeAttribute.StateAttribute(stateVal)

    BrazeCustomEvents.PurchaseEventReservation(
        venueNameAttr, eventNameAttr, cityStateZipAttr, stateAttr
    ).logEvent(context)

    if (!totalCost.isNotNullOrEmpty()) {
        val branchUniversalObject = BranchUniversalObject()
            .setContentMetadata(
                ContentMetadata()
                    .addCustomMetadata("ParkingActionType", "Event")
            )
        BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
            .addContentItems(branchUniversalObject)
            .logEvent(context)
    } else {
        val branchUniversalObject = BranchUniversalObject()
            .setContentMetadata(
                ContentMetadata()
                    .addCustomMetadata("GrossRevenue", totalCost)
                    .addCustomMetadata("ParkingActionType", "Event")
            )
        val branchEvent = BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
            .setRevenue(totalCost.toDouble())
            .addContentItems(branchUniversalObject)
        branchEvent.logEvent(context)
    }
}

internal fun BrazeCustomEvents.EventProperty.logOnDemandPurchase(
    context: Context,
    supplierID: String,
    supplierName: String,
    signageCode: String,
    cityState: AddressLabel?,
    totalPrice: String,
    serviceFee: String
) {
    // A null cityState yields an empty city/state string and null state and zip attributes.
    val startParkingSummaryEvent = BrazeCustomEvents.StartParkingSessionSummary(
        BrazeAttribute.CityStateAttribute(cityState?.toString() ?: ""),
        BrazeAttribute.StateAttribute(cityState?.subtitle),
        BrazeAttribute.SupplierIdAttribute(supplierID),
        BrazeAttribute.SupplierNameAttribute(supplierName),
        BrazeAttribute.ZoneNumberAttribute(signageCode),
        BrazeAttribute.ZipCodeAttribute(cityState?.code)
    )
    startParkingSummaryEvent.logEvent(context)

    // TransactionFee is attached only alongside a non-empty price, and the same check guards
    // setRevenue below, so a blank price gives a revenue-free purchase tagged OnDemand.
    val branchUniversalObject: BranchUniversalObject = if (totalPrice.isNotNullOrEmpty()) {
        BranchUniversalObject()
            .setContentMetadata(
                ContentMetadata()
                    .addCustomMetadata("GrossRevenue", totalPrice)
                    .addCustomMetadata("TransactionFee", serviceFee)
                    .addCustomMetadata("ParkingActionType", "OnDemand")
            )
    } else {
        BranchUniversalObject()
            .setContentMetadata(
                ContentMetadata()
                    .addCustomMetadata("ParkingActionType", "OnDemand")
            )
    }

    BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
        .apply { if (totalPrice.isNotNullOrEmpty()) setRevenue(totalPrice.toDouble()) }
        .addContentItems(branchUniversalObject)
        .logEvent(context)
}

internal fun BrazeCustomEvents.EventProperty.logTransientPurchase(
    context: Context,
    supplierID: String,
    supplierName: String,
    signageCode: String,
    cityState: AddressLabel,
    totalPrice: String
) {
    // The label is rebuilt from the same title, subtitle and code before toString produces the
    // attribute text.
    val purchaseTransientEvent = BrazeCustomEvents.PurchaseTransientReservation(
        BrazeAttribute.CityStateAttribute(
            AddressLabel(
                cityState.title,
                cityState.subtitle,
                cityState.code
            ).toString()
        ),
        BrazeAttribute.StateAttribute(cityState.subtitle),
        BrazeAttribute.SupplierIdAttribute(supplierID),
        BrazeAttribute.SupplierNameAttribute(supplierName),
        BrazeAttribute.ZoneNumberAttribute(signageCode),
        BrazeAttribute.ZipCodeAttribute(cityState.code)
    )
    purchaseTransientEvent.logEvent(context)

    val branchUniversalObject = BranchUniversalObject()
        .setContentMetadata(
            ContentMetadata()
                .addCustomMetadata("GrossRevenue", totalPrice)
                .addCustomMetadata("ParkingActionType", "Transient")
        )
    val branchEvent = BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
        .setRevenue(totalPrice.toDouble())
        .addContentItems(branchUniversalObject)
    branchEvent.logEvent(context)
}

fun Map<String, Any?>.toBrazeProperties(): BrazeProperties {
    val properties = BrazeProperties()
    // Values of any other type, including null, Long and Double, are dropped silently. For
    // example, mapOf("count" to 3, "price" to 2.5) yields properties holding only count.
    this.forEach { (key, value) ->
        when (value) {
            is Int -> properties.addProperty(key, value)
            is String -> properties.addProperty(key, value)
            is Boolean -> properties.addProperty(key, value)
            is Date -> properties.addProperty(key, value)
            else -> {
                /* NOP */
            }
        }
    }
    return properties
}
