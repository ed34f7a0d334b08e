/*
 * Lets an admin pick one of four community types and a registered flag, then passes the community
 * data to the next setup screen. onCreateView inflates the layout, and initData reads the argument
 * bundle (profile image path, cover image path, community JSON), binds the views and attaches
 * listeners. onViewCreated then runs initUI, which shows the two images. Each tile click restyles
 * all four tiles and stores a type string in communityType. The Next button checks connectivity
 * and that a type is chosen, writes the type and registered flag into a JSON object, and replaces
 * this fragment with a follow-up screen chosen by creation source and type.
 */
package com.braneza.android.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;

public class AdminCommunityTypeSect extends BaseFragment implements View.OnClickListener {
    private final static String TAG = AdminCommunityTypeSect.class.getSimpleName();

    View mRoot;
    TextView tv_privacy;
    Button btnNext;
    ImageView ProfiPic;
    LinearLayout association_img,communityCenter_img,mosqueCommunity_img,mosque_img,cover_bg,
            association,communityCenter,mosqueCommunity,mosque;
    TextView association_txt,communityCenter_txt,mosqueCommunity_txt,mosque_txt,type_header;
    /**
     * Raw argument strings holding the profile image path, the cover image path and the community
     * JSON; each stays null when there are no arguments, and the image ones are skipped by initUI
     * when null.
     */
    String profileimgData,profileCoverData,Communityresponse;
    /**
     * Parsed form of the incoming community JSON that the map-claimed branch of Next extends and
     * forwards; the other branch replaces it with a new object.
     */
    JsonObject communityJson;
    GetCommunity getCommunity;
    /**
     * Holds MOSQUE, COMMUNITY_CENTER, BUSINESS_BRAND or INFLUENCER after a tile tap and null
     * before any tap; Next only moves on when Utils.validateString accepts it.
     */
    String communityType;
    /**
     * Written only by the switch listener, so it starts false and changes only when the user
     * toggles the switch.
     */
    boolean isRegistered=false;
    SwitchCompat swichRegistered;

    ProgressBar loading_spinner;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_communtiy_type, container, false);

        // initData runs here, before onViewCreated, so every view field is bound by the time
        // initUI uses ProfiPic and cover_bg.
        initData(mRoot);
        return mRoot;
    }
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setUpToolbar(mRoot);
        initUI();
    }
    @Override
    public void initData(View mRoot) {
        super.initData(mRoot);

        // Without arguments, getCommunity and communityJson stay null; Next then takes the
        // non-map-claimed branch, which builds its own JSON object, so the flow still works.
        if(getArguments() != null){
            profileimgData =getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_PROFILE);
            profileCoverData =getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_PROFILE_COVER);
            Communityresponse =getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_JSON);
            Gson gson = new Gson();
            getCommunity = gson.fromJson(Communityresponse, GetCommunity.class);

            JsonParser parser = new JsonParser();
             // getAsJsonObject throws if the argument is valid JSON but not an object, such as an
             // array.
             communityJson = parser.parse(Communityresponse).getAsJsonObject();

            String jsonData = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_JSON);
            getCommunity = gson.fromJson(jsonData, GetCommunity.class);


        }
        tv_privacy=(TextView)mRoot.findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(this);

        swichRegistered=(SwitchCompat)mRoot.findViewById(R.id.swichRegistered);

        ProfiPic=(ImageView)mRoot.findViewById(R.id.ProfiPic);
        cover_bg=(LinearLayout)mRoot.findViewById(R.id.cover_bg);
        loading_spinner=(ProgressBar)mRoot.findViewById(R.id.loading_spinner);
        mosque_img=(LinearLayout)mRoot.findViewById(R.id.mosque_img);
        communityCenter_img=(LinearLayout)mRoot.findViewById(R.id.communityCenter_img);
        mosqueCommunity_img=(LinearLayout)mRoot.findViewById(R.id.mosqueCommunity_img);
        association_img=(LinearLayout)mRoot.findViewById(R.id.association_img);
        mosque=(LinearLayout)mRoot.findViewById(R.id.mosque);
        mosque.setOnClickListener(this);
        communityCenter=(LinearLayout)mRoot.findViewById(R.id.communityCenter);
        communityCenter.setOnClickListener(this);
        mosqueCommunity=(LinearLayout)mRoot.findViewById(R.id.mosqueCommunity);
        mosqueCommunity.setOnClickListener(this);
        association=(LinearLayout)mRoot.findViewById(R.id.association);
        association.setOnClickListener(this);
        btnNext=(Button) mRoot.findViewById(R.id.btnNext);
        btnNext.setTypeface(BraneZaApplication.mRegularFont);
        btnNext.setOnClickListener(this);

        mosque_txt=(TextView)mRoot.findViewById(R.id.mosque_txt);
        mosque_txt.setTypeface(BraneZaApplication.mRegularFont);
        communityCenter_txt=(TextView)mRoot.findViewById(R.id.communityCenter_txt);
        communityCenter_txt.setTypeface(BraneZaApplication.mRegularFont);
        mosqueCommunity_txt=(TextView)mRoot.findViewById(R.id.mosqueCommunity_txt);
        mosqueCommunity_txt.setTypeface(BraneZaApplication.mRegularFont);
        association_txt=(TextView)mRoot.findViewById(R.id.association_txt);
        association_txt.setTypeface(BraneZaApplication.mRegularFont);

        // Only changes are copied into isRegistered; the switch's starting state is never read, so
        // the field assumes the switch starts off.
        swichRegistered.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                isRegistered=isChecked;

            }
        });

    }

    @Override
    public void initUI() {
        super.initUI();
        if (profileimgData != null) {
            File imgFile= new  File(profileimgData);
            ProfiPic.setImageURI(Uri.fromFile(imgFile));
        }
        if (profileCoverData != null) {
            Drawable d = Drawable.createFromPath(profileCoverData);
            cover_bg.setBackgroundDrawable(d);
        }
    }

    @Override
    public void setUpToolbar(View mRoot) {
        super.setUpToolbar(mRoot);
    }

    /**
     * Hides the shared toolbar only when this screen becomes visible and the activity reports this
     * fragment, or no fragment, as current. Any exception from the activity lookups is printed and
     * swallowed, so a visibility change never crashes the screen.
     */
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        try {
            if (isVisibleToUser && (getMain().getCurrentFragmentName() instanceof AdminCommunityTypeSect
                    || getMain().getCurrentFragmentName() == null)) {
                setUpToolbar2(new FragmentToolbarJ.Builder().hideToolbar().build()
                        , getMain().getToolbarCD(), AdminCommunityTypeSect.class.getSimpleName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Every activity access in this fragment goes through this static instance lookup rather than
     * getActivity, except the fragment transactions.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onClick(View v) {
        // Tile taps only change styling and communityType; nothing is sent or navigated until
        // btnNext.
        switch (v.getId()) {
            case R.id.tv_privacy:
                InfoDialog();
                break;

            // Each tile case follows one pattern: the tapped tile's image gets the yellow-border
            // background, the other three get the white circle, and all four labels get the same
            // colour. Then communityType is overwritten, so only the last tap counts.
            case R.id.mosque:
                association_img.setBackground(getResources().getDrawable(R.drawable.white_circle_new));
                communityCenter_img.setBackground(getResources().getDrawable(R.drawable.white_circle_new));
                mosqueCommunity_img.setBackground(getResources().getDrawable(R.drawable.white_circle_new));
                mosque_img.setBackground(getResources().getDrawable(R.drawable.yellow_border_square_new));

                mosque_txt.setTextColor(getResources().getColor(R.color.greyish_brownn));
                communityCenter_txt.setTextColor(getResources().getColor(R.color.greyish_brownn));
                association_txt.setTextColor(getResources().getColor(R.color.greyish_brownn));
                mosqueCommunity_txt.setTextColor(getResources().getColor(R.color.greyish_brownn));

                communityType="MOSQUE";
                break;
            case R.id.communityCenter:
                association_img.setBackground(getResources().getDrawable(R.drawable.white_circle_new));
                communityCenter_img.setBackground(getResources().getDrawable(R.drawable.yellow_border_square_new));
                mosqueCommunity_img.setBackground(getResources().getDrawable(R.drawable.white_circle_new));
                mosque_img.setBackground(getResources().getDrawable(R.drawable.white_circle_new));

                mosque_txt.setTextColor(getResources().getColor(R.color.greyish_brownn));
                communityCenter_txt.setTextColor(getResources().getColor(R.color.greyish_brownn));
                association_txt.setTextColor(getResources().getColor(R.color.greyish_brownn));
                mosqueCommunity_txt.setTextColor(getResources().getColor(R.color.greyish_brownn));

                communityType="COMMUNITY_CENTER";
                break;
            // The mosqueCommunity tile stores BUSINESS_BRAND and the association tile stores
            // INFLUENCER; these strings, not the view ids, decide routing after Next.
            case R.id.mosqueCommunity:
                association_img.setBackground(getResources().getDrawable(R.drawable.white_circle_new));
                communityCenter_img.setBackground(getResources().getDrawable(R.drawable.white_circle_new));
                mosqueCommunity_img.setBackground(getResources().getDrawable(R.drawable.yellow_border_square_new));
                mosque_img.setBackground(getResources().getDrawable(R.drawable.white_circle_new));

                mosqueCommunity_txt.setTextColor(getResources().getColor(R.color.greyish_brownn));
                communityCenter_txt.setTextColor(getResources().getColor(R.color.greyish_brownn));
                association_txt.setTextColor(getResources().getColor(R.color.greyish_brownn));
                mosque_txt.setTextColor(getResources().getColor(R.color.greyish_brownn));

                communityType="BUSINESS_BRAND";
                break;
            case R.id.association:
                association_img.setBackground(getResources().getDrawable(R.drawable.yellow_border_square_new));
                communityCenter_img.setBackground(getResources().getDrawable(R.drawable.white_circle_new));
                mosqueCommunity_img.setBackground(getResources().getDrawable(R.drawable.white_circle_new));
                mosque_img.setBackground(getResources().getDrawable(R.drawable.white_circle_new));

                association_txt.setTextColor(getResources().getColor(R.color.greyish_brownn));
                communityCenter_txt.setTextColor(getResources().getColor(R.color.greyish_brownn));
                mosqueCommunity_txt.setTextColor(getResources().getColor(R.color.greyish_brownn));
                mosque_txt.setTextColor(getResources().getColor(R.color.greyish_brownn));

                communityType="INFLUENCER";
                break;
            case R.id.btnNext:

                // Connectivity is checked before the selection, so with no connection the user
                // sees that toast even when no type is chosen.
                if (Utils.checkInternetConnection(getMain())) {
                    if (Utils.validateString(communityType)) {
                        Bundle bundle = new Bundle();
                        // A community claimed from the map keeps its existing data and skips the name step
                        if(getCommunity != null && getCommunity.creationSourceType.equalsIgnoreCase("MAP_CLAIMED")) {
                                // Type and registered are added to the parsed incoming JSON, so
                                // its other fields are forwarded too. For example, a map-claimed
                                // community with MOSQUE or COMMUNITY_CENTER goes to
                                // AdminCommunitySect, while BUSINESS_BRAND or INFLUENCER goes to
                                // AdminCommunityCategory.
                                communityJson.addProperty("communityType", communityType);
                                communityJson.addProperty("registered", isRegistered);
                                bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, communityJson.toString());
                                if(communityType.equalsIgnoreCase("COMMUNITY_CENTER") || communityType.equalsIgnoreCase("MOSQUE")) {
                                    AdminCommunitySect communitySect = new AdminCommunitySect();
                                    communitySect.setArguments(bundle);
                                    // Replacing inside main_container_wrapper with addToBackStack
                                    // lets Back return to this type screen.
                                    getActivity().getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.main_container_wrapper, communitySect).
                                                    addToBackStack(AdminCommunityTypeSect.class.getSimpleName()).commit();
                                }else if(communityType.equalsIgnoreCase("BUSINESS_BRAND") || communityType.equalsIgnoreCase("INFLUENCER")) {

                                    AdminCommunityCategory category = new AdminCommunityCategory();
                                    category.setArguments(bundle);
                                    getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.main_container_wrapper, category).
                                                addToBackStack(AdminCommunityTypeSect.class.getSimpleName()).commit();
                            }
                        }else {
                            // A fresh object drops any incoming community data; only registered
                            // and communityType reach the name step.
                            communityJson = new JsonObject();
                            communityJson.addProperty("registered", isRegistered);
                            communityJson.addProperty("communityType", communityType);
                            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, communityJson.toString());
                            AdminCommunityNameFragment transitionsFragment = new AdminCommunityNameFragment();
                            transitionsFragment.setArguments(bundle);
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.main_container_wrapper, transitionsFragment).
                                            addToBackStack(AdminCommunityTypeSect.class.getSimpleName()).commit();
                        }
                    } else {
                        showToast("Please Select Community Type");
                    }
                } else {
                    showToast("No Internet Connection");
                }
                break;

        }

    }
    /**
     * Builds a privacy info dialog attached to the activity instance; both the OK text and the
     * close icon just dismiss it.
     */
    private void InfoDialog(){
        final TextView ok_tv;

        final Dialog dialog = new Dialog(getMain());
        dialog.setContentView(R.layout.dialog_community_privacy);
        ImageView cancelDialog = (ImageView) dialog.findViewById(R.id.cancelDialog);
        ok_tv = (TextView) dialog.findViewById(R.id.ok_tv);

        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });


        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears only the blur-behind bit with AND-NOT and keeps every other window flag as it
        // was.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The transparent window background plus the full-screen layout leaves only the inflated
        // dialog layout visible over the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
