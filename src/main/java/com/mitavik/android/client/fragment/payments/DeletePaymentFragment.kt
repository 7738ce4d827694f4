/*
 * Screen for the selected billing method, where the user can delete it or make it the default.
 * Delete opens DeleteConfirmationDialog, whose confirmation comes back through onActivityResult
 * with request code 32. Only a method whose billingType matches BillingMethodTypes.PP_TYPE is then
 * deleted through the shared model, and deleteActions either navigates back or shows a toast. Save
 * uses the base saveOrder, which reads the same selected method from the shared model.
 */
package com.mitavik.android.client.fragment.payments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import app.binding.DeletePaymentBinding
import payments.methods.iconFor
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import io.mitavik.ui.extensions.navigateBack
import io.mitavik.utils.extensions.viewLifecycle
import okhttp3.ResponseBody

class DeletePaymentFragment : BasePaymentFragment() {

    /**
     * Fragment binding
     */
    private var binding: DeletePaymentBinding by viewLifecycle()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DeletePaymentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.deleteBillingButton.setOnClickListener {
            deleteBilling()
        }

        binding.saveBillingButton.setOnClickListener {
            // An unchecked box makes Save do nothing, and saveOrder itself does nothing when no
            // method is selected.
            if (binding.makeDefaultCheckBox.isChecked) {
                saveOrder()
            }
        }

        // A null drawable clears the logo when no method is selected or no context is attached.
        binding.paymentLogo.setImageDrawable(
            sharedModel.selectedBillingMethod?.let { paymentMethod ->
                val paymentMethodIconResId = paymentMethod.iconFor()
                context?.getDrawable(paymentMethodIconResId)
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            32 -> {
                sharedModel.selectedBillingMethod?.also {
                    // Other billing types reach no delete call, so confirming has no effect for
                    // them.
                    if (it.billingType == BillingMethodTypes.PP_TYPE.type) {
                        sharedModel.deletePayPal().observe(viewLifecycleOwner) { result ->
                            deleteActions(result)
                        }
                    }
                }
            }
        }
    }

    /**
     * Success and error are checked separately, so a result carrying both navigates back and also
     * shows the toast.
     */
    private fun deleteActions(result: APIResult<ResponseBody?>) {
        if (result.success != null) {
            findNavController().navigateBack()
        }
        result.error?.also {
            context?.also { ctx ->
                Toast.makeText(ctx, it.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
