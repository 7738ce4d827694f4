package io.mitavik.settings.account.ui.phonenumber

import androidx.lifecycle.SavedStateHandle
import io.mitavik.utils.viewmodel.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Takes UpdateCommand input and emits UpdateState effects.
 */
abstract class UpdatePhoneNumberViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher
) : BaseViewModel<UpdateCommand, UpdateState, UpdateState>(
    handle,
    dispatcher
)
