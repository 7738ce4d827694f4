/*
 * Section header entry in the event list, holding a year and title.
 */
package com.mitavik.android.client.adapter.eventrecycler

import io.mitavik.api.shared.models.VenueEvent

class EventListSectionHeader(var year: Int = 0, var title: String? = "") :
    VenueEvent()
