package io.mitavik.ui.components

/**
 * What an input field shows: its label, the text typed so far and the error under it, if any.
 */
data class InputFieldState(
    val label: String = "",
    val error: String? = null,
    val text: String = "",
) {
    val hasError: Boolean
        get() = error != null
}
