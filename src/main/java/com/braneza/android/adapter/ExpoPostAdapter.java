/*
 * Binds a list of community posts to card rows in a RecyclerView. Each row shows the community's
 * badges, name and avatar, a cover or post image, a YouTube thumbnail when the post text holds a
 * video link, a shortened description, and like, comment and view counts. onCreateViewHolder
 * inflates the row, MyViewHolder caches its views and the like icon's first drawable and size, and
 * onBindViewHolder resets recycled parts and fills them from the post at that position. Taps open
 * a single-post fragment, the community's tab fragment, a zoomed image or the video player.
 * Binding also writes back into the post models: it shortens long community names and stores the
 * found video id.
 */
package com.braneza.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.ZoomImageActivity;
import com.braneza.android.fragment.CommunitySinglePost;
import com.braneza.android.fragment.CommunityTabFragment;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.ResizedMediaList;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Raw RecyclerView.Adapter, so every holder passed to onBindViewHolder is cast to MyViewHolder,
 * the only type onCreateViewHolder makes.
 */
public class ExpoPostAdapter extends RecyclerView.Adapter {
    /**
     * Backing list, held by reference, so changes the caller makes show up once the adapter is
     * notified; its size is the item count.
     */
    List<GetCommunitiesPost> getCommunitiesPosts;
    /**
     * Used to load strings and colours and to start the zoom and video activities.
     */
    Activity context;
    /**
     * Holds the last video id found by any bind, so it changes as rows scroll.
     */
    String VideoId;
    /**
     * Shared by all rows: while one row's thumbnail view is waiting for its initialization
     * callback, binds of other rows skip starting a new one. Both the success and the failure
     * callback set it back to true.
     */
    private boolean readyForLoadingYoutubeThumbnail = true;

    /**
     * Stores the activity and the list; nothing is copied or checked here.
     */
    public ExpoPostAdapter(Activity context, List<GetCommunitiesPost> getCommunitiesPosts) {
        this.context = context;
        this.getCommunitiesPosts = getCommunitiesPosts;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_expo_posts, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Every visible part is set on each bind, in both branches, because the holder may still
        // show the previous post's state.
        MyViewHolder viewholder = (MyViewHolder) holder;
        // verified is a boxed Boolean, so the null check comes before the comparison; null is
        // treated as not verified.
        if (getCommunitiesPosts.get(position).community.verified != null
                && getCommunitiesPosts.get(position).community.verified == true) {
            viewholder.iv_verify.setVisibility(View.VISIBLE);
        } else {
            viewholder.iv_verify.setVisibility(View.GONE);
        }

        if (getCommunitiesPosts.get(position).community.premium != null
                && getCommunitiesPosts.get(position).community.premium == true) {
            viewholder.iv_premium.setVisibility(View.VISIBLE);
        } else {
            viewholder.iv_premium.setVisibility(View.GONE);
        }

        // Names are shortened only when a badge icon is shown, leaving room for it.
        if ((getCommunitiesPosts.get(position).community.premium != null
                && getCommunitiesPosts.get(position).community.premium == true)
                || (getCommunitiesPosts.get(position).community.verified != null
                && getCommunitiesPosts.get(position).community.verified == true)) {
            // Writes the shortened name back into the model. A 30-character name becomes its first
            // 25 characters plus "...", 28 in total. A later bind cuts the same 25 characters
            // again, so the text stays stable.
            if (getCommunitiesPosts.get(position).community.name.length() > 25) {
                getCommunitiesPosts.get(position).community.name = getCommunitiesPosts.get(position).community.name.substring(0, 25) + "...";
                viewholder.community_name.setText(getCommunitiesPosts.get(position).community.name);
            } else {
                viewholder.community_name.setText(getCommunitiesPosts.get(position).community.name);
            }
        } else {
            viewholder.community_name.setText(getCommunitiesPosts.get(position).community.name);
        }

        // With no profilePic the avatar falls back to the business or community default. With a
        // profilePic but no "resized" entry, the ImageView is left as it was.
        if (getCommunitiesPosts.get(position).community.media.profilePic != null) {
            if (getCommunitiesPosts.get(position).community.media.profilePic.resizedMediaList != null &&
                    getCommunitiesPosts.get(position).community.media.profilePic.resizedMediaList.size() > 0) {
                // There is no break, so when several entries are of type "resized", each starts a
                // load and the last one started is the one that shows.
                for (int j = 0; j < getCommunitiesPosts.get(position).community.media.profilePic.resizedMediaList.size(); j++) {
                    if (getCommunitiesPosts.get(position).community.media.profilePic.resizedMediaList.get(j).type
                            .equalsIgnoreCase("resized")) {
                        String profile = getCommunitiesPosts.get(position).community.media.profilePic.resizedMediaList.get(j).mediaUrl;
                        Picasso.get().load(profile).placeholder(R.mipmap.community_default_1).into(viewholder.iv_community);

                    }
                }
            }
        } else {
            if (getCommunitiesPosts.get(position).businessCommunity) {
                Picasso.get().load(R.mipmap.business_default).into(viewholder.iv_community);
            } else {
                Picasso.get().load(R.mipmap.community_default).into(viewholder.iv_community);
            }
        }

        // Check whether a YouTube video link is present in the text
        String pattern = "http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)";
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
        // The HTML is rendered to plain text first, so links inside tags or entities are matched
        // on their visible text; null HTML becomes an empty string and gives no match.
        String plainText = getCommunitiesPosts.get(position).contentHTML != null
                ? Html.fromHtml(getCommunitiesPosts.get(position).contentHTML).toString() : "";
        Matcher matchFinder = compiledPattern.matcher(plainText);

        // Each match overwrites VideoId and videoURL, so with two links the last one is the id
        // used for the thumbnail and the player.
        while (matchFinder.find()) {
            String URL = matchFinder.group();
            String videoID = matchFinder.group(1);
            System.out.println("VideoID >>> " + videoID + "   |    URL >>> " + URL);
            // Stored on the post model as well, because the thumbnail callback and the play button
            // read videoURL later, after the bind has returned.
            VideoId = videoID;
            getCommunitiesPosts.get(position).videoURL = VideoId;
            getCommunitiesPosts.get(position).contentHTML.replace(URL, "");
            // Skipped while another row's initialization is still pending, so such a row gets no
            // thumbnail call on this bind.
            if (readyForLoadingYoutubeThumbnail){
                readyForLoadingYoutubeThumbnail = false;
                // Thumbnail image
                viewholder.video_thumbnail_image_view.initialize(context.getString(R.string.youtube_key),
                        new YouTubeThumbnailView.OnInitializedListener() {
                            @Override
                            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView,
                                                                YouTubeThumbnailLoader youTubeThumbnailLoader) {

                                // Reads the model at the captured position when the callback runs,
                                // so it gets the id stored during this bind.
                                youTubeThumbnailLoader.setVideo(getCommunitiesPosts.get(position).videoURL);

                                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                                    @Override
                                    public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String videoID) {
                                        // The YouTube area replaces the post image only once a
                                        // thumbnail has actually loaded; on error the image stays.
                                        viewholder.rl_youtube.setVisibility(View.VISIBLE);
                                        viewholder.img_post.setVisibility(View.GONE);
                                        youTubeThumbnailLoader.release();
                                    }

                                    @Override
                                    public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView,
                                                                 YouTubeThumbnailLoader.ErrorReason errorReason) {

                                        Log.e("TAG", "Youtube Thumbnail Error");
                                        youTubeThumbnailLoader.release();
                                    }
                                });
                                // Cleared as soon as the loader is set up, without waiting for the
                                // thumbnail itself, so the next bind may start its own
                                // initialization.
                                readyForLoadingYoutubeThumbnail = true;
                            }

                            @Override
                            public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView,
                                                                YouTubeInitializationResult youTubeInitializationResult) {
                                Log.e("TAG", "Youtube Initialization Failure");
                                // Reset on failure too, or no later row could ever start a
                                // thumbnail.
                                readyForLoadingYoutubeThumbnail = true;
                            }
                        });
            }
        }
        // Set on every bind; it opens the standalone player with whatever videoURL the post holds
        // at tap time.
        viewholder.iv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                Intent youtube = YouTubeStandalonePlayer.createVideoIntent(context, context.getString(R.string.youtube_key),
                        getCommunitiesPosts.get(position).videoURL);
                context.startActivity(youtube);

            }
        });

        // Clears the zoom handler a recycled holder may carry from another post. A later
        // setOnClickListener makes the view clickable again.
        viewholder.img_post.setOnClickListener(null);
        viewholder.img_post.setClickable(false);
        // Tracks whether a cover image was started, so the image block below does not overwrite it
        // with the default banner.
        boolean coverLoaded = false;
        // When coverPhoto is non-null but has no "resized" entry, neither this block nor the imgs
        // block below loads a default, and the recycled image stays.
        if (getCommunitiesPosts.get(position).media.coverPhoto != null) {
            if (getCommunitiesPosts.get(position).media.coverPhoto.resizedMediaList != null &&
                    getCommunitiesPosts.get(position).media.coverPhoto.resizedMediaList.size() > 0) {
                // There is no break: each "resized" entry starts a load and sets a zoom listener,
                // and the last one wins.
                for (int j = 0; j < getCommunitiesPosts.get(position).media.coverPhoto.resizedMediaList.size(); j++) {
                    if (getCommunitiesPosts.get(position).media.coverPhoto.resizedMediaList.get(j).type
                            .equalsIgnoreCase("resized")) {
                        String img = getCommunitiesPosts.get(position).media.coverPhoto.resizedMediaList.get(j).mediaUrl;
                        Picasso.get().load(img).placeholder(R.mipmap.default_post_banner).into(viewholder.img_post);
                        coverLoaded = true;

                        // Tapping the image opens it in ZoomImageActivity with the URL that was
                        // loaded.
                        viewholder.img_post.setOnClickListener(zoomOnTap(viewholder.img_post, img));
                    }
                }
            }
        } else {
            // Without a cover photo, the default banner is loaded; the imgs block may still
            // replace it.
            Picasso.get().load(R.mipmap.default_post_banner).into(viewholder.img_post);
        }

        // This block runs after the cover-photo block and targets the same img_post, so its load
        // replaces the cover image. When imgs is empty, the default banner is loaded only if no cover
        // photo was loaded just above. Only the first image's list is searched, and that list must be
        // non-null.
        if (getCommunitiesPosts.get(position).media.imgs != null &&
                getCommunitiesPosts.get(position).media.imgs.size() > 0) {
            for (int j = 0; j < getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.size(); j++) {
                if (getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.get(j).type
                        .equalsIgnoreCase("resized")) {
                    Picasso.get().load(getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.get(j).mediaUrl)
                            .into(viewholder.img_post);
                    viewholder.img_post.setOnClickListener(zoomOnTap(viewholder.img_post,
                            getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.get(j).mediaUrl));
                    break;

                }
            }
        } else if (!coverLoaded) {
            Picasso.get().load(R.mipmap.default_post_banner).into(viewholder.img_post);
        }
        viewholder.tv_post_title.setText(getCommunitiesPosts.get(position).title);

        // Utils.validateString decides whether the description shows. When it rejects contentHTML,
        // the view is hidden.
        if (Utils.validateString(getCommunitiesPosts.get(position).contentHTML)) {
            viewholder.tv_post_desc.setVisibility(View.VISIBLE);
            viewholder.tv_post_desc.setText(Html.fromHtml(getCommunitiesPosts.get(position).contentHTML));

            // The length test uses the raw HTML, tags included, so short visible text in long
            // markup still gets the "...read more" form.
            if (getCommunitiesPosts.get(position).contentHTML.length() > 50) {
                addReadMore(getCommunitiesPosts.get(position).contentHTML, viewholder.tv_post_desc, getCommunitiesPosts.get(position).id,
                        getCommunitiesPosts.get(position));
            } else {
                // Rendered to a plain String and trimmed, which drops the spans Html.fromHtml
                // made, so links and styling are not kept here.
                String text = Html.fromHtml(getCommunitiesPosts.get(position).contentHTML).toString();
                viewholder.tv_post_desc.setText(text.trim());
            }

        } else {
            viewholder.tv_post_desc.setVisibility(View.GONE);
        }
        // Likes are the sum of the six LIKEOPTION counters; with no summary the label shows "0".
        if (getCommunitiesPosts.get(position).interactionSummary != null) {

            // Unboxed arithmetic: counts 2, 0, 1, 0, 0, 3 give 6. This step expects
            // interactionCounts to be non-null whenever interactionSummary is.
            int count = getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION1() +
                    getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION2() +
                    getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION3() +
                    getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION4() +
                    getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION5() +
                    getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION6();

            // A zero or negative sum is shown as "0".
            if (count > 0) {
                viewholder.like_txt.setText(count + "");
            } else {
                viewholder.like_txt.setText("0");
            }
        } else {
            viewholder.like_txt.setText("0");
        }

        // The comment total is boxed, so null is tested before unboxing; every branch leaves the
        // label visible.
        if (getCommunitiesPosts.get(position).interactionSummary != null &&
                getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$cOMMENTTOT() != null) {
            int comment = getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$cOMMENTTOT();
            if (comment > 0) {
                viewholder.tv_comment_count.setVisibility(View.VISIBLE);
                viewholder.tv_comment_count.setText(comment + "");
            } else {
                viewholder.tv_comment_count.setVisibility(View.VISIBLE);
                viewholder.tv_comment_count.setText("0");
            }
        } else {
            viewholder.tv_comment_count.setVisibility(View.VISIBLE);
            viewholder.tv_comment_count.setText("0");
        }

        // The label shows realmGet$VIEWTOT() only when getVIEW() is positive; otherwise it shows
        // "0".
        if (getCommunitiesPosts.get(position).interactionSummary != null
                && getCommunitiesPosts.get(position).interactionSummary.interactionCounts != null
                && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.getVIEW() > 0) {
            viewholder.view_txt.setText(String.valueOf(getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$VIEWTOT()));
            viewholder.view_txt.setVisibility(View.VISIBLE);
        } else {
            viewholder.view_txt.setVisibility(View.VISIBLE);
            viewholder.view_txt.setText("0");
        }

        // Restores the icon and size saved in the holder's constructor, undoing the 30dp peace
        // icon a recycled row may have.
        viewholder.like_icon.setImageDrawable(viewholder.defaultLikeIcon);
        viewholder.like_icon.setLayoutParams(viewholder.defaultLikeParams);
        // Any user interaction resizes the icon to 30dp. The icon image changes only for
        // LIKEOPTION1 to LIKEOPTION6.
        if (getCommunitiesPosts.get(position).interactionSummary != null &&
                getCommunitiesPosts.get(position).interactionSummary.userInteractionList != null &&
                getCommunitiesPosts.get(position).interactionSummary.userInteractionList.size() > 0) {
            // Utils.dp turns 30 into pixels for this screen.
            int dimen = Utils.dp(context, 30);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimen, dimen);
            viewholder.like_icon.setLayoutParams(params);
            // The loop keeps going after a match; each further match sets the same resource again.
            for (int j = 0; j < getCommunitiesPosts.get(position).interactionSummary.userInteractionList.size(); j++) {
                if (getCommunitiesPosts.get(position).interactionSummary.userInteractionList.get(j).realmGet$interactionType()
                        .equalsIgnoreCase("LIKEOPTION1") ||
                        getCommunitiesPosts.get(position).interactionSummary.userInteractionList.get(j).realmGet$interactionType()
                                .equalsIgnoreCase("LIKEOPTION2") ||
                        getCommunitiesPosts.get(position).interactionSummary.userInteractionList.get(j).realmGet$interactionType()
                                .equalsIgnoreCase("LIKEOPTION3") ||
                        getCommunitiesPosts.get(position).interactionSummary.userInteractionList.get(j).realmGet$interactionType()
                                .equalsIgnoreCase("LIKEOPTION4") ||
                        getCommunitiesPosts.get(position).interactionSummary.userInteractionList.get(j).realmGet$interactionType()
                                .equalsIgnoreCase("LIKEOPTION5") ||
                        getCommunitiesPosts.get(position).interactionSummary.userInteractionList.get(j).realmGet$interactionType()
                                .equalsIgnoreCase("LIKEOPTION6")) {
                    viewholder.like_icon.setImageResource(R.mipmap.peace_icon_dialog);
                }
            }
        }

        // Both badge icons show the same info dialog.
        viewholder.iv_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.InfoDialog(context);
            }
        });

        viewholder.iv_premium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.InfoDialog(context);
            }
        });
        // Title, description, like area, comment area and card each open the same single-post
        // view. Each builds its own copy of the same steps.
        viewholder.tv_post_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the position captured at bind time, not the holder's current adapter
                // position.
                GetCommunitiesPost feeds = getCommunitiesPosts.get(position);
                Bundle args = new Bundle();
                // The whole post is passed as JSON under DEEN_POST, so the fragment gets a
                // snapshot, including the shortened name and the stored video id.
                String json = new Gson().toJson(feeds);
                args.putString(PreferencesManager.PrefKey.DEEN_POST, json);
                args.putBoolean("from_screen", true);
                // Added on top of the container rather than replacing it, and put on the back
                // stack under "ExpoFragment", so Back returns to this list. The view's context
                // must be an AppCompatActivity or the cast fails.
                CommunitySinglePost communitySinglePost = new CommunitySinglePost();
                communitySinglePost.setArguments(args);

                ((AppCompatActivity) (view.getContext())).getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communitySinglePost)
                        .addToBackStack("ExpoFragment").commit();
            }
        });

        // Same navigation as the description tap.
        viewholder.tv_post_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetCommunitiesPost feeds = getCommunitiesPosts.get(position);
                Bundle args = new Bundle();
                String json = new Gson().toJson(feeds);
                args.putString(PreferencesManager.PrefKey.DEEN_POST, json);
                args.putBoolean("from_screen", true);
                CommunitySinglePost communitySinglePost = new CommunitySinglePost();
                communitySinglePost.setArguments(args);

                ((AppCompatActivity) (view.getContext())).getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communitySinglePost)
                        .addToBackStack("ExpoFragment").commit();
            }
        });

        // Tapping the like area opens the post rather than recording a like.
        viewholder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetCommunitiesPost feeds = getCommunitiesPosts.get(position);
                Bundle args = new Bundle();
                String json = new Gson().toJson(feeds);
                args.putString(PreferencesManager.PrefKey.DEEN_POST, json);
                args.putBoolean("from_screen", true);
                CommunitySinglePost communitySinglePost = new CommunitySinglePost();
                communitySinglePost.setArguments(args);

                ((AppCompatActivity) (view.getContext())).getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communitySinglePost)
                        .addToBackStack("ExpoFragment").commit();
            }
        });


        // Tapping the comment area opens the post the same way.
        viewholder.comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetCommunitiesPost feeds = getCommunitiesPosts.get(position);
                Bundle args = new Bundle();
                String json = new Gson().toJson(feeds);
                args.putString(PreferencesManager.PrefKey.DEEN_POST, json);
                args.putBoolean("from_screen", true);
                CommunitySinglePost communitySinglePost = new CommunitySinglePost();
                communitySinglePost.setArguments(args);

                ((AppCompatActivity) (view.getContext())).getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communitySinglePost)
                        .addToBackStack("ExpoFragment").commit();
            }
        });

        // Chooses between opening the user's own community as its admin and opening another
        // community by id. The signed-in user is read from preferences.
        viewholder.community_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comu_id = getCommunitiesPosts.get(position).communityId;
                final AppCompatActivity activity = (AppCompatActivity) view.getContext();
                boolean detect = false;

                // Nothing happens when the stored user JSON is rejected by Utils.validateString.
                if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                    GetUser getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);

                    // When the user has no communities, no fragment is opened at all.
                    if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
                        for (int i = 0; i < getUser.userCommunities.size(); i++) {
                            // communityId is compared ignoring case. The break below leaves only
                            // the role loop, so later communities are still checked.
                            if (comu_id.equalsIgnoreCase(getUser.userCommunities.get(i).communityId)) {
                                if (getUser.userCommunities.get(i).userCommunityRoles != null && getUser.userCommunities.get(i).userCommunityRoles.size() > 0) {
                                    for (int j = 0; j < getUser.userCommunities.get(i).userCommunityRoles.size(); j++) {
                                        // Only the ADMINISTRATOR role, in any letter case, counts.
                                        if (getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                            // Saved as a preference, which is how the admin
                                            // CommunityTabFragment, opened with no arguments,
                                            // learns which community to show.
                                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, getUser.userCommunities.get(i).communityId);
                                            detect = true;
                                            break;
                                        }
                                    }

                                }

                            }
                        }

                        // The admin path passes no bundle; the other path passes the community id
                        // as COMMUNITY_NOTIF_ID.
                        if (detect) {
                            CommunityTabFragment fragment = new CommunityTabFragment();
                            activity.getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, fragment)
                                    .addToBackStack("ExpoFragment").commit();
                        } else {
                            Bundle args = new Bundle();
                            args.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, comu_id);

                            CommunityTabFragment fragment = new CommunityTabFragment();
                            fragment.setArguments(args);
                            activity.getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, fragment)
                                    .addToBackStack("ExpoFragment").commit();
                        }
                    }
                }
            }
        });

        // A tap anywhere else on the card opens the single-post view too.
        viewholder.card_expo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetCommunitiesPost feeds = getCommunitiesPosts.get(position);
                Bundle args = new Bundle();
                String json = new Gson().toJson(feeds);
                args.putString(PreferencesManager.PrefKey.DEEN_POST, json);
                args.putBoolean("from_screen", true);
                CommunitySinglePost communitySinglePost = new CommunitySinglePost();
                communitySinglePost.setArguments(args);

                ((AppCompatActivity) (view.getContext())).getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communitySinglePost)
                        .addToBackStack("ExpoFragment").commit();
            }
        });

    }

    /**
     * Removes only leading and trailing '\n' characters, not spaces, and keeps the spans.
     * "\n\nab\n" gives trimStart 2 and trimEnd 1, leaving "ab". A string of only newlines is
     * counted wholly in trimStart and becomes empty.
     */
    private SpannableStringBuilder trimSpannable(SpannableStringBuilder spannable) {
        String trimmerChar = "\n";
        String trimmedString = spannable.toString();

        // Loop in the beginning of the string and delete all newLine
        // characters found.
        int trimStart = 0;
        // Counting is done on a plain String copy; the spannable itself is edited only once both
        // counts are known.
        while (trimmedString.length() > 0 && trimmedString.startsWith(trimmerChar)) {
            trimmedString = trimmedString.substring(1);
            trimStart += 1;
        }

        // Loop at the end of the string and delete all newLine characters found.
        int trimEnd = 0;
        // After the first delete, spannable.length() is read again, so the end range uses the
        // shortened length. For "\n\nab\n" that length is 3, and delete(2, 3) removes the last
        // newline.
        while (trimmedString.length() > 0 && trimmedString.endsWith(trimmerChar)) {
            trimmedString = trimmedString.substring(0, trimmedString.length() - 1);
            trimEnd += 1;
        }

        // Delete the found newLine characters from the spannable and return it
        return spannable.delete(0, trimStart).delete(spannable.length() - trimEnd, spannable.length());
    }

    /**
     * The HTML is rendered first, and at most the first 50 characters of the rendered text are
     * kept. The caller calls this only when the raw HTML is longer than 50 characters.
     */
    /** Opens the image at this address in ZoomImageActivity, the view sharing its transition. */
    private View.OnClickListener zoomOnTap(final ImageView image, final String url) {
        // The shared element and the transition name "media_url" let the activity animate from
        // this image; context must be an Activity for this call.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ZoomImageActivity.class);
                intent.putExtra("media_url", url);
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(context, image, "media_url");
                context.startActivity(intent, options.toBundle());
            }
        };
    }

    /**
     * The post is also set as the view's tag, so code reading the tag can get it.
     */
    private void addReadMore(final String text, final TextView tv, final String post_id, final GetCommunitiesPost feeds) {
        String readMoreText = "...read more";

        // Building from the rendered Spanned keeps links and styles in the first 50 characters.
        SpannableStringBuilder s = new SpannableStringBuilder(Html.fromHtml(text));
        // Trimmed before cutting, so leading blank lines do not use up the 50-character budget.
        s = trimSpannable(s);
        // The cut is at 50 characters of rendered text. A 120-character body keeps 50 and gets the
        // suffix, 62 in total; shorter text keeps all of it.
        if (s.length() > 50) {
            s.delete(50, s.length());
        }
        // Always appended, even when the rendered text was 50 characters or less.
        s.append(readMoreText);
        tv.setTag(feeds);

        // Only the styling of this span has an effect; its onClick body is empty.
        ClickableSpan readMore = new ClickableSpan() {
            @Override
            public void onClick(View view) {

            }

            // Draws the suffix without an underline and in pinkish_grey, instead of the default
            // link look.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // From API 23 the colour is resolved through the activity's theme; older versions
                // use the call that takes no theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.setColor(context.getResources().getColor(R.color.pinkish_grey, context.getTheme()));
                } else {
                    ds.setColor(context.getResources().getColor(R.color.pinkish_grey));
                }
            }
        };


        // 12 is the length of "...read more", so the span covers exactly the appended suffix.
        s.setSpan(readMore, s.length() - 12, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(s, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is needed for ClickableSpan taps to reach the span; it also makes
        // taps on the text go through the movement method.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getItemCount() {
        // Read straight from the backing list.
        return getCommunitiesPosts.size();
    }

    /**
     * Caches the row's views so binds skip repeated lookups. It also keeps the like icon's
     * original look so binds can restore it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView img_post, like_icon;
        CircleImageView iv_community;
        TextView tv_post_title, community_name, tv_post_desc, like_txt, tv_comment_count, view_txt;
        LinearLayout likeLayout, comment_layout;
        CardView card_expo;
        ImageView iv_premium, iv_verify;
        YouTubeThumbnailView video_thumbnail_image_view;
        RelativeLayout rl_youtube;
        ImageView iv_button;
        Drawable defaultLikeIcon;
        ViewGroup.LayoutParams defaultLikeParams;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            video_thumbnail_image_view = itemView.findViewById(R.id.video_thumbnail_image_view);
            like_txt = itemView.findViewById(R.id.like_txt);
            tv_post_title = itemView.findViewById(R.id.tv_post_title);
            community_name = itemView.findViewById(R.id.community_name);
            tv_post_desc = itemView.findViewById(R.id.tv_post_desc);
            likeLayout = itemView.findViewById(R.id.likeLayout);
            tv_comment_count = itemView.findViewById(R.id.tv_comment_count);
            view_txt = itemView.findViewById(R.id.view_txt);
            card_expo = itemView.findViewById(R.id.card_expo);
            img_post = itemView.findViewById(R.id.img_post);
            like_icon = itemView.findViewById(R.id.like_icon);
            // Taken right after the lookup, before any bind changes them. onBindViewHolder
            // reapplies them to undo the 30dp peace icon on recycled rows.
            defaultLikeIcon = like_icon.getDrawable();
            defaultLikeParams = like_icon.getLayoutParams();
            iv_community = itemView.findViewById(R.id.iv_community);
            comment_layout = itemView.findViewById(R.id.comment_layout);
            iv_premium = itemView.findViewById(R.id.iv_premium);
            iv_verify = itemView.findViewById(R.id.iv_verify);
            rl_youtube = itemView.findViewById(R.id.rl_youtube);
            iv_button = itemView.findViewById(R.id.iv_button);
        }
    }
}
