/*
 * Smart action as mapped to JSON: its id, its type and whether an agent requested it.
 */
package co.lorbemex.android;

public final class SmartAction2 {

    @JsonKey("smart_action_id")
    private int smartActionId;

    @JsonKey("type")
    private SmartActionType type;

    @JsonKey("agent")
    private boolean isAgentRequest;

    /**
     * Leaves the defaults: id 0, type null and isAgentRequest false.
     */
    public SmartAction2() {
    }

    public SmartAction2(int smartActionId, SmartActionType type, boolean isAgentRequest) {
        this.smartActionId = smartActionId;
        this.type = type;
        this.isAgentRequest = isAgentRequest;
    }

    public final int getSmartActionId() {
        return smartActionId;
    }

    public final SmartActionType getType() {
        return type;
    }

    public final boolean isAgentRequest() {
        return isAgentRequest;
    }
}
