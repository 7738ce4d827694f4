package app.email.verification

import io.mitavik.api.shared.repo.Repo
import io.mitavik.emailverification.models.EmailVerificationResultType
import io.mitavik.utils.loading.Error

/**
 * code is the error to show: the one given, else the repo's default API error.
 */
data class EmailVerificationStatus(
    val type: EmailVerificationResultType,
    val error: Error? = null
) {
    val code: Error
        get() = error ?: Repo.DefaultAPIError
}
