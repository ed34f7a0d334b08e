package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user's profile as user-api/users/{id} returns it. Gson fills it and the app keeps
 * it as JSON in preferences and passes it in bundles, hence Serializable.
 */
public class GetUser implements Serializable {

	private static final long serialVersionUID = 4416326734658376018L;

	@SerializedName("uuid")
	public String uuid;

	@SerializedName("id")
	public String id;

	/**
	 * USER or ANONYMOUS.
	 */
	@SerializedName("type")
	public String type;

	@SerializedName("salutation")
	public String salutation;

	@SerializedName("firstName")
	public String firstName;

	@SerializedName("middleName")
	public String middleName;

	@SerializedName("lastName")
	public String lastName;

	/**
	 * 0 or 1; an absent gender reads as 0.
	 */
	@SerializedName("gender")
	public int gender;

	@SerializedName("dateOfBirth")
	public String dateOfBirth;

	@SerializedName("yob")
	public String yob;

	/**
	 * The JSON key "sect" fills sects, as in GetUserRealm.
	 */
	@SerializedName("sect")
	public String sects;

	@SerializedName("aboutMe")
	public String aboutMe;

	@SerializedName("profField")
	public String profField;

	@SerializedName("profDesignation")
	public String profDesignation;

	@SerializedName("premiumUntilTS")
	public String premiumUntilTS;

	@SerializedName("active")
	public Boolean active;

	@SerializedName("media")
	public Media media;

	@SerializedName("location")
	public Location location;

	@SerializedName("homeLocation")
	public Location homeLocation;

	@SerializedName("contactPoints")
	public List<ContactPoint> contactPoints = null;

	@SerializedName("devices")
	public List<Device> devices = null;

	@SerializedName("privacySettings")
	public List<PrivacySetting> privacySettings = null;

	/**
	 * The user's community memberships.
	 */
	@SerializedName("userCommunities")
	public List<GetCommunityMembership> userCommunities = null;

	/**
	 * Memberships that were rejected or left.
	 */
	@SerializedName("userCommunitiesNegative")
	public List<GetCommunityMembership> userCommunitiesNegative = null;

	@SerializedName("metadata")
	public MetaData metadata;

	/**
	 * Screen state only: whether the user is selected in an invite list. Not sent by the server.
	 */
	public transient boolean clickMember;

	public int getGender() {
		return gender;
	}

	public String getLastName() {
		return lastName;
	}

}
