package io.mitavik.utils.viewmodel

/**
 * Model for any ui state that also has isLoading toggle attached
 */
data class LoadingState(val isLoading: Boolean) : UiState()
