/*
 * Shows a single post passed in as a serialized argument and lets the signed-in user like or
 * unlike it. newInstance stores the post and a shared element transition name in the arguments.
 * onCreateView binds the views in initData, then onViewCreated runs initUI, which reads the
 * arguments into getDeenPost, and then getPost, which fills the views from it, so that order must
 * hold. A tap on the like row updates the count and icon at once and sends a create or delete
 * through DeenPostPresenter; the presenter's callbacks then settle the shown state. The
 * lastClickTime flag blocks further like taps until one of those callbacks runs.
 */
package com.braneza.android.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.model.GetDeenPost;
import com.braneza.android.model.UserInteraction;
import com.braneza.android.presenters.DeenPostPresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class DeenPostFragment extends BaseFragment implements View.OnClickListener {


  TextView author_name;
  TextView community_title;
  TextView post_content;
  TextView like_txt;
  TextView time_post;
  ImageView deen_profile_image;
  ImageView post_image;
  LinearLayout comment_layout;
  LinearLayout interactionLayout, likeLayout;
  ImageView like_icon;
  LinearLayout deenPost;
  View mRoot;
  TextView likes_count;
  TextView postType;
  DeenPostPresenter presenter;
  GetDeenPost getDeenPost;
  LinearLayout topHeaderLayout;
  ProgressBar loading_spinner;

  /**
   * A gate rather than a time: it is false from the moment a like request is sent until one of the
   * four interaction callbacks sets it back to true, and onClick ignores like taps while it is
   * false.
   */
  boolean lastClickTime = true;

  /**
   * Argument keys shared by newInstance, which writes them, and initUI, which reads them back.
   */
  private static final String EXTRA_TRANSITION_NAME =
          "transition_name";

  private static final String EXTRA_ANIMAL_ITEM =
          "deen_item";

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The enter transition waits here and resumes in the cover image load callbacks, or at once
    // when there is no cover image, so the shared image animates once it has content.
    postponeEnterTransition();
    // Shared element transitions exist from API 21, so older devices skip this; the move
    // transition animates the position and size of the shared view.
    if (Build.VERSION.SDK_INT >= 21) {
      setSharedElementEnterTransition(TransitionInflater.from(getContext())
              .inflateTransition(android.R.transition.move));
    }
  }

  /**
   * The item must be Serializable, since it is stored with putSerializable; both values are read
   * back in initUI.
   */
  public static DeenPostFragment newInstance(GetDeenPost item,
                                                       String transitionName) {
    DeenPostFragment fragment = new DeenPostFragment();
    Bundle arguments = new Bundle();
    arguments.putSerializable(EXTRA_ANIMAL_ITEM, item);
    arguments.putString(EXTRA_TRANSITION_NAME, transitionName);
    fragment.setArguments(arguments);
    return fragment;
  }


  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    mRoot = inflater.inflate(R.layout.surque_post_expansion, container, false);
    initData(mRoot);
    return mRoot;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setUpToolbar(mRoot);
    initUI();
    // getPost dereferences getDeenPost and its media, so it relies on initUI having already read
    // the post from the arguments.
    getPost();
  }

  public void initData(View view) {
    super.initData(view);
    presenter = new DeenPostPresenter(this);
    loading_spinner = view.findViewById(R.id.loading_spinner);
    comment_layout = view.findViewById(R.id.comment_layout);
    interactionLayout = view.findViewById(R.id.interactionLayout);
    // The interaction row is shown only when a stored user id passes Utils.validateString; the
    // same stored id is sent as userId when liking.
    String token = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
    if (Utils.validateString(token)) {
      interactionLayout.setVisibility(View.VISIBLE);
    } else {
      interactionLayout.setVisibility(View.GONE);

    }
    likeLayout = view.findViewById(R.id.likeLayout);
    likeLayout.setOnClickListener(this);
    author_name = view.findViewById(R.id.author_name);
    author_name.setTypeface(BraneZaApplication.mSemiboldFont);
    like_icon = view.findViewById(R.id.like_icon);
    deenPost = view.findViewById(R.id.deenPost);
    like_txt = view.findViewById(R.id.like_txt);
    like_txt.setTypeface(BraneZaApplication.mDosisRegularFont);
    community_title = view.findViewById(R.id.community_title);
    community_title.setTypeface(BraneZaApplication.mSemiboldFont);
    time_post = view.findViewById(R.id.time_post);
    time_post.setTypeface(BraneZaApplication.mRegularFont);
    post_content = view.findViewById(R.id.post_content);
    post_content.setTypeface(BraneZaApplication.mRegularFont);
    likes_count = view.findViewById(R.id.likes_count);
    likes_count.setTypeface(BraneZaApplication.mRegularFont);
    deen_profile_image = view.findViewById(R.id.deen_profile_image);
    // Looked up through mRoot rather than view; both are the same inflated root when initData is
    // called from onCreateView.
    post_image = mRoot.findViewById(R.id.post_image);

  }

  public void initUI() {
    super.initUI();

    comment_layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showToast("Comments are disabled for this version");
      }
    });

    // The transition name must match the one set on the view being shared from, otherwise the
    // shared element has no partner and does not animate.
    final String mTransitionName = getArguments().getString(EXTRA_TRANSITION_NAME);
    if (Build.VERSION.SDK_INT >= 21) {
      post_image.setTransitionName(mTransitionName);
    }
    if (getArguments() != null) {
      getDeenPost = (GetDeenPost) getArguments().getSerializable(EXTRA_ANIMAL_ITEM);
    }
  }


  @Override
  public void setUpToolbar(View rootView) {
    super.setUpToolbar(rootView);
  }


  @Override
  public void onUserVisibleChanged(boolean isVisibleToUser) {
    super.onUserVisibleChanged(isVisibleToUser);

    if (isVisibleToUser) {
      try {
        // The toolbar is only reconfigured when this fragment is the activity's current one or
        // none is recorded, so another fragment's toolbar is left alone; any exception here is
        // printed and ignored.
        if (getMain().getCurrentFragmentName() instanceof DeenPostFragment || getMain().getCurrentFragmentName() == null) {
          setUpToolbar2(new FragmentToolbarJ.Builder().withId(R.id.toolbar_cd).withTitle(R.string.title_posts).enableBack().enableRightHamburger().build(), getMain().getToolbarCD(), DeenPostFragment.class.getSimpleName());
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

  }

  /**
   * Swaps a URLSpan for a ClickableSpan covering the same start, end and flags, so tapping a link
   * shows a toast instead of opening the URL.
   */
  protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
    int start = strBuilder.getSpanStart(span);
    int end = strBuilder.getSpanEnd(span);
    int flags = strBuilder.getSpanFlags(span);
    ClickableSpan clickable = new ClickableSpan() {
      public void onClick(View view) {
        showToast("LINK CLICKED");
      }
    };
    strBuilder.setSpan(clickable, start, end, flags);
    strBuilder.removeSpan(span);
  }

  /**
   * Converts the HTML to styled text, then rewrites every link span through makeLinkClickable.
   * LinkMovementMethod is what delivers taps on the text to those ClickableSpans; without it they
   * would not react.
   */
  protected void setTextViewHTML(TextView text, String html) {
    CharSequence sequence = Html.fromHtml(html);
    SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
    URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
    for (URLSpan span : urls) {
      makeLinkClickable(strBuilder, span);
    }
    text.setText(strBuilder);
    text.setMovementMethod(LinkMovementMethod.getInstance());
  }

  public MainTabsActivity getMain() {
    return MainTabsActivity.getInstance();
  }

  private void getPost() {
    if (Utils.validateString(getDeenPost.title)) {
      community_title.setText(getDeenPost.title);
    }

    if (Utils.validateString(getDeenPost.authorName)) {
      author_name.setText(getDeenPost.authorName.trim());
    }

    // Shows the content with clickable links; when the content is non-empty, the block below sets
    // the text again, which replaces this version.
    if (getDeenPost.contentHTML != null) {
      setTextViewHTML(post_content, getDeenPost.contentHTML);
    }

    if (Utils.validateString(getDeenPost.contentHTML)) {
      String post_content_new = getDeenPost.contentHTML;
      if (post_content_new != null) {
        // Jsoup removes every img element before rendering, so inline images are dropped from the
        // text while the cover image is shown separately below; for example <p>Hi<img src=x></p>
        // renders as just Hi.
        Document doc = Jsoup.parse(post_content_new);
        Elements elements = doc.select("img");
        elements.remove();
        String html = doc.toString();
        post_content_new = html;
      }
      post_content.setVisibility(View.VISIBLE);
      post_content.setText(Html.fromHtml(post_content_new));
    } else {
      post_content.setVisibility(View.GONE);

    }
    // The parse pattern expects a literal Z, so a timestamp ending in +0000 is rewritten to end in
    // Z first; any other offset, or a missing millisecond part, makes parse throw, which the catch
    // prints while time_post stays as it was.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    try {
      String postDate = null;
      if (Utils.validateString(getDeenPost.publishedTS)) {
        Date publishedTS = sdf.parse(getDeenPost.publishedTS.replace("+0000", "Z")); // replace plus0000 with z for conversion.
        // The current time is formatted and parsed through the same UTC pattern, so both dates go
        // through the same representation before subtracting.
        Date currentDate = sdf.parse(sdf.format(new Date()));

        // The display formats use the device's default time zone, so the shown date and time are
        // local while the difference is computed between instants.
        SimpleDateFormat outFormat = new SimpleDateFormat("dd MMM yyyy");
        SimpleDateFormat sdfTime = null;
        if (!DateFormat.is24HourFormat(getMain())) {
          sdfTime = new SimpleDateFormat("hh:mm a");
        } else {
          sdfTime = new SimpleDateFormat("HH:mm");
        }

        time_post.setVisibility(View.VISIBLE);
        // With a diff of 5,400,000 ms (90 minutes), minute is 30, hour 1 and days 0, giving 1
        // hours ago. With 30 hours, days is 1 and hour 30, giving Yesterday at plus the time; 50
        // hours gives days 2 and the full date. A future timestamp gives a negative diff, so hour
        // and minute are zero or negative and A moment ago is shown.
        long diff = currentDate.getTime() - publishedTS.getTime();

        long second = (diff / 1000) % 60;
        long minute = (diff / (1000 * 60)) % 60;
        long hour = (diff / (1000 * 60 * 60));
        long days = (int) ((currentDate.getTime() - publishedTS.getTime()) / (1000 * 60 * 60 * 24));
        if (days > 1) {
          postDate = outFormat.format(publishedTS) + " at " + sdfTime.format(publishedTS);
          time_post.setText(postDate);
        } else if (hour >= 24 && hour < 48) {
          String date = "Yesterday at " + sdfTime.format(publishedTS);
          time_post.setText(date);
        } else if (hour < 1) {
          if (minute < 2) {
            String date = "A moment ago";
            time_post.setText(date);
          } else {
            String date = minute + " minutes ago";
            time_post.setText(date);
          }
        } else if (hour < 24) {
          String date = hour + " hours ago";
          time_post.setText(date);
        }
      } else {
        time_post.setVisibility(View.GONE);
      }

    } catch (Exception ex) {
      ex.printStackTrace();
    }

    // Both callbacks resume the postponed transition, so a failed load does not leave the screen
    // waiting; noFade turns off Picasso's fade-in for this image.
    if (getDeenPost.media.coverPhoto != null) {
      post_image.setVisibility(View.VISIBLE);
      Picasso.get().load(getDeenPost.media.coverPhoto.mediaUrl).noFade().into(post_image, new Callback() {
        @Override
        public void onSuccess() {
          startPostponedEnterTransition();
        }

        @Override
        public void onError(Exception ex) {
          startPostponedEnterTransition();
        }
      });
    } else {
      post_image.setVisibility(View.GONE);
      startPostponedEnterTransition();
    }

    // Without a profile photo URL the bundled default avatar is loaded instead.
    if (Utils.validateString(getDeenPost.authorProfilePhoto)) {
      Picasso.get().load(getDeenPost.authorProfilePhoto).into(deen_profile_image);
    } else {
      Picasso.get().load(R.mipmap.male_default).into(deen_profile_image);
    }
    // The count is shown as is, so 3 becomes 3 Likes.
    likes_count.setText(getDeenPost.interactionCount + " Likes");

    // A non-null UserInteraction means the current user has liked the post; its presence alone
    // drives the highlighted icon and blue label.
    if (getDeenPost.UserInteraction != null) {
      like_icon.setImageResource(R.mipmap.like_icon_hover);
      like_txt.setTextColor(getResources().getColor(R.color.dark_sky_blue));
    } else {
      like_icon.setImageResource(R.mipmap.like_icon);
      like_txt.setTextColor(getResources().getColor(R.color.cool_grey));
    }
  }

  @Override
  public void onClick(View v) {

    // Only the like row is handled here; the comment row has its own listener set in initUI.
    switch (v.getId()) {
      case R.id.likeLayout:
        if (lastClickTime) {
          PostInteraction();
        }
        break;
    }
  }

  /**
   * Toggles the like locally before the server answers: a missing interaction becomes a
   * placeholder and the count rises by one, while an existing one is cleared and the count falls
   * by one. For example, 4 likes and not liked becomes 5 with the highlighted icon, and a request
   * is sent.
   */
  private void PostInteraction() {

    // Cleared first so repeated taps are ignored until a presenter callback re-enables them.
    lastClickTime = false;

    // The id is captured before the toggle, because unliking sets UserInteraction to null and the
    // delete request still needs it; it stays empty when there was no interaction.
    String id = "";
    if (getDeenPost.UserInteraction != null) {
      id = getDeenPost.UserInteraction.realmGet$id();
    }
    if (getDeenPost.UserInteraction == null) {
      getDeenPost.interactionCount = getDeenPost.interactionCount + 1;
      UserInteraction userInteraction = new UserInteraction();
      getDeenPost.UserInteraction = userInteraction;
    } else {
      getDeenPost.interactionCount = getDeenPost.interactionCount - 1;
      getDeenPost.UserInteraction = null;
    }
    likes_count.setText(getDeenPost.interactionCount + " Likes");
    if (getDeenPost.UserInteraction != null) {
      like_icon.setImageResource(R.mipmap.like_icon_hover);
      like_txt.setTextColor(getResources().getColor(R.color.dark_sky_blue));
    } else {
      like_icon.setImageResource(R.mipmap.like_icon);
      like_txt.setTextColor(getResources().getColor(R.color.cool_grey));
    }

    JsonObject object = new JsonObject();
    object.addProperty("resourceId", getDeenPost.id);
    object.addProperty("resourceType", "POST");
    object.addProperty("interactionType", "LIKEOPTION1");
    String token = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");

    object.addProperty("userId", token);

    // Create runs only when an interaction is now present and has no id; every other case, an
    // unlike included, sends delete with the id captured above.
    if (getDeenPost.UserInteraction != null && getDeenPost.UserInteraction.realmGet$id() == null) {
      presenter.createInteractionPost(object);
    } else {
      presenter.deleteInteractionPost(id);
    }
  }

  /**
   * Replaces the local placeholder with the interaction the server returned, parsed by Gson, so a
   * later unlike can pass its id to the delete request.
   */
  public void onCreateInteractionPostSuccess(JsonObject object) {
    UserInteraction userInteraction = new Gson().fromJson(object.toString(), UserInteraction.class);
    getDeenPost.UserInteraction = userInteraction;
    if (getDeenPost.UserInteraction != null) {
      like_icon.setImageResource(R.mipmap.like_icon_hover);
      like_txt.setTextColor(getResources().getColor(R.color.dark_sky_blue));
    } else {
      like_icon.setImageResource(R.mipmap.like_icon);
      like_txt.setTextColor(getResources().getColor(R.color.cool_grey));
    }
    lastClickTime = true;
  }

  /**
   * The count and icon changed before the request are restored, and tapping is re-enabled.
   */
  public void onCreateInteractionPostFail(int errorCode, String errorMessage) {
    showToast(errorMessage);
    // Example: a like that raised the count from 4 to 5 brings it back to 4.
    getDeenPost.interactionCount = getDeenPost.interactionCount - 1;
    getDeenPost.UserInteraction = null;
    likes_count.setText(getDeenPost.interactionCount + " Likes");
    like_icon.setImageResource(R.mipmap.like_icon);
    like_txt.setTextColor(getMain().getResources().getColor(R.color.cool_grey));
    lastClickTime = true;
  }

  /**
   * UserInteraction is already null after the toggle in PostInteraction; clearing it again and
   * redrawing keeps the icon unliked, and the count was already lowered before the request.
   */
  public void onDeleteInteractionPostSuccess(String result) {
    getDeenPost.UserInteraction = null;

    if (getDeenPost.UserInteraction != null) {
      like_icon.setImageResource(R.mipmap.like_icon_hover);
      like_txt.setTextColor(getMain().getResources().getColor(R.color.dark_sky_blue));
    } else {
      like_icon.setImageResource(R.mipmap.like_icon);
      like_txt.setTextColor(getMain().getResources().getColor(R.color.cool_grey));
    }
    lastClickTime = true;
  }

  /**
   * Only shows the error and re-enables tapping; the count and icon keep the unliked state set
   * before the request, and UserInteraction stays null.
   */
  public void onDeleteInteractionPostFail(int errorCode, String errorMessage) {
    showToast(errorMessage);
    lastClickTime = true;
  }
}
