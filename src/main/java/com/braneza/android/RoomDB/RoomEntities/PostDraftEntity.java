/*
 * Room row of the post_draft table, read and written through PostDraftDAO; Room fills its fields
 * through the implicit no-argument constructor and the setters.
 */
package com.braneza.android.RoomDB.RoomEntities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One saved post draft: its type, title, text and image address.
 */
@Entity(tableName = "post_draft")
public class PostDraftEntity {

    /**
     * This is 0 on a new draft, so insert assigns the next id; update and delete match rows by it,
     * so a draft must keep the id it was read with.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "type")
    private String type;

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "desc")
    private String desc;

    @ColumnInfo(name = "img_url")
    private String imgUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
