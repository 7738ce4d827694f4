/*
 * Searches reservation zones for a map viewport and time window and streams the results as
 * LoadResult<PinsData> values over a channel. Each search first emits zones it already knows,
 * which come from database rows saved for the viewport centre's geohash and window and from the
 * in-memory cache, split by the service preferences into matching and suggested sets. It then asks
 * the repository for zones within the bounds and keeps those that match the preferences. It
 * fetches prices in parallel for zones not yet cached, then persists, caches and emits each priced
 * zone at once. A final update drops cached zones now outside the bounds; the cache is shared
 * across searches and emptied whenever the time window changes.
 */
package com.mitavik.android.features.planned.reservation.repo.usecase

import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.gms.maps.model.LatLngBounds
import com.mitavik.android.features.planned.reservation.repo.repo.ReservationRepo
import io.mitavik.api.reservation.wire.reservation.ActiveReservationSession
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.shared.models.ZoneServices.ZoneServicesCode
import io.mitavik.api.utils.ReservationZoneByDistanceComparator
import io.mitavik.api.utils.hasLocation
import io.mitavik.api.utils.hasLotQuotePrice
import io.mitavik.api.utils.isInBounds
import io.mitavik.database.reservation.ReservationZoneDB
import io.mitavik.utils.extensions.encodeLocation
import io.mitavik.utils.extensions.minus
import io.mitavik.utils.extensions.plus
import io.mitavik.utils.extensions.toEncodedString
import io.mitavik.utils.loading.LoadResult
import io.mitavik.utils.loading.UseCase
import io.mitavik.utils.utils.DateFormats
import java.time.ZonedDateTime
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.Logger
import mapdata.ZoneMaps
import mappers.ReservationInfoMapper
import preferences.PmPreferences
import app.reservation.GpsPointDao
import app.reservation.PriceLineDao
import app.reservation.ReservationInfo
import app.reservation.ReservationInfoDao
import app.reservation.ReservationTimeFrameDao
import app.reservation.ReservationTimeFrameEntity
import app.reservation.ReservationZoneFullEntity
import app.reservation.ZoneRedemptionInstructionsDao
import app.helpers.ZoneServicesMapper

/**
 * Callers start a search with filterAndSearchForZonesAt and read the returned channel, while
 * getZoneById reads the same cache that searches fill. With a null db every database step is
 * skipped, and only the repository and the cache are used.
 */
@StabilityInferred(parameters = 0)
class SyncReservationZonesUseCase(
    dispatcher: CoroutineDispatcher,
    private val reservationRepo: ReservationRepo,
    private val prefs: PmPreferences,
    db: ReservationZoneDB?
) : UseCase<PinsData>(dispatcher) {

    /**
     * Written with the preference services at the end of a search that finished while still
     * active; nothing in this class reads it.
     */
    private var zoneServicesFilter: Set<ZoneServicesCode> = emptySet()

    /**
     * All five DAOs are null exactly when db is null, and code reaches them with !! only after
     * checking hasDatabase.
     */
    private val serviceDao: ZoneRedemptionInstructionsDao? = db?.syncDao()
    private val reservationDao: ReservationTimeFrameDao? = db?.zoneSettingsDao()
    private val zoneInfoApi: ReservationInfoDao? = db?.reservationTypeDao()

    private val ruleDao: GpsPointDao? = db?.reservationDao()
    private val priceDao: PriceLineDao? = db?.zoneDao()
    private val hasDatabase = db != null

    /**
     * Sorts the zones to be priced, so their requests start in the comparator's order.
     */
    private val distanceComparator = ReservationZoneByDistanceComparator()

    /**
     * Formats the window bounds for the pricing request as local date-time strings with no zone
     * offset.
     */
    private val fullDateFormat = DateFormats.getFormatter("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())

    /**
     * Keyed by zoneId. The map is never mutated; every change swaps in a new map through
     * setCachedZones, so a reader holding an older map keeps a consistent snapshot.
     */
    private var cachedZones: Map<Int, ReservationZone> = emptyMap()

    /**
     * Held while pricing coroutines add to the cache, so two of them cannot read the same old map
     * and each drop the other's zone.
     */
    private val cacheLock = Any()

    /** The window (epoch seconds) the cached zones were priced for. */
    private var cachedWindow = emptyList<Long>()

    /**
     * Reads zones saved by persistZone: time-frame rows matching the geohash and window give zone
     * ids, whose stored infos are mapped back to ReservationZone. Returns an empty map without a
     * database or when no time frame matches; if two infos share a zoneId, associateBy keeps the
     * last.
     */
    private fun loadZonesFromDatabase(geohash: String, startTime: ZonedDateTime, endTime: ZonedDateTime, zoomLevel: Int): Map<Int, ReservationZone> {

        return if (hasDatabase) {
            val timeFrames = reservationDao!!.findTimeFrames(geohash, startTime, endTime)

            if (timeFrames.isEmpty())
                return emptyMap()

            zoneInfoApi!!.findRecentReservationInfos(timeFrames.map { it.zoneId }.toMutableList()).map {
                ReservationInfoMapper.toReservationZone(it)
            }.associateBy { it.zoneId }
        } else emptyMap()
    }

    /**
     * Fetches one zone's price for the window by its internal zone code and returns the first zone
     * in the answer. An empty answer, or a first zone with no lot quote price, throws; the calling
     * coroutine logs this, so that zone is left out of the cache and the updates.
     */
    private suspend fun getPricingInfoForReservationZone(zoneInfo: ReservationZone, startTime: ZonedDateTime, endTime: ZonedDateTime): ReservationZone {
        val internalZoneCode = zoneInfo.internalZoneCode
        val startTimeString = fullDateFormat.format(startTime)
        val endTimeString = fullDateFormat.format(endTime)
        val properties = reservationRepo.getReservation(internalZoneCode, startTimeString, endTimeString)
        if (properties.zones.isNotEmpty() && properties.zones[0] != null && properties.zones[0].hasLotQuotePrice()) {
            return properties.zones[0]
        } else {
            throw Exception()
        }
    }

    /**
     * Queries the repository with the encoded north-east, south-west and centre points and keys
     * the result by zoneId, so a repeated id keeps the last zone. It then keeps zones that match
     * services and have a location inside bounds.
     */
    private suspend fun getUniqueReservationZonesWithPrefsAndLocations(
        bounds: LatLngBounds,
        services: Set<ZoneServicesCode>
    ): Map<Int, ReservationZone> {
        try {
            val shouldQueryByServices = services.isNotEmpty()

            val northEast = bounds.northeast.toEncodedString()
            val southWest = bounds.southwest.toEncodedString()
            val center = bounds.center.toEncodedString()

            val reservationZones = reservationRepo.getReservationZones(
                northEast, southWest, center, true
            )
            val zoneMap = reservationZones.toZoneMap().filterByServices(services)
            return zoneMap.filter { it.value.hasLocation() }.filter { it.value.isInBounds(bounds) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure is reported as no zones found
            Logger.d(NoZonesFoundException.instance)
            // The caller catches this type to trim the cache instead of reporting a general error.
            throw NoZonesFoundException.instance
        }
    }

    /**
     * Prices every zone in filtered that is not cached, each in its own coroutine, and waits for
     * all of them before returning the zones that got a price. A zone whose pricing or merge fails
     * is logged and skipped, and the others carry on.
     */
    private suspend fun getZonesWithPricingInfo(
        geoHash: String,
        filtered: Map<Int, ReservationZone>,
        currentlyActiveZones: Map<Int, ActiveReservationSession>,
        startTime: ZonedDateTime,
        endTime: ZonedDateTime
    ): Pair<Map<Int, ReservationZone>, Map<Int, Pair<ActiveReservationSession, ReservationZone>>> {

        var zonesWithPricingInfo = mapOf<Int, ReservationZone>()
        var suggestedZonesWithPricingInfo = mapOf<Int, Pair<ActiveReservationSession, ReservationZone>>()


        // Cached zones were already priced for the current window, because the cache is emptied
        // when the window changes, so they are not fetched again.
        val filteredWithoutCachedZones = filtered.filter { !getCachedZones().containsKey(it.value.zoneId) }
        val reservationZones = filteredWithoutCachedZones.values.toMutableList()

        reservationZones.sortWith(distanceComparator)

        val coroutines = reservationZones.map { reservationZone ->
            scope.async(dispatcher + currentCoroutineContext()[Job]!!) {
                try {
                    val zone = getPricingInfoForReservationZone(reservationZone, startTime, endTime)
                    val merged = mergeZoneWithPrefs(reservationZone, zone, currentlyActiveZones)

                    synchronized(zonesWithPricingInfo) {
                        // Stores the priced zone with its window, so a later search with the same
                        // geohash and window can show it from the database before the repository
                        // answers.
                        persistZone(geoHash, merged, startTime, endTime)
                        zonesWithPricingInfo = zonesWithPricingInfo.plus(merged.zoneId, merged)
                    }

                    // Checked again because the cache may have changed since the filter at the
                    // start. Only a zone not yet cached is added and emitted, with one update per
                    // zone.
                    if(!getCachedZones().containsKey(merged.zoneId)) {
                        synchronized(cacheLock) {
                            setCachedZones(getCachedZones().plus(merged.zoneId, merged))
                        }
                        sendUpdate(
                            LoadResult.success(
                                PinsData(ZoneMaps(mapOf(Pair(merged.zoneId, merged)), cachedZones = getCachedZones()))
                            )
                        )
                    }
                } catch (e: Exception) {
                    Logger.d(e)
                }
            }
        }

        // Each coroutine catches its own pricing exceptions, so one failed zone does not fail this
        // await.
        coroutines.forEach { it.await() }

        return Pair(zonesWithPricingInfo, suggestedZonesWithPricingInfo)
    }


    private fun List<ReservationZone>.toZoneMap(): Map<Int, ReservationZone> = this.associateBy { it.zoneId }

    /**
     * Builds the zone to show from the priced zone, taking latitude, longitude and distanceMiles
     * from the unpriced search result. A null zoneInfo on either zone throws, and the caller then
     * skips that zone.
     */
    private fun mergeZoneWithPrefs(
        nonPriceZone: ReservationZone,
        zone: ReservationZone,
        currentlyActiveZones: Map<Int, ActiveReservationSession>
    ): ReservationZone {

        val nonPriceZoneInfo = nonPriceZone.zoneInfo!!
        val zoneInfo = zone.zoneInfo!!

        var retVal = zone.copy(
            zoneInfo = zoneInfo.copy(
                latitude = nonPriceZoneInfo.latitude,
                longitude = nonPriceZone.getLongitude()
            ),
            distanceMiles = nonPriceZone.distanceMiles
        )


        // When an active session exists for this zone and passes isSameZone and isActiveSession,
        // the session's copy of the zone gets the fresh quote, position, street and entrance
        // image. Its zone is non-null here because the caller keyed only sessions that have a
        // zone.
        if (currentlyActiveZones.containsKey(retVal.zoneId)) {

            val activeSession = currentlyActiveZones.getValue(retVal.zoneId)
            val activeZone = activeSession.zone!!
            if (activeSession.isSameZone(retVal) && activeSession.isActiveSession()) {
                val activeZoneInfo = activeZone.zoneInfo!!
                retVal = retVal.copy(
                    activeSession = activeSession.copy(
                        zone = activeZone.copy(

                            zoneInfo = activeZoneInfo.copy(
                                lotQuote = zoneInfo.lotQuote,
                                latitude = retVal.getLatitude(),
                                longitude = retVal.getLongitude(),
                                street = zoneInfo.street,
                                zoneEntranceImageUrl = zoneInfo.zoneEntranceImageUrl
                            ),
                            distanceMiles = retVal.distanceMiles
                        )
                    )
                )
            }
        }

        return retVal
    }

    /**
     * A covered preference (COVERED or COVERED_ALTERNATIVE) is met by either code of its pair, and
     * so is an accessible preference (HANDICAP_ACCESSIBLE or DISABLED); every other preferred code
     * must be present. For example, preferences {COVERED, some other code A} accept a zone
     * offering {COVERED_ALTERNATIVE, A} but reject a zone offering only {COVERED}. An empty
     * preference set keeps every zone.
     */
    private fun Map<Int, ReservationZone>.filterByServices(services: Set<ZoneServicesCode>): Map<Int, ReservationZone> {

        val withoutPriorityServices = services.filterNot {
            it == ZoneServicesCode.COVERED ||
                    it == ZoneServicesCode.COVERED_ALTERNATIVE ||
                    it == ZoneServicesCode.HANDICAP_ACCESSIBLE ||
                    it == ZoneServicesCode.DISABLED
        }.toSet()


        val requiresAnyCovered =
            services.contains(ZoneServicesCode.COVERED) || services.contains(ZoneServicesCode.COVERED_ALTERNATIVE)

        val requiresAnyAccessible =
            services.contains(ZoneServicesCode.HANDICAP_ACCESSIBLE) || services.contains(ZoneServicesCode.DISABLED)

        return this.values.filter {
            val zoneServices = it.zoneServices.map { it.code }.toSet()
            val containsAnyCovered =
                zoneServices.contains(ZoneServicesCode.COVERED) ||
                        zoneServices.contains(ZoneServicesCode.COVERED_ALTERNATIVE)

            val containsAnyAccessible =
                zoneServices.contains(ZoneServicesCode.HANDICAP_ACCESSIBLE) ||
                        zoneServices.contains(ZoneServicesCode.DISABLED)
            var containsAllServices = zoneServices.containsAll(withoutPriorityServices)

            if (requiresAnyCovered) {
                containsAllServices = containsAllServices && containsAnyCovered
            }

            if (requiresAnyAccessible) {
                containsAllServices = containsAllServices && containsAnyAccessible
            }

            containsAllServices
        }.associateBy { it.zoneId }
    }

    /**
     * Replaces the cached zones while holding the lock of the current cache map.
     */
    private fun setCachedZones(zones: Map<Int, ReservationZone>) {
        synchronized(cachedZones) {
            cachedZones = zones
        }
    }

    /**
     * Returns the current map reference, so two calls can return different maps if a pricing
     * coroutine swaps the cache between them.
     */
    private fun getCachedZones(): Map<Int, ReservationZone> {
        synchronized(cachedZones) {
            return cachedZones
        }
    }

    /**
     * Does nothing without a database. Otherwise it stores the zone converted for this geohash and
     * a time-frame row tying its zoneId to the geohash and window, which are the rows
     * loadZonesFromDatabase searches. It also stores any GPS points, price lines and redemption
     * instructions the mapper produced, skipping null lists.
     */
    private fun persistZone(geohash: String, zone: ReservationZone, startTime: ZonedDateTime, endTime: ZonedDateTime) {

        if (hasDatabase) {
            val reservationInfoConverter = ReservationInfoMapper.toReservationInfo(zone, geohash)
            zoneInfoApi!!.insertReservationZone(ReservationZoneFullEntity(reservationInfoConverter.reservationZone))

            val reservationTimeFrame = ReservationTimeFrameEntity(
                zoneId = zone.zoneId,
                startTime = startTime,
                endTime = endTime,
                geoHash = geohash,
            )

            reservationDao!!.insert(reservationTimeFrame)

            reservationInfoConverter.gpsPoints?.forEach { ruleDao!!.insert(it) }
            reservationInfoConverter.pricingLines?.forEach { priceDao!!.insert(it) }
            reservationInfoConverter.zoneRedemptionInstructions?.forEach { serviceDao!!.insert(it) }
        }
    }

    /**
     * Splits the map into zones that meet services and the rest; suggested is the receiver minus
     * the matching entries. For example, cached zones 1, 2 and 3 where only 2 matches give ({2},
     * {1, 3}). An empty receiver yields two empty maps without filtering.
     */
    private fun Map<Int, ReservationZone>.splitByServices(
        services: Set<ZoneServicesCode>
    ): Pair<Map<Int, ReservationZone>, Map<Int, ReservationZone>> {
        var filtered = this
        var suggested = emptyMap<Int, ReservationZone>()

        if (filtered.isNotEmpty()) {
            filtered = filtered.filterByServices(services)
            suggested = this - filtered
        }
        return Pair(filtered, suggested)
    }

    /**
     * Looks only in the in-memory cache, so it returns null for any zone not cached by a search,
     * including after the cache was emptied for a new window.
     */
    fun getZoneById(zoneId: Int): ReservationZone? {
        val zone: ReservationZone?

        zone = if (getCachedZones().containsKey(zoneId)) {
            getCachedZones()[zoneId]!!
        } else {
            null
        }
        return zone
    }

    /**
     * Cancels the previous search, opens a new channel and starts searching for zones
     * within [coordinates]. The results are sent to the returned channel.
     */
    suspend fun filterAndSearchForZonesAt(
        coordinates: LatLngBounds, // google-maps specific type
        startTime: ZonedDateTime,
        endTime: ZonedDateTime,
        zoomLevel: Int,
    ): ReceiveChannel<LoadResult<PinsData>> {

        cancelChannel()

        channel = Channel()

        // The search runs in this launched job after the method has already returned the channel,
        // and results reach the caller only through that channel.
        scope.launch(dispatcher) {

            setJob(
                launch(dispatcher) {

                    sendUpdate(LoadResult.loading(true))

                    // A new window renews the cache, so its zones are priced again; only the database
                    // keeps zones per window.
                    val window = listOf(startTime.toEpochSecond(), endTime.toEpochSecond())
                    // The window is compared as a pair of epoch seconds. Moving only the end time
                    // by one hour changes the list and empties the cache, while repeating the same
                    // start and end keeps it.
                    if (window != cachedWindow) setCachedZones(emptyMap())
                    cachedWindow = window

                    // The database step is keyed by the viewport centre encoded with the zoom
                    // level, so a centre that encodes differently reads different rows.
                    val geohash = coordinates.center.encodeLocation(zoomLevel)

                    val zonesFromDatabase = loadZonesFromDatabase(
                        geohash,
                        startTime,
                        endTime,
                        zoomLevel
                    )

                    // Database zones that do not match the current preferences are dropped, not
                    // suggested.
                    val (filteredDBZones, _) = zonesFromDatabase.splitByServices(ZoneServicesMapper.toZoneServices(prefs = prefs))

                    val (filteredCachedZones, suggestedCachedZones) = getCachedZones().splitByServices(
                        ZoneServicesMapper.toZoneServices(prefs = prefs)
                    )

                    // Matching cached zones that are now outside the viewport leave the cache but
                    // are still sent once as suggested.
                    val filteredCachedZonesOutOfBounds = filteredCachedZones.filter { !it.value.isInBounds(coordinates) }

                    // The cache becomes the matching cached zones plus the matching database
                    // zones, minus those out of bounds, so cached zones that no longer match the
                    // preferences are dropped here as well.
                    setCachedZones((filteredCachedZones + filteredDBZones) - filteredCachedZonesOutOfBounds)

                    // send downstream
                    sendUpdate(
                        LoadResult.success(
                            PinsData(
                                ZoneMaps(
                                    filtered = filteredDBZones,
                                    suggested = suggestedCachedZones + filteredCachedZonesOutOfBounds,
                                    cachedZones = getCachedZones()
                                )
                            )
                        )
                    )

                    // Fetch the reservation zones from the repository
                    try {
                        val services = ZoneServicesMapper.toZoneServices(prefs = prefs)
                        val nonPriceZones = getUniqueReservationZonesWithPrefsAndLocations(
                            bounds = coordinates,
                            services = services
                        )

                        val originalMergedZones = reservationRepo.getActiveReservationSessions()

                        // Sessions without a zone are skipped, and for two sessions on the same
                        // zoneId the last one wins.
                        val currentlyActiveZones =  originalMergedZones.filter { it.zone != null }.associateBy { it.zone!!.zoneId }

                        // Empty covers both cases, a fetch that failed and repository zones that
                        // did not survive filtering, and both are handled alike below.
                        if (nonPriceZones.isEmpty()) {
                            throw NoZonesFoundException.instance
                        }

                        // Gets the pricing information for non-cached zones
                        val (zonesWithPricingInfo, suggestedZonesWithPricingInfo) = getZonesWithPricingInfo(
                            geoHash = geohash,
                            filtered = nonPriceZones,
                            currentlyActiveZones = currentlyActiveZones,
                            startTime = startTime,
                            endTime = endTime
                        )

                        // Removes cached zones outside the bounds that were not part of this search
                        if (isActive) {
                            // Skipped if the search was cancelled meanwhile. Otherwise, cached
                            // zones not priced in this search that now lie outside the viewport
                            // are removed and sent as suggested, with loading ended.
                            val difference = (getCachedZones() - zonesWithPricingInfo).toMap()
                            val outOfBounds = difference.filter { !it.value.isInBounds(coordinates) }
                            setCachedZones(getCachedZones() - outOfBounds)

                            val mapZones = PinsData(
                                ZoneMaps(
                                    suggested = outOfBounds,
                                    cachedZones = getCachedZones()
                                )
                            )

                            zoneServicesFilter = ZoneServicesMapper.toZoneServices(prefs = prefs)


                            sendUpdate(
                                LoadResult.resultWithLoading(false, mapZones)
                            )
                        }
                    } catch (noZonesFoundException: NoZonesFoundException) {

                        // Example: with five cached zones of which two lie outside the viewport,
                        // those two are removed and sent as suggested. If all five are outside, or
                        // nothing is cached, the cache is left as it is and the error is sent
                        // instead.
                        val outOfBounds = getCachedZones()
                            .filter { !it.value.isInBounds(coordinates) }

                        // There was a state change.
                        // Send another update to remove zones from the map.
                        if (outOfBounds.size != getCachedZones().size) {
                            setCachedZones(getCachedZones() - outOfBounds)
                            val mapZones = PinsData(
                                ZoneMaps(
                                    suggested = outOfBounds,
                                    cachedZones = getCachedZones()
                                )
                            )
                            sendUpdate(LoadResult.resultWithLoading(false, mapZones))
                        } else {
                            sendUpdate(LoadResult.exception(NoZonesFoundException.instance))
                        }
                    } catch (exception: Exception) {
                        // Other failures are reported downstream
                        if (exception is CancellationException) throw exception
                        sendUpdate(LoadResult.exception(exception))
                    }
                }
            )
        }

        return channel!!
    }
}
