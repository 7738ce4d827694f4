package io.mitavik.ui.view.message

import resources.SearchState

/**
 * Equality and copy come from the data class; toString prints the raw integer values.
 */
data class MessageIcon(
    val imageId: Int,
    val iconSize: Int = SearchState.a,
    val contentDescription: Int,
) {
    override fun toString(): String =
        "Icon(imageId=$imageId, iconSize=$iconSize, contentDescription=$contentDescription)"
}
