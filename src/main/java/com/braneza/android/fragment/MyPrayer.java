/*
 * Shows a paged, scrollable list of prayer requests with actions to pray, share, edit or report.
 * initData reads the stored user and the PRAYERTYPE argument, shows a shimmer placeholder and asks
 * the presenter for the first page. The presenter answers through onGetPrayerRequest, which
 * advances pageIndex and appends rows. The scroll listener then requests further pages near the
 * end of the list. Row clicks index into the shared prayerRequestLists by the clicked view's tag.
 * A successful pray request comes back through onCreateInteractionPostSuccess to update that row
 * locally.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.PrayersAdapter;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.InteractionCounts;
import com.braneza.android.model.InteractionList;
import com.braneza.android.model.Pages;
import com.braneza.android.model.PrayerRequestList;
import com.braneza.android.model.ReportEmbedded;
import com.braneza.android.model.UserInteraction;
import com.braneza.android.presenters.MyPrayerPresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyPrayer extends BaseFragment {
  View mRoot;
  TextView tv_button, tv_desc, tv_titke;
  ImageView iv_image;
  LinearLayout layout_nointeraction, layout_interaction;
  RecyclerView rv_interaction;
  ArrayList<PrayerRequestList> prayerRequestLists;
  PrayersAdapter prayersAdapter;
  MyPrayerPresenter presenter;
  /**
   * Next page number to request; onGetPrayerRequest advances it from the server's page info.
   */
  private int pageIndex = 0;
  private int pageSize = 25;
  /**
   * Set by each response; the scroll listener asks for more only while this is true.
   */
  private boolean isMorePrayerExist = false;
  int firstVisibleItem, lastVisibleItem, totalItemCount;
  /**
   * Blocks duplicate page requests while one is pending; it is cleared only when a non-empty page
   * arrives.
   */
  private boolean isLoading = false;
  /**
   * How close to the end, in rows, the last visible row may come before the next page is
   * requested.
   */
  private int visibleThreshold = 5;
  GetUser getUser;
  /**
   * List type read from the PRAYERTYPE argument. "ALL" selects one presenter call; anything else,
   * including this empty default when there are no arguments, selects the flagged overload.
   */
  String api = "";
  String TAG = "MyPrayer";
  View viewLine;
  ShimmerFrameLayout shimmer_layout;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    mRoot = inflater.inflate(R.layout.layout_expo_sponsor, container, false);
    initData(mRoot);
    return mRoot;
  }

  @Override
  public void initData(View v) {
    super.initData(v);
    // The stored user is parsed only when the saved JSON passes validation, so getUser can stay
    // null; it is later handed to the share helper.
    if (Utils.validateString(
        PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
      getUser = new Gson().fromJson(
          PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""),
          GetUser.class);
    }
    if (getArguments() != null) {
      api = getArguments().getString("PRAYERTYPE");
    }
    tv_button = (TextView) mRoot.findViewById(R.id.tv_button);
    iv_image = (ImageView) mRoot.findViewById(R.id.iv_image);
    tv_desc = (TextView) mRoot.findViewById(R.id.tv_desc);
    // The empty-state text is set now but shown only if the first response holds no prayers.
    tv_button.setText("No prayers");
    tv_desc.setText("You have not created any prayers. Please create prayers for yourself.");
    iv_image.setImageDrawable(getResources().getDrawable(R.mipmap.prayer_request_illus));
    layout_nointeraction = mRoot.findViewById(R.id.layout_nointeraction);
    layout_interaction = mRoot.findViewById(R.id.layout_interaction);
    prayerRequestLists = new ArrayList<>();
    presenter = new MyPrayerPresenter(this);
    tv_titke = (TextView) mRoot.findViewById(R.id.tv_titke);
    viewLine = mRoot.findViewById(R.id.viewLine);
    viewLine.setVisibility(View.GONE);
    tv_titke.setVisibility(View.GONE);
    shimmer_layout = mRoot.findViewById(R.id.shimmer_layout);
    shimmer_layout.startShimmer();
    rv_interaction = mRoot.findViewById(R.id.rv_sponsor);
    final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
    rv_interaction.setLayoutManager(mLayoutManager);

    // Only the shimmer placeholder is visible until the first response decides between the list
    // and the empty state.
    shimmer_layout.setVisibility(View.VISIBLE);
    layout_interaction.setVisibility(View.GONE);
    layout_nointeraction.setVisibility(View.GONE);
    if (api.equalsIgnoreCase("ALL")){
      presenter.getPrayerRequest(pageIndex, pageSize);
    }else {
      presenter.getPrayerRequest(true,pageIndex, pageSize);
    }


    rv_interaction.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          try {
            int visibleItemCount = mLayoutManager.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        totalItemCount = mLayoutManager.getItemCount();

        lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        // Example: with 25 rows loaded and row 20 the last visible, 25 <= 20 + 5, so page
        // pageIndex is requested. isLoading then blocks requests on later scroll events until a
        // non-empty page comes back.
        if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold) && isMorePrayerExist) {
          // Load the next page of the same list type as the first page
          if (api.equalsIgnoreCase("ALL")) {
            presenter.getPrayerRequest(pageIndex, pageSize);
          } else {
            presenter.getPrayerRequest(true, pageIndex, pageSize);
          }
          isLoading = true;
        }
      }
    });
    // The click listeners are field initializers, so they already exist when handed to the
    // adapter. Each reads the row position from the view's tag and indexes the same list this
    // fragment appends to.
    prayersAdapter = new PrayersAdapter(getActivity(), prayerRequestLists,api, onLikeClickListener,
        onSettingClickListener,onShareClickListener);
    rv_interaction.setAdapter(prayersAdapter);


  }

  private View.OnClickListener onShareClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // Shares the tapped prayer together with the stored user, which may be null.
      int position = (int) view.getTag();
      PrayerRequestList prayer = prayerRequestLists.get(position);
      Utils.sharePrayerRequest(getUser,getActivity(),prayer);
    }
  };

  private View.OnClickListener onLikeClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      int position = (int) view.getTag();
      PrayerRequestList prayer = prayerRequestLists.get(position);
      // The like icon and label switch to the prayed look before the checks below, so they change
      // even when the method returns early.
      ImageView image = view.findViewById(R.id.like_icon);
      TextView text = view.findViewById(R.id.like_txt);
      text.setText("Prayed");

      image.setImageResource(R.mipmap.prayer_request_icon_hover);
      boolean isInserted = false;
      String intrId = "";
      if (prayer.interactionSummary != null
          && prayer.interactionSummary.userInteractionList != null &&
          prayer.interactionSummary.userInteractionList.size() > 0) {
        // Scans the user's own interactions. Any PRAYERDONE stops with a toast and sends no
        // request. A PRAYERSKIP keeps its id, so the skip is turned into a prayer by update
        // instead of a second interaction being created; with several skips the last id wins.
        for (int i = 0; i < prayer.interactionSummary.userInteractionList.size(); i++) {
          if (prayer.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase(
              "PRAYERDONE")) {
            showToast("You have already prayed for this.");
            return;
          }

          if (prayer.interactionSummary.userInteractionList.get(i).realmGet$interactionType().equalsIgnoreCase(
              "PRAYERSKIP")) {
            intrId = prayer.interactionSummary.userInteractionList.get(i).realmGet$id();
            isInserted = true;

          }
        }
      }

      JsonObject postObject = new JsonObject();
      postObject.addProperty("resourceId", prayer.id);
      postObject.addProperty("resourceType", "PRAYERREQUEST");
      postObject.addProperty("interactionType", "PRAYERDONE");
      postObject.addProperty("userId",
          PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
      // Both paths send the same body; the update path adds the existing id to it and to the call.
      if (!isInserted) {
        presenter.createInteractionPost(postObject, position);
      } else {
        postObject.addProperty("id", intrId);
        presenter.updateInteraction(intrId, postObject, position);
      }

      // Analytics go to both Firebase and Pinpoint, and are reached only when a request was sent.
      Bundle bundle = new Bundle();
      bundle.putString("item_name", "cd_praydone");
      mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
      final AnalyticsEvent event =
          BraneZaApplication.pinpointManager.getAnalyticsClient().createEvent("cd_praydone");
      BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event);

    }
  };
  private View.OnClickListener onSettingClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int position = (int) v.getTag();
      PrayerRequestList prayer = prayerRequestLists.get(position);
      final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
      View sheetView = getActivity().getLayoutInflater().inflate(R.layout.popup_post_setting, null);
      mBottomSheetDialog.setContentView(sheetView);
      LinearLayout report = sheetView.findViewById(R.id.report_post);
      LinearLayout edit = sheetView.findViewById(R.id.edit_post);
      // Edit is offered only when the stored user id matches the requestor's id, ignoring case;
      // everyone else sees report instead. Delete is hidden in both cases.
      if (!PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID).equalsIgnoreCase(
          prayer.requestor.id)) {
        edit.setVisibility(View.GONE);
        report.setVisibility(View.VISIBLE);
      } else {
        edit.setVisibility(View.VISIBLE);
        report.setVisibility(View.GONE);
      }

      edit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Bundle ibundle = new Bundle();
          // The whole prayer is passed as JSON under "PrayerRequest" to the create screen. The
          // transaction replaces the main container and can be undone with back.
          ibundle.putString("PrayerRequest", new Gson().toJson(prayer).toString());
          CreatePrayerRequestFragment createPost = new CreatePrayerRequestFragment();
          createPost.setArguments(ibundle);
          getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper,
              createPost).addToBackStack(TAG).commit();
          mBottomSheetDialog.dismiss();
        }
      });

      LinearLayout delete = sheetView.findViewById(R.id.delete_post);
      TextView edit_txt = sheetView.findViewById(R.id.tv_edit);
      TextView report_txt = sheetView.findViewById(R.id.tv_report_label);
      edit_txt.setText("Edit Prayer");
      report_txt.setText("Report Prayer");
      delete.setVisibility(View.GONE);

      report.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          mBottomSheetDialog.dismiss();
          // The report is filed against the prayer id with resource type PRAYERREQUEST.
          ReportingDialogSheet.newInstance("",prayer.id,"PRAYERREQUEST",Utils.resourceVersion)
              .show(getMain().getSupportFragmentManager(), "ReportingDialogSheet");
        }
      });

      mBottomSheetDialog.show();
    }
  };

  public MainTabsActivity getMain() {
    return MainTabsActivity.getInstance();
  }

  /**
   * Called by the presenter with one page of results.
   */
  public void onGetPrayerRequest(JsonObject jsonObject) {
    if (jsonObject.has("page")) {
      Pages pages = new Gson().fromJson(jsonObject.getAsJsonObject("page"), new TypeToken<Pages>() {
      }.getType());
      // Trace with totalPages 3. Reply page 0 while pageIndex is 0: 3 != 1, so pageIndex becomes
      // 1. Reply page 1: 3 != 2, so pageIndex becomes 2. Reply page 2: 3 == 3, so no more pages
      // are requested. A reply without page info also ends paging.
      if (pages.totalPages != pageIndex + 1) {
        pageIndex = pages.number + 1;
        isMorePrayerExist = true;
      } else {
        isMorePrayerExist = false;
      }
    } else {
      isMorePrayerExist = false;
    }

    // The same JSON is parsed again as a whole to reach the embedded prayer list.
    ReportEmbedded response = new Gson().fromJson(jsonObject, ReportEmbedded.class);

    // A non-empty page is appended. An empty or missing list shows the empty state when nothing is
    // loaded yet.
    if (response.embedded != null && response.embedded.prayerRequestList != null &&
        response.embedded.prayerRequestList.size() > 0) {
      shimmer_layout.setVisibility(View.GONE);
      layout_interaction.setVisibility(View.VISIBLE);
      layout_nointeraction.setVisibility(View.GONE);

      prayerRequestLists.addAll(response.embedded.prayerRequestList);
      prayersAdapter.notifyDataSetChanged();
      isLoading = false;
    } else if (prayerRequestLists.isEmpty()) {

      shimmer_layout.setVisibility(View.GONE);
      layout_interaction.setVisibility(View.GONE);
      layout_nointeraction.setVisibility(View.VISIBLE);
    }

  }

  /**
   * Called after a new interaction is created. It updates the local copy of the row at position so
   * the prayed state and count appear without reloading.
   */
  public void onCreateInteractionPostSuccess(JsonObject jsonObject, int position) {
    Log.e("TAG", jsonObject.toString());
    UserInteraction userInteraction = new Gson().fromJson(jsonObject.toString(), UserInteraction.class);
    // A row without a summary gets a fresh one holding this interaction and, for PRAYERDONE, a
    // counts object incremented by one.
    if (prayerRequestLists.get(position).interactionSummary == null) {
      InteractionList list = new InteractionList();
      InteractionCounts counts = new InteractionCounts();
      if (userInteraction.realmGet$interactionType().equalsIgnoreCase("PRAYERDONE")) {
        counts.realmSet$PRAYERDONE(counts.realmGet$PRAYERDONE() + 1);
      }
      list.interactionCounts = counts;
      prayerRequestLists.get(position).interactionSummary = list;
      List<UserInteraction> userIntrList = new ArrayList<>();
      userIntrList.add(userInteraction);
      prayerRequestLists.get(position).interactionSummary.userInteractionList = userIntrList;

    } else {
      // An existing summary gets its PRAYERDONE count raised and the interaction appended, with
      // the list created first if it is null.
      if (userInteraction.realmGet$interactionType().equalsIgnoreCase("PRAYERDONE")) {
        prayerRequestLists.get(position).interactionSummary.interactionCounts.realmSet$PRAYERDONE(prayerRequestLists.get(position).interactionSummary.interactionCounts.realmGet$PRAYERDONE() + 1);
      }
      if (prayerRequestLists.get(position).interactionSummary.userInteractionList == null) {
        List<UserInteraction> userIntrList = new ArrayList<>();
        userIntrList.add(userInteraction);
        prayerRequestLists.get(position).interactionSummary.userInteractionList = userIntrList;
      } else {
        prayerRequestLists.get(position).interactionSummary.userInteractionList.add(
            userInteraction);
      }
    }
    // Only the changed row is redrawn.
    prayersAdapter.notifyItemChanged(position);

  }

  @Override
  public void onDetach() {
    super.onDetach();
    try {
      // On detach the shared toolbar is hidden; any failure is only printed.
      setUpToolbar2(new FragmentToolbarJ.Builder().hideToolbar()
              .build(), getMain().getToolbarCD(),
          MyPrayer.class
              .getSimpleName());
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }
}
