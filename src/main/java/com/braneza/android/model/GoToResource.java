/*
 * Pairs a resourceType string with a resourceObj that Gson always parses as a community, whatever
 * the type says.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoToResource implements Serializable {

	private static final long serialVersionUID = 5249069617478910119L;

	@Expose
	@SerializedName("resourceObj")
	public GetCommunity resourceObj;

	@Expose
	@SerializedName("resourceType")
	public String resourceType;
}
