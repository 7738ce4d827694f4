package permit

import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.ZoneServices

/**
 * A session with an identifier number shows it as a QR code; otherwise a zone that must print its
 * permit shows the banner, and any other shows nothing.
 */
object SessionPermitResolver {
    fun resolve(actionInfo: ActionInfo?, services: List<ZoneServices>?): PermitState {
        val number = actionInfo?.identifier?.number
        return when {
            !number.isNullOrBlank() -> PermitState.PermitDetailsState(number, emptyList())
            services.orEmpty().any { it.code == ZoneServices.ZoneServicesCode.MUST_PRINT_PERMIT } ->
                PermitState.PermitAvailableState
            else -> PermitState.PermitUnavailableState
        }
    }
}
