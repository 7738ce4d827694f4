/*
 * Models the active-sessions screen as either idle or holding the list of current sessions.
 */
package com.mitavik.android.features.sessions.active

import io.mitavik.api.shared.models.ActionInfo

sealed class ActiveSessionsSnapshot {
    object Idle : ActiveSessionsSnapshot()
    data class CurrentSessionState(val currentSessions: List<ActionInfo>) : ActiveSessionsSnapshot()
}
