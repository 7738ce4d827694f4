/*
 * Closes the duration bottom sheet when the user cancels.
 */
package io.mitavik.ondemand.creation

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DurationCancelAction(
    private val scope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState
) : () -> Unit {
    @OptIn(ExperimentalMaterialApi::class)
    override fun invoke() {
        // hide() suspends while the sheet animates, so it runs in the given scope and invoke
        // returns at once.
        scope.launch {
            bottomSheetState.hide()
        }
    }
}
