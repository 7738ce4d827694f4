package io.mitavik.api.shared.models

import java.io.Serializable

/**
 * One step telling the user what to show the operator, with an optional picture.
 */
data class ZoneRedemptionInstructions(
    val instruction: String? = null,
    val imageUrl: String? = null,
) : Serializable
