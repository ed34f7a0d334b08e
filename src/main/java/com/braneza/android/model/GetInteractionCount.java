/*
 * Wraps a Gson response holding interaction counts and a list of per-user interactions; the list
 * stays null when absent.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetInteractionCount implements Serializable {

	private static final long serialVersionUID = 6672937789872038066L;

	@SerializedName("interactionCounts")
	public InteractionCounts interactionCounts;

	@SerializedName("userInteractions")
	public List<UserInteraction> userInteractions = null;

}
