package co.lorbemex.android;

/**
 * Contains default preferred width and height values for multimedia.
 */
public final class DefaultMediaSize {

    /**
     * The defaults are 640 by 480, a 4:3 ratio.
     */
    public static final Integer defaultWidth = 640;
    public static final Integer defaultHeight = 480;
}
