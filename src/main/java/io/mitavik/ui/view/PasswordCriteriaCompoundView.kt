/*
 * Shows four password rules as colored lines, each with a valid or invalid icon, based on
 * PasswordValidator results. checkPassword validates a string and passes the result to
 * updateRules, which sets each rule line through setRuleState. The binding is inflated once at
 * construction, dropped on detach and bound again on attach to the existing child views.
 */
package io.mitavik.ui.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import databinding.ViewPasswordCriteriaBinding
import com.mitavik.parkcolumbus.R
import util.InstantPair
import app.validation.PasswordValidator
import app.validation.VerifiedPasswordState

class PasswordCriteriaCompoundView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private var _binding: ViewPasswordCriteriaBinding? = null

    init {
        initBinding(context)
    }

    private fun initBinding(context: Context) {
        _binding = ViewPasswordCriteriaBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        orientation = VERTICAL
    }

    /**
     * Does nothing if context or resources are null. The icon is set as the start drawable, so it
     * sits on the leading side in right-to-left layouts.
     */
    private fun setRuleState(isValid: Boolean, ruleView: TextView) {
        val context: Context? = context
        val resources: Resources? = resources
        if (context != null && resources != null) {
            InstantPair(context, resources)
            if (isValid) {

                ruleView.setTextColor(
                    resources.getColor(R.color.valid_rule_color, context.theme)
                )
                ruleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_password_valid_24dp,
                    0,
                    0,
                    0
                )
            } else {
                ruleView.setTextColor(
                    resources.getColor(R.color.invalid_rule_color, context.theme)
                )
                ruleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_password_invalid_24dp,
                    0,
                    0,
                    0
                )
            }
        }
    }

    fun checkPassword(password: String) {
        updateRules(PasswordValidator.validate(password))
    }

    /**
     * Needs a non-null binding, so call it after construction and not between a detach and the
     * next attach. The case rule shows as valid only when both upper and lower case letters are
     * present.
     */
    fun updateRules(verifier: VerifiedPasswordState) {
        setRuleState(verifier.isHasCorrectLength, binding.passwordRulesLength)
        setRuleState(verifier.isHasUpperCase && verifier.isHasLowerCase, binding.passwordRulesUppercaseAndLowercase)
        setRuleState(verifier.isHasDigits, binding.passwordRulesNumber)
        setRuleState(verifier.isHasSpecialCharacters, binding.passwordRulesSpecial)
    }

    /**
     * Set at construction, cleared on detach and bound again to the same inflated views on attach.
     */
    private val binding: ViewPasswordCriteriaBinding
        get() = _binding!!

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Keeps a binding that still exists; otherwise it binds to the first child instead of
        // inflating again.
        _binding = _binding ?: ViewPasswordCriteriaBinding.bind(getChildAt(0))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        _binding = null
    }
}
