/*
 * Edit screen for a Google Pay method whose only action is Save. With the make-default box
 * checked, it hands off to the base saveOrder, which updates the default and navigates back on
 * success. Otherwise it simply navigates back.
 */
package com.mitavik.android.client.fragment.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.binding.PaymentEditGooglePayBinding
import io.mitavik.ui.extensions.navigateBack
import io.mitavik.utils.extensions.viewLifecycle

class EditGooglePayFragment : BasePaymentFragment() {
    /**
     * Binding. Tied to lifecycle of the view
     */
    private var binding: PaymentEditGooglePayBinding by viewLifecycle()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PaymentEditGooglePayBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            saveBilling.setOnClickListener {
                // saveOrder does nothing when the shared model has no selected billing method, so
                // the user stays on this screen.
                if (makeDefault.isChecked) {
                    saveOrder()
                } else {
                    findNavController().navigateBack()
                }
            }
        }
    }
}
