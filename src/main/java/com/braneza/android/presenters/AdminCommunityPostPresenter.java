/*
 * Stores and reads post drafts for the AdminCommunityPost fragment through the Room PostDraftDAO,
 * which it obtains from the fragment's context at construction. Each method calls the DAO directly
 * on the calling thread.
 */
package com.braneza.android.presenters;

import com.braneza.android.RoomDB.RoomDao.PostDraftDAO;
import com.braneza.android.RoomDB.RoomDatabases.CDRoomDatabase;
import com.braneza.android.RoomDB.RoomEntities.PostDraftEntity;
import com.braneza.android.fragment.AdminCommunityPost;

import java.util.List;

public class AdminCommunityPostPresenter  {
    AdminCommunityPost adminCommunityPost;
    PostDraftDAO postDraftDAO;
    public AdminCommunityPostPresenter(AdminCommunityPost fragment){
        adminCommunityPost = fragment;
        postDraftDAO = CDRoomDatabase.getDatabase(adminCommunityPost.getContext()).postDraftDAO();
    }


    public void insert(PostDraftEntity postDraft) {
        // Caps drafts near five. With 5 stored, it deletes the draft getFirstPost returns and then
        // inserts, which leaves 5. Only one draft is deleted per call, so with 7 stored the count
        // stays at 7.
        if(postDraftDAO.getTotalPost() >= 5){

            PostDraftEntity entity = postDraftDAO.getFirstPost();
            postDraftDAO.deletePostDraft(entity);

        }
        postDraftDAO.insert(postDraft);
    }

    public void update(PostDraftEntity postDraft) {
        postDraftDAO.update(postDraft);
    }

    public void deletePostDraft(PostDraftEntity postDraft){
        postDraftDAO.deletePostDraft(postDraft);
    }

    public void deletePostDraft(PostDraftEntity... todos){
        postDraftDAO.deletePostDraft(todos);
    }

    public void deleteAll(){
        postDraftDAO.deleteAll();
    }


    public List<PostDraftEntity> getAllPostDrafts(){
        return postDraftDAO.getAllPostDrafts();
    }
}
