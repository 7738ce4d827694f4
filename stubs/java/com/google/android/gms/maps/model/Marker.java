// Stand-in for Play services' Marker (play-services-maps needs the Play services host): a marker of the stand-in
// GoogleMap, holding what its options and later calls set; removing it takes it off the map.
package com.google.android.gms.maps.model;

import android.graphics.Point;
import android.graphics.Rect;
import com.google.android.gms.maps.Projection;
import java.util.List;

/**
 * Stores a marker's settings as plain fields, places its icon rectangle on screen from projected
 * position, size and anchor, and on remove leaves the list given.
 */
public class Marker {
    private static final int DEFAULT_ICON_DP = 40;

    private final List<Marker> map;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private float zIndex;
    private boolean visible;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        zIndex = options.getZIndex();
        visible = options.isVisible();
    }

    /** Where the marker's icon stands on the view, anchored at its position. */
    public Rect bounds(Projection projection, float density) {
        Point point = projection.toScreenLocation(position);
        int width = icon != null && icon.bitmap != null ? icon.bitmap.getWidth() : (int) (DEFAULT_ICON_DP * density);
        int height = icon != null && icon.bitmap != null ? icon.bitmap.getHeight() : (int) (DEFAULT_ICON_DP * density);
        int left = point.x - Math.round(anchorU * width);
        int top = point.y - Math.round(anchorV * height);
        return new Rect(left, top, left + width, top + height);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Only sets a flag, unlike Play services, which opens the marker's info window on the map.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        map.remove(this);
    }
}
