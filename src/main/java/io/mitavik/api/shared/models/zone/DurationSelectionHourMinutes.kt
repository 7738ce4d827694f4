/*
 * One hour value with its allowed minute values, as integers.
 */
package io.mitavik.api.shared.models.zone

import java.io.Serializable

class DurationSelectionHourMinutes : Serializable {
    var hour = 0
    var minutes: ArrayList<Int>? = null
}
