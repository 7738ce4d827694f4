/*
 * Bridges the time picker's minutes-only callback to a participantRegistry listener, attaching the
 * duration option captured at construction to each selection.
 */
package com.mitavik.android.client.fragment

import callbacks.participantRegistry
import io.mitavik.api.utils.DurationOptionsSelection

class DurationPickerAdapter(
    private val listener: participantRegistry,
    private val selection: DurationOptionsSelection
) : ParkingTimePicker.OnDurationSelectedListener {

    override fun onDurationSelected(minutes: Int) {
        listener.onDurationSelected(selection, minutes)
    }
}
