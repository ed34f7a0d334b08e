package com.braneza.android.model;

/**
 * A key person of a community as user-api/users/{id} returns it: the same user resource as
 * GetUser.
 */
public class KeyPeopleUserDetails extends GetUser {

}
