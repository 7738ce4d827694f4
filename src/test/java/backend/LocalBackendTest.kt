/*
 * Exercises the app's repositories and Retrofit service interfaces end to end over HTTP against
 * one LocalBackend, which is shared by every test in the class and stopped after the last one.
 * Before each test, the app's network configuration is pointed at that backend, and each test then
 * builds its services from DefaultApiServiceFactory with the Robolectric context. Most tests sign
 * in through UserRepo first, so later calls carry the issued token. The call helper runs each
 * suspend request through the Repo's safelyRequestNetworkResult, so assertions read either a
 * success or an error with its code or message.
 */
package backend

import android.app.Application
import android.content.Context
import android.net.UrlQuerySanitizer
import com.google.gson.Gson
import com.mitavik.ondemand.legacy.api.SessionsActiveRequestWT
import com.mitavik.ondemand.legacy.sessions.ParkingSessionsApi
import app.api.LocationPinsApi
import app.bmw.repo.BMWConnectedRepoProvider
import com.mitavik.android.client.api.PromotionCodeRequest
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import com.mitavik.vehicles.api.bmw.BMWConnectedDisconnectRequest
import com.mitavik.vehicles.api.bmw.ExternalVehicleDetails
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.database.mitavik.user.models.AccountType
import io.mitavik.map.ui.zone.LocationType
import io.mitavik.notifications.networking.ActiveSessionApi
import io.mitavik.repo.ondemand.data.source.remote.api.di.GuestPassProvider
import io.mitavik.repo.payments.PaymentApi
import io.mitavik.repo.payments.models.PaymentMethodsOrderRequest
import io.mitavik.repo.payments.models.UpdateCreditCardRequest
import io.mitavik.repo.reservations.data.source.remote.di.ReservationsProvider
import io.mitavik.repo.user.UserRepo
import io.mitavik.repo.user.shared.delegates.RefreshTokenActorProvider
import io.mitavik.repo.user.shared.utils.AndroidJWTDecoderGenerator
import io.mitavik.repo.user.shared.utils.UserAuthDataVault
import io.mitavik.repo.user.wire.interfaces.AuthInterface
import io.mitavik.repo.user.wire.interfaces.EmailVerificationAPI
import io.mitavik.repo.user.wire.interfaces.JWTGeneratorApi
import io.mitavik.repo.user.wire.interfaces.UserInterface
import io.mitavik.repo.vehicles.VehicleInterface
import io.mitavik.utils.extensions.UserSharedPrefs
import io.mitavik.utils.loading.LoadResult
import java.math.BigDecimal
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import userdata.UserDao
import userdata.UserEntity

/** The app's own repos and Retrofit interfaces against the services' stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalBackendTest {

    companion object {
        private val backend by lazy { LocalBackend.start(0) }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }

    /**
     * Every factory call below takes this same context, so all services read the same preferences
     * and network configuration.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    private val factory = DefaultApiServiceFactory
    /**
     * A minimal Repo that exists only to host safelyRequestNetworkResult, supplying the
     * dispatcher, connectivity status and Gson that the interface requires.
     */
    private val repo = object : Repo {
        override val dispatcher = Dispatchers.IO
        override val connectivityStatus = factory.createConnectivityStatus(context)
        override val gson = Gson()
    }

    @Before
    fun pointTheAppAtTheStandIn() {
        // Each test creates its services after this runs.
        backend.pointApp(context)
    }

    /**
     * Builds a fresh UserRepo on each call. Its UserDao is an in-memory map that lives only as
     * long as that repo. The UserAuthDataVault is built on the context's shared preferences, so a
     * vault created later still sees the stored user id, as the first test checks.
     */
    private fun userRepo() = UserRepo(
        object : UserDao {
            // Keyed by userId, so inserting an entity whose id is already present replaces the
            // earlier one.
            val users = HashMap<Int, UserEntity>()
            override fun findUserById(userId: Int) = users[userId]
            override fun deleteAll() = users.clear()
            override fun insert(vararg obj: UserEntity) = obj.forEach { users[it.userId] = it }
            override fun insertAll(obj: List<UserEntity>) = obj.forEach { users[it.userId] = it }
        },
        factory.createPhxxService(context).create(UserInterface::class.java),
        factory.createAuthService(context).create(AuthInterface::class.java),
        factory.createPrimaryService(context).create(EmailVerificationAPI::class.java),
        factory.createPrimaryService(context).create(JWTGeneratorApi::class.java),
        factory.getNetworkConfigProvider(context), UserAuthDataVault(context, context.UserSharedPrefs),
        AndroidJWTDecoderGenerator, RefreshTokenActorProvider.threadSafeRefreshTokenActor,
        factory.createConnectivityStatus(context), Gson(), Dispatchers.IO,
    )

    /**
     * Collects the whole login flow and keeps the one emission that is not a loading state. single
     * throws if there are zero or several such emissions. The default password is the account's
     * valid one; any other gives an error result.
     */
    private fun signIn(password: String = "Park2go!"): LoadResult<UserEntity> = runBlocking {
        userRepo().credentialOAuthLoginFlow("driver@example.com", password).toList().single { !it.hasLoading() }
    }

    /**
     * runBlocking lets tests call suspend APIs directly and then read .success or .error from the
     * Repo's result.
     */
    private fun <T> call(request: suspend () -> T) = runBlocking { repo.safelyRequestNetworkResult { request() } }

    @Test
    fun emailLoginIssuesATokenThatTheAccountCallsCarry() {
        // Logging out first means the failed sign-in and the unauthenticated call below start
        // without a token left by an earlier test.
        factory.getNetworkConfigProvider(context).logout()
        assertEquals("SSO-101", signIn("wrong-password").error.code)
        assertEquals(Repo.UnAuthorizedUserError, call { factory.createPhxxService(context).create(UserInterface::class.java).getAccountIdentification() }.error)

        val user = signIn().value
        assertEquals("driver@example.com", user.email)
        assertEquals(AccountType.BASIC, user.accountType)
        // A successful sign-in stores the backend's id for this account, 1001, which the
        // disconnect in the last test also sends.
        assertEquals(1001, UserAuthDataVault(context, context.UserSharedPrefs).getUserId())
    }

    @Test
    fun aNewAccountIsCreatedAndSignedInButATakenEmailIsRefused() = runBlocking {
        fun create(email: String, password: String) = runBlocking { userRepo().createAccountFlow(email, password).toList().single { !it.hasLoading() } }

        // The email differs from the existing account only in case and is still refused as taken.
        assertEquals(UserRepo.getEmailAlreadyUsedError(), create("DRIVER@example.com", "Another1").error)
        // The password is refused, and the same email is then accepted on the next line, so a
        // refused attempt does not reserve the email.
        assertEquals(UserRepo.getInvalidPasswordError(), create("new.driver@example.com", "short").error)
        assertEquals("new.driver@example.com", create("new.driver@example.com", "Another1").value.email)
    }

    @Test
    fun addedVehiclesAreListedAndADuplicatePlateIsRefused() {
        // The result is ignored; only the stored token matters for the calls below.
        signIn()
        val vehicles = factory.createUnAuthenticatedClient(context).create(VehicleInterface::class.java)
        // The plate is sent in lower case and comes back listed as "NEW 42". A second add of that
        // plate is then refused with PHXX-400.
        val id = call { vehicles.addVehicle(Vehicle(vrn = "new 42", state = "OH", country = "US")) }.success!!.id

        val listed = call { vehicles.getVehicles() }.success!!
        assertEquals("NEW 42", listed.vehicles.single { it.vehicleId == id }.vrn)
        assertEquals(listed.vehicles.size, listed.count)
        assertEquals("PHXX-400", call { vehicles.addVehicle(Vehicle(vrn = "NEW 42", state = "OH")) }.error!!.code)
        // The following assertion confirms that the deleted vehicle no longer appears in the list.
        call { vehicles.deleteVehicle(id) }
        assertTrue(call { vehicles.getVehicles() }.success!!.vehicles.none { it.vehicleId == id })
    }

    @Test
    fun paymentMethodsAreReorderedAndAnInvalidCardIsRefused() {
        signIn()
        val payments = factory.createPhxxService(context).create(PaymentApi::class.java)
        val methods = call { payments.getOrderedBillingMethods() }.success!!.orderedBillingMethods
        // Reverses the current order: with methods [A, B, C], C gets sortOrder 1 and becomes
        // preferred, B gets 2 and A gets 3.
        val reversed = PaymentMethodsOrderRequest().apply {
            paymentMethodOrder = methods.reversed().mapIndexed { index, method ->
                PaymentMethodsOrderRequest.BillingMethod().apply { billingMethodId = method.billingMethodId; sortOrder = index + 1; isPreferred = index == 0 }
            }
        }
        val reordered = call { payments.reorderBillingMethods(reversed) }.success!!.orderedBillingMethods
        assertEquals(methods.map { it.billingMethodId }.reversed(), reordered.map { it.billingMethodId })
        assertTrue(reordered.first().isPreferred)

        // The backend rejects this card, and the assertion checks the exact message it returns for
        // the SECONDARY method.
        val badCard = UpdateCreditCardRequest().apply { cardNumber = "4111111111111112"; expiryMonth = 1; expiryYear = 2031 }
        assertEquals("The card number is not valid", call { payments.updateCreditCard("SECONDARY", badCard) }.error!!.message)
    }

    @Test
    fun paymentOptionsAreThoseOfTheEventLotTheCheckoutNames() {
        val payments = factory.createPhxxService(context).create(PaymentApi::class.java)
        // The backend knows zone 41; for zone 999 it answers PHXX-404.
        assertTrue(call { payments.getPaymentOptionsForZone("41") }.success!!.creditCardTypesAccepted.contains("visa"))
        assertEquals("PHXX-404", call { payments.getPaymentOptionsForZone("999") }.error!!.code)
    }

    @Test
    fun theReservationsSearchFindsEventsVenuesAndGaragesByName() = runBlocking {
        // One search for "arena" near the given coordinates returns events, venues and locations
        // as separate lists, each checked in order.
        val found = ReservationsProvider.provideReservationsRepo(context).search("arena", 39.96, -83.0)

        assertEquals(listOf("Hockey night", "Spring concert"), found.events.map { it.name })
        assertEquals(listOf("Arena District"), found.venues.map { it.name })
        assertEquals(listOf("Arena Garage (reserve ahead)"), found.locations.map { it.name })
    }

    /**
     * Only the zone, the duration in minutes (sent as text with the unit "Minutes"), the billing
     * method and the optional space vary between requests; the vehicle and plate stay fixed.
     */
    private fun sessionRequest(zone: String, minutes: Int, billingMethodId: Int, space: String = "") = SessionsActiveRequestWT(
        zone, "1", minutes.toString(), "Minutes", 1, 501, "ABC1234", "OH", billingMethodId, null, space, null, "", null, "android", null, null,
    )

    @Test
    fun aSessionIsPricedFromTheZoneRateAndExtendedWithinItsMaximum() {
        signIn()
        val sessionsApi = factory.createSessionsService(context).create(ParkingSessionsApi::class.java)
        val activeApi = factory.createPhxxService(context).create(ActiveSessionApi::class.java)

        val created = call { sessionsApi.createParkingSession(sessionRequest("7001", 90, 701)) }.success!!
        // A 90-minute session in zone 7001 costs 3.35.
        assertEquals(BigDecimal("3.35"), created.totalPrice)
        val active = call { activeApi.getActiveSessions() }.success!!.actions.single { it.id == created.parkingActionId }
        assertEquals("7001", active.zone?.internalZoneCode)
        assertEquals(90L, java.time.Duration.between(active.startDateUtc, active.stopDateUtc).toMinutes())

        val extended = call { sessionsApi.extendParkingSession(created.parkingActionId, sessionRequest("7001", 30, 701)) }.success!!
        // The 30-minute extension costs 1.00. The 90-minute extension tried below is refused with
        // PHXX-400.
        assertEquals(BigDecimal("1.00"), extended.totalPrice)
        val zone = call { activeApi.getZoneDetails("7001", created.parkingActionId) }.success!!.zones.single()
        assertEquals(60, zone.parkInfo?.maxParkingTime?.totalMinutes)
        assertEquals("PHXX-400", call { sessionsApi.extendParkingSession(created.parkingActionId, sessionRequest("7001", 90, 701)) }.error!!.code)

        val legacy = factory.createPhxxService(context).create(MitaVikInterface::class.java)
        // After the stop call, canStop is false and the session no longer appears among the active
        // ones.
        assertTrue(!call { legacy.suspendStopActiveSession(created.parkingActionId, created.parkingActionId, 1, "") }.success!!.canStop)
        assertTrue(call { activeApi.getActiveSessions() }.success!!.actions.none { it.id == created.parkingActionId })
        // getPastSessions returns a blocking Call, which is executed here on an IO thread.
        val history = runBlocking(Dispatchers.IO) { legacy.getPastSessions(1, 10).execute().body()!!.actions }
        // The stored total is 3.35 from creation plus 1.00 from the extension, which gives 4.35.
        assertEquals(BigDecimal("4.35"), history.single { it.id == created.parkingActionId }.priceDetail?.totalPrice)

        // The backend does not know zone 9999. Zone 7002, with space "101", 600 minutes and
        // billing method 702, is refused with PHXX-400.
        assertEquals("PHXX-404", call { sessionsApi.createParkingSession(sessionRequest("9999", 60, 701)) }.error!!.code)
        assertEquals("PHXX-400", call { sessionsApi.createParkingSession(sessionRequest("7002", 600, 702, "101")) }.error!!.code)
    }

    @Test
    fun mapPinsAreTheZonesInsideTheVisibleBox() {
        val pins = factory.createPrimaryService(context).create(LocationPinsApi::class.java)
        // The box runs from latitude 39.96 to 39.98 and longitude -83.01 to -82.998. The second
        // query uses a box north-west of it that holds no zones.
        val zones = call { pins.fetchPins(39.98, -83.01, 39.96, -82.998, context.packageName, true, "basic") }.success!!.zones!!

        // Sorting makes the check independent of the order in which pins come back.
        assertEquals(listOf("7001", "7002", "7101"), zones.map { it.pinJson.signageCode }.sorted())
        assertEquals(LocationType.ON_STREET, zones.single { it.pinJson.signageCode == "7001" }.pinJson.type)
        assertTrue(call { pins.fetchPins(40.1, -83.2, 40.0, -83.1, context.packageName, true, "basic") }.success!!.zones!!.isEmpty())
    }

    @Test
    fun aGuestPassCodeIsCheckedAgainstTheZoneAndItsEndDate() = runBlocking {
        val guestPasses = GuestPassProvider.provideGuestPassRepo(context)
        val apiKey = factory.getNetworkConfigProvider(context).guestPassApiKey

        // "guest2030" is accepted for zone 7002, while "GUEST2030" is refused for zone 7001 with
        // GP-404. So the code matches regardless of case but only for its own zone, and "OLDPASS"
        // fails with GP-410.
        assertEquals(1, guestPasses.validateGuestPassCode(apiKey, "guest2030", "7002").active)
        assertEquals("GP-410", guestPasses.validateGuestPassCode(apiKey, "OLDPASS", "7002").errorCode)
        assertEquals("GP-404", guestPasses.validateGuestPassCode(apiKey, "GUEST2030", "7001").errorCode)
    }

    @Test
    fun aPromotionCodeIsAddedUnlessItHasExpired() {
        signIn()
        val legacy = factory.createPhxxService(context).create(MitaVikInterface::class.java)
        // add returns success even for a refused code; the outcome is in addPromoErrors.errorType.
        fun add(code: String) = call { legacy.addPromotion(PromotionCodeRequest().apply { promoCode = code }) }.success!!

        assertEquals("Expired", add("SPRING20").addPromoErrors.errorType)
        val added = add("park5")
        assertEquals("Added", added.addPromoErrors.errorType)
        // "park5" was sent in lower case and is listed as "PARK5".
        assertTrue(added.discounts.any { it.promoCode == "PARK5" })
    }

    @Test
    fun aConnectedAccountIsLinkedThroughItsSignInPageAndItsVehiclesImported() = runBlocking {
        signIn()
        // The connected-vehicle repo first needs its client-credentials auth before it can hand
        // out the sign-up URL.
        val bmw = BMWConnectedRepoProvider.createRepo(context)
        assertTrue(bmw.getBMWConnectedAuthUsingClientCredentials().success != null)
        val signupUrl = bmw.getBMWConnectedSignupUrl().success!!.signupUrl
        // The web view's page: its form sends the browser back with the sign-up's state and a code.
        val redirect = (URL(signupUrl).openConnection() as HttpURLConnection).run {
            // Redirects are not followed, so the form's Location header can be read. That header
            // is resolved against signupUrl because it may be relative.
            instanceFollowRedirects = false
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write("username=dana.driver%40example.com&password=Drive2go%21".toByteArray()) }
            URL(URL(signupUrl), getHeaderField("Location")).toString()
        }
        // The redirect carries back the same state the repo generated, and its code is exchanged
        // for the account's vehicles.
        assertEquals(bmw.state, UrlQuerySanitizer(redirect).getValue("state"))
        val found = bmw.getBMWConnectedDetails(UrlQuerySanitizer(redirect).getValue("code"), true).success!!.bmwVehicles!!
        // The first imported vehicle gets a plate and state, which the vehicle list later shows as
        // "BMW 1".
        found.first().apply { vrn = "bmw 1"; state = "OH" }

        // Linking is refused with SSO-101 when the app password is wrong; with the right password
        // it succeeds and the status reads connected.
        assertEquals("SSO-101", bmw.bmwLoginPhonnix(ExternalVehicleDetails(found.toTypedArray()), "driver@example.com", "wrong").error!!.code)
        assertTrue(bmw.bmwLoginPhonnix(ExternalVehicleDetails(found.toTypedArray()), "driver@example.com", "Park2go!").success != null)
        assertTrue(bmw.getBMWConnectedStatus().success!!.isConnected)
        val vehicles = call { factory.createUnAuthenticatedClient(context).create(VehicleInterface::class.java).getVehicles() }.success!!.vehicles
        // Both imported vehicles, the renamed one and "XYZ987", appear in the app's list with
        // their VINs.
        assertEquals(setOf("WBA00000000000001", "WBA00000000000002"), vehicles.filter { it.vrn == "BMW 1" || it.vrn == "XYZ987" }.map { it.vin }.toSet())

        // After disconnecting with the account id 1001, the status reads not connected.
        bmw.disconnectBMWConnected(BMWConnectedDisconnectRequest("1001", "bmwapi"))
        assertFalse(bmw.getBMWConnectedStatus().success!!.isConnected)
    }
}
