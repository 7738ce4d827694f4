/*
 * A file chat message that also carries the participant who sent it.
 */
package co.lorbemex.android;

import java.util.Date;

public final class AuthoredFileChatMessage extends MediaMessage {

    public final Participant2 author;
    public String authorName;

    public AuthoredFileChatMessage(int localId, String text, Date date, MediaFile fileInfo, Participant2 messageAuthor, long messageId) {
        super(localId, text, date, fileInfo, messageId);
        author = messageAuthor;
        // The name is read once at construction, so a null author gives a null authorName.
        authorName = messageAuthor != null ? messageAuthor.getName() : null;
    }

    @Override
    public final Participant2 getAuthor() {
        return author;
    }
}
