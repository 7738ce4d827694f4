/*
 * Forwards each collected ReservationAction to the fragment's effect on the main dispatcher,
 * suspending the collector until that call returns.
 */
package com.mitavik.android.features.planned.reservation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class MainEffectCollector(
    private val fragment: ReserveFragment,
) : FlowCollector<ReservationAction> {
    override suspend fun emit(value: ReservationAction) {
        withContext(Dispatchers.Main) {
            fragment.effect(value)
        }
    }
}
