/*
 * Holds a user profile as both a Gson mapping and a Realm object, so one instance can be parsed
 * from JSON and then persisted. Identity is the id primary key; the name parts, professional
 * details, biography and audit fields are strings, gender is an int, and contact points and media
 * are held as a RealmList and a RealmMedia. Getters and setters wrap most fields, and a second set
 * of realmGet$ accessors returns the media, contact points, names, gender and id.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class GetUserRealm extends RealmObject {

	@SerializedName("uuid")
	public String uuid;

	@SerializedName("dateOfBirth")
	public String dateOfBirth;

	/**
	 * Primary key for Realm, so each stored user needs a distinct id.
	 */
	@SerializedName("id")
	@PrimaryKey
	public String id;

	@SerializedName("firstName")
	public String firstName;

	/**
	 * Mapped to the JSON key sect, while the Java accessors use sects.
	 */
	@SerializedName("sect")
	public String sects;

	@SerializedName("salutation")
	public String salutation;

	@SerializedName("createdBy")
	public String createdBy;

	@SerializedName("createdTS")
	public String createdTS;

	@SerializedName("updatedBy")
	public String updatedBy;

	@SerializedName("updatedTS")
	public String updatedTS;

	@SerializedName("middleName")
	public String middleName;

	@SerializedName("lastName")
	public String lastName;

	/**
	 * Primitive int, so a missing gender key leaves 0 rather than null.
	 */
	@SerializedName("gender")
	public int gender;

	@SerializedName("aboutMe")
	public String aboutMe;

	@SerializedName("profField")
	public String profField;

	@SerializedName("profDesignation")
	public String profDesignation;

	@SerializedName("active")
	public Boolean active;

	/**
	 * Stays null until set; no setter exists for this list, so it is filled by Gson or by direct
	 * field access.
	 */
	@SerializedName("contactPoints")
	public RealmList<ContactPoint> contactPoints = null;

	@SerializedName("media")
	public RealmMedia media;

	/**
	 * Public no-argument constructor, which Realm requires for RealmObject subclasses and Gson
	 * uses when parsing; it leaves contactPoints null, so callers of realmGet$contactPoints must
	 * handle null.
	 */
	public GetUserRealm() {
		contactPoints = null;
	}

	public String getCreatedTS() {
		return createdTS;
	}

	public void setCreatedTS(String createdTS) {
		this.createdTS = createdTS;
	}

	public String getUpdatedTS() {
		return updatedTS;
	}

	public void setUpdatedTS(String updatedTS) {
		this.updatedTS = updatedTS;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getSects() {
		return sects;
	}

	public void setSects(String sects) {
		this.sects = sects;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getProfField() {
		return profField;
	}

	public void setProfField(String profField) {
		this.profField = profField;
	}

	public String getProfDesignation() {
		return profDesignation;
	}

	public void setProfDesignation(String profDesignation) {
		this.profDesignation = profDesignation;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getAboutMe() {
		return aboutMe;
	}

	public void setAboutMe(String aboutMe) {
		this.aboutMe = aboutMe;
	}

	public String getSalutation() {
		return salutation;
	}

	public void setSalutation(String salutation) {
		this.salutation = salutation;
	}

	/**
	 * Boxed, so null when the JSON lacks active.
	 */
	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public RealmMedia getMedia() {
		return media;
	}

	public void setMedia(RealmMedia media) {
		this.media = media;
	}

	/**
	 * The accessors that Realm's generated code names realmGet$ and realmSet$; callers use them
	 * like the getters and setters.
	 */
	public RealmMedia realmGet$media() {
		return media;
	}

	public RealmList<ContactPoint> realmGet$contactPoints() {
		return contactPoints;
	}

	public String realmGet$firstName() {
		return firstName;
	}

	public String realmGet$lastName() {
		return lastName;
	}

	public int realmGet$gender() {
		return gender;
	}

	/**
	 * Matches getId(), returning the primary key field unchanged.
	 */
	public String realmGet$id() {
		return id;
	}
}
