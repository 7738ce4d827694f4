/*
 * Effects the view model emits: loading toggles, a failed password check (Idle), an update failure
 * carrying its error, or success with the data the fragment finishes with.
 */
package io.mitavik.settings.account.ui.phonenumber

import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.utils.loading.Error

sealed class UpdateState {
    data class Loading(val isLoading: Boolean) : UpdateState()
    data class PhoneNumberUpdateSucceeded(
        val oldLogin: String?,
        val profile: SlimProfile,
        val usesEmailLogin: Boolean,
    ) : UpdateState()

    object Idle : UpdateState()

    data class PhoneNumberUpdateFailed(val error: Error) : UpdateState()
}
