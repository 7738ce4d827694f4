/*
 * Forwards each collected ReservationAction to the fragment's effect, on the collecting
 * coroutine's own dispatcher.
 */
package com.mitavik.android.features.planned.reservation

import kotlinx.coroutines.flow.FlowCollector

internal class EffectCollector(private val fragment: ReserveFragment) : FlowCollector<ReservationAction> {
    override suspend fun emit(value: ReservationAction) {
        fragment.effect(value)
    }
}
