/*
 * Host callback that receives an SDK event type together with a map of its data.
 */
package co.lorbemex.android;

import java.util.HashMap;

public interface UjetEventListener {
    void onEvent(UjetEventType eventType, HashMap<String, Object> eventData);
}
