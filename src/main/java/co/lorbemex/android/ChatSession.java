/*
 * Models a JSON body whose chat object holds a single status string, built from the status passed
 * to the constructor.
 */
package co.lorbemex.android;

public final class ChatSession {
    @JsonKey("chat")
    private final ChatStatus chat;

    public ChatSession(String status) {
        this.chat = new ChatStatus(status);
    }

    public static final class ChatStatus {
        @JsonKey("status")
        private final String status;

        public ChatStatus(String status) {
            this.status = status;
        }
    }
}
