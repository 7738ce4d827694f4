// Stand-in for Play services' MapsInitializer (play-services-maps needs the Play services host): the stand-in
// map needs no renderer to be loaded, so initialising always succeeds.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
