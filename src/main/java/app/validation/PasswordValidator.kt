/*
 * Checks a password against each rule separately, so callers can show which rules fail, and
 * combines the checks into matchesAll.
 */
package app.validation

object PasswordValidator {
    @JvmStatic
    fun validate(password: String): VerifiedPasswordState {
        val specialCharactersRegex = ".*([!@#\$%^&]).*+"
        val hasSpecialCharacters = password.matches(specialCharactersRegex.toRegex())
        // Both bounds are included, so lengths 8 and 25 pass.
        val hasCorrectLength = password.length in 8..25
        val hasLowerCase = password.matches(".*([a-z]).*+".toRegex())
        val hasUpperCase = password.matches(".*([A-Z]).*+".toRegex())
        val hasDigits = password.matches(".*([0-9]).*".toRegex())
        val hasValidCharacters = password.matches("^[a-zA-Z0-9!@#\$%^&]+\$".toRegex()) // A through Z, a through z, numbers 0-9 and special characters !@#$%^&
        val matchesAll = (hasSpecialCharacters && hasCorrectLength && hasLowerCase && hasUpperCase && hasDigits && hasValidCharacters)



        // The special-character flag is also false when any character outside letters, digits and
        // !@#$%^& appears, for example a space.
        return VerifiedPasswordState(isHasSpecialCharacters = hasSpecialCharacters && hasValidCharacters, isHasCorrectLength = hasCorrectLength, isHasLowerCase = hasLowerCase, isHasUpperCase = hasUpperCase, isHasDigits = hasDigits, matchesAll = matchesAll)
    }

}
