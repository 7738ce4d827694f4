/*
 * Wraps a phone number that is stripped to dialable characters on construction and formatted for
 * its country code when printed as a string.
 */
package app.phone

import android.telephony.PhoneNumberUtils

class PhoneNumber(rawPhoneNumber: String, private val countryCode: String) {
    val number: String = normalize(rawPhoneNumber)

    override fun toString(): String {
        return try {
            PhoneNumberUtils.formatNumber(number, countryCode)
        } catch (e: Exception) {
            PhoneNumberUtils.formatNumber(number, "US")
        }
    }

    companion object {
        // Keeps digits and dialable non-separator characters, dropping formatting.
        fun normalize(number: String): String {
            // For example, +1 (555) 123-4567 becomes +15551234567. Digits from other scripts are
            // rewritten as ASCII digits through Character.digit.
            val capacity = number.length
            val sb = StringBuilder(capacity)
            for (i in 0 until capacity) {
                val c = number[i]
                val digit = Character.digit(c, 10)
                if (digit != -1) {
                    sb.append(digit)
                } else if (PhoneNumberUtils.isNonSeparator(c)) {
                    sb.append(c)
                }
            }
            return sb.toString()
        }
    }
}
