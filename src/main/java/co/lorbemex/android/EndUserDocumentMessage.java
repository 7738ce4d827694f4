/*
 * Media message subtype that passes all constructor arguments to MediaMessage unchanged.
 */
package co.lorbemex.android;

import java.util.Date;

public final class EndUserDocumentMessage extends MediaMessage {
    public EndUserDocumentMessage(int i, String str, Date date, MediaFile attachment2, long j) {
        super(i, str, date, attachment2, j);
    }
}
