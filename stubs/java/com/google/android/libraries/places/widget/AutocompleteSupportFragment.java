// Stand-in for the Google Places SDK 2.x/3.x (com.google.android.libraries.places), not the real
// library: a plain search field. When the user submits the typed text, it becomes the chosen
// place: "latitude,longitude" is taken as is, other text is looked up with the platform Geocoder.
// Text that gives no location is reported to onError.
package com.google.android.libraries.places.widget;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutocompleteSupportFragment extends Fragment {
    private static final Pattern COORDINATES = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");

    private Set<Place.Field> placeFields = EnumSet.noneOf(Place.Field.class);
    private PlaceSelectionListener listener;

    public AutocompleteSupportFragment() {
    }

    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> fields) {
        placeFields = fields.isEmpty() ? EnumSet.noneOf(Place.Field.class) : EnumSet.copyOf(fields);
        return this;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final EditText search = new EditText(inflater.getContext());
        search.setHint("Search");
        search.setSingleLine(true);
        search.setInputType(InputType.TYPE_CLASS_TEXT);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Unlike the real fragment, which opens an autocomplete screen of Places
                // predictions when tapped, this one acts only when the typed text is submitted
                // from the keyboard.
                select(view.getText().toString());
                return true;
            }
        });
        return search;
    }

    void select(String text) {
        if (listener == null || text.trim().isEmpty()) {
            return;
        }
        LatLng latLng = null;
        List<AddressComponent> components = new ArrayList<>();
        String address = text.trim();
        Matcher matcher = COORDINATES.matcher(text);
        if (matcher.matches()) {
            latLng = new LatLng(Double.parseDouble(matcher.group(1)), Double.parseDouble(matcher.group(2)));
        } else if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(requireContext(), Locale.getDefault()).getFromLocationName(text, 1);
                if (found != null && !found.isEmpty()) {
                    Address first = found.get(0);
                    latLng = new LatLng(first.getLatitude(), first.getLongitude());
                    if (first.getMaxAddressLineIndex() >= 0) {
                        address = first.getAddressLine(0);
                    }
                    // Each part gets a single type here, whereas Places address components usually
                    // carry several.
                    add(components, first.getSubLocality(), "sublocality_level_1");
                    add(components, first.getLocality(), "locality");
                    add(components, first.getSubAdminArea(), "administrative_area_level_2");
                    add(components, first.getAdminArea(), "administrative_area_level_1");
                    add(components, first.getCountryName(), "country");
                }
            } catch (IOException e) {
                listener.onError(new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage()));
                return;
            }
        }
        if (latLng == null) {
            listener.onError(new Status(CommonStatusCodes.ERROR, "No place found for: " + text));
            return;
        }
        // The id is a name-based UUID of the coordinates, so the same point always gives the same
        // id. Real place ids come from the Places backend.
        String id = UUID.nameUUIDFromBytes((latLng.latitude + "," + latLng.longitude).getBytes()).toString();
        listener.onPlaceSelected(new Place(
                placeFields.contains(Place.Field.ID) ? id : null,
                placeFields.contains(Place.Field.NAME) ? text.trim() : null,
                placeFields.contains(Place.Field.ADDRESS) ? address : null,
                placeFields.contains(Place.Field.LAT_LNG) ? latLng : null,
                placeFields.contains(Place.Field.ADDRESS_COMPONENTS) ? new AddressComponents(components) : null));
    }

    private static void add(List<AddressComponent> components, String name, String type) {
        if (name != null) {
            components.add(new AddressComponent(name, Collections.singletonList(type)));
        }
    }
}
