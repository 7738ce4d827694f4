/*
 * Holds a region code and name; dialingCode prefixes countryCode with "+", so "44" becomes "+44".
 */
package co.lorbemex.android

class PhoneNumber2(
        countryCode: String,
        val regionCode: String,
        val name: String
) {
    val dialingCode = "+$countryCode"
    var formatted: String? = null
}
