/*
 * Loads one session's action info by id from the repository and exposes it as a flow that emits
 * exactly one result: a success wrapping the session, or an error.
 */
package com.mitavik.android.features.sessions.router

import androidx.lifecycle.ViewModel
import com.mitavik.android.client.api.repo.MitaVikRepo
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.utils.loading.Error
import io.mitavik.utils.loading.LoadResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RouteViewModel(
    private val mitaVikRepository: MitaVikRepo
) : ViewModel() {

    suspend fun getSession(sessionId: Int): Flow<LoadResult<ActionInfo>> = flow {
        mitaVikRepository.getExtensionInfoForParkingSessionWithPaymentDetails(sessionId).also {
            // The elvis branch runs only when success is null, because let here returns the Unit
            // from emit and never null.
            it.success?.let { session ->
                emit(LoadResult.success(session))
            } ?: emit(LoadResult.error(Error("", "")))
        }
    }
}
