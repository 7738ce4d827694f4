/*
 * Supplies a single Uri on request through getUri.
 */
package co.lorbemex.android;

import android.net.Uri;

public interface UriProvider {
    Uri getUri();
}
