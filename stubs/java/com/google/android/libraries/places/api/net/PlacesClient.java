// Stand-in for the Google Places SDK 2.x/3.x (com.google.android.libraries.places), not the real library.
package com.google.android.libraries.places.api.net;

/**
 * The client of the Places backend. The app only creates it; the stand-in answers no requests.
 */
public interface PlacesClient {
}
