/*
 * Supplies the ErrorMap header and body tables for sign-in failures, keyed by code string and
 * valued with string resource ids. Both tables list the same ten codes, so each mapped code gets a
 * header and a body, while the button tables stay empty. Each getter builds a new map on every
 * read.
 */
package app.errors

import com.mitavik.parkcolumbus.R
import io.mitavik.api.utils.ErrorMap

class SsoErrorMap : ErrorMap() {

    override val errorHeader: Map<String, Int>
        get() {
            // AA-401, PM-401 and SSO-102 share the generic header, and five SSO codes share the
            // credentials header.
            return mapOf(
                    "AA-401" to R.string.error_codes_header_generic,
                    "PM-401" to R.string.error_codes_header_generic,
                    "SSO-101" to R.string.error_codes_header_sso_credentials,
                    "SSO-102" to R.string.error_codes_header_generic,
                    "SSO-103" to R.string.error_codes_header_sso103,
                    "SSO-104" to R.string.error_codes_header_sso104,
                    "SSO-105" to R.string.error_codes_header_sso_credentials,
                    "SSO-106" to R.string.error_codes_header_sso_credentials,
                    "SSO-108" to R.string.error_codes_header_sso_credentials,
                    "SSO-109" to R.string.error_codes_header_sso_credentials
            )
        }

    override val errorBody: Map<String, Int>
        get() {
            // Bodies do not always mirror headers: SSO-108 pairs the credentials header with the
            // blocked-account body, and SSO-109 pairs it with its own body.
            return mapOf<String, Int>(
                    "AA-401" to R.string.error_codes_body_generic,
                    "PM-401" to R.string.error_codes_body_generic,
                    "SSO-101" to R.string.error_codes_body_sso_credentials,
                    "SSO-102" to R.string.error_codes_body_generic,
                    "SSO-103" to R.string.error_codes_body_sso103,
                    "SSO-104" to R.string.error_codes_body_sso104,
                    "SSO-105" to R.string.error_codes_body_sso_credentials,
                    "SSO-106" to R.string.error_codes_body_sso_credentials,
                    "SSO-108" to R.string.error_codes_body_account_blocked,
                    "SSO-109" to R.string.error_codes_body_sso109
            )
        }

    /**
     * No code here has custom button labels, so both button tables return empty maps.
     */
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
