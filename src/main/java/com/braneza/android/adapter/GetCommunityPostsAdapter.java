/*
 * Binds a list of community posts to RecyclerView rows, and picks between a full post card and a
 * horizontal strip of nearby communities from each item's own viewType. A full bind fills the
 * card's parts: header, relative time, HTML body with read-more, YouTube thumbnail or link
 * preview, images, document, audio controls, reactions, comments and poll. A bind with payloads
 * redraws only the reaction state. Clicks go to listeners passed in at construction, and the post,
 * its position or a URL is stored as a view tag. One Handler, shared by all rows, drives a
 * per-holder audio ticker, and an AsyncTask fetches document sizes off the UI thread.
 */
package com.braneza.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BaseActivity;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.NearByCommunitiesFragment;
import com.braneza.android.R;
import com.braneza.android.ZoomImageActivity;
import com.braneza.android.dialogs.ReactionsInteractionDialogFrag;
import com.braneza.android.fragment.CommunitySinglePost;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.ResizedMediaList;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FontUtils;
import com.braneza.android.utils.MyTagHandler;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.views.RichPreview;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.ResponseListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetCommunityPostsAdapter extends RecyclerView.Adapter {

    /**
     * The hosting Activity. It starts activities, runs document-size results on its UI thread, and
     * is cast to BaseActivity when the reaction dialog opens; if that cast fails, the exception is
     * only printed and no dialog appears.
     */
    Activity context;
    /**
     * The list is not copied, so the caller and this adapter share it. Every bind and every click
     * handler reads it by position, and the handlers use the position captured at bind time. A
     * caller that changes the list must send the matching notify call before the next bind, or
     * those positions will point at the wrong posts.
     */
    List<GetCommunitiesPost> getCommunitiesPosts;

    /**
     * These are the two values expected in each post's viewType field. getItemViewType returns
     * that field unchanged, and onCreateViewHolder maps 0 to the post card and 1 to the nearby
     * strip.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_NEARBY = 1;
    View.OnClickListener onCommunityNameClickListener;
    private View.OnClickListener ontextClickListener;
    View.OnClickListener onYouTubeThumbnailClickListener;

    /**
     * This field is shared by all rows and is not reset per bind. Thumbnail layouts are therefore
     * tagged with the post's own stored video id instead.
     */
    String VideoId;
    /**
     * Created lazily by the first full bind of a row whose first audio has a player model. After
     * that, every row posts its audio ticker to this same instance, so a call that clears the
     * whole queue affects all rows.
     */
    Handler handler;

    /**
     * Compared without case against "BUSINESS_BRAND", "INFLUENCER" and "FAITH" while binding. A
     * null value makes those comparisons throw, so callers must pass a non-null string.
     */
    String communityType;
    private View.OnLongClickListener onLongInteractionClickListener;

    private View.OnClickListener onShareClickListener;
    private View.OnClickListener onCommentClickListener;
    private View.OnClickListener onPollOptionClickListener;
    private View.OnClickListener onSettingsClickListener;
    private View.OnClickListener onDocumentClickListener;
    private View.OnClickListener onAudioPlayClickListener;
    private View.OnClickListener onPollsResultClickListener;
    private View.OnClickListener onInteractionClickListener;

    /**
     * The shortest overload. The document, audio-play and poll-result listener fields stay null,
     * so the document layout, play button and vote total get a null click listener when bound.
     */
    public GetCommunityPostsAdapter(Activity activity, List<GetCommunitiesPost> getCommunitiesPosts,
                                    View.OnClickListener onInteractionClickListener,
                                    View.OnClickListener onCommunityNameClickListener,
                                    View.OnClickListener ontextClickListener,
                                    View.OnClickListener onYouTubeThumbnailClickListener,
                                    String communityType,
                                    View.OnLongClickListener onLongInteractionClickListener,
                                    View.OnClickListener onShareClickListener,
                                    View.OnClickListener onCommentClickListener,
                                    View.OnClickListener onPollOptionClickListener,
                                    View.OnClickListener onSettingsClickListener) {
        context = activity;
        this.getCommunitiesPosts = getCommunitiesPosts;
        this.onInteractionClickListener = onInteractionClickListener;
        this.onCommunityNameClickListener = onCommunityNameClickListener;
        this.onYouTubeThumbnailClickListener = onYouTubeThumbnailClickListener;
        this.ontextClickListener = ontextClickListener;
        this.communityType = communityType;
        this.onLongInteractionClickListener = onLongInteractionClickListener;
        this.onShareClickListener = onShareClickListener;
        this.onCommentClickListener = onCommentClickListener;
        this.onPollOptionClickListener = onPollOptionClickListener;
        this.onSettingsClickListener = onSettingsClickListener;

    }


    /**
     * Same as the first overload plus document and audio-play listeners. Only the poll-result
     * listener stays null, so tapping the vote total does nothing.
     */
    public GetCommunityPostsAdapter(Activity activity, List<GetCommunitiesPost> getCommunitiesPosts,
                                    View.OnClickListener onInteractionClickListener,
                                    View.OnClickListener onCommunityNameClickListener,
                                    View.OnClickListener ontextClickListener,
                                    View.OnClickListener onYouTubeThumbnailClickListener,
                                    String communityType,
                                    View.OnLongClickListener onLongInteractionClickListener,
                                    View.OnClickListener onShareClickListener,
                                    View.OnClickListener onCommentClickListener,
                                    View.OnClickListener onPollOptionClickListener,
                                    View.OnClickListener onSettingsClickListener,
                                    View.OnClickListener onDocumentClickListener,
                                    View.OnClickListener onAudioPlayClickListener) {
        context = activity;
        this.getCommunitiesPosts = getCommunitiesPosts;
        this.onInteractionClickListener = onInteractionClickListener;
        this.onCommunityNameClickListener = onCommunityNameClickListener;
        this.onYouTubeThumbnailClickListener = onYouTubeThumbnailClickListener;
        this.ontextClickListener = ontextClickListener;
        this.communityType = communityType;
        this.onLongInteractionClickListener = onLongInteractionClickListener;
        this.onShareClickListener = onShareClickListener;
        this.onCommentClickListener = onCommentClickListener;
        this.onPollOptionClickListener = onPollOptionClickListener;
        this.onSettingsClickListener = onSettingsClickListener;
        this.onDocumentClickListener = onDocumentClickListener;
        this.onAudioPlayClickListener = onAudioPlayClickListener;

    }

    /**
     * Takes every listener the binder uses. Each argument is stored in the field of the same name,
     * and no listener is called during construction.
     */
    public GetCommunityPostsAdapter(Activity activity, List<GetCommunitiesPost> getCommunitiesPosts,
                                    View.OnClickListener onInteractionClickListener,
                                    View.OnClickListener onCommunityNameClickListener,
                                    View.OnClickListener ontextClickListener,
                                    View.OnClickListener onYouTubeThumbnailClickListener,
                                    String communityType,
                                    View.OnLongClickListener onLongInteractionClickListener,
                                    View.OnClickListener onShareClickListener,
                                    View.OnClickListener onCommentClickListener,
                                    View.OnClickListener onPollOptionClickListener,
                                    View.OnClickListener onSettingsClickListener,
                                    View.OnClickListener onDocumentClickListener,
                                    View.OnClickListener onAudioPlayClickListener,
                                    View.OnClickListener onPollsResultClickListener) {
        context = activity;
        this.getCommunitiesPosts = getCommunitiesPosts;
        this.onInteractionClickListener = onInteractionClickListener;
        this.onCommunityNameClickListener = onCommunityNameClickListener;
        this.onYouTubeThumbnailClickListener = onYouTubeThumbnailClickListener;
        this.ontextClickListener = ontextClickListener;
        this.communityType = communityType;
        this.onLongInteractionClickListener = onLongInteractionClickListener;
        this.onShareClickListener = onShareClickListener;
        this.onCommentClickListener = onCommentClickListener;
        this.onPollOptionClickListener = onPollOptionClickListener;
        this.onSettingsClickListener = onSettingsClickListener;
        this.onDocumentClickListener = onDocumentClickListener;
        this.onAudioPlayClickListener = onAudioPlayClickListener;
        this.onPollsResultClickListener = onPollsResultClickListener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_we_communities, viewGroup, false);
            return new MyViewHolder(v);
        } else if (viewType == VIEW_TYPE_NEARBY) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_nearby_horizontal, viewGroup, false);
            return new MyNearByViewHolder(v);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView calls this before onCreateViewHolder. The value comes straight from the
        // post, so the model decides its own row kind, for example a nearby strip placed between
        // posts.
        return getCommunitiesPosts.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (payloads.isEmpty()) { //if there are no payloads => regular full bind.
            onBindViewHolder(holder, position);
            return;
        }

        // Only post cards react to payloads. A payload sent for a nearby row is ignored and leaves
        // that row unchanged.
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewholder = (MyViewHolder) holder;
            // A liked post gets a 30 dp icon and a semibold label. LIKEOPTION1 to LIKEOPTION6 each
            // set their own text, colour and icon. Any other interactionType falls back to the
            // unliked look and also empties the reaction strip.
            if (getCommunitiesPosts.get(position).isLiked) {
                int dp = Utils.dp(context, 30);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp, dp);
                viewholder.like_icon.setLayoutParams(layoutParams);

                viewholder.like_txt.setTypeface(BraneZaApplication.mSemiboldFont);
                if (getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION1")) {
                    viewholder.like_txt.setText("Peace");
                    viewholder.like_txt.setTextColor(context.getResources().getColor(R.color.peace_color));
                    viewholder.like_icon.setImageResource(R.mipmap.peace_icon);
                } else if (getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION2")) {
                    viewholder.like_txt.setText("MashaAllah");
                    viewholder.like_txt.setTextColor(context.getResources().getColor(R.color.mashallah_color));
                    viewholder.like_icon.setImageResource(R.mipmap.mashallah_icon);
                } else if (getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION3")) {

                    viewholder.like_txt.setText("Mubarak");
                    viewholder.like_txt.setTextColor(context.getResources().getColor(R.color.grateful_color));
                    viewholder.like_icon.setImageResource(R.mipmap.grateful_icon);
                } else if (getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION4")) {
                    viewholder.like_txt.setText("Prayers");
                    viewholder.like_txt.setTextColor(context.getResources().getColor(R.color.prayer_color));
                    viewholder.like_icon.setImageResource(R.mipmap.prayers_icon);

                } else if (getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION5")) {
                    viewholder.like_txt.setText("Thank You");
                    viewholder.like_txt.setTextColor(context.getResources().getColor(R.color.thanks_color));
                    viewholder.like_icon.setImageResource(R.mipmap.thankyou_icon);
                } else if (getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION6")) {
                    viewholder.like_txt.setText("Sad");
                    viewholder.like_txt.setTextColor(context.getResources().getColor(R.color.sad_color));
                    viewholder.like_icon.setImageResource(R.mipmap.sad_icon);
                } else {
                    viewholder.like_txt.setTypeface(BraneZaApplication.mRegularFont);

                    viewholder.likescountlayout.removeAllViews();
                    // The reaction list on the model is cleared here as well as in the unliked
                    // branch. It is refilled below only when interactionSummary exists; otherwise
                    // it stays empty.
                    getCommunitiesPosts.get(position).InteractionsArray.clear();
                    int dp1 = Utils.dp(context, 20);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(dp1, dp1);
                    viewholder.like_icon.setLayoutParams(layoutParams1);
                    viewholder.like_txt.setText("Like");
                    viewholder.like_icon.setImageResource(R.mipmap.like_icon);
                    viewholder.like_txt.setTextColor(context.getResources().getColor(R.color.cool_grey));
                }
            } else {
                viewholder.like_txt.setTypeface(BraneZaApplication.mRegularFont);

                viewholder.likescountlayout.removeAllViews();
                getCommunitiesPosts.get(position).InteractionsArray.clear();

                int dp = Utils.dp(context, 20);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp, dp);
                viewholder.like_icon.setLayoutParams(layoutParams);
                viewholder.like_txt.setText("Like");
                viewholder.like_icon.setImageResource(R.mipmap.like_icon);
                viewholder.like_txt.setTextColor(context.getResources().getColor(R.color.cool_grey));
            }



            // Rebuilds the reaction strip from scratch: one icon per reaction kind that applies,
            // in fixed order 1 to 6, then one text view with the total count.
            if (getCommunitiesPosts.get(position).interactionSummary != null) {
                int dp = Utils.dp(context, 20);

                getCommunitiesPosts.get(position).InteractionsArray.clear();

                // Because && binds tighter than ||, an option is listed when its count is above
                // zero or when it is the user's own reaction. Example: counts 3,0,1,0,0,0 with the
                // user liking LIKEOPTION2 gives lIKEOPTION1, lIKEOPTION2 and lIKEOPTION3.
                if (getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION1() > 0
                        || getCommunitiesPosts.get(position).isLiked && getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION1")) {

                    getCommunitiesPosts.get(position).InteractionsArray.add("lIKEOPTION1");
                }
                if (getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION2() > 0
                        || getCommunitiesPosts.get(position).isLiked && getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION2")) {

                    getCommunitiesPosts.get(position).InteractionsArray.add("lIKEOPTION2");
                }
                if (getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION3() > 0
                        || getCommunitiesPosts.get(position).isLiked && getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION3")) {

                    getCommunitiesPosts.get(position).InteractionsArray.add("lIKEOPTION3");
                }
                if (getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION4() > 0
                        || getCommunitiesPosts.get(position).isLiked && getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION4")) {

                    getCommunitiesPosts.get(position).InteractionsArray.add("lIKEOPTION4");
                }
                if (getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION5() > 0
                        || getCommunitiesPosts.get(position).isLiked && getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION5")) {

                    getCommunitiesPosts.get(position).InteractionsArray.add("lIKEOPTION5");
                }
                if (getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION6() > 0
                        || getCommunitiesPosts.get(position).isLiked && getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION6")) {

                    getCommunitiesPosts.get(position).InteractionsArray.add("lIKEOPTION6");
                }
                // The strip is emptied before icons are added, so a recycled row or a repeated
                // payload bind does not pile up icons from an earlier bind.
                viewholder.likescountlayout.removeAllViews();
                for (int i = 0; i < getCommunitiesPosts.get(position).InteractionsArray.size(); i++) {
                    if (getCommunitiesPosts.get(position).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION1")) {
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(dp, dp);
                        imageView.setLayoutParams(linearLayout);
                        Picasso.get().load(R.mipmap.peace_icon).into(imageView);
                        viewholder.likescountlayout.addView(imageView);

                    } else if (getCommunitiesPosts.get(position).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION2")) {
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(dp, dp);
                        imageView.setLayoutParams(linearLayout);
                        Picasso.get().load(R.mipmap.mashallah_icon).into(imageView);
                        viewholder.likescountlayout.addView(imageView);

                    } else if (getCommunitiesPosts.get(position).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION3")) {
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(dp, dp);
                        imageView.setLayoutParams(linearLayout);
                        Picasso.get().load(R.mipmap.grateful_icon).into(imageView);
                        viewholder.likescountlayout.addView(imageView);

                    } else if (getCommunitiesPosts.get(position).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION4")) {
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(dp, dp);
                        imageView.setLayoutParams(linearLayout);
                        Picasso.get().load(R.mipmap.prayers_icon).into(imageView);
                        viewholder.likescountlayout.addView(imageView);

                    } else if (getCommunitiesPosts.get(position).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION5")) {
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(dp, dp);
                        imageView.setLayoutParams(linearLayout);
                        Picasso.get().load(R.mipmap.thankyou_icon).into(imageView);
                        viewholder.likescountlayout.addView(imageView);

                    } else if (getCommunitiesPosts.get(position).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION6")) {
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(dp, dp);
                        imageView.setLayoutParams(linearLayout);
                        Picasso.get().load(R.mipmap.sad_icon).into(imageView);
                        viewholder.likescountlayout.addView(imageView);

                    } else {
                        viewholder.likescountlayout.removeAllViews();
                    }
                }

                // The total is shown in a TextView built here, with a 5 px left margin so it sits
                // just after the icons.
                LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.setMargins(5, 0, 0, 0);
                TextView textView = new TextView(context);
                textView.setLayoutParams(linearLayout);
                textView.setTextColor(context.getResources().getColor(R.color.brownish_grey));
                textView.setTypeface(BraneZaApplication.mRegularFont);
                // getDimension returns pixels, so the size is applied in pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.margin_5));
                // The total is the sum of the six reaction counts and does not include view,
                // comment or poll counts. With counts 3,0,1,0,0,0 it is 4, even if the user's own
                // reaction is LIKEOPTION2.
                int count = getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION1() + getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION2() +
                        getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION3() + getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION4() +
                        getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION5() + getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION6();

                // A zero total empties the whole strip, including icons added only for the user's
                // own reaction. Example: all counts 0 with isLiked on LIKEOPTION2 adds the
                // mashallah icon and then removes it here.
                if (count > 0) {
                    textView.setText(count + "");
                    viewholder.likescountlayout.addView(textView);
                } else {
                    viewholder.likescountlayout.removeAllViews();

                }


            }

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewholder = (MyViewHolder) holder;

            // verified is a Boolean, and a null value is treated like false, so the badge is
            // hidden.
            if (getCommunitiesPosts.get(position) != null &&
                    getCommunitiesPosts.get(position).verified != null && getCommunitiesPosts.get(position).verified) {

                viewholder.iv_verify.setVisibility(View.VISIBLE);
            } else {

                viewholder.iv_verify.setVisibility(View.GONE);

            }

            // premium follows the same rule as verified: only a non-null true shows the badge.
            if (getCommunitiesPosts.get(position) != null &&
                    getCommunitiesPosts.get(position).premium != null && getCommunitiesPosts.get(position).premium) {

                viewholder.iv_premium.setVisibility(View.VISIBLE);
            } else {

                viewholder.iv_premium.setVisibility(View.GONE);

            }

            viewholder.post_setting.setVisibility(View.VISIBLE);
            viewholder.postLayout.setVisibility(View.VISIBLE);
            viewholder.community_name.setText(getCommunitiesPosts.get(position).communityName);

            // Every "thumbnail" entry in the profile picture's resized list is loaded into the
            // same view, so the last match wins. Without a profile picture, businessCommunity
            // chooses which default image is shown.
            if (getCommunitiesPosts.get(position).media.profilePic != null) {

                for (int i = 0; i < getCommunitiesPosts.get(position).media.profilePic.resizedMediaList.size(); i++) {
                    if (getCommunitiesPosts.get(position).media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                        Picasso.get().load(getCommunitiesPosts.get(position).media.profilePic.resizedMediaList.get(i).mediaUrl).into(viewholder.deen_profile_image);
                    }
                }
            } else {
                if (getCommunitiesPosts.get(position).businessCommunity) {

                    Picasso.get().load(R.mipmap.business_default).into(viewholder.deen_profile_image);

                } else {
                    Picasso.get().load(R.mipmap.community_default).into(viewholder.deen_profile_image);
                }

            }

            // The view count is visible only when getVIEW() is above zero, and the number shown is
            // realmGet$VIEWTOT(). If anything in this block throws, the exception is printed and
            // the view keeps the visibility from its previous bind.
            try {
                if (getCommunitiesPosts.get(position).interactionSummary != null
                        && getCommunitiesPosts.get(position).interactionSummary.interactionCounts != null &&
                        getCommunitiesPosts.get(position).interactionSummary.interactionCounts.getVIEW() > 0) {
                    viewholder.tvNumViewPost.setText(String.valueOf(getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$VIEWTOT()));
                    viewholder.tvNumViewPost.setVisibility(View.VISIBLE);

                } else {
                    viewholder.tvNumViewPost.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            // The pattern treats Z as a literal and the formatter is set to UTC. The stored
            // timestamp is read as UTC this way even though the pattern does not parse a zone.
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            simpleDateFormat1.setTimeZone(TimeZone.getTimeZone("UTC"));

            try {

                if (Utils.validateString(getCommunitiesPosts.get(position).publishedTS)) {
                    // Timestamps ending in "+0000" are rewritten to end in "Z", so both forms fit
                    // the single pattern above.
                    Date createdAt = simpleDateFormat1.parse(getCommunitiesPosts.get(position).publishedTS.replace("+0000", "Z"));
                    // The current time is formatted and parsed again with the same formatter, so
                    // both dates in the difference come from the same format.
                    Date currentDate = simpleDateFormat1.parse(simpleDateFormat1.format(new Date()));
                    SimpleDateFormat formatDate = new SimpleDateFormat("dd MMM yyyy");
                    SimpleDateFormat formatTime;
                    if (!DateFormat.is24HourFormat(context)) {
                        formatTime = new SimpleDateFormat("hh:mm a");
                    } else {
                        formatTime = new SimpleDateFormat("HH:mm");
                    }
                    viewholder.time_post.setVisibility(View.VISIBLE);
                    // Worked cases with diff = now minus publish time: 90 s gives minutes 1 and
                    // hours 0, shown as "A moment ago"; 90 min gives hours 1, shown as "1 hour
                    // ago"; 30 h gives days 1 and "Yesterday at …"; 3 days shows the full date.
                    long diff = currentDate.getTime() - createdAt.getTime();
                    long seconds = (diff / 1000) % 60;
                    long minutes = (diff / (1000 * 60)) % 60;
                    long hours = ((currentDate.getTime() - createdAt.getTime()) / (1000 * 60 * 60));
                    int days = (int) ((currentDate.getTime() - createdAt.getTime()) / (1000 * 60 * 60 * 24));
                    // Two days or more show the absolute date and time; 24 to 47 whole hours show
                    // Yesterday.
                    if (days > 1) {
                        viewholder.time_post.setText(formatDate.format(createdAt) + " at " + formatTime.format(createdAt));
                    } else if (hours >= 24 && hours < 48) {
                        viewholder.time_post.setText("Yesterday at " + formatTime.format(createdAt));
                    } else if (hours < 1) {
                        // A publish time in the future makes diff negative, so hours and minutes
                        // are negative and this branch shows "A moment ago".
                        if (minutes < 2) {
                            viewholder.time_post.setText("A moment ago");
                        } else {
                            viewholder.time_post.setText(minutes + " minutes ago");
                        }
                    } else if (hours < 24) {
                        if (hours == 1) {
                            viewholder.time_post.setText(hours + " hour ago");
                        } else {
                            viewholder.time_post.setText(hours + " hours ago");
                        }
                    }

                } else {
                    // With an empty or invalid publish timestamp the time line is hidden instead
                    // of showing stale text.
                    viewholder.time_post.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // If parsing fails, the exception is printed and time_post keeps whatever text and
                // visibility it had from its previous bind.
                e.printStackTrace();
            }
            viewholder.community_title.setText(getCommunitiesPosts.get(position).title);

            // For business-brand and influencer feeds only a poll icon can appear. Other feeds
            // choose the icon and label from postType, and a postType that is none of the three
            // listed leaves both views as the previous bind set them.
            if (communityType.equalsIgnoreCase("BUSINESS_BRAND") || communityType.equalsIgnoreCase("INFLUENCER")) {
                viewholder.postType.setVisibility(View.GONE);
                if (getCommunitiesPosts.get(position).postType.equalsIgnoreCase("POLL")) {
                    viewholder.type_icon_img.setVisibility(View.VISIBLE);
                    Picasso.get().load(R.mipmap.polls_notif_icon).into(viewholder.type_icon_img);
                } else {
                    viewholder.type_icon_img.setVisibility(View.GONE);
                }
            } else {
                if (getCommunitiesPosts.get(position).postType.equalsIgnoreCase("ANNOUNCEMENT")) {

                    viewholder.type_icon_img.setVisibility(View.VISIBLE);
                    Picasso.get().load(R.mipmap.announcement_notif_icon).into(viewholder.type_icon_img);
                    viewholder.postType.setVisibility(View.VISIBLE);
                    viewholder.postType.setText("Announcement");
                    viewholder.postType.setBackgroundColor(context.getResources().getColor(R.color.baby_yellow));
                } else if (getCommunitiesPosts.get(position).postType.equalsIgnoreCase("REGULAR")) {

                    viewholder.type_icon_img.setVisibility(View.GONE);
                    Picasso.get().load(R.mipmap.announcement_notif_icon).into(viewholder.type_icon_img);
                    viewholder.postType.setVisibility(View.VISIBLE);
                    viewholder.postType.setText("Daily Inspiration");
                    viewholder.postType.setBackgroundColor(context.getResources().getColor(R.color.baby_red));
                } else if (getCommunitiesPosts.get(position).postType.equalsIgnoreCase("POLL")) {
                    viewholder.type_icon_img.setVisibility(View.VISIBLE);
                    Picasso.get().load(R.mipmap.polls_notif_icon).into(viewholder.type_icon_img);
                }
            }

            viewholder.postType.setVisibility(View.GONE);

            // Content is shown only when contentHTML passes Utils.validateString. The else branch
            // at the end hides the text, the link preview and the video thumbnail together.
            if (Utils.validateString(getCommunitiesPosts.get(position).contentHTML)) {
                viewholder.post_content.setVisibility(View.VISIBLE);

                // Newlines become <br> first, because Html.fromHtml treats a bare newline as
                // ordinary whitespace and would join the lines.
                Spanned spanned = Html.fromHtml(getCommunitiesPosts.get(position).contentHTML.replaceAll("\n", "<br>"));
                viewholder.post_content.setText(spanned);
                // The 270 limit is checked on the raw HTML length. addReadMore checks again on the
                // rendered, trimmed text, so markup-heavy content over 270 characters may still
                // show without the suffix.
                if (getCommunitiesPosts.get(position).contentHTML.length() > 270) {

                    addReadMore(getCommunitiesPosts.get(position).contentHTML.replaceAll("\n", "<br>"), viewholder.post_content, getCommunitiesPosts.get(position).id, getCommunitiesPosts.get(position));

                } else {

                    // Short content is parsed in compact mode, stripped of leading and trailing
                    // newlines, and made link-clickable through LinkMovementMethod.
                    Spanned spanned1 = HtmlCompat.fromHtml(getCommunitiesPosts.get(position).contentHTML, HtmlCompat.FROM_HTML_MODE_COMPACT);
                    SpannableStringBuilder ssb = new SpannableStringBuilder(spanned1);

                    ssb = trimSpannable(ssb);
                    viewholder.post_content.setText(ssb, TextView.BufferType.SPANNABLE);
                    viewholder.post_content.setMovementMethod(LinkMovementMethod.getInstance());

                }


                // Group 1 captures the video id that follows youtu.be/, watch?v=, v/, embed/ or a
                // user path, and stops at &, #, ? or a line break.
                String pattern = "http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)";

                Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

                // The matcher runs on the rendered text, so it sees URLs as the user reads them,
                // not inside href attributes.
                Matcher matcher = compiledPattern.matcher(Html.fromHtml(getCommunitiesPosts.get(position).contentHTML));

                // YouTube links are only looked for when the post has no cover photo and neither
                // documents nor audio. Media-heavy posts keep the URL in their text and get no
                // thumbnail.
                if (getCommunitiesPosts.get(position).media.coverPhoto == null && (getCommunitiesPosts.get(position).media == null || (getCommunitiesPosts.get(position).media.docs == null) && (getCommunitiesPosts.get(position).media.auds == null))) {
                    while (matcher.find()) {

                        String url = matcher.group();
                        String videoId = matcher.group(1);
                        if (url != null && url.isEmpty()) {
                        }
                        System.out.println("VideoID >>> " + videoId + "   |    URL >>> " + url);
                        // Each match overwrites the post's videoURL. When the text has several
                        // YouTube links, the last one found is the id that remains.
                        VideoId = videoId;
                        getCommunitiesPosts.get(position).videoURL = VideoId;
                        // This removes the matched URL from the original HTML, not from the
                        // previous pass's result, so with several matches only the last URL ends
                        // up removed. The match comes from rendered text, so a URL whose HTML form
                        // differs (for example & written as &amp;) is not found and stays in.
                        String temp = getCommunitiesPosts.get(position).contentHTML.replace(url, "");
                        // The text without the URL is checked against the same 270 limit. It
                        // either gets the read-more treatment or is rendered directly, and it
                        // replaces the text set above.
                        if (temp.length() > 270) {

                            addReadMore(temp, viewholder.post_content, getCommunitiesPosts.get(position).id, getCommunitiesPosts.get(position));
                        } else {
                            viewholder.post_content.setText(Html.fromHtml(temp));
                        }

                        // The thumbnail view is initialised once per match. The loader reads the
                        // post's videoURL only when initialisation succeeds, so it receives the id
                        // of the last match, not the one current in this loop pass.
                        viewholder.video_thumbnail_image_view.initialize(context.getString(R.string.youtube_key), new YouTubeThumbnailView.OnInitializedListener() {
                            @Override
                            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {
                                youTubeThumbnailLoader.setVideo(getCommunitiesPosts.get(position).videoURL);
                                // Once a video is known, the link preview card is hidden so the
                                // thumbnail takes its place.
                                viewholder.includedLayout.setVisibility(View.GONE);
                                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                                    @Override
                                    public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                                        // The thumbnail layout becomes visible only after a frame
                                        // has loaded. The loader is released on both success and
                                        // error so it is not held after one use.
                                        viewholder.video_thumbnail_layout.setVisibility(View.VISIBLE);
                                        youTubeThumbnailLoader.release();
                                    }

                                    @Override
                                    public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                                        Log.e("TAG", "Youtube Thumbnail Error");
                                        youTubeThumbnailLoader.release();
                                    }
                                });
                            }

                            @Override
                            public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                                Log.e("TAG", "Youtube Initialization Failure");
                            }
                        });
                    }
                }


                // A post with a cover photo and no video id hides the thumbnail area. The
                // cover-photo block below then shows the image.
                if (!Utils.validateString(getCommunitiesPosts.get(position).videoURL) && getCommunitiesPosts.get(position).media.coverPhoto != null) {
                    viewholder.video_thumbnail_layout.setVisibility(View.GONE);
                }

                // A null videoURL always hides the thumbnail, including on a recycled row that
                // showed a video before.
                if (getCommunitiesPosts.get(position).videoURL == null) {
                    viewholder.video_thumbnail_layout.setVisibility(View.GONE);

                }

                // Only posts without a video id get plain-link handling. Their trimmed rendered
                // text is scanned for a URL, and the first URL returned is linked and previewed.
                if (!Utils.validateString(getCommunitiesPosts.get(position).videoURL)) {

                    String text = trimSpannable(new SpannableStringBuilder(Html.fromHtml(getCommunitiesPosts.get(position).contentHTML).toString())).toString();
                    // The result is read as "url,start,end": parts[0] is the address opened, and
                    // parts[1] and parts[2] bound the link span. The offsets come from the same
                    // trimmed text the spans are applied to.
                    String links = Utils.extractUrls(text);
                    if (Utils.validateString(links)) {
                        // parts[1] and parts[2] are parsed as integers each time they are used, so
                        // a non-numeric value would throw here before any span is set.
                        String[] parts = links.split(",");
                        SpannableStringBuilder ssb = trimSpannable(new SpannableStringBuilder(text));
                        // The underline and the click handler cover the same range, so exactly the
                        // underlined characters open the link.
                        ssb.setSpan(new UnderlineSpan(), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        final String finalLinks = links;
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent browse = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(finalLinks.split(",")[0]));

                                context.startActivity(browse);
                            }
                        };
                        ssb.setSpan(clickableSpan, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewholder.post_content.setText(ssb, TextView.BufferType.SPANNABLE);
                        viewholder.post_content.setClickable(true);
                        viewholder.post_content.setMovementMethod(LinkMovementMethod.getInstance());

                        // RichPreview fetches page metadata for the URL, and onData fills the
                        // preview card when the result arrives. Errors are ignored, so the card
                        // keeps its earlier state.
                        RichPreview richPreview = new RichPreview(new ResponseListener() {
                            @Override
                            public void onData(final MetaData metaData) {
                                Log.e("TAG", "META DATA " + metaData);
                                // The preview card is shown only when the post has no cover photo,
                                // audio, documents or images. Otherwise the media views own that
                                // space and the card stays hidden.
                                if (getCommunitiesPosts.get(position).media.coverPhoto == null
                                        && getCommunitiesPosts.get(position).media.auds == null
                                        && getCommunitiesPosts.get(position).media.docs == null
                                        && (getCommunitiesPosts.get(position).media.imgs == null
                                        || getCommunitiesPosts.get(position).media.imgs.size() <= 0)) {
                                    viewholder.includedLayout.setVisibility(View.VISIBLE);
                                } else {
                                    viewholder.includedLayout.setVisibility(View.GONE);
                                }

                                // The card's title, site and description come from the metadata.
                                // An image is loaded only when an image URL is present, so a card
                                // without one keeps its old image.
                                ImageView image = viewholder.includedLayout.findViewById(R.id.image_post_set);
                                TextView title = viewholder.includedLayout.findViewById(R.id.title);
                                TextView site = viewholder.includedLayout.findViewById(R.id.url);
                                TextView desc = viewholder.includedLayout.findViewById(R.id.description);
                                title.setText(metaData.getTitle());
                                site.setText(metaData.getUrl());
                                desc.setText(metaData.getDescription());

                                if (Utils.validateString(metaData.getImageurl())) {
                                    Picasso.get().load(metaData.getImageurl()).into(image);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
                        // Tapping anywhere on the preview card opens the same first URL as the
                        // inline link.
                        viewholder.includedLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent browse = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(finalLinks.split(",")[0]));

                                context.startActivity(browse);
                            }
                        });
                        // The metadata fetch starts here, after the callbacks are set up. onData
                        // may run after the row has been recycled for another post.
                        richPreview.getPreview(links.split(",")[0]);

                    } else {
                        viewholder.includedLayout.setVisibility(View.GONE);
                    }
                }
                // Every bind with content gives the thumbnail layout the shared click listener and
                // the post's videoURL as its tag; the tag may be null when no video was found.
                viewholder.video_thumbnail_layout.setOnClickListener(onYouTubeThumbnailClickListener);
                viewholder.video_thumbnail_layout.setTag(getCommunitiesPosts.get(position).videoURL);

            } else {
                viewholder.post_content.setVisibility(View.GONE);
                viewholder.includedLayout.setVisibility(View.GONE);
                viewholder.video_thumbnail_layout.setVisibility(View.GONE);

            }

            // A cover photo hides the link preview and the video thumbnail for each "resized"
            // entry it finds, and loads that entry into post_image. With several such entries the
            // last one shows.
            if (getCommunitiesPosts.get(position).media.coverPhoto != null) {
                if (getCommunitiesPosts.get(position).media.coverPhoto.resizedMediaList != null && getCommunitiesPosts.get(position).media.coverPhoto.resizedMediaList.size() > 0) {
                    viewholder.post_image.setVisibility(View.VISIBLE);
                    for (int j = 0; j < getCommunitiesPosts.get(position).media.coverPhoto.resizedMediaList.size(); j++) {
                        if (getCommunitiesPosts.get(position).media.coverPhoto.resizedMediaList.get(j).type.equalsIgnoreCase("resized")) {
                            // Captured as final so the zoom click opens the same URL that was
                            // loaded into the image.
                            final String img = getCommunitiesPosts.get(position).media.coverPhoto.resizedMediaList.get(j).mediaUrl;
                            viewholder.includedLayout.setVisibility(View.GONE);
                            viewholder.video_thumbnail_layout.setVisibility(View.GONE);
                            Picasso.get().load(img).into(viewholder.post_image);
                            viewholder.post_image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, ZoomImageActivity.class);
                                    intent.putExtra("media_url", img);
                                    // The shared-element name "media_url" lets the image animate
                                    // into ZoomImageActivity; the opened screen must use the same
                                    // transition name.
                                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(context, viewholder.post_image, "media_url");

                                    context.startActivity(intent, compat.toBundle());
                                }
                            });
                        }
                    }
                }
            } else {
                viewholder.post_image.setVisibility(View.GONE);
            }
            // The number of attached images picks the layout: three or more use the three-image
            // grid, two use the side-by-side pair, and one uses post_image. Each image uses its
            // first "resized" entry.
            if (getCommunitiesPosts.get(position).media.imgs != null && getCommunitiesPosts.get(position).media.imgs.size() > 0) {

                if (getCommunitiesPosts.get(position).media.imgs.size() >= 3) {
                    viewholder.layout_twoimages.setVisibility(View.GONE);
                    viewholder.layout_multipleimages.setVisibility(View.VISIBLE);
                    viewholder.includedLayout.setVisibility(View.GONE);
                    viewholder.video_thumbnail_layout.setVisibility(View.GONE);
                    // break stops at the first "resized" entry, so an image with several resized
                    // sizes loads only the first.
                    for (int j = 0; j < getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.size(); j++) {
                        if (getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.get(j).type.equalsIgnoreCase("resized")) {
                            Picasso.get().load(getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.get(j).mediaUrl).into(viewholder.iv_main);
                            break;
                        }
                    }
                    for (int j = 0; j < getCommunitiesPosts.get(position).media.imgs.get(1).resizedMediaList.size(); j++) {
                        if (getCommunitiesPosts.get(position).media.imgs.get(1).resizedMediaList.get(j).type.equalsIgnoreCase("resized")) {
                            Picasso.get().load(getCommunitiesPosts.get(position).media.imgs.get(1).resizedMediaList.get(j).mediaUrl).into(viewholder.iv_second);
                            break;
                        }
                    }
                    for (int j = 0; j < getCommunitiesPosts.get(position).media.imgs.get(2).resizedMediaList.size(); j++) {
                        if (getCommunitiesPosts.get(position).media.imgs.get(2).resizedMediaList.get(j).type.equalsIgnoreCase("resized")) {
                            Picasso.get().load(getCommunitiesPosts.get(position).media.imgs.get(2).resizedMediaList.get(j).mediaUrl).into(viewholder.iv_third);


                            break;
                        }
                    }
                    // The counter shows how many images the grid leaves out. Example: 5 images
                    // give diff 2 and "+2"; exactly 3 give 0 and the counter is hidden.
                    int diff = getCommunitiesPosts.get(position).media.imgs.size() - 3;
                    if (diff > 0) {
                        viewholder.tvCount.setVisibility(View.VISIBLE);
                        viewholder.tvCount.setText("+" + diff);
                    } else {
                        viewholder.tvCount.setVisibility(View.GONE);
                    }
                } else if (getCommunitiesPosts.get(position).media.imgs.size() == 2) {
                    viewholder.layout_multipleimages.setVisibility(View.GONE);
                    viewholder.includedLayout.setVisibility(View.GONE);
                    viewholder.video_thumbnail_layout.setVisibility(View.GONE);
                    viewholder.layout_twoimages.setVisibility(View.VISIBLE);
                    for (int j = 0; j < getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.size(); j++) {
                        if (getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.get(j).type.equalsIgnoreCase("resized")) {
                            Picasso.get().load(getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.get(j).mediaUrl).into(viewholder.iv_img1);
                            break;
                        }
                    }
                    for (int j = 0; j < getCommunitiesPosts.get(position).media.imgs.get(1).resizedMediaList.size(); j++) {
                        if (getCommunitiesPosts.get(position).media.imgs.get(1).resizedMediaList.get(j).type.equalsIgnoreCase("resized")) {
                            Picasso.get().load(getCommunitiesPosts.get(position).media.imgs.get(1).resizedMediaList.get(j).mediaUrl).into(viewholder.iv_img2);
                            break;
                        }
                    }
                } else if (getCommunitiesPosts.get(position).media.imgs.size() == 1) {
                    // Single-image posts reuse post_image. Here the loop has no break, so every
                    // "resized" entry loads in turn, and the last one is what the zoom click
                    // opens, through its captured index.
                    viewholder.post_image.setVisibility(View.VISIBLE);
                    viewholder.layout_multipleimages.setVisibility(View.GONE);
                    viewholder.includedLayout.setVisibility(View.GONE);
                    viewholder.video_thumbnail_layout.setVisibility(View.GONE);
                    viewholder.layout_twoimages.setVisibility(View.GONE);
                    for (int j = 0; j < getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.size(); j++) {
                        if (getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.get(j).type.equalsIgnoreCase("resized")) {
                            viewholder.includedLayout.setVisibility(View.GONE);
                            viewholder.video_thumbnail_layout.setVisibility(View.GONE);
                            Picasso.get().load(getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.get(j).mediaUrl).into(viewholder.post_image);
                            final int finalJ = j;
                            viewholder.post_image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, ZoomImageActivity.class);
                                    intent.putExtra("media_url", getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.get(finalJ).mediaUrl);
                                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(context, viewholder.post_image, "media_url");

                                    context.startActivity(intent, compat.toBundle());
                                }
                            });
                        }
                    }
                }
            } else {
                // post_image is hidden here only when the post has no cover photo.
                viewholder.layout_multipleimages.setVisibility(View.GONE);
                viewholder.layout_twoimages.setVisibility(View.GONE);
                if (getCommunitiesPosts.get(position).media.coverPhoto == null) {
                    viewholder.post_image.setVisibility(View.GONE);
                }
            }


            // Every document writes into the same single document layout, so when a post has
            // several, the last one with a URL is what the row shows.
            if (getCommunitiesPosts.get(position).media != null && getCommunitiesPosts.get(position).media.docs != null && getCommunitiesPosts.get(position).media.docs.size() > 0) {
                for (int i = 0; i < getCommunitiesPosts.get(position).media.docs.size(); i++) {
                    viewholder.includedLayout.setVisibility(View.GONE);
                    viewholder.video_thumbnail_layout.setVisibility(View.GONE);
                    if (getCommunitiesPosts.get(position).media.docs.get(i).mediaUrl != null) {
                        // The extension is the text from the last dot to the end of the URL,
                        // compared without case. For example, ".../report.PDF" gives ".PDF" and
                        // the pdf icon; unknown extensions get the generic file icon.
                        String fileType = getCommunitiesPosts.get(position).media.docs.get(i).mediaUrl.substring(getCommunitiesPosts.get(position).media.docs.get(i).mediaUrl.lastIndexOf("."));
                        if (fileType.equalsIgnoreCase(".doc") || fileType.equalsIgnoreCase(".docx")) {
                            Picasso.get().load(R.mipmap.doc_icon).into(viewholder.iv_img);
                        } else if (fileType.equalsIgnoreCase(".xls") || fileType.equalsIgnoreCase(".xlsx")) {
                            Picasso.get().load(R.mipmap.xls_icon).into(viewholder.iv_img);
                        } else if (fileType.equalsIgnoreCase(".pdf")) {
                            Picasso.get().load(R.mipmap.pdf_icon).into(viewholder.iv_img);
                        } else {
                            Picasso.get().load(R.mipmap.otherfile_icon).into(viewholder.iv_img);
                        }
                        viewholder.layout_doc.setVisibility(View.VISIBLE);

                        // The document URL is stored as the tag for onDocumentClickListener. With
                        // the shortest constructor that listener is null and the tap does nothing.
                        viewholder.layout_doc.setOnClickListener(onDocumentClickListener);

                        viewholder.layout_doc.setTag(getCommunitiesPosts.get(position).media.docs.get(i).mediaUrl);

                        // URLUtil.guessFileName takes the shown name from the URL alone, with no
                        // content disposition or MIME type.
                        viewholder.tv_name_doc.setText(URLUtil.guessFileName(getCommunitiesPosts.get(position).media.docs.get(i).mediaUrl, null, null));
                        // A new size lookup starts on every bind; its result is written into this
                        // holder's size view whenever it finishes.
                        new FileSize(viewholder.tv_size_doc, getCommunitiesPosts.get(position).media.docs.get(i).mediaUrl).execute();

                    } else {
                        viewholder.layout_doc.setVisibility(View.GONE);

                    }
                }

            } else {
                viewholder.layout_doc.setVisibility(View.GONE);
            }


            // The holder's previous ticker is cancelled before rebinding. Without this, a recycled
            // row would keep updating its progress views from the player of the post it showed
            // before.
            if (handler != null && viewholder.audioTicker != null) {
                handler.removeCallbacks(viewholder.audioTicker);
            }
            // Only the first audio item of a post is bound; any further audio items are not shown.
            if (getCommunitiesPosts.get(position).media != null && getCommunitiesPosts.get(position).media.auds != null && getCommunitiesPosts.get(position).media.auds.size() > 0) {
                viewholder.includedLayout.setVisibility(View.GONE);
                viewholder.audio_layout.setVisibility(View.VISIBLE);
                if (getCommunitiesPosts.get(position).media.auds.get(0).exoplayerModel != null) {
                    // getDuration is in milliseconds and is passed to Utils.stringForTime as is,
                    // for the total shown next to the bar.
                    int duration = (int) getCommunitiesPosts.get(position).media.auds.get(0).exoplayerModel.exoPlayer.getDuration();
                    viewholder.tv_audio_timer.setText(Utils.stringForTime(duration));
                    viewholder.progress_audio.setMax(duration);
                    if (handler == null) {
                        handler = new Handler();
                    }
                    // Each run of the ticker refreshes the progress bar and the elapsed time. It
                    // posts itself again one second later only while the audio is playing, so a
                    // paused or finished player ends the loop.
                    viewholder.audioTicker = new Runnable() {
                        @Override
                        public void run() {
                            if (getCommunitiesPosts.get(position).media.auds.get(0).exoplayerModel != null &&
                                    getCommunitiesPosts.get(position).media.auds.get(0).exoplayerModel.getExoPlayer() != null &&
                                    getCommunitiesPosts.get(position).media.auds.get(0).isPlaying) {
                                // Inside the ticker the bar's maximum and progress are in whole
                                // seconds. Example: a 125,400 ms clip at 40,900 ms gives max 125
                                // and progress 40.
                                viewholder.progress_audio.setMax((int) getCommunitiesPosts.get(position).media.auds.get(0).getExoplayerModel().getExoPlayer().getDuration() / 1000);
                                final int mCurrentPosition = (int) getCommunitiesPosts.get(position).media.auds.get(0).getExoplayerModel().getExoPlayer().getCurrentPosition() / 1000;
                                viewholder.progress_audio.setProgress(mCurrentPosition);

                                getCommunitiesPosts.get(position).media.auds.get(0).exoplayerModel.exoPlayer.getDuration();
                                getCommunitiesPosts.get(position).media.auds.get(0).exoplayerModel.exoPlayer.getContentPosition();
                                viewholder.tv_audio_start.setText(Utils.stringForTime((int) getCommunitiesPosts.get(position).media.auds.get(0).exoplayerModel.exoPlayer.getCurrentPosition()));
                                // The seek listeners are replaced on every tick, so each captures
                                // a position at most about one second old.
                                viewholder.tv_move_back.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The jump is 15 seconds either way from the captured
                                        // position, in milliseconds. Example: at 40 s, back seeks
                                        // to 25,000 ms and forward to 55,000 ms.
                                        getCommunitiesPosts.get(position).media.auds.get(0).exoplayerModel.exoPlayer.seekTo((mCurrentPosition - 15) * 1000);
                                    }
                                });
                                viewholder.tv_move_forward.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getCommunitiesPosts.get(position).media.auds.get(0).exoplayerModel.exoPlayer.seekTo((mCurrentPosition + 15) * 1000);
                                    }
                                });
                                handler.postDelayed(this, 1000);
                            }
                        }
                    };
                    // The first run is posted at once; its later runs reschedule themselves.
                    handler.post(viewholder.audioTicker);
                }
                // isPlaying without isPaused shows the pause button. Otherwise the play button
                // shows, and a paused item keeps its position on the bar while an idle one is
                // reset.
                if (getCommunitiesPosts.get(position).media.auds.get(0).isPlaying && !getCommunitiesPosts.get(position).media.auds.get(0).isPaused) {
                    Picasso.get().load(R.mipmap.pause_audio_btn).into(viewholder.btnPlay);
                    viewholder.tv_move_back.setVisibility(View.VISIBLE);
                    viewholder.tv_move_forward.setVisibility(View.VISIBLE);
                    viewholder.tv_move_back.setClickable(false);
                    viewholder.tv_move_forward.setClickable(false);
                } else {
                    if (getCommunitiesPosts.get(position).media.auds.get(0).isPaused) {
                        // This clears every pending callback on the shared handler, which includes
                        // the tickers posted for other rows, not only this row's.
                        handler.removeCallbacksAndMessages(null);
                        int currentDuration = (int) getCommunitiesPosts.get(position).media.auds.get(0).getExoplayerModel().getExoPlayer().getCurrentPosition() / 1000;
                        viewholder.progress_audio.setProgress(currentDuration);
                        viewholder.progress_audio.setMax((int) getCommunitiesPosts.get(position).media.auds.get(0).getExoplayerModel().getExoPlayer().getDuration() / 1000);

                        viewholder.tv_move_back.setClickable(false);
                        viewholder.tv_move_forward.setClickable(false);
                    } else {
                        // When the audio is neither playing nor paused, the bar and both time
                        // labels are reset, so a recycled row does not show another clip's
                        // progress.
                        viewholder.progress_audio.setProgress(0);
                        viewholder.tv_audio_start.setText("");
                        viewholder.tv_audio_timer.setText("");
                    }
                    Picasso.get().load(R.mipmap.play_audio_btn).into(viewholder.btnPlay);
                    viewholder.tv_move_back.setClickable(false);
                    viewholder.tv_move_forward.setClickable(false);
                    viewholder.tv_move_back.setVisibility(View.VISIBLE);
                    viewholder.tv_move_forward.setVisibility(View.VISIBLE);
                }
            } else {
                viewholder.audio_layout.setVisibility(View.GONE);
            }

            // The play button carries the adapter position, which onAudioPlayClickListener can use
            // to find the post.
            viewholder.btnPlay.setTag(position);
            viewholder.btnPlay.setOnClickListener(onAudioPlayClickListener);

            // Same like-button mapping as the payload bind. Here, though, the unliked label uses
            // greyish_brownn, while the payload bind uses cool_grey.
            if (getCommunitiesPosts.get(position).isLiked) {
                int dp = Utils.dp(context, 30);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp, dp);
                viewholder.like_icon.setLayoutParams(layoutParams);

                viewholder.like_txt.setTypeface(BraneZaApplication.mSemiboldFont);
                if (getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION1")) {
                    viewholder.like_txt.setText("Peace");
                    viewholder.like_txt.setTextColor(context.getResources().getColor(R.color.peace_color));
                    viewholder.like_icon.setImageResource(R.mipmap.peace_icon);
                } else if (getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION2")) {
                    viewholder.like_txt.setText("MashaAllah");
                    viewholder.like_txt.setTextColor(context.getResources().getColor(R.color.mashallah_color));
                    viewholder.like_icon.setImageResource(R.mipmap.mashallah_icon);
                } else if (getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION3")) {

                    viewholder.like_txt.setText("Mubarak");
                    viewholder.like_txt.setTextColor(context.getResources().getColor(R.color.grateful_color));
                    viewholder.like_icon.setImageResource(R.mipmap.grateful_icon);
                } else if (getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION4")) {
                    viewholder.like_txt.setText("Prayers");
                    viewholder.like_txt.setTextColor(context.getResources().getColor(R.color.prayer_color));
                    viewholder.like_icon.setImageResource(R.mipmap.prayers_icon);

                } else if (getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION5")) {
                    viewholder.like_txt.setText("Thank You");
                    viewholder.like_txt.setTextColor(context.getResources().getColor(R.color.thanks_color));
                    viewholder.like_icon.setImageResource(R.mipmap.thankyou_icon);
                } else if (getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION6")) {
                    viewholder.like_txt.setText("Sad");
                    viewholder.like_txt.setTextColor(context.getResources().getColor(R.color.sad_color));
                    viewholder.like_icon.setImageResource(R.mipmap.sad_icon);
                } else {
                    viewholder.like_txt.setTypeface(BraneZaApplication.mRegularFont);

                    viewholder.likescountlayout.removeAllViews();
                    getCommunitiesPosts.get(position).InteractionsArray.clear();
                    int dp1 = Utils.dp(context, 20);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(dp1, dp1);
                    viewholder.like_icon.setLayoutParams(layoutParams1);
                    viewholder.like_txt.setText("Like");
                    viewholder.like_icon.setImageResource(R.mipmap.like_icon);
                    viewholder.like_txt.setTextColor(context.getResources().getColor(R.color.cool_grey));
                }
            } else {
                viewholder.like_txt.setTypeface(BraneZaApplication.mRegularFont);

                viewholder.likescountlayout.removeAllViews();
                getCommunitiesPosts.get(position).InteractionsArray.clear();

                int dp = Utils.dp(context, 20);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp, dp);
                viewholder.like_icon.setLayoutParams(layoutParams);
                viewholder.like_txt.setText("Like");
                viewholder.like_icon.setImageResource(R.mipmap.like_icon);
                viewholder.like_txt.setTextColor(context.getResources().getColor(R.color.greyish_brownn));
            }



            // Rebuilds the reaction icons and total in the same way as the payload bind, then sets
            // the comment count; without an interaction summary the strip and the comment count
            // are cleared.
            if (getCommunitiesPosts.get(position).interactionSummary != null) {
                int dp = Utils.dp(context, 20);

                getCommunitiesPosts.get(position).InteractionsArray.clear();

                if (getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION1() > 0
                        || getCommunitiesPosts.get(position).isLiked && getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION1")) {

                    getCommunitiesPosts.get(position).InteractionsArray.add("lIKEOPTION1");
                }
                if (getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION2() > 0
                        || getCommunitiesPosts.get(position).isLiked && getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION2")) {

                    getCommunitiesPosts.get(position).InteractionsArray.add("lIKEOPTION2");
                }
                if (getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION3() > 0
                        || getCommunitiesPosts.get(position).isLiked && getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION3")) {

                    getCommunitiesPosts.get(position).InteractionsArray.add("lIKEOPTION3");
                }
                if (getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION4() > 0
                        || getCommunitiesPosts.get(position).isLiked && getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION4")) {

                    getCommunitiesPosts.get(position).InteractionsArray.add("lIKEOPTION4");
                }
                if (getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION5() > 0
                        || getCommunitiesPosts.get(position).isLiked && getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION5")) {

                    getCommunitiesPosts.get(position).InteractionsArray.add("lIKEOPTION5");
                }
                if (getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION6() > 0
                        || getCommunitiesPosts.get(position).isLiked && getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION6")) {

                    getCommunitiesPosts.get(position).InteractionsArray.add("lIKEOPTION6");
                }
                viewholder.likescountlayout.removeAllViews();
                for (int i = 0; i < getCommunitiesPosts.get(position).InteractionsArray.size(); i++) {
                    if (getCommunitiesPosts.get(position).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION1")) {
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(dp, dp);
                        imageView.setLayoutParams(linearLayout);
                        Picasso.get().load(R.mipmap.peace_icon).into(imageView);
                        viewholder.likescountlayout.addView(imageView);

                    } else if (getCommunitiesPosts.get(position).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION2")) {
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(dp, dp);
                        imageView.setLayoutParams(linearLayout);
                        Picasso.get().load(R.mipmap.mashallah_icon).into(imageView);
                        viewholder.likescountlayout.addView(imageView);

                    } else if (getCommunitiesPosts.get(position).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION3")) {
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(dp, dp);
                        imageView.setLayoutParams(linearLayout);
                        Picasso.get().load(R.mipmap.grateful_icon).into(imageView);
                        viewholder.likescountlayout.addView(imageView);

                    } else if (getCommunitiesPosts.get(position).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION4")) {
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(dp, dp);
                        imageView.setLayoutParams(linearLayout);
                        Picasso.get().load(R.mipmap.prayers_icon).into(imageView);
                        viewholder.likescountlayout.addView(imageView);

                    } else if (getCommunitiesPosts.get(position).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION5")) {
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(dp, dp);
                        imageView.setLayoutParams(linearLayout);
                        Picasso.get().load(R.mipmap.thankyou_icon).into(imageView);
                        viewholder.likescountlayout.addView(imageView);

                    } else if (getCommunitiesPosts.get(position).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION6")) {
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(dp, dp);
                        imageView.setLayoutParams(linearLayout);
                        Picasso.get().load(R.mipmap.sad_icon).into(imageView);

                        viewholder.likescountlayout.addView(imageView);

                    } else {
                        viewholder.likescountlayout.removeAllViews();
                    }
                }

                LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.setMargins(5, 0, 0, 0);
                TextView textView = new TextView(context);
                textView.setLayoutParams(linearLayout);
                textView.setTextColor(context.getResources().getColor(R.color.brownish_grey));
                textView.setTypeface(BraneZaApplication.mRegularFont);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.margin_5));
                int count = getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION1() + getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION2() +
                        getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION3() + getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION4() +
                        getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION5() + getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION6();

                if (count > 0) {
                    textView.setText(count + "");
                    viewholder.likescountlayout.addView(textView);
                } else {
                    viewholder.likescountlayout.removeAllViews();

                }

                // realmGet$cOMMENTTOT() can be null, so the value is checked before it is unboxed
                // into an int; unboxing a null would throw.
                if (getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$cOMMENTTOT() != null) {
                    int commentCount = getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$cOMMENTTOT();
                    if (commentCount > 0) {
                        viewholder.tvComments.setVisibility(View.VISIBLE);
                        viewholder.tvComments.setText(commentCount + " comments");
                    } else {
                        viewholder.tvComments.setVisibility(View.GONE);
                    }
                } else {

                    viewholder.tvComments.setVisibility(View.GONE);
                }

            } else {
                viewholder.tvComments.setVisibility(View.GONE);
                viewholder.likescountlayout.removeAllViews();

            }


            // This repeats the comment-count decision with an extra null check on
            // interactionCounts. It runs after the block above, so its result is what the row
            // finally shows.
            if (getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts != null
                   &&  getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$cOMMENTTOT() != null
                    ) {
                int commentCount = getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$cOMMENTTOT();
                if (commentCount > 0) {
                    viewholder.tvComments.setVisibility(View.VISIBLE);
                    viewholder.tvComments.setText(commentCount + " comments");
                } else {
                    viewholder.tvComments.setVisibility(View.GONE);
                }
            } else {

                viewholder.tvComments.setVisibility(View.GONE);
            }



            // The like layout holds two keyed tags: R.id.post holds the post object and
            // R.id.position holds its position. The click and long-click listeners get both.
            viewholder.likeLinearLayout.setOnClickListener(onInteractionClickListener);
            viewholder.likeLinearLayout.setTag(R.id.post, getCommunitiesPosts.get(position));
            viewholder.likeLinearLayout.setTag(R.id.position, position);
            viewholder.communityLayout.setOnClickListener(onCommunityNameClickListener);
            // The community header's tag is the community id, not the position, so
            // onCommunityNameClickListener receives that id.
            viewholder.communityLayout.setTag(getCommunitiesPosts.get(position).communityId);
            viewholder.likeLinearLayout.setOnLongClickListener(onLongInteractionClickListener);
            viewholder.comment_layout.setOnClickListener(onCommentClickListener);
            viewholder.comment_layout.setTag(position);
            viewholder.tvComments.setOnClickListener(onCommentClickListener);
            viewholder.tvComments.setTag(position);
            viewholder.sharePost.setOnClickListener(onShareClickListener);
            viewholder.sharePost.setTag(position);
            viewholder.post_setting.setOnClickListener(onSettingsClickListener);
            viewholder.post_setting.setTag(position);

            // Tapping the reaction strip opens a dialog that breaks the counts down by reaction.
            // It is built from three maps that interactionCounts supplies.
            viewholder.likescountlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        FragmentManager ft = ((BaseActivity) context).getSupportFragmentManager();
                        FragmentTransaction fTransact = ft.beginTransaction();
                        // An existing fragment tagged "dialog" is removed in the same transaction,
                        // so a second tap replaces the dialog instead of stacking another one.
                        Fragment frag = ft.findFragmentByTag("dialog");
                        if (frag != null) {
                            fTransact.remove(frag);
                        }
                        fTransact.addToBackStack(null);

                        ReactionsInteractionDialogFrag reactionDialog = ReactionsInteractionDialogFrag.newInstance(getCommunitiesPosts.get(position).interactionSummary.interactionCounts.getTotalLikeOptionHash(),
                                getCommunitiesPosts
                                        .get(position).interactionSummary.interactionCounts.getImgLikeOptionHash(), getCommunitiesPosts
                                        .get(position).interactionSummary.interactionCounts.getColorLikeOptionHash());
                        reactionDialog.show(ft, "dialog");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Poll posts show the total vote count, the time left, and a fresh options list. Other
            // posts hide the poll area and its options list.
            if (getCommunitiesPosts.get(position).postType.equalsIgnoreCase("POLL")) {
                int totalvotes = 0;
                if (getCommunitiesPosts.get(position).interactionSummary != null) {
                    // Total votes is the sum of the five poll option counts. Example: 2,3,0,1,0
                    // gives 6 and the text "6 Votes"; a total of 1 uses the singular "Vote".
                    totalvotes = getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$POLLOPTION1() +
                            getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$POLLOPTION2() +
                            getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$POLLOPTION3() +
                            getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$POLLOPTION4() +
                            getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$POLLOPTION5();

                    viewholder.tv_total_votes.setVisibility(View.VISIBLE);
                    if (totalvotes == 1) {
                        viewholder.tv_total_votes.setText(totalvotes + " Vote");
                    } else {
                        viewholder.tv_total_votes.setText(totalvotes + " Votes");
                    }
                } else {
                    viewholder.tv_total_votes.setVisibility(View.GONE);
                    // The text is set even though the view is hidden, so if it is shown later it
                    // reads "0 Votes", not a count from another post.
                    viewholder.tv_total_votes.setText("0 Votes");
                }
                // stays true when the poll has ended or its end time could not be parsed
                boolean isPollEnded = true;
                try {
                    if (Utils.validateString(getCommunitiesPosts.get(position).poll.pollEndsDateTime)) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                        Date createdAt = simpleDateFormat.parse(getCommunitiesPosts.get(position).poll.pollEndsDateTime.replace("+0000", "Z"));
                        Date currentDate = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
                        SimpleDateFormat formatDate = new SimpleDateFormat("dd MMM yyyy");
                        SimpleDateFormat formatTime;
                        if (!DateFormat.is24HourFormat(context)) {
                            formatTime = new SimpleDateFormat("hh:mm a");
                        } else {
                            formatTime = new SimpleDateFormat("HH:mm");
                        }

                        // diff1 is end minus now, so hours and minutes count the time left.
                        // Example: 2 h 30 min left gives 9,000,000 ms, hours 2 and minutes 30,
                        // shown as "Ends in 2 hours 30 minutes". An end time 10 minutes past gives
                        // hours 0 and minutes -10, shown as "Poll ended".
                        long diff1 = createdAt.getTime() - currentDate.getTime();
                        long seconds = (diff1 / 1000) % 60;
                        long minutes = (diff1 / (1000 * 60)) % 60;
                        long hours = ((diff1) / (1000 * 60 * 60));
                        int days = (int) ((currentDate.getTime() - createdAt.getTime()) / (1000 * 60 * 60 * 24));
                        // Cleared before the end time is classified. Only the final fallback
                        // branch, which shows "Poll ended", sets it back to true.
                        isPollEnded = false;
                        if (days > 0 && hours > 0) {
                            viewholder.tv_pollleft.setText("Ends in " + days + " days " + hours + " hours");
                        } else if (days <= 0 && hours >= 1) {
                            if (minutes > 0) {
                                viewholder.tv_pollleft.setText("Ends in " + hours + " hours " + minutes + " minutes");

                            } else {
                                viewholder.tv_pollleft.setText("Ends in " + hours + " hours");
                            }
                        } else if (days <= 0 && hours <= 0 && minutes > 0) {
                            viewholder.tv_pollleft.setText("Ends in " + minutes + " minutes");
                        } else {
                            isPollEnded = true;
                            viewholder.tv_pollleft.setText("Poll ended");
                        }
                    } else {
                        // With no end time, no countdown is shown and the poll counts as open.
                        viewholder.tv_pollleft.setText("");
                        isPollEnded = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewholder.layout_polls.setVisibility(View.VISIBLE);
                viewholder.community_title.setVisibility(View.VISIBLE);

                viewholder.post_content.setTypeface(BraneZaApplication.mRegularFont);
                viewholder.rv_poll_options.setVisibility(View.VISIBLE);
                // A new options adapter is built on every bind. It gets the vote state, the
                // counts, this position and isPollEnded, so votes cast through
                // onPollOptionClickListener can be matched to this post.
                PollOptionsAdapter pollOptionsAdapter = new PollOptionsAdapter(context, getCommunitiesPosts.get(position).poll.pollOptions,
                        getCommunitiesPosts.get(position).isVoted, getCommunitiesPosts.get(position).interactionSummary, onPollOptionClickListener, getCommunitiesPosts.get(position), position, isPollEnded);
                viewholder.rv_poll_options.setAdapter(pollOptionsAdapter);
            } else {
                viewholder.layout_polls.setVisibility(View.GONE);

                viewholder.post_content.setTypeface(BraneZaApplication.mRegularFont);
                viewholder.community_title.setVisibility(View.VISIBLE);
                viewholder.rv_poll_options.setVisibility(View.GONE);
            }
            // The vote total carries the whole post as its tag for onPollsResultClickListener,
            // which is null under the two shorter constructors.
            viewholder.tv_total_votes.setOnClickListener(onPollsResultClickListener);
            viewholder.tv_total_votes.setTag(getCommunitiesPosts.get(position));

            // Both badges open the same info dialog from Utils.
            viewholder.iv_verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  Utils.InfoDialog(context);
                }
            });
            viewholder.iv_premium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Utils.InfoDialog(context);
                }
            });

            // Tapping the image grid opens the post on its own page. The post is serialised with
            // Gson and handed to CommunitySinglePost in its arguments under
            // PreferencesManager.PrefKey.DEEN_POST.
            viewholder.layout_multipleimages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppCompatActivity activity = (AppCompatActivity) view.getContext();
                    Bundle bundle = new Bundle();
                    Fragment secondFragment = new CommunitySinglePost();
                    Gson gson = new Gson();
                    String deenpost = gson.toJson(getCommunitiesPosts.get(position));
                    bundle.putString(PreferencesManager.PrefKey.DEEN_POST, deenpost);
                    secondFragment.setArguments(bundle);

                    // add keeps the current screen below the new fragment, and the back-stack
                    // entry lets Back return to the feed.
                    activity.getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, secondFragment).addToBackStack("GetCommunityPostsAdapter").commit();

                }
            });


            // The two-image layout opens the single-post page in the same way as the grid.
            viewholder.layout_twoimages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppCompatActivity activity = (AppCompatActivity) view.getContext();
                    Bundle bundle = new Bundle();
                    Fragment secondFragment = new CommunitySinglePost();
                    Gson gson = new Gson();
                    String deenpost = gson.toJson(getCommunitiesPosts.get(position));
                    bundle.putString(PreferencesManager.PrefKey.DEEN_POST, deenpost);
                    secondFragment.setArguments(bundle);

                    activity.getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, secondFragment).addToBackStack("GetCommunityPostsAdapter").commit();

                }
            });
        } else if (holder instanceof MyNearByViewHolder) {
            // The nearby row's inner adapter is reused across binds; only its data and row index
            // change here.
            MyNearByViewHolder viewholder = (MyNearByViewHolder) holder;
            viewholder.horizontalList.setVisibility(View.VISIBLE);
            viewholder.horizontalAdapter.setData(getCommunitiesPosts.get(position).NearBycommunities, context);
            viewholder.horizontalAdapter.setRowIndex(position);
            // The "View all" link is shown only in FAITH feeds. Its click opens
            // NearByCommunitiesFragment over the feed, with the back-stack name "WeCommunityTab".
            if (communityType.equalsIgnoreCase("FAITH")) {
                viewholder.tv_viewAll.setVisibility(View.VISIBLE);
            } else {
                viewholder.tv_viewAll.setVisibility(View.GONE);

            }
            viewholder.tv_viewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AppCompatActivity activity = (AppCompatActivity) view.getContext();
                    Fragment myFragment = new NearByCommunitiesFragment();
                    activity.getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, myFragment).addToBackStack("WeCommunityTab").commit();

                }
            });
        }
    }


    /**
     * Divides pixels by the density scale, densityDpi / 160. Example: 48 px at 320 dpi gives 48 /
     * 2 = 24 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Holder for the nearby strip. Its horizontal layout manager and HorizontalNearby adapter are
     * created once per holder, and binding only passes new data to them.
     */
    private class MyNearByViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView horizontalList;
        HorizontalNearby horizontalAdapter;

        TextView tv_viewAll;

        public MyNearByViewHolder(@NonNull View v) {
            super(v);
            horizontalList = (RecyclerView) v.findViewById(R.id.horizontal_list);
            tv_viewAll = v.findViewById(R.id.tv_viewAll);
            horizontalList.setLayoutManager(
                    new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            horizontalAdapter = new HorizontalNearby();
            horizontalList.setAdapter(horizontalAdapter);
        }
    }


    /**
     * Holder for a post card. All view lookups and the fixed fonts are done once here;
     * onBindViewHolder then only changes content, visibility, tags and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout postLayout, likeLinearLayout;
        public LinearLayout layout_polls;
        LinearLayout likescountlayout, sharePost;
        public LinearLayout comment_layout;
        public LinearLayout layout_twoimages;
        LinearLayout layout_multipleimages;
        View includedLayout;
        TextView post_content, postType, community_title, tvComments, tv_pollleft, tvNumViewPost, tv_total_votes;
        RelativeLayout communityLayout;
        TextView like_txt;
        ImageView deen_profile_image, post_setting, like_icon, type_icon_img;
        TextView like_count, community_name, time_post, likes_count;
        RecyclerView rv_poll_options;
        ImageView iv_img1, iv_img2, iv_main, iv_second, iv_third, iv_img;
        ImageView iv_verify, iv_premium;
        RelativeLayout layout_doc;
        TextView tv_name_doc, tv_size_doc;
        CardView audio_layout;
        ImageView btnPlay;
        ProgressBar progress_audio;
        TextView tv_audio_timer, tv_audio_start;
        TextView tv_move_back, tv_move_forward;
        /**
         * Holds the holder's current audio ticker so the next bind can cancel it through the
         * shared handler before posting a new one.
         */
        Runnable audioTicker;
        RelativeLayout video_thumbnail_layout;
        YouTubeThumbnailView video_thumbnail_image_view;
        TextView tvCount;
        ImageView post_image;

        public MyViewHolder(View itemView) {
            super(itemView);

            layout_multipleimages = (LinearLayout) itemView.findViewById(R.id.layout_multipleimages);
            iv_main = (ImageView) itemView.findViewById(R.id.iv_main);
            iv_second = (ImageView) itemView.findViewById(R.id.iv_second);
            iv_third = (ImageView) itemView.findViewById(R.id.iv_third);
            tvCount = (TextView) itemView.findViewById(R.id.tvCount);
            layout_twoimages = (LinearLayout) itemView.findViewById(R.id.layout_twoimages);
            iv_img1 = (ImageView) itemView.findViewById(R.id.iv_img1);
            iv_img2 = (ImageView) itemView.findViewById(R.id.iv_img2);
            type_icon_img = (ImageView) itemView.findViewById(R.id.type_icon_img);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_audio_start = (TextView) itemView.findViewById(R.id.tv_audio_start);
            audio_layout = (CardView) itemView.findViewById(R.id.audio_layout);
            progress_audio = (ProgressBar) itemView.findViewById(R.id.progress_audio);
            btnPlay = (ImageView) itemView.findViewById(R.id.btnPlay);
            tv_audio_timer = (TextView) itemView.findViewById(R.id.tv_audio_timer);
            tv_move_back = (TextView) itemView.findViewById(R.id.tv_move_back);
            tv_move_forward = (TextView) itemView.findViewById(R.id.tv_move_forward);
            iv_premium = (ImageView) itemView.findViewById(R.id.iv_premium);
            iv_verify = (ImageView) itemView.findViewById(R.id.iv_verify);
            tv_name_doc = (TextView) itemView.findViewById(R.id.tv_name_doc);
            tv_size_doc = (TextView) itemView.findViewById(R.id.tv_size_doc);
            layout_doc = (RelativeLayout) itemView.findViewById(R.id.layout_doc);
            tv_pollleft = (TextView) itemView.findViewById(R.id.tv_pollleft);
            tv_total_votes = (TextView) itemView.findViewById(R.id.tv_total_votes);
            layout_polls = (LinearLayout) itemView.findViewById(R.id.layout_polls);
            rv_poll_options = (RecyclerView) itemView.findViewById(R.id.rv_poll_options);
            // The poll options list gets its vertical layout manager once here, because each bind
            // only calls setAdapter on it.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            rv_poll_options.setLayoutManager(linearLayoutManager);
            postLayout = (LinearLayout) itemView.findViewById(R.id.postLayout);
            // The link preview card is found under R.id.linkPreview, and its title, url,
            // description and image children are looked up each time preview data arrives.
            includedLayout = itemView.findViewById(R.id.linkPreview);
            video_thumbnail_layout = (RelativeLayout) itemView.findViewById(R.id.video_thumbnail_layout);
            video_thumbnail_image_view = (YouTubeThumbnailView) itemView.findViewById(R.id.video_thumbnail_image_view);
            comment_layout = (LinearLayout) itemView.findViewById(R.id.comment_layout);
            likescountlayout = (LinearLayout) itemView.findViewById(R.id.likescountlayout);
            tvNumViewPost = (TextView) itemView.findViewById(R.id.tvNumViewPost);
            sharePost = (LinearLayout) itemView.findViewById(R.id.sharePost);
            tvComments = (TextView) itemView.findViewById(R.id.tvComments);
            postType = (TextView) itemView.findViewById(R.id.postType);
            // Fonts set here are starting values. Binding later changes like_txt between regular
            // and semibold and sets post_content's typeface again.
            postType.setTypeface(FontUtils.getRegularFont(context));
            like_icon = (ImageView) itemView.findViewById(R.id.like_icon);
            post_setting = (ImageView) itemView.findViewById(R.id.post_setting);
            like_txt = (TextView) itemView.findViewById(R.id.like_txt);
            like_txt.setTypeface(FontUtils.getRegularFont(context));
            communityLayout = (RelativeLayout) itemView.findViewById(R.id.communityLayout);
            likeLinearLayout = (LinearLayout) itemView.findViewById(R.id.likeLayout);
            community_name = (TextView) itemView.findViewById(R.id.community_name);
            community_name.setTypeface(FontUtils.getSemiboldFont(context));
            community_title = (TextView) itemView.findViewById(R.id.community_title);
            community_title.setTypeface(FontUtils.getSemiboldFont(context));
            time_post = (TextView) itemView.findViewById(R.id.time_post);
            time_post.setTypeface(FontUtils.getRegularFont(context));
            post_content = (TextView) itemView.findViewById(R.id.post_content);
            post_content.setTypeface(FontUtils.getRegularFont(context));
            deen_profile_image = (ImageView) itemView.findViewById(R.id.deen_profile_image);

            post_image = itemView.findViewById(R.id.post_image);
        }
    }

    /**
     * Finds a document's size without downloading it: it opens a connection, reads the content
     * length, and posts the formatted size to the given TextView on the UI thread.
     */
    class FileSize extends AsyncTask<Integer, Integer, String> {
        TextView tv_size_doc;
        String URL;

        FileSize(TextView tv_size_doc, String url) {
            this.tv_size_doc = tv_size_doc;
            this.URL = url;
        }

        @Override

        protected String doInBackground(Integer... progress) {

            try {

                // The field URL hides the class name only where a variable is expected, so new
                // URL(URL) builds a java.net.URL from the field's string.
                URL url = new URL(URL);
                URLConnection connection = url.openConnection();
                connection.connect();

                // URLConnection.getContentLength returns -1 when the length is unknown; that value
                // goes to Utils.getFileSize unchanged.
                long file_size = connection.getContentLength();
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
                // doInBackground runs off the main thread, so the TextView is updated through the
                // Activity's runOnUiThread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_size_doc.setText(Utils.getFileSize(file_size));
                    }
                });

            } catch (Exception e1) {
                e1.printStackTrace();

            }
            // The result is always null, and no onPostExecute override is shown; all the work
            // happens in doInBackground.
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so it changes as soon as the caller
        // changes the list.
        return getCommunitiesPosts.size();

    }


    /**
     * Renders HTML into the given TextView, with a grey "...read more" suffix when the rendered
     * text is still longer than 270 characters. A tap on the text goes to ontextClickListener with
     * the post as tag.
     */
    private void addReadMore(String text, final TextView textView, final String id, final GetCommunitiesPost communitiesPost) {
        try {
            // MyTagHandler is passed as the tag handler, so Html.fromHtml sends it the tags the
            // framework parser does not handle.
            Spanned spanned = Html.fromHtml(text, null, new MyTagHandler());

            SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);

            ssb = trimSpannable(ssb);
            // The limit is measured after rendering and trimming. Example: 300 characters of HTML
            // that render to 200 characters of text fall into the early return with no suffix.
            int length = ssb.length();
            if (length <= 270){
                textView.setText(ssb, TextView.BufferType.SPANNABLE);
                return;
            }
            // The text is not cut here; the suffix follows the full text.
            ssb.append("...read more");

            // The click listener and its post tag are set only when the suffix is added; the early
            // return above leaves the TextView's previous listener and tag in place.
            textView.setOnClickListener(ontextClickListener);
            textView.setTag(communitiesPost);
            // The span only styles the suffix, grey with no underline. Its onClick is empty, so
            // the suffix itself starts no action of its own.
            ClickableSpan readMoreClickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    // The themed getColor overload exists only from API 23, so older devices use
                    // the plain one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ds.setColor(context.getResources().getColor(R.color.pinkish_grey, context.getTheme()));
                    } else {
                        ds.setColor(context.getResources().getColor(R.color.pinkish_grey));
                    }
                }

                @Override
                public void onClick(View widget) {


                }
            };
            // The appended suffix "...read more" is 12 characters long, and this span covers all
            // of them, giving the whole suffix the grey, non-underlined look.
            ssb.setSpan(readMoreClickableSpan, ssb.length() - 12, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ssb, TextView.BufferType.SPANNABLE);
            // LinkMovementMethod is needed for clickable spans in the text to get touch events.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes leading and trailing '\n' characters from the builder in place and returns the same
     * builder, so spans on the kept text stay where they are. Spaces and other whitespace stay.
     */
    private SpannableStringBuilder trimSpannable(SpannableStringBuilder spannable) {
        int trimStart = 0;
        int trimEnd = 0;

        String text = spannable.toString();

        // The counts come from a String copy. Example: "\n\nHi\n" gives trimStart 2 and trimEnd 1,
        // and the result is "Hi". Text made only of newlines is counted entirely by the first loop
        // and ends empty.
        while (text.length() > 0 && text.startsWith("\n")) {
            text = text.substring(1);
            trimStart++;
        }

        while (text.length() > 0 && text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
            trimEnd++;
        }

        // The second delete runs on the already shortened builder, because its receiver is
        // evaluated before its arguments. Its length therefore reflects the removal of the leading
        // newlines.
        return spannable.delete(0, trimStart)
                .delete(spannable.length() - trimEnd, spannable.length());
    }

}
