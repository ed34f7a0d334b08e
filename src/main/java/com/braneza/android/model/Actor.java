/*
 * Actor with a name and type from JSON, Serializable with a fixed serialVersionUID so the stream
 * form does not depend on a compiler-computed one.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Actor implements Serializable {
    private static final long serialVersionUID = 4680192363401629950L;
    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public String type;
}
