/*
 * RSVP button description from JSON, covering enabled and default states, a label and value, a
 * nested PrimaryRsvp, and the toast and help text shown on select.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ButtonRsvp implements Serializable {

    @SerializedName("default_selected")
    @Expose
    public Boolean defaultSelected;
    @SerializedName("enabled")
    @Expose
    public Boolean enabled;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("label")
    @Expose
    public String label;
    @SerializedName("primary")
    @Expose
    public PrimaryRsvp primary;
    @SerializedName("on_select_toast_msg")
    @Expose
    public String onSelectToastMsg;
    @SerializedName("on_select_help_text")
    @Expose
    public String onSelectHelpText;
}
