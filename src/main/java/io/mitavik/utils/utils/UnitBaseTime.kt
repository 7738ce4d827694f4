/*
 * Represents a minute count as a chain of whole days, hours and leftover minutes, each link
 * holding its unit, its count and the next smaller link. Equality and hashing cover the whole
 * chain.
 */
package io.mitavik.utils.utils

import java.util.concurrent.TimeUnit

class UnitBaseTime(val unit: TimeUnit, val baseTime: Int, val remainder: UnitBaseTime? = null) {
    companion object {
        // Splits the minutes into days, hours and the minutes left over.
        fun fromMinutes(minutes: Int): UnitBaseTime = when {
            // Example: 1500 minutes gives 1 day, then fromMinutes(60) gives 1 hour, then
            // fromMinutes(0) ends the chain with 0 minutes; values below 60, negatives included,
            // take the else branch.
            minutes.toLong() >= TimeUnit.DAYS.toMinutes(1) -> UnitBaseTime(
                TimeUnit.DAYS, (minutes / TimeUnit.DAYS.toMinutes(1)).toInt(),
                fromMinutes((minutes.toLong() % TimeUnit.DAYS.toMinutes(1)).toInt())
            )
            minutes.toLong() >= TimeUnit.HOURS.toMinutes(1) -> UnitBaseTime(
                TimeUnit.HOURS, (minutes / TimeUnit.HOURS.toMinutes(1)).toInt(),
                fromMinutes((minutes.toLong() % TimeUnit.HOURS.toMinutes(1)).toInt())
            )
            else -> UnitBaseTime(TimeUnit.MINUTES, minutes)
        }
    }

    /**
     * Compares recursively down the remainder chain, so two chains match only when every link
     * matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnitBaseTime) return false

        if (unit != other.unit) return false
        if (baseTime != other.baseTime) return false
        if (remainder != other.remainder) return false

        return true
    }

    override fun hashCode(): Int {
        var result = unit.hashCode()
        result = 31 * result + baseTime
        result = 31 * result + (remainder?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "UnitBaseTime(unit=$unit, baseTime=$baseTime, remainder=$remainder)"
}
