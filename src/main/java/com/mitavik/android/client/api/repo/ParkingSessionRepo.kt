/*
 * Wraps parking-session and reservation endpoints of MitaVikInterface in callback-style methods.
 * Each method builds or forwards a request, enqueues it asynchronously, and translates the
 * Retrofit outcome into its listener. A successful response reaches onSuccess with its body. Other
 * status codes become text through NetworkUtils.getErrorMessage, and transport failures send the
 * throwable's message. The two session-lookup methods also turn 400 and 404 into an empty
 * ParkingSessionResponse success. All calls share the one interface instance created at
 * construction; no other state is shared, so the methods need no call order.
 */
package com.mitavik.android.client.api.repo

import android.content.Context
import app.reminders.NetworkUtils
import com.mitavik.android.client.api.OffstreetSessionInfo
import com.mitavik.android.client.api.OffstreetSessionStartRequest
import com.mitavik.android.client.api.ReservationCartResponse
import com.mitavik.android.client.api.ReservationOrderRequest
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import com.mitavik.ondemand.legacy.api.CreateSessionResponse
import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import io.mitavik.api.providers.APIInjectorUtils
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ParkingSessionRepo(context: Context) {

    /**
     * Created once per repo from the Retrofit instance returned by
     * APIInjectorUtils.getPhxxRetrofit; the context is used only here and is not stored.
     */
    private var mitaVikInterface: MitaVikInterface = APIInjectorUtils
        .getPhxxRetrofit(context)
        .create(MitaVikInterface::class.java)

    /**
     * Builds a ReservationOrderRequest from the arguments and enqueues it; ReservationCartCallback
     * receives the outcome, and its onSuccess may get a null body.
     */
    fun addReservationToCart(
        internalZoneCode: String,
        productId: Int,
        startDate: String,
        endDate: String,
        vehicleId: Int,
        selectedBillingMethodId: Int,
        callback: ReservationCartCallback
    ) {
        val request = ReservationOrderRequest()
        request.internalZoneCode = internalZoneCode
        request.productId = productId
        request.startDate = startDate
        // The endDate argument goes into the request's stopDate field.
        request.stopDate = endDate
        request.vehicleId = vehicleId
        request.selectedBillingMethodId = selectedBillingMethodId
        mitaVikInterface.addReservationToCart(request)
            .enqueue(object : Callback<ReservationCartResponse> {
                override fun onResponse(
                    call: Call<ReservationCartResponse>,
                    response: Response<ReservationCartResponse>
                ) {
                    if (response.isSuccessful) {
                        callback.onSuccess(response.body())
                    } else {
                        // Any non-2xx status becomes text via NetworkUtils.getErrorMessage.
                        callback.onError(NetworkUtils.getErrorMessage(response))
                    }
                }

                override fun onFailure(call: Call<ReservationCartResponse>, t: Throwable) {
                    // A throwable without a message is reported by its string form instead.
                    callback.onError(t.message ?: t.toString())
                }
            })
    }

    /**
     * Sends the request that extends the session with the given id and reports the
     * CreateSessionResponse through MitaVikRepo's ParkingSessionCreateCallback.
     */
    fun extendParkingSession(
        sessionId: Int,
        request: NewParkingActiveRequest,
        callback: MitaVikRepo.Companion.ParkingSessionCreateCallback
    ) {
        mitaVikInterface.extendActiveSession(sessionId, request)
            .enqueue(object : Callback<CreateSessionResponse> {
                override fun onResponse(
                    call: Call<CreateSessionResponse>,
                    response: Response<CreateSessionResponse>
                ) {
                    if (response.isSuccessful) {
                        // apply unwraps the body, so onSuccess is handed a non-null
                        // CreateSessionResponse.
                        response.body()?.apply {
                            callback.onSuccess(this)
                        }
                    } else {
                        callback.onError(NetworkUtils.getErrorMessage(response))
                    }
                }

                override fun onFailure(call: Call<CreateSessionResponse>, t: Throwable) {
                    // A throwable without a message is reported by its string form instead.
                    callback.onError(t.message ?: t.toString())
                }
            })
    }

    /**
     * Loads the details of one active session; the listener receives the body, an empty response
     * for 400 or 404, or an error message.
     */
    fun getActiveSessionDetail(sessionId: Int, callback: ParkingSessionListener) {
        mitaVikInterface.getActiveSessionDetail(sessionId)
            .enqueue(object : Callback<ParkingSessionResponse> {
                override fun onResponse(
                    call: Call<ParkingSessionResponse>,
                    response: Response<ParkingSessionResponse>
                ) {
                    if (response.isSuccessful) {
                        callback.onSuccess(response.body())
                    } else if (response.code() == 404 || response.code() == 400) {
                        // 404 and 400 are reported as an empty response
                        callback.onSuccess(ParkingSessionResponse())
                    } else {
                        // Every other non-2xx status, such as 500, is reported as an error.
                        callback.onError(NetworkUtils.getErrorMessage(response))
                    }
                }

                override fun onFailure(call: Call<ParkingSessionResponse>, t: Throwable) {
                    // onError takes a non-null String, so a throwable without a message falls back
                    // to its string form.
                    callback.onError(t.message ?: t.toString())
                }

            })
    }

    /**
     * Loads one page of past sessions; pageNumber and pageSize are passed to the endpoint
     * unchanged.
     */
    fun getPastSessions(pageNumber: Int, pageSize: Int, callback: ParkingSessionListener) {
        mitaVikInterface.getPastSessions(pageNumber, pageSize)
            .enqueue(object : Callback<ParkingSessionResponse> {
                override fun onResponse(
                    call: Call<ParkingSessionResponse>,
                    response: Response<ParkingSessionResponse>
                ) {
                    if (response.isSuccessful) {
                        response.body()!!.apply {
                            // Each returned action is stamped with the requested page: for
                            // getPastSessions(2, 20), every action gets historicalPageNumber 2.
                            actions.forEach { actionInfo ->
                                actionInfo.historicalPageNumber = pageNumber
                            }
                            // response.body() returns the object that apply just modified, so the
                            // stamped page numbers reach the listener.
                            callback.onSuccess(response.body())
                        }
                    } else if (response.code() == 404 || response.code() == 400) {
                        // 404 and 400 are reported as an empty response
                        callback.onSuccess(ParkingSessionResponse())
                    } else {
                        callback.onError(NetworkUtils.getErrorMessage(response))
                    }
                }

                override fun onFailure(call: Call<ParkingSessionResponse>, t: Throwable) {
                    callback.onError(t.message ?: t.toString())
                }
            })
    }

    /**
     * Starts an off-street session from a ticket; the request carries only the ticket code id.
     */
    fun startOffstreetTicketParking(ticketCodeId: String, listener: OffstreetSessionStartListener) {
        val sessionStartRequest = OffstreetSessionStartRequest()
            .apply {
                this.ticketCodeId = ticketCodeId
            }

        mitaVikInterface.startParkingSession(sessionStartRequest)
            .enqueue(object : Callback<OffstreetSessionInfo> {
                override fun onResponse(
                    call: Call<OffstreetSessionInfo>,
                    response: Response<OffstreetSessionInfo>
                ) {
                    if (response.isSuccessful) {
                        listener.onSuccess(response.body())
                    } else {
                        listener.onError(NetworkUtils.getErrorMessage(response))
                    }
                }

                override fun onFailure(call: Call<OffstreetSessionInfo>, t: Throwable) {
                    listener.onError(t.message ?: t.toString())
                }

            })
    }

    /**
     * Listener for startOffstreetTicketParking; onSuccess may get null when the response has no
     * body.
     */
    interface OffstreetSessionStartListener {
        fun onSuccess(response: OffstreetSessionInfo?)
        /**
         * The message is never null.
         */
        fun onError(message: String)
    }

    /**
     * onSuccess is nullable because addReservationToCart passes response.body() straight through.
     */
    interface ReservationCartCallback {
        fun onSuccess(response: ReservationCartResponse?)
        fun onError(message: String)
    }

    /**
     * Unlike the other listeners here, onSuccess takes a non-null response.
     */
    interface ReservationConfirmCallback {
        fun onSuccess(response: CreateSessionResponse)
        fun onError(message: String)
    }

    interface ReservationZoneQueryCallback {
        fun onSuccess(response: ArrayList<ReservationZone>)
        fun onError(message: String)
    }

    /**
     * Shared by getActiveSessionDetail and getPastSessions; the response is nullable because the
     * success body is forwarded as is.
     */
    interface ParkingSessionListener {
        fun onSuccess(response: ParkingSessionResponse?)
        fun onError(message: String)
    }
}
