package co.lorbemex.android

import androidx.annotation.Keep

/**
 * Body of a verification code submission; callers read only the status code.
 */
@Keep
class VerificationResponse
