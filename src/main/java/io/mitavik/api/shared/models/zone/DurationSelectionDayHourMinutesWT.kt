/*
 * One day's hour/minute duration choices, keyed by an integer day.
 */
package io.mitavik.api.shared.models.zone

import java.io.Serializable

class DurationSelectionDayHourMinutesWT : Serializable {
    var day = 0
    var hourMinuteDuration: ArrayList<DurationSelectionHourMinutes>? = null
}
