/*
 * Body serialized as text and smart_action_id; the fields are private, so only serialization reads
 * them.
 */
package co.lorbemex.android

class TextSmartActionRequest (text: String, smartActionId: Int?) {
    @JsonKey("text")
    private var text: String = text
    @JsonKey("smart_action_id")
    private var smartActionId: Int? = smartActionId
}
