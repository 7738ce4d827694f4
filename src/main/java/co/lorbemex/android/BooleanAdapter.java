/*
 * Reads and writes boolean JSON values, falling back to the default given at construction when a
 * value is missing or of another type.
 */
package co.lorbemex.android;

import org.json.JSONException;
import org.json.JSONStringer;

public final class BooleanAdapter implements ValueAdapter {
    public Boolean defaultValue;

    public BooleanAdapter(Boolean bool) {
        this.defaultValue = bool;
    }

    @Override
    public final Object deserialize(Object obj) {
        // Strings are parsed with Boolean.valueOf, so "TRUE" in any case gives true and every
        // other string, "yes" included, gives false. Null and values of other types give the
        // default.
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        if (obj instanceof String) {
            try {
                return Boolean.valueOf((String) obj);
            } catch (NumberFormatException unused) {
            }
        }
        return this.defaultValue;
    }

    @Override
    public final void serialize(Object obj, JSONStringer jSONStringer) {
        // Null and values that are neither Boolean nor String are written as the default, and a
        // null default writes JSON null. Strings are parsed as in deserialize.
        if (obj != null) {
            if (obj instanceof String) {
                obj = Boolean.valueOf((String) obj);
            } else if (!(obj instanceof Boolean)) {
                if (obj.getClass() == Boolean.TYPE) {
                    try {
                        jSONStringer.value(((Boolean) obj).booleanValue());
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                obj = this.defaultValue;
            }
        } else {
            obj = this.defaultValue;
        }
        try {
            jSONStringer.value(obj);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }
}
