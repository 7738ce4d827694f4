/*
 * Request body for creating a chat, written with JsonKey names: a nested Chat with menu id,
 * greeting, language and ticket id, plus cobrowsable and verifiable flags. The outer fields are
 * private and can only be set through the static setters, which take the target request as their
 * first argument.
 */
package co.lorbemex.android;

public final class ChatCreateRequest {

    @JsonKey("chat")
    private Chat chat;

    @SuppressWarnings("unused")
    @JsonKey("cobrowsable")
    private boolean cobrowsable;

    @SuppressWarnings("unused")
    @JsonKey("verifiable")
    private boolean verifiable;

    /**
     * Prints chat and verifiable only; cobrowsable is not included.
     */
    @Override
    public String toString() {
        return "ChatCreateRequest{" +
                "chat=" + chat +
                ", verifiable=" + verifiable +
                '}';
    }

    /**
     * Written under the "chat" key. menuId is 0 and the strings are null until their setters run.
     */
    public static final class Chat {
        @JsonKey("menu_id")
        private int menuId;

        @JsonKey("greeting")
        private String greeting;

        @JsonKey("lang")
        private String language;

        @JsonKey("ticket_id")
        private String ticketId;

        /**
         * greeting is left out of this text.
         */
        @Override
        public String toString() {
            return "Chat{" +
                    "menuId=" + menuId +
                    ", language='" + language + '\'' +
                    ", ticketId='" + ticketId + '\'' +
                    '}';
        }

        public void setMenuId(int menuId) {
            this.menuId = menuId;
        }

        public void setGreeting(String greeting) {
            this.greeting = greeting;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setTicketId(String ticketId) {
            this.ticketId = ticketId;
        }
    }

    /**
     * Writes the private field of the given request directly, so a null request throws
     * NullPointerException; the same holds for the two flag setters below.
     */
    public static void setChat(ChatCreateRequest request, Chat chat) {
        request.chat = chat;
    }

    @SuppressWarnings("SameParameterValue")
    public static void setCobrowsable(ChatCreateRequest request, boolean cobrowsable) {
        request.cobrowsable = cobrowsable;
    }

    public static void setVerifiable(ChatCreateRequest request, boolean verifiable) {
        request.verifiable = verifiable;
    }
}
