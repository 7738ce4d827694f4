package io.mitavik.ondemand.guestpasscode

/**
 * Guest-pass failures that have no server message; shown by name.
 */
enum class GuestPassErrorTypes {
    EmptyField,
    UnknownError,
    GuestPassRequired,
}
