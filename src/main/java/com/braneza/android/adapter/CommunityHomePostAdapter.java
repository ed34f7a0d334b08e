/*
 * Binds a feed of community posts into identical card rows of a RecyclerView. Each bind walks one
 * post through a fixed order: header and badges, relative publish time, title and type icon, text,
 * then a YouTube thumbnail or a link preview, cover photo, image grids, documents, audio,
 * reactions, comment count, and poll. Later sections override visibility set by earlier ones, and
 * the asynchronous link-preview callback decides its own visibility again when it arrives. Taps go
 * to listeners passed in from outside, which read the post, its position or a URL from view tags.
 * One Handler shared by all rows drives the per-row audio progress tickers. The `VideoId` field
 * carries the last matched video id from one bind to the next. `FileSize` fills in document sizes
 * from a background task.
 */
package com.braneza.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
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
import com.braneza.android.R;
import com.braneza.android.ZoomImageActivity;
import com.braneza.android.dialogs.ReactionsInteractionDialogFrag;
import com.braneza.android.fragment.CommunitySinglePost;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.ResizedMediaList;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FontUtils;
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

/**
 * Every row inflates the same layout, which holds every possible section. Binding must therefore
 * set the visibility and content of each section on every path, or a recycled row keeps showing
 * what the previous post left there.
 */
public class CommunityHomePostAdapter  extends RecyclerView.Adapter{
    /**
     * Used for resources, inflating ad-hoc views, starting activities, posting size results back
     * to the UI thread, and, in the reactions click, cast to BaseActivity for its fragment
     * manager.
     */
    Activity context;
    /**
     * Held by reference rather than copied. Binding also writes into its elements: `videoURL` is
     * set when a YouTube link is found, and `InteractionsArray` is cleared and refilled.
     */
    List<GetCommunitiesPost> getCommunitiesPosts;
    /**
     * Attached to the row's settings icon, whose tag is the whole post object.
     */
    private View.OnClickListener onSettingClickListener;
    /**
     * Tap handler for the like area; the listener finds the post under the `R.id.post` tag and the
     * adapter position under the `R.id.position` tag.
     */
    private View.OnClickListener onInteractionClickListener;
    /**
     * Long-press handler on the same like area, reading the same two tags as the tap handler.
     */
    private View.OnLongClickListener onlikeLongClickListener;
    /**
     * Installed on the post text only by `addReadMore`, so it fires only for truncated posts; the
     * text view's tag is the post.
     */
    private View.OnClickListener ontextClickListener;
    /**
     * Attached to the video thumbnail area, whose tag is the `VideoId` value at bind time.
     */
    private View.OnClickListener onYouTubeThumbnailClickListener;
    /**
     * `CommunityName` is shown first and then replaced by `getCommunity.name`. `CommunityProfile`
     * is the avatar URL. `communityType` is compared without case to BUSINESS_BRAND and
     * INFLUENCER, so it must be non-null.
     */
    String CommunityName, CommunityProfile,communityType;
    /**
     * Supplies the name, the business flag (which picks the default avatar) and the verified and
     * premium flags. Its name and business fields are read without a null check, so a non-null
     * object is required.
     */
    GetCommunity getCommunity;
    /**
     * Created lazily by the first bind that has a prepared audio player, then shared by every row.
     * Each row's `audioTicker` is posted on it.
     */
    Handler handler;
    /**
     * Attached to the document row, whose tag is that document's URL string.
     */
    private View.OnClickListener onDocumentClickListener;
    /**
     * Attached to the play button of every row, whose tag is the boxed adapter position.
     */
    private View.OnClickListener onAudioPlayClickListener;
    /**
     * Attached to the vote-total label, whose tag is the post.
     */
    private View.OnClickListener onPollsResultClickListener;
    /**
     * Shared by the comment button and the comment-count label, both tagged with the position.
     */
    private View.OnClickListener onCommentClickListener;
    /**
     * Attached to the share area, tagged with the position.
     */
    private View.OnClickListener onShareClickListener;

    /**
     * Not used by this adapter directly; it is handed to each `PollOptionsAdapter` created for a
     * poll row.
     */
    private View.OnClickListener onPollOptionClickListener;
    /**
     * Holds the id from the most recent YouTube match in any bind. It is not reset between binds,
     * and the thumbnail tag takes whatever value it holds at that point.
     */
    String VideoId;

    /**
     * Only stores the references it is given; no views are touched and nothing is copied. The
     * order of the parameters differs from the order of the fields, so callers must pass listeners
     * by position exactly as declared.
     */
    public CommunityHomePostAdapter(Activity context, List<GetCommunitiesPost> getPosts, View.OnClickListener onSettingClickListener, View.OnClickListener onInteractionClickListener, View.OnLongClickListener onlikeLongClickListener, View.OnClickListener ontextClickListener, View.OnClickListener onYouTubeThumbnailClickListener, String communityname, String mCommunityProfile,String communityType,View.OnClickListener onShareClickListener,
                                    View.OnClickListener onCommentClickListener, View.OnClickListener onPollOptionClickListener, View.OnClickListener onDocumentClickListener, View.OnClickListener onAudioPlayClickListener, View.OnClickListener onPollsResultClickListener, GetCommunity getCommunity) {
        this.context = context;
        this.getCommunitiesPosts = getPosts;
        this.onSettingClickListener = onSettingClickListener;
        this.onInteractionClickListener = onInteractionClickListener;
        this.getCommunity = getCommunity;
        this.onlikeLongClickListener = onlikeLongClickListener;
        this.onYouTubeThumbnailClickListener = onYouTubeThumbnailClickListener;
        this.ontextClickListener = ontextClickListener;
        this.CommunityName = communityname;
        this.CommunityProfile = mCommunityProfile;
        this.communityType = communityType;
        this.onShareClickListener= onShareClickListener;
        this.onCommentClickListener = onCommentClickListener;
        this.onPollOptionClickListener = onPollOptionClickListener;
        this.onDocumentClickListener = onDocumentClickListener;
        this.onAudioPlayClickListener = onAudioPlayClickListener;
        this.onPollsResultClickListener = onPollsResultClickListener;
    }


    /**
     * `viewType` is ignored, because the adapter has a single row kind. All view lookups and font
     * setup happen once here, through the holder's constructor, rather than on every bind.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view=inflater.inflate(R.layout.row_we_communities, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Reads `getCommunitiesPosts.get(position)` throughout and captures `position` in several
     * click and async callbacks, so those callbacks act on the index that was current when the row
     * was bound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // `vh` and `viewholder` are the same holder under two names; both are final so that the
        // anonymous callbacks below can capture them.
        final MyViewHolder vh = (MyViewHolder) holder;
        final MyViewHolder viewholder = (MyViewHolder) holder;
        // Replaced a few lines later by the name taken from `getCommunity`.
        vh.community_name.setText(CommunityName);


        // A usable profile URL wins. Otherwise the built-in default depends on whether the
        // community is a business.
        if (Utils.validateString(CommunityProfile)){
            Picasso.get().load(CommunityProfile).into(vh.deen_profile_image);
        } else {
            if (getCommunity.business){
                com.squareup.picasso.Picasso.get().load(R.mipmap.business_default).into(vh.deen_profile_image);
            } else {
                com.squareup.picasso.Picasso.get().load(R.mipmap.community_default).into(vh.deen_profile_image);
            }
        }
        // `verified` is a nullable Boolean, so null and false both hide the badge; only true shows
        // it.
        if (getCommunity!=null&&getCommunity.verified!=null){
            if (getCommunity.verified){
                vh.iv_verify.setVisibility(View.VISIBLE);
            } else {
                vh.iv_verify.setVisibility(View.GONE);
            }
        } else {
            vh.iv_verify.setVisibility(View.GONE);
        }

        // `premium` uses the same three-way rule as `verified`.
        if (getCommunity!=null&&getCommunity.premium!=null){
            if (getCommunity.premium){
                vh.iv_premium.setVisibility(View.VISIBLE);
            } else {
                vh.iv_premium.setVisibility(View.GONE);
            }
        } else {
            vh.iv_premium.setVisibility(View.GONE);
        }

        vh.community_name.setText(getCommunity.name);


        // The counter appears only when `getVIEW()` is positive, but it displays `VIEWTOT`.
        // INVISIBLE rather than GONE keeps its space in the layout. Any exception is only printed,
        // leaving the label as the previous bind set it.
        try {
            if (getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.getVIEW() > 0) {
                vh.tvNumViewPost.setVisibility(View.VISIBLE);
                vh.tvNumViewPost.setText(String.valueOf(getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$VIEWTOT()));
            } else {
                vh.tvNumViewPost.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Date post_date_time = null;
        // Parses UTC timestamps with milliseconds and a literal trailing `Z`; a new formatter is
        // built on every bind.
        SimpleDateFormat utc_date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc_date_format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            if (Utils.validateString(getCommunitiesPosts.get(position).publishedTS)) {
                // Rewrites a `+0000` suffix to `Z` so the pattern's literal `Z` matches. Any other
                // offset fails to parse, and the catch below leaves the label unchanged.
                post_date_time = utc_date_format.parse(getCommunitiesPosts.get(position).publishedTS.replace("+0000","Z"));
                // The current instant is formatted and reparsed with the same UTC formatter,
                // giving the same millisecond value for the subtraction below.
                Date date = utc_date_format.parse(utc_date_format.format(new Date()));

                SimpleDateFormat date_format = new SimpleDateFormat("dd MMM yyyy");
                SimpleDateFormat time_format;
                // Follows the device's 12- or 24-hour clock setting for the time part of the
                // label.
                if (!DateFormat.is24HourFormat(context)) {
                    time_format = new SimpleDateFormat("hh:mm a");
                } else {
                    time_format = new SimpleDateFormat("HH:mm");
                }

                vh.time_post.setVisibility(View.VISIBLE);
                // `different` is the age of the post in milliseconds. A publish time in the future
                // makes it negative.
                long different = date.getTime() - post_date_time.getTime();
                long secondsInMilli = 1000;
                long minutesInMilli = secondsInMilli * 60;
                long hoursInMilli = minutesInMilli * 60;
                // Worked example: 90 minutes old gives `different` 5,400,000, `elapsedHours` 1 and
                // `elapsedMinutes` 30. 36 hours old gives `numberOfDays` 1 and `elapsedHours` 36.
                long elapsedSeconds = different / secondsInMilli % 60;
                long elapsedMinutes = different / minutesInMilli % 60;
                long elapsedHours = different / hoursInMilli;
                // Integer division truncates, so `numberOfDays` is 1 for any age from 24 hours up
                // to just under 48 hours.
                int numberOfDays = (int) ((date.getTime() - post_date_time.getTime()) / (1000 * 60 * 60 * 24));
                // Two or more whole days shows the full date and time. 24 to 47 hours shows
                // "Yesterday at". Under an hour shows minutes, with under 2 minutes, or a negative
                // age, as "A moment ago". Otherwise whole hours are shown. Example: 36 hours falls
                // to "Yesterday", and 50 hours gives `numberOfDays` 2 and the full date.
                if (numberOfDays > 1) {
                    vh.time_post.setText(date_format.format(post_date_time) + " at " + time_format.format(post_date_time));
                } else if (elapsedHours >= 24 && elapsedHours < 48) {
                    vh.time_post.setText("Yesterday at " + time_format.format(post_date_time));
                } else if (elapsedHours < 1) {
                    if (elapsedMinutes < 2) {
                        vh.time_post.setText("A moment ago");
                    } else {
                        vh.time_post.setText(elapsedMinutes + " minutes ago");
                    }
                } else if (elapsedHours < 24) {
                    // Only exactly one hour takes the singular; for example 90 minutes still reads
                    // "1 hour ago", because the minutes are dropped.
                    if (elapsedHours == 1) {
                        vh.time_post.setText(elapsedHours + " hour ago");
                    } else {


                        vh.time_post.setText(elapsedHours + " hours ago");
                    }
                }
            } else {
                // A post with no publish timestamp has no time label at all.
                vh.time_post.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewholder.community_title.setText(getCommunitiesPosts.get(position).title);




        // Business-brand and influencer communities never show the text badge, and only polls get
        // a type icon. Other communities get an announcement icon and badge, a "Daily Inspiration"
        // badge for REGULAR posts, or the poll icon. `postType` must be non-null for these
        // comparisons.
        if (communityType.equalsIgnoreCase("BUSINESS_BRAND")||communityType.equalsIgnoreCase("INFLUENCER")){

           viewholder.postType.setVisibility(View.GONE);

            if (getCommunitiesPosts.get(position).postType.equalsIgnoreCase("POLL"))
            {
                viewholder.type_icon_img.setVisibility(View.VISIBLE);

                Picasso.get().load(R.mipmap.polls_notif_icon).into(viewholder.type_icon_img);
            }
            else
            {
                viewholder.type_icon_img.setVisibility(View.GONE);

            }


        }
        else {
            if (getCommunitiesPosts.get(position).postType.equalsIgnoreCase("ANNOUNCEMENT"))
            {
                viewholder.type_icon_img.setVisibility(View.VISIBLE);

                Picasso.get().load(R.mipmap.announcement_notif_icon).into(viewholder.type_icon_img);

                viewholder.postType.setVisibility(View.VISIBLE);
                viewholder.postType.setText("Announcement");
                viewholder.postType.setBackgroundColor(context.getResources().getColor(R.color.baby_yellow));
            }else if (getCommunitiesPosts.get(position).postType.equalsIgnoreCase("REGULAR"))
            {
                // The icon is loaded but hidden, so REGULAR posts show no type icon. Other types
                // that match no branch leave `type_icon_img` as the previous bind set it.
                viewholder.type_icon_img.setVisibility(View.GONE);
                Picasso.get().load(R.mipmap.announcement_notif_icon).into(viewholder.type_icon_img);
                viewholder.postType.setVisibility(View.VISIBLE);
                viewholder.postType.setText("Daily Inspiration");

                viewholder.postType.setBackgroundColor(context.getResources().getColor(R.color.baby_red));
            }
            else if (getCommunitiesPosts.get(position).postType.equalsIgnoreCase("POLL"))
            {
                viewholder.type_icon_img.setVisibility(View.VISIBLE);

                Picasso.get().load(R.mipmap.polls_notif_icon).into(viewholder.type_icon_img);

            }
        }
        // Whatever the branches above did, the text badge ends up hidden for every post; only the
        // type icon can remain visible.
        viewholder.postType.setVisibility(View.GONE);

        // Text that passes `Utils.validateString` drives three displays: the text itself, an
        // optional YouTube thumbnail, and otherwise an optional link preview.
        if (Utils.validateString(getCommunitiesPosts.get(position).contentHTML)) {
            viewholder.post_content.setVisibility(View.VISIBLE);
            // Sets a first rendering, which the read-more or trimmed form below replaces straight
            // away.
            viewholder.post_content.setText(Html.fromHtml(getCommunitiesPosts.get(position).contentHTML));

            // The 270 limit is measured on the raw HTML, tags included, so markup-heavy posts can
            // take the read-more path even when their visible text is short.
            if (getCommunitiesPosts.get(position).contentHTML.length() > 270) {
                // Raw newlines are turned into `<br>` before rendering, because HTML rendering
                // collapses plain newlines into spaces.
                addReadMore(getCommunitiesPosts.get(position).contentHTML.replaceAll("\n", "<br>"), viewholder.post_content, getCommunitiesPosts.get(position).id,getCommunitiesPosts.get(position));
            } else {
                // Compact HTML mode, followed by removal of leading and trailing newlines, keeps
                // short posts from showing blank lines above or below the text.
                // `LinkMovementMethod` makes any link spans respond to taps.
                SpannableStringBuilder spannableStringBuilder = trimSpannable(new SpannableStringBuilder(HtmlCompat.fromHtml(getCommunitiesPosts.get(position).contentHTML,HtmlCompat.FROM_HTML_MODE_COMPACT)));
                viewholder.post_content.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
                viewholder.post_content.setMovementMethod(LinkMovementMethod.getInstance());
            }



            Pattern compiledPattern;
            Matcher matcher;
            // YouTube link; group 1 is the video id
            String pattern="http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)";
            compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE|Pattern.MULTILINE);
           // Matching runs on the rendered text, so only links that appear as visible text are
           // found; a URL that exists only inside an href attribute is not.
           matcher = compiledPattern.matcher(Html.fromHtml(getCommunitiesPosts.get(position).contentHTML));


            // YouTube detection runs only when the post has no cover photo, documents or audio.
            // Attached images alone do not prevent it.
            if (getCommunitiesPosts.get(position).media == null || (getCommunitiesPosts.get(position).media.coverPhoto == null && getCommunitiesPosts.get(position).media.docs == null && getCommunitiesPosts.get(position).media.auds == null))
            {
                // Every match overwrites `VideoId` and the post's `videoURL`, so the last link in
                // the text wins. The thumbnail view is initialised once per match.
                while (matcher.find()) {
                    String text = matcher.group();
                    String videoid = matcher.group(1);
                    if (text == null || text.isEmpty()) {
                        continue;
                    }
                    System.out.println("VideoID >>> " + videoid + "   |    URL >>> " + text);
                    VideoId = videoid;
                    // Storing the id in the post model means the link-preview block below is
                    // skipped for this post on this bind and on every later bind.
                    getCommunitiesPosts.get(position).videoURL = VideoId;
                    // The matched URL is removed from the raw HTML, so the text no longer shows
                    // the link that the thumbnail stands for. The 270-character rule is then
                    // applied again to the shortened text.
                    String updatedText = getCommunitiesPosts.get(position).contentHTML
                            .replace(text, "");
                    if (updatedText.length() > 270) {
                        addReadMore(updatedText, viewholder.post_content, getCommunitiesPosts.get(position).id,getCommunitiesPosts.get(position));
                    } else {
                        viewholder.post_content.setText(Html.fromHtml(updatedText));
                    }

                    // Initialisation uses the key from the string resources. It completes
                    // asynchronously, and each successful initialisation yields a loader that is
                    // used for a single thumbnail.
                    viewholder.video_thumbnail_image_view.initialize(context.getString(R.string.youtube_key),new YouTubeThumbnailView.OnInitializedListener() {
                        @Override
                        public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {
                            // Loads the id stored on the post. The link-preview card is hidden
                            // because the video thumbnail takes its place.
                            youTubeThumbnailLoader.setVideo(getCommunitiesPosts.get(position).videoURL);
                            viewholder.includedLayout.setVisibility(View.GONE);


                            youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                                @Override
                                public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                                    // The thumbnail area becomes visible only on a successful
                                    // load; after an error it stays as the earlier binding code
                                    // left it.
                                    viewholder.video_thumbnail_layout.setVisibility(View.VISIBLE);
                                    // One loader per initialize call; it is released after its
                                    // first thumbnail or error.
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

            // No video id means no thumbnail area for this post.
            if (!Utils.validateString(getCommunitiesPosts.get(position).videoURL)) {
                viewholder.video_thumbnail_layout.setVisibility(View.GONE);
            }
            // The link preview is used only for posts without a YouTube id.
            if (!Utils.validateString(getCommunitiesPosts.get(position).videoURL)) {
                String stringbuilder = Html.fromHtml(getCommunitiesPosts.get(position).contentHTML).toString();
                // `Utils.extractUrls` returns a comma-separated string. This code uses field 0 as
                // the URL and fields 1 and 2 as the start and end offsets of that URL in the text
                // it was given.
                if (Utils.validateString(Utils.extractUrls(stringbuilder))) {

                    // The URL is taken from the untrimmed text, but the offsets are taken again
                    // from the trimmed text, so the span range lines up with `spanTxt` after
                    // leading newlines are removed.
                    String extractedUrls = Utils.extractUrls(stringbuilder);
                    SpannableStringBuilder spanTxt = trimSpannable(new SpannableStringBuilder(stringbuilder));
                    String[] temp = Utils.extractUrls(spanTxt.toString()).split(",");
                    // The underline and the click handler cover the same range. A tap opens the
                    // URL with a generic VIEW intent, leaving the choice of app to the system.
                    spanTxt.setSpan(new UnderlineSpan(), Integer.parseInt(temp[1]), Integer.parseInt(temp[2]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanTxt.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extractedUrls.split(",")[0]));
                            context.startActivity(intent);
                        }
                    }, Integer.parseInt(temp[1]), Integer.parseInt(temp[2]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Replaces any text set above, read-more form included, with the full rendered
                    // text carrying the link span.
                    viewholder.post_content.setText(spanTxt, TextView.BufferType.SPANNABLE);
                    viewholder.post_content.setClickable(true);
                    viewholder.post_content.setMovementMethod(LinkMovementMethod.getInstance());
                    // The preview fetch is asynchronous, so `onData` decides the card's visibility
                    // again when it arrives. If the post has a cover, audio, documents or at least
                    // one image, the card stays hidden even though metadata arrived.
                    RichPreview richPreview = new RichPreview(new ResponseListener() {
                        @Override
                        public void onData(MetaData metaData) {

                            Log.e("TAG", "META DATA " + metaData);
                            if (getCommunitiesPosts.get(position).media != null && (getCommunitiesPosts.get(position).media.coverPhoto != null || getCommunitiesPosts.get(position).media.auds != null || getCommunitiesPosts.get(position).media.docs != null || (getCommunitiesPosts.get(position).media.imgs != null && getCommunitiesPosts.get(position).media.imgs.size() > 0))) {
                                viewholder.includedLayout.setVisibility(View.GONE);
                            } else {
                                viewholder.includedLayout.setVisibility(View.VISIBLE);
                            }

                            // Looks up the preview's child views inside the included layout on
                            // every callback, instead of holding them in the holder.
                            ImageView relatedImg = viewholder.includedLayout.findViewById(R.id.image_post_set);
                            TextView titleTV = viewholder.includedLayout.findViewById(R.id.title);
                            TextView urlTV = viewholder.includedLayout.findViewById(R.id.url);
                            TextView descriptionTV = viewholder.includedLayout.findViewById(R.id.description);
                            titleTV.setText(metaData.getTitle());
                            urlTV.setText(metaData.getUrl());
                            descriptionTV.setText(metaData.getDescription());
                            // An image is loaded only when the metadata has one; otherwise the
                            // image view keeps whatever it last showed.
                            if (Utils.validateString(metaData.getImageurl())) {
                                Picasso.get().load(metaData.getImageurl()).into(relatedImg);
                            }
                        }

                        // Errors are ignored, so a failed fetch leaves the card as the binding
                        // code left it.
                        @Override
                        public void onError(Exception e) {


                        }
                    });


                    // A tap anywhere on the preview card opens the same URL as the underlined
                    // span.
                    viewholder.includedLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extractedUrls.split(",")[0]));
                            context.startActivity(intent);
                        }
                    });
                    // The fetch starts only after the callback and the click handler are in place.
                    richPreview.getPreview(extractedUrls.split(",")[0]);


                } else {
                    // Text without any URL has no preview card.
                    viewholder.includedLayout.setVisibility(View.GONE);
                }
            }

            // The thumbnail listener reads the video id from this tag.
            viewholder.video_thumbnail_layout.setOnClickListener(onYouTubeThumbnailClickListener);
            viewholder.video_thumbnail_layout.setTag(VideoId);

        } else {

            // No text at all means no text view, no preview card and no video thumbnail, whatever
            // earlier binds showed.
            viewholder.post_content.setVisibility(View.GONE);
            viewholder.includedLayout.setVisibility(View.GONE);
            viewholder.video_thumbnail_layout.setVisibility(View.GONE);
        }

        // The cover photo loads every entry of type "resized", one after another into the same
        // view, so the last such entry is what remains. It also hides the preview card and the
        // thumbnail. With a null or empty list the image view's visibility is left to the
        // image-list branch below.
        if (getCommunitiesPosts.get(position).media != null && getCommunitiesPosts.get(position).media.coverPhoto != null) {
            if (getCommunitiesPosts.get(position).media.coverPhoto.resizedMediaList != null && getCommunitiesPosts.get(position).media.coverPhoto.resizedMediaList.size() > 0) {
                viewholder.post_image.setVisibility(View.VISIBLE);
                for (int i = 0; i < getCommunitiesPosts.get(position).media.coverPhoto.resizedMediaList.size(); i++) {
                    if (getCommunitiesPosts.get(position).media.coverPhoto.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                        viewholder.includedLayout.setVisibility(View.GONE);
                        viewholder.video_thumbnail_layout.setVisibility(View.GONE);
                        com.squareup.picasso.Picasso.get().load(getCommunitiesPosts.get(position).media.coverPhoto.resizedMediaList.get(i).mediaUrl).into(viewholder.post_image);
                    }
                }
            }
        } else {
            viewholder.post_image.setVisibility(View.GONE);
        }
        // The number of attached images selects a layout: three or more uses the grid of three
        // slots, exactly two uses the pair, and one uses the large single image. Each slot loads
        // the first "resized" entry of its image, and each image's `resizedMediaList` must be
        // non-null.
        if (getCommunitiesPosts.get(position).media != null && getCommunitiesPosts.get(position).media.imgs != null && getCommunitiesPosts.get(position).media.imgs.size() > 0) {

            if (getCommunitiesPosts.get(position).media.imgs.size() >= 3) {
                viewholder.layout_twoimages.setVisibility(View.GONE);
                viewholder.layout_multipleimages.setVisibility(View.VISIBLE);
                viewholder.includedLayout.setVisibility(View.GONE);
                viewholder.video_thumbnail_layout.setVisibility(View.GONE);
                for (int i = 0; i < getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.size(); i++) {
                    if (getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                        com.squareup.picasso.Picasso.get().load(getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.get(i).mediaUrl).into(viewholder.iv_main);
                        break;
                    }
                }
                for (int i = 0; i < getCommunitiesPosts.get(position).media.imgs.get(1).resizedMediaList.size(); i++) {
                    if (getCommunitiesPosts.get(position).media.imgs.get(1).resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                        com.squareup.picasso.Picasso.get().load(getCommunitiesPosts.get(position).media.imgs.get(1).resizedMediaList.get(i).mediaUrl).into(viewholder.iv_second);
                        break;
                    }
                }
                for (int i = 0; i < getCommunitiesPosts.get(position).media.imgs.get(2).resizedMediaList.size(); i++) {
                    if (getCommunitiesPosts.get(position).media.imgs.get(2).resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                        com.squareup.picasso.Picasso.get().load(getCommunitiesPosts.get(position).media.imgs.get(2).resizedMediaList.get(i).mediaUrl).into(viewholder.iv_third);
                        break;
                    }
                }
                // Counts the images beyond the three shown; for example, 5 images give a "+2"
                // overlay and 3 images hide it.
                int morecount = getCommunitiesPosts.get(position).media.imgs.size() - 3;
                if (morecount > 0) {
                    viewholder.tvCount.setVisibility(View.VISIBLE);
                    viewholder.tvCount.setText("+" + morecount);
                } else {
                    viewholder.tvCount.setVisibility(View.GONE);
                }

            } else if (getCommunitiesPosts.get(position).media.imgs.size() == 2) {
                viewholder.layout_multipleimages.setVisibility(View.GONE);
                viewholder.includedLayout.setVisibility(View.GONE);
                viewholder.video_thumbnail_layout.setVisibility(View.GONE);
                viewholder.layout_twoimages.setVisibility(View.VISIBLE);
                for (int i = 0; i < getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.size(); i++) {
                    if (getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                        com.squareup.picasso.Picasso.get().load(getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.get(i).mediaUrl).into(viewholder.iv_img1);
                        break;
                    }
                }
                for (int i = 0; i < getCommunitiesPosts.get(position).media.imgs.get(1).resizedMediaList.size(); i++) {
                    if (getCommunitiesPosts.get(position).media.imgs.get(1).resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                        com.squareup.picasso.Picasso.get().load(getCommunitiesPosts.get(position).media.imgs.get(1).resizedMediaList.get(i).mediaUrl).into(viewholder.iv_img2);
                        break;
                    }
                }
            } else if (getCommunitiesPosts.get(position).media.imgs.size() == 1) {
                viewholder.post_image.setVisibility(View.VISIBLE);
                viewholder.layout_multipleimages.setVisibility(View.GONE);
                viewholder.includedLayout.setVisibility(View.GONE);
                viewholder.video_thumbnail_layout.setVisibility(View.GONE);
                viewholder.layout_twoimages.setVisibility(View.GONE);
                for (int i = 0; i < getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.size(); i++) {
                    if (getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                        viewholder.includedLayout.setVisibility(View.GONE);
                        viewholder.video_thumbnail_layout.setVisibility(View.GONE);
                        com.squareup.picasso.Picasso.get().load(getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.get(i).mediaUrl).into(viewholder.post_image);

                        // Copied into an effectively final local so that the anonymous listener
                        // can capture the loop index.
                        int finalI = i;
                        viewholder.post_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the full-screen zoom with the image URL. `"media_url"` is
                                // also the shared-element transition name, which the zoom screen's
                                // view must match for the animation to run.
                                Intent intent = new Intent(context, ZoomImageActivity.class);
                                intent.putExtra("media_url", getCommunitiesPosts.get(position).media.imgs.get(0).resizedMediaList.get(finalI).mediaUrl);
                                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, viewholder.post_image, "media_url");
                                context.startActivity(intent, options.toBundle());
                            }
                        });
                    }

                }
            }

        } else {
            // With no images both grids are hidden, but the large image is hidden only when there
            // is also no usable cover photo, so a cover shown above stays visible.
            viewholder.layout_multipleimages.setVisibility(View.GONE);
            viewholder.layout_twoimages.setVisibility(View.GONE);
            if (getCommunitiesPosts.get(position).media == null || getCommunitiesPosts.get(position).media.coverPhoto == null || getCommunitiesPosts.get(position).media.coverPhoto.resizedMediaList == null || getCommunitiesPosts.get(position).media.coverPhoto.resizedMediaList.size() == 0) {
                viewholder.post_image.setVisibility(View.GONE);
            }
        }
        // All documents are looped over, but they share one document row, so the last document
        // decides the icon, name, tag and size. A last document with a null URL hides the row.
        if (getCommunitiesPosts.get(position).media != null && getCommunitiesPosts.get(position).media.docs != null && getCommunitiesPosts.get(position).media.docs.size() > 0) {
            for (int i = 0; i < getCommunitiesPosts.get(position).media.docs.size(); i++) {
                viewholder.includedLayout.setVisibility(View.GONE);
                viewholder.video_thumbnail_layout.setVisibility(View.GONE);
                if (getCommunitiesPosts.get(position).media.docs.get(i).mediaUrl != null) {
                    // The extension is everything from the last dot in the URL and is compared
                    // without case; for example `.../report.PDF` gives ".PDF" and the pdf icon.
                    String ext = getCommunitiesPosts.get(position).media.docs.get(i).mediaUrl.substring(getCommunitiesPosts.get(position).media.docs.get(i).mediaUrl.lastIndexOf("."));
                    if (ext.equalsIgnoreCase(".doc") || ext.equalsIgnoreCase(".docx")) {
                        Picasso.get().load(R.mipmap.doc_icon).into(viewholder.iv_img);
                    } else if (ext.equalsIgnoreCase(".xls") || ext.equalsIgnoreCase(".xlsx")) {
                        Picasso.get().load(R.mipmap.xls_icon).into(viewholder.iv_img);
                    } else if (ext.equalsIgnoreCase(".pdf")) {
                        Picasso.get().load(R.mipmap.pdf_icon).into(viewholder.iv_img);
                    } else {
                        Picasso.get().load(R.mipmap.otherfile_icon).into(viewholder.iv_img);
                    }
                    viewholder.layout_doc.setVisibility(View.VISIBLE);
                    viewholder.layout_doc.setOnClickListener(onDocumentClickListener);
                    viewholder.layout_doc.setTag(getCommunitiesPosts.get(position).media.docs.get(i).mediaUrl);
                    // With no content-disposition header and no MIME type, the file name is
                    // guessed from the URL path alone.
                    viewholder.tv_name_doc.setText(URLUtil.guessFileName(getCommunitiesPosts.get(position).media.docs.get(i).mediaUrl, null, null));
                    // A new background lookup starts on each bind. It writes the size into this
                    // holder's label when it finishes.
                    new FileSize(viewholder.tv_size_doc, getCommunitiesPosts.get(position).media.docs.get(i).mediaUrl).execute();

                } else {
                    viewholder.layout_doc.setVisibility(View.GONE);
                }
            }
        } else {
            viewholder.layout_doc.setVisibility(View.GONE);
        }
        // Removes this holder's previous ticker before rebinding, so a recycled row stops updating
        // progress for the post it showed before.
        if (handler != null && viewholder.audioTicker != null)
            handler.removeCallbacks(viewholder.audioTicker);
        // Only the first audio entry is ever shown, and the link-preview card is hidden whenever
        // audio is present.
        if (getCommunitiesPosts.get(position).media != null && getCommunitiesPosts.get(position).media.auds != null && getCommunitiesPosts.get(position).media.auds.size() > 0) {
            viewholder.includedLayout.setVisibility(View.GONE);
            viewholder.audio_layout.setVisibility(View.VISIBLE);
            if (getCommunitiesPosts.get(position).media.auds.get(0).exoplayerModel != null) {
                // The duration is in milliseconds here, so the initial maximum of the bar is in
                // milliseconds; the ticker and the paused branch later set it in seconds.
                int duration = (int) getCommunitiesPosts.get(position).media.auds.get(0).exoplayerModel.exoPlayer.getDuration();
                viewholder.tv_audio_timer.setText(Utils.stringForTime(duration));
                viewholder.progress_audio.setProgress(0);

                viewholder.progress_audio.setMax(duration);
                if (handler == null)
                    handler = new Handler();
                // While the first audio entry reports `isPlaying`, the ticker updates the bar in
                // whole seconds and the elapsed-time label in milliseconds, then reposts itself
                // one second later. When playback is no longer reported, it simply stops
                // reposting.
                viewholder.audioTicker = new Runnable() {
                    @Override
                    public void run() {
                        if (getCommunitiesPosts.get(position).media.auds.get(0).exoplayerModel != null && getCommunitiesPosts.get(position).media.auds.get(0).exoplayerModel.getExoPlayer() != null && getCommunitiesPosts.get(position).media.auds.get(0).isPlaying) {
                            viewholder.progress_audio.setMax((int) getCommunitiesPosts.get(position).media.auds.get(0).getExoplayerModel().getExoPlayer().getDuration() / 1000);
                            int currentPosition = (int) getCommunitiesPosts.get(position).media.auds.get(0).getExoplayerModel().getExoPlayer().getCurrentPosition() / 1000;
                            viewholder.progress_audio.setProgress(currentPosition);
                            long remainingLength = getCommunitiesPosts.get(position).media.auds.get(0).exoplayerModel.exoPlayer.getDuration() - getCommunitiesPosts.get(position).media.auds.get(0).exoplayerModel.exoPlayer.getContentPosition();
                            viewholder.tv_audio_start.setText(Utils.stringForTime((int) getCommunitiesPosts.get(position).media.auds.get(0).exoplayerModel.exoPlayer.getCurrentPosition()));

                            // The seek handlers are reinstalled on every tick with that tick's
                            // whole-second position. For example, at 40 s, back seeks to 25000 ms
                            // and forward to 55000 ms.
                            viewholder.tv_move_back.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getCommunitiesPosts.get(position).media.auds.get(0).exoplayerModel.exoPlayer.seekTo((currentPosition - 15) * 1000);

                                }
                            });

                            viewholder.tv_move_forward.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getCommunitiesPosts.get(position).media.auds.get(0).exoplayerModel.exoPlayer.seekTo((currentPosition + 15) * 1000);

                                }
                            });
                            handler.postDelayed(this, 1000);
                        }
                    }
                };
                // The first tick runs at the next pass of the main loop rather than a second
                // later.
                handler.post(viewholder.audioTicker);
            }


            // Playing and not paused shows the pause icon and the skip controls.
            if (getCommunitiesPosts.get(position).media.auds.get(0).isPlaying && !getCommunitiesPosts.get(position).media.auds.get(0).isPaused) {
                Picasso.get().load(R.mipmap.pause_audio_btn).into(viewholder.btnPlay);

                viewholder.tv_move_back.setVisibility(View.VISIBLE);

                viewholder.tv_move_forward.setVisibility(View.VISIBLE);


                viewholder.tv_move_back.setClickable(false);
                viewholder.tv_move_forward.setClickable(false);

            } else {
                if (getCommunitiesPosts.get(position).media.auds.get(0).isPaused) {
                    // Clears every pending callback on the shared handler, including the tickers
                    // of other rows, then freezes the bar at the paused position in seconds.
                    handler.removeCallbacksAndMessages(null);
                    int currentPosition = (int) getCommunitiesPosts.get(position).media.auds.get(0).getExoplayerModel().getExoPlayer().getCurrentPosition() / 1000;
                    viewholder.progress_audio.setProgress(currentPosition);
                    viewholder.progress_audio.setMax((int) getCommunitiesPosts.get(position).media.auds.get(0).getExoplayerModel().getExoPlayer().getDuration() / 1000);


                    viewholder.tv_move_back.setClickable(false);
                    viewholder.tv_move_forward.setClickable(false);
                } else {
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

        // Set on every row, audio or not; the play listener reads the position from this tag.
        viewholder.btnPlay.setTag(position);
        viewholder.btnPlay.setOnClickListener(onAudioPlayClickListener);


        // The user's own reaction enlarges the icon to 30 dp and sets the label, colour and icon
        // for that option, from LIKEOPTION1 "Peace" through LIKEOPTION6 "Sad". A non-null
        // `interactionType` is required when `isLiked` is true.
        if (getCommunitiesPosts.get(position).isLiked) {
            int push_size = Utils.dp(context, 30);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(push_size, push_size);
            viewholder.like_icon.setLayoutParams(params);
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
            }
        } else {
            // Not reacted: regular weight, a 20 dp icon and the "Like" label. The reaction strip
            // and the post's reaction list are emptied here and rebuilt below only if counts
            // exist.
            viewholder.like_txt.setTypeface(BraneZaApplication.mRegularFont);

            viewholder.likescountlayout.removeAllViews();
            getCommunitiesPosts.get(position).InteractionsArray.clear();
            int push_size = Utils.dp(context, 20);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(push_size, push_size);
            viewholder.like_icon.setLayoutParams(params);
            viewholder.like_txt.setText("Like");
            viewholder.like_icon.setImageResource(R.mipmap.like_icon);
            viewholder.like_txt.setTextColor(context.getResources().getColor(R.color.greyish_brownn));
        }

        // Rebuilds the strip of reaction icons from the counts. The icon size is computed once in
        // pixels from 20 dp.
        if (getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts != null) {
            int ImageHeightAndWidth = Utils.dp(context, 20);
            getCommunitiesPosts.get(position).InteractionsArray.clear();


            // An option enters the list when its count is positive, or when it is the user's own
            // reaction, so the user's choice shows even before the counts include it. Entries are
            // always in option order 1 to 6.
            if ((getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION1() > 0) || (getCommunitiesPosts.get(position).isLiked && getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION1")))
                getCommunitiesPosts.get(position).InteractionsArray.add("lIKEOPTION1");

            if ((getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION2() > 0) || (getCommunitiesPosts.get(position).isLiked && getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION2")))
                getCommunitiesPosts.get(position).InteractionsArray.add("lIKEOPTION2");

            if ((getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION3() > 0) || (getCommunitiesPosts.get(position).isLiked && getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION3")))
                getCommunitiesPosts.get(position).InteractionsArray.add("lIKEOPTION3");

            if ((getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION4() > 0) || (getCommunitiesPosts.get(position).isLiked && getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION4")))
                getCommunitiesPosts.get(position).InteractionsArray.add("lIKEOPTION4");
            if ((getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION5() > 0) || (getCommunitiesPosts.get(position).isLiked && getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION5")))
                getCommunitiesPosts.get(position).InteractionsArray.add("lIKEOPTION5");

            if ((getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION6() > 0) || (getCommunitiesPosts.get(position).isLiked && getCommunitiesPosts.get(position).interactionType.equalsIgnoreCase("LIKEOPTION6")))
                getCommunitiesPosts.get(position).InteractionsArray.add("lIKEOPTION6");

            // Cleared again just before adding, so icons from an earlier bind of this holder never
            // accumulate.
            viewholder.likescountlayout.removeAllViews();

            // The stored keys use a lowercase leading "l", so matching is case-insensitive. For
            // example, counts of 2,0,1,0,0,0 add the peace and grateful icons in that order.
            for (int i = 0; i < getCommunitiesPosts.get(position).InteractionsArray.size(); i++) {

                if (getCommunitiesPosts.get(position).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION1")) {
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(ImageHeightAndWidth, ImageHeightAndWidth));
                    com.squareup.picasso.Picasso.get().load(R.mipmap.peace_icon).into(imageView);
                    viewholder.likescountlayout.addView(imageView);

                } else if (getCommunitiesPosts.get(position).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION2")) {
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(ImageHeightAndWidth, ImageHeightAndWidth));
                    com.squareup.picasso.Picasso.get().load(R.mipmap.mashallah_icon).into(imageView);
                    viewholder.likescountlayout.addView(imageView);

                } else if (getCommunitiesPosts.get(position).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION3")) {
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(ImageHeightAndWidth, ImageHeightAndWidth));
                    com.squareup.picasso.Picasso.get().load(R.mipmap.grateful_icon).into(imageView);
                    viewholder.likescountlayout.addView(imageView);

                } else if (getCommunitiesPosts.get(position).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION4")) {
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(ImageHeightAndWidth, ImageHeightAndWidth));
                    com.squareup.picasso.Picasso.get().load(R.mipmap.prayers_icon).into(imageView);
                    viewholder.likescountlayout.addView(imageView);

                } else if (getCommunitiesPosts.get(position).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION5")) {
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(ImageHeightAndWidth, ImageHeightAndWidth));
                    com.squareup.picasso.Picasso.get().load(R.mipmap.thankyou_icon).into(imageView);
                    viewholder.likescountlayout.addView(imageView);

                } else if (getCommunitiesPosts.get(position).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION6")) {
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(ImageHeightAndWidth, ImageHeightAndWidth));
                    com.squareup.picasso.Picasso.get().load(R.mipmap.sad_icon).into(imageView);
                    viewholder.likescountlayout.addView(imageView);

                } else {
                    // Any key that matches no option empties the strip, including icons added
                    // earlier in this same loop.
                    viewholder.likescountlayout.removeAllViews();
                }
            }


            // The 5-unit left margin is in raw pixels, and the text size is the `margin_5`
            // dimension applied as pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 0, 0);
            TextView likes_count = new TextView(context);
            likes_count.setLayoutParams(params);
            likes_count.setTextColor(context.getResources().getColor(R.color.brownish_grey));
            likes_count.setTypeface(BraneZaApplication.mRegularFont);
            likes_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.margin_5));
            // The total is the plain sum of the six option counts; for the example above it is 3.
            // A total of 0 empties the strip, which also removes the user's own reaction icon
            // added above.
            int tot_likes = getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION1() + getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION2() + getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION3() + getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION4() + getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION5() + getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$lIKEOPTION6();
            if (tot_likes > 0) {
                likes_count.setText("" + tot_likes);
                viewholder.likescountlayout.addView(likes_count);
            } else {
                viewholder.likescountlayout.removeAllViews();
            }

        } else {
            viewholder.likescountlayout.removeAllViews();
        }

        // `cOMMENTTOT` is a nullable boxed value, hence the extra null check; the label is shown
        // only for a positive count.
        if (getCommunitiesPosts.get(position).interactionSummary != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts != null && getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$cOMMENTTOT() != null) {

            int Commentscount = getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$cOMMENTTOT();
            if (Commentscount > 0) {
                viewholder.tvComments.setVisibility(View.VISIBLE);
                viewholder.tvComments.setText(Commentscount + " comments");

            } else {
                viewholder.tvComments.setVisibility(View.GONE);
            }
        } else {
            viewholder.tvComments.setVisibility(View.GONE);

        }



        // Each tag below is what its outside listener reads; tags are reset on every bind so a
        // recycled row never reports the previous post.
        viewholder.post_setting.setOnClickListener(onSettingClickListener);
        viewholder.post_setting.setTag(getCommunitiesPosts.get(position));
        viewholder.likeLinearLayout.setOnLongClickListener(onlikeLongClickListener);
        viewholder.likeLinearLayout.setOnClickListener(onInteractionClickListener);
        viewholder.likeLinearLayout.setTag(R.id.post, getCommunitiesPosts.get(position));
        viewholder.likeLinearLayout.setTag(R.id.position, position);

        viewholder.communityLayout.setTag(getCommunitiesPosts.get(position).communityId);
        viewholder.sharePost.setOnClickListener(onShareClickListener);
        viewholder.sharePost.setTag(position);
        // Opening a grid serialises the whole post to JSON with Gson under the `DEEN_POST` key and
        // adds the single-post fragment on top of the main container with a back-stack entry. The
        // clicked view's context must be an AppCompatActivity.
        viewholder.layout_multipleimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatActivity activity = (AppCompatActivity) v.getContext();
                Bundle bundle = new Bundle();
                CommunitySinglePost communitySinglePost = new CommunitySinglePost();
                Gson gson = new Gson();
                String postString = gson.toJson(getCommunitiesPosts.get(position));
                bundle.putString(PreferencesManager.PrefKey.DEEN_POST, postString);
                communitySinglePost.setArguments(bundle);
                activity.getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communitySinglePost).addToBackStack("GetCommunityPostsAdapter").commit();

            }
        });
        // Same action as the three-image grid, for the two-image layout.
        viewholder.layout_twoimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatActivity activity = (AppCompatActivity) v.getContext();
                Bundle bundle = new Bundle();
                CommunitySinglePost communitySinglePost = new CommunitySinglePost();
                Gson gson = new Gson();
                String postString = gson.toJson(getCommunitiesPosts.get(position));
                bundle.putString(PreferencesManager.PrefKey.DEEN_POST, postString);
                communitySinglePost.setArguments(bundle);
                activity.getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communitySinglePost).addToBackStack("GetCommunityPostsAdapter").commit();

            }
        });
        viewholder.comment_layout.setOnClickListener(onCommentClickListener);
        viewholder.comment_layout.setTag(position);
        viewholder.tvComments.setOnClickListener(onCommentClickListener);
        viewholder.tvComments.setTag(position);


        // Opens the reactions breakdown dialog from three maps built by the counts object. Any
        // failure, such as a context that is not a BaseActivity or a null summary, is only
        // printed.
        viewholder.likescountlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    FragmentManager manager = ((BaseActivity) context).getSupportFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();
                    // Removes any dialog already shown under the "dialog" tag before showing a new
                    // one under that tag.
                    Fragment prev = manager.findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);


                    // Create and show the dialog.
                    ReactionsInteractionDialogFrag newFragment = ReactionsInteractionDialogFrag.newInstance(getCommunitiesPosts.get(position).interactionSummary.interactionCounts.getTotalLikeOptionHash(), getCommunitiesPosts.get(position).interactionSummary.interactionCounts.getImgLikeOptionHash(), getCommunitiesPosts.get(position).interactionSummary.interactionCounts.getColorLikeOptionHash());

                    newFragment.show(manager, "dialog");


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // Poll posts show a vote total, a time-left label and an options list; other posts hide
        // the poll section.
        if (getCommunitiesPosts.get(position).postType.equalsIgnoreCase("POLL")) {
            if (getCommunitiesPosts.get(position).interactionSummary != null) {
                // The total is the sum of the five option counts. Exactly 1 reads "1 Vote", and
                // any other value, including 0, takes the plural.
                int tot_Polls = getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$POLLOPTION1() + getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$POLLOPTION2() + getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$POLLOPTION3() + getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$POLLOPTION4() + getCommunitiesPosts.get(position).interactionSummary.interactionCounts.realmGet$POLLOPTION5();
                if (tot_Polls == 1) {
                    viewholder.tv_total_votes.setText(tot_Polls + " Vote");
                } else {
                    viewholder.tv_total_votes.setText(tot_Polls + " Votes");
                }
            } else {
                viewholder.tv_total_votes.setText("0 Votes");
            }

            // stays true when the poll has ended or its end date can't be read
            boolean pollsExpired = true;
            // A poll with no end date shows an empty label and is treated as open.
            if (Utils.validateString(getCommunitiesPosts.get(position).poll.pollEndsDateTime)) {
                try {
                    Date poll_ends_date_time;
                    SimpleDateFormat utc_date_format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    utc_date_format1.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // Uses the same `+0000` to `Z` rewrite and UTC pattern as the publish time. A
                    // parse failure leaves the label unchanged and the poll counted as ended.
                    poll_ends_date_time = utc_date_format1.parse(getCommunitiesPosts.get(position).poll.pollEndsDateTime.replace("+0000", "Z"));
                    Date date1 = utc_date_format1.parse(utc_date_format1.format(new Date()));

                    SimpleDateFormat date_format = new SimpleDateFormat("dd MMM yyyy");
                    SimpleDateFormat time_format;
                    if (!DateFormat.is24HourFormat(context)) {
                        time_format = new SimpleDateFormat("hh:mm a");
                    } else {
                        time_format = new SimpleDateFormat("HH:mm");
                    }
                    // `different` is the time remaining in milliseconds, so it is negative once
                    // the poll has ended. `numberOfDays` subtracts in the opposite order, so it is
                    // zero or negative while time remains.
                    long different = poll_ends_date_time.getTime() - date1.getTime();
                    long secondsInMilli = 1000;
                    long minutesInMilli = secondsInMilli * 60;
                    long hoursInMilli = minutesInMilli * 60;
                    long elapsedSeconds = different / secondsInMilli % 60;
                    long elapsedMinutes = different / minutesInMilli % 60;
                    long elapsedHours = different / hoursInMilli;
                    int numberOfDays = (int) ((date1.getTime() - poll_ends_date_time.getTime()) / (1000 * 60 * 60 * 24));
                    // Worked examples: 3 h 20 min left gives hours 3, minutes 20 and days 0, so
                    // "Ends in 3 hours 20 minutes left". 45 min left gives "Ends in 45 minutes
                    // left". 10 min past the end gives minutes -10, so "Poll ended".
                    if (numberOfDays > 0 && elapsedHours > 0) {
                        pollsExpired = false;
                        viewholder.tv_pollleft.setText("Ends in " + numberOfDays + " days " + elapsedHours + " hours");
                    } else if (numberOfDays <= 0 && elapsedHours >= 1) {
                        pollsExpired = false;
                        if (elapsedMinutes > 0) {
                            viewholder.tv_pollleft.setText("Ends in " + elapsedHours + " hours " + elapsedMinutes + " minutes left");
                        } else {
                            viewholder.tv_pollleft.setText("Ends in " + elapsedHours + " hours left");
                        }
                    } else if (numberOfDays <= 0 && elapsedHours <= 0 && elapsedMinutes > 0) {
                        pollsExpired = false;
                        viewholder.tv_pollleft.setText("Ends in " + elapsedMinutes + " minutes left");
                    } else {
                        viewholder.tv_pollleft.setText("Poll ended");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                viewholder.tv_pollleft.setText("");
                pollsExpired = false;
            }
            // Title, text font and options list are set for every poll, so a recycled non-poll row
            // is fully switched over.
            viewholder.layout_polls.setVisibility(View.VISIBLE);
            viewholder.community_title.setVisibility(View.VISIBLE);
            viewholder.post_content.setTypeface(BraneZaApplication.mRegularFont);


            viewholder.rv_poll_options.setVisibility(View.VISIBLE);
            // A fresh options adapter is built on each bind. It receives the voted flag, the
            // summary, the post, its position and the expiry flag, so voting state comes from the
            // post model.
            PollOptionsAdapter pollOptionsAdapter = new PollOptionsAdapter(context, getCommunitiesPosts.get(position).poll.pollOptions, getCommunitiesPosts.get(position).isVoted, getCommunitiesPosts.get(position).interactionSummary, onPollOptionClickListener, getCommunitiesPosts.get(position), position,pollsExpired);
            viewholder.rv_poll_options.setAdapter(pollOptionsAdapter);
        } else {
            viewholder.layout_polls.setVisibility(View.GONE);
            viewholder.post_content.setTypeface(BraneZaApplication.mRegularFont);

            viewholder.community_title.setVisibility(View.VISIBLE);
            viewholder.rv_poll_options.setVisibility(View.GONE);
        }

        // Set for every post, poll or not; the results listener reads the post from the tag.
        viewholder.tv_total_votes.setOnClickListener(onPollsResultClickListener);
        viewholder.tv_total_votes.setTag(getCommunitiesPosts.get(position));

        // The verified and premium badges both open the same information dialog.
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

    }

    /**
     * Reads the size from the shared list; whoever changes that list must notify the adapter for
     * the rows to stay in step.
     */
    @Override
    public int getItemCount() {
        return getCommunitiesPosts.size();
    }
    /**
     * A non-static inner class, so the holder can read the adapter's `context` for fonts and the
     * poll list's layout manager. View lookups and fonts are done once per holder, not per bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout likeLinearLayout;
        TextView like_txt, community_name, community_title, time_post, post_content,postType,tv_pollleft;
        ImageView deen_profile_image, like_icon, post_setting, post_image,iv_verify, iv_img,iv_second,iv_third,iv_img1, iv_img2,iv_premium,iv_main,btnPlay;
        TextView tvNumViewPost,tv_total_votes,tv_size_doc,likes_count,tvComments,tv_move_back,tv_move_forward,tv_audio_timer,tv_name_doc,tv_audio_start,tvCount;
        RelativeLayout communityLayout;
        YouTubeThumbnailView video_thumbnail_image_view;
        View includedLayout;
        RelativeLayout video_thumbnail_layout,layout_doc;
        LinearLayout likescountlayout,sharePost,comment_layout, layout_multipleimages,layout_twoimages;
        ProgressBar progress_audio;
        RecyclerView rv_poll_options;
        CardView audio_layout;
        public LinearLayout layout_polls;
        ImageView type_icon_img;
        /**
         * The progress runnable currently posted for this row. Keeping it here lets the next bind
         * remove it from the shared handler.
         */
        Runnable audioTicker;
        public MyViewHolder(View v) {
            super(v);
            layout_multipleimages = (LinearLayout)v.findViewById(R.id.layout_multipleimages);
            iv_main = (ImageView) v.findViewById(R.id.iv_main);
            iv_second = (ImageView) v.findViewById(R.id.iv_second);
            iv_third = (ImageView) v.findViewById(R.id.iv_third);
            tvCount = (TextView) v.findViewById(R.id.tvCount);
            layout_twoimages = (LinearLayout)v.findViewById(R.id.layout_twoimages);
            iv_img1 = (ImageView)v.findViewById(R.id.iv_img1);
            iv_img2 = (ImageView)v.findViewById(R.id.iv_img2);
            iv_premium = (ImageView)v.findViewById(R.id.iv_premium);
            iv_verify = (ImageView)v.findViewById(R.id.iv_verify);
            iv_img = v.findViewById(R.id.iv_img);
            tv_audio_start = (TextView) v.findViewById(R.id.tv_audio_start);
            audio_layout = (CardView) v.findViewById(R.id.audio_layout);
            progress_audio = (ProgressBar) v.findViewById(R.id.progress_audio);
            btnPlay = (ImageView)v.findViewById(R.id.btnPlay);
            tv_audio_timer = (TextView) v.findViewById(R.id.tv_audio_timer);
            tv_move_back = (TextView) v.findViewById(R.id.tv_move_back);
            tv_move_forward = (TextView) v.findViewById(R.id.tv_move_forward);
            tv_name_doc = (TextView)v.findViewById(R.id.tv_name_doc);
            tv_size_doc = (TextView) v.findViewById(R.id.tv_size_doc);
            layout_doc = (RelativeLayout)v.findViewById(R.id.layout_doc);
            type_icon_img = (ImageView)v.findViewById(R.id.type_icon_img);
            tv_pollleft = (TextView)v.findViewById(R.id.tv_pollleft);
            tv_total_votes=(TextView)v.findViewById(R.id.tv_total_votes);
            layout_polls=(LinearLayout)v.findViewById(R.id.layout_polls);
            rv_poll_options=(RecyclerView)v.findViewById(R.id.rv_poll_options);
            // Each holder gives its nested options list its own vertical layout manager; the
            // adapter is set later, per poll bind.
            LinearLayoutManager llm = new LinearLayoutManager(context);
            rv_poll_options.setLayoutManager(llm);
            includedLayout = v.findViewById(R.id.linkPreview);
            video_thumbnail_layout = (RelativeLayout) v.findViewById(R.id.video_thumbnail_layout);
            likescountlayout = (LinearLayout) v.findViewById(R.id.likescountlayout);
            sharePost = (LinearLayout) v.findViewById(R.id.sharePost);
            tvComments = (TextView) v.findViewById(R.id.tvComments);
            comment_layout = (LinearLayout) v.findViewById(R.id.comment_layout);
            video_thumbnail_image_view = (YouTubeThumbnailView) v.findViewById(R.id.video_thumbnail_image_view);
            postType = (TextView) v.findViewById(R.id.postType);
            // Fonts set here stay for the holder's life; binding only changes the text view's font
            // for polls and for the like label.
            postType.setTypeface(FontUtils.getRegularFont(context));
            like_icon = (ImageView) v.findViewById(R.id.like_icon);
            post_setting = (ImageView) v.findViewById(R.id.post_setting);
            like_txt = (TextView) v.findViewById(R.id.like_txt);
            like_txt.setTypeface(FontUtils.getRegularFont(context));
            communityLayout = (RelativeLayout) v.findViewById(R.id.communityLayout);
            tvNumViewPost = (TextView) v.findViewById(R.id.tvNumViewPost);
            likeLinearLayout = v.findViewById(R.id.likeLayout);
            community_name = (TextView) v.findViewById(R.id.community_name);
            community_name.setTypeface(FontUtils.getSemiboldFont(context));
            community_title = (TextView) v.findViewById(R.id.community_title);
            community_title.setTypeface(FontUtils.getSemiboldFont(context));
            time_post = (TextView) v.findViewById(R.id.time_post);
            time_post.setTypeface(FontUtils.getRegularFont(context));
            post_content = (TextView) v.findViewById(R.id.post_content);
            post_content.setTypeface(FontUtils.getRegularFont(context));
            deen_profile_image = (ImageView) v.findViewById(R.id.deen_profile_image);
            post_image = (ImageView) v.findViewById(R.id.post_image);

        }
    }
    /**
     * Renders the HTML, trims edge newlines, keeps at most 270 characters and appends the
     * 12-character "...read more" styled as a link without underline. For example, 400 rendered
     * characters become 282, with the style on characters 270 to 282. The span's own click does
     * nothing; a tap reaches `ontextClickListener` through the TextView, with the post as tag.
     */
    private void addReadMore(final String contentHtml, TextView postContent, final String postId,GetCommunitiesPost getCommunitiesPost) {
        // Both callers check length > 270 first. The HTML is rendered first and at most its first
        // 270 characters are kept, so no tag is cut.
        final SpannableStringBuilder spannableStringBuilder = trimSpannable(new SpannableStringBuilder(Html.fromHtml(contentHtml)));
        if (spannableStringBuilder.length() > 270) {
            spannableStringBuilder.delete(270, spannableStringBuilder.length());
        }
        spannableStringBuilder.append("...read more");
        postContent.setOnClickListener(ontextClickListener);
        postContent.setTag(getCommunitiesPost);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {


            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Uses the theme-aware colour lookup from API 23 and the older lookup below
                    // it.
                    ds.setColor(context.getResources().getColor(R.color.pinkish_grey, context.getTheme()));
                } else {
                    ds.setColor(context.getResources().getColor(R.color.pinkish_grey));
                }
            }
        }, spannableStringBuilder.length() - 12, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        postContent.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        // Needed for the clickable span to draw and receive touches; without it the suffix would
        // be plain styled text.
        postContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Counts leading and then trailing newline characters and deletes them from the same builder,
     * which it returns. Only `\n` counts; spaces or `\r` stop the scan. Example: "\n\nHi\n" gives
     * a start count of 2 and an end count of 1, leaving "Hi"; "\n\n" gives 2 and 0, leaving an
     * empty builder.
     */
    private SpannableStringBuilder trimSpannable(SpannableStringBuilder spannableStringBuilder) {
        int trimStart = 0;
        int trimEnd = 0;

        String text = spannableStringBuilder.toString();

        while (text.length() > 0 && text.startsWith("\n")) {
            text = text.substring(1);
            trimStart += 1;
        }

        while (text.length() > 0 && text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
            trimEnd += 1;
        }

        // The start is deleted first, so the end range is computed on the already shortened
        // builder; `delete` returns the same builder, which allows the chaining.
        return spannableStringBuilder.delete(0, trimStart).delete(spannableStringBuilder.length() - trimEnd, spannableStringBuilder.length());
    }
    /**
     * Looks up a document's size off the main thread and writes it to the given label. The task's
     * parameters and its return value are not used.
     */
    class FileSize extends AsyncTask<Integer, Integer, String> {
        TextView tv_size_doc;
        String URL;

        FileSize(TextView tv_size_doc, String mediaURL) {
            this.tv_size_doc = tv_size_doc;
            this.URL = mediaURL;
        }

        @Override
        protected String doInBackground(Integer... params) {
            URLConnection urlConnection = null;
            try {
                URL url = new URL(URL);
                urlConnection = url.openConnection();
                urlConnection.connect();
                // Only the Content-Length header is read, without downloading the body;
                // `getContentLength` gives -1 when the server does not report a length.
                long file_size = urlConnection.getContentLength();
                // Views may only be changed on the main thread, so the result is posted back
                // through the activity. Any failure is printed and leaves the label as it was.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_size_doc.setText(Utils.getFileSize(file_size));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Only HTTP connections offer `disconnect`, so other URL schemes are left to close
                // on their own.
                if (urlConnection instanceof HttpURLConnection) {
                    ((HttpURLConnection) urlConnection).disconnect();
                }
            }
            return null;
        }
    }
}
