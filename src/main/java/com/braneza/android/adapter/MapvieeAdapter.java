/*
 * Supplies MapViewPager with one page per community. Each page is a MapViewFragment for its
 * position, titled from the community and centred on a camera position built from its coordinates.
 * The community list is stored in a static field, so other code can read it by position, and the
 * most recently constructed adapter replaces it.
 */
package com.braneza.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.braneza.android.fragment.MapViewFragment;
import com.braneza.android.model.GoogleBraneZaModel;
import com.braneza.android.views.MapViewPager;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapvieeAdapter extends MapViewPager.Adapter {

    public static final String[] TITLES = new String[]{"London", "Paris", "Barcelona", "Milan", "Brussels"};
    /**
     * Static and appended to by every constructor call without being cleared, so names accumulate
     * across instances.
     */
    public static List<String> titles=new ArrayList<>();

    public static List<GoogleBraneZaModel> suggestedcommunities = new ArrayList<>();
    public static final CameraPosition[] POSITIONS = new CameraPosition[]{
            CameraPosition.fromLatLngZoom(new LatLng(12.9652534, 77.6492392), 15),
            CameraPosition.fromLatLngZoom(new LatLng(12.8740592, 77.6000887), 15),
            CameraPosition.fromLatLngZoom(new LatLng(12.8548738, 77.59102279999999), 15),
            CameraPosition.fromLatLngZoom(new LatLng(12.7339436, 77.2948802), 15),
            CameraPosition.fromLatLngZoom(new LatLng(12.9881806, 77.61197469999999), 15)};

    /**
     * Parallel to the community list by index, with null where the coordinates failed to parse.
     */
    List<CameraPosition> cameraPositions = new ArrayList<>();

    public MapvieeAdapter(FragmentManager fm, List<GoogleBraneZaModel> suggestedcommunityslist) {
        super(fm);

        MapvieeAdapter.suggestedcommunities = suggestedcommunityslist;
        for (int i = 0; i < suggestedcommunityslist.size(); i++) {

            titles.add(suggestedcommunityslist.get(i).name);
            // Every camera position uses zoom 15. A community whose coordinates fail to parse adds
            // a null camera position, and its error is only printed.
            try {
                cameraPositions.add(CameraPosition.fromLatLngZoom(new LatLng(Double.parseDouble(suggestedcommunityslist.get(i).location.geoCoordinates.latitude), Double.parseDouble(suggestedcommunityslist.get(i).location.geoCoordinates.longitude)), 15));

            } catch (Exception e) {
                e.printStackTrace();
                cameraPositions.add(null);
            }

        }

    }

    @Override
    public int getCount() {
        return suggestedcommunities.size();
    }

    @Override
    public Fragment getItem(int position) {
        return MapViewFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {


        String titleString = suggestedcommunities.get(position).getName();
        // Joins three fields with commas, for example "Hall,true,false"; a null verified is
        // written as "null".
        titleString+=","+suggestedcommunities.get(position).IsBraneZaCommunity+","+suggestedcommunities.get(position).verified;
        return titleString;
    }

    @Override
    public CameraPosition getCameraPosition(int position) {
        try {


            // An out-of-range position is caught and returns null, the same result as a community
            // with unparsable coordinates.
            return cameraPositions.get(position);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
