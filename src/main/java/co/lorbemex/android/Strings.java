/*
 * Concatenates two strings, and Java turns a null part into the text "null".
 */
package co.lorbemex.android;

public final class Strings {
    public static String concat(String leftPart, String rightPart) {
        return leftPart + rightPart;
    }
}
