/*
 * Converts single characters to and from JSON values, falling back to a default character when the
 * input does not fit.
 */
package co.lorbemex.android;

import org.json.JSONException;
import org.json.JSONStringer;

public final class CharacterAdapter implements ValueAdapter {
    /**
     * Default used for null or unsuitable input in both directions; it may itself be null.
     */
    public Character fallback;

    public CharacterAdapter(Character defaultValue) {
        fallback = defaultValue;
    }

    /**
     * A Character passes through unchanged, and a String of exactly one character yields that
     * character.
     */
    @Override
    public final Object deserialize(Object value) {
        Character result;
        if (value instanceof Character) {
            result = (Character) value;
        } else if (value instanceof String
                && ((String) value).length() == 1) {
            result = ((String) value).charAt(0);
        } else {
            // Null, empty strings, longer strings and other types all give the fallback.
            result = fallback;
        }
        return result;
    }

    /**
     * Writes a Character as a one-character JSON string.
     */
    @Override
    public final void serialize(Object value, JSONStringer stringer) {
        try {
            final Object output;
            // Null writes the fallback.
            if (value == null) {
                output = fallback;
            } else if (value instanceof Character) {
                output = value.toString();
            } else if (value.getClass() == char.class) {
                output = String.valueOf(value);
            } else {
                output = fallback;
            }
            stringer.value(output);
        } catch (JSONException e) {
            // A JSONException is printed and not rethrown, so the caller is not told that the
            // value was not written.
            e.printStackTrace();
        }
    }
}
