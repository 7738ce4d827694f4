/*
 * Tracks call participants through three collections. identityFlags maps "user-<id>" keys to flag
 * values, participantStates holds status entries, and participantsByIdentity holds agents by
 * identity. As a ChatSource, its items are the agents of connected entries. The resolve methods
 * choose which agent to show, falling back to a virtual agent.
 */
package co.lorbemex.android

class ParticipantTracker : ChatSource {
    @JvmField
    val identityFlags = mutableMapOf<String, Int>()
    @JvmField
    val participantStates = mutableListOf<UjetAgent>()

    @JvmField
    val participantsByIdentity = hashMapOf<String, Participant2>()

    /**
     * Enabled only when no connected entry carries an agent and the first connected end user is on
     * hold.
     */
    override fun isEnabled(): Boolean =
        items.isEmpty() &&
                participantStates.firstOrNull {
                    it.status == "connected" && it.type == "end_user" }?.hold == true

    override fun getItems(): List<Participant2> =
        participantStates.mapNotNull { participantState ->
            if (participantState.status == "connected") {
                participantState.agent
            } else {
                null
            }
        }

    fun getIdentityFlag(id: Int): Int {
        // Id 7 reads the key "user-7", and a missing key counts as 0. markIdentity stores its
        // string as given, so it must follow this form to affect this lookup.
        return identityFlags["user-$id"] ?: 0
    }

    /**
     * Resolves the agent of the call's last participant, falling back to the call's virtual agent.
     */
    fun resolveCallCommunication(call: Call2): Participant2? {
        // Null when the list is null or empty, or when the last entry has no agent. In those cases
        // the virtual agent is used.
        val lastParticipant = call.participants
                ?.takeIf(List<*>::isNotEmpty)
                ?.run { this[this.size - 1].agent }

        return lastParticipant ?: call.virtualAgent
    }

    fun resolveCommunication(communication: Communication): Participant2? {
        var participant = communication.agent
        // The communication's own agent is kept only when its flag is exactly 1. Otherwise the
        // latest-joined tracked participant replaces it. If there is none, the original agent
        // stays, even when it is unflagged.
        if (participant == null || getIdentityFlag(participant.id) != 1) {
            val sortedCommunications = getSortedCommunications()
            if (sortedCommunications.isNotEmpty()) {
                participant = sortedCommunications[sortedCommunications.size - 1]
            }
        }

        return participant ?: communication.virtualAgent
    }

    /**
     * Participants whose identity flag is 0 or 1, ordered by join time.
     */
    fun getSortedCommunications(): List<Participant2> {
        // Any flag other than 0 or 1 excludes the participant, and participants with no flag read
        // as 0 and are kept.
        return participantsByIdentity.filterValues {
            val identityFlag = getIdentityFlag(it.id)
            identityFlag == 0 ||
                    identityFlag == 1
        }
                .values
                .toMutableList()
                .apply {
                    // Sorted in ascending join time, so the last element is the participant who
                    // joined most recently.
                    sortWith(Comparator { a, b -> compareByDate(a, b) })
                }
    }

    fun markIdentity(identity: String) {
        identityFlags[identity] = 1
    }

    companion object {
        @JvmStatic
        fun compareByDate(a: Participant2, b: Participant2): Int {
            return a.joinTime.compareTo(b.joinTime)
        }
    }
}
