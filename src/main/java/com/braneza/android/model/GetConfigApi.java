/*
 * Holds one configuration entry from JSON: a configKey with its string configVal, tagged with
 * language, appVersion, description and an active flag, each null when its key is absent.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetConfigApi implements Serializable {

	private static final long serialVersionUID = -5185012909464967268L;

	@SerializedName("active")
	public Boolean active;

	@SerializedName("id")
	public String id;

	@SerializedName("uuid")
	public String uuid;

	@SerializedName("configKey")
	public String configKey;

	@SerializedName("language")
	public String language;

	@SerializedName("configVal")
	public String configVal;

	@SerializedName("description")
	public String description;

	@SerializedName("appVersion")
	public String appVersion;

}
