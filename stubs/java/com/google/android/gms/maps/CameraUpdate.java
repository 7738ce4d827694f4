// Stand-in for Play services' CameraUpdate (play-services-maps needs the Play services host): a change of the
// stand-in map's camera, worked out from the camera and the map view's size when the map applies it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition from(CameraPosition camera, Projection projection);
    }

    private final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }

    CameraPosition apply(GoogleMap map) {
        return change.from(map.getCameraPosition(), map.getProjection());
    }
}
