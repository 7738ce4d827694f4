/*
 * Helper that starts a StringBuilder with the given text; a null value is appended as the text
 * "null".
 */
package co.lorbemex.android;

public final class StringBuilders {

    public static StringBuilder of(String value) {
        return new StringBuilder().append(value);
    }
}
