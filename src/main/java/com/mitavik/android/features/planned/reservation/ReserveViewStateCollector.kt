/*
 * Renders each collected ReserveViewState through the fragment's render on the main dispatcher, so
 * view updates run on the UI thread.
 */
package com.mitavik.android.features.planned.reservation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class ReserveViewStateCollector(
    private val fragment: ReserveFragment,
) : FlowCollector<ReserveViewState> {
    override suspend fun emit(value: ReserveViewState) {
        withContext(Dispatchers.Main) {
            fragment.render(value)
        }
    }
}
