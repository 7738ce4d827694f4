/*
 * Holds the per-rule results from PasswordValidator, with value equality written by hand. equals
 * compares all six flags, and toString lists every field.
 */
package app.validation

class VerifiedPasswordState(
    val isHasSpecialCharacters: Boolean = false,
    val isHasCorrectLength: Boolean = false,
    val isHasLowerCase: Boolean = false,
    val isHasUpperCase: Boolean = false,
    val isHasDigits: Boolean = false,
    val matchesAll: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerifiedPasswordState) return false
        if (isHasSpecialCharacters != other.isHasSpecialCharacters) return false
        if (isHasCorrectLength != other.isHasCorrectLength) return false
        if (isHasLowerCase != other.isHasLowerCase) return false
        if (isHasUpperCase != other.isHasUpperCase) return false
        if (isHasDigits != other.isHasDigits) return false
        if (matchesAll != other.matchesAll) return false
        return true
    }

    override fun hashCode(): Int {
        // Each flag is folded in as 0 or 1 with multiplier 31. With all six true the steps give 1,
        // 32, 993, 30784, 954305 and 29583456.
        var result = if (isHasSpecialCharacters) 1 else 0
        result = 31 * result + (if (isHasCorrectLength) 1 else 0)
        result = 31 * result + (if (isHasLowerCase) 1 else 0)
        result = 31 * result + (if (isHasUpperCase) 1 else 0)
        result = 31 * result + (if (isHasDigits) 1 else 0)
        result = 31 * result + (if (matchesAll) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "VerifiedPasswordState(isHasSpecialCharacters=$isHasSpecialCharacters, isHasCorrectLength=$isHasCorrectLength, " +
                "isHasLowerCase=$isHasLowerCase, isHasUpperCase=$isHasUpperCase, isHasDigits=$isHasDigits, matchesAll=$matchesAll)"
    }
}
