// Stand-in for Play services Maps' BitmapDescriptor: a marker icon; nothing is drawn here.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
