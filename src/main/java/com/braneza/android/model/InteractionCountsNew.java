/*
 * Carries only the two comment counters from JSON, as a plain serializable object with no Realm
 * binding.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InteractionCountsNew  implements Serializable {

    private final static long serialVersionUID = 610119169276873643L;

    @SerializedName("COMMENT")
    public Integer cOMMENT;
    @SerializedName("COMMENTTOT")
    public Integer cOMMENTTOT;

}
