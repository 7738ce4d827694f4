/*
 * Wraps the single guest pass call of GuestPassApi in safelyRequestNetworkResult and returns its
 * APIResult. The connectivity status, Gson and dispatcher reach the Repo members through the
 * constructor.
 */
package com.mitavik.ondemand.legacy.guestpass

import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.ondemand.data.source.remote.api.GuestPassApi
import io.mitavik.repo.ondemand.data.source.remote.api.models.request.ValidateGuestPassRequestWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.response.ValidateGuestPassResponseWT
import kotlin.coroutines.CoroutineContext

/** Validates a guest pass access code for a zone, sending the guest pass API key of the config. */
class GuestPassRepository(
    private val guestPassApi: GuestPassApi,
    private val networkConfig: NetworkConfig,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext,
) : Repo {
    suspend fun validateAccessCode(accessCode: String, internalZoneCode: String): APIResult<ValidateGuestPassResponseWT> =
        safelyRequestNetworkResult {
            // The key is read from networkConfig at each call rather than held here, and the code
            // and zone travel together in one request body.
            guestPassApi.validateGuestPassCode(networkConfig.guestPassApiKey, ValidateGuestPassRequestWT(accessCode, internalZoneCode))
        }
}
