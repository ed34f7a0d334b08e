/*
 * Gson model of picked places that travel between screens as JSON. A PlacesResult carries a
 * place's ids, name, address and icon, and its coordinates come either from Geometry's nested
 * LatLng or, for a typed place, from manLat and manLng. Only id, name, vicinity, manLat and manLng
 * have setters; placeId, icon and geometry are filled only by Gson.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Places as the place picker hands them on, as Gson JSON in an intent extra.
 */
public class PlacesVC implements Serializable {

    /**
     * One picked place. A place typed into the search box has no geometry; its coordinates are in
     * manLat and manLng instead.
     */
    public static class PlacesResult implements Serializable {

        @SerializedName("id")
        private String id;
        @SerializedName("place_id")
        private String placeId;
        @SerializedName("name")
        private String name;
        @SerializedName("vicinity")
        private String vicinity;
        @SerializedName("icon")
        private String icon;
        @SerializedName("geometry")
        private Geometry geometry;
        /**
         * A primitive, so it reads 0.0 when the JSON has no manLat; a missing value and a real
         * zero coordinate look the same.
         */
        @SerializedName("manLat")
        private double manLat;
        @SerializedName("manLng")
        private double manLng;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPlaceId() {
            return placeId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVicinity() {
            return vicinity;
        }

        public void setVicinity(String vicinity) {
            this.vicinity = vicinity;
        }

        public String getIcon() {
            return icon;
        }

        /**
         * Null when the JSON carries no "geometry" object, as for a typed place, so check it
         * before calling getLocation.
         */
        public Geometry getGeometry() {
            return geometry;
        }

        public double getManLat() {
            return manLat;
        }

        public void setManLat(double manLat) {
            this.manLat = manLat;
        }

        public double getManLng() {
            return manLng;
        }

        public void setManLng(double manLng) {
            this.manLng = manLng;
        }
    }

    /**
     * Mirrors the JSON nesting "geometry" → "location" → lat/lng, so Gson can map a place response
     * as it stands.
     */
    public static class Geometry implements Serializable {

        @SerializedName("location")
        private LatLng location;

        public LatLng getLocation() {
            return location;
        }
    }

    /**
     * Has no setters, so its values only come from parsed JSON; code that sets coordinates by hand
     * uses setManLat and setManLng on PlacesResult.
     */
    public static class LatLng implements Serializable {

        @SerializedName("lat")
        private double lat;
        @SerializedName("lng")
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

}
