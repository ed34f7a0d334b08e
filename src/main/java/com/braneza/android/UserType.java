package com.braneza.android;

/**
 * User type
 */
public enum UserType {
    ANONYMOUS, REGISTERED
}
