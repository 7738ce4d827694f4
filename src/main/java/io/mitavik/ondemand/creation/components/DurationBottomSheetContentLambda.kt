/*
 * Shows the duration picker sheet content only once duration options exist. The chosen picker type
 * lives in a MutableState owned by the caller.
 */
package io.mitavik.ondemand.creation.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.pricing.models.DurationOptions
import io.mitavik.durationpicker.components.DurationBottomSheetContent
import io.mitavik.durationpicker.components.DurationTypeEnum

@Composable
internal fun DurationBottomSheetContentLambda(
    durationOptions: DurationOptions?,
    durationDisplayType: MutableState<DurationTypeEnum>,
    onDurationSelected: (durationInMins: Long, timeBlockId: Int?) -> Unit
) {
    // With null options this composable emits nothing, so the sheet stays blank until options
    // arrive.
    if (durationOptions != null) {
        // Writing the picked type back into the shared state recomposes the sheet with the new
        // currentPicker. Selections go straight to the caller's callback.
        DurationBottomSheetContent(
            durationOptions = durationOptions,
            currentPicker = durationDisplayType.value,
            onTypePicked = {
                durationDisplayType.value = it
            },
            onSelection = onDurationSelected
        )
    }
}
