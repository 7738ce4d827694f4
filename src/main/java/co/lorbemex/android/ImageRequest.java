package co.lorbemex.android;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;

/**
 * Builder-style request: resize, centerCrop, placeholder and error return the same request for
 * chaining. listener and into return nothing, so they end a chain. centerCrop relies on the bounds
 * given to resize.
 */
public interface ImageRequest {
    /**
     * Resize the image to the specified dimension size.
     *
     * @param targetWidth  width dimension to resize to.
     * @param targetHeight height dimension to resize to.
     * @return self
     */
    ImageRequest resize(int targetWidth, int targetHeight);

    /**
     * Crops an image inside of the bounds specified by {@link #resize(int, int)} rather than
     * distorting the aspect ratio.
     *
     * @return self
     */
    ImageRequest centerCrop();

    /**
     * A resource to use as a placeholder while the image is loaded.
     *
     * @param resId resource ID
     * @return self
     */
    ImageRequest placeholder(int resId);

    /**
     * Specify a resource to use if an error occurs while loading the image.
     *
     * @param resId drawable resource to use as a placeholder on error.
     * @return self
     */
    ImageRequest error(@DrawableRes int resId);

    /**
     * Set a callback that is called when the image is successfully loaded.
     *
     * @param listener The callback that is called when the image is successfully loaded.
     */
    void listener(BitmapCallback listener);

    /**
     * Loads the image into the {@link android.widget.ImageView}.
     *
     * @param imageView The ImageView to load the image into.
     */
    void into(ImageView imageView);
}
