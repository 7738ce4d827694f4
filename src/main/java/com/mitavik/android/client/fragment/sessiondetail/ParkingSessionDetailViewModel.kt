/*
 * Wraps the on-demand repository's QR code request in LiveData. Each call to createQRCodeData
 * builds a new LiveData whose block runs once it has an active observer and emits that single
 * result.
 */
package com.mitavik.android.client.fragment.sessiondetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.mitavik.ondemand.legacy.api.OnDemandRepository
import com.mitavik.ondemand.legacy.api.dataobjects.accesscode.QRCode
import io.mitavik.api.utils.APIResult

class ParkingSessionDetailViewModel(
    private val onDemandRepository: OnDemandRepository
) : ViewModel() {

    fun createQRCodeData(): LiveData<APIResult<QRCode>> {
        return liveData { emit(onDemandRepository.generateQRCode()) }
    }
}
