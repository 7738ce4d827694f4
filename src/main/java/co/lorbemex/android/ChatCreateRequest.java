package co.lorbemex.android;

public final class ChatCreateRequest {

    @JsonField("chat")
    private Chat chat;

    /**
     * Read only by the serializer, hence the unused suppression.
     */
    @SuppressWarnings("unused")
    @JsonField("cobrowsable")
    private boolean cobrowsable;

    @SuppressWarnings("unused")
    @JsonField("verifiable")
    private boolean verifiable;

    @Override
    public String toString() {
        // cobrowsable is left out of this string.
        return "ChatCreateRequest{" +
                "chat=" + chat +
                ", verifiable=" + verifiable +
                '}';
    }

    public static final class Chat {
        @JsonField("menu_id")
        private int menuId;

        @JsonField("greeting")
        private String greeting;

        @JsonField("lang")
        private String language;

        @JsonField("ticket_id")
        private String ticketId;

        @Override
        public String toString() {
            // greeting is left out of this string.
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
     * Static setters take the request as the first argument, which must be non-null.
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
