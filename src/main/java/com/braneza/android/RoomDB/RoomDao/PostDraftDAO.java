/*
 * Room data access for the post_draft table. It inserts, updates and deletes drafts by entity,
 * clears the table, counts its rows, and reads either all rows or the one with the lowest id.
 */
package com.braneza.android.RoomDB.RoomDao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.braneza.android.RoomDB.RoomEntities.PostDraftEntity;

import java.util.List;

/**
 * Post drafts kept on the device. PostDraftDAO_Impl is the generated implementation.
 */
@Dao
public interface PostDraftDAO {

    @Insert
    void insert(PostDraftEntity postDraft);

    @Delete
    void deletePostDraft(PostDraftEntity postDraft);

    @Delete
    void deletePostDraft(PostDraftEntity... postDraft);

    @Update
    void update(PostDraftEntity postDraft);

    @Query("DELETE FROM post_draft")
    void deleteAll();

    @Query("SELECT COUNT(*) FROM post_draft")
    int getTotalPost();

    @Query("SELECT * FROM post_draft ORDER BY id ASC LIMIT 1 ")
    PostDraftEntity getFirstPost();

    @Query("SELECT * from post_draft")
    List<PostDraftEntity> getAllPostDrafts();
}
