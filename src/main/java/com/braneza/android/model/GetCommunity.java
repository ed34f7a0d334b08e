/*
 * Describes one community as Gson maps it from JSON, with nested models for location, schedule,
 * eligibility, media and poster, and lists for facilities, contact points, social connections and
 * settings. It is Serializable so it can be passed between components, and it carries a local
 * isSelected flag with accessors for selection state.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetCommunity implements Serializable {

	private static final long serialVersionUID = 7208831425804529137L;

	@SerializedName("uuid")
	public String uuid;

	@SerializedName("accountId")
	public int accountId;

	@SerializedName("active")
	public Boolean active;

	@SerializedName("business")
	public Boolean business;

	@SerializedName("businessCategory")
	public String businessCategory;

	@SerializedName("contentVisibilityType")
	public String contentVisibilityType;

	@SerializedName("createdBy")
	public String createdBy;

	@SerializedName("createdTS")
	public String createdTS;

	@SerializedName("description")
	public String description;

	@SerializedName("eligibility")
	public Eligibility eligibility;

	@SerializedName("handle")
	public String handle;

	@SerializedName("id")
	public String id;

	@SerializedName("location")
	public Location location;

	@SerializedName("name")
	public String name;

	@SerializedName("operatingSchedule")
	public OperatingSchedule operatingSchedule;

	@SerializedName("status")
	public String status;

	@SerializedName("verified")
	public Boolean verified;

	@SerializedName("creationSourceType")
	public String creationSourceType;

	@SerializedName("webSiteUrl")
	public String webSiteUrl;

	@SerializedName("media")
	public Media media;
	
	@SerializedName("poster")
	public Poster poster;

	@SerializedName("communityType")
	public String communityType;

	/**
	 * Stays null, not empty, when the JSON omits the key, so readers of any of these four lists
	 * must check for null first.
	 */
	@SerializedName("facilities")
	public List<FacilityModel> facilities = null;

	@SerializedName("contactPoints")
	public List<ContactPoint> contactPoints = null;

	@SerializedName("socialConnections")
	public List<SocialConnection> socialConnections = null;

	@SerializedName("settings")
	public List<Setting> settings = null;

	@SerializedName("premium")
	public Boolean premium;

	@SerializedName("hidden")
	public boolean hidden;

	@SerializedName("rangeMembersCount")
	public Integer rangeMembersCount;

	/**
	 * Read from and written to the JSON key sect, not madhadType.
	 */
	@SerializedName("sect")
	public String madhadType;
	
	/**
	 * Private and unannotated, yet Gson still reads and writes it under the name isSelected; it
	 * starts false and changes only through setSelected.
	 */
	private boolean isSelected;


	public boolean isSelected(){
		return isSelected;
	}

	public void setSelected(boolean selected){
		isSelected = selected;
	}
}
