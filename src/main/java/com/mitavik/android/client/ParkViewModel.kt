/*
 * Holds the state the parking screens share and passes their requests on to the repositories.
 * Assigning zone or reservationZone refreshes paymentOptions, and assigning a non-null vehicle or
 * billingMethod copies its id into activeRequest, so the order of assignments decides what a
 * request carries. Many network calls start in viewModelScope on Dispatchers.IO and hand the
 * result to a handler or collector on Dispatchers.Main; others pass the caller's callback straight
 * to a repository. The login state read from networkConfig decides whether the authenticated or
 * the unauthenticated endpoint is used. Logout runs fixed steps that clear remote and local data,
 * then the in-memory request and selections.
 */
package com.mitavik.android.client

import analytics.AnalyticsTracker
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import app.parking.callbacks.AccountCallback
import app.parking.callbacks.ActionCallback
import app.parking.callbacks.MultipleZoneCallback
import app.parking.callbacks.ParkingSessionCallback
import app.parking.callbacks.ActionInfoCallback
import app.parking.callbacks.ParkingZonePriceCallback
import app.parking.callbacks.PromotionCodeCallback
import app.parking.callbacks.PromotionCodesCallback
import app.parking.callbacks.ReservationVenueDetailCallback
import app.parking.callbacks.ResponseBodyCallback
import app.parking.callbacks.SimpleCallback
import app.parking.callbacks.ActiveParkingPromotionCodeCallback
import app.parking.callbacks.ZoneDetailInfoCallback
import app.parking.callbacks.ZoneListCallback
import app.parking.callbacks.ZoneOptionsCallback
import com.google.gson.Gson
import com.mitavik.android.client.api.ActiveParkingPromotionCodeResponse
import com.mitavik.android.client.api.PromotionCodeResponse
import com.mitavik.android.client.api.ReminderValueSettings
import com.mitavik.android.client.api.ReservationVenueDetailResponse
import com.mitavik.android.client.api.VenueEventParkingResponse
import com.mitavik.android.client.api.VenueLotDetailResponse
import com.mitavik.android.client.api.repo.AmenityRestrictionRepo
import com.mitavik.android.client.api.repo.MitaVikRepo
import com.mitavik.android.client.api.repo.ParkingSessionRepo
import com.mitavik.android.client.api.repo.PreferredMemberRepo
import com.mitavik.android.client.api.repo.RegistrationRepo
import com.mitavik.android.client.database.history.HistoryRepository
import com.mitavik.android.client.database.history.MitavikRoomDatabase
import com.mitavik.android.client.models.EventLotReservationRequest
import com.mitavik.android.client.utils.MapItem
import com.mitavik.location.PMLocationProvider
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import com.mitavik.ondemand.legacy.api.OnDemandInjectorUtils
import models.ondemand.NewZoneOptions
import com.mitavik.ondemand.legacy.confirmation.ParkingExtensionRequest
import com.mitavik.ondemand.legacy.sessions.ParkingSessionsRepository
import com.mitavik.parkcolumbus.R
import parking.sessions.paging.ActionInfoDataSourceFactory
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.providers.APIInjectorUtils
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.shared.models.VenueEvent
import io.mitavik.api.shared.models.VenueEventLot
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.PromotionCode
import io.mitavik.api.shared.models.zone.TimeBlock
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.repo.identity.IdentityRepo
import io.mitavik.repo.payments.PaymentRepo
import io.mitavik.repo.payments.PaymentRepoFactory
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.util.BillingMethodFilters
import io.mitavik.repo.user.UserRepo
import io.mitavik.repo.user.shared.delegates.ThreadSafeTokenTimeRefreshThrottler
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import io.mitavik.repo.vehicles.VehicleRepo
import io.mitavik.utils.extensions.isNotNullOrBlank
import io.mitavik.utils.loading.LoadResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.helpers.NetworkChecks
import preferences.PmPreferences
import security.KeyStoreUtil
import userdata.UserEntity
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Extends AndroidViewModel so the Application can be handed to the repositories built below and
 * read again through getApplication() in the liveData builders.
 */
class ParkViewModel(application: Application) : AndroidViewModel(application) {

    companion object

    @JvmField
    val messageLiveData = MutableLiveData<String>()

    /**
     * Read only by getActiveSessions, which checks it for an active transport before it makes any
     * request.
     */
    private val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Shared preference store, also handed out through getSessionStore; getStoredCredential reads
     * the encrypted credential from it.
     */
    internal val sessionStore = PmPreferences(application)
    /**
     * Built once when the model is constructed, from the user preference stored at that moment.
     */
    val filterPreferences = FilterPreferences(sessionStore.getUserPreference())

    /**
     * Decrypts the credential read from sessionStore in getStoredCredential.
     */
    private val storage = KeyStoreUtil(application)
    /**
     * Starts as an empty object rather than null, but clearSelections sets it to null, so readers
     * must handle both cases.
     */
    var venueEvent: VenueEvent? = VenueEvent()
    var venueEventLot: VenueEventLot? = VenueEventLot()

    /**
     * Also starts as an empty response object instead of null.
     */
    var venueDetailResponse: ReservationVenueDetailResponse? = ReservationVenueDetailResponse()
    /**
     * Filled by mitaVikRepo.getVenueLotDetails through loadVenueLotDetails and exposed by
     * getVenueLotDetailsLiveData.
     */
    private val venueLotDetails = MutableLiveData<VenueLotDetailResponse>()

    var lastRefreshTime: Long = 0
    /**
     * Only updateLastSessionTime writes it. canOpenGatedParking uses it as the start of its
     * one-second window.
     */
    var lastSessionTime: Long = 0
        private set
    /**
     * Set through setRefreshEnabled, reset to false by refreshToken when no refresh is attempted,
     * and reset by isRefreshInProgress once the token is no longer expired.
     */
    internal var refreshInProgress = false
    var mapItem: MapItem? = null

    var actionInfo: ActionInfo? = null
    /**
     * lateinit: initializeHistory or refreshHistory must run before this is read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var historyPagedListData: LiveData<PagedList<ActionInfo>>

    /**
     * invalidateHistory invalidates whichever data source this factory currently holds.
     */
    private val pagingSourceFactory = ActionInfoDataSourceFactory(application)

    /**
     * Each assignment, including the empty Zone() set by resetParkingRequest, copies the zone's
     * parkInfo payment options into paymentOptions. A zone without parkInfo clears them to null.
     */
    var zone: Zone = Zone()
        set(value) {
            paymentOptions = value.parkInfo?.paymentOptions
            field = value
        }

    /**
     * The parking request being assembled. The vehicle and billingMethod setters, getZonePrice,
     * getSelectedDiscountsString, resetModelForZone and syncRequestFromSelection all write into
     * it. resetParkingRequest swaps in a new instance, so any reference held elsewhere keeps the
     * old one.
     */
    var activeRequest: NewParkingActiveRequest = NewParkingActiveRequest()
    val extensionRequest = ParkingExtensionRequest()
    /**
     * Exposed to callers as mutable through getLoadingState.
     */
    internal val loadingState = MutableLiveData<Boolean>()

    /**
     * The setter overwrites paymentOptions even when the value is null. clearSelections therefore
     * also wipes options that an earlier zone assignment had set.
     */
    var reservationZone: ReservationZone? = null
        set(value) {
            paymentOptions = value?.parkInfo?.paymentOptions
            field = value
        }
    var paymentOptions: PaymentOptionsResponse? = null
    /**
     * A non-null method copies its id into activeRequest. Null leaves the previous id there. For
     * example, after clearSelections the old id stays in activeRequest until resetParkingRequest
     * replaces the request.
     */
    var billingMethod: BillingMethod? = null
        set(value) {
            if (value != null) {
                activeRequest.selectedBillingMethodId = value.billingMethodId
            }
            field = value
        }
    /**
     * Works like billingMethod: only a non-null vehicle updates activeRequest.vehicleId, and null
     * keeps the old id.
     */
    var vehicle: Vehicle? = null
        set(value) {
            if (value != null) {
                activeRequest.vehicleId = value.vehicleId
            }
            field = value
        }

    private val connectivityStatus = DefaultApiServiceFactory.createConnectivityStatus(application)
    /**
     * The source of login state and tokens for isLoggedIn, isTokenExpired and
     * isPmAuthTokenPresent. Logout clears it near the end of its sequence.
     */
    internal val networkConfig: NetworkConfigProvider = DefaultApiServiceFactory.getNetworkConfigProvider(application)
    private val gson: Gson = Gson()

    private val mitaVikRepo: MitaVikRepo = MitaVikRepo(application)
    private val parkingSessionsRepo: ParkingSessionsRepository = OnDemandInjectorUtils.getParkingSessionsRepo(application)
    private val userRepo = UserRepo.create(application)
    /**
     * Cached copy of the user, filled by fetchUserAccount and loadUser and read by userInfo. It
     * stays null until one of them has finished.
     */
    private var user: UserEntity? = null
    internal fun getUserRepo() = userRepo
    private val registrationRepo = RegistrationRepo(application, connectivityStatus, gson)

    private val amenityRepo = AmenityRestrictionRepo(application)
    private val parkingSessionRepo = ParkingSessionRepo(application)
    private val preferredMemberRepo = PreferredMemberRepo(application)

    internal val identityRepo: IdentityRepo = IdentityRepo.getInstance(application)

    internal val vehicleRepo: VehicleRepo = VehicleInjectorUtils.getVehicleRepo(application)
    internal val paymentRepo: PaymentRepo = PaymentRepoFactory.createPaymentRepo(application)

    /**
     * getSelectedDiscountsString joins the codes in this list into the request's discount string.
     */
    var promotionCodes: ArrayList<PromotionCode> = ArrayList<PromotionCode>()

    /**
     * The code last read by the scanner (NewScanner) or entered on the promotion screen.
     */
    var promoCode: String = ""
        /**
         * Changed only through setScannedBarcode and setPromoCode. Both overwrite it, so the most
         * recent call wins.
         */
        private set

    // History Repository
    private val historyRepository = HistoryRepository(
        MitavikRoomDatabase.getDatabase(application).cacheDao()
    )

    /**
     * The cleanup runs only when no one is logged in. It uses a new IO scope because
     * viewModelScope is cancelled when the model is cleared, which would stop the logout steps.
     * The callback is null, so no caller is notified.
     */
    override fun onCleared() {
        super.onCleared()
        if (isLoggedOut()) {
            logoutIn(CoroutineScope(Dispatchers.IO), null)
        }
    }

    /**
     * Returns true only when a token exists and its expiration, in epoch milliseconds, is earlier
     * than now. For example, expiration 5_000 at time 6_000 gives true. A missing token counts as
     * not expired.
     */
    private fun isTokenExpired(): Boolean {
        val accessToken = networkConfig.accessToken
        return accessToken != null && accessToken.expiration < System.currentTimeMillis()
    }

    fun isLoggedIn(): Boolean {
        return networkConfig.isLoggedIn
    }

    /**
     * The plain negation of isLoggedIn, read from the same networkConfig flag.
     */
    fun isLoggedOut(): Boolean {
        return !networkConfig.isLoggedIn
    }

    /** The new on-demand flow also serves logged-out users when its unauthenticated flag is on. */
    fun isNewOnDemandEnabled(): Boolean {
        return isLoggedIn() || ConfigBehavior.isFeatureEnabled(FeatureFlag.NEW_ONDEMAND_UNAUTHENTICATED_ENABLED)
    }

    /**
     * A refresh is attempted only if all four checks pass: logged in, no pm auth token, access
     * token expired, and the throttler allows an attempt. refreshTokenBlock then runs on IO and
     * receives the liveData scope so it can emit. Otherwise DID_NOT_ATTEMPT is emitted and
     * refreshInProgress is cleared. For example, a logged-in user with an unexpired token gets
     * DID_NOT_ATTEMPT. The block runs when the LiveData gains an active observer.
     */
    fun refreshToken(): LiveData<RefreshedTokenResult> = liveData {
        if (isLoggedIn() && !isPmAuthTokenPresent() && isTokenExpired() &&
            ThreadSafeTokenTimeRefreshThrottler.canAttemptTokenRefresh()
        ) {
            withContext(Dispatchers.IO) {
                refreshTokenBlock(this@liveData)
            }
        } else {
            emit(RefreshedTokenResult.DID_NOT_ATTEMPT)
            setRefreshEnabled(false)
        }
    }

    /**
     * A refresh only counts as in progress while the access token is expired.
     */
    fun isRefreshInProgress(): Boolean {
        // For example, if the flag is still true but the token now expires in the future, the flag
        // is reset and false is returned.
        if (!isTokenExpired()) {
            refreshInProgress = false
        }

        return refreshInProgress
    }

    fun setRefreshEnabled(enabled: Boolean) {
        refreshInProgress = enabled
    }

    fun updateLastSessionTime() {
        lastSessionTime = System.currentTimeMillis()
    }

    fun setStatusMessage(statusMessage: String) {
    }

    fun setFlag(flag: Boolean) {
    }

    /**
     * Builds a new state object over the shared preferences on each call.
     */
    fun locationPermissionState() = LocationPermissionState(APIInjectorUtils.getSharedPrefs(getApplication()))

    fun setScannedBarcode(barcode: String) {
        promoCode = barcode
    }

    fun setPromoCode(code: String) {
        promoCode = code
    }

    /**
     * Lets one gated-parking open through per second, so a double tap on the zone screen opens
     * the ticket scanner or code screen once.
     */
    fun canOpenGatedParking(): Boolean {
        // A rejected call does not move lastSessionTime, so the window is measured from the last
        // accepted open. For example, after an open at 10_000 ms, a tap at 10_400 is refused (400
        // < 1000), and a tap at 11_200 is accepted and records 11_200.
        if (System.currentTimeMillis() - lastSessionTime < 1000) return false
        updateLastSessionTime()
        return true
    }

    fun fetchIdentifyInfo(): LiveData<Triple<Boolean, Boolean, Boolean>> =
        liveData {
            // loadIdentityInfo runs on IO inside the liveData scope, which lets it emit the
            // result.
            withContext(Dispatchers.IO) {
                loadIdentityInfo()
            }
        }

    fun isPmAuthTokenPresent(): Boolean {
        // A null or blank token counts as absent. This is one of the checks that refreshToken
        // requires before it tries a refresh.
        return networkConfig.pmAuthToken.isNotNullOrBlank()
    }

    /**
     * Both stored values must be non-null. Otherwise the error is reported at once on the caller's
     * thread and nothing is launched. When both exist, each result the login flow emits is passed
     * to onMigrated, from the IO coroutine.
     */
    fun migrateLegacyToSSO(callback: SimpleCallback) {
        val username = userRepo.authDataVault.username
        val password = userRepo.authDataVault.password
        if (username != null && password != null) {
            viewModelScope.launch(Dispatchers.IO) {
                userRepo.credentialOAuthLoginFlow(username, password).collect { result ->
                    onMigrated(result, callback)
                }
            }
        } else {
            callback.onError("Missing credentials")
        }
    }

    private suspend fun onMigrated(result: LoadResult<UserEntity>, callback: SimpleCallback) {
        // A new collector is built for each emitted result and given this model.
        SsoMigrationCollector(callback, this).emit(result)
    }

    fun loadPromotions(promotionListCallback: PromotionCodesCallback) {
        this.mitaVikRepo.loadPromotions(promotionListCallback)
    }

    /**
     * The zone lookup runs on IO. The handler is built and executed on Main with the result.
     */
    fun loadZonePromotions(internalZoneCode: String, promotionListCallback: PromotionCodesCallback) {
        viewModelScope.launch(Dispatchers.IO) {
            val promotions = mitaVikRepo.loadZonePromotions(internalZoneCode)
            withContext(Dispatchers.Main) {
                ZonePromotionsHandler(promotions, promotionListCallback).execute()
            }
        }
    }

    /**
     * The promoCode parameter shadows the property of the same name, so the argument is sent, not
     * the stored code. safelyRequestNetworkResult wraps the call into an APIResult, which is
     * handled on Main.
     */
    fun addPromotion(promoCode: String, promotionAddCallback: PromotionCodeCallback) {
        viewModelScope.launch(Dispatchers.IO) {
            val addedPromotion: APIResult<PromotionCodeResponse?> =
                mitaVikRepo.safelyRequestNetworkResult { mitaVikRepo.addPromotion(promoCode) }
            withContext(Dispatchers.Main) {
                handlePromotionAddResult(addedPromotion, promotionAddCallback)
            }
        }
    }

    fun updateActiveParkingPromotions(
            mParkingActionId: Int,
            discounts: List<String>,
            updateActivePromoCallback: ActiveParkingPromotionCodeCallback?
    ) {
        // The repository takes the discounts before the action id, the reverse of this method's
        // parameters. The callback may be null and is passed on as is.
        viewModelScope.launch(Dispatchers.IO) {
            val result = mitaVikRepo.safelyRequestNetworkResult {
                mitaVikRepo.updateActiveParkingPromotions(discounts, mParkingActionId)
            }
            withContext(Dispatchers.Main) {
                updateActiveParkingPromotionsBlock(result, updateActivePromoCallback)
            }
        }
    }

    /**
     * Runs the shared logout steps in viewModelScope, so leaving the model cancels them. onCleared
     * uses its own scope instead.
     */
    fun logout(logoutCallback: ResponseBodyCallback? = null) {
        logoutIn(viewModelScope, logoutCallback)
    }

    private fun logoutIn(scope: CoroutineScope, logoutCallback: ResponseBodyCallback?) {
        // The steps run one after another on IO: server logout, local history, billing sync,
        // users, vehicles, then networkConfig. Only after those are the request and selections
        // reset, from this background thread. The server response reaches LogoutHandler on Main.
        scope.launch(Dispatchers.IO) {
            val response = registrationRepo.logout()
            clearHistory()
            paymentRepo.syncBillingData()
            userRepo.clearUsers()
            vehicleRepo.logout()
            networkConfig.logout()
            resetParkingRequest()
            clearSelections()
            withContext(Dispatchers.Main) {
                LogoutHandler(response, logoutCallback).execute()
            }
        }
    }

    fun fetchAccountIdentification(listener: AccountCallback) {
        mitaVikRepo.getAccountIdentification(listener)
    }

    /**
     * Returned as MutableLiveData, so callers can post loading changes themselves.
     */
    fun getLoadingState(): MutableLiveData<Boolean> {
        return loadingState
    }

    // History Functions

    fun refreshHistory() {
        // Builds a new paged LiveData from a rebuilt history and attaches a boundary callback
        // built with this model. Observers of the previous instance stay on the old object and
        // must observe the new one.
        historyPagedListData =
                historyRepository.rebuildHistory()
                        .setBoundaryCallback(historyRepository.buildHistoryBoundaryCallback(this))
                        .build()
    }

    /**
     * Same as refreshHistory but starts from historyRepository.initialize(). One of the two must
     * run before historyPagedListData is read.
     */
    fun initializeHistory() {
        historyPagedListData =
                historyRepository.initialize()
                        .setBoundaryCallback(historyRepository.buildHistoryBoundaryCallback(this))
                        .build()
    }

    /**
     * Also called during logout, before the users are cleared.
     */
    fun clearHistory() {
        historyRepository.clearHistory()
    }

    fun invalidateHistory(): Unit? {
        // Returns null, and does nothing, when the factory has no current source.
        return pagingSourceFactory.sourceLiveData.value?.invalidate()
    }

    // API Query Methods

    fun getFavoriteZone(
            internalZoneCode: String,
            favoriteZonesCallback: MitaVikRepo.Companion.FavoriteZonesCallback
    ) {
        this.mitaVikRepo.getFavoriteZone(internalZoneCode, favoriteZonesCallback)
    }

    fun favoriteZone(internalZoneCode: String, zoneNickname: String, genericCallback: SimpleCallback) {
        this.mitaVikRepo.favoriteZone(internalZoneCode, zoneNickname, genericCallback)
    }

    fun unfavoriteZone(internalZoneCode: String, genericCallback: SimpleCallback) {
        this.mitaVikRepo.unfavoriteZone(internalZoneCode, genericCallback)
    }

    fun getZoneForQRCode(qrCodeExtract: String, zoneListQueryCallback: ZoneListCallback) {
        // The QR lookup runs on IO, and its result goes to ZoneForQrCodeHandler on Main.
        viewModelScope.launch(Dispatchers.IO) {
            val zones = mitaVikRepo.getZoneForQRCode(qrCodeExtract)
            withContext(Dispatchers.Main) {
                ZoneForQrCodeHandler(zones, zoneListQueryCallback).execute()
            }
        }
    }

    fun getZoneBySignageCode(signageCode: String, multipleZoneCallback: MultipleZoneCallback) {
        viewModelScope.launch(Dispatchers.IO) {
            // The login state is read inside the coroutine, so it reflects the state when the call
            // runs, not when it was requested.
            val zones =
                    if (isLoggedIn()) {
                        mitaVikRepo.getZoneBySignageCode(signageCode)
                    } else {
                        mitaVikRepo.getZoneBySignageCodeUnauthenticated(signageCode)
                    }
            withContext(Dispatchers.Main) { handleZoneBySignageCodeResult(zones, multipleZoneCallback) }
        }
    }

    fun getZoneByVehicle(
            vehicleId: Int,
            internalZoneCode: String,
            spaceNumber: String,
            accessCode: String,
            zoneQueryCallback: ZoneDetailInfoCallback
    ) {
        // Logged-out users go to the unauthenticated lookup. Both repository calls take the zone
        // code before the vehicle id, unlike this method's parameter order.
        if (!isLoggedIn()) {
            mitaVikRepo.getZoneByVehicleUnauthenticated(
                internalZoneCode,
                vehicleId,
                spaceNumber,
                accessCode,
                zoneQueryCallback
            )
        } else {
            mitaVikRepo.getZoneByVehicle(
                internalZoneCode,
                vehicleId,
                spaceNumber,
                accessCode,
                zoneQueryCallback
            )
        }
    }

    fun getZoneOptions(internalZoneCode: String, zoneOptionsCallback: ZoneOptionsCallback) {
        viewModelScope.launch(Dispatchers.IO) {
            // Options are loaded on IO and handed to ZoneOptionsHandler on Main.
            val zoneOptions = mitaVikRepo.getZoneOptions(internalZoneCode)
            withContext(Dispatchers.Main) {
                ZoneOptionsHandler(zoneOptions, zoneOptionsCallback).execute()
            }
        }
    }

    fun getZonePrice(
            internalZoneCode: String,
            timeBlockUnit: TimeBlock.TimeBlockUnit,
            timeBlockQuantity: String,
            spaceNumber: String,
            selectedDiscounts: String,
            timeBlockId: String,
            selectedBillingMethodId: String,
            selectedVehicleId: String,
            accessCode: String,
            priceError: String,
            zonePriceListener: ParkingZonePriceCallback
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // When logged in, the current vehicle and billing method are first copied into
            // activeRequest on this IO thread. A null vehicle still sets internalVehicleRecord to
            // null but keeps the old vehicleId. The price request itself uses the ids passed in as
            // arguments. Each branch builds its handler on IO and keeps only a reference to
            // execute.
            val response: () -> Unit = if (isLoggedIn()) {
                activeRequest.internalVehicleRecord = vehicle
                vehicle?.vehicleId?.let { vehicleId ->
                    activeRequest.vehicleId = vehicleId
                }
                billingMethod?.billingMethodId?.let {
                    activeRequest.selectedBillingMethodId = it
                }
                ZonePriceHandler(mitaVikRepo.getZonePrice(
                    internalZoneCode,
                    timeBlockUnit,
                    timeBlockQuantity,
                    spaceNumber,
                    selectedDiscounts,
                    timeBlockId,
                    selectedBillingMethodId,
                    selectedVehicleId,
                    accessCode
                ), zonePriceListener, priceError)::execute
            } else {
                ZonePriceUnauthHandler(mitaVikRepo.getZoneUnauthPrice(
                    internalZoneCode,
                    timeBlockUnit,
                    timeBlockQuantity,
                    spaceNumber,
                    selectedDiscounts,
                    timeBlockId,
                    selectedBillingMethodId,
                    selectedVehicleId,
                    accessCode
                ), zonePriceListener, priceError)::execute
            }
            // Only the handler's execute runs on Main, after the price request has finished on IO.
            withContext(Dispatchers.Main) {
                response()
            }
        }
    }

    fun getVenueLotDetailsLiveData(): MutableLiveData<VenueLotDetailResponse> {
        return venueLotDetails
    }

    fun loadVenueLotDetails(lotId: String) {
        // The repository posts its result into venueLotDetails rather than returning it.
        this.mitaVikRepo.getVenueLotDetails(lotId, venueLotDetails)
    }

    fun getPreferredMembershipBenefits(listener: PreferredMemberRepo.PreferredMembershipBenefitsListener) {
        this.preferredMemberRepo.getPreferredMembershipBenefits(
            listener
        )
    }

    fun updateToPreferredMembership(preferredMembershipGenericListener: PreferredMemberRepo.PreferredMembershipGenericListener) {
        this.preferredMemberRepo.updatetoPreferredMembership(
            preferredMembershipGenericListener
        )
    }

    fun fetchPreferredAccountIdentification(accountIdentificationListener: PreferredMemberRepo.AccountIdentificationListener) {
        this.preferredMemberRepo.getAccountIdentification(accountIdentificationListener)
    }

    fun addActiveParkingPromotionCode(
            id: Int,
            promoCode: String,
            appliedDiscounts: ArrayList<String>,
            genericCodeCallback: MitaVikRepo.Companion.ActiveParkingPromotionCallback
    ) {
        // The repository receives the discounts, the code, then the id. The wrapped APIResult is
        // handled on Main.
        viewModelScope.launch(Dispatchers.IO) {
            val result: APIResult<ActiveParkingPromotionCodeResponse?> = mitaVikRepo.safelyRequestNetworkResult {
                mitaVikRepo.addActiveParkingPromotionCode(appliedDiscounts, promoCode, id)
            }
            withContext(Dispatchers.Main) {
                handleActiveParkingPromotionResult(result, genericCodeCallback)
            }
        }
    }

    fun addReservationToCart(
            internalCode: String,
            selectedCreditCardId: Int,
            startTime: String,
            endTime: String,
            lotId: Int,
            billingMethodId: Int,
            reservationCartCallback: ParkingSessionRepo.ReservationCartCallback
    ) {
        // Pure pass-through: the arguments go to the session repository in the same order.
        this.parkingSessionRepo.addReservationToCart(
            internalCode,
            selectedCreditCardId,
            startTime,
            endTime,
            lotId,
            billingMethodId,
            reservationCartCallback,
        )
    }

    fun confirmReservation(
            newParkingActiveRequest: NewParkingActiveRequest,
            createSessionCallback: MitaVikRepo.Companion.ReservationCreateSessionCallback
    ) {
        this.mitaVikRepo.confirmReservation(
                newParkingActiveRequest,
                createSessionCallback
        )
    }

    fun confirmGooglePayReservation(
            newParkingActiveRequest: NewParkingActiveRequest,
            createSessionCallback: MitaVikRepo.Companion.ReservationCreateSessionCallback
    ) {
        // Launched without a dispatcher, so it uses viewModelScope's main dispatcher. Each
        // reservation emission goes to the collector, and the collection stops if the model is
        // cleared.
        viewModelScope.launch {
            parkingSessionsRepo.createReservation(newParkingActiveRequest)
                .collect(GooglePayReservationCollector(createSessionCallback))
        }
    }

    fun queryReservationZone(
            internalZoneCode: String,
            startDate: String,
            endDate: String,
            listener: ParkingSessionRepo.ReservationZoneQueryCallback
    ) {
        // The choice between the booked and the unauthorized reservation-zone query depends only
        // on the login state at call time.
        if (isLoggedIn()) {
            this.mitaVikRepo.getBookReservationZone(
                    internalZoneCode,
                    startDate,
                    endDate,
                    listener
            )
        } else {
            this.mitaVikRepo.getUnauthorizedBookReservationZone(
                    internalZoneCode,
                    startDate,
                    endDate,
                    listener
            )
        }
    }

    fun orderLotEvent(eventLotReservationRequest: EventLotReservationRequest, orderLotEventCallback: MitaVikRepo.Companion.OrderLotEventCallback) {
        this.mitaVikRepo.orderEventReservation(eventLotReservationRequest, orderLotEventCallback)
    }

    fun fetchReservationVenueDetail(internalQRcode: Int, eventVenueDetailCallback: ReservationVenueDetailCallback) {
        this.mitaVikRepo.getReservationVenueDetail(internalQRcode, eventVenueDetailCallback)
    }

    suspend fun fetchUserAccount(killZombies: Boolean): UserEntity {
        // Caches the returned user in user, so userInfo can read the contact afterwards.
        return userRepo.getUserAsync(killZombies).also { user = it }
    }

    /** Reloads the user in this model's scope, so the reload outlives the screen that asked for it. */
    fun loadUser(load: suspend () -> UserEntity) = viewModelScope.launch { user = load() }

    /** The signed-in user as the contact email names them: the login name, then the mobile number or email last loaded. */
    fun userInfo() = UserInfo(userRepo.authDataVault.username, user?.mobileNumber ?: user?.email ?: "")

    /**
     * Holds two fixed strings. A UserInfo created earlier does not change when loadUser later
     * replaces the cached user.
     */
    class UserInfo(private val name: String, private val contact: String) {
        fun displayName() = name
        fun contactInfo() = contact
    }

    fun getFavoriteZones(favoriteZonesCallback: MitaVikRepo.Companion.FavoriteZonesCallback) {
        this.mitaVikRepo.getFavoriteZones(favoriteZonesCallback)
    }

    fun getNotificationSettings(notificationSettings: RegistrationRepo.NotificationSettingsListener) {
        this.registrationRepo.getNotificationSettings(notificationSettings)
    }

    fun setNotificationSetting(
            setting: ReminderValueSettings,
            genericListener: RegistrationRepo.GenericListener
    ) {
        this.registrationRepo.setNotificationSetting(setting, genericListener)
    }

    /**
     * decrypt is called only when the stored credential is neither null nor empty. Otherwise null
     * is returned. The preference is read twice.
     */
    fun getStoredCredential(): String? {
        val credentialStored =
                !sessionStore.getCredential()
                        .isNullOrEmpty()
        return if (credentialStored) storage.decrypt(sessionStore.getCredential()) else null
    }

    fun getPastSessions(
            boxNumber: Int,
            pageNumber: Int,
            parkingSessionListener: ParkingSessionRepo.ParkingSessionListener
    ) {
        this.parkingSessionRepo.getPastSessions(boxNumber, pageNumber, parkingSessionListener)
    }

    /**
     * With no active transport, connectionError is reported on Main and no request is made.
     */
    fun getActiveSessions(parkingSessionListener: ParkingSessionCallback, connectionError: String) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!NetworkChecks.hasActiveTransport(connectivityManager)) {
                withContext(Dispatchers.Main) {
                    notifyParkingSessionError(parkingSessionListener, connectionError)
                }
            } else {
                // The try also covers handleParkingSessionResult, so an Exception thrown by the
                // handler also ends in the fallback error.
                try {
                    val result = mitaVikRepo.getActiveSessions()
                    withContext(Dispatchers.Main) {
                        handleParkingSessionResult(result, parkingSessionListener)
                    }
                } catch (ex: Exception) {
                    withContext(Dispatchers.Main) {
                        notifyParkingSessionErrorFallback(parkingSessionListener, connectionError)
                    }
                }
            }
        }
    }

    fun getActiveSessionDetail(
            internalSessionId: Int,
            parkingSessionListener: ParkingSessionRepo.ParkingSessionListener
    ) {
        // Passes the session id and listener straight to the session repository.
        this.parkingSessionRepo.getActiveSessionDetail(internalSessionId, parkingSessionListener)
    }

    fun getAmenitiesAndRestrictions(
            supplierId: String,
            internalZoneCode: String,
            amenitiesRestrictionsCallback: AmenityRestrictionRepo.AmenitiesRestrictionsCallback
    ) {
        this.amenityRepo.getAmenitiesAndRestrictions(
                supplierId,
                internalZoneCode,
                amenitiesRestrictionsCallback
        )
    }

    fun startOffstreetTicketParking(
            result: String,
            offstreetSessionStartListener: ParkingSessionRepo.OffstreetSessionStartListener
    ) {
        this.parkingSessionRepo.startOffstreetTicketParking(result, offstreetSessionStartListener)
    }

    fun stopParkingSession(mActionInfo: ActionInfo, parkingSessionStopCallback: ActionInfoCallback) {
        this.mitaVikRepo.stopParkingSession(mActionInfo, parkingSessionStopCallback)
    }

    class SessionsHolder(sessionsValue: ArrayList<ActionInfo>)

    class SessionsListHolder(val sessionsValue: List<ActionInfo>)

    fun requestPasswordReset(emailAddress: String, forgotPasswordCallback: ActionCallback) {
        /**
         * The address format is checked locally with Patterns.EMAIL_ADDRESS. For example, "name@"
         * fails and gets the error string resource with no request sent.
         */
        if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
            forgotPasswordCallback.onError(R.string.error_email_does_not_match_mitavik_account)
        } else {
            this.registrationRepo.resetPassword(emailAddress, forgotPasswordCallback)
        }
    }

    // Joins the selected promo codes into the active request's discount string
    fun getSelectedDiscountsString(): String {
        // Codes with a null promoCode are dropped. For example, codes "A" and "B" give "A,B", and
        // an empty list gives "{NONE}". A non-empty list whose codes are all null gives an empty
        // string. The result is also stored in activeRequest, so each call overwrites its
        // discounts.
        val selectedDiscounts = if (this.promotionCodes.isNotEmpty()) {
            this.promotionCodes.mapNotNull { it.promoCode }.joinToString(",")
        } else {
            "{NONE}"
        }
        activeRequest.selectedDiscounts = selectedDiscounts
        return selectedDiscounts
    }

    /**
     * Goes through the setters. The ids already in activeRequest stay, while the null
     * reservationZone clears paymentOptions. zone is not touched.
     */
    fun clearSelections() {
        billingMethod = null
        vehicle = null
        venueEvent = null
        venueEventLot = null
        reservationZone = null
    }

    /**
     * Suspends while it loads the default vehicle and the billing methods. Blanking the space
     * number and access code first keeps values from a previous zone out of the request. The
     * vehicle setter copies the default vehicle's id. With no default vehicle, the previous
     * vehicleId stays. The billing method is the one findMinByEffectiveOrder picks from all stored
     * methods.
     */
    suspend fun resetModelForZone(options: NewZoneOptions) {
        activeRequest.spaceNumber = ""
        activeRequest.accessCode = ""
        vehicle = getDefaultVehicle()
        billingMethod = BillingMethodFilters.findMinByEffectiveOrder(getBillingMethods())
        activeRequest.internalZoneCode = options.internalZoneCode
        activeRequest.isSpaceValidation = options.spaceValidationFlag
    }

    /**
     * Copy the view model`s current request parameters into the [activeRequest].
     */
    fun syncRequestFromSelection() {
        // Unlike the vehicle setter, this also copies the vehicle's state and VRN. A null
        // selection leaves the matching request fields unchanged.
        vehicle?.let {
            activeRequest.vehicleId = it.vehicleId
            activeRequest.vehicleVrnState = it.state
            activeRequest.vehicleVrn = it.vrn
        }
        billingMethod?.let {
            activeRequest.selectedBillingMethodId = it.billingMethodId
        }
    }

    fun resetParkingRequest() {
        // Assigning a new Zone goes through the zone setter, so paymentOptions is taken from the
        // empty zone's parkInfo.
        this@ParkViewModel.activeRequest = NewParkingActiveRequest()
        this@ParkViewModel.zone = Zone()
    }

    suspend fun getUjetJWT(callback: SimpleCallback) {
        // The name parameter is "Mobile User - " plus the current local time as month/day
        // hour:minute. The call suspends until the JWT flow finishes, with UjetAuthCollector
        // getting each emission.
        val formatter = DateTimeFormatter.ofPattern("MM/dd HH:mm")
        val ujetParameters = LinkedHashMap<String, String>()
        ujetParameters["name"] = "Mobile User - " + formatter.format(LocalDateTime.now())
        userRepo.requestUjetJwt(ujetParameters).collect(UjetAuthCollector(callback, this))
    }

    internal fun logViewScreenEvent(analyticsLogger: AnalyticsTracker, zone: Zone, locationProvider: PMLocationProvider, shouldTrack: Boolean) {
        // Logging runs on IO in viewModelScope and ends if the model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            ViewScreenEventLogger(locationProvider, shouldTrack, zone, analyticsLogger, this@ParkViewModel).execute()
        }
    }

    fun getSessionStore(): PmPreferences {
        return sessionStore
    }

    fun getPaymentMethods(): LiveData<APIResult<List<BillingMethod>>> =
        liveData {
            // A new PaymentRepo is created for this call instead of using paymentRepo. Its single
            // result is emitted once.
            val paymentResult = PaymentRepoFactory.createPaymentRepo(getApplication<Application>()).getPaymentMethods()
            emit(paymentResult)
        }

    fun getVenueEventParking(id: Int): LiveData<APIResult<VenueEventParkingResponse>> =
        liveData {
            // The venue id is converted to a string for the repository, and its single result is
            // emitted.
            val res = mitaVikRepo.getVenueEventParking(id.toString())
            emit(res)
        }

    fun getVenueLotPaymentOptions(lotId: String): LiveData<APIResult<PaymentOptionsResponse>> =
        liveData {
            val res =
                PaymentRepoFactory.createPaymentRepo(getApplication<Application>())
                    .getVenueLotPaymentOptions(lotId)
            emit(res)
        }

    suspend fun getDefaultVehicle(): Vehicle? {
        // resetModelForZone uses this to choose the vehicle for a new zone.
        return vehicleRepo.getDefaultVehicle()
    }

    suspend fun getVehicles(): List<Vehicle> {
        return vehicleRepo.getVehicles()
    }

    suspend fun getBillingMethods(): List<BillingMethod> {
        // resetModelForZone passes this list to BillingMethodFilters to choose the billing method.
        return paymentRepo.getBillingMethods()
    }
}
