/*
 * Edit screen for the wallet. The user types or picks a reload amount from a dropdown of preset
 * values, saves it, or deletes the wallet. Saving first runs updateWalletReloadAmount, and only on
 * success calls saveDefault, which either sets the selected method as default through saveOrder or
 * navigates back. Delete opens DeleteConfirmationDialog with request code 32. Its positive button
 * calls onActivityResult, which runs deleteWallet. The editWalletProgress bar marks the save in
 * progress.
 */
package com.mitavik.android.client.fragment.payments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.mitavik.parkcolumbus.R
import app.binding.EditWalletBinding
import io.mitavik.ui.extensions.navigateBack

class EditPaymentWalletFragment : BasePaymentFragment() {
    /**
     * Binding, set in onCreateView
     */
    lateinit var binding: EditWalletBinding

    /**
     * Supplies reloadAmount, the amount shown as the field's starting text.
     */
    private val args: EditPaymentWalletFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EditWalletBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a context the adapter is null, and setAdapter then receives null.
        val adapter = context?.let {
            ArrayAdapter(
                it,
                R.layout.dropdown_menu_popup_item,
                it.resources.getStringArray(R.array.wallet_load_amounts)
            )
        }
        // The current amount is written first, and the dropdown then offers the preset strings
        // from wallet_load_amounts.
        binding.loadAmount.setText(args.reloadAmount.toString())
        binding.loadAmount.setAdapter(adapter)

        binding.saveButton.setOnClickListener {
            saveWallet()
        }

        binding.deleteButton.setOnClickListener {
            parentFragmentManager.also {
                val dialog = DeleteConfirmationDialog()
                // 32 is the request code the delete confirmation is reported back with
                dialog.setTargetFragment(this, 32)
                dialog.show(it, "dialog")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // resultCode is not checked, so any callback with request code 32 deletes the wallet.
            32 -> {
                deleteWallet()
            }
        }
    }

    private fun saveWallet() {
        binding.loadAmount.text?.also { text ->
            if (text.isNotEmpty()) {
                showLoadingDialog()
                sharedModel.updateWalletReloadAmount(
                    binding.loadAmount.text.toString().toDouble()
                ).observe(viewLifecycleOwner) { result ->
                    if (result.success != null) {
                        dismissLoadingDialog()
                        // The default-method step runs only after the new reload amount has been
                        // saved.
                        saveDefault()
                    }
                    // On error the progress bar is hidden only when a context is present.
                    result.error?.also {
                        context?.also { ctx ->
                            Toast.makeText(ctx, it.message, Toast.LENGTH_SHORT).show()
                            dismissLoadingDialog()
                        }
                    }
                }
            }
        }
    }

    private fun saveDefault() {
        // With no selected method, or with the box unchecked, the screen just navigates back.
        sharedModel.selectedBillingMethod?.also { _ ->
            if (binding.makeDefault.isChecked) {
                saveOrder()
            } else {
                findNavController().navigateBack()
            }
        } ?: run {
            findNavController().navigateBack()
        }
    }

    private fun deleteWallet() {
        sharedModel.deleteWallet().observe(viewLifecycleOwner) { result ->
            if (result.success != null) {
                findNavController().navigateBack()
            }
            // An error shows a long toast and keeps the user on this screen.
            result.error?.also {
                Toast.makeText(context, it.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun showLoadingDialog() {
        with(binding) {
            editWalletProgress.visibility = View.VISIBLE
        }
    }

    private fun dismissLoadingDialog() {
        with(binding) {
            editWalletProgress.visibility = View.GONE
        }
    }
}
