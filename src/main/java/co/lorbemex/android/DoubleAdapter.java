package co.lorbemex.android;

import org.json.JSONException;
import org.json.JSONStringer;

public final class DoubleAdapter implements ValueAdapter {

    /**
     * Written whenever serialize gets null, a non-number, or NaN or an infinity, which JSON
     * cannot hold.
     */
    public Double value;

    public DoubleAdapter(Double value) {
        this.value = value;
    }

    @Override
    public final void serialize(Object value, JSONStringer stringer) {
        try {
            if (value != null && value instanceof Number) {
                double d = ((Number) value).doubleValue();
                if (Double.isNaN(d) || Double.isInfinite(d)) {
                    stringer.value(this.value);
                } else {
                    stringer.value(d);
                }
            } else {
                stringer.value(this.value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts a Double, any Number widened to double, or a numeric string such as "3.5". Anything
     * else, including an unparsable string, gives null.
     */
    @Override
    public final Object deserialize(Object json) {
        if (json instanceof Double) {
            return (Double) json;
        } else if (json instanceof Number) {
            return ((Number) json).doubleValue();
        } else if (json instanceof String) {
            try {
                return Double.valueOf((String) json);
            } catch (NumberFormatException e) {
                // Ignored
            }
        }
        return null;
    }
}
