/*
 * Inflates the reset form. On each submit it clears the earlier email error, disables the button
 * and passes the trimmed address to the park view model. It also passes a callback that holds the
 * fragment, the form view and the root view.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ForgotPasswordContentBinding
import io.mitavik.utils.extensions.viewLifecycle

/**
 * Sends a password-reset email to the address entered; PasswordResetCallback shows the outcome.
 */
class ForgotPasswordFragment : AppBaseFragment() {
    var binding: ForgotPasswordContentBinding by viewLifecycle()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = ForgotPasswordContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val form = binding.passwordInclude
        form.submitButton.setOnClickListener {
            // Clearing first keeps an error from an earlier attempt off the field while the new
            // request runs.
            form.emailLayout.error = null
            // Disabled until the request answers; the error path enables it again.
            form.submitButton.isEnabled = false
            parkViewModel.requestPasswordReset(
                form.emailInput.text.toString().trim(),
                PasswordResetCallback(this, form.root, binding.root)
            )
        }
    }
}
