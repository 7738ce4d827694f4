/*
 * Holds a place's title, subtitle and code, each defaulting to "Invalid".
 */
package geo

data class AddressLabel(
    val title: String? = "Invalid",
    val subtitle: String? = "Invalid",
    val code: String? = "Invalid"
) {
    /**
     * The code is left out, and a null part prints as "null".
     */
    override fun toString(): String {
        return "$title, $subtitle"
    }
}
