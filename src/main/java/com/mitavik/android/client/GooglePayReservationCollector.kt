/*
 * Adapts a flow of reservation session load results to a callback, so the flow can be collected
 * straight into it. Each state flag is tested on its own, with no else, so one emission can fire
 * more than one callback, while loading emissions fire none.
 */
package com.mitavik.android.client

import com.mitavik.android.client.api.repo.MitaVikRepo
import com.mitavik.ondemand.legacy.api.CreateSessionResponse
import io.mitavik.utils.loading.LoadResult
import kotlinx.coroutines.flow.FlowCollector

internal class GooglePayReservationCollector(
    private val callback: MitaVikRepo.Companion.ReservationCreateSessionCallback
) : FlowCollector<LoadResult<CreateSessionResponse>> {

    override suspend fun emit(value: LoadResult<CreateSessionResponse>) {
        if (value.hasValue()) {
            callback.onSuccess(value.value)
        }
        // Checked even after a value was reported, since value and error are tested separately.
        if (value.hasError()) {
            callback.onError(value.error.message)
        }
        if (value.hasException()) {
            // An exception without a message is reported by its description.
            val message = value.exception.message
            if (message != null) {
                callback.onError(message)
            } else {
                callback.onError(value.exception.toString())
            }
        }
        if (value.hasLoading()) {
           // loading is ignored
        }
    }
}
