/*
 * Holds resource ids for an icon's image, size and content description; the size defaults to a
 * dimension resource.
 */
package io.mitavik.ui.view.message

import com.mitavik.parkcolumbus.R

data class MessageIcon(
    val imageId: Int,
    val iconSize: Int = R.dimen.search_state_a,
    val contentDescription: Int,
) {
    override fun toString(): String =
        "Icon(imageId=$imageId, iconSize=$iconSize, contentDescription=$contentDescription)"
}
