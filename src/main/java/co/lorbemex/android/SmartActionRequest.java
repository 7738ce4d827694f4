/*
 * Request body whose fields map to the JSON keys smart_action_id and verified, with verified
 * starting as true.
 */
package co.lorbemex.android;

public final class SmartActionRequest {
    @JsonKey("smart_action_id")
    private Integer smartActionId;
    @JsonKey("verified")
    private boolean verified = true;

    public SmartActionRequest(Integer num) {
        this.smartActionId = num;
    }
}
