/*
 * A closed set of session actions: four carry an ActionInfo session, one removes a session by
 * integer id, and ResetAction carries no data, so a when over them can be exhaustive.
 */
package com.mitavik.android.features.sessions.active

import io.mitavik.api.shared.models.ActionInfo

sealed class SessionAction {

    data class PreloadExtendFragmentData(val parkingSession: ActionInfo) : SessionAction()

    data class PreloadBookReservationZone(val parkingSession: ActionInfo) : SessionAction()

    data class CancelActiveSessions(val parkingSession: ActionInfo) : SessionAction()

    data class StopActiveSessions(val parkingSession: ActionInfo) : SessionAction()

    object ResetAction : SessionAction()

    data class RemoveParkingSession(val id: Int) : SessionAction()
}
