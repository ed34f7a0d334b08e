/*
 * The two roles a community member can hold: ADMINISTRATOR and MODERATOR.
 */
package com.braneza.android.model;

public enum CommunityRole {
    ADMINISTRATOR,
    MODERATOR
}
