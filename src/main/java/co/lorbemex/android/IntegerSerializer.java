/*
 * Converts values to and from JSON integers. When writing, it uses a fallback integer whenever the
 * value is null or neither a number nor a string.
 */
package co.lorbemex.android;

import org.json.JSONException;
import org.json.JSONStringer;

public final class IntegerSerializer implements ValueAdapter {
    public Integer value;

    /**
     * The fallback may be null, in which case JSONStringer writes JSON null.
     */
    public IntegerSerializer(Integer defaultValue) {
        this.value = defaultValue;
    }

    @Override
    public final void serialize(Object value, JSONStringer writer) {
        try {
            if (value != null) {
                if (value instanceof Number) {
                    // Non-integer numbers are truncated toward zero, so 3.9 is written as 3.
                    writer.value(((Number) value).intValue());
                    return;
                } else if (value instanceof String) {
                    // parseInt throws NumberFormatException on text such as "12a". The
                    // JSONException handler below does not catch it.
                    writer.value(Integer.parseInt((String) value));
                    return;
                }
            }
            writer.value(this.value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Object deserialize(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        // Other numbers are narrowed with intValue, so 2.7 becomes 2.
        if (value instanceof Number) {
            return Integer.valueOf(((Number) value).intValue());
        }
        if (value instanceof String) {
            try {
                return Integer.valueOf((String) value);
            } catch (NumberFormatException e) {
                // Unparsable text yields null, not the fallback value.
                return null;
            }
        }
        return null;
    }
}
