/*
 * Maps a latitude and longitude to a time zone id with a static, stateless lookup.
 * latLngToTimezoneString scans CITIES linearly, measures the great-circle distance to each city
 * with distanceKm and keeps the nearest one. A nearby city returns its zone id. Otherwise the
 * longitude is rounded to a 15-degree band and turned into a fixed-offset id.
 */
package com.braneza.android.views;

/**
 * Maps a position to a time zone id: the zone of the nearest listed city, or, farther than
 * MAX_CITY_DISTANCE_KM from all of them (at sea), the whole-hour "Etc/GMT" zone of the longitude.
 */
public class TimezoneMapper {

    /**
     * The comparison below is inclusive, so a point exactly this far from a city still gets that
     * city's zone.
     */
    private static final double MAX_CITY_DISTANCE_KM = 1500;
    /**
     * The Earth's mean radius, which distanceKm scales its angle by.
     */
    private static final double EARTH_RADIUS_KM = 6371;

    /**
     * Zone id, latitude, longitude of a city in that zone.
     */
    private static final Object[][] CITIES = {
            {"America/New_York", 40.71, -74.01}, {"America/Chicago", 41.88, -87.63},
            {"America/Denver", 39.74, -104.99}, {"America/Phoenix", 33.45, -112.07},
            {"America/Los_Angeles", 34.05, -118.24}, {"America/Anchorage", 61.22, -149.90},
            {"Pacific/Honolulu", 21.31, -157.86}, {"America/Toronto", 43.65, -79.38},
            {"America/Vancouver", 49.28, -123.12}, {"America/Edmonton", 53.55, -113.49},
            {"America/Winnipeg", 49.90, -97.14}, {"America/Halifax", 44.65, -63.57},
            {"America/St_Johns", 47.56, -52.71}, {"America/Mexico_City", 19.43, -99.13},
            {"America/Bogota", 4.71, -74.07}, {"America/Lima", -12.05, -77.04},
            {"America/Caracas", 10.48, -66.90}, {"America/Santiago", -33.45, -70.67},
            {"America/Argentina/Buenos_Aires", -34.60, -58.38}, {"America/Sao_Paulo", -23.55, -46.63},
            {"America/Manaus", -3.12, -60.02}, {"Europe/London", 51.51, -0.13},
            {"Europe/Dublin", 53.35, -6.26}, {"Europe/Lisbon", 38.72, -9.14},
            {"Europe/Madrid", 40.42, -3.70}, {"Europe/Paris", 48.86, 2.35},
            {"Europe/Brussels", 50.85, 4.35}, {"Europe/Amsterdam", 52.37, 4.90},
            {"Europe/Berlin", 52.52, 13.40}, {"Europe/Rome", 41.90, 12.50},
            {"Europe/Zurich", 47.38, 8.54}, {"Europe/Vienna", 48.21, 16.37},
            {"Europe/Stockholm", 59.33, 18.07}, {"Europe/Oslo", 59.91, 10.75},
            {"Europe/Copenhagen", 55.68, 12.57}, {"Europe/Warsaw", 52.23, 21.01},
            {"Europe/Prague", 50.08, 14.44}, {"Europe/Budapest", 47.50, 19.04},
            {"Europe/Athens", 37.98, 23.73}, {"Europe/Bucharest", 44.43, 26.10},
            {"Europe/Helsinki", 60.17, 24.94}, {"Europe/Kiev", 50.45, 30.52},
            {"Europe/Istanbul", 41.01, 28.98}, {"Europe/Moscow", 55.76, 37.62},
            {"Africa/Casablanca", 33.57, -7.59}, {"Africa/Algiers", 36.75, 3.06},
            {"Africa/Tunis", 36.81, 10.18}, {"Africa/Cairo", 30.04, 31.24},
            {"Africa/Lagos", 6.52, 3.38}, {"Africa/Accra", 5.60, -0.19},
            {"Africa/Dakar", 14.72, -17.47}, {"Africa/Khartoum", 15.50, 32.56},
            {"Africa/Nairobi", -1.29, 36.82}, {"Africa/Addis_Ababa", 9.03, 38.74},
            {"Africa/Johannesburg", -26.20, 28.05}, {"Africa/Kinshasa", -4.44, 15.27},
            {"Asia/Jerusalem", 31.77, 35.21}, {"Asia/Amman", 31.95, 35.93},
            {"Asia/Beirut", 33.89, 35.50}, {"Asia/Damascus", 33.51, 36.29},
            {"Asia/Baghdad", 33.31, 44.36}, {"Asia/Riyadh", 24.71, 46.68},
            {"Asia/Kuwait", 29.38, 47.99}, {"Asia/Qatar", 25.29, 51.53},
            {"Asia/Dubai", 25.20, 55.27}, {"Asia/Muscat", 23.59, 58.41},
            {"Asia/Tehran", 35.69, 51.39}, {"Asia/Kabul", 34.56, 69.21},
            {"Asia/Karachi", 24.86, 67.01}, {"Asia/Tashkent", 41.30, 69.24},
            {"Asia/Kolkata", 28.61, 77.21}, {"Asia/Kolkata", 19.08, 72.88},
            {"Asia/Kolkata", 12.97, 77.59}, {"Asia/Kathmandu", 27.72, 85.32},
            {"Asia/Dhaka", 23.81, 90.41}, {"Asia/Colombo", 6.93, 79.86},
            {"Asia/Yangon", 16.87, 96.20}, {"Asia/Bangkok", 13.76, 100.50},
            {"Asia/Kuala_Lumpur", 3.14, 101.69}, {"Asia/Singapore", 1.35, 103.82},
            {"Asia/Jakarta", -6.21, 106.85}, {"Asia/Makassar", -5.15, 119.43},
            {"Asia/Manila", 14.60, 120.98}, {"Asia/Shanghai", 31.23, 121.47},
            {"Asia/Shanghai", 39.90, 116.41}, {"Asia/Hong_Kong", 22.32, 114.17},
            {"Asia/Taipei", 25.03, 121.57}, {"Asia/Seoul", 37.57, 126.98},
            {"Asia/Tokyo", 35.68, 139.69}, {"Asia/Almaty", 43.24, 76.89},
            {"Asia/Yekaterinburg", 56.84, 60.61}, {"Asia/Novosibirsk", 55.01, 82.93},
            {"Asia/Vladivostok", 43.12, 131.89}, {"Australia/Perth", -31.95, 115.86},
            {"Australia/Adelaide", -34.93, 138.60}, {"Australia/Darwin", -12.46, 130.84},
            {"Australia/Brisbane", -27.47, 153.03}, {"Australia/Sydney", -33.87, 151.21},
            {"Australia/Melbourne", -37.81, 144.96}, {"Pacific/Auckland", -36.85, 174.76},
    };

    /**
     * Takes degrees and does no range check on them. Example: lat 48.0 and lng 2.0 lie about 100
     * km from the Paris row, which is the nearest, so the result is Europe/Paris.
     */
    public static String latLngToTimezoneString(double lat, double lng) {
        String nearest = null;
        // Starting at MAX_VALUE makes the first city the nearest, and since CITIES is not empty,
        // nearest is never null after the loop.
        double nearestKm = Double.MAX_VALUE;
        for (Object[] city : CITIES) {
            // The casts need every coordinate to box as Double, so each number in CITIES must be
            // written with a decimal point; an integer literal would box as Integer and fail here.
            double km = distanceKm(lat, lng, (Double) city[1], (Double) city[2]);
            // A strict less-than means that on equal distances the earlier row wins. Repeated zone
            // ids, as with Kolkata and Shanghai, only add more points for the same zone.
            if (km < nearestKm) {
                nearestKm = km;
                nearest = (String) city[0];
            }
        }
        // A point in the middle of an ocean, more than 1500 km from every listed city, falls
        // through to the longitude rule.
        if (nearestKm <= MAX_CITY_DISTANCE_KM) {
            return nearest;
        }
        // Etc/GMT ids carry the inverted sign: Etc/GMT-5 is UTC+5.
        int offset = (int) Math.round(lng / 15.0);
        // An offset of zero gives the bare Etc/GMT id with no sign.
        return offset == 0 ? "Etc/GMT" : "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset);
    }

    /**
     * Uses the haversine formula on degrees converted to radians.
     */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        // a is the square of half the chord between the two points on a unit sphere.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Example: two points one degree of latitude apart give an angle of about 0.01745 radians,
        // which is about 111 km.
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }
}
