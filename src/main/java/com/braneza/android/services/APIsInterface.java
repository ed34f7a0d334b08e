/*
 * Declares the client-side HTTP endpoints the app calls: user, community, membership, post,
 * interaction, comment, report, notification, config, event and prayer-request services, plus a
 * few outside lookups such as place search, time zone and a location check. Retrofit turns the
 * interface into a proxy, and each method yields a Call that sends nothing until execute or
 * enqueue runs it. Relative paths resolve against the base URL of the Retrofit instance that
 * builds the proxy. Replies are turned into Gson trees or model classes by that instance's
 * converter. The interface holds no state, so callers supply every id, page and payload on each
 * call.
 */
package com.braneza.android.services;

import com.braneza.android.model.CommunityMemberShipData;
import com.braneza.android.model.CommunityMembersList;
import com.braneza.android.model.CreateEvent.Events;
import com.braneza.android.model.CreateEvent.NewEventPojo;
import com.braneza.android.model.CreateEvent.PaginatingList;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.InterestDetails;
import com.braneza.android.model.KeyPeopleUserDetails;
import com.braneza.android.model.LinkCommunityEvent;
import com.braneza.android.model.RsvpStatus;
import com.braneza.android.model.UserCommunityData;
import com.braneza.android.model.UserCommunityDetails;
import com.braneza.android.model.UserDetails.Community;
import com.braneza.android.model.UserDetails.NewEvents;
import com.braneza.android.model.UserStatus;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit.create builds the implementation, and each method's verb annotation and path template
 * fully define its request. A returned Call runs only once, so a retry needs clone() or a fresh
 * call. Overloads sharing one path differ only in which query parameters they send.
 */
public interface APIsInterface {

  /**
   * The caller builds the RequestBody, so the JSON text and its media type are assembled before
   * this call. The reply is parsed into a GetCommunityMembership.
   */
  @Headers("Content-Type: Application/json")
  @POST("user-api/communitymembership")
  Call<GetCommunityMembership> CommunityRequest(@Body RequestBody params);

  /**
   * The reply is kept as a raw JsonArray, so callers read its elements by hand. The user-side
   * lookup below has the same shape.
   */
  @GET("community-api/communities/otherSectNames")
  @Headers("Content-Type: Application/json")
  Call<JsonArray> GetCommunitySect();

  @GET("user-api/users/otherSectNames")
  @Headers("Content-Type: Application/json")
  Call<JsonArray> GetSect();

  /**
   * Only the id is substituted into the path, for example "abc" gives GET
   * community-api/communities/abc, and no query string is added.
   */
  @GET("community-api/communities/{id}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetCommunity(@Path("id") String id);

  /**
   * Same path as the overload above. Because includeEligibility is a primitive boolean, it is
   * always sent, as either true or false.
   */
  @GET("community-api/communities/{id}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetCommunity(@Path("id") String id, @Query("includeEligibility") boolean includeEligibility);

  /**
   * All four queries are Strings, and Retrofit leaves out any that are null, so a call with name
   * null searches by location and radius alone.
   */
  @GET("community-api/communities")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> SearchCommunity(@Query("longitude") String longitude, @Query("latitude") String latitude, @Query("name") String name, @Query("radius") String radius);

  /**
   * Same search with paging added. For example, page 2 and size 10 append &page=2&size=10, and
   * both are always sent because they are ints.
   */
  @GET("community-api/communities")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> SearchCommunity1(@Query("longitude") String longitude, @Query("latitude") String latitude, @Query("name") String name, @Query("radius") String radius, @Query("page") int page, @Query("size") int size);

  /**
   * This is a relative place-search path with location, radius, key and types queries, so it only
   * reaches its service through a Retrofit instance whose base URL points there.
   */
  @GET("maps/api/place/search/json")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetNearByGoogleCommunities(@Query("location") String location, @Query("radius") int radius, @Query("key") String key, @Query("types") String types);

  /**
   * Same request as the method above with a keyword query added to narrow the results.
   */
  @GET("maps/api/place/search/json")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> SearchNearByGoogleCommunities(@Query("location") String location, @Query("radius") int radius, @Query("key") String key, @Query("types") String types, @Query("keyword") String keyword);

  /**
   * Hits the same path as SearchCommunity but filters by type instead of name. It always sends
   * page and size.
   */
  @GET("community-api/communities")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetSuggestedCommunities(@Query("longitude") String longitude, @Query("latitude") String latitude, @Query("radius") String radius, @Query("type") String type, @Query("page") int page, @Query("size") int size);

  /**
   * The membership id goes in the path, and communityId and userId are sent as queries. With a
   * Void result, success shows only in the response code.
   */
  @DELETE("user-api/communitymembership/V3/{id}")
  @Headers("Content-Type: Application/json")
  Call<Void> DeleteCommunityMembership(@Path("id") String id, @Query("communityId") String communityId, @Query("userId") String userId);

  /**
   * This and the next two overloads all GET the same membership list. This one filters by status
   * and include, and always sends expandUser, page and size.
   */
  @GET("user-api/communitymembership/V3")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> CommunityPendingRequest(@Query("communityId") String communityId, @Query("expandUser") boolean expandUser, @Query("fieldNameToInclude") String fieldNameToInclude, @Query("page") int page, @Query("size") int size, @Query("status") String status, @Query("include") String include);

  /**
   * This variant drops status and include and adds keyMembers and includeEligibility, which are
   * always sent as primitives.
   */
  @GET("user-api/communitymembership/V3")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> CommunityPendingRequest(@Query("communityId") String communityId, @Query("expandUser") boolean expandUser, @Query("fieldNameToInclude") String fieldNameToInclude, @Query("page") int page, @Query("size") int size, @Query("keyMembers") boolean keyMembers, @Query("includeEligibility") boolean includeEligibility);

  /**
   * The shortest form sends only communityId, leaving every other filter to the server's defaults.
   */
  @GET("user-api/communitymembership/V3")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> CommunityPendingRequest(@Query("communityId") String communityId);

  /**
   * PUT replaces the membership named by id with a body the caller builds itself, and the reply is
   * the updated membership.
   */
  @Headers("Content-Type: Application/json")
  @PUT("user-api/communitymembership/V3/{id}")
  Call<GetCommunityMembership> UpdateCommunityRequest(@Path("id") String id, @Body RequestBody params);

  @GET("user-api/communitymembership/V3/{uuid}")
  @Headers("Content-Type: Application/json")
  Call<GetCommunityMembership> GetCommunityMembership(@Path("uuid") String uuid, @Query("includeEligibility") boolean includeEligibility);

  /**
   * The metadata key is a fixed path segment, so only the community id varies between calls.
   */
  @GET("community-api/communities/{id}/metadata/mdIntelliRSVPSetting")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetCommunityMetaData(@Path("id") String id);

  /**
   * Same endpoint as CommunityPendingRequest, narrowed to one user in one community, so a caller
   * can see whether a membership exists.
   */
  @GET("user-api/communitymembership/V3")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> CommunityCheckRequest(@Query("communityId") String communityId, @Query("userId") String userId);

  /**
   * The config key is fixed in the path, and onlyValue is always sent.
   */
  @GET("config-api/config/key/JN-WORKITEMS-BY-RESOURCE-AUTHLEVEL")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> getAdminItems(@Query("onlyValue") boolean onlyValue);

  /**
   * Both ids are path segments, in the order userid then communityId, and type is an optional
   * query that is left out when null.
   */
  @GET("user-api/communitymembership/V3/contactInfo/{userid}/{communityId}")
  @Headers("Content-Type: Application/json")
  Call<JsonArray> GetContactInfo(@Path("userid") String userid, @Path("communityId") String communityId, @Query("type") String type);

  @Headers("Content-Type: Application/json")
  @PATCH("user-api/communitymembership/V3/role/{userId}/{uuid}/{role}/{communityId}")
  Call<GetCommunityMembership> CommunityRole(@Path("userId") String userId, @Path("uuid") String uuid, @Path("role") String role, @Path("communityId") String communityId);

  /**
   * Here communityId moves to a query and an owner flag is added. The path has one segment fewer
   * than the overload above, so the server tells the two apart by shape.
   */
  @Headers("Content-Type: Application/json")
  @PATCH("user-api/communitymembership/V3/role/{userId}/{uuid}/{role}")
  Call<Void> CommunityRole(@Path("userId") String userId, @Path("uuid") String uuid, @Path("role") String role, @Query("communityId") String communityId, @Query("owner") boolean owner);

  /**
   * The role uuid is the third path segment and communityId is a query. The reply body is
   * discarded.
   */
  @DELETE("user-api/communitymembership/V3/role/{userId}/{uuid}/{uuidRole}")
  @Headers("Content-Type: Application/json")
  Call<Void> DeleteCommunityRole(@Path("userId") String userId, @Path("uuid") String uuid, @Path("uuidRole") String uuidRole, @Query("communityId") String communityId);

  /**
   * Same as DeleteCommunityRole except communityId is a fourth path segment, and the updated
   * membership is returned.
   */
  @DELETE("user-api/communitymembership/V3/role/{userId}/{uuid}/{uuidRole}/{communityId}")
  @Headers("Content-Type: Application/json")
  Call<GetCommunityMembership> DeleteCommunityRolev3(@Path("userId") String userId, @Path("uuid") String uuid, @Path("uuidRole") String uuidRole, @Path("communityId") String communityId);

  /**
   * POST creates the settings array for a community, and PutSettings below sends the same array
   * shape to replace it.
   */
  @Headers("Content-Type: Application/json")
  @POST("community-api/communities/settings/{id}")
  Call<JsonArray> PostSettings(@Path("id") String id, @Body JsonArray params);

  @Headers("Content-Type: Application/json")
  @PUT("community-api/communities/settings/{id}")
  Call<JsonArray> PutSettings(@Path("id") String id, @Body JsonArray params);

  @GET("user-api/communitymembership/V3/count/{communityId}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> getCommunityMemberCount(@Path("communityId") String communityId);

  /**
   * All three ids go in the path in the order userId, communityId, userCommunityRelUuid, and the
   * designation data goes in the caller-built body.
   */
  @Headers("Content-Type: Application/json")
  @PATCH("user-api/communitymembership/V3/designation/{userId}/{communityId}/{userCommunityRelUuid}")
  Call<GetCommunityMembership> CommunityDesignation(@Path("userId") String userId, @Path("communityId") String communityId, @Path("userCommunityRelUuid") String userCommunityRelUuid, @Body RequestBody params);

  /**
   * Uses the same path layout as CommunityDesignation, but DELETE removes the designation and
   * returns the membership.
   */
  @DELETE("user-api/communitymembership/V3/designation/{userId}/{communityId}/{userCommunityRelUuid}")
  @Headers("Content-Type: Application/json")
  Call<GetCommunityMembership> DeleteDesignation(@Path("userId") String userId, @Path("communityId") String communityId, @Path("userCommunityRelUuid") String userCommunityRelUuid);

  /**
   * The two user ids and the community id form the path, while the three membership and role ids
   * travel as queries. The reply is a list, one entry per membership the server changed.
   */
  @Headers("Content-Type: Application/json")
  @PATCH("user-api/communitymembership/V3/role/{fromUserId}/{toUserId}/{communityId}")
  Call<List<GetCommunityMembership>> TransferOwnership(@Path("fromUserId") String fromUserId, @Path("toUserId") String toUserId, @Path("communityId") String communityId, @Query("fromMembershipId") String fromMembershipId, @Query("fromRoleId") String fromRoleId, @Query("toMembershipId") String toMembershipId);

  /**
   * java.lang.Void is the same type as Void elsewhere, so the reply body is dropped.
   */
  @Headers("Content-Type: Application/json")
  @POST("user-api/communitymembership/V3/newuser/{userId}")
  Call<java.lang.Void> CommunityRequestNewUser(@Path("userId") String userId, @Body JsonArray params);

  @GET("community-api/communities/search")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetCommunityHandle(@Query("handle") String handle);

  /**
   * POST is used to fetch many communities at once, with the array body carrying what to look up.
   */
  @Headers("Content-Type: Application/json")
  @POST("community-api/communities/bulk")
  Call<JsonArray> GetCOmmunitiesBulk(@Body JsonArray params);

  /**
   * appVersion is an int and is always sent. language is left out when null.
   */
  @GET("config-api/config")
  @Headers("Content-Type: Application/json")
  Call<JsonArray> ConfigAPI(@Query("appVersion") int appVersion, @Query("language") String language);

  /**
   * POST creates user settings and the PUT below replaces them. Both carry the settings type as a
   * query.
   */
  @Headers("Content-Type: Application/json")
  @POST("user-api/users/settings/{id}")
  Call<JsonArray> CreateUserPrivacySetting(@Path("id") String id, @Query("type") String type, @Body JsonArray params);

  @Headers("Content-Type: Application/json")
  @PUT("user-api/users/settings/{id}")
  Call<JsonArray> UpdateUserPrivacySetting(@Path("id") String id, @Query("type") String type, @Body JsonArray params);

  @GET("interest-api/interest")
  @Headers("Content-Type: Application/json")
  Call<JsonArray> GetInterest();

  /**
   * A general form of the fixed-key config lookups, where the key is passed as a path segment.
   */
  @GET("config-api/config/key/{key}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetConfigAPICommunities(@Path("key") String key);

  @Headers("Content-Type: Application/json")
  @POST("community-api/communities")
  Call<JsonObject> CreateCommunity(@Body JsonObject params);

  @Headers("Content-Type: Application/json")
  @POST("user-api/users")
  Call<JsonObject> CreateUser(@Body JsonObject params);

  /**
   * Creates a user through the anonymous path. UpdateAnonymousUser later PUTs to
   * user-api/users/anon/{id}.
   */
  @Headers("Content-Type: Application/json")
  @POST("user-api/users/anon")
  Call<JsonObject> CreateAnonymousUser(@Body JsonObject params);

  /**
   * Device registration goes out as a PATCH on the user's devices path, not a POST.
   */
  @Headers("Content-Type: Application/json")
  @PATCH("user-api/users/devices/{id}")
  Call<JsonObject> CreateDevice(@Path("id") String id, @Body JsonObject params);

  @GET("user-api/users/devices/{id}")
  @Headers("Content-Type: Application/json")
  Call<JsonArray> GetDevice(@Path("id") String id);

  @GET("user-api/users/{id}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetUser(@Path("id") String id);

  /**
   * Removes one device named by the deviceId query. DeleteAllDevice below sends the same request
   * with an all flag added.
   */
  @DELETE("user-api/users/devices/{id}")
  @Headers("Content-Type: Application/json")
  Call<Void> DeleteDevice(@Path("id") String id, @Query("deviceId") String deviceId);

  @DELETE("user-api/users/devices/{id}")
  @Headers("Content-Type: Application/json")
  Call<Void> DeleteAllDevice(@Path("id") String id, @Query("deviceId") String deviceId, @Query("all") boolean all);

  @GET("user-api/users/blessing-counts")
  @Headers("Content-Type: Application/json")
  Call<JsonArray> GetBlessingCounter();

  /**
   * The count becomes a path segment, for example 5 gives PUT user-api/users/blessing-counts/5.
   */
  @Headers("Content-Type: Application/json")
  @PUT("user-api/users/blessing-counts/{count}")
  Call<JsonArray> UpdateBlessingCounter(@Path("count") long count);

  @Headers("Content-Type: Application/json")
  @PUT("user-api/users/anon/{id}")
  Call<JsonObject> UpdateAnonymousUser(@Path("id") String id, @Body JsonObject params);

  /**
   * The query name comes from the annotation, so the Java parameter user_id is sent as userId.
   */
  @GET("notification-api/notifications")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetNotification(@Query("userId") String user_id, @Query("page") int page, @Query("size") int size);

  @GET("notification-api/notifications/unreadCount")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetUnreadNotificationStatus();

  /**
   * The notification id goes in the path and the fields to change go in the body. The reply is
   * ignored.
   */
  @Headers("Content-Type: Application/json")
  @PATCH("notification-api/notifications/{id}")
  Call<Void> PatchNotification(@Path("id") String id, @Body JsonObject params);

  /**
   * Same PATCH as above with isExternalId always sent, since it is a primitive boolean.
   */
  @Headers("Content-Type: Application/json")
  @PATCH("notification-api/notifications/{id}")
  Call<Void> PatchNotificationFromIntent(@Path("id") String id, @Query("isExternalId") boolean isExternalId, @Body JsonObject params);

  /**
   * Marks many notifications at once for the userId query, with no id in the path.
   */
  @Headers("Content-Type: Application/json")
  @PATCH("notification-api/notifications")
  Call<JsonObject> PatchNotificationReadAll(@Query("userId") String userId, @Body JsonObject params);

  @Headers("Content-Type: Application/json")
  @POST("post-api/posts")
  Call<JsonObject> CreateCommunityPost(@Body JsonObject params);

  /**
   * size and page are boxed Integers, so passing null leaves them out. The Java name postID is
   * sent as excludeId.
   */
  @GET("post-api/posts")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetCommunityPost(@Query("communityId") String communityId, @Query("size") Integer size, @Query("page") Integer page, @Query("excludeId") String postID);

  /**
   * The post id is a path segment, and includeInteraction is always sent.
   */
  @GET("post-api/posts/{id}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetCommunitySinglePost(@Path("id") String postID, @Query("includeInteraction") boolean includeInteraction);

  /**
   * Reads posts from the external path, filtered by a tags string. Null size or page are left out.
   */
  @GET("post-api/posts/external")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetDeenPosts(@Query("size") Integer size, @Query("page") Integer page, @Query("tags") String tags, @Query("expandInteractions") boolean expandInteractions);

  /**
   * communityId is sent as a query alongside the post id in the path.
   */
  @DELETE("post-api/posts/{id}")
  @Headers("Content-Type: Application/json")
  Call<Void> DeleteCommunityPost(@Path("id") String id, @Query("communityId") String communityId);

  /**
   * PUT replaces the interaction named by id. userUpdateStatusRsvp uses the same path with a typed
   * reply.
   */
  @Headers("Content-Type: Application/json")
  @PUT("interaction-api/interactions/{id}")
  Call<JsonObject> UpdateInteractionsPost(@Path("id") String id, @Body JsonObject params);

  @Headers("Content-Type: Application/json")
  @POST("interaction-api/interactions")
  Call<JsonObject> CreateInteractionsPost(@Body JsonObject params);

  /**
   * Retrofit fills path placeholders by name, not by position, so resourceId comes first in the
   * arguments even though resourceType comes first in the URL.
   */
  @GET("interaction-api/interactions/countsByResource/{resourceType}/{resourceId}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetInteractions(@Path("resourceId") String resourceId, @Path("resourceType") String resourceType, @Query("userId") String userId);

  @DELETE("interaction-api/interactions/{id}")
  @Headers("Content-Type: Application/json")
  Call<Void> DeleteInteractionsPost(@Path("id") String id);

  /**
   * The media id is in the path, and the resource it belongs to is named by the resourceType and
   * resourceId queries.
   */
  @DELETE("post-api/media/{id}")
  @Headers("Content-Type: Application/json")
  Call<Void> DeleteMedia(@Path("id") String id, @Query("resourceType") String resourceType, @Query("resourceId") String resourceId);

  @Headers("Content-Type: Application/json")
  @PATCH("user-api/users/{id}/policy")
  Call<JsonObject> UpdateUserPolicy(@Path("id") String id, @Body JsonObject params);

  @Headers("Content-Type: Application/json")
  @PUT("community-api/communities/{id}")
  Call<JsonObject> UpdateCommunity(@Path("id") String id, @Body JsonObject params);

  /**
   * Builds exactly the same PUT request as UpdateCommunity. The two differ only in their method
   * names.
   */
  @Headers("Content-Type: Application/json")
  @PUT("community-api/communities/{id}")
  Call<JsonObject> UpdateCommunityv2(@Path("id") String id, @Body JsonObject params);

  /**
   * The sect travels as a query on a PATCH with no declared body, so Retrofit sends an empty body.
   */
  @Headers("Content-Type: Application/json")
  @PATCH("user-api/users/{id}/sect")
  Call<JsonObject> UpdateSect(@Path("id") String id, @Query("sect") String sect);

  @Headers("Content-Type: Application/json")
  @PUT("user-api/users/{id}")
  Call<JsonObject> UpdateUser(@Path("id") String id, @Body JsonObject params);

  @Headers("Content-Type: Application/json")
  @POST("user-api/users/{id}/media")
  Call<Void> UpdateUserAvatar(@Path("id") String id, @Body JsonObject params);

  /**
   * The location payload goes in the body and type as a query on the user's location path.
   */
  @Headers("Content-Type: Application/json")
  @PATCH("user-api/users/{id}/location")
  Call<JsonObject> UpdateUserLocation(@Path("id") String id, @Query("type") String type, @Body JsonObject params);

  /**
   * Dates are sent as Strings, so their format is whatever the caller builds. page and size are
   * always sent, and null strings are left out.
   */
  @GET("community-api/communityevents")
  @Headers("Content-Type: Application/json")
  Call<NewEvents> getCommunityEvents(@Query("communityId") String communityId,
                                         @Query("userId") String userId,
                                         @Query("startDate") String startDate,
                                         @Query("endDate") String endDate,
                                         @Query("page") int page,
                                         @Query("size") int size,
                                         @Query("expandFields") String expandFields,
                                         @Query("timeZoneId") String timeZoneId);
  /**
   * Same path as getCommunityEvents without communityId and with a tag filter added.
   */
  @GET("community-api/communityevents")
  @Headers("Content-Type: Application/json")
  Call<NewEvents> getExpoEvents(@Query("userId") String userId,
                                 @Query("startDate") String startDate,
                                 @Query("endDate") String endDate,
                                 @Query("page") int page,
                                 @Query("size") int size,
                                 @Query("expandFields") String expandFields,
                                 @Query("timeZoneId") String timeZoneId,
                                 @Query("tag") String tag);

  @GET("event-api/expo/{id}/home")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> getExpoHomeContent(@Path("id") String id);

  /**
   * A leading slash makes Retrofit resolve the path from the host root, so any path part of the
   * base URL is dropped for this call.
   */
  @POST("/interaction-api/interactions/userInteractions")
  @Headers("Content-Type: Application/json")
  Call<JsonArray> getUserInteraction(@Body JsonArray payload,
                                     @Query("excludeInteractionType") String excludeInteractionType);

  /**
   * Same path as getUsersInteraction below, adding expandUser and paging. As above, the path
   * values are matched by name, not by argument order.
   */
  @GET("interaction-api/interactions/byResource/{resourceType}/{resourceId}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> getUsersInteractionv2(@Path("resourceId") String resourceId,
                                         @Path("resourceType") String resourceType,
                                         @Query("interactionType") String interactionType,
                                         @Query("expandUser") String expandUser,
                                         @Query("page") int page,
                                         @Query("size") int size);

  @GET("interaction-api/interactions/byResource/{resourceType}/{resourceId}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> getUsersInteraction(@Path("resourceId") String resourceId,
                                       @Path("resourceType") String resourceType,
                                       @Query("interactionType") String interactionType);

  /**
   * Same counts path as GetInteractions but without a userId query.
   */
  @GET("interaction-api/interactions/countsByResource/{resourceType}/{resourceId}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> getUsersInteractionCount(@Path("resourceId") String resourceId,
                                       @Path("resourceType") String resourceType);

  /**
   * The config key is fixed in the path, and the value flag is sent as onlyValue.
   */
  @GET("config-api/conf/JN-CD-APP-PRIVACY-POLICY")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> getPrivacyPolicy(@Query("onlyValue") boolean value);

  /**
   * Builds the same request as GetInteractions, including the userId query.
   */
  @GET("interaction-api/interactions/countsByResource/{resourceType}/{resourceId}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> getOwnUsersInteractions(@Path("resourceId") String resourceId,
                                           @Path("resourceType") String resourceType,
                                           @Query("userId") String userId);

  @Headers("Content-Type: Application/json")
  @POST("interaction-api/prayer-requests")
  Call<JsonObject> createPrayerRequest(@Body JsonObject payload);

  @GET("interaction-api/prayer-requests/{id}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> getPrayerRequestbyId(@Path("id") String id);

  /**
   * The pending flag is always sent, so passing false is different from leaving the flag out
   * through the two-argument overload.
   */
  @GET("interaction-api/prayer-requests")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> getPendingPrayerRequest(@Query("page") int page, @Query("size") int size, @Query("pending") boolean pending);

  @GET("interaction-api/prayer-requests")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> getPrayerRequest(@Query("page") int page, @Query("size") int size);

  /**
   * The Java name prayers is sent as the query my.
   */
  @GET("interaction-api/prayer-requests")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> getPrayerRequest(@Query("page") int page, @Query("size") int size, @Query("my") boolean prayers);

  @Headers("Content-Type: Application/json")
  @PUT("interaction-api/prayer-requests/{id}")
  Call<JsonObject> updatePrayerRequest(@Path("id") String id, @Body JsonObject payload);

  /**
   * The new status is the final path segment and there is no declared body, so Retrofit sends an
   * empty PATCH body.
   */
  @Headers("Content-Type: Application/json")
  @PATCH("interaction-api/prayer-requests/{id}/{status}")
  Call<JsonObject> updatePrayerRequest(@Path("id") String id,@Path("status") String status);

  /**
   * size and page are Strings here, so null leaves them out, while the two booleans are always
   * sent.
   */
  @GET("post-api/posts")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetExpoPostBulk(@Query("communityId") String communityId, @Query("size") String size, @Query("page") String page, @Query("type") String type, @Query("pinned") boolean pinned, @Query("expandCommunity") boolean expandCommunity, @Query("tag") String tag);

  /**
   * country and tag narrow the community list. Null size or page are left out.
   */
  @GET("community-api/communities")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetExpoCountryCommunities(@Query("country") String country, @Query("size") String size, @Query("page") String page, @Query("pinnedFirst") boolean pinnedFirst, @Query("tag") String tag);

  @GET("user-api/users/public/{id}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetUserDetail(@Path("id") String id);

  @Headers("Content-Type: Application/json")
  @POST("post-api/posts/bulk")
  Call<JsonArray> GetPostBulk(@Body JsonArray params, @Query("expandInteractions") boolean expandInteractions);

  /**
   * Same filters as the keyMembers overload of CommunityPendingRequest, plus fts, which is left
   * out when null.
   */
  @GET("user-api/communitymembership/V3")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> SerachMember(@Query("communityId") String communityId, @Query("expandUser") boolean expandUser, @Query("fieldNameToInclude") String fieldNameToInclude, @Query("page") int page, @Query("size") int size, @Query("keyMembers") boolean keyMembers, @Query("includeEligibility") boolean includeEligibility, @Query("fts") String fts);

  /**
   * Same path as GetUser but parsed straight into KeyPeopleUserDetails instead of a JsonObject.
   */
  @GET("user-api/users/{id}")
  @Headers("Content-Type: Application/json")
  Call<KeyPeopleUserDetails> GetUserKeyPeople(@Path("id") String id);

  @GET("community-api/communities/expoCounts/{id}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetExpoCountryPavilion(@Path("id") String id, @Query("country") String country);

  /**
   * The relative path check with access_key and fields only works against a base URL set up for
   * that service.
   */
  @GET("check")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetLatLong(@Query("access_key") String key, @Query("fields") String location);

  @GET("interaction-api/reportItems")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetReportingList(@Query("page") int page, @Query("size") int size);

  /**
   * Adds communityId to the report list query. The overload above sends only page and size.
   */
  @GET("interaction-api/reportItems")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetReportingList(@Query("communityId") String communityId, @Query("page") int page, @Query("size") int size);

  @GET("interaction-api/reportItems/{id}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetReportingExpandList(@Path("id") String resourceId, @Query("expand") String resource);

  @GET("interaction-api/reportItems/{id}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetReportingExpandList(@Path("id") String resourceId, @Query("ex") String expand1, @Query("ex") String expand2, @Query("ex") String expand3, @Query("ex") String expand4);

  /**
   * Resolution details go in the body and are PATCHed to the report's resolve subpath.
   */
  @Headers("Content-Type: Application/json")
  @PATCH("interaction-api/reportItems/{id}/resolve")
  Call<JsonObject> updateReportingStatus(@Path("id") String id, @Body JsonObject payload);

  @Headers("Content-Type: Application/json")
  @POST("interaction-api/activities")
  Call<JsonObject> CreateReferralEvent(@Body JsonObject params);

  @GET("interaction-api/activities/referral-summary/{id}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> getReferralSummary(@Path("id") String id);

  /**
   * Paging ints are always sent. The three type filters are left out when null.
   */
  @GET("interaction-api/activities/referrals/{id}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> getReferredUsers(@Path("id") String id, @Query("page") int page, @Query("size") int size, @Query("resourceType") String resourceType, @Query("activityType") String activityType, @Query("referredUserType") String referredUserType);

  /**
   * The leading slash makes this resolve from the host root. The same holds for the comment and
   * report paths that follow.
   */
  @Headers("Content-Type: Application/json")
  @POST("/interaction-api/comments")
  Call<JsonObject> postComment(@Body JsonObject payload);

  @Headers("Content-Type: Application/json")
  @POST("/interaction-api/reportItems")
  Call<JsonObject> postReport(@Body JsonObject payload);

  /**
   * Same path as getComments with a parentId query, which restricts the list to replies under one
   * comment.
   */
  @GET("/interaction-api/comments/byResource/{resourceType}/{resourceId}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> getChildComments(@Path("resourceId") String resourceId, @Path("resourceType") String resourceType, @Query("parentId") String parentId, @Query("page") int page, @Query("size") int size);

  @GET("/interaction-api/comments/byResource/{resourceType}/{resourceId}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> getComments(@Path("resourceId") String resourceId, @Path("resourceType") String resourceType, @Query("page") int page, @Query("size") int size);

  @PUT("/interaction-api/comments/{id}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> editComment(@Path("id") String commentID, @Body JsonObject jsonObject);

  @DELETE("/interaction-api/comments/{id}")
  @Headers("Content-Type: Application/json")
  Call<Void> deleteComment(@Path("id") String commentID);

  @Streaming
  @GET
  Call<ResponseBody> downloadImage(@Url String url);

  /**
   * This and getEventsDataByPagination share a path. Without page and size the reply is parsed as
   * a plain list, and with them it is parsed as a PaginatingList.
   */
  @GET("event-api/events/")
  @Headers("Content-Type: Application/json")
  Call<List<Events>> getEventsData();

  @GET("event-api/events/")
  @Headers("Content-Type: Application/json")
  Call<PaginatingList> getEventsDataByPagination(@Query("page") int page,@Query("size") int size);

  /**
   * The same event is read three ways, as Events, as a JsonObject, and below as NewEventPojo,
   * depending on which parsed form the caller wants.
   */
  @GET("event-api/events/{id}")
  @Headers("Content-Type: Application/json")
  Call<Events> getEventDataByID( @Path("id") String id);

  @GET("event-api/events/{id}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> getEventJsonByID(@Path("id") String id);

  /**
   * Both event and community ids are path segments. The result arrives as a JsonObject.
   */
  @GET("/event-api/events/rsvpDoc/{eventId}/{communityId}")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetEventRsvpDownload(@Path("eventId") String eventId, @Path("communityId") String communityId);


  /**
   * The payload is a caller-built RequestBody, and the reply is parsed into Events.
   * updateEventJsonByID below sends the same PUT with a Gson body.
   */
  @Headers("Content-Type: Application/json")
  @PUT("event-api/events/{id}")
  Call<Events> updateEventDataByID(@Path("id") String id,
                                   @Body RequestBody payload);


  @Headers("Content-Type: Application/json")
  @PUT("event-api/events/{id}")
  Call<JsonObject> updateEventJsonByID(@Path("id") String id, @Body JsonObject payload);


  /**
   * Shares the PATCH path with its overload below. This form has no declared body, so Retrofit
   * sends an empty one.
   */
  @Headers("Content-Type: Application/json")
  @PATCH("event-api/events/{id}")
  Call<JsonObject> cancelEvent(@Path("id") String id);

  @Headers("Content-Type: Application/json")
  @PATCH("event-api/events/{id}")
  Call<JsonObject> cancelEvent(@Path("id") String id, @Body JsonObject payload);



  /**
   * Creates an event from a caller-built body and returns the stored event as Events.
   */
  @Headers("Content-Type: Application/json")
  @POST("event-api/events")
  Call<Events> createEventData(@Body RequestBody payload);



  /**
   * Query names come from the annotations, so isEventUserInvited is sent as isactive. The
   * lower-case startdate, enddate and timezoneid names differ from the camel case used on
   * community-api.
   */
  @GET("user-api/eventmembership")
  @Headers("Content-Type: Application/json")
  Call<NewEvents> getUsersForEvents(@Query("userId") String userId,
                                                 @Query("startdate") String startdate,
                                                 @Query("enddate") String enddate,
                                                 @Query("isactive") boolean isEventUserInvited,
                                                 @Query("timezoneid") String timezoneid);



  /**
   * Adds expandevent, which comes from the parameter named status and is always sent.
   */
  @GET("user-api/eventmembership")
  @Headers("Content-Type: Application/json")
  Call<NewEvents> newUpcomingEventList(@Query("userId") String userId,
                                                @Query("startdate") String startdate,
                                                @Query("enddate") String enddate,
                                                @Query("isactive") boolean isEventUserInvited,
                                                @Query("timezoneid") String timezoneid,
                                                @Query("expandevent") boolean status);



  /**
   * Same membership query without userId, adding page and size.
   */
  @GET("user-api/eventmembership")
  @Headers("Content-Type: Application/json")
  Call<NewEvents> newUpcomingEventListPagination(@Query("startdate") String startdate,
                                                       @Query("enddate") String enddate,
                                                       @Query("isactive") boolean isEventUserInvited,
                                                       @Query("timezoneid") String timezoneid,
                                                       @Query("expandevent") boolean status,
                                                       @Query("page") int page,
                                                       @Query("size") int size);


  @GET("user-api/communitymembership")
  Call<List<UserCommunityData>> getUserDataByCommunityID( @Query("communityId") String communityId);


  @GET("user-api/communitymembership")
  @Headers("Content-Type: Application/json")
  Call<List<CommunityMemberShipData>> getUserDataByUserID(@Query("userId") String userId);


  /**
   * The argument is substituted as the user-api/users/{id} segment, whatever its Java name
   * suggests.
   */
  @GET("user-api/users/{id}")
  @Headers("Content-Type: Application/json")
  Call<UserCommunityDetails> getUsersData( @Path("id") String emailid);

  @GET("interest-api/interest/{id}")
  @Headers("Content-Type: Application/json")
  Call<InterestDetails> getUserInterestSettings( @Path("id") String id);

  @GET("user-api/users/{id}")
  @Headers("Content-Type: Application/json")
  Call<GetUser> getUserDataSettings( @Path("id") String id);


  /**
   * Despite the get prefix this sends a PUT that replaces the user and returns the result as
   * GetUser.
   */
  @Headers("Content-Type: Application/json")
  @PUT("user-api/users/{id}")
  Call<GetUser> getUserDataUpdate(@Path("id") String id, @Body RequestBody body);


  @Headers("Content-Type: Application/json")
  @PUT("interaction-api/interactions/{id}")
  Call<RsvpStatus> userUpdateStatusRsvp(@Path("id") String id, @Body RequestBody body);


  @Headers("Content-Type: Application/json")
  @POST("interaction-api/interactions")
  Call<RsvpStatus> userStatusRsvp(@Body RequestBody body);


  /**
   * Posts an invitation body to eventmembership. inviteMembersJson below posts a Gson body to the
   * same path.
   */
  @Headers("Content-Type: Application/json")
  @POST("user-api/eventmembership")
  Call<UserStatus> inviteMembers(@Body RequestBody body);



  @Headers("Content-Type: Application/json")
  @POST("user-api/eventmembership")
  Call<JsonObject> inviteMembersJson(@Body JsonObject payload);


  /**
   * Sends communityId as a query and discards the reply. deleteEventDataById below sends the same
   * DELETE without it and returns the raw body, which must be closed.
   */
  @DELETE("event-api/events/{id}")
  @Headers("Content-Type: Application/json")
  Call<Void> deleteEvent(@Path("id") String id, @Query("communityId") String communityId);

  @DELETE("event-api/events/{id}")
  @Headers("Content-Type: Application/json")
  Call<ResponseBody> deleteEventDataById(@Path("id") String id);

  @GET("community-api/communities/{id}")
  @Headers("Content-Type: Application/json")
  Call<Community> getCommunityDetails(@Path("id") String id);


  /**
   * Same eventmembership path as the user lookups but filtered by eventId, with the reply kept as
   * a JsonArray.
   */
  @GET("user-api/eventmembership")
  @Headers("Content-Type: Application/json")
  Call<JsonArray> getInvitedUsersForEvents(@Query("eventId")String eventId);


  @GET("user-api/communitymembership")
  @Headers("Content-Type: Application/json")
  Call<List<CommunityMembersList>> getMembersList(@Query("communityId")String communityId);

  @GET("event-api/events/{id}")
  @Headers("Content-Type: Application/json")
  Call<NewEventPojo> getNewEventDataByID( @Path("id") String id);

  /**
   * A relative time-zone lookup whose location and timestamp are passed as Strings already
   * formatted by the caller.
   */
  @GET("maps/api/timezone/json")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> getTimeZone(@Query("location")String location,
                               @Query("timestamp")String timestamp,
                               @Query("key")String key);


  /**
   * Fetches many users in one POST. The array body lists them, and aulevel is left out when null.
   */
  @Headers("Content-Type: Application/json")
  @POST("user-api/users/bulk")
  Call<JsonArray> getUserBulk(@Body JsonArray params, @Query("aulevel") String aulevel);

  /**
   * page and size are Strings, and the Java name currentUserID is sent as excludeId.
   */
  @GET("post-api/posts")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> GetAllPostBulkForUser(@Query("expandInteractions") boolean expandInteractions, @Query("page") String page,
                                         @Query("size") String size, @Query("business") boolean business,
                                         @Query("excludeId") String currentUserID);

  @Headers("Content-Type: Application/json")
  @PUT("post-api/posts/{id}")
  Call<JsonObject> UpdateCommunityPost(@Path("id") String id, @Body JsonObject params);

  /**
   * POST with no declared body, so Retrofit sends an empty body and only the id in the path
   * varies.
   */
  @Headers("Content-Type: Application/json")
  @POST("user-api/chat/groupChannel/{id}")
  Call<JsonObject> getCommunityGroupChannel( @Path("id") String id);

  /**
   * Links an event to a community through a caller-built body. The reply is parsed into
   * LinkCommunityEvent.
   */
  @POST("community-api/communityevents")
  @Headers("Content-Type: Application/json")
  Call<LinkCommunityEvent> linkCommunityEvents(@Body RequestBody body);


  /**
   * Takes no arguments, so whatever identifies the user has to come from outside this method, such
   * as the HTTP client.
   */
  @GET("user-api/chat/user/token")
  @Headers("Content-Type: Application/json")
  Call<JsonObject> refreshToken();

}
