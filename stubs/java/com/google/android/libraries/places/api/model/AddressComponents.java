// Stand-in for the Google Places SDK 2.x/3.x (com.google.android.libraries.places), not the real library.
package com.google.android.libraries.places.api.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The parts of a place's address. */
public class AddressComponents {
    private final List<AddressComponent> components;

    public AddressComponents(List<AddressComponent> components) {
        this.components = Collections.unmodifiableList(new ArrayList<>(components));
    }

    public List<AddressComponent> asList() {
        return components;
    }
}
