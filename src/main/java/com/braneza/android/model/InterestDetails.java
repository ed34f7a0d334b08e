package com.braneza.android.model;

import java.io.Serializable;

/**
 * A user's interest settings as interest-api/interest/{id} returns them.
 */
public class InterestDetails implements Serializable {

}
