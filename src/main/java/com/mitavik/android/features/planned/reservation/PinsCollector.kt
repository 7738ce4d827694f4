/*
 * Hands each collected PinsData to the fragment's renderPins, running on whatever dispatcher the
 * collecting coroutine uses.
 */
package com.mitavik.android.features.planned.reservation

import com.mitavik.android.features.planned.reservation.repo.usecase.PinsData
import kotlinx.coroutines.flow.FlowCollector

internal class PinsCollector(
    private val fragment: ReserveFragment,
) : FlowCollector<PinsData> {
    override suspend fun emit(value: PinsData) {
        fragment.renderPins(value)
    }
}
