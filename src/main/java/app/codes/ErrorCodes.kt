package app.codes

import com.mitavik.parkcolumbus.R

/**
 * String resources of the sign-in error maps, named after the codes they explain.
 */
object ErrorCodes {
    val headerGeneric = R.string.sso_generic_error_header
    val bodyGeneric = R.string.sso_generic_error_body
    val headerSsoCredentials = R.string.sso_credentials_error_header
    val bodySsoCredentials = R.string.sso_credentials_error_body
    val headerSso103 = R.string.sso_103_error_header
    val bodySso103 = R.string.sso_103_error_body
    val headerSso104 = R.string.sso_104_error_header
    val bodySso104 = R.string.sso_104_error_body
    val bodySso109 = R.string.sso_109_error_body
    val bodyAccountBlocked = R.string.account_blocked_error_body
    val signInCancelled = R.string.sign_in_cancelled
    val termsAndConditions = R.string.create_account_terms_and_conditions
}
