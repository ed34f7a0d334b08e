package com.braneza.android.model;

/**
 * One member of a community in the members list: the same membership resource as
 * GetCommunityMembership.
 */
public class CommunityMembersList extends GetCommunityMembership {

}
