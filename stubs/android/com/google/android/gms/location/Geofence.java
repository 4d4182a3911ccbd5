// Stand-in for Play services' com.google.android.gms.location.Geofence (only held as a list element type).
package com.google.android.gms.location;

public interface Geofence {
}
