/*
 * Holds the prompt read from the "call.waiting" JSON key.
 */
package co.lorbemex.android;

public final class CallWaitingContainer {

    @JsonKey("call.waiting")
    private PromptStrings.Prompt waiting;

    public final PromptStrings.Prompt getWaiting() {
        return waiting;
    }
}
