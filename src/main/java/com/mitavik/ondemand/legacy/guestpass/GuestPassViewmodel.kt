/*
 * Each call returns a new LiveData that emits the repository's single result once observed.
 */
package com.mitavik.ondemand.legacy.guestpass

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

class GuestPassViewmodel(private val guestPassRepository: GuestPassRepository) : ViewModel() {
    fun validateAccessCode(accessCode: String, internalZoneCode: String) =
        liveData { emit(guestPassRepository.validateAccessCode(accessCode, internalZoneCode)) }
}
