/*
 * Retrofit declaration of three suspend endpoints: creating a ticket takeover, querying its status
 * and cancelling it. Each request and response is a wire model from the networking package.
 */
package app.network.ticket

import io.mitavik.networking.wire.request.CancelTicketTakeoverRequest
import io.mitavik.networking.wire.request.CreateTicketTakeoverRequest
import io.mitavik.networking.wire.response.CancelTicketTakeoverResponse
import io.mitavik.networking.wire.response.CreateTicketTakeoverResponse
import io.mitavik.networking.wire.response.TicketTakeoverStatusResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface TicketTakeoverApi {

    @POST("gatedparking/v2/tickets")
    suspend fun createTicketTakeover(
        @Body request: CreateTicketTakeoverRequest
    ): CreateTicketTakeoverResponse

    /**
     * The uuid is sent as the "uuid" query parameter, for example ?uuid=abc.
     */
    @GET("gatedparking/v2/tickets/status")
    suspend fun getTicketTakeoverStatus(@Query("uuid") uuid: String): TicketTakeoverStatusResponse

    /**
     * Cancellation is posted under the payments path, not the tickets path.
     */
    @POST("gatedparking/v2/payments/cancel")
    suspend fun cancelTicketTakeover(
        @Body request: CancelTicketTakeoverRequest
    ): CancelTicketTakeoverResponse
}
