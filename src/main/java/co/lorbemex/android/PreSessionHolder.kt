/*
 * Holds the smart-action data sent before a session, serialized under the JSON key "smart_action".
 * Its field is private and is set only through the companion's setPreSessionData extension.
 */
package co.lorbemex.android

class PreSessionHolder {

    @JsonKey("smart_action")
    @Suppress("UNUSED")
    private var preSessionData: SmartActionData? = null

    companion object {

        fun PreSessionHolder.setPreSessionData(preSessionData: SmartActionData?) {
            this.preSessionData = preSessionData
        }
    }

    /**
     * An inner class, so each instance is bound to an enclosing PreSessionHolder. Its private
     * fields map to snake_case JSON keys, and no shown code reads them.
     */
    inner class SmartActionData(
            @JsonKey("type")
            @Suppress("UNUSED")
            private var type: String,

            @JsonKey("notified_at")
            @Suppress("UNUSED")
            private var notifiedAt: String,

            @JsonKey("ended_at")
            @Suppress("UNUSED")
            private var endedAt: String?,

            @JsonKey("mandatory")
            @Suppress("UNUSED")
            private var mandatory: Boolean,

            @JsonKey("number_of_photos")
            @Suppress("UNUSED")
            private var photosCount: Int,

            @JsonKey("status")
            @Suppress("UNUSED")
            private var status: String) {

    }
}
