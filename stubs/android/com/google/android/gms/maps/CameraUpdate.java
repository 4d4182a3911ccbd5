// Stand-in for Play services maps' com.google.android.gms.maps.CameraUpdate: a new camera target, and a new zoom
// unless NaN.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
