/*
 * Builds Google Pay API requests and runs them through a PaymentsClient, acting as both
 * PaymentLoader and ReadyToPayChecker. Request JSON is assembled from model objects, serialized
 * with the injected Gson and parsed into a PaymentDataRequest or an IsReadyToPayRequest. Both
 * builders fill in the single shared baseRequest, so fields set by one remain on it for the next.
 * The companion object turns the PaymentData returned in an activity result intent into a
 * DigitalPayPaymentInfo.
 */
package io.mitavik.repo.payments.util

import android.content.Context
import android.content.Intent

import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.Wallet
import com.google.gson.Gson

import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.configstore.models.StringField
import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import io.mitavik.repo.payments.models.digitalpayments.gpay.GPayBaseCardPaymentMethod
import io.mitavik.repo.payments.models.digitalpayments.gpay.GPayBaseCardPaymentParameters
import io.mitavik.repo.payments.models.digitalpayments.gpay.GPayBaseRequest
import io.mitavik.repo.payments.models.digitalpayments.gpay.GPayBillingAddressParameters
import io.mitavik.repo.payments.models.digitalpayments.gpay.GPayGatewayTokenizationSpecification
import io.mitavik.repo.payments.models.digitalpayments.gpay.GPayMerchantInfo
import io.mitavik.repo.payments.models.digitalpayments.gpay.GPayPaymentInfo
import io.mitavik.repo.payments.models.digitalpayments.gpay.GPayTransactionInfo
import io.mitavik.repo.payments.models.digitalpayments.gpay.GooglePayData
import io.mitavik.utils.extensions.await
import logging.Logger
import kotlin.coroutines.cancellation.CancellationException

class GPayUtils(private val testMode: Boolean, private val context: Context, private val gson: Gson) :
    PaymentLoader, ReadyToPayChecker {
    /**
     * These constant strings are written into the request JSON, so they must be values the Google
     * Pay API accepts.
     */
    private val tokenizationType = "PAYMENT_GATEWAY"
    private val panOnlyAuthMethod = "PAN_ONLY"
    private val priceStatus = "ESTIMATED"
    private val cardPaymentType = "CARD"
    private val billingAddressFormat = "MIN"
    private val amexBrand = "AMEX"
    private val merchantName = "ExampleMerchant"
    private val gateway = "examplemerchant"
    private val gatewayMerchantId = "YOUR_GATEWAY_MERCHANT_ID"

    /**
     * One instance is reused and mutated by every request builder rather than creating a fresh
     * object per request.
     */
    private val baseRequest = GPayBaseRequest(2, 0)
    private val merchantInfo = GPayMerchantInfo(merchantName)

    private var environmentMode = 3

    private val allowedCardAuthMethods = listOf(panOnlyAuthMethod)
    /**
     * Used only for the readiness check; payment requests use the caller's card types instead.
     */
    private val allowedCardNetworks = listOf(
        "AMEX",
        "DISCOVER",
        "INTERAC",
        "JCB",
        "MASTERCARD",
        "VISA"
    )

    // Environment 3 is the test environment, 1 is production
    private var paymentsClient = Wallet.getPaymentsClient(
        context,
        Wallet.WalletOptions.Builder()
            .setEnvironment(
                when (isTestMode()) {
                    true -> 3
                    else -> 1
                }
            )
            .build()
    )

    /**
     * Gateway tokenization asks Google Pay to return a token for the named gateway and merchant id
     * rather than raw card data.
     */
    private val tokenizationSpecification = GPayGatewayTokenizationSpecification(
            tokenizationType, mapOf(
                "gateway" to gateway,
                "gatewayMerchantId" to gatewayMerchantId
            )
    )

    /**
     * Every card method allows only PAN_ONLY authentication and requires a billing address in the
     * MIN format.
     */
    private fun buildCardPaymentMethod(list: List<String>): GPayBaseCardPaymentMethod {
        val parameters = GPayBaseCardPaymentParameters(
            allowedAuthMethods = allowedCardAuthMethods,
            allowedCardNetworks = list,
            billingAddressRequired = true,
            billingAddressParameters = GPayBillingAddressParameters(
                billingAddressFormat
            )
        )
        return GPayBaseCardPaymentMethod(parameters, cardPaymentType)
    }

    private fun buildTokenizedCardPaymentMethod(list: List<String>): GPayBaseCardPaymentMethod {
        return buildCardPaymentMethod(list).apply {
            // The label is needed because inside apply the bare name would resolve to the method
            // object's own tokenizationSpecification property.
            tokenizationSpecification = this@GPayUtils.tokenizationSpecification
        }
    }

    private fun normalizeCardNetworks(list: List<String>): List<String> {
        return list.map { normalizeCardBrand(it) }.toList()
    }

    /**
     * The AMEX_BRAND constant maps to "AMEX"; any other brand is just uppercased, so "visa"
     * becomes "VISA".
     */
    private fun normalizeCardBrand(brand: String): String =
        if (brand == CardInfo.Brands.AMEX_BRAND.brand) amexBrand else brand.uppercase()

    private fun buildPaymentRequest(
        price: String,
        currencyCode: String,
        creditCardTypes: List<String>
    ): GPayBaseRequest = baseRequest.apply {
        // Caller card types are normalized first, so only the networks they name are offered; for
        // example, a list holding "visa" offers just VISA.
        allowedPaymentMethods =
            listOf(buildTokenizedCardPaymentMethod(normalizeCardNetworks(creditCardTypes)))
        transactionInfo = buildTransactionInfo(price, currencyCode)
        // Labelled for the same reason, so this class's merchantInfo is copied instead of the
        // request's own property being reassigned to itself.
        merchantInfo = this@GPayUtils.merchantInfo
    }

    /**
     * The price is always sent with the status ESTIMATED.
     */
    private fun buildTransactionInfo(
        price: String,
        currencyCode: String
    ) = GPayTransactionInfo(price, priceStatus, currencyCode)

    private fun buildReadyToPayRequest() = baseRequest.apply {
        // Sets only allowedPaymentMethods, so transactionInfo and merchantInfo from an earlier
        // buildPaymentRequest call stay on the shared request.
        allowedPaymentMethods = listOf(buildTokenizedCardPaymentMethod(allowedCardNetworks))
    }

    /**
     * Gets a Task to load payment data
     */
    override fun loadPaymentData(
        price: String,
        currencyCode: String,
        creditCardTypesAccepted: List<String>
    ): Task<PaymentData?> {
        val unformattedJSON = buildPaymentRequest(price, currencyCode, creditCardTypesAccepted)
        // Round-tripping through JSON means the model property names, as Gson writes them, must
        // match the Google Pay request schema.
        val request = PaymentDataRequest.fromJson(gson.toJson(unformattedJSON))
        return paymentsClient.loadPaymentData(request)
    }

    /**
     * Determine the viewer's ability to pay with a payment method supported by your app.
     */
    override suspend fun checkIfAvailable(): Boolean {
        val request = IsReadyToPayRequest.fromJson(gson.toJson(buildReadyToPayRequest()))
        // CancellationException is rethrown so coroutine cancellation still propagates; any other
        // failure is logged and reported as not ready.
        return try {
            paymentsClient.isReadyToPay(request).await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.i("isReadyToPay failed: $e")
            false
        }
    }

    companion object {
        // Parse GooglePayData from the PaymentData JSON
        private fun parseGooglePayData(s: String): GooglePayData {
            // Uses a new Gson because the companion cannot reach the injected instance, then reads
            // the billing address and gateway token from paymentMethodData.
            val paymentMethodData = Gson().fromJson(s, GPayPaymentInfo::class.java).paymentMethodData

            val postalCode = paymentMethodData.info.billingAddress.postalCode
            val countryCode = paymentMethodData.info.billingAddress.countryCode
            var token = paymentMethodData.tokenizationData.token
            // QA keys from the config store replace the token when enabled
            if (ConfigBehavior.isFeatureEnabled(FeatureFlag.GOOGLE_PAY_QA_KEYS_ENABLED)) {
                // The config value is parsed as JSON and unwrapped with asString, so it is
                // expected to hold a JSON string literal, quotes included.
                token =
                    com.google.gson.JsonParser.parseString(ConfigBehavior.getStringValue(StringField.GOOGLE_PAY_QA_KEYS))
                        .asString
            }
            return GooglePayData(postalCode, token, countryCode)
        }

        /**
         * The method name in the result is always "GooglePay"; an intent without payment data
         * gives no Google Pay data.
         */
        fun toPaymentInfo(intent: Intent): DigitalPayPaymentInfo {
            val paymentData = PaymentData.getFromIntent(intent)
            val json = paymentData?.toJson() ?: return DigitalPayPaymentInfo("GooglePay")

            val googlePayData = parseGooglePayData(json)
            return DigitalPayPaymentInfo("GooglePay", googlePayData)
        }
    }

    /**
     * Also read while fields initialize, to pick the payments client environment.
     */
    fun isTestMode(): Boolean {
        return testMode
    }

    init{
        environmentMode = when (isTestMode()) {
            true -> 3
            else -> 1
        }
    }
}
