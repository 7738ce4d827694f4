/*
 * Runs ActiveSessionApi calls inside safelyRequestNetworkResult, so each result comes back as an
 * APIResult, using the connectivity status, Gson and dispatcher this Repo supplies. The zone
 * lookup reads the zone code from an ActionInfo and keeps only the first zone of the response. The
 * companion create wires the API service from the shared factory and uses Dispatchers.IO.
 */
package io.mitavik.notifications.networking

import android.content.Context
import android.content.res.Resources
import com.google.gson.Gson
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.notifications.networking.models.ParkingSessionsWT
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

class ActiveSessionRepo(
    val api: ActiveSessionApi,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext,
) : Repo {

    suspend fun getActiveSessions(): APIResult<ParkingSessionsWT> = safelyRequestNetworkResult {
        api.getActiveSessions()
    }

    suspend fun getZoneDetailsWithAllowedExtensions(info: ActionInfo): APIResult<Zone> =
        safelyRequestNetworkResult {
            // Both the zone and its internal code must be present; the !! throws inside the
            // request block if either is null.
            val internalZoneCode = info.zone!!.internalZoneCode!!
            // Gson may leave the list null despite the non-null type.
            val zones = api.getZoneDetails(internalZoneCode, info.id).zones
            // A null or empty list becomes a NotFoundException, so a returned value is always the
            // first element of a non-empty list.
            if (zones.isNullOrEmpty()) {
                throw Resources.NotFoundException()
            }
            zones.first()
        }

    companion object {

        /**
         * Builds the Retrofit ActiveSessionApi from the factory's Phxx service, takes a
         * connectivity status for this context, and adds a fresh Gson.
         */
        fun create(context: Context): ActiveSessionRepo {
            val apiServiceFactory = DefaultApiServiceFactory.instance
            return ActiveSessionRepo(
                apiServiceFactory.createPhxxService(context).create(ActiveSessionApi::class.java),
                apiServiceFactory.createConnectivityStatus(context),
                Gson(),
                Dispatchers.IO
            )
        }
    }
}
