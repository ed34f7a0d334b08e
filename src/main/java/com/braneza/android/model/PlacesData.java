/*
 * Plain holder for a place id and a description, set through the constructor or the setters; it
 * has no Gson annotations.
 */
package com.braneza.android.model;

public class PlacesData {
    String placeId, Description  ;
    public PlacesData(String placeId, String Description){
        this.placeId = placeId;
        this.Description = Description;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        // The field is spelled Description with a capital letter and the parameter in lower case,
        // so no this. qualifier is needed here.
        Description = description;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }
}
