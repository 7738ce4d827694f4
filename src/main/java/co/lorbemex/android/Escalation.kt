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

        @JsonKey("id")
        private val id: Int? = null,

        @JsonKey("comm_id")
        private val communicationId: Int? = null,

        @JsonKey("comm_type")
        private val communicationType: String? = null,

        @JsonKey("status")
        private val status: String? = null,

        @JsonKey("deflection")
        private val deflection: String? = null,

        @JsonKey("from_virtual_agent_id")
        private val fromVirtualAgentId: Int? = null,

        @JsonKey("created_at")
        private val createdAt: String? = null,

        @JsonKey("updated_at")
        private val updatedAt: String? = null
)
