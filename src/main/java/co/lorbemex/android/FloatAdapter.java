/*
 * Converts floats between Java values and JSON for the ValueAdapter mapping, writing a configured
 * default wherever a value cannot be represented.
 */
package co.lorbemex.android;

import org.json.JSONException;
import org.json.JSONStringer;

public final class FloatAdapter implements ValueAdapter {

    /**
     * Written whenever serialize gets null, a non-number, or NaN or an infinity, which JSON
     * cannot hold.
     */
    public Float value;

    public FloatAdapter(Float value) {
        this.value = value;
    }

    @Override
    public final void serialize(Object value, JSONStringer stringer) {
        try {
            if (value != null && value instanceof Number) {
                // Any Number is narrowed to float, so a double such as 1e40 becomes infinity and
                // is replaced by the default.
                float f = ((Number) value).floatValue();
                if (Float.isNaN(f) || Float.isInfinite(f)) {
                    stringer.value(this.value);
                } else {
                    stringer.value(f);
                }
            } else {
                stringer.value(this.value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Object deserialize(Object json) {
        if (json instanceof Float) {
            return (Float) json;
        } else if (json instanceof Number) {
            // Other numbers are narrowed and strings are parsed. Anything unparsable, or of any
            // other type, yields null rather than the default.
            return ((Number) json).floatValue();
        } else if (json instanceof String) {
            try {
                return Float.valueOf((String) json);
            } catch (NumberFormatException e) {
                // Ignored
            }
        }
        return null;
    }
}
