/*
 * Builds a predefined duration option from a named time block. The name serves as key and label,
 * and minutes come from the block's quantity and unit.
 */
package io.mitavik.api.utils

import io.mitavik.api.shared.models.zone.TimeBlock
import io.mitavik.api.shared.models.zone.TimeBlock.TimeBlockUnit
import io.mitavik.utils.utils.Text

class PreDefinedDurationOptionsSelection(timeBlocks: TimeBlock, blockName: String) :
    DurationOptionsSelection(
        duractionKey = blockName,
        durationType = DurationType.PRE_DEFINED,
        durationDisplayText = Text.StringText(blockName),
        minutes = computePreDefinedMinutes(timeBlocks)
    ) {

    /**
     * Placed in a companion so the superclass constructor arguments can call it before the
     * instance exists.
     */
    companion object {
        /** Length of the block in minutes; a missing or unknown unit gives 0. */
        fun computePreDefinedMinutes(block: TimeBlock): Int = when (block.timeBlockUnit) {
            TimeBlockUnit.MINUTES -> block.quantity
            TimeBlockUnit.HOURS -> block.quantity * 60
            // Example: 2 DAYS gives 2 * 60 * 24 = 2880 minutes.
            TimeBlockUnit.DAYS -> block.quantity * 60 * 24
            else -> 0
        }
    }
}
