/*
 * Bottom sheet that lists the user's billing methods from the activity-scoped ParkViewModel, with
 * a grid of accepted payment icons, a save-and-continue button and an add-payment button. The
 * constructor callbacks drive it: the click listener goes to the row adapter, and saveAndContinue
 * runs when the button is pressed. onCreateView obtains the view model. onViewCreated loads
 * billing methods in a coroutine and then builds the views on the main thread. Without both
 * callbacks the sheet dismisses itself.
 */
package com.mitavik.android.client.fragment.payments

import app.ui.adapters.BillingMethodAdapter
import app.ui.adapters.PaymentMethodIconAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mitavik.android.client.ParkViewModel
import com.mitavik.parkcolumbus.R
import app.binding.PaymentBottomSheetLayoutBinding
import ui.adapters.PaymentMethodViewHolder
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.util.BillingMethodFilters
import io.mitavik.ui.extensions.navigateToWithArgs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import payments.methods.collectIcons

/**
 * BottomSheet for all payment options
 */
class PaymentsBottomSheet(
    private val bottomSheetPaymentClickListener: PaymentMethodViewHolder.PaymentClickListener? = null,
    private val saveAndContinue: ClickSaveAndContinue? = null
) : BottomSheetDialogFragment() {

    /**
     * Taken from the hosting activity, so it shares state with other screens in that activity;
     * with no activity it stays unset, and the first access throws.
     */
    private lateinit var parkViewModel: ParkViewModel

    private lateinit var binding: PaymentBottomSheetLayoutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.let {
            parkViewModel = ViewModelProviders.of(it).get(ParkViewModel::class.java)
        }
        binding = PaymentBottomSheetLayoutBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Made again by the framework (rotation, process restore), the sheet has lost its host's
        // listeners, so it closes.
        if (bottomSheetPaymentClickListener == null || saveAndContinue == null) return dismiss()
        // The coroutine is cancelled with the fragment's lifecycle, so setupViews is skipped if
        // the sheet closes before loading finishes.
        lifecycleScope.launch {
            val billingMethods = parkViewModel.getBillingMethods()
            withContext(Dispatchers.Main) {
                setupViews(billingMethods)
            }
        }
    }

    /**
     * Setup RecyclerView
     */
    private fun setupViews(billingMethods: List<BillingMethod>) {
        // The current selection's billingMethodId, or 0 when nothing is selected, is passed to the
        // adapter as selectedIndex.
        val billingMethod = parkViewModel.billingMethod
        // When paymentOptions is null, the icon grid, the list and the save button are never set
        // up; only the add button is wired.
        parkViewModel.paymentOptions?.also {
            context?.also { context ->
                val iconAdapter = PaymentMethodIconAdapter(BillingMethodFilters.collectIcons(it), context)
                // Six icons per row.
                val layoutManager = GridLayoutManager(context, 6)
                binding.possibleBillingRecycler.layoutManager = layoutManager
                binding.possibleBillingRecycler.adapter = iconAdapter
            }
            val adapter = BillingMethodAdapter(
                billingMethods = ArrayList(billingMethods),
                paymentOptions = it,
                selectedIndex = billingMethod?.billingMethodId ?: 0,
                bottomSheetPaymentClickListener!!
            )
            // With an empty list, isEnabled was just set false, so alpha is always 0.2 here; with
            // a non-empty list, alpha is left unchanged and the click handler is attached.
            if (billingMethods.isEmpty()) {
                binding.saveContinuePaymentButton.isEnabled = false
                binding.saveContinuePaymentButton.alpha = if (binding.saveContinuePaymentButton.isEnabled) 1F else 0.2F
            } else {
                binding.saveContinuePaymentButton.setOnClickListener {
                    // The host's callback runs first, and the sheet is dismissed afterwards.
                    saveAndContinue!!.onClick()
                    dismiss()
                }
            }

            binding.paymentBottomRecycler.layoutManager = LinearLayoutManager(context)
            binding.paymentBottomRecycler.addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
            binding.paymentBottomRecycler.adapter = adapter
        }
        binding.addPaymentButton.setOnClickListener {
            // paymentMode 0 makes PayPalWebViewFragment select the new PayPal method and then pop
            // the payment graph.
            val bundle = bundleOf(
                "paymentMode" to 0,
                "paymentOptions" to parkViewModel.paymentOptions
            )
            findNavController().navigateToWithArgs(R.id.payment_graph, bundle)
            dismiss()
        }
    }

    /**
     * Callback that the save-and-continue button invokes before the sheet is dismissed.
     */
    interface ClickSaveAndContinue {
        fun onClick()
    }

    /** A host that takes the saved selection itself. */
    interface PaymentSaveAndContinueListener : ClickSaveAndContinue {
        fun onSavePaymentError()
        fun onSavePaymentSuccess(billingMethod: BillingMethod?)
    }
}
