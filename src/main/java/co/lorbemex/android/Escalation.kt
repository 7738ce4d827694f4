package co.lorbemex.android

/**
 * The data for the human escalation from a virtual agent conversation to a normal chat.
 */
data class Escalation
/**
 * Every field is nullable and defaults to null, so keys missing from the JSON stay null. The
 * timestamps are kept as raw strings.
 */
internal constructor(

        @JsonField("id")
        private val id: Int? = null,

        @JsonField("comm_id")
        private val communicationId: Int? = null,

        @JsonField("comm_type")
        private val communicationType: String? = null,

        @JsonField("status")
        private val status: String? = null,

        @JsonField("deflection")
        private val deflection: String? = null,

        @JsonField("from_virtual_agent_id")
        private val fromVirtualAgentId: Int? = null,

        @JsonField("created_at")
        private val createdAt: String? = null,

        @JsonField("updated_at")
        private val updatedAt: String? = null
)
