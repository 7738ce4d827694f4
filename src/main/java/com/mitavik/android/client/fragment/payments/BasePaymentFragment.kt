package com.mitavik.android.client.fragment.payments

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.parkcolumbus.R
import io.mitavik.payments.PaymentsViewModel
import io.mitavik.payments.PaymentsViewModelFactory
import io.mitavik.repo.payments.PaymentRepoFactory
import io.mitavik.ui.extensions.navigateBack

/**
 * Base payment fragment
 */
open class BasePaymentFragment : AppBaseFragment() {

    /**
     * Payments model shared by all fragments of the payment graph
     */
    protected val sharedModel: PaymentsViewModel by navGraphViewModels(R.id.payment_graph) {
        // Evaluated on first access of sharedModel. Scoping to payment_graph gives every fragment
        // in that graph the same instance, so selectedBillingMethod carries across screens.
        // Without a context the stock NewInstanceFactory is used instead.
        context?.let {
            PaymentsViewModelFactory(PaymentRepoFactory.createPaymentRepo(it))
        } ?: ViewModelProvider.NewInstanceFactory()
    }

    /**
     * Ask the user to confirm deleting the billing method
     */
    protected fun deleteBilling() {
        parentFragmentManager?.also {
            // The dialog reports only a confirmation, through onActivityResult with request code
            // 32. Cancelling just dismisses it.
            val dialog = DeleteConfirmationDialog()
            // 32 is the request code the delete confirmation is reported back with
            dialog.setTargetFragment(this, 32)
            dialog.show(it, "dialog")
        }
    }

    /**
     * Save the selected billing method as the default payment method
     *
     * @param deleteButton Optional button, will be disabled during save
     * @param saveButton Optional button, will be disabled during save
     * @param loader Optional progress bar, will be shown during save
     */
    protected fun saveOrder(
        deleteButton: Button? = null,
        saveButton: Button? = null,
        loader: ProgressBar? = null
    ) {
        // Does nothing when no billing method is selected.
        sharedModel.selectedBillingMethod?.also { method ->
            sharedModel.saveOrder(method).observe(viewLifecycleOwner) { result ->
                when {
                    // Branches are checked in order, so a result carrying a value counts as
                    // success even if it also reports loading or an error. Success shows a toast
                    // and leaves the screen.
                    result.hasValue() -> {
                        context?.also {
                            Toast.makeText(it, getString(R.string.payment_default_updated_message), Toast.LENGTH_LONG).show()
                            findNavController().navigateBack()
                        }
                    }
                    // The loader shows, and the buttons stay disabled, only while loading is true.
                    result.hasLoading() -> {
                        loader?.visibility = if (result.loading) View.VISIBLE else View.GONE
                        saveButton?.isEnabled = !result.loading
                        deleteButton?.isEnabled = !result.loading
                    }
                    result.hasError() -> {
                        context?.also {
                            Toast.makeText(it, result.error.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }
}
