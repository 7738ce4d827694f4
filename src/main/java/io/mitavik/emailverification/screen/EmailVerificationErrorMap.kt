/*
 * Maps email verification error codes to string resources for the error body, leaving the header
 * and both button maps empty.
 */
package io.mitavik.emailverification.screen

import com.mitavik.parkcolumbus.R
import io.mitavik.api.utils.ErrorMap

class EmailVerificationErrorMap: ErrorMap() {
    override val errorHeader: Map<String, Int> = emptyMap()

    /**
     * EV-999 is also the code the view model attaches itself when an entered code fails the local
     * six-digit check, so that case has a body string too.
     */
    override val errorBody: Map<String, Int> =
        mapOf(
            "EV-101" to R.string.error_code_ev101,
            "EV-102" to R.string.error_code_ev102,
            "EV-103" to R.string.error_code_ev103,
            "EV-104" to R.string.error_code_ev104,
            "EV-105" to R.string.error_code_ev105,
            "EV-106" to R.string.error_code_ev106,
            "EV-107" to R.string.error_code_ev107,
            "EV-108" to R.string.error_code_ev108,
            "EV-999" to R.string.error_code_ev999,
            "PM-503" to R.string.error_code_pm503,
        )

    override val errorButtonNegative: Map<String, Int> = emptyMap()
    override val errorButtonPositive: Map<String, Int> = emptyMap()

    companion object
}
