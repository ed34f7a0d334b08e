/*
 * Wraps the snake_case "level_data" JSON array as LevelDatum items under the Java name levelData;
 * the list is null when the key is absent.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProfileData implements Serializable {

    private static final long serialVersionUID = -8080979232210217468L;

    @SerializedName("level_data")
    public List<LevelDatum> levelData = null;

}
