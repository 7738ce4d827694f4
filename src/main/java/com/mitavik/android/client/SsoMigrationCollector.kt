/*
 * Turns each emitted user load result into a single call on a simple success or error callback,
 * switching to the main dispatcher first. An unauthorized account becomes an error. Any other
 * loaded user has the network config's auth token set to an empty string, and the user's email is
 * sent to the composite tracker if present, before success is reported. Loading states are
 * ignored.
 */
package com.mitavik.android.client

import analytics.CompositeTracker
import app.parking.callbacks.SimpleCallback
import io.mitavik.database.mitavik.user.models.AccountType
import io.mitavik.utils.loading.LoadResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import userdata.UserEntity

class SsoMigrationCollector(private val callback: SimpleCallback, private val model: ParkViewModel) :
    FlowCollector<LoadResult<UserEntity>> {
    override suspend fun emit(value: LoadResult<UserEntity>) {
        // Every branch, callback calls included, runs on the main dispatcher, whichever dispatcher
        // the flow emits on.
        withContext(Dispatchers.Main) {
            when {
                // This must come before the plain hasValue branch, because an unauthorized user
                // also has a value and would otherwise be reported as success.
                value.hasValue() && value.value.accountType == AccountType.UNAUTH -> {
                    callback.onError("Account unauthorized")
                }
                value.hasValue() -> {
                    // The config change and email tracking happen before onSuccess, so the
                    // callback runs after both.
                    model.networkConfig.pmAuthToken = ""

                    val userId = value.value.userId
                    value.value.email?.let { email ->
                        CompositeTracker.setUserEmail(userId.toString(), email)
                    }
                    callback.onSuccess()
                }
                value.hasError() -> {
                    callback.onError(value.error.message)
                }
                value.hasException() -> {
                    callback.onError(value.exception.message.toString())
                }
                // Loading emits produce no callback; any state matched by no branch reports the
                // fixed refresh-token message.
                value.hasLoading() -> Unit
                else -> {
                    callback.onError(UNABLE_TO_REFRESH_TOKEN_ERROR_MSG)
                }
            }
        }
    }

    companion object {
        private const val UNABLE_TO_REFRESH_TOKEN_ERROR_MSG = "Unable to refresh token"
    }
}
