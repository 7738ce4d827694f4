/*
 * A media message whose author is a participant; the constructor passes 0 as the first argument to
 * MediaMessage and copies two strings from the sender.
 */
package co.lorbemex.android;

import java.util.Date;

public final class SessionEvent extends MediaMessage {

    public final Participant2 sender;
    public String senderName;
    public String senderNumber;

    public SessionEvent(final String id,
                        final Date timeStamp,
                        final MediaFile attachment,
                        final Participant2 sender,
                        long localId
    ) {
        super(0, id, timeStamp, attachment, localId);
        this.sender = sender;
        // Both copied strings are null when there is no sender.
        this.senderName = sender != null ? sender.getAvatarUrl() : null;
        this.senderNumber = sender != null ? sender.getDisplayName() : null;
    }

    @Override
    public final Participant2 getAuthor() {
        return sender;
    }

}
