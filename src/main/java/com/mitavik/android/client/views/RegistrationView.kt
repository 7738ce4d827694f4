/*
 * A FrameLayout holding the registration layout, whose login and create account buttons are routed
 * to a RegistrationViewListener. The two-argument constructor passes a default style of 0, so the
 * view can be inflated from XML.
 */
package com.mitavik.android.client.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import app.binding.RegistrationViewBinding

@StabilityInferred(parameters = 0)
class RegistrationView(context: Context, attrs: AttributeSet?, defStyle: Int) :
    FrameLayout(context, attrs, defStyle) {

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    private val binding = RegistrationViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Login maps to onPrimaryClick and create account to onSecondaryClick. Neither button is wired
     * until this runs, and a new call replaces both listeners.
     */
    fun setListener(registrationViewListener: RegistrationViewListener) {
        binding.loginButton.setOnClickListener { registrationViewListener.onPrimaryClick() }
        binding.createAccountButton.setOnClickListener { registrationViewListener.onSecondaryClick() }
    }

    interface RegistrationViewListener {
        fun onPrimaryClick()
        fun onSecondaryClick()
    }

}
