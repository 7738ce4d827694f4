/*
 * Converts the app's parking requests into the API's wire types and sends them through
 * ParkingSessionsApi. safelyFlowNetwork wraps each call's result as a Flow of LoadResult. Creating
 * and extending a session both go through SessionsActiveRequestWT.from, while a reservation is
 * built here from the request and the configured source app key.
 */
package com.mitavik.ondemand.legacy.sessions

import com.google.gson.Gson
import com.mitavik.ondemand.legacy.api.CreateSessionResponse
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import com.mitavik.ondemand.legacy.api.ReservationActiveRequestWT
import com.mitavik.ondemand.legacy.api.ReservationPaymentWT
import com.mitavik.ondemand.legacy.api.SessionsActiveRequestWT
import com.mitavik.ondemand.legacy.confirmation.ParkingExtensionRequest
import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyFlowNetwork
import io.mitavik.utils.loading.LoadResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow

/**
 * The connectivityStatus, gson and dispatcher values are passed in only to fill the members that
 * Repo requires.
 */
class ParkingSessionsRepository(
    private val parkingSessionsInterface: ParkingSessionsApi,
    private val networkConfig: NetworkConfig,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext,
) : Repo {
    suspend fun createParkingSession(request: NewParkingActiveRequest): Flow<LoadResult<CreateSessionResponse>> =
        safelyFlowNetwork {
            // This is the same from overload name as in extendParkingSession, but it takes a
            // NewParkingActiveRequest instead of a ParkingExtensionRequest.
            val wt = SessionsActiveRequestWT.from(request)
            parkingSessionsInterface.createParkingSession(wt)
        }

    suspend fun createReservation(request: NewParkingActiveRequest): Flow<LoadResult<CreateSessionResponse>> =
        safelyFlowNetwork {
            // The payment fields and the vehicle id, VRN and state are copied straight from the
            // request, and sourceAppKey comes from networkConfig rather than the caller.
            val reservationRequest =
                ReservationActiveRequestWT(
                    // a missing or non-numeric order id is sent as 0
                    orderId = request.orderId?.toIntOrNull() ?: 0,
                    sourceAppKey = networkConfig.sourceAppKey,
                    paymentInfo =
                        ReservationPaymentWT(
                            selectedBillingMethodId = request.selectedBillingMethodId,
                            digitalPayPaymentInfo = request.digitalPayPaymentInfo,
                        ),
                    vehicle =
                        Vehicle(
                            vehicleId = request.vehicleId,
                            vrn = request.vehicleVrn,
                            state = request.vehicleVrnState,
                        ),
                )
            parkingSessionsInterface.createReservation(reservationRequest)
        }

    suspend fun extendParkingSession(request: ParkingExtensionRequest): Flow<LoadResult<CreateSessionResponse>> =
        safelyFlowNetwork {
            val wt = SessionsActiveRequestWT.from(request)
            // The action id fills the {parkingActionId} path segment, so an id of 57 sends a PUT
            // to v1/parking/active/57 with wt as the body.
            parkingSessionsInterface.extendParkingSession(parkingActionId = request.parkingAction.id, request = wt)
        }
}
