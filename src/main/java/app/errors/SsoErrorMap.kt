package app.errors

import app.codes.ErrorCodes
import io.mitavik.api.utils.ErrorMap

/**
 * The header and body maps cover the same ten codes, so keep them in step when adding one. Each
 * getter builds a new map on every read.
 */
class SsoErrorMap : ErrorMap() {

    override val errorHeader: Map<String, Int>
        get() {
            return mapOf(
                    "AA-401" to ErrorCodes.headerGeneric,
                    "PM-401" to ErrorCodes.headerGeneric,
                    "SSO-101" to ErrorCodes.headerSsoCredentials,
                    "SSO-102" to ErrorCodes.headerGeneric,
                    "SSO-103" to ErrorCodes.headerSso103,
                    "SSO-104" to ErrorCodes.headerSso104,
                    "SSO-105" to ErrorCodes.headerSsoCredentials,
                    "SSO-106" to ErrorCodes.headerSsoCredentials,
                    "SSO-108" to ErrorCodes.headerSsoCredentials,
                    "SSO-109" to ErrorCodes.headerSsoCredentials
            )
        }

    override val errorBody: Map<String, Int>
        get() {
            // SSO-108 pairs the credentials header with the account-blocked body, which PHXX-403
            // also uses; SSO-103, 104 and 109 get their own texts.
            return mapOf<String, Int>(
                    "AA-401" to ErrorCodes.bodyGeneric,
                    "PM-401" to ErrorCodes.bodyGeneric,
                    "SSO-101" to ErrorCodes.bodySsoCredentials,
                    "SSO-102" to ErrorCodes.bodyGeneric,
                    "SSO-103" to ErrorCodes.bodySso103,
                    "SSO-104" to ErrorCodes.bodySso104,
                    "SSO-105" to ErrorCodes.bodySsoCredentials,
                    "SSO-106" to ErrorCodes.bodySsoCredentials,
                    "SSO-108" to ErrorCodes.bodyAccountBlocked,
                    "SSO-109" to ErrorCodes.bodySso109
            )
        }

    override val errorButtonPositive: Map<String, Int>
        get() {
            return mapOf()
        }

    override val errorButtonNegative: Map<String, Int>
        get() {
            return mapOf()
        }

    companion object
}
