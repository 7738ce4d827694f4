/*
 * Event list row holding preformatted day, weekday, time, month and year, defaulting to empty or
 * zero; label is marked transient for serialization.
 */
package com.mitavik.android.client.adapter.eventrecycler

import android.annotation.SuppressLint
import io.mitavik.api.shared.models.VenueEvent
import kotlin.jvm.Transient

@SuppressLint("ParcelCreator")
class EventListItem(
    var day: String? = "",
    var weekDay: String? = "",
    var eventTime: String? = "",
    var year: Int = 0,
    var month: String? = "",
    @Transient var label: String? = "",
    var type: String? = ""
) : VenueEvent()
