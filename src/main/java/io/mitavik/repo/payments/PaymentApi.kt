/*
 * Declares the Retrofit endpoints for zone payment options and the account's stored billing
 * methods: reading the ordered list, adding or reordering methods, and adding, updating or
 * removing cards, wallet and PayPal. Each call is a suspend function. Typed results are converted
 * by the creating Retrofit instance's converter, while calls returning ResponseBody leave the raw
 * reply to the caller. Relative paths resolve against that instance's base URL.
 */
package io.mitavik.repo.payments

import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.repo.payments.models.OrderedBillingMethodsResponse
import io.mitavik.repo.payments.models.PaymentMethodsOrderRequest
import io.mitavik.repo.payments.models.UpdateCreditCardRequest
import io.mitavik.repo.payments.models.billing.BillingMethodInfo
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import io.mitavik.repo.payments.models.paypal.PayPalRequest
import io.mitavik.repo.payments.models.paypal.PayPalResponse
import io.mitavik.repo.payments.models.wallet.UpdateWalletRequest
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentApi {

    /**
     * The question mark is part of the path template, and Retrofit adds CapeLotId from zoneId as a
     * query parameter.
     */
    @GET("paymentoptions/zone?")
    suspend fun getPaymentOptionsForZone(
        @Query("CapeLotId") zoneId: String): PaymentOptionsResponse

    /**
     * The ReturnOrderedList flag is fixed in the path, so this call always asks for the ordered
     * list.
     */
    @GET("account/paymentmethods?ReturnOrderedList=true")
    suspend fun getOrderedBillingMethods(): OrderedBillingMethodsResponse

    @POST("account/paymentMethod/digitalpay")
    suspend fun addDigitalPayment(
        @Body paymentInfo: DigitalPayPaymentInfo): BillingMethodInfo

    @POST("account/paymentmethods/order")
    suspend fun reorderBillingMethods(
        @Body newPaymentOrder: PaymentMethodsOrderRequest): OrderedBillingMethodsResponse

    @POST("account/paymentmethod/card/{cardStatus}")
    suspend fun updateCreditCard(
        @Path("cardStatus") newCardStatus: String,
        @Body creditCard: UpdateCreditCardRequest): ResponseBody


    @DELETE("account/paymentmethod/card/{cardStatusString}")
    suspend fun deleteCreditCard(
        @Path("cardStatusString") cardStatusString: String): ResponseBody

    @GET("registration/paymentoptions/paypal-approval")
    suspend fun getPayPalApproval(): PayPalResponse

    /**
     * These removals take no identifier or body.
     */
    @DELETE("account/paymentmethod/wallet")
    suspend fun deleteWallet(): ResponseBody

    @DELETE("account/paymentmethod/paypal")
    suspend fun deletePayPal(): ResponseBody

    @POST("account/paymentmethod/wallet")
    suspend fun updateWallet(
        @Body walletInfo: UpdateWalletRequest): ResponseBody

    @POST("account/paymentmethod/paypal")
    suspend fun addPayPal(
        @Body payPal: PayPalRequest): ResponseBody
}
