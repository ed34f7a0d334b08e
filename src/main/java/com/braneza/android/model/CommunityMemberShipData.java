package com.braneza.android.model;

/**
 * One community membership of a user, as user-api/communitymembership?userId= returns it: the
 * same membership resource as GetCommunityMembership.
 */
public class CommunityMemberShipData extends GetCommunityMembership {

}
