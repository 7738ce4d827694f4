package app.codes

import com.mitavik.parkcolumbus.R

object ErrorCodes {
    @JvmField val headerSsoCredentials = R.string.error_codes_header_sso_credentials
    @JvmField val headerGeneric = R.string.error_codes_header_generic
    @JvmField val bodyGeneric = R.string.error_codes_body_generic
    @JvmField val bodySsoCredentials = R.string.error_codes_body_sso_credentials
    @JvmField val bodyAccountBlocked = R.string.error_codes_body_account_blocked
    @JvmField val headerSso103 = R.string.error_codes_header_sso103
    @JvmField val headerSso104 = R.string.error_codes_header_sso104
    @JvmField val bodySso103 = R.string.error_codes_body_sso103
    @JvmField val bodySso104 = R.string.error_codes_body_sso104
    @JvmField val bodySso109 = R.string.error_codes_body_sso109
    @JvmField val signInCancelled = R.string.error_codes_sign_in_cancelled
    @JvmField val termsAndConditions = R.string.error_codes_terms_and_conditions
}
