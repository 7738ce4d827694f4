/*
 * Runs the on-demand repository, built by OnDemandProvider as the app builds it, against a
 * LocalBackend shared by the class and stopped after all tests. Before each test the backend
 * points the app's context at itself, so the repo's calls reach it. One test reads zone 7001's
 * options, its detailed zone and the price of an hour. The other checks that an over-long duration
 * and an unknown zone fail with the server's error codes, read through mapException.
 */
package io.mitavik.ondemand

import android.app.Application
import android.content.Context
import backend.LocalBackend
import io.mitavik.api.shared.repo.mapException
import io.mitavik.repo.ondemand.data.source.remote.api.di.OnDemandProvider
import io.mitavik.repo.ondemand.data.source.remote.api.models.AccessCodeOption
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Picking a zone, a duration and its price through the on-demand repository as the app builds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnDemandPricingTest {

    companion object {
        private val backend by lazy { LocalBackend.start(0) }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun pointTheAppAtTheStandIn() {
        // This runs before each test builds its repo, so every repo created afterwards talks to
        // this backend.
        backend.pointApp(context)
    }

    @Test
    fun aGuestPicksAZoneAndADurationAndGetsItsPrice() = runBlocking {
        val repo = OnDemandProvider.provideOnDemandRepo(context)

        val options = repo.getZoneOptions("7001")
        assertFalse(options.payBySpace)
        assertEquals(AccessCodeOption.NONE, options.accessCodeOption)

        val zone = repo.getDetailedZone(zoneCode = "7001", byVehicle = false)
        assertEquals(ZoneType.START_DURATION, zone.zoneType)
        assertEquals(180.minutes, zone.parkInfo!!.parkingTimeInfo!!.maxParkingTime)
        assertEquals(1, zone.parkInfo!!.durationOptions!!.consecutiveTimeBlockId)

        // One hour at $2.00 plus the $0.35 service fee.
        val price = repo.getZonePrice(internalZoneCode = "7001", durationInMins = 60)
        assertEquals(2.0, price.parkingPrice.amount, 0.001)
        assertEquals(0.35, price.serviceFee.amount, 0.001)
        // The total is the parking price plus the fee: 2.00 + 0.35 = 2.35, within 0.001.
        assertEquals(2.35, price.totalPrice.amount, 0.001)
        assertEquals(null, price.discounts)
    }

    @Test
    fun aDurationPastTheZoneMaximumIsRefusedWithTheServerError() = runBlocking {
        val repo = OnDemandProvider.provideOnDemandRepo(context)
        // If the call returns, fail throws an AssertionError; that is an Error, not an Exception,
        // so the catch below doesn't swallow it and the test fails.
        try {
            repo.getZonePrice(internalZoneCode = "7001", durationInMins = 240)
            fail("a price past the 180-minute maximum was returned")
        } catch (e: Exception) {
            // mapException turns the thrown error into the app's error model, whose code is
            // compared.
            assertEquals("PHXX-400", e.mapException().code)
        }
        // A zone code that names no zone gives no detailed zone.
        try {
            repo.getDetailedZone(zoneCode = "9999", byVehicle = false)
            fail("an unknown zone was returned")
        } catch (e: Exception) {
            assertEquals("PHXX-404", e.mapException().code)
        }
    }
}
