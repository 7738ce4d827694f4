/*
 * Runs a post-sign-in sync. Vehicles and favourite zones are fetched from the account API and
 * stored locally, billing methods are asked of the payment repo, and the result reports which of
 * the three came back non-empty. A request with no success value leaves its part of the store
 * untouched and counts as false. Both the singleton holder and create build instances through
 * newIdentityRepo, with the app database and the IO dispatcher.
 */
package io.mitavik.repo.identity

import android.content.Context
import com.google.gson.Gson
import favorites.db.FavoriteZoneDao
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.database.mitavik.MitavikDB
import io.mitavik.repo.payments.PaymentRepo
import io.mitavik.repo.payments.PaymentRepoFactory
import io.mitavik.repo.vehicles.utils.toVehicleEntityList
import io.mitavik.utils.extensions.getLegacyPreferences
import io.mitavik.utils.utils.SingletonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import prefs.zones.FavoriteZonesStore
import vehicle.VehicleDao
import vehicle.syncVehicles
import kotlin.coroutines.CoroutineContext

/**
 * After a sign-in, brings the account's vehicles, payment methods and favourite zones into the local store and says
 * what the account holds: (vehicle found, payment method found, favourite zone found).
 */
class IdentityRepo(
    private val accountApi: AccountApi,
    private val vehicleDao: VehicleDao,
    private val favoriteZoneDao: FavoriteZoneDao,
    private val favoriteZonesStore: FavoriteZonesStore,
    private val paymentRepo: PaymentRepo,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext
) : Repo {

    /**
     * Steps run in order on the dispatcher: vehicles, then favourites, then payment methods. For
     * example, two vehicles, no billing methods and one favourite give (true, false, true).
     */
    suspend fun fetchIdentifyInfo(): Triple<Boolean, Boolean, Boolean> = withContext(dispatcher) {
        val vehicles = safelyRequestNetworkResult { accountApi.getVehicles() }.success?.vehicles
        // Syncs only after a successful request, so a failed call leaves stored vehicles as they
        // were; an empty list from a success is still synced.
        vehicles?.let { vehicleDao.syncVehicles(it.toVehicleEntityList()) }
        val favorites = safelyRequestNetworkResult { accountApi.getFavoriteZones() }.success
        // Any successful response, even one with no favourites, is passed to save.
        favorites?.let { FavoriteZonesUseCase(favoriteZoneDao, favoriteZonesStore).save(it) }
        val billingMethods = paymentRepo.getPaymentMethods().success
        // Each flag is false both for a failed request and for an empty list.
        Triple(!vehicles.isNullOrEmpty(), !billingMethods.isNullOrEmpty(), !favorites?.favorites.isNullOrEmpty())
    }

    /**
     * Same result as fetchIdentifyInfo under another name.
     */
    suspend fun getIdentityInfo() = fetchIdentifyInfo()

    companion object : SingletonHolder<IdentityRepo, Context>(::newIdentityRepo) {
        // Unlike the holder's shared instance, create returns a fresh repo on every call.
        fun create(context: Context): IdentityRepo = newIdentityRepo(context)
    }
}

private fun newIdentityRepo(context: Context): IdentityRepo {
    val db = MitavikDB.getInstance(context)
    return IdentityRepo(
        DefaultApiServiceFactory.createPhxxService(context).create(AccountApi::class.java),
        db.vehicleDao(),
        db.favoriteZoneDao(),
        FavoriteZonesStore(context.getLegacyPreferences()),
        PaymentRepoFactory.createPaymentRepo(context),
        DefaultApiServiceFactory.createConnectivityStatus(context),
        DefaultApiServiceFactory.defaultGson,
        Dispatchers.IO
    )
}
