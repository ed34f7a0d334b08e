/*
 * Map marker item for the Google Maps clustering utility, holding a fixed position, a snippet and
 * an int passed through as profilePhoto.
 */
package com.braneza.android.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class CommunitiesCluster implements ClusterItem {

    private LatLng mPosition;
    private String mSnippet;
    public int profilePhoto;

    public CommunitiesCluster(LatLng latlng, String snippet, int profilePhoto) {
        mPosition = latlng;
        this.profilePhoto = profilePhoto;
        mSnippet = snippet;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    /**
     * Always null, so markers built from this item carry no title.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }
}
