/*
 * Lists trending YouTube videos, each row showing the snippet title and a thumbnail loaded through
 * the YouTube player API. Each bind initializes the row's thumbnail view; once its loader is ready
 * it is given the video id and released after the thumbnail loads or fails. Tapping the play
 * button logs an analytics event with the channel title and opens YoutubeDialogActivity with the
 * video id.
 */
package com.braneza.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.YoutubeDialogActivity;
import com.braneza.android.model.ItemSnippet;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class TrendingVideosAdapter extends RecyclerView.Adapter {

    Activity context;
    List<ItemSnippet> itemSnippets;
    FirebaseAnalytics mFirebaseAnalytics;

    public TrendingVideosAdapter(Activity activity, List<ItemSnippet> itemSnippetList){
        this.context=activity;
        this.itemSnippets=itemSnippetList;
        // One analytics instance is fetched here and shared by every click handler the adapter
        // creates.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // infalte the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_trending_videos, parent, false);
        MyViewHolder vh = new MyViewHolder(v); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final MyViewHolder myViewHolder = (MyViewHolder) holder;


        myViewHolder.tv_post_title.setText(itemSnippets.get(position).snippet.title);

        // initialize runs on every bind, recycled holders included; the key comes from a string
        // resource, and the loader arrives later through the callback.
        myViewHolder.video_thumbnail_image_view.initialize(context.getString(R.string.youtube_key), new YouTubeThumbnailView.OnInitializedListener() {
            // Load the video thumbnail and release the loader once it is shown
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {



                // position is the final parameter captured at bind time, so the loader asks for
                // the video of the row as it was bound.
                youTubeThumbnailLoader.setVideo(itemSnippets.get(position).snippet.resourceId.videoId);
                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                    @Override
                    public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                        // Releasing the loader once the thumbnail is shown means each loader
                        // serves a single video; the next bind gets a fresh one through
                        // initialize.
                        youTubeThumbnailLoader.release();

                    }

                    @Override
                    public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                        Log.e("TAG", "Youtube Thumbnail Error");
                        // The loader is released on error too, so a failed thumbnail does not keep
                        // it held.
                        youTubeThumbnailLoader.release();
                    }
                });
            }

            // Inside onInitializationFailure region log error message
            public void onInitializationFailure(YouTubeThumbnailView provider, YouTubeInitializationResult result) {
                // On failure the thumbnail view gets no image, and only a log line is written.
                Log.e("TAG", "Youtube Initialization Failure");
            }
        });

        // A new listener is set on each bind, replacing the one left from the holder's previous
        // position.
        myViewHolder.iv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Bundle bundle = new Bundle();
                    // The channel title goes into the item name parameter of the cd_home_profile
                    // event.
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemSnippets.get(position).snippet.channelTitle);
                    mFirebaseAnalytics.logEvent("cd_home_profile", bundle);

                    // YoutubeDialogActivity receives the video id under the extra key video_id;
                    // any exception from logging or starting the activity is caught and printed,
                    // so the tap then does nothing further.
                    context.startActivity(new Intent(context, YoutubeDialogActivity.class).putExtra("video_id", itemSnippets.get(position).snippet.resourceId.videoId));
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });




    }

    @Override
    public int getItemCount() {
        return itemSnippets.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        YouTubeThumbnailView video_thumbnail_image_view;
        TextView  tv_post_title;
        CardView card_expo;
        ImageView iv_button;

        public MyViewHolder(View view) {
            super(view);
            video_thumbnail_image_view = (YouTubeThumbnailView) view.findViewById(R.id.video_thumbnail_image_view);
            tv_post_title = (TextView) view.findViewById(R.id.tv_post_title);
            card_expo = (CardView) view.findViewById(R.id.card_expo);
            iv_button = (ImageView) view.findViewById(R.id.iv_button);
        }
    }
}
