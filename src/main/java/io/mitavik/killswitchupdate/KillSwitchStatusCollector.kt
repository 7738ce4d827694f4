package io.mitavik.killswitchupdate

import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.job

/**
 * scope is the coroutine that collects the flow. Passing it in lets the collector end its own
 * collection.
 */
internal class KillSwitchStatusCollector(
    private val fragment: KillSwitchFragment,
    private val scope: CoroutineScope
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onFlagChanged(value)
    }

    // Leaves the screen and stops collecting once the kill switch is turned off
    suspend fun onFlagChanged(enabled: Boolean) {
        if (!enabled) {
            fragment.findNavController().navigateUp()
            // Cancelling stops later false values from calling navigateUp a second time. A true
            // value changes nothing.
            scope.coroutineContext.job.cancel()
        }
    }
}
