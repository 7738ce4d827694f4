/*
 * Copies each reported size's height, as a Float, into the shared zone height state.
 */
package io.mitavik.ondemand.creation

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

class ZoneHeightCallback(private val zoneHeight: MutableState<Float>) : (IntSize) -> Unit {
    override fun invoke(it: IntSize) {
        zoneHeight.value = it.height.toFloat()
    }
}
