// Stand-in for Play services' BitmapDescriptor (play-services-maps needs the Play services host): a marker
// image for the stand-in map: the bitmap it was made from, which sets a marker's size (none for a drawable resource).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
