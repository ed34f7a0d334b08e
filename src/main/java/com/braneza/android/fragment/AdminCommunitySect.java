/*
 * Lets a community admin choose the community's sect (madhab), either from three fixed choices or
 * from a searchable "other" list, and then moves on to the next creation step. The community JSON
 * arrives in the fragment arguments and is parsed in initData. The presenter is asked for sect
 * names, and the list that arrives through onGetCommunitySectSuccess fills searchNames. Typing at
 * least three characters filters searchNames into partialNames, which the RecyclerView shows.
 * Tapping a fixed choice or a list item sets Sect, and Next writes the "sect" property into the
 * JSON and hands it to AdminCommunityPvtPub. initData must run before GetSect and initUI, because
 * it creates the presenter and binds every view they use.
 */
package com.braneza.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.SectsAdapter;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.presenters.AdminCommunitySectPresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AdminCommunitySect extends BaseFragment implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {


    private static final String TAG = "AdminCommunitySect";
    private LinearLayout searchResultLayout;
    private EditText mSearchEditText;
    private ArrayAdapter<String> adapter;
    private FrameLayout searchResultframeLayout;
    private RecyclerView mLatestSearchesListView;
    /**
     * Full sect list from the server; AlterAdapter only reads it, and it is never shown directly.
     */
    private ArrayList<String> searchNames= new ArrayList<String>();
    /**
     * Filtered matches. Every SectsAdapter built here receives this same list object, so clearing
     * or adding to it changes what the current adapter holds.
     */
    private ArrayList<String> partialNames=new ArrayList<String>();
    private TextView sect_header,tvShiaSect,tvSunniSect,tvOtherSect,tvMuslimSect;
    private Button btnNext;
    LinearLayout sectsLayout;
    AdminCommunitySectPresenter presenter;
    /**
     * Sect is null until a choice is made, and "" after "other" is tapped until a list item is
     * picked. The Next button treats both as no selection.
     */
    String profileimgData,profileCoverData,Communityresponse,Sect,communityType;
    SectsAdapter customAdapter;
    GetCommunity getCommunity;
    ProgressBar loading_spinner;
    /**
     * Mutable tree of the incoming community JSON; createCommunity adds "sect" to it and forwards
     * the whole object.
     */
    JsonObject communityJson;
    LinearLayout llSectMain;
    /**
     * Length of the search text at the previous onTextChanged. It lets the watcher detect the text
     * going from one character to empty.
     */
    private int otherSectLen=0;
    View mRoot;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRoot must be assigned before initData, which looks views up on it. initData must also
        // precede GetSect, because the presenter is created there.
        mRoot = inflater.inflate(R.layout.layout_communtiy_sects, container, false);
        initData(mRoot);
        GetSect();


        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpToolbar(mRoot);
        initUI();
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        if (getArguments() != null) {
            profileimgData = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_PROFILE);
            profileCoverData = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_PROFILE_COVER);
            Communityresponse = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_JSON);
            getCommunity = new Gson().fromJson(Communityresponse, GetCommunity.class);
        }
        presenter = new AdminCommunitySectPresenter(this);
        // Parsed a second time as a generic tree, separate from the typed GetCommunity, so that a
        // property can be added and the result re-serialised.
        communityJson=new JsonParser().parse(Communityresponse).getAsJsonObject();
        sectsLayout=mRoot.findViewById(R.id.sectsLayout);
        llSectMain=mRoot.findViewById(R.id.llSectMain);
        loading_spinner=mRoot.findViewById(R.id.loading_spinner);
        sect_header=mRoot.findViewById(R.id.sect_header);
        btnNext=mRoot.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);

        mSearchEditText = mRoot.findViewById(R.id.searchEditText);
        mSearchEditText.setTypeface(BraneZaApplication.mRegularFont);
        mSearchEditText.addTextChangedListener(this);
        searchResultframeLayout = mRoot.findViewById(R.id.searchResultframeLayout);
        searchResultLayout = mRoot.findViewById(R.id.searchResultLayout);
        mLatestSearchesListView = mRoot.findViewById(R.id.SectrecyclerView);
        // Starts with an empty highlight argument and an empty partialNames, so the list is blank
        // until a search runs.
        customAdapter = new SectsAdapter(getMain(),partialNames,mSectOnClickListener,"");
        tvMuslimSect=mRoot.findViewById(R.id.tvMuslimSect);
        tvSunniSect=mRoot.findViewById(R.id.tvSunniSect);
        tvShiaSect=mRoot.findViewById(R.id.tvShiaSect);
        tvOtherSect=mRoot.findViewById(R.id.tvOtherSect);
        tvShiaSect.setOnClickListener(this);
        tvSunniSect.setOnClickListener(this);
        tvOtherSect.setOnClickListener(this);
        tvMuslimSect.setOnClickListener(this);
        // The screen opens on the fixed-choice panel; the search panel appears only when "other"
        // is tapped or three characters are typed.
        sectsLayout.setVisibility(View.GONE);
        llSectMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void initUI() {
        super.initUI();

        sect_header.setTypeface(BraneZaApplication.mLightFont);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Same three-character threshold as onTextChanged; a shorter query hides both
                    // result containers instead of filtering.
                    if (mSearchEditText.getText().toString().length() >= 3) {
                      AlterAdapter();
                    } else {
                        searchResultframeLayout.setVisibility(View.GONE);
                        searchResultLayout.setVisibility(View.GONE);
                    }
                    // The keyboard is hidden whether or not a search ran, and returning true
                    // consumes the search action.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //Hide the soft keyboard
                    imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mLatestSearchesListView.setLayoutManager(linearLayoutManager);
        mLatestSearchesListView.setAdapter(customAdapter);


    }

    @Override
    public void setUpToolbar(View view) {
        super.setUpToolbar(view);

    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // The toolbar is hidden only when this fragment is the current one or no current fragment
        // is recorded yet.
        if (isVisibleToUser && (getMain().getCurrentFragmentName() instanceof AdminCommunitySect || getMain().getCurrentFragmentName() == null))
            setUpToolbar2(new FragmentToolbarJ.Builder().hideToolbar().build(), getMain().getToolbarCD(), AdminCommunitySect.class.getSimpleName());
    }






    /**
     * Handles taps on a list item. The item's tag holds the sect name, which becomes Sect, is
     * shown on the "other" tile and is passed to a rebuilt adapter as its fourth argument.
     */
    private View.OnClickListener mSectOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Sect = v.getTag().toString();
            tvOtherSect.setText(Sect);
            customAdapter = new SectsAdapter(getMain(), partialNames, mSectOnClickListener,Sect);
            mLatestSearchesListView.setAdapter(customAdapter);
            // setText fires onTextChanged synchronously; with three or more characters that
            // refilters and shows the search panel. The visibility lines after it must therefore
            // stay below it, or the search panel would remain open.
            mSearchEditText.setText(Sect);
            sectsLayout.setVisibility(View.GONE);
            llSectMain.setVisibility(View.VISIBLE);
            searchResultframeLayout.setVisibility(View.GONE);
        }
    };
    private void GetSect() {
        presenter.getCommunitySect();

    }

    /**
     * Case-insensitive substring match: both sides are upper-cased, so the query "anaf" matches
     * "Hanafi". The result containers are made visible only when at least one name matches;
     * otherwise they keep their previous visibility.
     */
    private void AlterAdapter() {
        if (mSearchEditText.getText().toString().isEmpty()) {
            partialNames.clear();
            adapter.notifyDataSetChanged();
        } else {
            partialNames.clear();
            for (int j = 0; j < searchNames.size(); j++) {
                if(searchNames.get(j).toString().toUpperCase().contains(mSearchEditText.getText().toString().toUpperCase())){
                    searchResultLayout.setVisibility(View.VISIBLE);
                    searchResultframeLayout.setVisibility(View.VISIBLE);
                    partialNames.add(searchNames.get(j).toString());
                }

                customAdapter = new SectsAdapter(getMain(), partialNames, mSectOnClickListener,"");
                mLatestSearchesListView.setAdapter(customAdapter);
            }
        }
    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }


    @Override
    public void onClick(View v) {
        // Next needs a connection and a non-empty Sect. After tapping "other", Sect is "", so Next
        // stays blocked until a list item sets Sect.
        switch (v.getId()) {
            case R.id.btnNext:
                 if (Utils.checkInternetConnection(getMain())) {
                     if (TextUtils.isEmpty(Sect)) {
                         showToast("Please select your Madhab type, before proceed.");

                     } else {
                         createCommunity();
                     }
                 } else {
                     showToast("No internet Connection");
                 }
                 break;
            // Each fixed choice sets Sect, closes the search panels and gives only its own tile
            // the yellow border, resetting the other three.
            case R.id.tvMuslimSect:
                Sect="Muslim";
                sectsLayout.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.GONE);
                searchResultframeLayout.setVisibility(View.GONE);
                tvMuslimSect.setBackground(getResources().getDrawable(R.drawable.yellow_border_square));
                tvShiaSect.setBackground(getResources().getDrawable(R.drawable.et_bg_square_rounded));
                tvSunniSect.setBackground(getResources().getDrawable(R.drawable.et_bg_square_rounded));
                tvOtherSect.setBackground(getResources().getDrawable(R.drawable.et_bg_square_rounded));
                break;
            // Choosing "other" clears Sect and swaps the fixed-choice panel for the search panel;
            // the selection is finished by mSectOnClickListener.
            case R.id.tvOtherSect:
                tvOtherSect.setBackground(getResources().getDrawable(R.drawable.yellow_border_square));
                tvSunniSect.setBackground(getResources().getDrawable(R.drawable.et_bg_square_rounded));
                tvShiaSect.setBackground(getResources().getDrawable(R.drawable.et_bg_square_rounded));
                tvMuslimSect.setBackground(getResources().getDrawable(R.drawable.et_bg_square_rounded));
                Sect="";
                sectsLayout.setVisibility(View.VISIBLE);
                llSectMain.setVisibility(View.GONE);
                break;
            case R.id.tvShiaSect:
                Sect="Shia";
                sectsLayout.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.GONE);
                searchResultframeLayout.setVisibility(View.GONE);
                tvShiaSect.setBackground(getResources().getDrawable(R.drawable.yellow_border_square));
                tvSunniSect.setBackground(getResources().getDrawable(R.drawable.et_bg_square_rounded));
                tvOtherSect.setBackground(getResources().getDrawable(R.drawable.et_bg_square_rounded));
                tvMuslimSect.setBackground(getResources().getDrawable(R.drawable.et_bg_square_rounded));
                break;
            case R.id.tvSunniSect:
                Sect="Sunni";
                sectsLayout.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.GONE);
                searchResultframeLayout.setVisibility(View.GONE);
                tvSunniSect.setBackground(getResources().getDrawable(R.drawable.yellow_border_square));
                tvShiaSect.setBackground(getResources().getDrawable(R.drawable.et_bg_square_rounded));
                tvOtherSect.setBackground(getResources().getDrawable(R.drawable.et_bg_square_rounded));
                tvMuslimSect.setBackground(getResources().getDrawable(R.drawable.et_bg_square_rounded));
                break;
        }
    }

    private void createCommunity() {
        // A fixed choice (matched ignoring case) is stored as Sect. Any other value, such as a
        // list item's name, is stored from the search field instead. That field holds the picked
        // name unless it was edited after the pick.
        if(Utils.validateString(Sect) && (Sect.equalsIgnoreCase("sunni") || Sect.equalsIgnoreCase("shia") || Sect.equalsIgnoreCase("muslim"))){
            if(!Utils.validateString(Sect)){
                showToast("Please select madhab");
                return;
            }
            communityJson.addProperty("sect",Sect);
        }else {
            if(!Utils.validateString(mSearchEditText.getText().toString())){
                showToast("Please specify your madhab");
                return;
            }
            communityJson.addProperty("sect",mSearchEditText.getText().toString());
        }
        Bundle args = new Bundle();
        args.putString(PreferencesManager.PrefKey.COMMUNITY_JSON,communityJson.toString());
        AdminCommunityPvtPub adminCommunityPriSubs = new AdminCommunityPvtPub();
        adminCommunityPriSubs.setArguments(args);
        // Replaces the main container and records the transaction on the back stack under this
        // fragment's name, so Back returns to the sect choice.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper,adminCommunityPriSubs).addToBackStack("AdminCommunitySect").commit();
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the search text down from one character counts as abandoning "other". It
        // simulates a tap on Sunni, which sets Sect and the highlight, and restores the
        // fixed-choice panel. It returns before otherSectLen is updated, so that value stays at 1.
        if(otherSectLen == 1 && mSearchEditText.getText().toString().length() == 0){
            tvSunniSect.performClick();
            llSectMain.setVisibility(View.VISIBLE);
            sectsLayout.setVisibility(View.GONE);
            return;
        }
        otherSectLen = mSearchEditText.getText().toString().length();
        // From three characters on, the list is refiltered and the search panel replaces the fixed
        // choices. Below three, only the inner result layout is hidden and the panel stays as it
        // is.
        if (otherSectLen >= 3) {
            AlterAdapter();
            llSectMain.setVisibility(View.GONE);
            sectsLayout.setVisibility(View.VISIBLE);
        } else {
            searchResultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void onGetCommunitySuccess(JsonObject communityObject, int responseCode) {

    }

    public void onGetCommunityFail(int responseCode, String message) {

    }

    public void onGetCommunitySectSuccess(JsonArray nameList) {
        try {

            // Round-tripping through org.json makes get(i).toString() return the bare string
            // value; Gson's own element toString would keep the surrounding quotes.
            JSONArray jsonArray = new JSONArray(nameList.toString());
            searchNames.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each success replaces whatever was already in searchNames.
                searchNames.add(jsonArray.get(i).toString());
            }
            Log.e("TAG","JSON "+jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The failure message is shown to the user as a toast, and searchNames keeps whatever it held
     * before.
     */
    public void onGetCommunitySectFail(int responseCode, String message) {
        showToast(message);
    }
}
