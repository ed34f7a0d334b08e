/*
 * Realm-stored counterpart of the bulk user entry, whose body is the Realm user model rather than
 * the plain one, with a getter and setter for each persisted field.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class GetUserBulkRealm extends RealmObject {

	/**
	 * Static, so Realm does not store it; it is reached only through getSerialVersionUID.
	 */
	private static final long serialVersionUID = 8630208278247315872L;

	@SerializedName("uuid")
	public String uuid;

	/**
	 * Realm's primary key, so no two stored entries may share an id.
	 */
	@SerializedName("id")
	@PrimaryKey
	public String id;

	@SerializedName("httpMethod")
	public String httpMethod;

	@SerializedName("statusCode")
	public String statusCode;

	@SerializedName("body")
	public GetUserRealm body = null;

	@SerializedName("active")
	public Boolean active;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public GetUserRealm getBody() {
		return body;
	}

	public void setBody(GetUserRealm body) {
		this.body = body;
	}

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
