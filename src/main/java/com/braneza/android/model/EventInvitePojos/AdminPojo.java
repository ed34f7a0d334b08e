package com.braneza.android.model.EventInvitePojos;

/**
 * An entry of the invite list that goes to the admins.
 */
public class AdminPojo {

}
