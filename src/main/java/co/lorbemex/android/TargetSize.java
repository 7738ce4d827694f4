/*
 * Width and height in public mutable fields, both 0 until set.
 */
package co.lorbemex.android;

public final class TargetSize {
    public int width;
    public int height;
}
