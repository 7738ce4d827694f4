/*
 * Reports the outcome of a password reset request back to a ForgotPasswordFragment. Success shows
 * a short snackbar, but only when the email field is non-empty and resetView is non-null. A string
 * error appears on the email layout, with a generic message when it is empty, and re-enables the
 * submit button. A resource-id error is resolved to a string and routed through the string
 * overload. Each method returns early when the fragment is not added.
 */
package com.mitavik.android.client.fragment

import android.view.View
import app.parking.callbacks.ActionCallback
import com.google.android.material.snackbar.Snackbar
import com.mitavik.parkcolumbus.R

class PasswordResetCallback(private val fragment: ForgotPasswordFragment, private val resetView: View?, private val snackbarView: View) :
    ActionCallback {
    override fun onSuccess() {
        if (!fragment.isAdded) {
            return
        }
        if (fragment.binding.passwordInclude.emailInput.text.toString().isNotEmpty() && resetView != null) {
            Snackbar.make(
                snackbarView,
                fragment.getString(R.string.password_reset_sent),
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    override fun onError(error: String) {
        if (!fragment.isAdded) {
            return
        }
        // The error text is set only while an activity is attached, but the submit button is
        // re-enabled either way.
        fragment.activity?.let {
            fragment.binding.passwordInclude.emailLayout.error =
                if (error.isEmpty()) fragment.getString(R.string.error_generic_something_wrong) else error
        }
        fragment.binding.passwordInclude.submitButton.isEnabled = (true)
    }

    override fun onError(errorResId: Int) {
        if (!fragment.isAdded) {
            return
        }
        onError(fragment.getString(errorResId))
    }
}
