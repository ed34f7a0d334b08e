/*
 * Holds one post as mapped by Gson, close in shape to the community post model but with author
 * name and photo, external identifiers and URL, and no copy constructor. Every flag here is a
 * boxed Boolean, so an absent key stays null and callers must check for null before unboxing. The
 * unannotated fields from UserInteraction to isLiked are matched by their own field names.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetDeenPost implements Serializable {

	private static final long serialVersionUID = 3625124011505281099L;

	@SerializedName("uuid")
	public String uuid;

	@SerializedName("id")
	public String id;

	@SerializedName("createdTS")
	public String createdTS;

	@SerializedName("authorId")
	public String authorId;

	@SerializedName("title")
	public String title;

	@SerializedName("contentHTML")
	public String contentHTML;

	@SerializedName("contentMarkdown")
	public String contentMarkdown;

	@SerializedName("contentVisibilityType")
	public String contentVisibilityType;

	@SerializedName("communityId")
	public String communityId;

	@SerializedName("communityName")
	public String communityName;

	@SerializedName("verified")
	public Boolean verified;

	@SerializedName("publishedTS")
	public String publishedTS;

	@SerializedName("publishedBy")
	public String publishedBy;

	@SerializedName("external")
	public Boolean external;

	@SerializedName("edited")
	public Boolean edited;

	@SerializedName("active")
	public Boolean active;

	@SerializedName("communityCategory")
	public String communityCategory;

	@SerializedName("communityType")
	public String communityType;

	@SerializedName("profilePic")
	public ProfilePic profilePic;

	@SerializedName("interactionSummary")
	public InteractionList interactionSummary;

	/**
	 * Null when the key is absent; unlike InteractionsArray it is not set to an empty list.
	 */
	@SerializedName("interactions")
	public List<Interaction> interactions = null;

	@SerializedName("media")
	public Media media;

	@SerializedName("authorName")
	public String authorName;

	@SerializedName("authorProfilePhoto")
	public String authorProfilePhoto;

	@SerializedName("postType")
	public String postType;

	@SerializedName("externalUUID")
	public String externalUUID;

	@SerializedName("externalStatus")
	public String externalStatus;

	@SerializedName("externalId")
	public String externalId;

	@SerializedName("externalURL")
	public String externalURL;

	public InteractionList getInteractionSummary() {
		return interactionSummary;
	}

	public void setInteractionSummary(InteractionList interactionSummary) {
		this.interactionSummary = interactionSummary;
	}

	@SerializedName("coverPhoto")
	public ProfilePic coverPhoto;

	public UserInteraction UserInteraction;

	public int interactionCount;

	public String interactionType;

	/**
	 * The class has only the implicit no-argument constructor, which Gson uses, so this list
	 * starts empty rather than null unless the JSON sets it.
	 */
	public ArrayList<String> InteractionsArray = new ArrayList<>();

	public String videoURL;

	public boolean isLiked;
}
