/*
 * A UiState carrying a single Error value.
 */
package io.mitavik.utils.viewmodel

import io.mitavik.utils.loading.Error

data class ErrorEffect(val error: Error) : UiState()
