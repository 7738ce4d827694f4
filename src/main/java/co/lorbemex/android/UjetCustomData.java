package co.lorbemex.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom data that the host attaches to a session: each key maps to its fields (for example
 * "external_chat_transfer" → "greeting_override").
 */
public final class UjetCustomData {
    private final Map<String, Map<String, Object>> data = new HashMap<>();

    public Map<String, Map<String, Object>> getData() {
        return data;
    }
}
