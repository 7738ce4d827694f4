package mapdata

import android.content.Context
import app.api.ActiveSessionsApi
import app.api.LocationPinsApi
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.map.networking.MapRepo
import kotlinx.coroutines.Dispatchers

/**
 * Builds the map's repository: location pins from the primary service, active sessions from the
 * phxx service.
 */
object MapRepoProvider {
    fun provideMapRepo(context: Context): MapRepo {
        val factory = DefaultApiServiceFactory
        return MapRepo(
            factory.createPrimaryService(context).create(LocationPinsApi::class.java),
            factory.createPhxxService(context).create(ActiveSessionsApi::class.java),
            factory.getNetworkConfigProvider(context),
            factory.createConnectivityStatus(context),
            factory.defaultGson,
            Dispatchers.IO,
        )
    }
}
