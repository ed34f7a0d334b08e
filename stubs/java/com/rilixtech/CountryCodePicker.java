// Stand-in for the CountryCodePicker library (com.rilixtech), which no registry serves: not the
// real library. A spinner of countries and their calling codes, taken from libphonenumber, with
// only the members the app calls.
package com.rilixtech;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class CountryCodePicker extends AppCompatSpinner {

    /**
     * Region codes (ISO 3166 alpha-2, e.g. "US") and their calling codes, index for index with
     * the spinner's items.
     */
    private final List<String> regions = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();
    private boolean hideNameCode = false;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        PhoneNumberUtil util = PhoneNumberUtil.createInstance(context);
        TreeMap<String, Integer> sorted = new TreeMap<>();
        for (int code : util.getSupportedCallingCodes()) {
            for (String region : util.getRegionCodesForCountryCode(code)) {
                if (!PhoneNumberUtil.REGION_CODE_FOR_NON_GEO_ENTITY.equals(region)) {
                    sorted.put(region, code);
                }
            }
        }
        regions.addAll(sorted.keySet());
        codes.addAll(sorted.values());
        refreshItems();
        setCountryForNameCode(Locale.getDefault().getCountry());
    }

    /**
     * With true, items show only "+code"; otherwise "US +1".
     */
    public void hideNameCode(boolean hide) {
        hideNameCode = hide;
        int selected = getSelectedItemPosition();
        refreshItems();
        setSelection(selected);
    }

    private void refreshItems() {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < regions.size(); i++) {
            labels.add(hideNameCode ? "+" + codes.get(i) : regions.get(i) + " +" + codes.get(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    /**
     * Selects the country with this region code, case ignored; an unknown code changes nothing.
     */
    public void setCountryForNameCode(String nameCode) {
        if (nameCode == null) {
            return;
        }
        int index = regions.indexOf(nameCode.toUpperCase(Locale.ROOT));
        if (index >= 0) {
            setSelection(index);
        }
    }

    /**
     * Selects the first country (by region code) that uses this calling code.
     */
    public void setCountryForPhoneCode(int phoneCode) {
        int index = codes.indexOf(phoneCode);
        if (index >= 0) {
            setSelection(index);
        }
    }

    /**
     * The selected calling code without "+", e.g. "44".
     */
    public String getSelectedCountryCode() {
        int index = getSelectedItemPosition();
        return index >= 0 && index < codes.size() ? String.valueOf(codes.get(index)) : "";
    }
}
