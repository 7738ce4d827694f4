// Stand-in for Play services' Polyline (play-services-maps needs the Play services host): a line of the stand-in
// GoogleMap, holding the colour and width set; removing it takes it off the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Polyline> map;
    private int color;
    private float width;

    public Polyline(PolylineOptions options, List<Polyline> map) {
        this.map = map;
        color = options.getColor();
        width = options.getWidth();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void remove() {
        map.remove(this);
    }
}
