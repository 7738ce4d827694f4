package com.mitavik.android.client.fragment

import android.app.Application
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mitavik.parkcolumbus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Forgot password: a malformed address is refused before any request, and the form can be sent again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForgotPasswordFragmentTest {

    @Test
    fun malformedAddressShowsTheErrorAndReenablesSubmit() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.create().start().resume().visible().get()
        val fragment = ForgotPasswordFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()

        val form = fragment.binding.passwordInclude
        // The field and its instructions say what the form is for.
        assertEquals("Email", form.emailLayout.hint.toString())
        // The empty field spans the form, so its hint shows whole rather than "E…".
        assertEquals(form.root.width, form.emailInput.width)
        assertTrue(activity.findViewById<TextView>(R.id.forgot_password_instructions_label).text.startsWith("Enter the email of your account"))
        form.emailInput.setText("not-an-address")
        form.submitButton.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(activity.getString(R.string.error_email_does_not_match_mitavik_account), form.emailLayout.error.toString())
        assertTrue(form.submitButton.isEnabled)
    }
}
