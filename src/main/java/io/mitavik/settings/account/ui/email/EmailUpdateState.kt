/*
 * One-shot results of an email change: loading, idle, failure, or success carrying the earlier
 * login, the new profile and whether to open verification.
 */
package io.mitavik.settings.account.ui.email

import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.utils.loading.Error

internal sealed class EmailUpdateState {
    data class EmailUpdateSucceeded(val oldLogin: String?, val profile: SlimProfile, val openEmailVerification: Boolean) : EmailUpdateState()
    data class Loading(val isLoading: Boolean) : EmailUpdateState()
    object Idle : EmailUpdateState()
    data class EmailUpdateFailed(val error: Error) : EmailUpdateState()
}
