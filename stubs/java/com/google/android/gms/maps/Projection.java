// Stand-in for Play services' Projection (play-services-maps needs the Play services host): a plain Web Mercator
// projection of the stand-in map's camera onto its view (256 dp tiles, as the renderer uses).
package com.google.android.gms.maps;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private static final double TILE_DP = 256;
    private static final double MAX_LATITUDE = 85.05112878;

    private final int width;
    private final int height;
    private final double density;
    private final CameraPosition camera;

    Projection(View view, CameraPosition camera) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // before the view is laid out, the map fills the screen
        this.width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        this.height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        this.density = metrics.density;
        this.camera = camera;
    }

    private double worldSize(double zoom) {
        return TILE_DP * density * Math.pow(2, zoom);
    }

    /** Mercator x and y of a point as fractions (0..1) of the world's width. */
    private static double x(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    private static double y(LatLng point) {
        double latitude = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, point.latitude)));
        return (1 - Math.log(Math.tan(latitude) + 1 / Math.cos(latitude)) / Math.PI) / 2;
    }

    /**
     * Tilt and bearing of the camera are ignored here, so points are placed as on a flat, north-up
     * map, whereas the Maps SDK's projection takes both into account.
     */
    public Point toScreenLocation(LatLng point) {
        double world = worldSize(camera.zoom);
        double dx = x(point) - x(camera.target);
        if (dx > 0.5) dx -= 1;
        if (dx < -0.5) dx += 1;
        return new Point((int) Math.round(width / 2.0 + dx * world),
                (int) Math.round(height / 2.0 + (y(point) - y(camera.target)) * world));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize(camera.zoom);
        double fx = x(camera.target) + (point.x - width / 2.0) / world;
        double fy = y(camera.target) + (point.y - height / 2.0) / world;
        double longitude = (fx - Math.floor(fx)) * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * fy))));
        return new LatLng(latitude, longitude);
    }

    /**
     * With no tilt the near and far edges come out the same width, so the region is always a
     * rectangle; a tilted camera in the Maps SDK gives a wider far edge.
     */
    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    /**
     * Before the view is laid out this fits the bounds to the whole screen, whereas the Maps SDK
     * refuses a bounds update with padding until the map has been laid out.
     */
    float zoomToFit(LatLngBounds bounds, int padding) {
        double dx = x(bounds.northeast) - x(bounds.southwest);
        if (dx < 0) dx += 1;
        double dy = y(bounds.southwest) - y(bounds.northeast);
        double fit = Math.min(Math.max(1, width - 2 * padding) / Math.max(dx, 1e-9),
                Math.max(1, height - 2 * padding) / Math.max(dy, 1e-9));
        return (float) (Math.log(fit / (TILE_DP * density)) / Math.log(2));
    }
}
