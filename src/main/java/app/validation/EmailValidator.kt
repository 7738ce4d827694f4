/*
 * An input is valid only when it is non-null and matches the whole platform email pattern.
 */
package app.validation

import androidx.core.util.PatternsCompat

object EmailValidator : StringValidator {
    override fun isValid(input: String?): Boolean = if (input == null) false else PatternsCompat.EMAIL_ADDRESS.matcher(input).matches()
}
