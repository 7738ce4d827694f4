/*
 * Wraps the payment HTTP API and a local billing datastore. Reads either load stored billing
 * methods sorted by effectiveOrder, or fetch the server's ordered list, reconcile Google Pay
 * against a feature flag and a device check, store the mapped list and return it. Calls that
 * change data (PayPal, wallet, credit card, digital payment, reorder) build a request model, send
 * it inside safelyRequestNetworkResult and return the APIResult or only its success value.
 * Reordering starts from the datastore, so it works on whatever list was last stored.
 */
package io.mitavik.repo.payments

import com.google.gson.Gson
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.database.mitavik.payments.BillingDatastoreCollection
import io.mitavik.repo.payments.models.OrderedBillingMethodsResponse
import io.mitavik.repo.payments.models.PaymentMethodsOrderRequest
import io.mitavik.repo.payments.models.UpdateCreditCardRequest
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodInfo
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import io.mitavik.repo.payments.models.paypal.PayPalRequest
import io.mitavik.repo.payments.models.paypal.PayPalResponse
import io.mitavik.repo.payments.models.wallet.UpdateWalletRequest
import io.mitavik.repo.payments.util.BillingMethodFilters
import io.mitavik.repo.payments.util.mapBillingMethod
import io.mitavik.repo.payments.util.ReadyToPayChecker
import io.mitavik.repo.payments.util.toBillingMethod
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.util.Locale

/**
 * Implements Repo, so connectivityStatus, gson and dispatcher are overrides; getBillingMethods
 * reads the datastore on dispatcher.
 */
@Suppress("unused")
class PaymentRepo(
    private val paymentInterface: PaymentApi,
    private val useCase: BillingDatastoreCollection,
    private val gPayUtils: ReadyToPayChecker,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext
) : Repo {

    /**
     * Get a list of billing methods
     */
    suspend fun getBillingMethods(): List<BillingMethod> {
        return withContext(dispatcher) {
            // Rows that toBillingMethod maps to null are dropped, so the result can be shorter
            // than the stored rows; sorting happens after this mapping.
            useCase.selectAllWithExtra().mapNotNull {
                it.toBillingMethod()
            }.sortedBy { it.effectiveOrder }
        }
    }

    /**
     * Get a list of ordered and supported payment methods
     */
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun getPaymentMethods(): APIResult<List<BillingMethod>> {
        return safelyRequestNetworkResult {
            // Declared var because handleGooglePay may hand back a different list instance.
            var billingMethods = paymentInterface.getOrderedBillingMethods().orderedBillingMethods.toMutableList()

            // Runs before sorting and storing, since the Google Pay branch can replace the list
            // with a fresh server fetch.
            billingMethods = handleGooglePay(billingMethods)

            if (billingMethods.size > 1) {
                billingMethods.sortBy { it.effectiveOrder }
            }

            // mapBillingMethod builds the stored form; methods it maps to null are not stored but
            // remain in the returned list.
            val localBillingMethods = billingMethods.mapNotNull {
                it.mapBillingMethod()
            }

            // The full sorted list, Apple Pay included, is stored; only the returned value is
            // filtered.
            useCase.updateAll(localBillingMethods)

            // Example: the server returns [Card, ApplePay, PayPal]. All three are stored, and the
            // caller receives [Card, PayPal].
            BillingMethodFilters.withoutApplePay(billingMethods)
        }
    }

    /**
     * Checks default IF Google Pay on feature flag AND if device is supported.
     * If in sync with server, return as is. If not in sync, sync and return results.
     */
    private suspend fun handleGooglePay(billingMethods: MutableList<BillingMethod>): MutableList<BillingMethod> {
        // Four cases. If the flag is on and the server lacks Google Pay, it is added. If the flag
        // is off and the server has it, it is removed from the list. The other two combinations
        // return the list unchanged.
        val googlePayEnabled = ConfigBehavior.isFeatureEnabled(FeatureFlag.GOOGLE_PAY_ENABLED)
        val serverContainsGP = BillingMethodFilters.hasGooglePay(billingMethods)

        val addGooglePay = googlePayEnabled && !serverContainsGP
        val removeGooglePay = !googlePayEnabled && serverContainsGP

        return when {
            addGooglePay -> {
                // If the device check fails, the server list is kept and no add request is sent.
                if (gPayUtils.checkIfAvailable().not()) return billingMethods
                val results = addGooglePay()
                // A billingMethodId of 0 in the add response returns the original list instead of
                // refetching.
                if (results.success?.billingMethodId == 0) return billingMethods
                // Refetches so the returned list carries the server's order and ids, including the
                // new Google Pay entry; this second call runs inside the caller's
                // safelyRequestNetworkResult block.
                paymentInterface.getOrderedBillingMethods().orderedBillingMethods.toMutableList()
            }
            removeGooglePay -> {
                // Removal happens only in the returned list. No delete call is sent, so this
                // branch is taken again on every fetch while the flag is off and the server still
                // lists Google Pay.
                BillingMethodFilters.withoutGooglePay(billingMethods).toMutableList()
            }
            else -> billingMethods
        }
    }

    /**
     * Get the Url for paypal integration
     */
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun getPaypalUrl(): PayPalResponse? {
        val results = safelyRequestNetworkResult {
            paymentInterface.getPayPalApproval()
        }

        // Any non-success result becomes null, so callers cannot tell error kinds apart from this
        // value.
        return results.success
    }

    /**
     * Adds PayPal with the given token
     */
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun addPaypal(token: String): ResponseBody? {
        val results = safelyRequestNetworkResult {
            val payPalRequest = PayPalRequest().also {
                it.token = token
            }

            paymentInterface.addPayPal(payPalRequest)
        }

        return results.success
    }

    /**
     * Delete the paypal billing information
     */
    suspend fun deletePaypal(): APIResult<ResponseBody?> {
        return safelyRequestNetworkResult {
            paymentInterface.deletePayPal()
        }
    }

    suspend fun deleteWallet(): APIResult<ResponseBody?> {
        return safelyRequestNetworkResult {
            paymentInterface.deleteWallet()
        }
    }

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun addGooglePay(): APIResult<BillingMethodInfo> {
        return safelyRequestNetworkResult {
            // The type string "GooglePay" is sent as the digital payment kind; handleGooglePay
            // reads billingMethodId from this call's success value.
            val info = DigitalPayPaymentInfo("GooglePay")
            paymentInterface.addDigitalPayment(info)
        }
    }

    /**
     * Updates the user's wallet information.
     */
    suspend fun addWallet(
        firstName: String,
        lastName: String,
        address: HashMap<String, String>,
        loadAmount: Double?
    ): APIResult<ResponseBody?> {
        return safelyRequestNetworkResult {
            val updateRequest = UpdateWalletRequest().also {
                it.firstname = firstName
                it.lastname = lastName
                // Copied into a new map with nullable values, the type walletAddress takes; later
                // changes to the caller's map do not reach the request.
                it.walletAddress = HashMap<String, String?>(address)
                it.rebuildAmount = loadAmount
            }

            paymentInterface.updateWallet(updateRequest)
        }
    }

    /**
     * Updates the current wallet re-load amount
     */
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun updateWalletReloadAmount(loadAmount: Double?): APIResult<ResponseBody?> {
        return safelyRequestNetworkResult {
            // Only rebuildAmount is set, reusing the same updateWallet endpoint that addWallet
            // uses.
            val updateRequest = UpdateWalletRequest().also {
                it.rebuildAmount = loadAmount
            }

            paymentInterface.updateWallet(updateRequest)
        }
    }

    /**
     * Associate a new credit card to the account.
     */
    @Suppress("LongParameterList", "TooGenericExceptionCaught", "SwallowedException")
    suspend fun addCreditCard(
        cardStatus: String,
        cardNumber: String,
        securityCode: String,
        expiryMonth: Int,
        expiryYear: Int,
        zipCode: String,
        countryCode: String
    ): APIResult<ResponseBody?> {
        return safelyRequestNetworkResult {
            // cardStatus goes both into the body and as the separate first argument to
            // updateCreditCard.
            val updateCreditCardRequest = UpdateCreditCardRequest().also {
                it.cardNumber = cardNumber
                it.securityCode = securityCode
                it.expiryMonth = expiryMonth
                it.expiryYear = expiryYear
                it.zipCode = zipCode
                it.country = countryCode
                it.cardStatus = cardStatus
            }

            paymentInterface.updateCreditCard(cardStatus, updateCreditCardRequest)
        }
    }

    /**
     * Deletes information of a specified credit card.
     */
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun deleteCreditCard(cardType: String): ResponseBody? {
        // Only HttpException is caught and turned into null. Other exceptions reach the caller,
        // since this method does not use safelyRequestNetworkResult.
        return try {
            // The card type is sent in lower case using the root locale.
            paymentInterface.deleteCreditCard(cardType.lowercase(Locale.ROOT))
        } catch (e: HttpException) {
            null
        }
    }

    suspend fun getVenueLotPaymentOptions(lotId: String): APIResult<PaymentOptionsResponse> {
        return safelyRequestNetworkResult {
            // lotId is passed through unchanged as the zone argument.
            paymentInterface.getPaymentOptionsForZone(lotId)
        }
    }

    suspend fun syncBillingData() {
        // Delegates entirely to the datastore; this method makes no network call.
        useCase.syncBillingMethodSubTypes()
    }

    /**
     * Reorders the stored payment methods around [billingMethod], sends the
     * new order and saves the returned order locally.
     */
    suspend fun setPaymentMethodsOrder(billingMethod: BillingMethod): APIResult<OrderedBillingMethodsResponse> {
        return safelyRequestNetworkResult {
            val paymentMethodsOrderRequest = PaymentMethodsOrderRequest()
            val methodList = arrayListOf<PaymentMethodsOrderRequest.BillingMethod>()
            // The order starts from the locally stored methods, not a fresh server fetch;
            // moveToFront places billingMethod first in that list.
            val billingMethods = BillingMethodFilters.moveToFront(
                useCase.selectAllWithExtra().mapNotNull { it.toBillingMethod() },
                billingMethod,
            )

            for (method in billingMethods) {
                methodList.add(
                    PaymentMethodsOrderRequest.BillingMethod().also {
                        // sortOrder and isPreferred are copied from each stored method as they
                        // are; only list position changes here.
                        it.sortOrder = method.sortOrder
                        it.isPreferred = method.isPreferred
                        it.billingMethodId = method.billingMethodId
                    }
                )
            }
            paymentMethodsOrderRequest.paymentMethodOrder = methodList

            val response = paymentInterface.reorderBillingMethods(paymentMethodsOrderRequest)

            // What gets stored comes from the server's response, not from the order that was sent.
            val localBillingMethods = response.orderedBillingMethods.mapNotNull {
                it.mapBillingMethod()
            }

            useCase.insertAll(localBillingMethods)

            // The raw response is the success value, so callers also see entries that
            // mapBillingMethod left out of storage.
            response
        }
    }
}
