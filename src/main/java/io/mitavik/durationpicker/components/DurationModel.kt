/*
 * Bundles a day count with hour and minute texts, their unit labels and accessibility text.
 */
package io.mitavik.durationpicker.components

internal data class DurationModel(
  val daysValue: Int,
  val hoursValue: String,
  val minutesValue: String,
  val dayUnit: String,
  val hourUnit: String,
  val minuteUnit: String,
  val accessibilityText: String
)
