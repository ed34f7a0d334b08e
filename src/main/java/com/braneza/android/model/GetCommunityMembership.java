/*
 * Represents one user's membership in a community as mapped by Gson, joining the user (JSON key
 * user), the community, roles, designations, eligibility and metadata with who invited and who
 * approved it.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetCommunityMembership implements Serializable {

	private static final long serialVersionUID = 1820289719925712791L;

	@SerializedName("uuid")
	public String uuid;

	@SerializedName("userId")
	public String userId;

	@SerializedName("communityId")
	public String communityId;

	@SerializedName("keyRoleAndDesignations")
	public String keyRoleAndDesignations;

	@SerializedName("active")
	public Boolean active;

	@SerializedName("keyMember")
	public Boolean keyMember;

	@SerializedName("businessCommunity")
	public Boolean businessCommunity;

	@SerializedName("createdTS")
	public String createdTS;

	@SerializedName("invitedBy")
	public String invitedBy;

	@SerializedName("approvedBy")
	public String approvedBy;

	@SerializedName("status")
	public String status;

	@SerializedName("premium")
	public Boolean premium;

	@SerializedName("eligibility")
	public Eligibility eligibility;

	@SerializedName("userCommunityRoles")
	public List<userCommunityRoles> userCommunityRoles = null;

	@Expose
	@SerializedName("metadata")
	public MetaData metadata;

	@SerializedName("userDesignations")
	public List<String> userDesignations = null;

	@SerializedName("user")
	public GetUser getUser;

	@SerializedName("community")
	public GetCommunity community;
	
	public String keyName;

}
