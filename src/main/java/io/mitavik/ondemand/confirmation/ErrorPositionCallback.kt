/*
 * Stores a laid-out element's vertical offset within its parent in mutable state, replacing the
 * previous value.
 */
package io.mitavik.ondemand.confirmation

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent

internal class ErrorPositionCallback(private val errorPosition: MutableState<Float>) :
    (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        // Only y is kept, in pixels relative to the parent.
        errorPosition.value = it.positionInParent().y
    }
}
