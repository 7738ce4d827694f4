/*
 * Passes values to and from JSON unchanged: deserialize returns its input, and serialize writes it
 * as a single JSON value. JSON exceptions are printed, not thrown.
 */
package co.lorbemex.android;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Adapter that passes values through unchanged.
 */
public final class PassThroughAdapter implements ValueAdapter<Object> {

    @Override
    public Object deserialize(Object data) {
        return data;
    }

    @Override
    public void serialize(Object data, JSONStringer stringer) {
        try {
            if (data == null) {
                stringer.value(null);
            } else {
                stringer.value(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
