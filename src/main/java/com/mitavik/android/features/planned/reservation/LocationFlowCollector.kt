/*
 * Drops null locations, waits 50 milliseconds, then passes each remaining location to the view
 * model's conditional location publisher.
 */
package com.mitavik.android.features.planned.reservation

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class LocationFlowCollector(private val viewModel: ReserveViewModel) : FlowCollector<LatLng?> {
    override suspend fun emit(value: LatLng?) {
        value ?: return
        delay(50)
        viewModel.publishLocationIfEnabled(value)
    }
}
