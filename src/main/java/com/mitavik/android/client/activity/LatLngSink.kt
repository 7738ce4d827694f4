package com.mitavik.android.client.activity

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for location updates; each value is copied and discarded.
 */
internal object LatLngSink : FlowCollector<LatLng> {
    /**
     * Holds no state, so this one object can collect any number of flows.
     */
    override suspend fun emit(value: LatLng) {
        LatLng(value.latitude, value.longitude)
    }
}
