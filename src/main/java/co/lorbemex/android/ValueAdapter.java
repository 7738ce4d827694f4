package co.lorbemex.android;

import org.json.JSONStringer;

/**
 * Writes one value to JSON and reads it back from a parsed JSON value (JSONObject, JSONArray,
 * string, number, boolean or JSONObject.NULL).
 */
public interface ValueAdapter<T> {
    void serialize(Object value, JSONStringer stringer);

    T deserialize(Object json);
}
