// Stand-in for the Google Places SDK 2.x/3.x (com.google.android.libraries.places), not the real library.
package com.google.android.libraries.places.api.model;

import java.util.Collections;
import java.util.List;

/** One part of an address, such as the country, with its Places types (e.g. "country", "locality"). */
public class AddressComponent {
    private final String name;
    private final List<String> types;

    public AddressComponent(String name, List<String> types) {
        this.name = name;
        this.types = Collections.unmodifiableList(types);
    }

    public String getName() {
        return name;
    }

    public List<String> getTypes() {
        return types;
    }

    @Override
    public String toString() {
        return name + " " + types;
    }
}
