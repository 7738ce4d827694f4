/*
 * Feeds MapRepo from in-memory APIs. The pins API records the bounding-box corners it is asked for
 * and parses one JSON payload, and the sessions API reports one active session in zone Z1. The
 * first test collects the whole availability flow. It checks the loading states, the corner order
 * and how zones split into active zones, plain zones and clusters. The other tests check
 * ZoneClusterItem's value equality and the occupancy colour bands of a parking space.
 */
package io.mitavik.map

import android.app.Application
import android.content.Context
import app.api.ActiveSessionsApi
import app.api.LocationPinsApi
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.gson.Gson
import com.mitavik.parkcolumbus.R
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.map.networking.MapRepo
import io.mitavik.map.networking.models.display.Allowance
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.map.networking.models.display.ZoneAvailability
import io.mitavik.map.networking.models.wire.location.LocationResponseWT
import io.mitavik.map.networking.models.wire.session.ActiveParkingSessionsPagedHolderWT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import zonemap.ZoneClusterItem

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapPinsTest {
    private val gson = Gson()

    /**
     * Builds one zone's JSON: each coordinate pair becomes a point with string latitude and
     * longitude, and type sets the pin's location type.
     */
    private fun zone(id: String, sign: String, type: String, vararg coords: Pair<Double, Double>) = """
        {"locationID":"$id","supplierID":"s","pk":"$id","zoneRestricted":false,"loadingZoneLengthFt":0,
         "geoJson":{"coordinates":[${coords.joinToString { """{"latitude":"${it.first}","longitude":"${it.second}"}""" }}]},
         "pinJson":{"parkingActionType":"OnDemand","locationName":"Zone $sign","signageCode":"$sign","type":"$type"}}"""

    /**
     * Three single-point zones of types OnStreet, Garage and Reservation, plus one inactive
     * cluster holding zone Z4 with two points.
     */
    private val pins = """{"zones":[${zone("Z1", "101", "OnStreet", 40.0 to -83.0)},${zone("Z2", "102", "Garage", 40.1 to -83.1)},
        ${zone("Z3", "103", "Reservation", 40.2 to -83.2)}],
        "clusters":[{"coordinates":{"latitude":"40.5","longitude":"-83.5"},"isActive":false,
          "zones":[${zone("Z4", "104", "OnStreet", 40.5 to -83.5, 40.6 to -83.6)}]}]}"""

    /**
     * Each pins request appends its four corners here, so the list also shows how many requests
     * were made.
     */
    private val corners = mutableListOf<Double>()

    private val repo = MapRepo(
        object : LocationPinsApi {
            override suspend fun fetchPins(topLeftLatitude: Double, topLeftLongitude: Double, bottomRightLatitude: Double,
                bottomRightLongitude: Double, sourceAppKey: String, includeAvailability: Boolean, accountType: String
            ): LocationResponseWT {
                corners += listOf(topLeftLatitude, topLeftLongitude, bottomRightLatitude, bottomRightLongitude)
                return gson.fromJson(pins, LocationResponseWT::class.java)
            }
        },
        object : ActiveSessionsApi {
            // The one active session is in Z1, signage 101.
            override suspend fun fetchActiveSessions() = gson.fromJson(
                """{"count":1,"actions":[{"zone":{"internalZoneCode":"Z1","signageCode":"101"}}]}""",
                ActiveParkingSessionsPagedHolderWT::class.java
            )
        },
        NetworkConfigProvider("app", RuntimeEnvironment.getApplication().getSharedPreferences("map-test", Context.MODE_PRIVATE)),
        object : ConnectivityStatus { override fun isOnline() = true },
        gson,
        Dispatchers.Unconfined
    )

    @Test
    fun pinsOfTheVisibleAreaBecomeActiveZonesZonesAndClusters() {
        val bounds = LatLngBounds(LatLng(10.0, 20.0), LatLng(11.0, 21.0))
        // toList collects until the flow completes.
        val results = runBlocking { repo.getZonesWithAvailabilityFlow(bounds, false, false, "Personal").toList() }

        // The first emission is loading and the last is not.
        assertEquals(listOf(true, false), listOf(results.first().loading, results.last().loading))
        // The top-left corner is the north-west one. From south-west (10, 20) and north-east (11,
        // 21), the request gets latitude 11 and longitude 20, then latitude 10 and longitude 21.
        // There is one request in all.
        assertEquals(listOf(11.0, 20.0, 10.0, 21.0), corners)
        // The second emission holds the renderables and the active-session count.
        val (renderables, activeCount) = results[1].value
        assertEquals(1, activeCount)
        val active = renderables.filterIsInstance<MapRenderableData.BasicActiveZone>()
        val zones = renderables.filterIsInstance<MapRenderableData.BasicZone>()
        val clusters = renderables.filterIsInstance<MapRenderableData.MapCluster>()
        // Z1 has the active session, so it is drawn as an active zone and not among the plain
        // zones below.
        assertEquals(listOf("101"), active.map { it.signageCode })
        // the reservation-type zone is not drawn on the park map
        assertEquals(listOf("102"), zones.map { it.signageCode })
        // The one cluster reports 2, although it lists one zone, Z4, which has two points.
        assertEquals(listOf(2), clusters.map { it.clusterCount })
    }

    @Test
    fun clusterItemChangesWithOccupancyOrStatusOfTheSameZone() {
        val zone = MapRenderableData.BasicZone(
            io.mitavik.api.shared.models.GpsPoints(-83.0, 40.0), "101", "Zone 101", "Z1",
            io.mitavik.map.ui.zone.LocationType.ON_STREET, Allowance.OPEN
        )
        val item = ZoneClusterItem(zone, ZoneAvailability(40, Allowance.OPEN))
        // Equality and hashCode compare content: a copied zone with the same availability is
        // equal.
        assertEquals(item, ZoneClusterItem(zone.copyZone(), ZoneAvailability(40, Allowance.OPEN)))
        assertEquals(item.hashCode(), ZoneClusterItem(zone.copyZone(), ZoneAvailability(40, Allowance.OPEN)).hashCode())
        // A different occupancy, a different status or a missing availability each makes the items
        // unequal.
        assertNotEquals(item, ZoneClusterItem(zone, ZoneAvailability(85, Allowance.OPEN)))
        assertNotEquals(item, ZoneClusterItem(zone, ZoneAvailability(40, Allowance.CLOSED)))
        assertNotEquals(item, ZoneClusterItem(zone, null))
    }

    /**
     * Rebuilds the zone from its fields, giving an equal but separate instance.
     */
    private fun MapRenderableData.BasicZone.copyZone() =
        MapRenderableData.BasicZone(location, signageCode, locationName, locationID, type, status)

    @Test
    fun availabilityColourFollowsOccupancyBandsAndClosedWins() {
        fun colour(occupancy: Int, status: Allowance = Allowance.OPEN) =
            MapRenderableData.Availability.ParkingSpace(io.mitavik.api.shared.models.GpsPoints(0.0, 0.0), occupancy, status).getRenderColor()
        // Bands: up to 50 is low, 51 to 80 is medium, 81 and up is high.
        assertEquals(R.color.low_occupancy, colour(50))
        assertEquals(R.color.medium_occupancy, colour(51))
        assertEquals(R.color.medium_occupancy, colour(80))
        assertEquals(R.color.high_occupancy, colour(81))
        // Closed gives the closed colour even at an occupancy in the high band.
        assertEquals(R.color.closed_zone, colour(90, Allowance.CLOSED))
        assertTrue(colour(101) == R.color.low_occupancy)
        assertFalse(colour(0) == R.color.high_occupancy)
    }
}
