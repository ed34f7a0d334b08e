package com.braneza.android.model.EventInvitePojos;

/**
 * An entry of the invite list that goes to everyone.
 */
public class EveryonePojo {

}
