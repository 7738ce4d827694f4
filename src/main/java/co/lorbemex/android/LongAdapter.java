/*
 * Converts values to and from JSON longs, substituting defaultValue when the input is null or of
 * an unexpected type.
 */
package co.lorbemex.android;

import org.json.JSONException;
import org.json.JSONStringer;

public final class LongAdapter implements ValueAdapter {
    public Long defaultValue;

    public LongAdapter(Long defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public final void serialize(Object object, JSONStringer writer) {
        try {
            if (object != null) {
                if (object instanceof Number) {
                    // Any Number is narrowed with longValue, so 3.9 is written as 3.
                    writer.value(((Number) object).longValue());
                    return;
                }
                if (object instanceof String) {
                    // A String is parsed as a decimal long; a NumberFormatException here is not
                    // caught, unlike in deserialize.
                    writer.value(Long.parseLong((String) object));
                    return;
                }
            }
            // Null input and unhandled types write defaultValue, which JSONStringer writes as JSON
            // null when the default is itself null.
            writer.value(defaultValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Object deserialize(Object object) {
        Long result = defaultValue;
        // Examples: 7L comes back as is, 2.7 becomes 2, "42" becomes 42, while "abc", null or any
        // other type yields defaultValue.
        if (object instanceof Long) {
            result = (Long) object;
        } else if (object instanceof Number) {
            result = ((Number) object).longValue();
        } else if (object instanceof String) {
            try {
                result =  Long.valueOf((String) object);
            } catch (NumberFormatException ignored) {
                // Not a number: fall back to the default value.
            }
        }
        return result;
    }
}
