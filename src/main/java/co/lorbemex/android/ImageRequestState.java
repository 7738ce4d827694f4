/*
 * Mutable holder for an image request's decoder, callback, path and position, plus lists of
 * sources and filters.
 */
package co.lorbemex.android;

import java.util.ArrayList;

public final class ImageRequestState {
    public ImageRequestDecoder selectedItem;
    public BitmapCallback listener;
    public String path;
    public int position;
    public final ArrayList<FileSource> items = new ArrayList<>();
    public final ArrayList<BitmapFilter> filters = new ArrayList<>();
}
