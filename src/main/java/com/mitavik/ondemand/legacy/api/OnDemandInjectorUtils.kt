/*
 * Builds the on-demand, parking-session and guest-pass repositories by hand from the shared
 * DefaultApiServiceFactory instance. Each public getter first creates an API interface from the
 * matching factory service through create(Class). It then passes that interface to the repository
 * together with a connectivity status, the factory's default Gson and Dispatchers.IO. The session
 * and guest-pass repositories also receive a network config provider. The object holds no state of
 * its own, so every call asks the factory again and constructs a new repository.
 */
package com.mitavik.ondemand.legacy.api

import android.content.Context
import io.mitavik.repo.ondemand.data.source.remote.api.GuestPassApi
import com.mitavik.ondemand.legacy.guestpass.GuestPassRepository
import com.mitavik.ondemand.legacy.sessions.ParkingSessionsApi
import com.mitavik.ondemand.legacy.sessions.ParkingSessionsRepository
import io.mitavik.api.providers.DefaultApiServiceFactory
import kotlinx.coroutines.Dispatchers

object OnDemandInjectorUtils {

    /**
     * The on-demand interface comes from the Phxx service, while sessions and guest passes each
     * use their own service.
     */
    private fun getOnDemandInterface(context: Context): OnDemandInterface {
        return DefaultApiServiceFactory.instance
            .createPhxxService(context)
            .create(OnDemandInterface::class.java)
    }

    private fun getParkingSessionsInterface(context: Context): ParkingSessionsApi {
        return DefaultApiServiceFactory.instance
            .createSessionsService(context)
            .create(ParkingSessionsApi::class.java)
    }

    private fun getGuestPassInterface(context: Context): GuestPassApi {
        return DefaultApiServiceFactory.instance
            .createGuestPassService(context)
            .create(GuestPassApi::class.java)
    }

    /**
     * Unlike the other two repositories, this one is given no network config provider.
     */
    fun getOnDemandRepo(context: Context): OnDemandRepository {
        return OnDemandRepository(
            getOnDemandInterface(context),
            DefaultApiServiceFactory.instance.createConnectivityStatus(context),
            DefaultApiServiceFactory.instance.defaultGson,
            Dispatchers.IO
        )
    }

    /**
     * The argument order is the same as in getGuestPassRepo: API, config provider, connectivity,
     * Gson, dispatcher.
     */
    fun getParkingSessionsRepo(context: Context): ParkingSessionsRepository {
        return ParkingSessionsRepository(
            getParkingSessionsInterface(context),
            DefaultApiServiceFactory.instance.getNetworkConfigProvider(context),
            DefaultApiServiceFactory.instance.createConnectivityStatus(context),
            DefaultApiServiceFactory.instance.defaultGson,
            Dispatchers.IO
        )
    }

    fun getGuestPassRepo(context: Context): GuestPassRepository {
        return GuestPassRepository(
            getGuestPassInterface(context),
            DefaultApiServiceFactory.instance.getNetworkConfigProvider(context),
            DefaultApiServiceFactory.instance.createConnectivityStatus(context),
            DefaultApiServiceFactory.instance.defaultGson,
            Dispatchers.IO
        )
    }
}
