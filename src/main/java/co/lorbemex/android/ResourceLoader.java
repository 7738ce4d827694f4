package co.lorbemex.android;

import android.net.Uri;

/**
 * Both methods return an ImageRequest for the given image source.
 */
public interface ResourceLoader {
    /**
     * Loads from a Uri path.
     */
    ImageRequest loadFromUri(Uri uri);

    /**
     * Loads from a string path.
     */
    ImageRequest loadFromPath(String path);

}
