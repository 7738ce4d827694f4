/*
 * Wires up the guest pass data layer: the repository function builds the API through the shared
 * factory singleton and hands it, with connectivity status, Gson and the IO dispatcher, to the
 * repository.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.di

import android.content.Context
import com.google.gson.Gson
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.repo.ondemand.data.source.remote.api.GuestPassApi
import io.mitavik.repo.ondemand.data.source.remote.api.repository.GuestPassRepository
import kotlinx.coroutines.Dispatchers

object GuestPassProvider {

    /**
     * Defaults are evaluated on each call that omits them, so every such call asks the factory
     * again for a connectivity status.
     */
    fun provideGuestPassRepo(
        context: Context,
        connectivityStatus: ConnectivityStatus
            = DefaultApiServiceFactory.instance.createConnectivityStatus(context),
        gson: Gson
            = DefaultApiServiceFactory.instance.defaultGson
    ): GuestPassRepository =
        GuestPassRepository(provideGuestPassApi(context), connectivityStatus, gson, Dispatchers.IO)

    fun provideGuestPassApi(context: Context): GuestPassApi =
        DefaultApiServiceFactory.instance.createGuestPassService(context).create(GuestPassApi::class.java)
}
