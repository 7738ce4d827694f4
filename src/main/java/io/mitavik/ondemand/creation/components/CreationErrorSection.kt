package io.mitavik.ondemand.creation.components

import androidx.compose.runtime.Composable
import io.mitavik.api.utils.DisplayableError
import io.mitavik.ondemand.creation.CreationError
import io.mitavik.utils.loading.Error
import models.ondemand.NewParkInfo

/**
 * The creation screen's error banner: the server's message for a generic or ticket error, and for
 * a parking error the zone's own reason when it gives one.
 */
@Composable
internal fun creationErrorSection(error: CreationError?, parkingInfo: NewParkInfo?) {
    val shown = when (error) {
        is CreationError.GenericError -> Error(error.code, error.message)
        is CreationError.ParkingError -> Error(
            error.parkingError.name,
            (parkingInfo?.parkingNotAllowedError ?: error.parkingError).serverMessageIdentifier,
        )
        is CreationError.TicketTakeoverError -> (error.displayError as? DisplayableError)?.let { Error(it.errorCode, it.message) }
        null -> null
    }
    CreationErrorComponent(shown, null)
}
