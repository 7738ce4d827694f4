/*
 * Describes one predefined time block; DurationOptions.isSingleBlockId matches against its
 * quantity.
 */
package app.pricing.models

import io.mitavik.api.shared.models.zone.TimeBlock

data class PredefinedBlock(
    val name: String?,
    val quantity: Int,
    val timeBlockId: Int,
    val timeBlockType: String?,
    val timeBlockUnit: TimeBlock.TimeBlockUnit?,
)
