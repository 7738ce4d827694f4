package io.mitavik.emailverification.screen

import errors.ErrorCode
import io.mitavik.api.utils.ErrorMap

class EmailVerificationErrorMap: ErrorMap() {
    override val errorHeader: Map<String, Int> = emptyMap()

    /**
     * Keys are status error codes. "EV-999" is also produced locally for a badly formatted code.
     * Header and button maps stay empty, so only the body is mapped.
     */
    override val errorBody: Map<String, Int> =
        mapOf(
            "EV-101" to ErrorCode.ev101,
            "EV-102" to ErrorCode.ev102,
            "EV-103" to ErrorCode.ev103,
            "EV-104" to ErrorCode.ev104,
            "EV-105" to ErrorCode.ev105,
            "EV-106" to ErrorCode.ev106,
            "EV-107" to ErrorCode.ev107,
            "EV-108" to ErrorCode.ev108,
            "EV-999" to ErrorCode.ev999,
            "PM-503" to ErrorCode.pm503,
        )

    override val errorButtonNegative: Map<String, Int> = emptyMap()
    override val errorButtonPositive: Map<String, Int> = emptyMap()

    companion object
}
