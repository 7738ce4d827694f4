/*
 * Models creation failures as a closed set: a parking restriction, a code-and-message pair, or a
 * wrapped display error.
 */
package io.mitavik.ondemand.creation

import androidx.compose.runtime.Stable
import io.mitavik.api.utils.DisplayError
import io.mitavik.repo.ondemand.domain.models.ParkingNotAllowedError

/**
 * Tells Compose that values of this type are stable, so recomposition can be skipped when they are
 * unchanged.
 */
@Stable
sealed class CreationError{
    data class ParkingError(val parkingError: ParkingNotAllowedError): CreationError()
    data class GenericError(val code: String, val message: String ): CreationError()
    data class TicketTakeoverError(val displayError: DisplayError): CreationError()
}
