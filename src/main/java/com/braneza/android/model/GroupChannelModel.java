/*
 * Holds one group chat channel as read from or written to JSON with Gson. Each public field is
 * bound to a snake_case key by @SerializedName. Implementing Serializable lets the whole object,
 * with its nested inviter, be passed where Java serialization is used.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupChannelModel implements Serializable {

    @SerializedName("channel_url")
    @Expose
    public String channelUrl;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("community_id")
    @Expose
    public String communityId;
    /**
     * Flags and counts use wrapper types, so a key absent from the JSON leaves the field null
     * rather than false or 0. Callers must check before unboxing.
     */
    @SerializedName("freeze")
    @Expose
    public Boolean freeze;
    @SerializedName("inviter")
    @Expose
    public MdChatUser inviter;
    @SerializedName("is_created")
    @Expose
    public Boolean isCreated;
    @SerializedName("is_public")
    @Expose
    public Boolean isPublic;
    @SerializedName("is_super")
    @Expose
    public Boolean isSuper;
    @SerializedName("joined_member_count")
    @Expose
    public Integer joinedMemberCount;
    @SerializedName("member_count")
    @Expose
    public Integer memberCount;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("updated_by")
    @Expose
    public String updatedBy;
    @SerializedName("updated_ts")
    @Expose
    public String updatedTs;
    @SerializedName("is_ephemeral")
    @Expose
    public Boolean isEphemeral;
    @SerializedName("is_discoverable")
    @Expose
    public Boolean isDiscoverable;
    @SerializedName("is_distinct")
    @Expose
    public Boolean isDistinct;
    @SerializedName("cover_url")
    @Expose
    public String coverUrl;
    /**
     * Creation time arrives twice: created_at as a number here and created_ts as a string below,
     * and updated_ts is also a string.
     */
    @SerializedName("created_at")
    @Expose
    public Integer createdAt;
    @SerializedName("custom_type")
    @Expose
    public String customType;
    @SerializedName("max_length_message")
    @Expose
    public Integer maxLengthMessage;
    @SerializedName("data")
    @Expose
    public String data;
    @SerializedName("created_by")
    @Expose
    public String createdBy;
    @SerializedName("uuid")
    @Expose
    public String uuid;
    @SerializedName("created_ts")
    @Expose
    public String createdTs;

}
