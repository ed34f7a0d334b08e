/*
 * Lets the user choose a sect, either with one of three radio buttons or, under Others, by typing
 * and searching a list of names fetched from the server, and uploads the choice. onCreateView
 * reads the onboarding texts from preferences, and initData reads the stored user record, binds
 * the views and fills the headings. onViewCreated then runs initUI, which restores the saved sect
 * and starts GetSect. The choice lives in the shared field Sect, which the radio listener, the
 * text watcher and the result-row listener all write. The next button sends it, stores the
 * server's reply as the user record and pops this screen off the back stack.
 */
package com.braneza.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.SectsAdapter;
import com.braneza.android.model.DeenOnBoarding;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.LangData;
import com.braneza.android.model.UnauthorisedModel;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SectSelectionFragment extends BaseFragment implements TextWatcher, AdapterView.OnItemClickListener {


    View mRoot;

    SectsAdapter customAdapter;

    private static final String TAG = "SectSelection";
    SegmentedGroup mSectsRadio;
    LinearLayout sectsLayout;
    ImageView helpdesk_personal;
    /**
     * The sect to upload. It is null until a radio button, typed text under Others or a tapped
     * result sets it, and whichever of these wrote last wins.
     */
    String Sect;
    /**
     * Stored user record parsed in initData. The next button swaps its sect property before
     * uploading.
     */
    JsonObject userJson;
   LangData mSectData = new LangData();
    TextView sectDesc, title, sectDescextra, tv_note;
    ArrayList<LangData> mLangDataArrayList = null;
    private EditText mSearchEditText;
    private RecyclerView mLatestSearchesListView;
    private ArrayAdapter<String> adapter;
    private RelativeLayout searchResultLayout;

    private FrameLayout searchResultframeLayout;

    /**
     * Every name GetSect has received. GetSect only appends to it and nothing in this class
     * removes entries.
     */
    private ArrayList<String> searchNames = new ArrayList<String>();
    /**
     * Matches for the current search text. Each SectsAdapter built here wraps this same list, so
     * AlterAdapter clears and refills it in place rather than replacing it.
     */
    private ArrayList<String> partialNames = new ArrayList<String>();
    ProgressBar loading_spinner;
    ImageView mbutton;
    GetUser getUser;

    TextView skip_onboarding;
    DeenOnBoarding deenOnBoarding;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.sects_recycler, container, false);

        // Onboarding texts saved as JSON. initData reads entry 1 of this list, so the parse has to
        // run before initData.
        String deenonborading = PreferencesManager.getInstance().getString("cd_deen_onboarding", "");

        deenOnBoarding = new Gson().fromJson(deenonborading,DeenOnBoarding.class);

        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpToolbar(mRoot);
        initUI();
    }

    @Override
    public void initData(View v) {
        super.initData(v);
        tv_note = mRoot.findViewById(R.id.tv_note);
        sectDesc = (TextView) mRoot.findViewById(R.id.sectDesc);
        title = mRoot.findViewById(R.id.title);
        sectDescextra = mRoot.findViewById(R.id.sectDescextra);
        sectDescextra.setTypeface(BraneZaApplication.mRegularFont);
        loading_spinner= (ProgressBar) mRoot.findViewById(R.id.loading_spinner);
        helpdesk_personal = (ImageView) mRoot.findViewById(R.id.helpdesk_personal);
        skip_onboarding = mRoot.findViewById(R.id.skip_onboarding);
        mSectsRadio=mRoot.findViewById(R.id.sectsRadio);
        sectsLayout=mRoot.findViewById(R.id.sectsLayout);
        // Parses the stored user JSON as an object. initUI converts this same object into GetUser
        // to read the saved sect.
        userJson=new JsonParser().parse(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON,"")).getAsJsonObject();
        mSearchEditText = (EditText) mRoot.findViewById(R.id.searchEditText);
        searchResultframeLayout = (FrameLayout) mRoot.findViewById(R.id.searchResultframeLayout);
        mSearchEditText.setTypeface(BraneZaApplication.mRegularFont);
        mSearchEditText.addTextChangedListener(this);
        searchResultLayout = (RelativeLayout) mRoot.findViewById(R.id.searchResultLayout);
        mLatestSearchesListView = (RecyclerView) mRoot.findViewById(R.id.SectrecyclerView);
        LinearLayoutManager lin = new LinearLayoutManager(getActivity());
        mLatestSearchesListView.setLayoutManager(lin);
        // Starts over an empty list with an empty selected name. AlterAdapter and the row listener
        // later replace this adapter as the results change.
        customAdapter=new SectsAdapter(getActivity(),partialNames,mSectOnClickListener,"");
        mLatestSearchesListView.setAdapter(customAdapter);
        mbutton = (ImageView) mRoot.findViewById(R.id.next);
        mLangDataArrayList = new ArrayList<>();

        // Entry 1 of the onboarding list supplies the heading, the description and a footer
        // rendered from HTML for this screen.
        title.setText(deenOnBoarding.deenonboarding.get(1).label);
        sectDesc.setText(deenOnBoarding.deenonboarding.get(1).desc);
        tv_note.setText(Html.fromHtml(deenOnBoarding.deenonboarding.get(1).secfooter));

    }

    @Override
    public void setUpToolbar(View mRoot) {
        super.setUpToolbar(mRoot);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // The toolbar is hidden only when the screen becomes visible. Any exception from building
        // or applying it is printed and the screen carries on.
        if (isVisibleToUser) {
            try {
                setUpToolbar2(
                        new FragmentToolbarJ
                                .Builder()
                                .hideToolbar()
                                .build(),
                        getMain().getToolbarCD(), SectSelectionFragment.class.getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        getUser = new Gson().fromJson(userJson, GetUser.class);
        helpdesk_personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Registered before the preselection further down, so the check() calls there run this
        // listener and fill Sect.
        mSectsRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Sunni and Shia store the checked button's label and hide every search area.
                // Others stores the literal "Others" and leaves the search results as they are, so
                // a tapped result or typed text can still replace Sect.
                switch (checkedId) {
                    case R.id.radio_sunni_sect:
                        RadioButton sunniRadio = (RadioButton) mRoot.findViewById(mSectsRadio.getCheckedRadioButtonId());
                        Sect=sunniRadio.getText().toString();
                        sectsLayout.setVisibility(View.GONE);
                        searchResultLayout.setVisibility(View.GONE);
                        searchResultframeLayout.setVisibility(View.GONE);
                        break;
                    case R.id.radio_shia_sect:
                        RadioButton shiaRadio = (RadioButton) mRoot.findViewById(mSectsRadio.getCheckedRadioButtonId());
                        Sect=shiaRadio.getText().toString();
                        sectsLayout.setVisibility(View.GONE);
                        searchResultLayout.setVisibility(View.GONE);
                        searchResultframeLayout.setVisibility(View.GONE);
                        break;
                    case R.id.radio_other_sect:
                        Sect="Others";
                        sectsLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // On the search key, three or more characters filter the list and shorter text
                // hides both result areas. Either way the keyboard closes and the action counts as
                // handled. Other actions return false and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mSearchEditText.getText().toString().length()>=3){
                        AlterAdapter();
                    }else {
                        searchResultframeLayout.setVisibility(View.GONE);
                        searchResultLayout.setVisibility(View.GONE);
                    }

                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
        // Restores the saved sect. "shia" or "sunni", in any letter case, checks that button. Any
        // other value checks Others, which sets Sect to "Others", and then puts the value in the
        // search box, whose watcher copies it into Sect. Example: a saved "Xyz" ends with Sect
        // "Xyz". The filter started by that text runs before the GetSect call below has answered.
        if (Utils.validateString(getUser.sects)) {
           if (getUser.sects.equalsIgnoreCase("shia")){
               mSectsRadio.check(R.id.radio_shia_sect);
           }else if (getUser.sects.equalsIgnoreCase("sunni")){
               mSectsRadio.check(R.id.radio_sunni_sect);
           }else {
               mSectsRadio.check(R.id.radio_other_sect);
               sectsLayout.setVisibility(View.GONE);
               mSearchEditText.setText(getUser.sects);
           }
        }

        mbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner replaces the button for the whole request. Every branch below, on
                // success, error, failure, no connection or no choice, swaps them back.
                loading_spinner.setVisibility(View.VISIBLE);
                mbutton.setVisibility(View.GONE);
                // Sect wins over the typed text. Once Others is checked, Sect holds the typed text,
                // or "Others" while none is typed, unless a search result was tapped since, so the
                // typed text alone is sent only when no radio button or result is chosen.
                if (Utils.validateString(Sect)||Utils.validateString(mSearchEditText.getText().toString())) {

                    if(Utils.checkInternetConnection(getActivity())) {
                        // Replaces the sect property on the cached user object only. The request
                        // itself carries just the user id and the sect string.
                        userJson.remove("sect");
                        String sect;
                        if (Utils.validateString(Sect)){
                            userJson.addProperty("sect", Sect);
                            sect=Sect;
                        }else {
                            userJson.addProperty("sect", mSearchEditText.getText().toString().trim());
                            sect=mSearchEditText.getText().toString().trim();
                        }
                        APIsInterface apIs = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
                        Call<JsonObject> result = apIs.UpdateSect(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""),sect);
                        APIHelper.enqueueWithRetry(result,5,new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                if (response.code() == 200 && response.body() != null) {
                                    // Sect is read again when the response arrives. The fallback
                                    // stores the box text without the trim that was applied to the
                                    // value sent.
                                    if (Utils.validateString(Sect)){
                                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_SECT,Sect );
                                    }else {
                                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_SECT,mSearchEditText.getText().toString() );
                                    }

                                    loading_spinner.setVisibility(View.GONE);
                                    mbutton.setVisibility(View.VISIBLE);
                                    // The server's reply becomes the stored user record, and then
                                    // this screen is popped off the back stack at once.
                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, response.body().toString());
                                    getActivity().getSupportFragmentManager().popBackStackImmediate();

                                } else {
                                    try {
                                        // The button comes back before the error body is parsed,
                                        // so an error body that fails to parse still leaves the
                                        // screen usable. Otherwise the toast shows
                                        // details.resourceId from the error JSON.
                                        loading_spinner.setVisibility(View.GONE);
                                        mbutton.setVisibility(View.VISIBLE);
                                        String responseConvert = response.errorBody().string();
                                        Gson g1 = new Gson();
                                        UnauthorisedModel unauthorisedModel = g1.fromJson(responseConvert, UnauthorisedModel.class);
                                        showToast(unauthorisedModel.details.resourceId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                loading_spinner.setVisibility(View.GONE);
                                mbutton.setVisibility(View.VISIBLE);
                                showToast("Something went wrong, please try again");
                            }
                        });
                    }else {
                        loading_spinner.setVisibility(View.GONE);
                        mbutton.setVisibility(View.VISIBLE);
                        showToast("Check your Internet Connection");
                    }
                }else{
                    loading_spinner.setVisibility(View.GONE);
                    mbutton.setVisibility(View.VISIBLE);
                    showToast("Please Select Sect");
                }

            }
        });

        GetSect();
    }


    private void GetSect() {


        APIsInterface apIs = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        Call<JsonArray> result = apIs.GetSect();
        APIHelper.enqueueWithRetry(result, 5,new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.code() == 200) {
                    mLangDataArrayList = new ArrayList<>();
                    try {
                        // The Gson array is turned back into text and reread with org.json. The
                        // string form of each element is appended to searchNames, so calling this
                        // again adds a second copy of every name.
                        JSONArray sectArray = new JSONArray(response.body().toString());

                        for(int i=0;i<sectArray.length();i++){
                            searchNames.add(sectArray.get(i).toString());
                        }

                        Log.e("TAG", "JSON " + sectArray );

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            // On failure searchNames is left as it was and no message is shown.
            @Override
            public void onFailure(Call<JsonArray> call,Throwable t) {

            }
        });

    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }



    /**
     * Handles a tapped result row. The row's tag becomes Sect, and the adapter is rebuilt over the
     * same partialNames with that name as its last argument, where AlterAdapter passes an empty
     * string.
     */
    private View.OnClickListener mSectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            Sect = view.getTag().toString();
            Utils.validateString(mSectData.getLangName());
            customAdapter=new SectsAdapter(getActivity(),partialNames,mSectOnClickListener,Sect);
            mLatestSearchesListView.setAdapter(customAdapter);
        }
    };

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing changes Sect only while Others is checked. It takes the trimmed text, or the
        // literal "Others" when Utils.validateString rejects the text. Example: typing "  Abc "
        // stores "Abc".
        if (mSectsRadio.getCheckedRadioButtonId() == R.id.radio_other_sect)
            Sect = Utils.validateString(s.toString()) ? s.toString().trim() : "Others";

        // The length counts untrimmed text, spaces included. From 3 characters on the list is
        // filtered. Below that only searchResultLayout is hidden, and searchResultframeLayout
        // keeps its visibility.
        if (mSearchEditText.getText().toString().length()>=3){
            AlterAdapter();
        }else {
            searchResultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Filters searchNames into partialNames by case-insensitive substring. Example: the text "abc"
     * keeps "XABCY" because "XABCY" contains "ABC". The result areas are made visible only when
     * something matches; with no match they keep their current visibility. Both callers check for
     * at least three characters first.
     */
    private void AlterAdapter() {
        if (mSearchEditText.getText().toString().isEmpty()) {
            partialNames.clear();
            adapter.notifyDataSetChanged();
        } else {
            partialNames.clear();
            for (int i = 0; i < searchNames.size(); i++) {
                if (searchNames.get(i).toString().toUpperCase().contains(mSearchEditText.getText().toString().toUpperCase())) {
                    searchResultLayout.setVisibility(View.VISIBLE);
                    searchResultframeLayout.setVisibility(View.VISIBLE);
                    partialNames.add(searchNames.get(i).toString());
                }
                customAdapter=new SectsAdapter(getActivity(),partialNames,mSectOnClickListener,"");
                mLatestSearchesListView.setAdapter(customAdapter);
            }
        }
    }
        private void intialzeViewControls() {

    }

    /**
     * Only onTextChanged reacts to typing. This method and beforeTextChanged stay empty to
     * complete TextWatcher.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Result rows report taps through mSectOnClickListener, so this callback does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
}
