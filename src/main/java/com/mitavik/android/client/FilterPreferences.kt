/*
 * Exposes twenty-six boolean filters as properties, each delegated to its own SharedPreferences
 * key. No copy is kept in memory: every read goes to prefs and every write is an edit. The regular
 * and venue sets pair up one to one, and the venue keys start with venueFilter instead of filter,
 * so the two sets never overwrite each other.
 */
package com.mitavik.android.client

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The reservation amenity filters that ReservationFilterFragment edits. The regular set is kept in
 * the session store's filter keys, which the lot search reads (ZoneServicesMapper); the venue map's
 * set is kept apart under keys of its own.
 */
class FilterPreferences(private val prefs: SharedPreferences) {

    /**
     * Each call builds a new delegate bound to one key. An absent key reads as false, so on a
     * fresh install every filter starts off. Writes go through the core-ktx edit block, which
     * applies rather than commits.
     */
    private fun flag(key: String) = object : ReadWriteProperty<Any?, Boolean> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = prefs.getBoolean(key, false)
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) = prefs.edit { putBoolean(key, value) }
    }

    /**
     * Stored values live under these key strings, so renaming a key loses the user's saved choice
     * for that filter.
     */
    var coveredParking by flag("filterCovered")
    var securityGuardOnSite by flag("filterSecure")
    var inAndOutAllowed by flag("filterInOut")
    var evChargingAvailable by flag("filterCharging")
    var valet by flag("filterValet")
    var selfPark by flag("filterSelfPark")
    var handicapAccessible by flag("filterAccessible")
    var tailgatingAllowed by flag("filterTailgate")
    var paved by flag("filterPaved")
    var mobilePermitAccepted by flag("filterMobileAccepted")
    var oversizedVehicle by flag("filterOversized")
    var motorcycleParking by flag("filterMotor")
    var airportShuttle by flag("filterAirportShuttle")

    var venueCoveredParking by flag("venueFilterCovered")
    var venueSecurityGuardOnSite by flag("venueFilterSecure")
    var venueInAndOutAllowed by flag("venueFilterInOut")
    var venueEvChargingAvailable by flag("venueFilterCharging")
    var venueValet by flag("venueFilterValet")
    var venueSelfPark by flag("venueFilterSelfPark")
    var venueHandicapAccessible by flag("venueFilterAccessible")
    var venueTailgatingAllowed by flag("venueFilterTailgate")
    var venuePaved by flag("venueFilterPaved")
    var venueMobilePermitAccepted by flag("venueFilterMobileAccepted")
    var venueOversizedVehicle by flag("venueFilterOversized")
    var venueMotorcycleParking by flag("venueFilterMotor")
    var venueAirportShuttle by flag("venueFilterAirportShuttle")
}
