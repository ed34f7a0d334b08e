/*
 * Builds a picker for choosing co-hosts from the members of one community, whose id arrives as an
 * intent extra. populatePeopleList fetches the member ids and then starts one detail request per
 * id; each reply is appended to alContactInfo and a fresh ContactAdapter is set on the list, so
 * rows appear in reply order rather than id order. Typing in the search view narrows the list by
 * first name, and tapping a row adds a removable chip for that first name to llFormData while
 * recording it in alContactListData. Submit joins the chosen first names into one preference value
 * and closes the screen.
 */
package com.braneza.android;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;

import com.braneza.android.model.ContactInfo;
import com.braneza.android.model.UserCommunity;
import com.braneza.android.model.UserCommunityData;
import com.braneza.android.model.UserCommunityDetails;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoHostActivity extends BaseActivity implements SearchView.OnQueryTextListener, View.OnClickListener {

    /**
     * Bar that holds the chip strip; shown when a chip is added and hidden when the last chip is
     * removed.
     */
    private LinearLayout llCoHostData;
    private LinearLayout llFormData;
    private SearchView svSearchData;
    private HorizontalScrollView hsvData;
    /**
     * Every contact whose details have arrived, in arrival order; it only grows, and each new
     * adapter is built from it.
     */
    private ArrayList<ContactInfo> alContactInfo = new ArrayList<>();
    /**
     * Chosen co-hosts, holding first names only; submit reads it and the chip remove buttons
     * delete from it.
     */
    private ArrayList<ContactInfo> alContactListData = new ArrayList<>();
    ListView lvUsersData;
    private String strCommunityId;
    private String userID;
    ContactAdapter contactAdapter;

    public static final int RequestPermissionCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_list);

        // initData must run before initUI, because initUI attaches the row listener to
        // lvUsersData, which initData looks up.
        initData();
        initUI();
        strCommunityId = getIntent().getStringExtra(PreferencesManager.PrefKey.COMMUNITY_ID);
        // A missing extra passes null through to the request.
        populatePeopleList(strCommunityId);

    }

    @Override
    public void initData() {
        super.initData();

        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        userID = preferencesManager.getString(PreferencesManager.PrefKey.USER_ID, "");

        llCoHostData = findViewById(R.id.llCoHostData);
        llFormData = findViewById(R.id.linearLayoutFormData);
        hsvData = findViewById(R.id.hsvData);
        svSearchData = findViewById(R.id.searchDataView);
        svSearchData.setOnQueryTextListener(this);
        lvUsersData = findViewById(R.id.rvUsersData);
    }

    public void initUI() {
        super.initUI();

        findViewById(R.id.toolbar_back_btnLang).setOnClickListener(this);
        findViewById(R.id.submitCoHost).setOnClickListener(this);

        lvUsersData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes the adapter's current, possibly filtered, list, which is
                // why itemsDataRemoving reads the name through the adapter.
                itemsDataRemoving(position);
            }
        });

        // Asks for READ_CONTACTS on each start; the member list comes from the server, not from
        // this permission.
        EnableRuntimePermission();

    }

    /**
     * First of two request stages: the reply is only a list of user ids, and each id gets its own
     * detail request in populateUsersDetails. A failed call is ignored, so the list stays empty.
     */
    public void populatePeopleList(String strCommunityID) {

        final APIsInterface apIsInterface = ServiceGenerator
                .createService(APIsInterface.class,
                        Utils.URL_SERVER_ADDRESS);

        Call<List<UserCommunityData>> call = apIsInterface.getUserDataByCommunityID(strCommunityID);

        call.enqueue(new Callback<List<UserCommunityData>>() {

            @Override
            public void onResponse(Call<List<UserCommunityData>> call, Response<List<UserCommunityData>> response) {
                List<UserCommunityData> listUserIds = response.body();
                // An error status has no body: nobody to list.
                if (listUserIds == null) return;

                for (UserCommunityData userCommunityData : listUserIds) {
                    String userId = userCommunityData.getUserId();
                    // One network call per member; with N members there are N separate replies,
                    // each redrawing the list.
                    populateUsersDetails(userId);
                }
            }

            @Override
            public void onFailure(Call<List<UserCommunityData>> call, Throwable t) {
            }
        });
    }

    private void populateUsersDetails(String userId) {

        final APIsInterface apIsInterface = ServiceGenerator
                .createService(APIsInterface.class,
                        Utils.URL_SERVER_ADDRESS);

        Call<UserCommunityDetails> call = apIsInterface.getUsersData(userId);

        call.enqueue(new Callback<UserCommunityDetails>() {
            @Override
            public void onResponse(Call<UserCommunityDetails> call, Response<UserCommunityDetails> response) {
                // A reply without a body adds no contact; onFailure below likewise drops that
                // member.
                if (response.body() == null) return;

                final ContactInfo contactInfo = new ContactInfo();

                String strFirstName = response.body().getFirstName();
                String strLastName = response.body().getLastName();
                response.body().getGender();

                contactInfo.setFirstName(strFirstName);
                contactInfo.setLastName(strLastName);

                List<UserCommunity> listUserCommunity = response.body().getUserCommunities();
                // setRollMember is called once per community, so a user in several communities
                // keeps only the roles of the last one in the list.
                for (UserCommunity userCommunity : listUserCommunity) {

                    final List<String> userRoles = userCommunity.getUserRoles();

                    // Roles are joined with ", ", so ["host", "member"] gives "host, member" and
                    // an empty role list gives "".
                    StringBuilder sb = new StringBuilder();
                    int count = userRoles.size();
                    if (count > 0) {
                        sb.append(userRoles.get(0));
                        for (int i = 1; i < count; i++) {
                            sb.append(", ");
                            sb.append(userRoles.get(i));
                        }
                    }
                    contactInfo.setRollMember(sb.toString());
                }
                // A new adapter is built over the whole list each time, so a search typed before
                // this reply is no longer applied to what is shown.
                alContactInfo.add(contactInfo);
                // Rebuild the adapter with the updated contact list
                contactAdapter = new ContactAdapter(CoHostActivity.this, R.layout.list_contacts_data, alContactInfo);

                // Setting the adapter to the ListView
                lvUsersData.setAdapter(contactAdapter);
            }

            @Override
            public void onFailure(Call<UserCommunityDetails> call, Throwable t) {

            }
        });

    }

    /**
     * List adapter that draws from its own mContactList rather than the list given to the
     * ArrayAdapter superclass; getCount, getView and getItem all read mContactList.
     */
    class ContactAdapter extends ArrayAdapter {

        LayoutInflater inflater;
        List<ContactInfo> mContactList;
        Context mContext;
        int layout;
        /**
         * Unfiltered snapshot taken when the adapter is built; filter() rebuilds mContactList from
         * it.
         */
        private List<ContactInfo> arraylist;
        private ContactAdapter.ArrayFilter mFilter;
        /**
         * Filled from alContactInfo on the first filtering run only, so contacts added later are
         * not in it.
         */
        private ArrayList<ContactInfo> mOriginalValues;
        private final Object mLock = new Object();
        public String mSearchText = null;
        boolean val;

        public ContactAdapter(Context context, int listLayout, List<ContactInfo> value) {
            super(context, R.layout.list_contacts_data, value);

            mContext = context;
            layout = listLayout;
            inflater = LayoutInflater.from(mContext);
            arraylist = new ArrayList<>();
            // A copy too, so filtering leaves the caller's list, which later contacts are added
            // to, whole.
            mContactList = new ArrayList<>(value);
            arraylist.addAll(mContactList);
        }

        /**
         * Filter reached through getFilter(); the search view in this activity calls filter()
         * instead.
         */
        private class ArrayFilter extends Filter {

            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                if (mOriginalValues == null) {
                    synchronized (mLock) {
                        // Copies the activity's list under mLock, so each later run works on a
                        // copy.
                        mOriginalValues = new ArrayList<>(alContactInfo);
                    }
                }

                // An empty or null prefix returns the whole snapshot.
                if ((prefix == null) || (prefix.length() == 0)) {
                    ArrayList<ContactInfo> list;
                    synchronized (mLock) {
                        list = new ArrayList<>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    String prefixString = prefix.toString().toLowerCase();
                    mSearchText = prefixString;

                    ArrayList<ContactInfo> values;
                    synchronized (mLock) {
                        values = new ArrayList<>(mOriginalValues);
                    }
                    final int count = values.size();
                    final ArrayList<String> newValues = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        final String contacts = values.get(i).toString();
                        final String valueText = contacts.toLowerCase();

                        // First match against the whole, non-splitted value
                        if (valueText.startsWith(prefixString)) {
                            newValues.add(contacts);
                        } else {
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;

                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(contacts);
                                    // break stops a value with several matching words from being
                                    // added more than once.
                                    break;
                                }
                            }
                        }
                    }
                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps the shown list for the result; zero results invalidate the view instead of
                // only refreshing it.
                mContactList = (List<ContactInfo>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }

        public Filter getFilter() {
            // Built once per adapter and reused on later calls.
            if (mFilter == null) {
                mFilter = new ContactAdapter.ArrayFilter();
            }
            return mFilter;
        }

        @NonNull
        @Override
        public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {
            // A new row is inflated for every call; the passed view is not reused.
            View listItem = LayoutInflater.from(mContext).inflate(R.layout.list_contacts_data
                    , viewGroup, false);

            final ContactInfo currentContact = mContactList.get(i);

            TextView tvContactNumber = listItem.findViewById(R.id.tvFirstName);
            TextView tvContactName = listItem.findViewById(R.id.tvLastName);
            TextView tvContactRollName = listItem.findViewById(R.id.tvRoleMemeber);

            tvContactNumber.setText(currentContact.getFirstName());
            tvContactName.setText(currentContact.getLastName());
            tvContactRollName.setText(currentContact.getRollMember());

            return listItem;
        }

        @Override
        public int getCount() {
            return mContactList.size();
        }

        @Override
        public String getItem(int i) {
            // Returns the first name, not the ContactInfo; itemsDataRemoving uses this string as
            // the chip label and as the tag for duplicate checks.
            return mContactList.get(i).getFirstName();
        }

        @Override
        public long getItemId(int i) {
            // The id is the position within the current, possibly filtered, list.
            return i;
        }

        /**
         * Rebuilds mContactList from the full snapshot on every keystroke, keeping contacts whose
         * first name contains the text anywhere, not only at the start; "" restores every contact.
         * The query is lowercased with the default locale and the names with String.toLowerCase().
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            mContactList.clear();
            if (charText.length() == 0) {
                mContactList.addAll(arraylist);
            } else {
                for (ContactInfo wp : arraylist) {

                    String contactName = wp.getFirstName();
                    if (contactName.toLowerCase().contains(charText)) {
                        mContactList.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }

        public boolean contains(String str) {

            if (mContactList.contains(str))
                return val;
            return val;
        }
    }

    /**
     * Requests READ_CONTACTS only when shouldShowRequestPermissionRationale returns false; when it
     * returns true, nothing is requested and no explanation is shown.
     */
    public void EnableRuntimePermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                CoHostActivity.this,
                Manifest.permission.READ_CONTACTS)
        ) {
            ActivityCompat.requestPermissions(CoHostActivity.this, new String[]{
                    Manifest.permission.READ_CONTACTS}, RequestPermissionCode);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // The adapter exists only after the first member's details arrive, so text typed earlier
        // filters nothing.
        if (contactAdapter != null) {
            contactAdapter.filter(newText);
        }
        return false;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.submitCoHost:

                final StringBuilder sb = new StringBuilder();
                // Names are joined with " , "; choosing "Ann" then "Ben" stores "Ann , Ben", and
                // with nothing chosen an empty string is stored, replacing any earlier value.
                int count = alContactListData.size();
                if (count > 0) {
                    sb.append(alContactListData.get(0).getFirstName());
                    for (int i = 1; i < count; i++) {
                        sb.append(" , ");
                        sb.append(alContactListData.get(i).getFirstName());
                    }
                }
                String strCoHostNames = sb.toString();

                PreferencesManager.getInstance()
                        .put(PreferencesManager.PrefKey.CO_HOST_NAME, strCoHostNames);

                finish();
                break;

            case R.id.toolbar_back_btnLang:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Tapping a row either adds a chip for that first name or, if a chip with the same name
     * already exists, shows a dialog. Chips are matched by first name, so two contacts sharing a
     * first name count as the same choice.
     */
    private void itemsDataRemoving(int position) {

        String firstName = contactAdapter.getItem(position);

        boolean val = false;
        //check whether item is already present or not by tag
        if (llFormData.getChildCount() > 0) {
            // Each chip's tag is its first name and the spacer's tag is "", so only chips can
            // match a name.
            for (int i = 0; i < llFormData.getChildCount(); i++) {
                if (llFormData.getChildAt(i).getTag().toString().equals(firstName)) {
                    val = true;
                    break;
                }
            }

        }

        //if item not present add into the text
        if (!val) {
            final View findView = new View(this);

            final ContactInfo contactInfo = new ContactInfo();
            contactInfo.setFirstName(firstName);
            // The list entry is added before the chip, and the remove handler below deletes it
            // again by first name.
            alContactListData.add(contactInfo);

            findView.setTag("");
            llCoHostData.setVisibility(View.VISIBLE);

            final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.row_details, null);

            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final TextView t = linearLayout.findViewById(R.id.editDescricao);
            final ImageView btRemove = linearLayout.findViewById(R.id.btnRemove);
            btRemove.setTag(firstName);
            linearLayout.setTag(firstName);
            t.setText("" + firstName);

            // Hide keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard opened by the search field once a contact is chosen.
            imm.hideSoftInputFromWindow(llCoHostData.getWindowToken(), 0);

            // Delayed by 100 ms so the scroll runs after the chip added below has been laid out.
            hsvData.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hsvData.fullScroll(View.FOCUS_RIGHT);
                }
            }, 100L);

            //---Remove the dynamic select data view ----------------------------------------------
            btRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked before removal: a child count of 2 means one chip plus the spacer,
                    // so removing this chip leaves the bar empty and it is hidden.
                    if ((llFormData.getChildCount() - 2) == 0) {
                        llCoHostData.setVisibility(View.GONE);
                    }

                    String strTagName = v.getTag().toString();

                    for (int i = 0; i < alContactListData.size(); i++) {

                        // Every entry whose first name equals the tag is matched, so entries
                        // sharing a first name are all affected.
                        if (alContactListData.get(i).getFirstName().equals(strTagName)) {
                            try {
                                alContactListData.remove(i);
                                llFormData.removeView(linearLayout);
                                // If only the trailing spacer is left, it is removed too.
                                if (llFormData.getChildCount() == 1) {
                                    llFormData.removeAllViews();
                                }
                                llFormData.invalidate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            // ----------------------------------------------------------------------------------

            if (llFormData.getChildCount() < 0) {
                llCoHostData.setVisibility(View.GONE);
            }

            // Keeps a single trailing spacer: with [A, spacer] shown, adding B removes that
            // spacer, giving [A], and then adds B and a new spacer, giving [A, B, spacer].
            if (llFormData.getChildCount() > 1) {
                llFormData.removeViewAt(llFormData.getChildCount() - 1);
            }

            // The spacer is an invisible 175 by 45 pixel target after the last chip; tapping it
            // clears and unfocuses the search field and hides the bar.
            findView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            findView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (svSearchData != null) {
                        svSearchData.setQuery("", false);
                        svSearchData.clearFocus();
                    }
                    llCoHostData.setVisibility(View.GONE);
                }
            });
            findView.setLayoutParams(new LinearLayout.LayoutParams(175, 45));
            llFormData.addView(linearLayout);
            llFormData.addView(findView);

            hsvData.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hsvData.pageScroll(View.FOCUS_RIGHT);
                }
            }, 100L);

            // Immediate scroll runs before the new chip is laid out; the delayed one above covers
            // the final width.
            hsvData.pageScroll(View.FOCUS_RIGHT);

        } else {
            // Repeat selection: the bar stays visible and no chip or list entry is added.
            llCoHostData.setVisibility(View.VISIBLE);

            final Dialog mDialog = new Dialog(CoHostActivity.this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.card_layout);
            // Not cancelable, so back or an outside tap does not close it; only the OK view
            // dismisses it.
            mDialog.setCancelable(false);
            final TextView tvOk = mDialog.findViewById(R.id.tvOk);

            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
        // Runs on both paths to redraw the rows.
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int RC, String[] per, int[] PResult) {

        switch (RC) {
            case RequestPermissionCode:
                // An empty result array, as when the request is interrupted, is treated as a
                // denial and shows the same toast.
                if (!(PResult.length > 0 && PResult[0] == PackageManager.PERMISSION_GRANTED)) {
                    showToast("Permission Canceled, Now your application cannot access CONTACTS.");
                }
                break;
            default:
                break;
        }
    }
}
