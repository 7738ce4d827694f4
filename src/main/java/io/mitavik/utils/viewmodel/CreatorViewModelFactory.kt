/*
 * Builds ViewModels from a creator lambda, which receives the SavedStateHandle that
 * AbstractSavedStateViewModelFactory restores and a coroutine dispatcher that defaults to
 * Dispatchers.IO.
 */
package io.mitavik.utils.viewmodel

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Helper for instantiating ViewModels that are dependant
 * on a handle (parameters that could be restored with onSaveInstanceState)
 */
class CreatorViewModelFactory<out T>(owner: SavedStateRegistryOwner,
                                     bundle: Bundle?,
                                     private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
                                     private val creator: (SavedStateHandle, CoroutineDispatcher) -> T) :
    AbstractSavedStateViewModelFactory(owner, bundle) {
    /**
     * key and modelClass are ignored, so every request gets the creator's result, cast unchecked
     * to the requested type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle) =
        creator(handle, dispatcher) as T
}
