/*
 * Maps JSON values to strings and back, treating null as absent.
 */
package co.lorbemex.android;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Implementation of {@link ValueAdapter} for working with string content.
 */
public final class StringJsonAdapter implements ValueAdapter {

    @Override
    public Object deserialize(Object in) {
        if (JSONObject.NULL.equals(in)) {
            return null;
        }
        String string = String.valueOf(in);
        // Any value whose text is null, including the string "null" itself, comes back as null.
        if ("null".equals(string)) {
            return null;
        }
        return string;
    }

    @Override
    public void serialize(Object in, JSONStringer json) {
        try {
            if (in == null) {
                in = JSONObject.NULL;
            } else if (!(in instanceof String)) {
                // Non-string values are skipped and nothing is written for them, unlike null,
                // which is written as JSON null.
                return;
            }
            json.value(in);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
