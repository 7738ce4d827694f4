/*
 * Wraps one named analytics attribute value for Braze. Each subclass fixes a display name and puts
 * in a default whenever the caller passes null. The covariant type parameter lets any subclass be
 * handled as a BrazeAttribute<Any>, with name and value read from the base class.
 */
package io.mitavik.analytics.providers.braze

import java.util.Calendar
import java.util.Date

@Suppress("unused")
sealed class BrazeAttribute<out T>(val name: String, val value: T) {
    /**
     * A null date falls back to the current time at construction, so two attributes built from
     * null a moment apart hold different values.
     */
    class DateAttribute(param: Date?) : BrazeAttribute<Date>("Date", param
            ?: Calendar.getInstance().time)
    /**
     * Only null is replaced with "Empty String Entered"; a real empty string passes through
     * unchanged, and every String subclass below follows the same rule.
     */
    class EventNameAttribute(param: String?) : BrazeAttribute<String>("Event Name", param
            ?: "Empty String Entered")
    /**
     * Null becomes false, so afterwards an unknown value cannot be told apart from a real false.
     */
    class IsNewUserAttribute(param: Boolean?) : BrazeAttribute<Boolean>("Is New User", param
            ?: false)
    class StateAttribute(param: String?) : BrazeAttribute<String>("State", param
            ?: "Empty String Entered")
    class SupplierIdAttribute(param: String?) : BrazeAttribute<String>("Supplier ID", param
            ?: "Empty String Entered")
    class SupplierNameAttribute(param: String?) : BrazeAttribute<String>("Supplier Name", param
            ?: "Empty String Entered")
    class VenueNameAttribute(param: String?) : BrazeAttribute<String>("Venue Name", param
            ?: "Empty String Entered")
    class ZipCodeAttribute(param: String?) : BrazeAttribute<String>("Zip Code", param
            ?: "Empty String Entered")
    class ZoneNumberAttribute(param: String?) : BrazeAttribute<String>("Zone Number", param
            ?: "Empty String Entered")
    class PaymentTypeAttribute(param: String?) : BrazeAttribute<String>("Payment Type", param
            ?: "Empty String Entered")
    class CityStateAttribute(param: String?) : BrazeAttribute<String>("City, State", param
            ?: "Empty String Entered")
    class ZoneLocationNameAttribute(param: String?) : BrazeAttribute<String>("Zone Location Name", param
            ?: "Empty String Entered")
    class SessionEndTimeAttribute(param: String?) : BrazeAttribute<String>("Session End Time", param
            ?: "Empty String Entered")
    class ActiveSessionIdAttribute(param: String?) : BrazeAttribute<String>("Active Session ID", param
            ?: "Empty String Entered")
    class MasterSessionIdAttribute(param: String?) : BrazeAttribute<String>("Master Session ID", param
            ?: "Empty String Entered")
}
