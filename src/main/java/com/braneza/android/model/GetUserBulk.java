/*
 * Pairs an HTTP method and status code with a user body, as mapped by Gson; statusCode is a
 * String, which Gson also fills from a JSON number.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetUserBulk implements Serializable {

	private static final long serialVersionUID = 8630208278247315872L;

	@SerializedName("uuid")
	public String uuid;

	@SerializedName("id")
	public String id;

	@SerializedName("httpMethod")
	public String httpMethod;

	@SerializedName("statusCode")
	public String statusCode;

	@SerializedName("body")
	public GetUser body = null;

	@SerializedName("active")
	public Boolean active;

}
