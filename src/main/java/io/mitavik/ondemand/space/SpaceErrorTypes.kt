package io.mitavik.ondemand.space

/**
 * Local checks of an entered space number; the screen maps each to its message by name.
 */
enum class SpaceErrorTypes {
    EmptyString,
    InvalidSpaceNumber,
}
