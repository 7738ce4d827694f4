package io.mitavik.repo.identity

import io.mitavik.repo.favorites.models.wire.FavoriteZonesWT
import io.mitavik.repo.payments.models.OrderedBillingMethodsResponse
import io.mitavik.repo.payments.models.billing.BillingMethodInfo
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import io.mitavik.repo.vehicles.VehicleResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

// Account endpoints
interface AccountApi {
    /** Fetches vehicles registered to the current user. */
    @GET("account/vehicles")
    suspend fun getVehicles(): VehicleResponse
    /** Fetches the current user's saved favorite zones. */
    @GET("account/favoritezones")
    suspend fun getFavoriteZones(): FavoriteZonesWT
    /** Fetches the ordered list of payment methods attached to the account. */
    @GET("account/paymentmethods?ReturnOrderedList=true")
    suspend fun getOrderedPaymentMethods(): OrderedBillingMethodsResponse
    /** Registers a new digital pay payment method and returns the resulting billing method info. */
    @POST("account/paymentMethod/digitalpay")
    suspend fun createDigitalPayment(
        @Body paymentInfo: DigitalPayPaymentInfo,
    ): BillingMethodInfo
}
