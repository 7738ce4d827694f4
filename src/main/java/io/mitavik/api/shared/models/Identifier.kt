package io.mitavik.api.shared.models

import java.io.Serializable

/**
 * The identity a session or reservation is held under, such as a plate or a permit number.
 */
data class Identifier(
    var identityType: String? = null,
    var number: String? = null,
) : Serializable
