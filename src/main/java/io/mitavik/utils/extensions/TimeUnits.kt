/*
 * Converts Longs between milliseconds and larger units. Each one is defined through the next
 * smaller unit with integer division, so results truncate, and a year here is 52 weeks.
 */
package io.mitavik.utils.extensions

val Long.daysToMillis get() = this.hoursToMillis * 24

val Long.hoursToMillis get() = this.minutesToMillis * 60

val Long.millisToDays get() = this.millisToHours / 24

val Long.millisToHours get() = this.millisToMinutes / 60

val Long.millisToMinutes get() = this.millisToSeconds / 60

val Long.millisToSeconds get() = this / 1000

val Long.millisToWeeks get() = this.millisToDays / 7

val Long.millisToYears get() = this.millisToWeeks / 52

val Long.minutesToMillis get() = this.secondsToMillis * 60

val Long.weeksToMillis get() = this.daysToMillis * 7

val Long.secondsToMillis get() = this * 1000
