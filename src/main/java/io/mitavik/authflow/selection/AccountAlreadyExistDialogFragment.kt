package io.mitavik.authflow.selection

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import deeplink.AuthFlowLinks
import io.mitavik.authflow.R
import io.mitavik.ui.extensions.navigateToDeepLink

/**
 * Tells the user that the email already has an account. Only when the caller allows it
 * (canNavigateToSignInScreen) does it offer to go on to sign-in.
 */
class AccountAlreadyExistDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(R.string.error_codes_header_sso104)
            .setMessage(R.string.error_codes_body_sso104)
            .setNegativeButton(android.R.string.ok, null)
        if (requireArguments().getBoolean("canNavigateToSignInScreen", false)) {
            builder.setPositiveButton(R.string.Login) { _, _ ->
                findNavController().navigateToDeepLink(AuthFlowLinks.login())
            }
        }
        return builder.create()
    }
}
