/*
 * A UiState carrying one styled AnnotatedString message.
 */
package io.mitavik.utils.viewmodel

import androidx.compose.ui.text.AnnotatedString

data class ShowToast(val message: AnnotatedString) : UiState()
