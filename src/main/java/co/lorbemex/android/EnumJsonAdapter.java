/*
 * Converts between enum constants and their names for JSON. deserialize accepts a constant or a
 * name and looks the name up on typeInfo.rawType. serialize writes a constant's name, writes a
 * string only when it matches a constant name, and passes null for anything else.
 */
package co.lorbemex.android;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Implementation of {@link ValueAdapter} for working with string/enum content.
 */
public final class EnumJsonAdapter<T extends Enum> implements ValueAdapter {

    /**
     * Enum type for this serializer
     */
    public TypeToken<T> typeInfo;

    public EnumJsonAdapter(TypeToken<T> type) {
        this.typeInfo = type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object deserialize(Object in) {
        if (in instanceof Enum) {
            return (Enum) in;
        }
        if (in instanceof String) {
            // Enum.valueOf throws IllegalArgumentException when the string names no constant of
            // rawType, and this method does not catch it.
            return Enum.valueOf(typeInfo.rawType, (String) in);
        }
        return null;
    }

    @Override
    public void serialize(Object in, JSONStringer json) {
        try {
            if (!typeInfo.rawType.isInstance(in)) {
                // A string matching the name of a constant is written as is
                if (in instanceof String) {
                    Enum[] es = typeInfo.rawType.getEnumConstants();
                    boolean writed = false;
                    if (es != null) {
                        for (Enum e : es) {
                            if (e.name().equals(in)) {
                                json.value(in);
                                writed = true;
                                break;
                            }
                        }
                    }
                    if (writed) {
                        return;
                    }
                }
                in = null;
            } else {
                in = ((T) in).name();
            }
            json.value(in);
        } catch (JSONException | IllegalArgumentException e) {
            // Errors caught here are printed and swallowed, so the caller gets no signal and the
            // value may be missing from the output.
            e.printStackTrace();
        }
    }
}
