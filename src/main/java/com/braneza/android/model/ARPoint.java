/*
 * Holds a named geographic point as an Android Location built from latitude, longitude and
 * altitude, with public screen coordinates x and y that both start at 0.
 */
package com.braneza.android.model;

import android.location.Location;

public class ARPoint {
    String name;
    Location location;

    public float x;
    public float y = 0;

    public ARPoint(String name, double latitude, double longitude, double altitude) {
        this.name = name;

        // The provider string only labels the Location; the coordinates are always set from the
        // constructor arguments.
        this.location = new Location("ARPoint");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
    }

    public Location getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }
}
