/*
 * Collects the settings blocks for several utility features, each mapped from its own JSON key.
 * Several keys share the DeenUtilitiesModel type, and keys missing from the payload leave their
 * field null.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Utilities implements Serializable {
    @SerializedName("card_position")
    public List<ExpoPrimaryCTA> card_position;
    @SerializedName("layout_special_prayer")
    public List<ExpoPrimaryCTA> layout_special_prayer;
    /**
     * The key "moon_sighting" fills a field named moon_hijri; only the key string must match the
     * JSON.
     */
    @SerializedName("moon_sighting")
    public DeenUtilitiesModel moon_hijri;
    @SerializedName("islamicCalendar")
    public IsmalicCalendarModel islamicCalendar;

    @SerializedName("azan_voices")
    public DeenAzaan azan_voices;

    @SerializedName("deenutilities")
    public DeenUtilitiesModel deenUtilitiesModel;

    @SerializedName("prayerRequest")
    public DeenUtilitiesModel prayerRequest;

    @SerializedName("quran")
    public DeenUtilitiesModel quran;

    /**
     * The JSON key "99_names" starts with a digit, which a Java identifier cannot, so the field is
     * named names_99.
     */
    @SerializedName("99_names")
    public DeenUtilitiesModel names_99;

    @SerializedName("spiritual_feed")
    public YoutubePlaylistItem youtubePlaylistItem;

    @SerializedName("tasbeeh_counter")
    @Expose
    public DeenUtilitiesModel tasbeehModel;

}
