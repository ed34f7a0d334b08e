/*
 * Lets an admin choose whether the community shows up in search or stays hidden, then passes the
 * community JSON with a hidden flag to AdminCommunitySize. initData parses the incoming JSON
 * argument, binds the two option rows and Next, and simulates a tap on the visible row so one
 * option is always selected with its description shown. Row taps switch the selected state and
 * isHidden. Next writes the flag into the JSON and replaces this fragment, keeping it on the back
 * stack.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class AdminCommunityVisibility extends BaseFragment implements View.OnClickListener {
    private final static String TAG = AdminCommunityVisibility.class.getSimpleName();

    View mRoot;
    Button btnNext;

    String Communityresponse;
    GetCommunity getCommunity;
    ProgressBar loading_spinner;
    LinearLayout llHiddenComm,llVisibleComm;
    JsonObject communityJson;
    boolean isHidden=false;
    TextView tv_desc;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_communtiy_visibility, container, false);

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

        if(getArguments() != null){
            Communityresponse =getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_JSON);
            Gson gson = new Gson();
            getCommunity = gson.fromJson(Communityresponse, GetCommunity.class);


        }

        tv_desc=(TextView)mRoot.findViewById(R.id.tv_desc);
        // The parse sits outside the arguments check, so this screen relies on a COMMUNITY_JSON
        // argument that holds a JSON object.
        communityJson = new JsonParser().parse(Communityresponse).getAsJsonObject();
        loading_spinner=(ProgressBar)mRoot.findViewById(R.id.loading_spinner);

        btnNext=(Button) mRoot.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);

        llHiddenComm=(LinearLayout)mRoot.findViewById(R.id.llHiddenComm);
        llVisibleComm=(LinearLayout) mRoot.findViewById(R.id.llVisibleComm);

        // The listeners have to be attached before the default click below; otherwise that click
        // would not reach onClick, and neither isHidden nor tv_desc would be set.
        llHiddenComm.setOnClickListener(this);
        llVisibleComm.setOnClickListener(this);

        // Visible is the default selection
        llVisibleComm.performClick();


    }

    @Override
    public void initUI() {
        super.initUI();

    }

    @Override
    public void setUpToolbar(View mRoot) {
        super.setUpToolbar(mRoot);
    }

    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser && (getMain().getCurrentFragmentName() instanceof AdminCommunityVisibility
                || getMain().getCurrentFragmentName() == null)) {
            setUpToolbar2(new FragmentToolbarJ.Builder().hideToolbar().build()
                    , getMain().getToolbarCD(), AdminCommunityVisibility.class.getSimpleName());
        }

    }
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnNext:
                CreateCommunity();
                break;
            // The two rows act as a radio pair: each case selects its own row, deselects the other
            // and sets isHidden and the description to match.
            case R.id.llHiddenComm:
                isHidden=true;
                llVisibleComm.setSelected(false);
                llHiddenComm.setSelected(true);
                tv_desc.setText("Your community will not be found when searched. Hidden allows you to control who has access to your" +
                        " community, as it is only accessible via the direct community link.");
                break;
            case R.id.llVisibleComm:
                llVisibleComm.setSelected(true);
                llHiddenComm.setSelected(false);
                isHidden=false;
                tv_desc.setText("Your community can be found when searched");
                break;
        }
    }

    /**
     * addProperty replaces any earlier hidden value, so pressing Next again after going back
     * forwards only the latest choice, each time to a new AdminCommunitySize.
     */
    private void CreateCommunity(){
        communityJson.addProperty("hidden",isHidden);
        Bundle bundle = new Bundle();
        bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON,
                communityJson.toString());
        AdminCommunitySize visibiltyFrag = new AdminCommunitySize();
        visibiltyFrag.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction().
                replace(R.id.main_container_wrapper, visibiltyFrag).
                addToBackStack(AdminCommunityVisibility.class.getSimpleName()).commit();
    }
}
