package com.braneza.android.fragment;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.braneza.android.R;
import com.braneza.android.ZoomImageActivity;
import com.braneza.android.model.EmbeddedDeenPost;
import com.braneza.android.model.Flag;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.Pages;
import com.braneza.android.presenters.CommunityHomePresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import java.util.List;
import java.util.Locale;

// Loads and displays community details, profile and cover images, and community posts.
public class CommunityHomeFragment extends BaseFragment implements View.OnClickListener{

    GetCommunity getCommunity;
    FloatingActionButton fabChat;
    LinearLayout llCommunitiesHome;
    List<GetCommunitiesPost> listGetCommunityPosts;
    RecyclerView rvCommunityPost;
    String strCommunityFinalId,strCommunityResponse;
    ImageView imgCommunityProfilePic,imgCommunityCoverPic;
    TextView tvCommunityName,tvCommunityType,tvCommunityLocation;
    View mRoot;
    boolean isChatEnabled,isUniversalChatEnabled,isAdminChatEnabled;
    /**
     * Next page index to request. It is derived from the server's page number, not incremented
     * locally.
     */
    private int pageIndex;
    /**
     * isLoading blocks further page requests; isMorePostExist records whether the last response
     * reported more pages.
     */
    boolean isLoading,isMorePostExist;
    TextView tvNoPost;
    String strCommunityProfilePic;
    CommunityHomePresenter presenter;
    LinearLayout nopostLayout;
    ProgressBar pbLoading;
    TextView tv_post_count;
    boolean isCommentEnabled;

    /**
     * Flag 1 and flag 2 both fill the header from a community response but differ in the
     * preferences they write and the id they use to fetch posts. Any other flag only triggers the
     * interaction request below.
     */
    public void onGetCommunitySuccess(JsonObject jsonObject, int flag) {

        if (flag == 1) {
            llCommunitiesHome.setVisibility(View.VISIBLE);

            getCommunity = (GetCommunity) new Gson().fromJson(jsonObject.toString(), GetCommunity.class);
            checkPostProgress();
            // Settings can only switch comments and admin chat on, never off
            if(getCommunity.settings!=null && getCommunity.settings.size() > 0){
                for(int i=0;i<getCommunity.settings.size();i++){
                    if (getCommunity.settings.get(i).key.equalsIgnoreCase("COMM_COMMENTS_B")) {
                        if (getCommunity.settings.get(i).value) {
                            isCommentEnabled = true;
                        }
                    } else if(getCommunity.settings.get(i).key.equalsIgnoreCase("COMM_CHAT_USR2COM_B")
                            && getCommunity.settings.get(i).value){
                        isAdminChatEnabled = true;
                    }
                }
            }else {
                // An empty or missing settings list clears isCommentEnabled but leaves
                // isAdminChatEnabled at its previous value.
                isCommentEnabled = false;
            }

            if (getCommunity == null) {
                return;
            }

            // The member count is requested for every successful load, before any view text is
            // set.
            presenter.getCommunityMemberCount(getCommunity.id,0);

            if (getCommunity.verified != null && getCommunity.verified) {
                mRoot.findViewById(R.id.iv_verify).setVisibility(View.VISIBLE);
            }
            else {
                mRoot.findViewById(R.id.iv_verify).setVisibility(View.GONE);
            }

            if (getCommunity.premium != null && getCommunity.premium) {
                mRoot.findViewById(R.id.iv_premium).setVisibility(View.VISIBLE);

                // The chat button is shown only for a premium community with all three chat flags
                // true. A non-premium community always hides it, whatever the settings say.
                if (isChatEnabled && isAdminChatEnabled && isUniversalChatEnabled) {
                    fabChat.show();
                } else {
                    fabChat.hide();
                }
            }
            else {
                mRoot.findViewById(R.id.iv_premium).setVisibility(View.GONE);
                fabChat.hide();
            }

            strCommunityFinalId = getCommunity.id;
            PreferencesManager.getInstance().put("communityID",strCommunityFinalId);
            tvCommunityName.setText(getCommunity.name);
            // The raw type string is set first, so a type not matched by the mapping below stays
            // on screen as received.
            tvCommunityType.setText(getCommunity.communityType);
            Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
            try {
                // Only the first geocoder result is used. Any failure here leaves the location
                // text and drawable unchanged, including a missing location, an unparsable
                // coordinate, an empty result list or a null country code.
                List<Address> addresses = gcd.getFromLocation(Double.parseDouble(getCommunity.location.geoCoordinates.latitude),Double.parseDouble(getCommunity.location.geoCoordinates.longitude), 1);
                Address address = addresses.get(0);
                Flag flag1 = new Flag(getActivity());
                int resourceId = flag1.getFlagByCountryCode(address.getCountryCode());
                // Location text is written only when a flag drawable exists for the country code.
                // The label uses the geocoded code, not the stored country: city "Springfield"
                // with code "us" shows "Springfield, US".
                if(resourceId > 0){
                    tvCommunityLocation.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
                    if(Utils.validateString(getCommunity.location.address.city) && Utils.validateString(getCommunity.location.address.country)) {
                        tvCommunityLocation.setText(getCommunity.location.address.city + ", " + address.getCountryCode().toUpperCase());
                    }else if(Utils.validateString(getCommunity.location.address.country)){
                        tvCommunityLocation.setText(getCommunity.location.address.country);
                    }
                }
            }
            catch (Exception e) {

            }

            if (getCommunity.communityType != null) {
                if (getCommunity.communityType.equalsIgnoreCase("Mosque")) {
                    tvCommunityType.setText("Mosque");
                }
                else if (getCommunity.communityType.equalsIgnoreCase("COMMUNITY_CENTER")) {
                    tvCommunityType.setText("Community Centre");
                }
                else if (getCommunity.communityType.equalsIgnoreCase("MOSQUE_AND_COMMUNITY_CENTER")) {
                    tvCommunityType.setText("Mosque/Community Center");
                }
                else if (getCommunity.communityType.equalsIgnoreCase("ASSOCIATION")) {
                    tvCommunityType.setText("Association");
                }
                else if (getCommunity.communityType.equalsIgnoreCase("BUSINESS_BRAND")) {
                    tvCommunityType.setText("Business");
                }
                else if (getCommunity.communityType.equalsIgnoreCase("INFLUENCER")) {
                    tvCommunityType.setText("Influencer");
                }
            }

            getCommunityRequest(getCommunity.id);

            if (getCommunity.media.profilePic != null && getCommunity.media.profilePic.resizedMediaList != null && getCommunity.media.profilePic.resizedMediaList.size() > 0) {
                // The loop does not stop at the first match, so the last "thumbnail" entry is the
                // one left in strCommunityProfilePic and in the view. A non-empty list with no
                // thumbnail leaves the profile image untouched.
                for (int i = 0; i < getCommunity.media.profilePic.resizedMediaList.size(); i++) {
                    if (getCommunity.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                        Picasso.get().load(getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl).into(imgCommunityProfilePic);
                        strCommunityProfilePic = getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl;
                    }
                }
            }
            else {
                // The default image applies only when the profile list is null or empty. The
                // business flag chooses which default is used.
                if(getCommunity.business) {
                    Picasso.get().load(R.mipmap.business_default).into(imgCommunityProfilePic);
                } else {
                    Picasso.get().load(R.mipmap.community_default).into(imgCommunityProfilePic);
                }
            }

            if (getCommunity.media.coverPhoto != null && getCommunity.media.coverPhoto.resizedMediaList != null && getCommunity.media.coverPhoto.resizedMediaList.size() > 0) {
                // Each "resized" entry reloads the cover and replaces the click listener, so the
                // last one wins. Without one the cover gets no zoom listener.
                for (int i = 0; i < getCommunity.media.coverPhoto.resizedMediaList.size(); i++) {
                    if (getCommunity.media.coverPhoto.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                        final String mediaUrl = getCommunity.media.coverPhoto.resizedMediaList.get(i).mediaUrl;
                        Picasso.get().load(mediaUrl).into(imgCommunityCoverPic);
                        setUpZoomImage(mediaUrl);
                    }
                }
            }
        }
        else if (flag == 2) {
            llCommunitiesHome.setVisibility(View.VISIBLE);

            getCommunity = (GetCommunity) new Gson().fromJson(jsonObject.toString(), GetCommunity.class);
            checkPostProgress();
            if(getCommunity.settings!=null && getCommunity.settings.size() > 0){
                for(int i=0;i<getCommunity.settings.size();i++){
                    if (getCommunity.settings.get(i).key.equalsIgnoreCase("COMM_COMMENTS_B")) {
                        if (getCommunity.settings.get(i).value) {
                            isCommentEnabled = true;
                        }
                    } else if(getCommunity.settings.get(i).key.equalsIgnoreCase("COMM_CHAT_USR2COM_B")
                            && getCommunity.settings.get(i).value){
                        isAdminChatEnabled = true;
                    }
                }
            }else {
                isCommentEnabled = false;
            }

            if (getCommunity == null) {
                return;
            }

            presenter.getCommunityMemberCount(getCommunity.id,0);

            if (getCommunity.verified != null && getCommunity.verified) {
                mRoot.findViewById(R.id.iv_verify).setVisibility(View.VISIBLE);
            }
            else {
                mRoot.findViewById(R.id.iv_verify).setVisibility(View.GONE);
            }

            if (getCommunity.premium != null && getCommunity.premium) {
                mRoot.findViewById(R.id.iv_premium).setVisibility(View.VISIBLE);

                if (isChatEnabled && isAdminChatEnabled && isUniversalChatEnabled) {
                    fabChat.show();
                } else {
                    fabChat.hide();
                }
            }
            else {
                mRoot.findViewById(R.id.iv_premium).setVisibility(View.GONE);
                fabChat.hide();
            }

            strCommunityResponse = jsonObject.toString();
            // Only this path checks isAdded. The settings flags, the FAB and strCommunityResponse
            // are already updated before it, while the preference writes and the remaining view
            // updates are skipped once the fragment is detached.
            if (!isAdded()) {
                return;
            }
            // This path stores the handle, while flag 1 and the handle path store the id under
            // "communityID" instead.
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_HANDLE,getCommunity.handle);
            tvCommunityName.setText(getCommunity.name);
            // Unlike flag 1, this path does not set the raw type first. An unmatched type keeps
            // whatever text the view already had.
            if (getCommunity.communityType != null) {
                if (getCommunity.communityType.equalsIgnoreCase("Mosque")) {
                    tvCommunityType.setText("Mosque");
                }
                else if (getCommunity.communityType.equalsIgnoreCase("COMMUNITY_CENTER")) {
                    tvCommunityType.setText("Community Centre");
                }
                else if (getCommunity.communityType.equalsIgnoreCase("MOSQUE_AND_COMMUNITY_CENTER")) {
                    tvCommunityType.setText("Mosque/Community Center");
                }
                else if (getCommunity.communityType.equalsIgnoreCase("ASSOCIATION")) {
                    tvCommunityType.setText("Association");
                }
                else if (getCommunity.communityType.equalsIgnoreCase("BUSINESS_BRAND")) {
                    tvCommunityType.setText("Business");
                }
                else if (getCommunity.communityType.equalsIgnoreCase("INFLUENCER")) {
                    tvCommunityType.setText("Influencer");
                }
            }
            Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
            try {
                List<Address> addresses = gcd.getFromLocation(Double.parseDouble(getCommunity.location.geoCoordinates.latitude),Double.parseDouble(getCommunity.location.geoCoordinates.longitude), 1);
                Address address = addresses.get(0);
                Flag flag1 = new Flag(getActivity());
                int resourceId = flag1.getFlagByCountryCode(address.getCountryCode());
                if(resourceId > 0){
                    tvCommunityLocation.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
                    if(Utils.validateString(getCommunity.location.address.city) && Utils.validateString(getCommunity.location.address.country)) {
                        tvCommunityLocation.setText(getCommunity.location.address.city + ", " + address.getCountryCode().toUpperCase());
                    }else if(Utils.validateString(getCommunity.location.address.country)){
                        tvCommunityLocation.setText(getCommunity.location.address.country);
                    }
                }
            }
            catch (Exception e) {

            }

            if (getCommunity.media.profilePic != null && getCommunity.media.profilePic.resizedMediaList != null && getCommunity.media.profilePic.resizedMediaList.size() > 0) {
                for (int i = 0; i < getCommunity.media.profilePic.resizedMediaList.size(); i++) {
                    if (getCommunity.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                        // Only this path stores the thumbnail URL in preferences. Flag 1 and the
                        // handle path keep it only in strCommunityProfilePic.
                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_PROFILE_THUMBNAIL,getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl);
                        Picasso.get().load(getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl).into(imgCommunityProfilePic);
                        strCommunityProfilePic = getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl;
                    }
                }
            }
            else {
                if(getCommunity.business) {
                    Picasso.get().load(R.mipmap.business_default).into(imgCommunityProfilePic);
                } else {
                    Picasso.get().load(R.mipmap.community_default).into(imgCommunityProfilePic);
                }
            }

            if (getCommunity.media.coverPhoto != null && getCommunity.media.coverPhoto.resizedMediaList != null && getCommunity.media.coverPhoto.resizedMediaList.size() > 0) {
                for (int i = 0; i < getCommunity.media.coverPhoto.resizedMediaList.size(); i++) {
                    if (getCommunity.media.coverPhoto.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                        final String mediaUrl = getCommunity.media.coverPhoto.resizedMediaList.get(i).mediaUrl;
                        Picasso.get().load(mediaUrl).into(imgCommunityCoverPic);
                        setUpZoomImage(mediaUrl);
                    }
                }
            }

            // This path requests posts with the COMMUNITY_ID stored in preferences, not with
            // getCommunity.id. An absent key sends an empty string.
            getCommunityRequest(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID,""));
            // Only this path clears the moderator community key.
            PreferencesManager.getInstance().remove("moderatorcommunityID");

        }

        // getInteraction runs for whichever flag produced getCommunity. A flag other than 1 or 2
        // can still reach it with the community left from an earlier call.
        if(getCommunity!=null){
            getInteraction(getCommunity.id);
        }
    }

    /**
     * Each call replaces the previous listener, so a click always opens the most recently set URL.
     */
    private void setUpZoomImage(final String mediaUrl) {
        imgCommunityCoverPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ZoomImageActivity.class);
                intent.putExtra("media_url",mediaUrl);
                // The "media_url" transition name ties the cover view to the zoomed view for the
                // shared-element animation. The activity receiving it has to use the same name.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), imgCommunityCoverPic, "media_url");

                startActivity(intent, options.toBundle());
            }
        });
    }

    public void onGetCommunityFail(int code, String message) {
        showToast(message);
    }

    /**
     * The handle lookup runs the same display steps as flag 1, but it starts the interaction
     * request before any view is updated. It also never checks whether the fragment is still
     * added.
     */
    public void onGetCommunityHandleSuccess(JsonObject jsonObject) {
        llCommunitiesHome.setVisibility(View.VISIBLE);
        getCommunity = new Gson().fromJson(jsonObject.toString(), GetCommunity.class);
        if(getCommunity.settings!=null && getCommunity.settings.size() > 0){
            for(int i=0;i<getCommunity.settings.size();i++){
                if (getCommunity.settings.get(i).key.equalsIgnoreCase("COMM_COMMENTS_B")) {
                    if (getCommunity.settings.get(i).value) {
                        isCommentEnabled = true;
                    }
                } else if(getCommunity.settings.get(i).key.equalsIgnoreCase("COMM_CHAT_USR2COM_B")
                        && getCommunity.settings.get(i).value){
                    isAdminChatEnabled = true;
                }
            }
        }else {
            isCommentEnabled = false;
        }

        // The interaction request is sent before the member count and before the view updates
        // here, whereas the id-based paths send it last.
        getInteraction(getCommunity.id);

        presenter.getCommunityMemberCount(getCommunity.id,0);

        if (getCommunity.verified != null && getCommunity.verified) {
            mRoot.findViewById(R.id.iv_verify).setVisibility(View.VISIBLE);
        }
        else {
            mRoot.findViewById(R.id.iv_verify).setVisibility(View.GONE);
        }

        if (getCommunity.premium != null && getCommunity.premium) {
            mRoot.findViewById(R.id.iv_premium).setVisibility(View.VISIBLE);

            if (isChatEnabled && isAdminChatEnabled && isUniversalChatEnabled) {
                fabChat.show();
            } else {
                fabChat.hide();
            }
        }
        else {
            mRoot.findViewById(R.id.iv_premium).setVisibility(View.GONE);
            fabChat.hide();
        }

        strCommunityResponse = jsonObject.toString();
        strCommunityFinalId = getCommunity.id;
        PreferencesManager.getInstance().put("communityID",strCommunityFinalId);
        tvCommunityName.setText(getCommunity.name);
        tvCommunityType.setText(getCommunity.communityType);
        Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
        try {
            List<Address> addresses = gcd.getFromLocation(Double.parseDouble(getCommunity.location.geoCoordinates.latitude),Double.parseDouble(getCommunity.location.geoCoordinates.longitude), 1);
            Address address = addresses.get(0);
            Flag flag1 = new Flag(getActivity());
            int resourceId = flag1.getFlagByCountryCode(address.getCountryCode());
            if(resourceId > 0){
                tvCommunityLocation.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
                if(Utils.validateString(getCommunity.location.address.city) && Utils.validateString(getCommunity.location.address.country)) {
                    tvCommunityLocation.setText(getCommunity.location.address.city + ", " + address.getCountryCode().toUpperCase());
                }else if(Utils.validateString(getCommunity.location.address.country)){
                    tvCommunityLocation.setText(getCommunity.location.address.country);
                }
            }
        }
        catch (Exception e) {

        }

        if (getCommunity.communityType != null) {
            if (getCommunity.communityType.equalsIgnoreCase("Mosque")) {
                tvCommunityType.setText("Mosque");
            }
            else if (getCommunity.communityType.equalsIgnoreCase("COMMUNITY_CENTER")) {
                tvCommunityType.setText("Community Centre");
            }
            else if (getCommunity.communityType.equalsIgnoreCase("MOSQUE_AND_COMMUNITY_CENTER")) {
                tvCommunityType.setText("Mosque/Community Center");
            }
            else if (getCommunity.communityType.equalsIgnoreCase("ASSOCIATION")) {
                tvCommunityType.setText("Association");
            }
            else if (getCommunity.communityType.equalsIgnoreCase("BUSINESS_BRAND")) {
                tvCommunityType.setText("Business");
            }
            else if (getCommunity.communityType.equalsIgnoreCase("INFLUENCER")) {
                tvCommunityType.setText("Influencer");
            }
        }

        getCommunityRequest(getCommunity.id);

        if (getCommunity.media.profilePic != null && getCommunity.media.profilePic.resizedMediaList != null && getCommunity.media.profilePic.resizedMediaList.size() > 0) {
            for (int i = 0; i < getCommunity.media.profilePic.resizedMediaList.size(); i++) {
                if (getCommunity.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                    Picasso.get().load(getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl).into(imgCommunityProfilePic);
                    strCommunityProfilePic = getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl;
                }
            }
        }
        else {
            if(getCommunity.business) {
                Picasso.get().load(R.mipmap.business_default).into(imgCommunityProfilePic);
            } else {
                Picasso.get().load(R.mipmap.community_default).into(imgCommunityProfilePic);
            }
        }

        if (getCommunity.media.coverPhoto != null && getCommunity.media.coverPhoto.resizedMediaList != null && getCommunity.media.coverPhoto.resizedMediaList.size() > 0) {
            for (int i = 0; i < getCommunity.media.coverPhoto.resizedMediaList.size(); i++) {
                if (getCommunity.media.coverPhoto.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                    final String mediaUrl = getCommunity.media.coverPhoto.resizedMediaList.get(i).mediaUrl;
                    Picasso.get().load(mediaUrl).into(imgCommunityCoverPic);
                    setUpZoomImage(mediaUrl);
                }
            }
        }

    }

    public void onGetCommunityHandleFail(int code, String message) {
        showToast(message);
    }

    public void onGetCommunityPostSuccess(JsonObject jsonObject) {
        Gson gson = new Gson();
        // Any exception during parsing or display is only printed. The flags and list may then be
        // left partly updated.
        EmbeddedDeenPost embeddedDeenPost = gson.fromJson(jsonObject.toString(),EmbeddedDeenPost.class);
        try {
            if (embeddedDeenPost.PostList != null) {
                // Posts are appended, not replaced, so listGetCommunityPosts grows across pages.
                // The size check below therefore counts every page loaded so far, not just this
                // response.
                listGetCommunityPosts.addAll(embeddedDeenPost.PostList.postList);
                if (listGetCommunityPosts.size() > 0) {
                    GetpostSuccess getpostSuccess = new GetpostSuccess();
                    // The adapter work is handed to GetpostSuccess only when at least one post has
                    // been collected.
                    getpostSuccess.execute();
                }
                else {
                    // An empty accumulated list shows the "No posts" text but leaves the progress
                    // bar as it is. A null PostList hides the progress bar instead.
                    nopostLayout.setVisibility(View.VISIBLE);
                    tvNoPost.setText("No posts");
                    rvCommunityPost.setVisibility(View.GONE);
                }
            }
            else {
                nopostLayout.setVisibility(View.VISIBLE);
                pbLoading.setVisibility(View.GONE);
                rvCommunityPost.setVisibility(View.GONE);
            }

            if(jsonObject.has("page")) {
                Pages pages = gson.fromJson(jsonObject.getAsJsonObject("page"), new TypeToken<Pages>() {
                }.getType());
                // Paging compares totalPages with pageIndex + 1, then sets pageIndex to the
                // returned page number + 1. For example, with totalPages 3 a response for page 0
                // sets pageIndex to 1, page 1 sets it to 2, and page 2 gives 3 == 3, which sets
                // isLoading to true and stops further loads.
                if ((pages.totalPages != pageIndex + 1)) {
                    isLoading = false;
                    pageIndex = pages.number + 1;
                    isMorePostExist = true;
                } else {
                    isLoading = true;
                    isMorePostExist = false;
                }

                // The count is shown only when it is positive, so a zero total leaves the label
                // hidden or at its earlier value. For example, 12 renders as a bold "12" followed
                // by "Posts".
                if(pages.totalElements > 0){
                    tv_post_count.setVisibility(View.VISIBLE);
                    tv_post_count.setText(Html.fromHtml("<b>" +pages.totalElements+ "</b> Posts"));
                }
            }else{
                // A response without page data disables further loading but leaves pageIndex and
                // isLoading unchanged.
                isMorePostExist = false;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
