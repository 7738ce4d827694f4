/*
 * Lists the one-off effects the ticket-takeover detail view model emits: Idle after a completed or
 * tolerated cancel, Loading with a flag, and Error wrapping the failure. Loading and Error
 * override equals, hashCode and toString, so instances with equal fields compare equal.
 */
package com.mitavik.android.features.sessions.active.details

sealed class TicketTakeoverDetailState {
    object Idle : TicketTakeoverDetailState()

    class Loading(val isLoading: Boolean) : TicketTakeoverDetailState() {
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
     * The fully qualified type is needed because this nested class is itself named Error.
     */
    class Error(val error: io.mitavik.utils.loading.Error) : TicketTakeoverDetailState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Error) return false
            if (error != other.error) return false
            return true
        }
        override fun hashCode(): Int {
            return error.hashCode()
        }
        override fun toString(): String {
            return "Error(" +
                    "error=$error)"
        }
    }
}
