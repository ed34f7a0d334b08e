/*
 * Lets a community admin switch comments (COMM_COMMENTS_B) and user-to-community chat
 * (COMM_CHAT_USR2COM_B) on or off, and open a support page. onCreateView binds views through
 * initData, parses the GetCommunity JSON argument, shows the chat row only for premium
 * communities, and sets labels and switches from the community's settings list. Each switch change
 * builds a one-entry JSON array of key and value and passes it to CommunitySettingsPresenter.
 * putCommunitySettings is used when a settings list exists and postCommunitySettings otherwise.
 * onPostSettingsResponse and onPutSettingsResponse refresh the labels from the returned array,
 * then request the user's communities in bulk and cache a 207 reply under USER_COMMUNITIES.
 */
package com.braneza.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.model.CustomerSupport;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.Setting;
import com.braneza.android.presenters.CommunitySettingsPresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityMainSettings extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "CommunityMainSettings";
    /**
     * Parsed from the argument. Its settings list is the local copy that the switch handlers
     * compare against and that setStoredValue edits.
     */
    private GetCommunity getCommunity;
    private String Communityresponse;
    /**
     * Filled from the "customer_ticket" preference in initData; onClick searches it for the
     * COMM_SETTING entry.
     */
    List<CustomerSupport> customerSupportList = new ArrayList<>();
    View mRoot;
    TextView tv_chat_sets, tv_comment_sets;
    Switch switch_comment, switch_chats;
    LinearLayout layout_report, layout_chat;
    CommunitySettingsPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_community_main_settings, container, false);
        // initData must run first, because the settings loop below writes to the labels and
        // switches it binds.
        initData(mRoot);

        if (getArguments() != null) {
            Gson gson = new Gson();
            Communityresponse = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_RESPONSE);
            getCommunity = gson.fromJson(Communityresponse, GetCommunity.class);
        }
        // premium is a Boolean, so a null value is treated as not premium and the chat row is
        // hidden.
        if (getCommunity.premium != null && getCommunity.premium) {
            layout_chat.setVisibility(View.VISIBLE);
        } else layout_chat.setVisibility(View.GONE);

        if (getCommunity.settings != null) {
            if (getCommunity.settings.size() > 0) {
                // Keys other than the two known ones are ignored; if a key appears twice, the last
                // entry decides the label. setChecked(true) fires onCheckedChanged, because
                // initData already attached the listeners. With a stored value of true, isChecked
                // equals change_value there, so no request is sent.
                for (int i = 0; i < getCommunity.settings.size(); i++) {

                    if (getCommunity.settings.get(i).key.equalsIgnoreCase("COMM_COMMENTS_B")) {
                        if (getCommunity.settings.get(i).value == false) {
                            tv_comment_sets.setText("Disabled");
                        } else {
                            tv_comment_sets.setText("Enabled");
                            switch_comment.setChecked(true);
                        }

                    } else if (getCommunity.settings.get(i).key.equalsIgnoreCase("COMM_CHAT_USR2COM_B")) {
                        if (getCommunity.settings.get(i).value == false) {
                            tv_chat_sets.setText("Disabled");
                        } else {
                            tv_chat_sets.setText("Enabled");
                            switch_chats.setChecked(true);
                        }

                    }
                }
            }
        }
        return mRoot;
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        // A JSON list of CustomerSupport entries cached in preferences.
        String customerData = PreferencesManager.getInstance().getString("customer_ticket");
        customerSupportList = new Gson().fromJson(customerData, new TypeToken<List<CustomerSupport>>() {
        }.getType());
        tv_chat_sets = mRoot.findViewById(R.id.tv_chat_sets);
        layout_chat = mRoot.findViewById(R.id.layout_chat);
        presenter = new CommunitySettingsPresenter(this);
        layout_report = mRoot.findViewById(R.id.layout_report);
        layout_report.setOnClickListener(this);
        tv_comment_sets = mRoot.findViewById(R.id.tv_comment_sets);
        switch_comment = mRoot.findViewById(R.id.switch_comment);
        switch_comment.setOnCheckedChangeListener(this);
        switch_chats = mRoot.findViewById(R.id.switch_chats);
        switch_chats.setOnCheckedChangeListener(this);
    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onUserVisibleChanged(boolean isVisible) {
        super.onUserVisibleChanged(isVisible);
        if (isVisible) {
            try {
                // The toolbar is set only while this fragment is current or none is recorded. Any
                // exception is caught and printed so that a visibility change cannot crash the
                // screen.
                if ((getMain().getCurrentFragmentName() instanceof CommunityMainSettings || getMain().getCurrentFragmentName() == null)) {
                    setUpToolbar2(new FragmentToolbarJ.Builder()
                                    .withId(R.id.toolbar_cd)
                                    .enableBack()
                                    .withTitle(R.string.title_my_community_settings)
                                    .build(),
                            getMain().getToolbarCD(),
                            CommunityMainSettings.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_report:
                // Only the first entry whose id is COMM_SETTING is used. isExt opens its URL
                // through an ACTION_VIEW intent; otherwise the URL opens in WebViewActivity. With
                // no match, the tap does nothing.
                for (int i = 0; i < customerSupportList.size(); i++) {

                    if (customerSupportList.get(i).id.equalsIgnoreCase("COMM_SETTING")) {
                        if (customerSupportList.get(i).isExt) {
                            Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                            urlIntent.setData(Uri.parse(customerSupportList.get(i).url));
                            startActivity(urlIntent);
                        } else {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("URL", customerSupportList.get(i).url);
                            intent.putExtra("title", "Community Setting");
                            startActivity(intent);
                        }
                        break;
                    }
                }
                break;

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            case R.id.switch_comment:
                if (isChecked) {
                    // Payload shape: [{"key":"COMM_COMMENTS_B","value":true}].
                    JsonArray jsonArray = new JsonArray();
                    JsonObject jsonObject1 = new JsonObject();
                    jsonObject1.addProperty("key", "COMM_COMMENTS_B");
                    // A non-empty settings list leads to putCommunitySettings with a change check;
                    // a null or empty list sends postCommunitySettings unconditionally.
                    if (getCommunity.settings != null && getCommunity.settings.size() > 0) {
                        jsonObject1.addProperty("value", true);
                        jsonArray.add(jsonObject1);
                        // Starts as false, so when the key is missing from the list, turning the
                        // switch on still sends the update.
                        boolean change_value = false;
                        for (int i = 0; i < getCommunity.settings.size(); i++) {
                            if (getCommunity.settings.get(i).key.equalsIgnoreCase("COMM_COMMENTS_B")) {
                                // getCommunity.settings is not updated from the responses; turning
                                // a switch off stores false here, so this compares against that.
                                change_value = getCommunity.settings.get(i).value;
                            }
                        }
                        // only send an update when the stored value differs
                        if (isChecked != change_value) {
                            presenter.putCommunitySettings(getCommunity.id, jsonArray);
                        }


                    } else {
                        jsonObject1.addProperty("value", true);
                        jsonArray.add(jsonObject1);
                        presenter.postCommunitySettings(getCommunity.id, jsonArray);
                    }
                } else {

                    JsonArray jsonArray = new JsonArray();
                    JsonObject jsonObject1 = new JsonObject();
                    jsonObject1.addProperty("key", "COMM_COMMENTS_B");
                    // Turning off sends putCommunitySettings whenever the list is non-null, even
                    // if it is empty, with no change check.
                    if (getCommunity.settings != null) {
                        jsonObject1.addProperty("value", false);
                        jsonArray.add(jsonObject1);
                        presenter.putCommunitySettings(getCommunity.id, jsonArray);
                        // Records false locally so that a later switch-on sees a difference and
                        // sends the update.
                        setStoredValue("COMM_COMMENTS_B", false);
                    } else {
                        jsonObject1.addProperty("value", false);
                        jsonArray.add(jsonObject1);
                        presenter.postCommunitySettings(getCommunity.id, jsonArray);
                    }

                }
                break;
            case R.id.switch_chats:
                if (isChecked) {
                    JsonArray jsonArray = new JsonArray();
                    JsonObject jsonObject1 = new JsonObject();
                    jsonObject1.addProperty("key", "COMM_CHAT_USR2COM_B");
                    // Same pattern as the comment switch, keyed on COMM_CHAT_USR2COM_B.
                    if (getCommunity.settings != null && getCommunity.settings.size() > 0) {
                        jsonObject1.addProperty("value", true);
                        jsonArray.add(jsonObject1);
                        boolean change_value = false;
                        for (int i = 0; i < getCommunity.settings.size(); i++) {
                            if (getCommunity.settings.get(i).key.equalsIgnoreCase("COMM_CHAT_USR2COM_B")) {
                                change_value = getCommunity.settings.get(i).value;
                            }
                        }
                        // only send an update when the stored value differs
                        if (isChecked != change_value) {
                            presenter.putCommunitySettings(getCommunity.id, jsonArray);
                        }


                    } else {
                        jsonObject1.addProperty("value", true);
                        jsonArray.add(jsonObject1);
                        presenter.postCommunitySettings(getCommunity.id, jsonArray);
                    }
                } else {
                    JsonArray jsonArray = new JsonArray();
                    JsonObject jsonObject1 = new JsonObject();
                    jsonObject1.addProperty("key", "COMM_CHAT_USR2COM_B");
                    // A non-null list, even an empty one, goes through putCommunitySettings; only
                    // a null list posts.
                    if (getCommunity.settings != null) {
                        jsonObject1.addProperty("value", false);
                        jsonArray.add(jsonObject1);
                        presenter.putCommunitySettings(getCommunity.id, jsonArray);
                        // For an empty list or a missing key this changes nothing.
                        setStoredValue("COMM_CHAT_USR2COM_B", false);
                    } else {
                        jsonObject1.addProperty("value", false);
                        jsonArray.add(jsonObject1);
                        presenter.postCommunitySettings(getCommunity.id, jsonArray);
                    }
                }
                break;
        }
    }

    /**
     * Parses the returned array into Setting objects and updates only the label texts, not the
     * switches or getCommunity.settings. Unknown keys are ignored.
     */
    public void onPostSettingsResponse(JsonArray jsonArray) {
        Gson gson = new Gson();


        List<Setting> mtypelist = gson.fromJson(jsonArray.toString(), new TypeToken<List<Setting>>() {
        }.getType());

        for (int i = 0; i < mtypelist.size(); i++) {

            if (mtypelist.get(i).key.equalsIgnoreCase("COMM_COMMENTS_B")) {

                if (mtypelist.get(i).value == true) {
                    tv_comment_sets.setText("Enabled");
                } else {
                    tv_comment_sets.setText("Disabled");

                }
            } else if (mtypelist.get(i).key.equalsIgnoreCase("COMM_CHAT_USR2COM_B")) {

                if (mtypelist.get(i).value == true) {
                    tv_chat_sets.setText("Enabled");
                } else {
                    tv_chat_sets.setText("Disabled");

                }
            }
        }
        // The user's community list is then fetched again from the USER_JSON user.
        GetUser getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
        getCommunitiesNameBulk(getUser);

    }

    /**
     * Same handling as onPostSettingsResponse: labels are updated from the returned settings, then
     * the user's communities are fetched again.
     */
    public void onPutSettingsResponse(JsonArray jsonArray) {
        Gson gson = new Gson();


        List<Setting> mtypelist = gson.fromJson(jsonArray.toString(), new TypeToken<List<Setting>>() {
        }.getType());

        for (int i = 0; i < mtypelist.size(); i++) {

            if (mtypelist.get(i).key.equalsIgnoreCase("COMM_COMMENTS_B")) {

                if (mtypelist.get(i).value == true) {
                    tv_comment_sets.setText("Enabled");
                } else {
                    tv_comment_sets.setText("Disabled");

                }
            } else if (mtypelist.get(i).key.equalsIgnoreCase("COMM_CHAT_USR2COM_B")) {

                if (mtypelist.get(i).value == true) {
                    tv_chat_sets.setText("Enabled");
                } else {
                    tv_chat_sets.setText("Disabled");

                }
            }
        }
        GetUser getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
        getCommunitiesNameBulk(getUser);

    }

    /**
     * Sets the value on every entry whose key matches case-insensitively. It requires
     * getCommunity.settings to be non-null, which both callers check first.
     */
    private void setStoredValue(String key, boolean value) {
        for (int i = 0; i < getCommunity.settings.size(); i++) {
            if (getCommunity.settings.get(i).key.equalsIgnoreCase(key)) {
                getCommunity.settings.get(i).value = value;
            }
        }
    }

    /**
     * Builds one entry per user community, each with its id and httpMethod "Get". An empty
     * userCommunities list still sends an empty array.
     */
    private void getCommunitiesNameBulk(GetUser getUser) {
        APIsInterface apIsInterface = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        JsonArray jsonArray = new JsonArray();
        JSONObject jsonObject_main = new JSONObject();
        for (int i = 0; i < getUser.userCommunities.size(); i++) {
            JsonObject jsonObject1 = new JsonObject();
            jsonObject1.addProperty("id", getUser.userCommunities.get(i).communityId);
            jsonObject1.addProperty("httpMethod", "Get");
            jsonArray.add(jsonObject1);
        }
        // The request goes through APIHelper.enqueueWithRetry, so the callback runs
        // asynchronously.
        APIHelper.enqueueWithRetry(apIsInterface.GetCOmmunitiesBulk(jsonArray), new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Only status 207 (Multi-Status) stores the body as a string under
                // USER_COMMUNITIES; any other status or a failure leaves the cached value
                // unchanged.
                if (response.code() == 207) {

                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_COMMUNITIES, response.body().toString());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

            }
        });
    }
}
