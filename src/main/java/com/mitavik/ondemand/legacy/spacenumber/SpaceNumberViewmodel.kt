/*
 * Exposes one space-validation check to the UI, passing the zone code and space number straight to
 * the repository.
 */
package com.mitavik.ondemand.legacy.spacenumber

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.mitavik.ondemand.legacy.api.OnDemandRepository
import io.mitavik.api.utils.APIResult
import okhttp3.ResponseBody

@StabilityInferred(parameters = 0)
class SpaceNumberViewmodel(
    val onDemandRepository: OnDemandRepository
) : ViewModel() {
    /**
     * Each call returns a new LiveData whose block runs the repository call once it gains an
     * active observer and emits that single result.
     */
    fun validateSpace(internalZoneCode: String, spaceNumber: String): LiveData<APIResult<ResponseBody>> = liveData {
        val response = onDemandRepository.validateSpace(internalZoneCode, spaceNumber)
        emit(response)
    }
}
