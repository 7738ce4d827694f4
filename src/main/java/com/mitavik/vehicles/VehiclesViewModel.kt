/*
 * Exposes vehicle and BMW connected-account operations to the UI, each wrapped in a LiveData that
 * runs one repository call in a coroutine and emits its APIResult. VehicleRepo handles listing,
 * adding, updating and deleting vehicles, while BMWConnectedRepo handles auth, sign-up, details,
 * status, login and disconnect. Besides these wrappers, it decides where a tapped vehicle leads
 * and builds the displayed list by appending a spacer and an add-vehicle placeholder whose
 * vehicleId is 0. selectVehicleMethod relies on that 0 id to tell the placeholder from a saved
 * vehicle.
 */
package com.mitavik.vehicles

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.mitavik.parkcolumbus.R
import ixrelix.VehicleSelector
import com.mitavik.vehicles.api.bmw.BMWAuthResponse
import com.mitavik.vehicles.api.bmw.BMWConnectedDetailsResponse
import com.mitavik.vehicles.api.bmw.BMWConnectedDisconnectRequest
import com.mitavik.vehicles.api.bmw.BMWConnectedStatusResponse
import com.mitavik.vehicles.api.bmw.BMWSignupResponse
import com.mitavik.vehicles.api.bmw.ExternalVehicleDetails
import com.mitavik.vehicles.api.bmw.repo.BMWConnectedRepo
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.vehicles.VehicleIdResponse
import io.mitavik.repo.vehicles.VehicleRepo
import io.mitavik.repo.vehicles.models.BMWVehicles
import io.mitavik.repo.vehicles.models.Spacer
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import preferences.AppPreferences

class VehiclesViewModel(
    preferences: AppPreferences,
    vehicleRepo: VehicleRepo,
    bmwConnectedRepo: BMWConnectedRepo,
) : ViewModel() {

    private val preferences = preferences
    private val vehicleRepo : VehicleRepo = vehicleRepo
    private val bmwConnectedRepo : BMWConnectedRepo = bmwConnectedRepo

    /**
     * Holds the current choice between screens; no method in this class reads or writes it, so
     * callers set it themselves.
     */
    var selectedVehicle: Vehicle? = null

    // A payment mode of 0 with an existing vehicle goes back; everything else goes to the add screen
    fun selectVehicleMethod(vehicle: Vehicle, paymentMode: Int) : VehicleSelectionResult {
        return if (paymentMode == 0) {
            // A zero id is what makePlaceholder assigns, so the add-vehicle row goes to GO_TO_ADD;
            // e.g. paymentMode 0 with vehicleId 42 gives POP_BACK, and paymentMode 1 with any id
            // gives GO_TO_ADD.
            if (vehicle.vehicleId != 0) {
                VehicleSelectionResult(selectionType = SelectedVehicleState.POP_BACK)
            } else {
                VehicleSelectionResult(selectionType = SelectedVehicleState.GO_TO_ADD)
            }
        } else {
            VehicleSelectionResult(selectionType = SelectedVehicleState.GO_TO_ADD)
        }
    }

    fun selectVehicleMethodEmit(vehicle: Vehicle, paymentMode: Int) : LiveData<VehicleSelectionResult> {
        // The block runs once the LiveData gets an active observer, so the result is computed
        // lazily and emitted a single time.
        return liveData {
            emit(selectVehicleMethod(vehicle, paymentMode))
        }
    }

    /**
     * Mutable list kept for the ViewModel's lifetime; nothing in this class fills or reads it.
     */
    var bmwVehicles = ArrayList<BMWVehicles>()

    /**
     * Each call returns a fresh LiveData, so calling again issues a new request rather than
     * reusing an earlier result.
     */
    fun addVehicle(vehicle: Vehicle) : LiveData<APIResult<VehicleIdResponse>> {
            return liveData {
                val vehicleId = vehicleRepo.addVehicle(vehicle)
                emit(vehicleId)
            }
    }

    fun getBMWConnectedAuthUsingClientCredentials() : LiveData<APIResult<BMWAuthResponse>> {
        return liveData {
            val response = bmwConnectedRepo.getBMWConnectedAuthUsingClientCredentials()
            emit(response)
        }
    }

    // Get URL for Sign-Up
    fun getBMWConnectedSignupUrl() : LiveData<APIResult<BMWSignupResponse>> {
        return liveData {
            val response = bmwConnectedRepo.getBMWConnectedSignupUrl()
            emit(response)
        }
    }

    // Get BMW Details
    fun getBMWConnectedDetails(authCode: String, newCustomer: Boolean) : LiveData<APIResult<BMWConnectedDetailsResponse>> {
        return liveData {
            val response = bmwConnectedRepo.getBMWConnectedDetails(authCode, newCustomer)
            emit(response)
        }
    }

    fun getBMWConnectedStatus() : LiveData<APIResult<BMWConnectedStatusResponse>> {
        return liveData {
            val response = bmwConnectedRepo.getBMWConnectedStatus()
            emit(response)
        }
    }

    /**
     * Credentials go straight to the repo together with the external vehicle details, and the raw
     * ResponseBody is emitted untouched.
     */
    fun bmwLoginPhonnix(externalVehicleDetails: ExternalVehicleDetails, username: String, password: String)  : LiveData<APIResult<ResponseBody>> {
        return liveData {
            val response = bmwConnectedRepo.bmwLoginPhonnix(externalVehicleDetails, username, password)
            emit(response)
        }
    }

    fun disconnectBMWConnected(token: String, request: BMWConnectedDisconnectRequest) : LiveData<APIResult<ResponseBody>> {
        return liveData {
            val response = bmwConnectedRepo.disconnectBMWConnected(request)
            emit(response)
        }
    }

    enum class SelectedVehicleState {
        GO_TO_ADD,
        POP_BACK,
        NOT_SUPPORTED
    }

    fun fetchVehicles() : LiveData<APIResult<List<Vehicle>>> {
        return liveData {
            val vehicles = vehicleRepo.fetchVehicles()
            emit(vehicles)
        }
    }

    fun deleteVehicle(vehicleId: Int) : LiveData<APIResult<ResponseBody>> {
        return liveData {
            val deleteVehicle = vehicleRepo.deleteVehicle(vehicleId)
            emit(deleteVehicle)
        }
    }

    /**
     * Custom getters re-read the repo token and stored preferences on every access instead of
     * caching them.
     */
    val bmwAuth get() = bmwConnectedRepo.token

    val prefs get() = preferences.getUserPreference()

    fun clientSecret() = preferences.getClientSecret()

    /**
     * Suspends, so it must be called from a coroutine, unlike the LiveData wrappers above.
     */
    suspend fun getVehicles() = vehicleRepo.getVehicles()

    /**
     * Runs in viewModelScope, so the fetch is cancelled when the ViewModel is cleared; only the
     * Job is returned, not the fetched vehicles.
     */
    fun queryVehicles() = viewModelScope.launch {
        vehicleRepo.fetchVehicles()
    }

    fun updateVehicle(vehicle: Vehicle) : LiveData<APIResult<ResponseBody>> {
        return liveData {
            val response = vehicleRepo.updateVehicle(vehicle)
            emit(response)
        }
    }

    /**
     * The id 0 marks this row as the placeholder that selectVehicleMethod routes to the add
     * screen; its text is the localized add-vehicle string.
     */
    private fun makePlaceholder(resources: Resources): Vehicle {
        val vehicle = Vehicle()
        vehicle.vehicleId = 0
        vehicle.description = resources.getString(R.string.add_vehicle)
        return vehicle
    }

    /**
     * The spacer is added to a Vehicle list, so Spacer must be a Vehicle subtype; vehicles()
     * recognizes it by type, not by this description.
     */
    private fun createSpacer() : Spacer {
        val spacerObject = Spacer()
        spacerObject.description = "Spacer"
        return spacerObject
    }

    // Appends a spacer and, when allowed, the add-vehicle placeholder; a trailing spacer is dropped
    fun vehicles(vehicles: List<Vehicle>, resources: Resources): ArrayList<Vehicle> {
        // The cast only succeeds if the caller passed an ArrayList, and the caller's own list is
        // then changed in place rather than a copy.
        val list = vehicles as ArrayList<Vehicle>
        list.add(createSpacer())
        if (VehicleSelector.isUnderVehicleLimit(vehicles)) {
            list.add(makePlaceholder(resources))
        }
        // E.g. three vehicles under the limit end as [v1, v2, v3, Spacer, placeholder]; at the
        // limit the spacer just added is last and is removed, leaving the original three.
        if (list.lastOrNull() is Spacer) {
            list.removeAt(list.lastIndex)
        }

        return list
    }
}
