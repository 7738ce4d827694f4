/*
 * Lists the user's saved billing methods and turns a tap on one into navigation to the matching
 * add, edit, delete or pop-back screen. onCreate builds the adapter, onCreateView sets the
 * binding, and onViewCreated then observes sharedModel.getPaymentMethods() to fill the recycler. A
 * selection goes to onBillingMethodSelect, which stores it in sharedModel and observes
 * selectBillingMethodEmit; the emitted SelectedBillingState picks the destination. Every route
 * carries paymentMode, which also decides whether the disclaimer text or the Compose
 * supported-payments banner is shown.
 */
package com.mitavik.android.client.fragment.payments

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.events.PaymentsSelectAddCardEvent
import app.analytics.events.PaymentsSelectAddMethodPmWalletEvent
import app.analytics.events.PaymentsSelectAddPaypalEvent
import app.binding.PaymentsFragmentBinding
import app.errors.PhxxErrorMap
import app.ui.adapters.BillingSelectionAdapter
import com.mitavik.android.client.PaymentGraphArgs
import com.mitavik.parkcolumbus.R
import io.mitavik.core.theme.AppTheme
import io.mitavik.payments.PaymentsViewModel.SelectedBillingState
import io.mitavik.payments.models.PaymentEnumSet
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.CardInfo.CardStatus
import io.mitavik.repo.payments.util.BillingMethodFilters
import io.mitavik.ui.components.AcceptedPaymentComponents
import io.mitavik.ui.extensions.navigateFromFragmentToDirections
import io.mitavik.ui.extensions.popBackStackFromFragment
import io.mitavik.utils.extensions.viewLifecycle
import payments.methods.createAllCardOptions

class ListPaymentsFragment : BasePaymentFragment(), BillingSelectionAdapter.BillingMethodSelectListener {

    private val args by navArgs<PaymentGraphArgs>()
    private val fragArgs by navArgs<ListPaymentsFragmentArgs>()

    /**
     * The fragment's own argument wins unless it is -1. For example, fragArgs.paymentMode -1 and
     * args.paymentMode 3 give 3, while fragArgs.paymentMode 1 gives 1 whatever the graph holds.
     */
    private val paymentMode: Int
        get() = if (fragArgs.paymentMode != -1) fragArgs.paymentMode else args.paymentMode

    /**
     * Assigned in onCreateView, so it may only be read from onCreateView onward, including inside
     * the observers started in onViewCreated.
     */
    private var binding by viewLifecycle<PaymentsFragmentBinding>()

    /**
     * Created once per fragment instance in onCreate and reattached to the recycler on each
     * payment-methods emission, so it can outlive a recreated view.
     */
    private lateinit var paymentsAdapter: BillingSelectionAdapter

    /**
     * Fills the banner's ComposeView with the accepted-payment list. Because of remember,
     * createAllCardOptions runs once when this content enters composition rather than on every
     * recomposition.
     */
    private fun setupSupportedPaymentsBanner() {
        binding.supportedPaymentsBanner.setContent {
            val supportedPayments = remember {
                mutableStateOf(
                    BillingMethodFilters.createAllCardOptions(context)
                )
            }
            AppTheme {
                Surface(
                    modifier = Modifier.padding(
                        horizontal = dimensionResource(id = R.dimen.margin_md),
                        vertical = dimensionResource(R.dimen.margin_xl)
                    )
                ) {
                    AcceptedPaymentComponents(supportedPayments.value)
                }
            }
        }
    }

    /**
     * The selection is stored in sharedModel and passed to setSelectedBillingMethodForResult
     * before the emit is observed. Each state then logs its analytics event, where it has one,
     * before navigating, and unlisted states do nothing.
     */
    override fun onBillingMethodSelect(billingMethod: BillingMethod, position: Int) {
        sharedModel.selectedBillingMethod = billingMethod
        setSelectedBillingMethodForResult(billingMethod, paymentMode)
        sharedModel.selectBillingMethodEmit(billingMethod, paymentMode)
            .observe(viewLifecycleOwner) { result ->
                when (result.selectionType) {
                    SelectedBillingState.POP_BACK -> popBackStackFromFragment()
                    // The card status goes to the add-credit screen as its enum name string,
                    // PRIMARY here and SECONDARY in the next branch, together with the current
                    // paymentMode.
                    SelectedBillingState.GO_TO_ADD_PRIMARY -> {
                        analyticsLogger.logEvent(PaymentsSelectAddCardEvent())
                        val creditDirection = ListPaymentsFragmentDirections
                            .actionPaymentsToAddPaymentCredit(
                                CardStatus.PRIMARY.name,
                                paymentMode
                            )
                        navigateFromFragmentToDirections(creditDirection)
                    }
                    SelectedBillingState.GO_TO_ADD_SECONDARY -> {
                        analyticsLogger.logEvent(PaymentsSelectAddCardEvent())
                        val creditDirection = ListPaymentsFragmentDirections
                            .actionPaymentsToAddPaymentCredit(
                                CardStatus.SECONDARY.name,
                                paymentMode
                            )
                        navigateFromFragmentToDirections(creditDirection)
                    }
                    SelectedBillingState.GO_TO_ADD_PAY_PAL -> {
                        analyticsLogger.logEvent(PaymentsSelectAddPaypalEvent())
                        val payPalDirection = ListPaymentsFragmentDirections
                            .actionPaymentsToPayPalWebView(paymentMode)
                        navigateFromFragmentToDirections(payPalDirection)
                    }
                    SelectedBillingState.GO_TO_ADD_WALLET -> {
                        analyticsLogger.logEvent(PaymentsSelectAddMethodPmWalletEvent())
                        val direction = ListPaymentsFragmentDirections
                            .actionPaymentsToAddPaymentWallet(paymentMode)
                        navigateFromFragmentToDirections(direction)
                    }
                    SelectedBillingState.GO_TO_DELETE -> navigateFromFragmentToDirections(
                        ListPaymentsFragmentDirections.actionPaymentsToDeletePayment()
                    )
                    // Navigates only when the wallet and its replenishment amount are both
                    // non-null, passing the amount converted with toInt. Otherwise the tap does
                    // nothing.
                    SelectedBillingState.GO_TO_EDIT_WALLET -> {
                        billingMethod.wallet?.replenishmentAmount?.let {
                            navigateFromFragmentToDirections(
                                ListPaymentsFragmentDirections.actionPaymentsToEditPaymentWalletFragment(
                                    it.toInt()
                                )
                            )
                        }
                    }
                    SelectedBillingState.GO_TO_EDIT_GOOGLE_PAY -> {
                        navigateFromFragmentToDirections(
                            ListPaymentsFragmentDirections.actionPaymentsFragmentToEditGooglePayFragment()
                        )
                    }
                    // Uses the billing method carried in the emitted result, not the tapped one.
                    // The card status passed on may be null if that method has no creditCard.
                    SelectedBillingState.GO_TO_EXISTING_CARD -> {
                        result.billingMethod?.let { method ->
                            val creditProfileDirection = ListPaymentsFragmentDirections
                                .actionPaymentsToAddPaymentCredit(method.creditCard?.cardStatus, paymentMode)
                            navigateFromFragmentToDirections(creditProfileDirection)
                        }
                    }
                    else -> {}
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here rather than in onViewCreated so that one adapter instance, with this fragment
        // as its select listener, serves every view the fragment creates.
        paymentsAdapter = BillingSelectionAdapter(this)
        screenRequiresAuth = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PaymentsFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.paymentsRecycler.addItemDecoration(
            DividerItemDecoration(
                context, DividerItemDecoration.VERTICAL
            )
        )
        // On every emission the loader is hidden and the layout manager and adapter are set again,
        // whether the result holds data or an error.
        val live = sharedModel.getPaymentMethods()
        live.observe(viewLifecycleOwner) { result ->
            binding.paymentsLoader.visibility = View.GONE
            binding.paymentsRecycler.layoutManager = LinearLayoutManager(context)
            binding.paymentsRecycler.adapter = paymentsAdapter
            result.success?.let { data ->
                val options =
                    if (args.paymentOptions == null && fragArgs.acceptedPayments != 0) {
                        PaymentEnumSet.fromBitmask(
                            fragArgs.acceptedPayments
                        )
                    } else {
                        args.paymentOptions
                    }
                val methods = data.filter { it.billingMethodId != 0 }.toList() // Strip out the empty object.
                paymentsAdapter.setBillingMethods(sharedModel.buildBillingMethods(resources, options, methods))
            }
            // The error is mapped to a text pair, and the second element is shown as a long toast.
            // No toast appears if the fragment is no longer attached to a context.
            result.error?.let { error ->
                context?.let { ctx ->
                    Toast.makeText(
                        ctx,
                        PhxxErrorMap().getErrorText(requireContext(), error)
                            .second,
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
        }

        // Modes 1 and 3 show the supported-payments banner and hide the disclaimer; every other
        // mode shows the disclaimer and leaves the banner unset.
        if (paymentMode != 3 && paymentMode != 1) {
            binding.disclaimerText.visibility = View.VISIBLE
        } else {
            setupSupportedPaymentsBanner()
            binding.disclaimerText.visibility = View.GONE
        }


        // Builds the disclaimer as the plain blurb, a newline and then the bold blurb. The span
        // starts at the blurb's old length, so the newline is bold as well; with a 20-character
        // blurb and a 10-character bold part, the span covers 20 to 31. SPAN_INCLUSIVE_EXCLUSIVE
        // makes text inserted at the span's start take the bold style, while text added at its end
        // does not.
        context?.let {
            val builder = SpannableStringBuilder().append(it.resources.getString(R.string.payment_option_blurb))
            val sb = StyleSpan(Typeface.BOLD)
            val length = builder.length
            builder.append("\n" + it.resources.getString(R.string.payment_option_blurb_bold))
            builder.setSpan(sb, length, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.disclaimerText.text = builder
        }
    }
}
