package io.mitavik.utils.viewmodel

/**
 * Event used for synchronizing changes between ui, view models and views
 */
sealed class UiState
