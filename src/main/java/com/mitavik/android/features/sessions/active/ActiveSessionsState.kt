/*
 * Defines the states the active-sessions screen can be in: a loading flag, a text failure from
 * fetching sessions, an error identified by an integer, bookable reservation zones fetched for one
 * parking session, and a zone with duration options for extending a session. Each subclass is a
 * plain class that overrides equals, hashCode and toString by hand, so two instances with equal
 * fields compare equal, as data classes would. Because the hierarchy is sealed, a when over it can
 * be exhaustive without an else branch.
 */
package com.mitavik.android.features.sessions.active

import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.api.utils.DurationOptionsSelection

sealed class ActiveSessionsState {
    /**
     * Equality rests only on isLoading, so two Loading(true) instances are equal and both hash to
     * 1, while Loading(false) hashes to 0.
     */
    class Loading(val isLoading: Boolean) : ActiveSessionsState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Loading) return false
            return isLoading == other.isLoading
        }
        override fun hashCode(): Int {
            return if (isLoading) 1 else 0
        }
        override fun toString(): String {
            return "Loading(" +
                    "isLoading=$isLoading)"
        }
    }

    /**
     * Carries a message string; two failures with the same text are equal and share that string's
     * hash.
     */
    class FetchingSessionsFailed(val message: String) : ActiveSessionsState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FetchingSessionsFailed) return false
            if (message != other.message) return false
            return true
        }
        override fun hashCode(): Int {
            return message.hashCode()
        }
        override fun toString(): String {
            return "FetchingSessionsFailed(" +
                    "message=$message)"
        }
    }

    /**
     * The integer message is returned directly as the hash code, so DisplayError(42).hashCode() is
     * 42, which keeps equal instances hashing alike.
     */
    class DisplayError(val message: Int) : ActiveSessionsState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DisplayError) return false
            return message == other.message
        }
        override fun hashCode(): Int {
            return message
        }
        override fun toString(): String {
            return "DisplayError(" +
                    "message=$message)"
        }
    }

    /**
     * Pairs the fetched zones with the parking session they belong to; both fields must match for
     * two instances to be equal.
     */
    class FetchedBookableReservationZone(val zones: List<ReservationZone>, val parkingSession: ActionInfo) : ActiveSessionsState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FetchedBookableReservationZone) return false
            if (zones != other.zones) return false
            if (parkingSession != other.parkingSession) return false
            return true
        }
        override fun hashCode(): Int {
            // Combines both field hashes with the usual 31 multiplier: hash = 31 *
            // zones.hashCode() + parkingSession.hashCode().
            var result = zones.hashCode()
            result = 31 * result + parkingSession.hashCode()
            return result
        }
        override fun toString(): String {
            return "FetchedBookableReservationZone(" +
                    "zones=$zones, " +
                    "parkingSession=$parkingSession)"
        }
    }

    /**
     * Holds a zone plus the duration options offered for extending a session; equal only when the
     * zone and the options list are both equal, with lists compared element by element.
     */
    class ExtendSessionWithTimeAndOptions(val zone: Zone, val options: List<DurationOptionsSelection>) : ActiveSessionsState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ExtendSessionWithTimeAndOptions) return false
            if (zone != other.zone) return false
            if (options != other.options) return false
            return true
        }
        override fun hashCode(): Int {
            var result = zone.hashCode()
            result = 31 * result + options.hashCode()
            return result
        }
        override fun toString(): String {
            return "ExtendSessionWithTimeAndOptions(" +
                    "zone=$zone, " +
                    "options=$options)"
        }
    }
}
