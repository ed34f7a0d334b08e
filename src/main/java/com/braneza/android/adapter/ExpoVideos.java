/*
 * Shows YouTube videos as rows with a title, a thumbnail and a play button. The thumbnail is
 * fetched through the YouTube player library, and the button opens the video in the standalone
 * player. Each bind starts a fresh thumbnail initialisation with the app's key string. The loader
 * it returns is released once the thumbnail has loaded or failed. Rows read title and videoId from
 * HomeVideos items.
 */
package com.braneza.android.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.List;

public class ExpoVideos extends RecyclerView.Adapter{

    Activity context;
    /**
     * Read on each bind, and again by the click handler at click time at the position captured
     * when the row was bound.
     */
    List<HomeVideos> itemSnippets;

    public ExpoVideos(Activity context, List<HomeVideos> itemSnippets) {
        this.context = context;
        this.itemSnippets = itemSnippets;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_trending_videos, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.tv_post_title.setText(itemSnippets.get(position).title);
        // Initialisation completes later through this listener, which uses the position captured
        // by this bind.
        myViewHolder.video_thumbnail_image_view.initialize(context.getString(R.string.youtube_key), new YouTubeThumbnailView.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
                // Hands the loader this row's video id; the outcome is reported to the listener
                // set below.
                youTubeThumbnailLoader.setVideo(itemSnippets.get(position).videoId);
                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                    @Override
                    public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                        // The loader is released as soon as the thumbnail is shown, since it
                        // serves only this one image.
                        youTubeThumbnailLoader.release();
                    }

                    @Override
                    public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                        // On a thumbnail failure a log line is written and the loader released; the
                        // view shows no thumbnail.
                        Log.e("TAG", "Youtube Thumbnail Error");
                        youTubeThumbnailLoader.release();
                    }
                });
            }

            @Override
            public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                // Only logged: the thumbnail stays empty, while the play button still works
                // because it does not use the thumbnail view.
                Log.e("TAG", "Youtube Initialization Failure");
            }
        });

        myViewHolder.iv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds an intent for YouTube's standalone player from the same key string and
                // this row's video id.
                Intent intent = YouTubeStandalonePlayer.createVideoIntent(context, context.getString(R.string.youtube_key), itemSnippets.get(position).videoId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemSnippets.size();
    }


    /**
     * Holds the row's views, looked up once when the row is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_post_title;
        ImageView iv_button;
        YouTubeThumbnailView video_thumbnail_image_view;
        CardView card_expo;

        public MyViewHolder(View view) {
            super(view);

            video_thumbnail_image_view = view.findViewById(R.id.video_thumbnail_image_view);
            tv_post_title = view.findViewById(R.id.tv_post_title);
            card_expo = view.findViewById(R.id.card_expo);
            iv_button = view.findViewById(R.id.iv_button);
        }
    }
}
