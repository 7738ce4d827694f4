/*
 * Sends a closed set of analytics events to the Braze SDK as custom events, each carrying a fixed,
 * ordered list of typed attributes. Each nested class or object passes its event key to the base
 * constructor and overrides properties with its own attributes. Callers build an instance and call
 * logEvent with an Android Context. logEvent copies the attribute values into a BrazeProperties
 * object, picks the SDK call with or without properties, then writes a line to the app logger.
 */
package io.mitavik.analytics.providers.braze

import android.content.Context
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import java.util.Date
import logging.Logger

/**
 * Sealed, so every event is one of the nested types below. The private eventName is the EventName
 * whose key goes to the SDK. It is separate from the EventNameAttribute field that one subclass
 * also calls eventName.
 */
internal sealed class BrazeCustomEvents(private val eventName: EventName) {
    /**
     * Attributes are added to the payload and printed in the log in list order. Each subclass
     * getter builds a fresh list on every read.
     */
    abstract val properties: List<BrazeAttribute<*>>

    /**
     * Writes into the BrazeProperties it is given and returns nothing, so the caller must create
     * that object first and pass the same one to the SDK.
     */
    private fun addProperties(brazeProperties: BrazeProperties) {
        for (attribute: BrazeAttribute<*> in properties) {
            // Only Int, String, Boolean and Date values are sent; a null value or any other type
            // matches no branch and is dropped without error.
            when (attribute.value) {
                is Int -> brazeProperties.addProperty(attribute.name, attribute.value)
                is String -> brazeProperties.addProperty(attribute.name, attribute.value)
                is Boolean -> brazeProperties.addProperty(attribute.name, attribute.value)
                is Date -> brazeProperties.addProperty(attribute.name, attribute.value)
            }
        }

    }

    /**
     * The Context is used only to reach the SDK instance through getInstance, once on each branch.
     */
    fun logEvent(context: Context) {
        val brazeProperties = BrazeProperties()
        addProperties(brazeProperties)
        addProperties(brazeProperties)

        // The branch is chosen by the size of the attribute list, not by how many values passed
        // the type filter. An event whose attribute values are all null or of other types still
        // takes the overload with an empty BrazeProperties. NewUserEmailAddedEvent has zero
        // attributes and takes the key-only call.
        if (properties.size == 0) {
            Braze.getInstance(context).logCustomEvent(eventName.key)
        } else {
            Braze.getInstance(context).logCustomEvent(eventName.key, brazeProperties)
        }
        // Runs after the SDK call. Attributes are joined with " ,", so two attributes a=1 and
        // b=true print "a: 1 ,b: true".
        Logger.log("%s $eventName: ${properties.joinToString(" ,") { "${it.name}: ${it.value}" }}", LOG_TAG)

    }

    /**
     * Its eventName parameter is an attribute sent as a property; the event key itself comes from
     * PURCHASE_EVENT_RESERVATION. As data classes, instances compare equal when their attributes
     * are equal.
     */
    data class PurchaseEventReservation(
        private val venueName: BrazeAttribute.VenueNameAttribute,
        private val eventName: BrazeAttribute.EventNameAttribute,
        private val cityState: BrazeAttribute.CityStateAttribute,
        private val state: BrazeAttribute.StateAttribute,

        ) : BrazeCustomEvents(eventName = EventName.PURCHASE_EVENT_RESERVATION) {

        override val properties: List<BrazeAttribute<*>>
            get() = listOf(
                venueName,
                eventName,
                cityState,
                state,

                )
    }


    /**
     * Carries the same four attributes as PurchaseEventReservation plus supplier, zone and zip
     * attributes, eight in all; signageCode holds a ZoneNumberAttribute.
     */
    data class CancelEventReservation(
        private val venueName: BrazeAttribute.VenueNameAttribute,
        private val eventName: BrazeAttribute.EventNameAttribute,
        private val cityState: BrazeAttribute.CityStateAttribute,
        private val state: BrazeAttribute.StateAttribute,
        private val supplierID: BrazeAttribute.SupplierIdAttribute,
        private val supplierName: BrazeAttribute.SupplierNameAttribute,
        private val signageCode: BrazeAttribute.ZoneNumberAttribute,
        private val zipCode: BrazeAttribute.ZipCodeAttribute
    ) : BrazeCustomEvents(eventName = EventName.CANCEL_EVENT_RESERVATION) {

        override val properties: List<BrazeAttribute<*>>
            get() = listOf(
                venueName,
                eventName,
                cityState,
                state,
                supplierID,
                supplierName,
                signageCode,
                zipCode
            )
    }

    /**
     * Shares the same six attribute types, in the same order, with CancelTransientEvent,
     * StartParkingSessionSummary and EnterZoneDetailsPage; only the event key differs.
     */
    data class PurchaseTransientReservation(
        private val cityState: BrazeAttribute.CityStateAttribute,
        private val state: BrazeAttribute.StateAttribute,
        private val supplierID: BrazeAttribute.SupplierIdAttribute,
        private val supplierName: BrazeAttribute.SupplierNameAttribute,
        private val signageCode: BrazeAttribute.ZoneNumberAttribute,
        private val zipCode: BrazeAttribute.ZipCodeAttribute
    ) : BrazeCustomEvents(eventName = EventName.PURCHASE_TRANSIENT_RESERVATION) {

        override val properties: List<BrazeAttribute<*>>
            get() = listOf(
                cityState,
                state,
                supplierID,
                supplierName,
                signageCode,
                zipCode
            )
    }

    /**
     * Sent under the CANCEL_TRANSIENT_RESERVATION key.
     */
    data class CancelTransientEvent(
        private val cityState: BrazeAttribute.CityStateAttribute,
        private val state: BrazeAttribute.StateAttribute,
        private val supplierID: BrazeAttribute.SupplierIdAttribute,
        private val supplierName: BrazeAttribute.SupplierNameAttribute,
        private val signageCode: BrazeAttribute.ZoneNumberAttribute,
        private val zipCode: BrazeAttribute.ZipCodeAttribute
    ) : BrazeCustomEvents(eventName = EventName.CANCEL_TRANSIENT_RESERVATION) {

        override val properties: List<BrazeAttribute<*>>
            get() = listOf(
                cityState,
                state,
                supplierID,
                supplierName,
                signageCode,
                zipCode
            )
    }

    /**
     * Sent under the START_PARKING_SESSION key.
     */
    data class StartParkingSessionSummary(
        private val cityState: BrazeAttribute.CityStateAttribute,
        private val state: BrazeAttribute.StateAttribute,
        private val supplierID: BrazeAttribute.SupplierIdAttribute,
        private val supplierName: BrazeAttribute.SupplierNameAttribute,
        private val signageCode: BrazeAttribute.ZoneNumberAttribute,
        private val zipCode: BrazeAttribute.ZipCodeAttribute

    ) : BrazeCustomEvents(eventName = EventName.START_PARKING_SESSION) {

        override val properties: List<BrazeAttribute<*>>
            get() = listOf(

                cityState,
                state,
                supplierID,
                supplierName,
                signageCode,
                zipCode

            )
    }


    /**
     * A singleton object, since it holds no attributes; logEvent therefore always takes the
     * key-only SDK call.
     */
    object NewUserEmailAddedEvent : BrazeCustomEvents(eventName = EventName.NEW_USER_EMAIL_ADDED) {
        override val properties: List<BrazeAttribute<*>>
            get() = emptyList()
    }



    /**
     * A single attribute, so the event is sent with a one-entry BrazeProperties.
     */
    data class AddVehicle(
        private val isNewUser: BrazeAttribute.IsNewUserAttribute,
    ) : BrazeCustomEvents(eventName = EventName.ADD_VEHICLE) {

        override val properties: List<BrazeAttribute<*>>
            get() = listOf(
                isNewUser
            )
    }

    /**
     * Two attributes, sent in the order isNewUser then paymentType.
     */
    data class AddPaymentMethod(
        private val isNewUser: BrazeAttribute.IsNewUserAttribute,
        private val paymentType: BrazeAttribute.PaymentTypeAttribute
    ) : BrazeCustomEvents(eventName = EventName.ADD_PAYMENT_METHOD) {

        override val properties: List<BrazeAttribute<*>>
            get() = listOf(
                isNewUser,
                paymentType
            )
    }

    /**
     * Carries a DateAttribute; a Date value is one of the four types addProperties forwards.
     */
    data class MitaVikPro(
        private val cityState: BrazeAttribute.CityStateAttribute,
        private val state: BrazeAttribute.StateAttribute,
        private val date: BrazeAttribute.DateAttribute

    ) : BrazeCustomEvents(eventName = EventName.PARK_MOBILE_PRO) {

        override val properties: List<BrazeAttribute<*>>
            get() = listOf(
                cityState,
                state,
                date
            )
    }

    /**
     * Same attribute types and order as MitaVikPro, but with a different event key; the parameter
     * named city holds a CityStateAttribute.
     */
    data class MitaVikProTap(
        private val city: BrazeAttribute.CityStateAttribute,
        private val state: BrazeAttribute.StateAttribute,
        private val date: BrazeAttribute.DateAttribute

    ) : BrazeCustomEvents(eventName = EventName.PARK_MOBILE_PRO_TAP) {

        override val properties: List<BrazeAttribute<*>>
            get() = listOf(
                city,
                state,
                date
            )
    }

    /**
     * Sent under the ENTER_ZONE_DETAILS_PAGE key.
     */
    data class EnterZoneDetailsPage(
        private val cityState: BrazeAttribute.CityStateAttribute,
        private val state: BrazeAttribute.StateAttribute,
        private val supplierID: BrazeAttribute.SupplierIdAttribute,
        private val supplierName: BrazeAttribute.SupplierNameAttribute,
        private val signageCode: BrazeAttribute.ZoneNumberAttribute,
        private val zipCode: BrazeAttribute.ZipCodeAttribute
    ) : BrazeCustomEvents(eventName = EventName.ENTER_ZONE_DETAILS_PAGE) {

        override val properties: List<BrazeAttribute<*>>
            get() = listOf(
                cityState,
                state,
                supplierID,
                supplierName,
                signageCode,
                zipCode
            )
    }

    companion object EventProperty {
        /**
         * This tag is passed to Logger.log for every event, whatever its subclass.
         */
        private const val LOG_TAG = "BrazeEvent"
    }

}
