// Stand-in for Play services maps' com.google.android.gms.maps.model.Marker (only held as a field type).
package com.google.android.gms.maps.model;

public final class Marker {
    private Marker() {
    }
}
