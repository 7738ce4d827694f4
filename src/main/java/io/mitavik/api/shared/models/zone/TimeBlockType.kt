package io.mitavik.api.shared.models.zone

/**
 * Kinds of time block, matched by name against TimeBlock.timeBlockType without regard to case.
 */
enum class TimeBlockType {
    CONSECUTIVE,
}
