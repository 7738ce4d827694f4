/*
 * Loads map pins for a visible rectangle along with the user's active parking sessions, and merges
 * them into one ordered list of map renderables plus a count of active zone codes. The public flow
 * fetches pins first and sessions second, hands both results to mergeResponses, and wraps the
 * merged result in loading on and loading off emissions. Merging stops at a pin error. It
 * deduplicates clusters and zones into sets and splits them into active and inactive groups using
 * the zone codes from the sessions. It then converts each group to display models in a fixed
 * order.
 */
package io.mitavik.map.networking

import app.api.ActiveSessionsApi
import app.api.LocationPinsApi
import com.google.android.gms.maps.model.LatLngBounds
import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.map.networking.models.wire.location.ClusterWT
import io.mitavik.map.networking.models.wire.location.LocationResponseWT
import io.mitavik.map.networking.models.wire.location.ZoneWT
import io.mitavik.map.networking.models.wire.location.isLoadingZone
import io.mitavik.map.networking.models.wire.session.ActiveParkingSessionsPagedHolderWT
import io.mitavik.map.ui.zone.LocationType
import io.mitavik.utils.loading.LoadResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * networkConfig is public and supplies the sourceAppKey that is sent with every pin request.
 */
class MapRepo(
    private val mapsInterface: LocationPinsApi,
    private val activeParkingInterface: ActiveSessionsApi,
    val networkConfig: NetworkConfig,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext
) : Repo {
    /**
     * toLRE turns the wrapped call into the LoadResult that mergeResponses checks with hasValue.
     */
    private suspend fun getActiveSessions(): LoadResult<ActiveParkingSessionsPagedHolderWT> {
        return safelyRequestNetworkResult<ActiveParkingSessionsPagedHolderWT> {
            activeParkingInterface.fetchActiveSessions()
        }.toLRE()
    }

    /**
     * The four coordinates are the corners of a rectangle. fetchPins takes them in this order,
     * with sourceAppKey placed between them and includeAvailability.
     */
    private suspend fun getMapObjects(
        topLeftLatitude: Double,
        topLeftLongitude: Double,
        bottomRightLatitude: Double,
        bottomRightLongitude: Double,
        includeAvailability: Boolean,
        accountType: String,
    ): LoadResult<LocationResponseWT> {
        return safelyRequestNetworkResult<LocationResponseWT> {
            mapsInterface.fetchPins(
                topLeftLatitude,
                topLeftLongitude,
                bottomRightLatitude,
                bottomRightLongitude,
                networkConfig.sourceAppKey,
                includeAvailability,
                accountType,
            )
        }.toLRE()
    }

    // region Transformations

    private fun isRenderableZone(wt: ZoneWT): Boolean =
        wt.pinJson.type != null &&
            wt.pinJson.type != LocationType.RESERVATION &&
            wt.pinJson.type != LocationType.UNDEFINED &&
            wt.geoJson.coordinates?.isNotEmpty() == true

    /**
     * The second value of the pair is the number of distinct session zone codes, not the number of
     * zones matched. Two sessions in the same zone count as 1.
     */
    @Suppress("ReturnCount")
    private fun mergeResponses(
        locationResponse: LoadResult<LocationResponseWT>,
        activeSessionsResponse: LoadResult<ActiveParkingSessionsPagedHolderWT>,
        includeSpotAvailability: Boolean,
        loadingZonesFlow: Boolean,
    ): LoadResult<Pair<List<MapRenderableData>, Int>> {
        // Failure — returns early, location data is the only required dependency
        if (locationResponse.hasError()) {
            // A pin failure is returned even when the sessions call succeeded, because nothing can
            // be drawn without location data.
            return LoadResult.error(locationResponse.error)
        }

        // Active sessions are optional — if unavailable, activeZones will simply be empty
        val activeZoneSet = hashSetOf<String>()
        // When sessions have no value, the set stays empty, so every zone and cluster falls into
        // the inactive partitions.
        if (activeSessionsResponse.hasValue()) {
            activeSessionsResponse.value.actions.forEach { session ->
                activeZoneSet.add(session.zone.internalZoneCode)
            }
        }

        // value is read only after the error check above.
        val list = locationResponse.value

        // Step 1: extract and deduplicate raw collections from the wire response
        val uniqueClusters = list.filterNonEmptyClusters().toSet()
        // With the flag on, loading zones are excluded here and collected separately below, so
        // each renderable loading zone lands in exactly one set.
        val uniqueZones = list.filterZones(loadingZonesFlow = loadingZonesFlow).toSet()
        // With the flag off, no separate loading zones exist and they render as ordinary zones
        // through uniqueZones.
        val loadingZones = if (loadingZonesFlow) {
            list.filterLoadingZones().toMutableSet()
        } else {
            mutableSetOf()
        }

        // Step 2: split into active / inactive by zone id
        val (activeClusters, clusters) = partitionClusters(uniqueClusters, activeZoneSet)
        // Session internalZoneCode values are matched against each zone's locationID.
        val (activeZones, inActiveZones) = partitionZones(uniqueZones, activeZoneSet)

        // Step 3: build domain objects in defined render order
        val allRenderables = list.buildRenderables(
            activeZoneList = activeZones,
            inActiveZoneList = inActiveZones,
            activeClusterList = activeClusters,
            clusterList = clusters,
            loadingZoneList = loadingZones,
            singleSpotAvailability = includeSpotAvailability,
        )

        return LoadResult.success(
            Pair(allRenderables, activeZoneSet.size),
        )
    }

    /**
     * Renderables are appended in this order: spaces, streets, active zones, inactive zones,
     * active clusters, clusters, loading zones. Spaces and streets are taken straight from the
     * response, without filtering or deduplication.
     */
    private fun LocationResponseWT.buildRenderables(
        activeZoneList: Set<ZoneWT>,
        inActiveZoneList: Set<ZoneWT>,
        activeClusterList: Set<ClusterWT>,
        clusterList: Set<ClusterWT>,
        loadingZoneList: Set<ZoneWT>,
        singleSpotAvailability: Boolean,
    ): List<MapRenderableData> {
        return buildList {
            spaces.orEmpty().forEach { add(it.toParkingSpace()) }
            streets.orEmpty().forEach { add(it.toStreet()) }
            activeZoneList.forEach { addAll(it.toBasicActiveZones()) }
            // Only inactive zones receive the availability flag; active zones are built without
            // it.
            inActiveZoneList.forEach { addAll(it.toMapRenderables(includeAvailability = singleSpotAvailability)) }
            activeClusterList.forEach { add(it.toActiveMapCluster()) }
            clusterList.forEach { add(it.toMapCluster()) }
            loadingZoneList.forEach { addAll(it.toLoadingZones()) }
        }
    }

    /**
     * Keeps only non-empty clusters.
     */
    private fun LocationResponseWT.filterNonEmptyClusters(): List<ClusterWT> =
        clusters.orEmpty().filter { !it.zones.isNullOrEmpty() }

    /**
     * Contains only valid loading zones
     */
    private fun LocationResponseWT.filterLoadingZones(): List<ZoneWT> =
        zones
            .orEmpty()
            .filter { isRenderableZone(it) && it.isLoadingZone() }

    /**
     * Contains all valid zones; loading zones are left out when separation flag is ON
     */
    private fun LocationResponseWT.filterZones(loadingZonesFlow: Boolean): List<ZoneWT> =
        zones.orEmpty().filter { zone ->
            if (loadingZonesFlow) {
                // Zones must pass isRenderableZone before the loading check applies.
                isRenderableZone(zone) && !zone.isLoadingZone()
            } else {
                isRenderableZone(zone)
            }
        }

    /**
     * Splits into (active, other) where a cluster is "active" if any of its child zones are in [zoneCodes].
     */
    private fun partitionClusters(
        clusters: Set<ClusterWT>,
        zoneCodes: Set<String>,
    ): Pair<Set<ClusterWT>, Set<ClusterWT>> {
        // A cluster counts as active if any child locationID is a session code. Zones A and B with
        // code B make the cluster active.
        val active = clusters.filterTo(mutableSetOf()) { cluster ->
            cluster.zones?.any { zone -> zoneCodes.contains(zone.locationID) } == true
        }
        // The inactive side is the set difference, so it relies on ClusterWT equality matching the
        // elements placed in active.
        return active to (clusters - active)
    }

    /**
     * Splits into (active, others) where a zone is "active" if its [ZoneWT.locationID] is in [zoneCodes].
     */
    private fun partitionZones(
        zones: Set<ZoneWT>,
        zoneCodes: Set<String>,
    ): Pair<Set<ZoneWT>, Set<ZoneWT>> {
        val active = mutableSetOf<ZoneWT>()
        val others = mutableSetOf<ZoneWT>()
        // Every zone goes to exactly one of the two sets.
        zones.forEach { zone ->
            if (zone.locationID in zoneCodes) active.add(zone) else others.add(zone)
        }
        return active to others
    }

    // endregion

    // region Public API

    fun getZonesWithAvailabilityFlow(
        mapBounds: LatLngBounds,
        fetchAvailability: Boolean,
        separateLoadingZones: Boolean,
        accountType: String,
    ): Flow<LoadResult<Pair<List<MapRenderableData>, Int>>> {
        // The flow is cold, so each new collection repeats both network calls.
        return flow {
            emit(LoadResult.loading(isLoading = true))

            // Top-left is north latitude with west longitude, and bottom-right is south latitude
            // with east longitude. Bounds with southwest (10, 20) and northeast (12, 24) become
            // top-left (12, 20) and bottom-right (10, 24).
            val locationResponse = getMapObjects(
                topLeftLatitude = mapBounds.northeast.latitude,
                topLeftLongitude = mapBounds.southwest.longitude,
                bottomRightLatitude = mapBounds.southwest.latitude,
                bottomRightLongitude = mapBounds.northeast.longitude,
                fetchAvailability,
                accountType,
            )

            // Sessions are requested only after the pin call returns, one after the other in the
            // same collector.
            val activeSessionsResponse = getActiveSessions()

            emit(
                mergeResponses(
                    locationResponse = locationResponse,
                    activeSessionsResponse = activeSessionsResponse,
                    includeSpotAvailability = fetchAvailability,
                    loadingZonesFlow = separateLoadingZones,
                ),
            )

            // On a normal run, collectors see three emissions: loading on, the merged result, then
            // loading off.
            emit(LoadResult.loading(isLoading = false))
        }
    }

    // endregion
}
