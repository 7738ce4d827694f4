/*
 * Extends a media message with its author. The author's avatar URL and display name are copied at
 * construction, so both stay null when no author is given and later changes to the author do not
 * reach them.
 */
package co.lorbemex.android;

import java.util.Date;

public final class DatedItem extends MediaMessage {
    public final Participant2 owner;
    public String avatarUrl;
    public String displayName;

    public DatedItem(int id, String answer, Date date, MediaFile media, Participant2 owner, long fromId) {
        super(id, answer, date, media, fromId);
        this.owner = owner;
        this.avatarUrl = owner != null ? owner.getAvatarUrl() : null;
        this.displayName = owner != null ? owner.getDisplayName() : null;
    }

    @Override
    public final Participant2 getAuthor() {
        return this.owner;
    }
}
