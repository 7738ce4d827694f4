// Stand-in for Play services' CameraUpdateFactory (play-services-maps needs the Play services host): camera
// updates for the stand-in GoogleMap, computed on its plain Web Mercator projection.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((camera, projection) -> position);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((camera, projection) -> new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((camera, projection) -> new CameraPosition(target, zoom, camera.tilt, camera.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((camera, projection) -> new CameraPosition(camera.target, zoom, camera.tilt, camera.bearing));
    }

    /** The bounds' centre at the highest zoom that shows them whole inside the view less the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((camera, projection) ->
                new CameraPosition(bounds.getCenter(), projection.zoomToFit(bounds, padding), 0f, 0f));
    }
}
