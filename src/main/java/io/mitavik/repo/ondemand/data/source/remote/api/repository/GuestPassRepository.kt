/*
 * Validates a guest pass code against the remote API by wrapping the code and zone into a request,
 * sending it with the token and converting the reply into a domain response. The connectivity
 * status, Gson and dispatcher are supplied as Repo overrides and are not used by this method.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.repository

import com.google.gson.Gson
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.repo.ondemand.data.source.remote.api.GuestPassApi
import io.mitavik.repo.ondemand.data.source.remote.api.models.request.ValidateGuestPassRequestWT
import models.ondemand.GuestPassCodeResponse
import kotlin.coroutines.CoroutineContext

public class GuestPassRepository(
        val guestPassApi: GuestPassApi,
        override val connectivityStatus: ConnectivityStatus,
        override val gson: Gson,
        override val dispatcher: CoroutineContext): Repo {

    /**
     * No error handling is done here, so any exception from the API call reaches the caller.
     */
    suspend fun validateGuestPassCode(token: String, code: String, zone: String): GuestPassCodeResponse {
        return guestPassApi
                .validateGuestPassCode(token, ValidateGuestPassRequestWT(code, zone))
                .generateGuestPassCodeResponse()
    }
}
