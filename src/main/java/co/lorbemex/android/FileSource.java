package co.lorbemex.android;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * A local file for an image: an existing path, a cached bitmap, a downloaded or a copied one.
 */
public interface FileSource {
    @Nullable
    File getFile();
}
