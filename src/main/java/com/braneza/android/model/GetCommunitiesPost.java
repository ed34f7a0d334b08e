/*
 * Holds one community post as Gson reads it from or writes it to JSON, and is Serializable so a
 * post can be passed whole between components. Each field with @SerializedName maps to the JSON
 * key of the same spelling, while the fields from NearBycommunities down carry no annotation, so
 * Gson matches them by their own field names. The post nests other models: its community, media
 * and photos, poll, interaction summary and interaction list. Apart from the copy constructor and
 * the interactionSummary accessors, all state is read and written through public fields.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetCommunitiesPost implements Serializable {

	private static final long serialVersionUID = 3625124011505281099L;

	/**
	 * Gson builds instances through this no-argument constructor, so the field initializers below
	 * run and NearBycommunities and InteractionsArray start as empty lists rather than null.
	 */
	public GetCommunitiesPost() {

	}

	/**
	 * Builds a shallow copy: each listed field takes the source's reference, so the copy shares
	 * the same media, photos, interaction summary and interactions list with the original. Fields
	 * not listed here, such as premium, poll, community, postType, UserInteraction and isVoted,
	 * are not copied and keep their defaults of null, zero, false or a fresh empty list. A null
	 * argument throws NullPointerException at the first read.
	 */
	public GetCommunitiesPost(GetCommunitiesPost communitiesPost) {
		this.uuid = communitiesPost.uuid;
		this.id = communitiesPost.id;
		this.createdTS = communitiesPost.createdTS;
		this.updatesTS = communitiesPost.updatesTS;
		this.createdBy = communitiesPost.createdBy;
		this.updatesBy = communitiesPost.updatesBy;
		this.version = communitiesPost.version;
		this.title = communitiesPost.title;
		this.contentHTML = communitiesPost.contentHTML;
		this.contentMarkdown = communitiesPost.contentMarkdown;
		this.contentVisibilityType = communitiesPost.contentVisibilityType;
		this.communityId = communitiesPost.communityId;
		this.communityName = communitiesPost.communityName;
		this.verified = communitiesPost.verified;
		this.publishedTS = communitiesPost.publishedTS;
		this.publishedBy = communitiesPost.publishedBy;
		this.external = communitiesPost.external;
		this.edited = communitiesPost.edited;
		this.active = communitiesPost.active;
		this.communityCategory = communitiesPost.communityCategory;
		this.communityType = communitiesPost.communityType;
		this.profilePic = communitiesPost.profilePic;
		this.media = communitiesPost.media;
		this.coverPhoto = communitiesPost.coverPhoto;
		this.interactionSummary = communitiesPost.interactionSummary;
		this.interactions = communitiesPost.interactions;
	}

	public InteractionList getInteractionSummary() {
		return interactionSummary;
	}

	public void setInteractionSummary(InteractionList interactionSummary) {
		this.interactionSummary = interactionSummary;
	}

	@SerializedName("uuid")
	public String uuid;

	@SerializedName("id")
	public String id;

	@SerializedName("createdTS")
	public String createdTS;

	@SerializedName("updatesTS")
	public String updatesTS;

	@SerializedName("createdBy")
	public String createdBy;

	@SerializedName("updatesBy")
	public String updatesBy;

	@SerializedName("version")
	public int version;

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

	/**
	 * Boxed Boolean, so a post whose JSON lacks this key keeps null, while the primitive flags
	 * external, edited and active fall back to false instead.
	 */
	@SerializedName("verified")
	public Boolean verified;

	@SerializedName("publishedTS")
	public String publishedTS;

	@SerializedName("publishedBy")
	public String publishedBy;

	@SerializedName("external")
	public boolean external;

	@SerializedName("edited")
	public boolean edited;

	@SerializedName("active")
	public boolean active;

	@SerializedName("communityCategory")
	public String communityCategory;

	@SerializedName("communityType")
	public String communityType;

	@SerializedName("profilePic")
	public ProfilePic profilePic;

	@SerializedName("media")
	public Media media = null;

	@SerializedName("coverPhoto")
	public ProfilePic coverPhoto;

	@SerializedName("interactionSummary")
	public InteractionList interactionSummary;


	@SerializedName("interactions")
	public List<Interaction> interactions = null;

	@SerializedName("premium")
	public Boolean premium;
	
	@SerializedName("businessCommunity")
	public boolean businessCommunity;

	@SerializedName("postType")
	public String postType;

	@SerializedName("poll")
	public Poll poll;
	
	@SerializedName("community")
	public GetCommunity community;

	public List<GetCommunity> NearBycommunities = new ArrayList<GetCommunity>();

	public UserInteraction UserInteraction;

	public int interactionCount;

	public String interactionType;

	public ArrayList<String> InteractionsArray = new ArrayList<>();

	public String videoURL;

	public boolean isLiked;
	
	public boolean isCommentEnabled;

	public boolean isVoted = false;

	public int viewType;

}
