package co.lorbemex.android;

/**
 * Body of "menus/{menuId}/virtual_agent_settings": whether a virtual agent takes the channel.
 */
public final class CallAction {
    @JsonKey("enabled")
    private boolean active;

    @JsonKey("virtual_agent")
    private boolean virtualAgent;

    public boolean isActive() {
        return active;
    }

    public boolean isVirtualAgent() {
        return virtualAgent;
    }
}
