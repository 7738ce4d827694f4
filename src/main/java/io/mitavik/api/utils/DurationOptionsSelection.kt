/*
 * Sealed, serializable base for duration choices, with a key, display text, type and minute count
 * that subclasses may override.
 */
package io.mitavik.api.utils

import io.mitavik.utils.utils.Text
import java.io.Serializable

sealed class DurationOptionsSelection(
    val duractionKey: String,
    val durationDisplayText: Text,
    val durationType: DurationType,
    open val minutes: Int
) : Serializable {}
