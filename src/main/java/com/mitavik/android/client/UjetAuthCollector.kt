/*
 * Collects UJET auth token results into a SimpleCallback, checking exception, then error, then
 * value, so only the first matching state is handled. On a value, the access token is saved to the
 * legacy preferences before onSuccess is called.
 */
package com.mitavik.android.client

import android.app.Application
import app.parking.callbacks.SimpleCallback
import io.mitavik.repo.user.wire.models.JWTGeneratorResponseWT
import io.mitavik.utils.extensions.getLegacyPreferences
import io.mitavik.utils.loading.LoadResult
import kotlinx.coroutines.flow.FlowCollector

internal class UjetAuthCollector(
    private val callback: SimpleCallback,
    private val model: ParkViewModel
) : FlowCollector<LoadResult<JWTGeneratorResponseWT>> {

    override suspend fun emit(value: LoadResult<JWTGeneratorResponseWT>) {
        if (value.hasException()) {
            val message = value.exception.message
            // An exception without a message is reported as an empty string.
            callback.onError(message ?: "")
        } else if (value.hasError()) {
            callback.onError(value.error.message)
        } else if (value.hasValue()) {
            val editor = model.getApplication<Application>().getLegacyPreferences().edit()
            editor.putString("UJET_AUTH", value.value.accessToken)
            // commit writes synchronously, so the token is stored before the callback runs.
            editor.commit()

            callback.onSuccess()
        } else if (value.hasLoading()) {
            // loading needs no handling
        }
    }
}
