/*
 * Binds a list of posts to a RecyclerView as rows showing author, title, a text preview, a
 * relative publish time, a cover image and like state, and shows a progress row for any null entry
 * in the list. The constructor adds a scroll listener to the given RecyclerView that asks the
 * registered OnLoadMoreListener for more posts when the end of the list comes into view, then
 * blocks further requests until setLoaded is called. Row taps and read-more taps go to the
 * DeenItemClickListener along with the cover ImageView, whose transition name is the post id. Like
 * taps and long presses go to the listeners passed in, which read the post and its position from
 * tags on the like layout.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.listener.DeenItemClickListener;
import com.braneza.android.listener.OnLoadMoreListener;
import com.braneza.android.model.GetDeenPost;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FontUtils;
import com.braneza.android.utils.PreferencesManager;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DeenPostsAdapter extends RecyclerView.Adapter {
    boolean like = false;
    Context context;
    String postId;
    private final SparseBooleanArray array = new SparseBooleanArray();
    private final DeenItemClickListener ondeenClickListener;
    /**
     * Kept as the caller's list, not copied; null entries mark loading rows, and a null list gives
     * zero items.
     */
    List<GetDeenPost> deenPosts;

    private View.OnLongClickListener onlikeLongClickListener = null;
    private View.OnClickListener onInteractionClickListener = null;
    private View.OnClickListener ontextClickListener;
    private View.OnClickListener onSettingClickListener;

    // for load more
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    /**
     * Set when a load-more request fires and cleared only by setLoaded, so one request is issued
     * per loading cycle.
     */
    private boolean isLoading;
    /**
     * visibleThreshold is how many positions before the end the request triggers; with 1, a
     * 10-item list triggers once position 9 is the last visible (10 <= 9 + 1), but not at position
     * 8.
     */
    private int lastVisibleItem, totalItemCount, visibleThreshold = 1;
    private OnLoadMoreListener onLoadMoreListener;

    public DeenPostsAdapter(Context context, RecyclerView recyclerView, List<GetDeenPost> deenPosts, DeenItemClickListener ondeenClickListener, View.OnLongClickListener onlikeLongClickListener, View.OnClickListener onInteractionClickListener) {
        this.context = context;
        this.deenPosts = deenPosts;
        this.ondeenClickListener = ondeenClickListener;
        this.postId = postId;
        this.onlikeLongClickListener = onlikeLongClickListener;
        this.onInteractionClickListener = onInteractionClickListener;

        // The RecyclerView must already have a LinearLayoutManager or this cast fails; the manager
        // is captured here, so the listener keeps using this one even if another is set later.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                // Runs on every scroll callback near the end, which is why isLoading gates it;
                // isLoading is set even when no listener is registered, so setLoaded must still be
                // called before another request can fire.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_surque_deen, parent, false);
            return new MyViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            final MyViewHolder viewholder = (MyViewHolder) holder;
            // Every view below is set on both branches because holders are recycled and would
            // otherwise keep values from an earlier post; the interaction bar shows only when the
            // stored user id passes Utils.validateString.
            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
                viewholder.interactionLayout.setVisibility(View.VISIBLE);
            } else {
                viewholder.interactionLayout.setVisibility(View.GONE);
            }

            if (Utils.validateString(deenPosts.get(position).title)) {
                viewholder.community_title.setText(deenPosts.get(position).title);
            } else {
                viewholder.community_title.setText("");
            }
            if (Utils.validateString(deenPosts.get(position).authorName)) {
                viewholder.author_name.setText(deenPosts.get(position).authorName.trim());
            } else {
                viewholder.author_name.setText("");
            }
            if (Utils.validateString(deenPosts.get(position).contentHTML)) {
                String htmlString = deenPosts.get(position).contentHTML;
                if (htmlString != null) {
                    // Image elements are removed before display, so inline images never reach the
                    // TextView and the row shows only the cover image.
                    Document document = Jsoup.parse(htmlString);
                    document.select("img").remove();
                    String str = document.toString();
                    htmlString = str;
                }

                viewholder.post_content.setVisibility(View.VISIBLE);
                // The 120-character cutoff is measured on plain text with all tags removed, and
                // addReadMore depends on the text being longer than that.
                String descriptionTextClear = Jsoup.parse(htmlString).text();
                if (descriptionTextClear.length() > 120) {
                    addReadMore(descriptionTextClear, viewholder.post_content, deenPosts.get(position).id, deenPosts.get(position), position, viewholder);
                } else {
                    // Clears the click listener and link movement method that addReadMore may have
                    // left on this recycled TextView, then renders the full HTML.
                    viewholder.post_content.setOnClickListener(null);
                    viewholder.post_content.setMovementMethod(null);
                    viewholder.post_content.setText(Html.fromHtml(htmlString));
                }

            } else {
                viewholder.post_content.setVisibility(View.GONE);

            }
            if (Utils.validateString(deenPosts.get(position).authorProfilePhoto)) {
                Picasso.get().load(deenPosts.get(position).authorProfilePhoto).into(viewholder.deen_profile_image);
            } else {
                Picasso.get().load(R.mipmap.male_default).into(viewholder.deen_profile_image);
            }
            // Parses in UTC with a literal Z; the replace turns a trailing .000+0000 offset into Z
            // so such timestamps match this pattern.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                if (Utils.validateString(deenPosts.get(position).publishedTS)) {
                    Date oneWayTripDate = formatter.parse(deenPosts.get(position).publishedTS.replace(".000+0000", "Z")); //publishedTS is your date
                    // The current time goes through the same format and parse, dropping
                    // milliseconds so both instants have whole-second precision.
                    String strTime = formatter.format(new Date());
                    Date currentTime = formatter.parse(strTime);

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                    SimpleDateFormat timeFormater;

                    // Clock times follow the device's 12- or 24-hour setting.
                    if (!DateFormat.is24HourFormat(context)) {
                        timeFormater = new SimpleDateFormat("hh:mm a");
                    } else {
                        timeFormater = new SimpleDateFormat("HH:mm");
                    }


                    viewholder.time_post.setVisibility(View.VISIBLE);
                    // Splits the elapsed milliseconds into whole hours, then the leftover minutes
                    // and seconds; 3 h 25 m gives elapsedHours 3 and elapsedMinutes 25.
                    long different = currentTime.getTime() - oneWayTripDate.getTime();

                    long secondsInMilli = 1000;
                    long minutesInMilli = secondsInMilli * 60;
                    long hoursInMilli = minutesInMilli * 60;

                    long elapsedHours = different / hoursInMilli;
                    different = different % hoursInMilli;

                    long elapsedMinutes = different / minutesInMilli;
                    different = different % minutesInMilli;

                    long elapsedSeconds = different / secondsInMilli;
                    int differentDays = (int) ((currentTime.getTime() - oneWayTripDate.getTime()) / (1000 * 60 * 60 * 24));
                    // Two or more whole days shows the full date and time; 24 to 47 hours shows
                    // Yesterday; 1 to 23 hours shows hours ago (3 h 25 m gives "3 hours ago");
                    // under an hour, 2 or more minutes shows minutes ago and anything less shows A
                    // moment ago.
                    if (differentDays > 1) {
                        viewholder.time_post.setText(simpleDateFormat.format(oneWayTripDate) + " at " + timeFormater.format(oneWayTripDate));
                    } else if (elapsedHours >= 24 && elapsedHours < 48) {
                        viewholder.time_post.setText("Yesterday" + " at " + timeFormater.format(oneWayTripDate));
                    } else {
                        if (elapsedHours < 1) {
                            if (elapsedMinutes < 2) {
                                viewholder.time_post.setText("A moment ago");
                            } else {
                                viewholder.time_post.setText(elapsedMinutes + " minutes ago");
                            }
                        } else if (elapsedHours < 24) {
                            if (elapsedHours == 1) {
                                viewholder.time_post.setText(elapsedHours + " hour ago");
                            } else {
                                viewholder.time_post.setText(elapsedHours + " hours ago");

                            }
                        }
                    }
                } else {
                    viewholder.time_post.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // On a parse failure the time view is hidden.
                viewholder.time_post.setVisibility(View.GONE);
                e.printStackTrace();
            }
            // Both branches show the image view and name it after the post id, so the click
            // listener receives a view tied to its post.
            if (deenPosts.get(position).coverPhoto != null) {
                viewholder.post_image.setVisibility(View.VISIBLE);
                Picasso.get().load(deenPosts.get(position).coverPhoto.mediaUrl).into(viewholder.post_image);
                ViewCompat.setTransitionName(viewholder.post_image, deenPosts.get(position).id);
            } else {
                viewholder.post_image.setVisibility(View.VISIBLE);
                Picasso.get().load(R.mipmap.community_cover).placeholder(R.mipmap.community_cover).into((viewholder).post_image);
                ViewCompat.setTransitionName(viewholder.post_image, deenPosts.get(position).id);
            }
            // position is the bind-time index captured by the closure; the listener reports the
            // holder's current adapter position together with the post fetched at bind time.
            viewholder.rowClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ondeenClickListener.onDeenItemClick(viewholder.getAdapterPosition(), deenPosts.get(position), viewholder.post_image);
                }
            });
            // A non-null UserInteraction marks the post as liked and switches the icon and label
            // color to the highlighted pair.
            if (deenPosts.get(position).UserInteraction != null) {
                viewholder.like_icon.setImageResource(R.mipmap.like_icon_hover);
                viewholder.like_txt.setTextColor(context.getResources().getColor(R.color.dark_sky_blue));
            } else {
                viewholder.like_icon.setImageResource(R.mipmap.like_icon);
                viewholder.like_txt.setTextColor(context.getResources().getColor(R.color.cool_grey));
            }
            // These replace the empty click listener set in MyViewHolder, and the tags let the
            // shared listeners find which post and position were tapped.
            viewholder.likeLinearLayout.setOnLongClickListener(onlikeLongClickListener);
            viewholder.likeLinearLayout.setOnClickListener(onInteractionClickListener);
            viewholder.likeLinearLayout.setTag(R.id.post, deenPosts.get(position));
            viewholder.likeLinearLayout.setTag(R.id.position, position);
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The loading row's spinner runs with no fixed progress while it is bound.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }

    /**
     * Shows the first 120 characters followed by a grey "...read more" suffix and makes both the
     * whole TextView and the suffix clickable; text must be longer than 120 characters or
     * substring throws.
     */
    private void addReadMore(String text, TextView textView, String img, GetDeenPost gegetDeenPost, int position, MyViewHolder viewholder) {
        int textOriginalSize = 120;
        String formattedText = TextUtils.htmlEncode(text.substring(0, textOriginalSize)) + "<font color=#bbbbbb>" + "...read more" + "</font>";
        // Span offsets below count from the start of this text. The first 120 characters are
        // HTML-encoded, so they keep their length through Html.fromHtml and the offsets match.
        SpannableStringBuilder spanableText = trimSpannable(new SpannableStringBuilder(Html.fromHtml(formattedText)));
        ForegroundColorSpan foregroundUnderline = new ForegroundColorSpan(Color.BLUE);
        // Colors offsets 121 up to 130, which fall inside the suffix that begins right after the
        // 120 preview characters.
        spanableText.setSpan(foregroundUnderline, textOriginalSize + 1, textOriginalSize + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Tapping anywhere on the text opens the post, using the position and post captured at
        // bind time.
        View.OnClickListener textClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ondeenClickListener.onDeenItemClick(position, gegetDeenPost, viewholder.post_image);
            }
        };
        textView.setOnClickListener(textClickListener);
        textView.setTag(gegetDeenPost);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.setColor(context.getResources().getColor(R.color.pinkish_grey, context.getTheme()));
                } else {
                    ds.setColor(context.getResources().getColor(R.color.pinkish_grey));
                }

            }

            @Override
            public void onClick(View view) {

            }
        };
        // The clickable span covers the last 12 characters, which is the "...read more" suffix
        // once trailing newlines are trimmed.
        spanableText.setSpan(clickableSpan, spanableText.length() - 12, spanableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanableText, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod lets the clickable span receive touches; the path for short text
        // resets it to null.
        textView.setMovementMethod(LinkMovementMethod.getInstance());


    }

    /**
     * Removes leading and trailing newline characters while keeping spans on the remaining text;
     * "\nabc\n\n" gives trimStart 1, trimEnd 2 and "abc". Text made only of newlines is counted
     * entirely as leading and ends up empty.
     */
    private SpannableStringBuilder trimSpannable(SpannableStringBuilder spannable) {
        int trimStart = 0;
        int trimEnd = 0;

        String text = spannable.toString();
        while (text.length() > 0 && text.startsWith("\n")) {
            text = text.substring(1);
            trimStart += 1;
        }

        while (text.length() > 0 && text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
            trimEnd += 1;
        }

        // The second delete runs after the first, so its offsets use the already shortened length.
        return spannable.delete(0, trimStart)
                .delete(spannable.length() - trimEnd, spannable.length());
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in the list is rendered as the loading row.
        return deenPosts.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return deenPosts == null ? 0 : deenPosts.size();
    }

    /**
     * Row holding only the progress bar shown while more posts load.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView deen_profile_image;
        TextView time_post, community_title, author_name, post_content, like_txt;
        ImageView post_image, like_icon, post_setting;
        RelativeLayout rowClick;
        LinearLayout comment_layout, likeLinearLayout, interactionLayout;

        /**
         * Looks up each child and applies fonts once here, so binding only sets content; the empty
         * click listener on the like layout is replaced on every bind.
         */
        public MyViewHolder(View view) {
            super(view);
            comment_layout = (LinearLayout) view.findViewById(R.id.comment_layout);
            like_icon = (ImageView) view.findViewById(R.id.like_icon);
            post_setting = (ImageView) view.findViewById(R.id.post_setting);
            author_name = (TextView) view.findViewById(R.id.author_name);
            author_name.setTypeface(FontUtils.getSemiboldFont(context));
            interactionLayout = (LinearLayout) view.findViewById(R.id.interactionLayout);
            rowClick = (RelativeLayout) view.findViewById(R.id.rowClick);
            like_txt = (TextView) view.findViewById(R.id.like_txt);
            like_txt.setTypeface(FontUtils.getRegularFont(context));
            likeLinearLayout = view.findViewById(R.id.likeLayout);
            likeLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            community_title = (TextView) view.findViewById(R.id.community_title);
            community_title.setTypeface(FontUtils.getSemiboldFont(context));
            time_post = (TextView) view.findViewById(R.id.time_post);
            time_post.setTypeface(FontUtils.getRegularFont(context));
            post_content = (TextView) view.findViewById(R.id.post_content);
            post_content.setTypeface(FontUtils.getRegularFont(context));
            deen_profile_image = (ImageView) view.findViewById(R.id.deen_profile_image);
            post_image = (ImageView) view.findViewById(R.id.post_image);


        }
    }
}
