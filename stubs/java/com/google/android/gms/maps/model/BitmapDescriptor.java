// Stand-in for Google Maps' BitmapDescriptor: play-services-maps can't be had here (the served 17.x needs androidx fragments and Play services).
// Holds the drawable resource or the bitmap it was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
