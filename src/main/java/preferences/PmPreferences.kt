/*
 * Wraps one private SharedPreferences file with typed accessors. String, int and boolean reads
 * with fixed defaults back the review, reminder and map-filter properties. Favourites are kept as
 * a string set that is rewritten whole on each change. Event-map filters are read through a
 * FilterPreferences view of the same file, and getActiveFilterCount sums them. Every write goes
 * through the core-ktx edit block, which applies asynchronously while the in-memory values update
 * at once.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.mitavik.android.client.FilterPreferences

/**
 * The user's settings in the app's legacy preferences file: review prompt, reminders, favourite
 * zones, map filters and the stored sign-in credential. The reminder keys are those that
 * app.prefs reads from the same file.
 */
class PmPreferences(context: Context?) {

    /**
     * A null context throws here. Opening the file by name means every instance shares one store.
     */
    val sharedPreferences: SharedPreferences =
        context!!.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * A missing key or a stored null reads as the empty string, so callers never get null.
     */
    fun getString(key: String): String = sharedPreferences.getString(key, "") ?: ""

    /**
     * Writing null has the effect of removing the key, so the getter then returns the empty
     * string.
     */
    private fun putString(key: String, value: String?) = sharedPreferences.edit { putString(key, value) }

    private fun flag(key: String, default: Boolean = false) = sharedPreferences.getBoolean(key, default)

    var leftReviewPreference: String
        get() = getString(KEY_LEFT_REVIEW)
        set(value) = putString(KEY_LEFT_REVIEW, value)

    var feedbackDatePreference: String
        get() = getString(KEY_FEEDBACK_DATE)
        set(value) = putString(KEY_FEEDBACK_DATE, value)

    /**
     * The id is stored as an Int and returned as text. An absent id reads as "0", and a non-Int
     * value under the key throws ClassCastException.
     */
    val userId: String get() = sharedPreferences.getInt(KEY_USER_ID, 0).toString()

    fun getUserPreference(): SharedPreferences = sharedPreferences

    fun getClientSecret(): String = getString(KEY_USER_NAME)

    fun getCredential(): String = getString(KEY_USER_NAME)

    /**
     * Session-end alerts default to on until the user turns them off.
     */
    var isSessionEndEnabled: Boolean
        get() = flag(KEY_SESSION_END, true)
        set(value) = sharedPreferences.edit { putBoolean(KEY_SESSION_END, value) }

    var isTimeRemainingReminderEnabled: Boolean
        get() = flag(KEY_TIME_REMAINING, true)
        set(value) = sharedPreferences.edit { putBoolean(KEY_TIME_REMAINING, value) }

    /**
     * Defaults to 15 when never set.
     */
    var timeRemainingReminderAmount: Int
        get() = sharedPreferences.getInt(KEY_TIME_REMAINING_AMOUNT, 15)
        set(value) = sharedPreferences.edit { putInt(KEY_TIME_REMAINING_AMOUNT, value) }

    /**
     * These methods are other forms of the properties above, and each reads the same key.
     */
    fun isRemainingReminderEnabled() = isTimeRemainingReminderEnabled

    fun getRemainingReminderMinutes() = timeRemainingReminderAmount

    fun isExpiryNotificationEnabled() = isSessionEndEnabled

    /**
     * Each id gets its own key; id 7 is stored under reminder_7. Reading an id that was never
     * saved gives 0.
     */
    fun saveReminderMinutes(id: Int, minutes: Int) = sharedPreferences.edit { putInt(KEY_REMINDER + id, minutes) }

    fun getReminderMinutes(id: Int): Int = sharedPreferences.getInt(KEY_REMINDER + id, 0)

    fun saveReminder(id: Int, minutes: Int) = saveReminderMinutes(id, minutes)

    /**
     * The returned set must not be modified in place, so the methods below build a new set
     * instead.
     */
    fun favoriteZoneCodes(): Set<String> = sharedPreferences.getStringSet(KEY_FAVORITES, emptySet()) ?: emptySet()

    /**
     * A null code is ignored. Adding a code that is already present rewrites the same set.
     */
    fun addFavoriteZone(zoneCode: String?) {
        zoneCode ?: return
        sharedPreferences.edit { putStringSet(KEY_FAVORITES, favoriteZoneCodes() + zoneCode) }
    }

    /**
     * Removing a code that is not present writes the set back unchanged.
     */
    fun removeFavoriteZone(zoneCode: String?) {
        zoneCode ?: return
        sharedPreferences.edit { putStringSet(KEY_FAVORITES, favoriteZoneCodes() - zoneCode) }
    }

    /**
     * These reserve-map flags default to false when never stored.
     */
    val isSecure get() = flag(FILTER_SECURE)
    val isCovered get() = flag(FILTER_COVERED)
    val isCharge get() = flag(FILTER_CHARGING)
    val isHandicapAccessible get() = flag(FILTER_ACCESSIBLE)
    val isInOut get() = flag(FILTER_IN_OUT)
    val isMobileAccepted get() = flag(FILTER_MOBILE_ACCEPTED)
    val isPaved get() = flag(FILTER_PAVED)
    val isSelfPark get() = flag(FILTER_SELF_PARK)
    val isTailgateAllowed get() = flag(FILTER_TAILGATE)
    val isValet get() = flag(FILTER_VALET)
    val isOversizedVehicles get() = flag(FILTER_OVERSIZED)
    val isMotor get() = flag(FILTER_MOTOR)
    val isAirportShuttle get() = flag(FILTER_AIRPORT_SHUTTLE)
    val isMustPrintPermit get() = flag(FILTER_MUST_PRINT_PERMIT)

    // The event map's filters (VenueMapFragment), which ReservationFilterFragment stores apart from the reserve map's above.
    private val venueFilters get() = FilterPreferences(sharedPreferences)

    /**
     * Each call builds a fresh FilterPreferences over the shared file, so values are read at call
     * time.
     */
    fun isSecureFilterEnabled() = venueFilters.venueSecurityGuardOnSite
    fun isCoveredFilterEnabled() = venueFilters.venueCoveredParking
    fun isChargingFilterEnabled() = venueFilters.venueEvChargingAvailable
    fun isAccessibleFilterEnabled() = venueFilters.venueHandicapAccessible
    fun isInOutFilterEnabled() = venueFilters.venueInAndOutAllowed
    fun isMobileAcceptedFilterEnabled() = venueFilters.venueMobilePermitAccepted
    fun isMustPrintPermitFilterEnabled() = isMustPrintPermit
    fun isPavedFilterEnabled() = venueFilters.venuePaved
    fun isSelfParkFilterEnabled() = venueFilters.venueSelfPark
    fun isTailgateFilterEnabled() = venueFilters.venueTailgatingAllowed
    fun isValetFilterEnabled() = venueFilters.venueValet

    /**
     * Counts how many of the thirteen event-map flags are on; with covered and valet set, the
     * result is 2.
     */
    fun getActiveFilterCount(): Int = with(venueFilters) {
        listOf(venueCoveredParking, venueSecurityGuardOnSite, venueInAndOutAllowed, venueEvChargingAvailable, venueValet, venueSelfPark,
            venueHandicapAccessible, venueTailgatingAllowed, venuePaved, venueMobilePermitAccepted, venueOversizedVehicle,
            venueMotorcycleParking, venueAirportShuttle).count { it }
    }

    companion object {
        const val PREFS_NAME = "mitavik"
        /**
         * Another name for the same file, so both constants open one store.
         */
        const val PREFERENCES_NAME = PREFS_NAME

        private const val KEY_LEFT_REVIEW = "leftReview"
        private const val KEY_FEEDBACK_DATE = "feedbackDate"
        private const val KEY_USER_ID = "USER_ID"
        private const val KEY_USER_NAME = "USER_NAME"
        private const val KEY_SESSION_END = "SESSION_END"
        private const val KEY_TIME_REMAINING = "TIME_REMAINING_REMINDER"
        private const val KEY_TIME_REMAINING_AMOUNT = "TIME_REMAINING_REMINDER_AMOUNT"
        /**
         * The reminder's id is appended to this prefix to form its key.
         */
        private const val KEY_REMINDER = "reminder_"
        private const val KEY_FAVORITES = "FAVORITE_ZONES"

        private const val FILTER_SECURE = "filterSecure"
        private const val FILTER_COVERED = "filterCovered"
        private const val FILTER_CHARGING = "filterCharging"
        private const val FILTER_ACCESSIBLE = "filterAccessible"
        private const val FILTER_IN_OUT = "filterInOut"
        private const val FILTER_MOBILE_ACCEPTED = "filterMobileAccepted"
        private const val FILTER_PAVED = "filterPaved"
        private const val FILTER_SELF_PARK = "filterSelfPark"
        private const val FILTER_TAILGATE = "filterTailgate"
        private const val FILTER_VALET = "filterValet"
        private const val FILTER_OVERSIZED = "filterOversized"
        private const val FILTER_MOTOR = "filterMotor"
        private const val FILTER_AIRPORT_SHUTTLE = "filterAirportShuttle"
        private const val FILTER_MUST_PRINT_PERMIT = "filterMustPrintPermit"
    }
}
