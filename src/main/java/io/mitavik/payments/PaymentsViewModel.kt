/*
 * Exposes payment operations from PaymentRepo to the UI and decides what the billing screen shows
 * and where a tap on it leads. Most operations return a fresh liveData builder, which runs its
 * repo call once that LiveData becomes active. addPaypal instead writes into the shared response
 * LiveData. buildBillingMethods turns the stored methods into the list to display, adding entries
 * for types that can still be added and dropping types that the payment options reject.
 * selectBillingMethod fetches the current methods again and turns the tapped entry plus the
 * payment mode into a SelectedBillingState.
 */
package io.mitavik.payments

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.payments.PaymentRepo
import io.mitavik.repo.payments.models.OrderedBillingMethodsResponse
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import io.mitavik.repo.payments.models.billing.Spacer
import io.mitavik.repo.payments.models.paypal.PayPalResponse
import io.mitavik.repo.payments.util.BillingMethodFilters
import io.mitavik.utils.loading.LoadResult
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

class PaymentsViewModel(private val paymentRepo: PaymentRepo) : ViewModel() {

    /**
     * Navigation outcomes that selectBillingMethod returns. Of these, only GO_TO_EXISTING_CARD
     * comes with a BillingMethod attached.
     */
    enum class SelectedBillingState {
        GO_TO_ADD_PRIMARY,
        GO_TO_EXISTING_CARD,
        GO_TO_DELETE,
        GO_TO_ADD_SECONDARY,
        GO_TO_ADD_PAY_PAL,
        GO_TO_ADD_WALLET,
        GO_TO_EDIT_WALLET,
        GO_TO_EDIT_GOOGLE_PAY,
        POP_BACK,
        NOT_SUPPORTED
    }

    /**
     * Only addPaypal writes this, so observers of response see PayPal add results only. Each new
     * call replaces the previous value.
     */
    private val mutableResponse: MutableLiveData<ResponseBody?> = MutableLiveData()
    val response: LiveData<ResponseBody?> = mutableResponse

    var selectedBillingMethod: BillingMethod? = null

    /**
     * The placeholder entries below set only type, description and sortOrder. selectBillingMethod
     * routes them by billingType alone.
     */
    private fun buildCreditMethod(res: Resources): BillingMethod {
        val result = BillingMethod()
        result.billingType = BillingMethodTypes.CREDIT_TYPE.type
        result.description = res.getString(R.string.add_credit)
        result.sortOrder = 99

        return result
    }

    private fun buildPayPalMethod(res: Resources): BillingMethod {
        val result = BillingMethod()
        result.billingType = BillingMethodTypes.PP_TYPE.type
        result.description = res.getString(R.string.add_paypal)
        result.sortOrder = 99

        return result
    }

    private fun buildWalletMethod(res: Resources): BillingMethod {
        val result = BillingMethod()
        result.billingType = BillingMethodTypes.WALLET_TYPE.type
        result.description = res.getString(R.string.add_pm_wallet)
        result.sortOrder = 99

        return result
    }

    /**
     * Spacer must be a BillingMethod subtype, because it is added to the same list. Its SPACE_TYPE
     * is what buildBillingMethods looks for when it trims a trailing spacer.
     */
    private fun buildSpacer(res: Resources): Spacer {
        val result = Spacer()
        result.billingType = BillingMethodTypes.SPACE_TYPE.type
        result.description = res.getString(R.string.spacer)
        result.sortOrder = 99

        return result
    }

    /**
     * Each call returns a new LiveData, so observing two returned instances runs the repo update
     * twice.
     */
    fun updateWalletReloadAmount(loadAmount: Double): LiveData<APIResult<ResponseBody?>> {
        return liveData { emit(paymentRepo.updateWalletReloadAmount(loadAmount)) }
    }

    fun addCreditCard(cardStatus: String, cardNumber: String, securityCode: String, expiryMonth: Int, expiryYear: Int, zipCode: String, countryCode: String): LiveData<APIResult<ResponseBody?>> {
        return liveData { emit(paymentRepo.addCreditCard(cardStatus, cardNumber, securityCode, expiryMonth, expiryYear, zipCode, countryCode)) }
    }

    // builds the list of billing methods to show, appending the types that can still be added
    fun buildBillingMethods(res: Resources, paymentOptions: PaymentOptionsResponse? = null, billingMethods: Collection<BillingMethod>): List<BillingMethod> {
        val methods = billingMethods.toMutableList()
        val hasPayPal = BillingMethodFilters.hasPayPal(billingMethods)
        val hasWallet = BillingMethodFilters.hasWallet(billingMethods)
        val hasMultiCard = BillingMethodFilters.hasMultipleCreditCards(billingMethods)
        val hasGooglePay = BillingMethodFilters.hasGooglePay(billingMethods)

        // add spacer after the existing methods
        methods.add(buildSpacer(res))

        // add the missing two types and credit card include sortOrder so they are placed last
        if (!hasPayPal) {
            methods.add(buildPayPalMethod(res))
        }

        // Equivalent to no wallet and (a credit card or PayPal). A wallet is offered only when
        // another method already exists.
        if ((!hasWallet && BillingMethodFilters.hasCreditCard(billingMethods)) || (!hasWallet && hasPayPal)) {
            methods.add(buildWalletMethod(res))
        }

        if (!hasMultiCard) {
            methods.add(buildCreditMethod(res))
        }

        // drop a trailing spacer
        val last = methods.last()
        if (last.billingType == BillingMethodTypes.SPACE_TYPE.type) {
            methods.removeAt(methods.lastIndex)
        }

        // if this is an unsupported payment option
        // remove from list of services that is allowed
        if (paymentOptions != null) {
            if (!paymentOptions.paypalAccepted) {
                // The match covers both a stored PayPal account and the add-PayPal placeholder,
                // whichever comes first.
                val ppIndex = methods.indexOfFirst {
                    it.payPal != null || it.billingType == BillingMethodTypes.PP_TYPE.type
                }
                methods.removeAt(ppIndex)
            }
            if (!paymentOptions.walletAccepted) {
                // Only the first wallet entry, stored or placeholder, is removed. A second
                // wallet-typed entry would stay.
                val wIndex = methods.indexOfFirst {
                    it.wallet != null || it.billingType == BillingMethodTypes.WALLET_TYPE.type
                }
                if (wIndex != -1) {
                    methods.removeAt(wIndex)
                }
            }
            // filter google pay when not supported
            if (!paymentOptions.googlePayAccepted) {
                val gpIndex = methods.indexOfFirst {
                    it.billingType == BillingMethodTypes.GOOGLE_PAY.type
                }
                if (gpIndex != -1) {
                    methods.removeAt(gpIndex)
                }
            }
            // Each pass finds the first credit card still in the list whose brand is not
            // accepted, so at most two cards are removed.
            repeat(2) {
                // The add-credit placeholder has no creditCard, so it always survives this filter.
                // A card whose cardBrand is null is removed unless the accepted list contains
                // null.
                val ccIndex = methods.indexOfFirst {
                    it.creditCard != null && !paymentOptions.creditCardTypesAccepted.contains(it.creditCard?.cardBrand)
                }
                if (ccIndex != -1) {
                    methods.removeAt(ccIndex)
                }
            }
        }
        return methods
    }

    /**
     * viewModelScope runs on the main dispatcher, so setting value directly here is allowed.
     */
    fun addPaypal(token: String) {
        viewModelScope.launch {
            mutableResponse.value = paymentRepo.addPaypal(token)
        }
    }

    /**
     * The address map is passed through unchanged. loadAmount may be null, which lets the repo
     * decide whether a reload amount is sent.
     */
    fun addWallet(firstName: String, lastName: String, address: HashMap<String, String>, loadAmount: Double?): LiveData<APIResult<ResponseBody?>> {
        return liveData { emit(paymentRepo.addWallet(firstName, lastName, address, loadAmount)) }
    }

    /**
     * Unlike the other delete calls, this emits the repo's body directly instead of an APIResult.
     */
    fun deleteCreditCard(cardStatus: String): LiveData<ResponseBody?> {
        return liveData { emit(paymentRepo.deleteCreditCard(cardStatus)) }
    }

    fun deletePayPal(): LiveData<APIResult<ResponseBody?>> {
        return liveData { emit(paymentRepo.deletePaypal()) }
    }

    fun deleteWallet(): LiveData<APIResult<ResponseBody?>> {
        return liveData { emit(paymentRepo.deleteWallet()) }
    }

    /**
     * selectBillingMethod calls this on every selection, so routing always uses freshly fetched
     * methods, not the list that was displayed.
     */
    suspend fun fetchBillingMethods(): List<BillingMethod> {
        return paymentRepo.getBillingMethods()
    }

    fun getPayPalUrl(): LiveData<PayPalResponse?> = liveData { emit(paymentRepo.getPaypalUrl()) }

    fun getPaymentMethods(): LiveData<APIResult<List<BillingMethod>>> = liveData { emit(paymentRepo.getPaymentMethods()) }

    /**
     * Observers get three values in order: loading(true), then success or error, then
     * loading(false).
     */
    fun saveOrder(billingMethod: BillingMethod): LiveData<LoadResult<OrderedBillingMethodsResponse>> {

        return liveData {
            emit(LoadResult.loading(true))
            val result = paymentRepo.setPaymentMethodsOrder(billingMethod)
            // Success is checked first. When both success and error are set, success wins and the
            // error is ignored.
            if (result.success != null) {
                emit(LoadResult.success(result.success!!))
            } else {
                emit(LoadResult.error(result.error!!))
            }
            emit(LoadResult.loading(false))
        }
    }

    suspend fun selectBillingMethod(
        method: BillingMethod,
        paymentMode: Int
    ): BillingSelectionResult {
        val billingMethods = fetchBillingMethods()
        // Wallet, PayPal and Google Pay treat any nonzero id as existing. Credit cards instead
        // check the id against the fetched list.
        val hasExistingBillingId = method.billingMethodId != 0

        return when (method.billingType) {
            BillingMethodTypes.CREDIT_TYPE.type -> {
                // A primary card is judged by card status, not by counting cards. The secondary
                // check reuses the same multi-card rule that buildBillingMethods uses to offer the
                // add-credit entry.
                val hasPrimary = BillingMethodFilters.hasCardStatus(billingMethods)
                val hasSecondary = BillingMethodFilters.hasMultipleCreditCards(billingMethods)
                val existingBillingIds = billingMethods.map { it.billingMethodId }
                val hasExistingId = existingBillingIds.contains(method.billingMethodId)

                // The existing-id branches come first, so a stored card never routes to an add
                // screen. Example: paymentMode 2 with an id present in the fetched list gives
                // GO_TO_EXISTING_CARD with the method itself.
                when {
                    // we are in selection mode and have selected an existing credit card
                    paymentMode == 0 && hasExistingId -> {
                        BillingSelectionResult(null, SelectedBillingState.POP_BACK)
                    }

                    // we're not in selection mode and we have selected an existing card
                    paymentMode != 0 && hasExistingId -> {
                        BillingSelectionResult(
                            method,
                            SelectedBillingState.GO_TO_EXISTING_CARD
                        )
                    }

                    // have selected a new card while primary is not set
                    !hasPrimary -> {
                        BillingSelectionResult(
                            null,
                            SelectedBillingState.GO_TO_ADD_PRIMARY
                        )
                    }

                    // primary is set and we have selected a new card
                    !hasSecondary -> {
                        BillingSelectionResult(
                            null,
                            SelectedBillingState.GO_TO_ADD_SECONDARY
                        )
                    }

                    // both cards are already set, so go back
                    else -> {
                        BillingSelectionResult(
                            null,
                            SelectedBillingState.POP_BACK
                        )
                    }
                }
            }

            BillingMethodTypes.WALLET_TYPE.type -> {
                when {
                    // an existing wallet is selected and we're in selection mode
                    paymentMode == 0 && hasExistingBillingId -> {
                        BillingSelectionResult(null, SelectedBillingState.POP_BACK)
                    }

                    // Outside selection mode, a stored wallet opens editing, not deletion as
                    // PayPal does.
                    paymentMode != 0 && hasExistingBillingId -> {
                        BillingSelectionResult(null, SelectedBillingState.GO_TO_EDIT_WALLET)
                    }

                    else -> {
                        BillingSelectionResult(null, SelectedBillingState.GO_TO_ADD_WALLET)
                    }
                }
            }

            BillingMethodTypes.PP_TYPE.type -> {
                when {

                    // an existing PayPal account is selected and we're in selection mode
                    paymentMode == 0 && hasExistingBillingId -> {
                        BillingSelectionResult(
                            null, SelectedBillingState.POP_BACK
                        )
                    }

                    // this is an existing PayPal account and we are selecting to delete it
                    paymentMode != 0 && hasExistingBillingId -> {
                        BillingSelectionResult(
                            null, SelectedBillingState.GO_TO_DELETE
                        )
                    }

                    // new PayPal account
                    else -> {
                        BillingSelectionResult(
                            null, SelectedBillingState.GO_TO_ADD_PAY_PAL
                        )
                    }
                }
            }

            BillingMethodTypes.GOOGLE_PAY.type -> {
                // Outside selection mode, or with billingMethodId 0, Google Pay always goes to the
                // edit screen. It has no add or delete outcome here.
                when {
                    // an existing Google Pay method is selected and we're in selection mode
                    paymentMode == 0 && hasExistingBillingId -> {
                        BillingSelectionResult(
                            null, SelectedBillingState.POP_BACK
                        )
                    }

                    else -> {
                        BillingSelectionResult(
                            null, SelectedBillingState.GO_TO_EDIT_GOOGLE_PAY
                        )
                    }
                }
            }

            else -> {
                BillingSelectionResult(
                    null, SelectedBillingState.NOT_SUPPORTED
                )
            }
        }
    }

    /**
     * Wraps the suspend selection for callers without a coroutine. The fetch and routing run once
     * per returned LiveData when it becomes active.
     */
    fun selectBillingMethodEmit(
        billingMethod: BillingMethod,
        paymentMode: Int
    ): LiveData<BillingSelectionResult> {
        return liveData {
            emit(selectBillingMethod(billingMethod, paymentMode))
        }
    }
}
