/*
 * An SdkException made with a null first argument and code 3.
 */
package co.lorbemex.android;

public final class DefaultHandler extends SdkException {
    public DefaultHandler() {
        super(null, 3);
    }
}
