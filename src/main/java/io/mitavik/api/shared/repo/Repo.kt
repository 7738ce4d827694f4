/*
 * Declares what a repository supplies to the network helpers (a coroutine context, a connectivity
 * check and a Gson instance) and the shared Error values those helpers return.
 */
package io.mitavik.api.shared.repo

import com.google.gson.Gson
import io.mitavik.utils.loading.Error
import kotlin.coroutines.CoroutineContext

interface Repo {
    val dispatcher: CoroutineContext
    val connectivityStatus: ConnectivityStatus
    val gson: Gson

    companion object {
        val UnAuthorizedUserError = Error("PM-401", "Unauthorized")
        val NoNetworkFoundError = Error("PM-503", "Network Currently Unavailable")
        val NetworkTimeOutError = Error("PM-408", "Network Request Timed Out")
        val DefaultAPIError = Error("PM-0", "Unknown Error")
    }
}
