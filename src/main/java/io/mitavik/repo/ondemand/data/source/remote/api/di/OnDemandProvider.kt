/*
 * Assembles the on-demand repository from three API interfaces, each built from a different
 * factory service (phxx, primary and sessions), plus connectivity status, Gson and the IO
 * dispatcher. The API functions can be called alone, and the repository function also uses them as
 * parameter defaults, so a caller can pass any piece in place of its default.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.di

import android.content.Context
import com.google.gson.Gson
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.repo.ondemand.data.source.remote.api.AmenitiesApi
import io.mitavik.repo.ondemand.data.source.remote.api.OnDemandApi
import io.mitavik.repo.ondemand.data.source.remote.api.OnDemandSessionsApi
import io.mitavik.repo.ondemand.data.source.remote.api.repository.NewOnDemandRepository
import kotlinx.coroutines.Dispatchers

object OnDemandProvider {

    /**
     * A default runs only when its argument is omitted, and runs again on each call, so every call
     * without overrides goes back to the factory for each omitted piece.
     */
    fun provideOnDemandRepo(
        context: Context,
        onDemandApi: OnDemandApi
            = provideOnDemandApi(context),
        amenitiesApi: AmenitiesApi
            = provideAmenitiesApi(context),
        sessionsApi: OnDemandSessionsApi
            = provideOnDemandSessionsApi(context),
        connectivityStatus: ConnectivityStatus
            = DefaultApiServiceFactory.instance.createConnectivityStatus(context),
        gson: Gson
            = DefaultApiServiceFactory.instance.defaultGson,
    ): NewOnDemandRepository =
        NewOnDemandRepository(onDemandApi, amenitiesApi, sessionsApi, connectivityStatus, gson, Dispatchers.IO)

    fun provideAmenitiesApi(context: Context): AmenitiesApi =
        DefaultApiServiceFactory.instance.createPrimaryService(context).create(AmenitiesApi::class.java)

    fun provideOnDemandApi(context: Context): OnDemandApi =
        DefaultApiServiceFactory.instance.createPhxxService(context).create(OnDemandApi::class.java)

    fun provideOnDemandSessionsApi(context: Context): OnDemandSessionsApi =
        DefaultApiServiceFactory.instance.createSessionsService(context).create(OnDemandSessionsApi::class.java)
}
