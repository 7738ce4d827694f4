/*
 * Animates a scroll state to the stored error offset, rounded to whole pixels, once that offset
 * has been measured.
 */
package io.mitavik.ondemand.confirmation

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

internal class ScrollToErrorEffect(
    private val scrollState: ScrollState,
    private val errorPosition: MutableState<Float>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // NaN means the error's position has not been measured yet
        if (!errorPosition.value.isNaN()) {
            // For example, an offset of 120.6 scrolls to 121; the call suspends until the
            // animation finishes.
            scrollState.animateScrollTo(errorPosition.value.roundToInt())
        }
    }
}
