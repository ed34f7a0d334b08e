/*
 * Wraps the comment-only counts under the interactionCounts JSON key, the same key InteractionList
 * binds to the fuller Realm counts type.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InteractionSummaryNew  implements Serializable {

    private final static long serialVersionUID = -1556546099391194266L;

    @SerializedName("interactionCounts")
    public InteractionCountsNew interactionCounts;

}
