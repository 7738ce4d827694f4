/*
 * Supplies ChatState with its participant list and an enabled flag.
 */
package co.lorbemex.android;

import java.util.List;

public interface ChatSource {
    List<Participant2> getItems();

    boolean isEnabled();
}
