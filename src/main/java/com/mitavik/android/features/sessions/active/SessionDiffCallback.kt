package com.mitavik.android.features.sessions.active

import androidx.recyclerview.widget.DiffUtil
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.utils.utils.Equality

/**
 * DiffUtil callback for session lists. Items are the same session when their masterId values are
 * equal.
 */
class SessionDiffCallback(
    private val oldList: List<ActionInfo>,
    private val newList: List<ActionInfo>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].masterId ==
            newList[newItemPosition].masterId
    }

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    // Sessions count as unchanged when both are missing, both lack a zone,
    // or zone, zone code, start, stop and now date all match.
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        var sessionsAreIdentical = false
        // When either list is empty, contents are reported as changed.
        if (oldList.isNotEmpty() && newList.isNotEmpty()) {
            val oldSession = oldList[oldItemPosition]
            val newSession = newList[newItemPosition]

            if (oldSession == null && newSession == null) {
                return true
            }
            if (oldSession == null && newSession != null ||
                oldSession != null && newSession == null
            ) {
                return false
            }

            if (oldSession.zone == null && newSession.zone == null) {
                return true
            }
            if (oldSession.zone == null && newSession.zone != null ||
                oldSession.zone != null && newSession.zone == null
            ) {
                return false
            }

            // All must match: a session whose stop date moved is rebound, and a reload's copy (its
            // own nowUtc) is rebound, so the card hands on the copy that the list holds.
            sessionsAreIdentical =
                Equality.equal(oldSession.zone!!.zoneId, newSession.zone!!.zoneId) &&
                    Equality.equal(oldSession.internalZoneCode, newSession.internalZoneCode) &&
                    Equality.equal(oldSession.startDateUtc, newSession.startDateUtc) &&
                    Equality.equal(oldSession.stopDateUtc, newSession.stopDateUtc) &&
                    Equality.equal(oldSession.nowUtc, newSession.nowUtc)
        }

        return sessionsAreIdentical
    }
}
