/*
 * Runs a reservation map screen: it follows the device location, looks up the local time zone,
 * keeps a start and end time window, fetches reservation zones for the visible map bounds and
 * publishes what changed. The init block feeds every location from the tracker into
 * LocationFlowCollector, and each incoming event is handed to ReserveViewModelAction in its own
 * coroutine. Zone results from the sync use case are compared with zoneMap, and only the added and
 * removed zones go out on syncResults as PinsData. Map and permission events go through uiEvents,
 * and other one-off effects go through updateViewEffect. dateStartTime and dateEndTime are shared
 * state that buildUiState rewrites and updateTimeZone moves into the looked-up zone.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.mitavik.android.features.planned.reservation

import android.annotation.SuppressLint
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.mitavik.android.features.planned.reservation.repo.repo.ReservationRepo
import com.mitavik.android.features.planned.reservation.repo.usecase.NoZonesFoundException
import com.mitavik.android.features.planned.reservation.repo.usecase.PinsData
import com.mitavik.android.features.planned.reservation.repo.usecase.SyncReservationZonesUseCase
import com.mitavik.location.LocationTracker
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.reservation.wire.venue.ReservationVenue
import io.mitavik.api.utils.isInBounds
import io.mitavik.database.reservation.ReservationZoneDB
import io.mitavik.map.MapViewModel
import io.mitavik.utils.extensions.getRelativeTime
import io.mitavik.utils.extensions.isSameLocation
import io.mitavik.utils.extensions.roundUpToQuarterHour
import io.mitavik.utils.utils.DateFormats
import io.mitavik.utils.viewmodel.BaseViewModel
import app.helpers.ZoneServicesMapper
import app.timezone.TimeZoneService
import analytics.CompositeTracker
import parking.ParkingSession
import database.TinyDB
import location.LocationCache
import zones.ZoneResult
import preferences.PmPreferences
import java.math.BigDecimal
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * debounceMillis is handed to the base class and is also the pause shouldFetch takes after each
 * sync result it handles; db is optional and only passed on to the zone sync use case.
 */
class ReserveViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    debounceMillis: Long = 350,
    internal val locationService: LocationTracker,
    internal val preferences: PmPreferences,
    tinyDB: TinyDB,
    internal val reservationRepo: ReservationRepo,
    internal val googleMapsService: TimeZoneService,
    internal val data: ParkingSession,
    db: ReservationZoneDB? = null
) : BaseViewModel<ReservationEvent, ReserveViewState, ReservationAction>(handle, dispatcher, debounceMillis) {

    internal val tracker = CompositeTracker
    /**
     * Starts as the device default zone and is replaced only when updateTimeZone gets a zone back
     * from the lookup; buildUiState reads it to find "now".
     */
    internal var timeZone: TimeZone = Calendar.getInstance().timeZone
    private var hourMinutesFormat = DateFormats.getFormatter("h:mm a", Locale.getDefault())
    private var monthDayFormat = DateFormats.getFormatter("MMM d", Locale.getDefault())
    private var fullDateFormat = DateFormats.getFormatter("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
    /**
     * Formats the active session's start and stop times before they are sent to
     * getBookReservationZone, so its zone affects which times the server receives.
     */
    internal var mostlyFullDateFormat = DateFormats.getFormatter("yyyy-MM-dd hh:mm a", Locale.getDefault())
    private var venuesSyncJob: Job? = null
    internal var fetchGuard: AtomicBoolean? = null
    internal var visibleBounds: LatLngBounds? = null
    internal var shouldRefresh = false
    /**
     * Holds the zones currently shown; it is only read or replaced through getZoneMap and
     * updateZoneMap under zoneMapLock. It is swapped for a new map each time and never changed in
     * place.
     */
    internal var zoneMap: Map<Int, ReservationZone> = mapOf()
    private val zoneMapLock = Any()
    internal var venueMap: Map<Int, ReservationVenue> = mapOf()
    internal val locationCache = LocationCache(preferences.sharedPreferences)
    /**
     * A conflated broadcast channel keeps only its latest value, so a new subscriber first gets
     * the most recent event, and a slow one skips events that were replaced before it read them.
     */
    private val uiEvents = ConflatedBroadcastChannel<ReservationAction>()
    private val syncResults = ConflatedBroadcastChannel<PinsData>()
    /**
     * The window opens at the current time rounded up to a quarter hour and closes three hours
     * after that; buildUiState and updateTimeZone later overwrite both values.
     */
    internal var dateStartTime: ZonedDateTime = ZonedDateTime.now().roundUpToQuarterHour()
    internal var dateEndTime: ZonedDateTime = dateStartTime.plusHours(3)
    internal val syncZonesUseCase =
        SyncReservationZonesUseCase(dispatcher, reservationRepo, preferences, db)

    init {
        // Collection runs on the base class scope for as long as that scope lives.
        scope.launch(dispatcher) {
            locationService.locationFlow()
                .collect(LocationFlowCollector(viewModel = this@ReserveViewModel))
        }
    }

    /**
     * Does nothing when the zone is unknown or has no active session. Otherwise it sends the
     * session's times to the repo, takes the first returned zone and emits it as details together
     * with the local coordinates and the times it used.
     */
    internal suspend fun requestReservationInfo(zoneId: Int) {
        val zone = syncZonesUseCase.getZoneById(zoneId) ?: return
        if (!zone.isActiveSession()) return
        val session = syncZonesUseCase.getZoneById(zoneId)!!.activeSession!!
        val internalZoneCode = zone.internalZoneCode
        val startDateTime = mostlyFullDateFormat.format(session.getStartDateUtc())
        val endDateTime = mostlyFullDateFormat.format(session.getStopDateUtc())
        try {
            val zoneResponse = reservationRepo.getBookReservationZone(
                internalZoneCode,
                startDateTime,
                endDateTime
            )
            val zones = zoneResponse.zones
            if (zones.isNullOrEmpty() || zones[0].zoneInfo == null) return
            // Keep the coordinates of the locally known zone on the fetched zone info
            val info = zones[0].zoneInfo!!.copy(
                latitude = zone.zoneInfo!!.latitude,
                longitude = zone.zoneInfo!!.longitude,
            )

            updateViewEffect(
                ReservationAction.ShowReservationDetailsScreen(
                    session, zones[0].copy(
                        zoneInfo = info,
                        startDate = startDateTime,
                        endDate = endDateTime,
                    )
                )
            )
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine still stops when cancelled; any other
            // failure leaves the screen unchanged with no effect emitted.
            if (e is CancellationException) throw e
        }
    }

    /**
     * A null location with location turned off sends LocationPermissionsNotGiven. A null location
     * with location on still sends MapLocationUpdate, using the default point. updateTimeZone only
     * launches its work, so the event can go out before the new zone is applied.
     */
    internal suspend fun sendMapLocationUpdate(lastLocation: LatLng?, isUserLocation: Boolean) {
        if (lastLocation == null && !locationService.isEnabled()) {
            delay(5)
            updateTimeZone(MapViewModel.defaultLatLng)
            uiEvents.send(ReservationAction.LocationPermissionsNotGiven(MapViewModel.defaultLatLng))
        } else {
            delay(5)
            val ll = lastLocation ?: MapViewModel.defaultLatLng
            updateTimeZone(ll)
            uiEvents.send(
                ReservationAction.MapLocationUpdate(
                    ll,
                    locationCache.zoomLevel(),
                    true,
                    isUserLocation
                )
            )
        }
    }

    /**
     * Emits only when location is enabled and a location is known; otherwise nothing is sent.
     */
    internal suspend fun publishLocationIfEnabled(lastLocation: LatLng?) {
        if (locationService.isEnabled() && lastLocation != null) {
            updateViewEffect(ReservationAction.UserLocationUpdate(lastLocation))
        }
    }

    private fun updateZoneMap(zn: Map<Int, ReservationZone>) {
        synchronized(zoneMapLock) {
            this.zoneMap = zn
        }
    }

    private fun updateVenueMap(vn: Map<Int, ReservationVenue>) {
        synchronized(this.venueMap) {
            this.venueMap = vn
        }
    }

    /**
     * A cached (0,0) is taken to mean nothing was cached. If nothing is cached and location is on,
     * it asks the tracker for its last location; if something is cached it uses the cache;
     * otherwise it uses null. For example, a cache of (0,0) with location off gives null, which
     * makes sendMapLocationUpdate emit LocationPermissionsNotGiven.
     */
    internal suspend fun setInitialLocation(): LatLng? {
        val cached = locationCache.lastLocation()
        val isDefault = cached.isSameLocation(LatLng(0.0, 0.0))
        val ll =
            if (isDefault && locationService.isEnabled()) {
                locationService.getLastLocation()
            } else {
                if (!isDefault) {
                    locationCache.lastLocation()
                } else null
            }
        sendMapLocationUpdate(ll, false)
        return ll
    }

    internal suspend fun shouldFetch(
        bounds: LatLngBounds,
        zoomLevel: Int
    ) {
        // Launches a new collector on every call and returns at once; calls that overlap can apply
        // results to the same zoneMap.
        viewModelScope.launch(dispatcher) {
            syncZonesUseCase
                .filterAndSearchForZonesAt(bounds, dateStartTime, dateEndTime, zoomLevel)
                .consumeEach { result ->
                    if (result.hasValue() && result.hasLoading()) {
                        val zoneResult = result.value.zoneResult
                        applyZoneChanges(zoneResult, bounds)
                        updateViewEffect(ReservationAction.Loading(result.loading))
                        syncZonesUseCase.cancelChannel()
                    } else if (result.hasValue()) {
                        val zones = result.value.zoneResult
                        applyZoneChanges(zones, bounds)
                    } else if (result.hasLoading()) {
                        updateViewEffect(ReservationAction.Loading(result.loading))
                    } else if (result.hasException()) {
                        // A "no zones" failure switches to the list view, which says so. Every failure clears
                        // loading and stops the channel.
                        if (result.exception == NoZonesFoundException) {
                            updateViewEffect(ReservationAction.ShowReservationList)
                            uiEvents.send(ReservationAction.NoResultsFound)
                        }
                        updateViewEffect(ReservationAction.Loading(false))
                        syncZonesUseCase.cancelChannel()
                    }
                    // Each result is followed by this pause, so results are handled at least
                    // debounceMillis apart.
                    delay(debounceMillis)
                }
        }
    }

    internal suspend fun startReservationVenuesSync(bounds: LatLngBounds) {
        val lat = BigDecimal.valueOf(bounds.northeast.latitude)
        val lng = BigDecimal.valueOf(bounds.northeast.longitude)
        val lat2 = BigDecimal.valueOf(bounds.southwest.latitude)
        val lng2 = BigDecimal.valueOf(bounds.southwest.longitude)
        // Builds "neLat,neLng,swLat,swLng", for example northeast (40.7,-73.9) and southwest
        // (40.6,-74.0) give "40.7,-73.9,40.6,-74.0". Because of BigDecimal.valueOf and
        // toEngineeringString, a latitude of 1.0E-5 is written as 0.000010 rather than in exponent
        // form.
        val arg = "${lat.toEngineeringString()},${lng.toEngineeringString()},${lat2.toEngineeringString()},${lng2.toEngineeringString()}"
        // The previous sync is cancelled and awaited before the new one starts, so only one venue
        // sync runs and the latest bounds win.
        venuesSyncJob?.cancelAndJoin()
        venuesSyncJob = viewModelScope.launch(dispatcher) {
            syncReservationVenues(this@ReserveViewModel, arg)
        }
    }

    /**
     * Returns before the lookup ends. If the lookup fails, the old zone and formatters stay, but
     * the time info is still rebuilt and published.
     */
    internal suspend fun updateTimeZone(ll: LatLng) {
        viewModelScope.launch(dispatcher) {
            val tz = getTimeZoneForLocation(ll.latitude.toString(), ll.longitude.toString())
            if (tz != null) {
                timeZone = tz
                hourMinutesFormat = hourMinutesFormat.withZone(ZoneId.of(timeZone.id))
                monthDayFormat = monthDayFormat.withZone(ZoneId.of(timeZone.id))
                fullDateFormat = fullDateFormat.withZone(ZoneId.of(timeZone.id))
                mostlyFullDateFormat = mostlyFullDateFormat.withZone(ZoneId.of(timeZone.id))
                // withZoneSameInstant keeps the moment and changes the wall clock, so 10:00 in New
                // York becomes 07:00 in Los Angeles.
                dateStartTime = dateStartTime.withZoneSameInstant(ZoneId.of(timeZone.id))
                dateEndTime = dateEndTime.withZoneSameInstant(ZoneId.of(timeZone.id))
            }
            // The first call builds a whole new state; later calls replace only timeInfo.
            val newState = if (!hasState()) {
                ReserveViewState.newState(buildUiState(false), ZoneServicesMapper.countZoneServices(preferences))
            } else {
                currentState.copy(timeInfo = buildUiState(false))
            }
            updateViewState(newState)
        }
    }

    // Works out which zones are new in the visible bounds and which are gone, then publishes the delta
    private suspend fun applyZoneChanges(zoneResult: ZoneResult, bounds: LatLngBounds) {
        // Adds only zones not already held that lie inside the bounds, and removes every held zone
        // missing from the result. Example: held {1,2} and a result {2,3 inside,4 outside} give
        // add {3} and remove {1}, leaving {2,3}; zone 4 is ignored.
        val updatedZoneMap = zoneResult.zones
        val toAdd = LinkedHashMap<Int, ReservationZone>()
        for ((key, value) in updatedZoneMap) {
            if (!getZoneMap().containsKey(key) && value.isInBounds(bounds)) {
                toAdd[key] = value
            }
        }
        val toRemove = LinkedHashMap<Int, ReservationZone>()
        for ((key, value) in getZoneMap()) {
            if (!zoneResult.zones.containsKey(key)) {
                toRemove[key] = value
            }
        }
        // An unchanged result publishes nothing, so repeated identical results cause no redraw.
        if (toAdd.isEmpty() && toRemove.isEmpty()) return
        val updatedMap = getZoneMap().toMutableMap()
        for ((key, value) in toRemove) {
            updatedMap.remove(key)
        }
        for ((key, value) in toAdd) {
            updatedMap[key] = value
        }
        updateZoneMap(updatedMap)
        // The full map is read again after the update, so it already includes the additions and
        // removals being sent.
        syncResults.send(PinsData(ZoneResult(toAdd, toRemove, getZoneMap())))
    }

    private fun getZoneMap() : Map<Int, ReservationZone> {
        synchronized(zoneMapLock) {
            return this.zoneMap
        }
    }

    private fun getVenueMap() : Map<Int, ReservationVenue> {
        synchronized(this.venueMap) {
            return this.venueMap
        }
    }

    /**
     * When isFinalTime is false, the start and end are rounded up and written back to
     * dateStartTime and dateEndTime; when it is true, they are formatted as they are.
     */
    internal fun buildUiState(isFinalTime: Boolean) : TimeInfo {
        val now = ZonedDateTime.now().withZoneSameInstant(ZoneId.of(timeZone.id))
        val rawStart = if (!isFinalTime) dateStartTime.roundUpToQuarterHour() else dateStartTime
        // A gap under five minutes pushes the end to the unrounded start plus 5 minutes and 3
        // hours, before rounding. For example, start 10:00 and end 10:03 give 13:05. This runs
        // even when isFinalTime is true.
        if (rawStart.until(dateEndTime, ChronoUnit.MINUTES) < 5) {
            val newStart = dateStartTime.plusMinutes(5).plusHours(3)
            dateEndTime = newStart.roundUpToQuarterHour()
        }
        val rawEnd = if (!isFinalTime) dateEndTime.roundUpToQuarterHour() else dateEndTime
        val startInstant = rawStart.toInstant()
        val endInstant = rawEnd.toInstant()
        val totalTime = startInstant.getRelativeTime(endInstant)
        // Truncating to days and calling isEqual compares the instants of each start of day, which
        // tells whether the start, or on the next line the end, falls on the current calendar day.
        val isToday = now.truncatedTo(ChronoUnit.DAYS)
            .isEqual(rawStart.truncatedTo(ChronoUnit.DAYS))
        val untilToday = now.truncatedTo(ChronoUnit.DAYS)
            .isEqual(rawEnd.truncatedTo(ChronoUnit.DAYS))
        val startTime = hourMinutesFormat.format(rawStart)
        val endTime = hourMinutesFormat.format(rawEnd)
        val startDate = monthDayFormat.format(rawStart)
        val endDate = monthDayFormat.format(rawEnd)
        if (!isFinalTime) {
            dateStartTime = rawStart
            dateEndTime = rawEnd
        }
        return TimeInfo(
            startDate, startTime, totalTime, endDate, endTime,
            isToday, untilToday, dateStartTime, dateEndTime, fullDateFormat)
    }

    /**
     * Any failure of the lookup returns null, so updateTimeZone keeps the zone it already had.
     */
    private suspend fun getTimeZoneForLocation(latitude: String, longitude: String): TimeZone? =
        try {
            withContext(dispatcher) {
                val timezone = async(dispatcher) { googleMapsService.fetchTimeZoneSuspend(latitude, longitude) }
                val timeZone = timezone.await()
                TimeZone.getTimeZone(timeZone.timeZoneId)
            }
        } catch (e: Exception) {
            null
        }

    /**
     * Building the default state calls buildUiState(false), which also rounds and stores the time
     * window.
     */
    override fun defaultState() = ReserveViewState.newState(
        buildUiState(false),
        ZoneServicesMapper.countZoneServices(preferences)
    )

    /**
     * Each event runs in its own coroutine, so two events sent one after the other may finish in
     * either order.
     */
    @SuppressLint("MissingPermission")
    override fun handleAction(input: ReservationEvent) {
        viewModelScope.launch(dispatcher) {
            ReserveViewModelAction(input, this@ReserveViewModel)()
        }
    }

    /**
     * Clears the loading indicator, cancels the zone search channel, and waits for any venue sync
     * to end before dropping it.
     */
    fun cancelJobs() {
        viewModelScope.launch(dispatcher) {
            updateViewEffect(ReservationAction.Loading(false))
            syncZonesUseCase.cancelChannel()
            venuesSyncJob?.cancelAndJoin()
            venuesSyncJob = null
        }
    }

    /**
     * Each call opens its own subscription, so every collector first gets the latest event and
     * then the events that follow.
     */
    fun getUiEvents() = flow { emitAll(uiEvents.openSubscription()) }

    fun getSyncResults() = flow { emitAll(syncResults.openSubscription()) }

    // The members ReserveViewModelAction and syncReservationVenues reach from outside the view model
    internal val isLoading: Boolean
        get() = hasState()

    /**
     * Gives outside code the base class's current state; sendState and sendEvent likewise pass
     * straight through to the base update methods.
     */
    internal val state: ReserveViewState
        get() = currentState

    internal suspend fun sendState(state: ReserveViewState) = updateViewState(state)

    internal suspend fun sendEvent(action: ReservationAction) = updateViewEffect(action)

    companion object
}
