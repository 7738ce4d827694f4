package com.mitavik.android.client.fragment

import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.mitavik.parkcolumbus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppLauncher
import start.AppRunner

/** Forgot password, from More's Log in: a malformed address is refused before any request, and the form can be sent again. */
@RunWith(AppRunner::class)
@Config(instrumentedPackages = ["start"])
class ForgotPasswordFragmentTest {

    @Test
    fun malformedAddressShowsTheErrorAndReenablesSubmit() {
        val activity = AppLauncher.launch()
        activity.findViewById<View>(R.id.moreNavigationFragment).performClick()
        AppLauncher.settle { activity.findViewById<View>(R.id.login)?.isShown == true }
        activity.findViewById<View>(R.id.login).performClick()
        AppLauncher.settle { activity.findViewById<View>(R.id.forgot_password_button)?.isShown == true }
        activity.findViewById<View>(R.id.forgot_password_button).performClick()
        AppLauncher.settle { activity.findViewById<View>(R.id.email_forgot_password)?.isShown == true }

        val layout = activity.findViewById<TextInputLayout>(R.id.email_forgot_password_input)
        val field = activity.findViewById<TextView>(R.id.email_forgot_password)
        val submit = activity.findViewById<View>(R.id.submit_password_reset)
        // The field and its instructions say what the form is for.
        assertEquals("Email", layout.hint.toString())
        // The empty field spans the form, so its hint shows whole rather than "E…".
        assertEquals(layout.width, field.width)
        assertTrue(activity.findViewById<TextView>(R.id.forgot_password_instructions_label).text.startsWith("Enter the email of your account"))
        field.text = "not-an-address"
        submit.performClick()
        AppLauncher.settle { layout.error != null }

        assertEquals(activity.getString(R.string.error_email_does_not_match_mitavik_account), layout.error.toString())
        assertTrue(submit.isEnabled)
    }
}
