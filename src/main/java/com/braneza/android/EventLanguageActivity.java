/*
 * Lets the user pick languages from a searchable list of every display language offered by the
 * device's locales. Each pick shows as a removable chip in a horizontal strip, and the picks are
 * saved as one string. onCreate builds a deduplicated language list, then replays any names
 * already in Utils.mStringList through itemsDataRemoving so they reappear as chips. That list
 * object is shared with ContactAdapter, whose filter() rewrites it in place, so a tapped row
 * position indexes the filtered list directly. mPersonArrayList holds the picks in the order they
 * were made; the submit button joins them into the languageName preference and closes the screen.
 */
package com.braneza.android;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EventLanguageActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    AutoCompleteTextView autoCompleteTextView;
    SearchView searchData;
    public static final int RequestPermissionCode = 1;
    ListView rvUsersData;
    TextView submitCoHost;
    /**
     * Current picks, one Person per chosen language in selection order. itemsDataRemoving and each
     * chip's remove button keep it in step with the chips, and the submit button reads it.
     */
    ArrayList<Person> mPersonArrayList = null;
    ArrayList<String> mContactInfoArrayList = null;
    ArrayList<String> mContactListData = null;
    LinearLayout llCoHostData, linearLayoutFormData;
    HorizontalScrollView hsvData;
    private ArrayList<Map<String, String>> arrayListMap;
    private ContactAdapter contactAdapter;
    /**
     * Filled by linkedHashSetData; as a LinkedHashSet it drops repeated language names while
     * keeping first-seen order.
     */
    LinkedHashSet<String> mLinkedHashSet = new LinkedHashSet<>();
    /**
     * The very object the adapter displays and filters, so its contents follow the search text.
     */
    List<String> list = null;
    String communityid;
    ImageView toolbar_back_btnLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_list);

        initData();

        submitCoHost = findViewById(R.id.submitCoHost);

        toolbar_back_btnLang = (ImageView) findViewById(R.id.toolbar_back_btnLang);

        toolbar_back_btnLang.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        llCoHostData = findViewById(R.id.llCoHostData);
        linearLayoutFormData = findViewById(R.id.linearLayoutFormData);
        hsvData = findViewById(R.id.hsvData);

        searchData = findViewById(R.id.searchDataView);
        searchData.setOnQueryTextListener(this);


        // Built before the seeding below so that indexOf searches the full, unfiltered list.
        mLinkedHashSet = linkedHashSetData();
        list = new ArrayList<String>(mLinkedHashSet);

        mPersonArrayList = new ArrayList<>();

        // If Utils.mStringList is null the for-each throws a NullPointerException, which the catch
        // absorbs, leaving no seeded picks.
        try {
            for (String name : Utils.mStringList) {
                String pName = name.toString();
                Person person = new Person();
                person.setpName(pName);
                mPersonArrayList.add(person);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }


        // Seeded names are moved out and replayed. A name found in the language list goes through
        // itemsDataRemoving, which re-adds it to mPersonArrayList and draws its chip. An unknown
        // name is kept as a pick with no chip. For example, the seed [French, Xyz] gives the picks
        // [French, Xyz] but only one chip. A name repeated in the seed reaches the duplicate
        // branch and opens the dialog.
        if (mPersonArrayList.size() > 0 && mPersonArrayList != null) {
            ArrayList<Person> seeded = new ArrayList<>(mPersonArrayList);
            mPersonArrayList.clear();
            for (int k = 0; k < seeded.size(); k++) {
                int index = list.indexOf(seeded.get(k).getpName());
                if (index >= 0) {
                    itemsDataRemoving(index);
                } else {
                    mPersonArrayList.add(seeded.get(k));
                }
            }
        }

        rvUsersData = findViewById(R.id.rvUsersData);
        arrayListMap = new ArrayList<>();
        // Passing list itself rather than a copy is what ties row positions to list indices.
        contactAdapter = new ContactAdapter(EventLanguageActivity.this, list);
        rvUsersData.setAdapter(contactAdapter);

        submitCoHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins pick names with " , ", so English then French gives "English , French";
                // with no picks an empty string is stored.
                StringBuilder csv = new StringBuilder();

                int size = mPersonArrayList.size();
                if (size > 0) {
                    csv.append(mPersonArrayList.get(0).getpName());

                    for (int i = 1; i < size; i++) {
                        csv.append(" , ").append(mPersonArrayList.get(i).getpName());
                    }
                }
                String str = csv.toString();
                PreferencesManager.getInstance().put("languageName", str);
                finish();
            }
        });


        // position refers to the filtered rows, and because the adapter filters list in place,
        // list.get(position) inside itemsDataRemoving is the tapped name.
        rvUsersData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemsDataRemoving(position);
            }
        });

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Uses the adapter's in-place substring filter, not its Filter object; returning false
        // lets SearchView carry out its default action.
        if (contactAdapter != null) {
            contactAdapter.filter(newText);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView; filtering has already happened as the text
        // changed.
        return false;
    }

    /**
     * Despite its name, this adds the language at index in list as a pick. A pick is a duplicate
     * when any child of linearLayoutFormData carries its name as its tag. Chips are tagged with
     * the name and the divider with an empty string, so only chips can match. Every child must
     * have a tag, since getTag().toString() runs on each one.
     */
    private void itemsDataRemoving(int index) {
        String itemSelected = list.get(index);
        boolean dataFound = false;
        if (linearLayoutFormData.getChildCount() > 0) {
            for (int i = 0; i < linearLayoutFormData.getChildCount(); i++) {
                String getEntry = linearLayoutFormData.getChildAt(i).getTag().toString();
                if (getEntry.equals(itemSelected)) {
                    dataFound = true;
                    break;
                }
            }
        }
        // New pick: record it first, then build its chip.
        if (!dataFound) {
            final View divider = new View(getApplicationContext());
            Person person = new Person();
            person.setpName(itemSelected);
            mPersonArrayList.add(person);

            // The empty tag keeps the divider from matching any name in the duplicate check.
            divider.setTag("");
            final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.row_details, null);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final TextView mEditDescricao = linearLayout.findViewById(R.id.editDescricao);
            final ImageView mBtnRemove = linearLayout.findViewById(R.id.btnRemove);
            mBtnRemove.setTag(itemSelected);
            // The chip and its remove button both carry the name: the button's tag finds the pick
            // to drop, and the chip's tag drives the duplicate check.
            linearLayout.setTag(itemSelected);
            mEditDescricao.setText(itemSelected + "");

            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditDescricao.getWindowToken(), 0);

            // Delayed so the scroll runs after the new chip has been laid out.
            hsvData.postDelayed(new Runnable() {
                public void run() {
                    hsvData.fullScroll(View.FOCUS_RIGHT);
                }
            }, 100);

            // Removes this name's pick and its chip. Children are chips followed by a single
            // trailing divider, so a count of 2 means this is the last chip, and the strip is
            // hidden. When removal leaves only the divider, that is cleared too: [chip, divider]
            // becomes [divider], then [].
            mBtnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = v.getTag().toString();
                    int i = linearLayoutFormData.getChildCount() - 2;
                    if (i == 0) {
                        llCoHostData.setVisibility(View.GONE);
                    }
                    for (int j = 0; j < mPersonArrayList.size(); j++) {
                        if (mPersonArrayList.get(j).getpName().equals(tag)) {
                            try {
                                mPersonArrayList.remove(j);
                                linearLayoutFormData.removeView(linearLayout);
                                if (linearLayoutFormData.getChildCount() == 1) {
                                    linearLayoutFormData.removeAllViews();
                                }
                                linearLayoutFormData.invalidate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

            // getChildCount is never negative, so the strip is shown on every new pick.
            if (linearLayoutFormData.getChildCount() >= 0) {
                llCoHostData.setVisibility(View.VISIBLE);
            }
            // Drops the trailing divider so only one stays at the end: [c1, d] becomes [c1], then
            // adding c2 and a new divider gives [c1, c2, d].
            if (linearLayoutFormData.getChildCount() > 1) {
                linearLayoutFormData.removeViewAt(linearLayoutFormData.getChildCount() - 1);
            }

            divider.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            // Tapping the divider clears and unfocuses the search and hides the strip, but removes
            // no picks.
            divider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchData != null) {
                        searchData.setQuery("", false);
                        searchData.clearFocus();
                    }
                    llCoHostData.setVisibility(View.GONE);
                }
            });

            // Fixed size of 175 by 45 pixels.
            divider.setLayoutParams(new LinearLayout.LayoutParams(175, 45));
            linearLayoutFormData.addView(linearLayout);
            linearLayoutFormData.addView(divider);

            hsvData.postDelayed(new Runnable() {
                public void run() {
                    hsvData.pageScroll(View.FOCUS_RIGHT);
                }
            }, 100);

            // Scrolls right away and again after 100 ms; the delayed call is the one that runs
            // after the new views have been laid out.
            hsvData.pageScroll(View.FOCUS_RIGHT);
        } else {
            // Already picked: keep the strip visible and show a dialog that only its OK view
            // closes, since back presses and outside taps cannot cancel it.
            llCoHostData.setVisibility(View.VISIBLE);

            final Dialog mDialog = new Dialog(EventLanguageActivity.this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.card_layout);
            mDialog.setCancelable(false);
            TextView tvOk = mDialog.findViewById(R.id.tvOk);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }

    }

    /**
     * Adds to mLinkedHashSet the display language of each available locale, named in the default
     * locale, and returns that same set. Many locales share one language, so several English
     * regions yield a single entry.
     */
    private LinkedHashSet linkedHashSetData() {

        Locale[] locales = Locale.getAvailableLocales();
        for (Locale locale : locales) {
            String language = locale.getDisplayLanguage();
            mLinkedHashSet.add(language);
        }
        return mLinkedHashSet;
    }


    /**
     * Shows names from mContactList, which is the activity's list object until publishResults
     * swaps in a new list. arraylist is a full copy taken at construction, and filter() restores
     * from it.
     */
    class ContactAdapter extends ArrayAdapter {
        Context mContext;
        LayoutInflater inflater;
        List<String> mContactList;
        private List<String> arraylist;
        boolean found;
        private ArrayFilter mFilter;
        private ArrayList<String> mOriginalValues;
        private final Object mLock = new Object();
        /**
         * Last non-empty prefix seen by ArrayFilter, in lower case.
         */
        public String mSearchText = null;

        public ContactAdapter(Context context, List<String> mContactList) {
            super(context, R.layout.list_contacts_data, mContactList);
            mContext = context;
            inflater = LayoutInflater.from(mContext);
            this.arraylist = new ArrayList<String>();
            this.mContactList = mContactList;
            this.arraylist.addAll(mContactList);
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Inflates a new row on every call and does not reuse convertView.
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
            String country = mContactList.get(position);

            TextView txtCountry = (TextView) view.findViewById(R.id.tvData);
            txtCountry.setTypeface(BraneZaApplication.mDosisRegularFont);
            txtCountry.setText(country);

            return view;

        }

        @Override
        public int getCount() {
            return mContactList.size();
        }

        @Override
        public String getItem(int position) {
            return mContactList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rebuilds mContactList in place from the full copy. Empty text restores every name;
         * otherwise it keeps names that contain the text anywhere, ignoring case. For example,
         * "an" keeps Spanish and German but not English.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            mContactList.clear();
            if (charText.length() == 0) {
                mContactList.addAll(arraylist);
            } else {
                for (String wp : arraylist) {
                    if (wp.toLowerCase().contains(charText)) {
                        mContactList.add(wp);
                    }
                }
            }
            notifyDataSetChanged();

        }

        /**
         * True when the name is currently listed; otherwise returns the found field, which
         * defaults to false.
         */
        public boolean contains(String strValue) {
            if (mContactList.contains(strValue)) {
                return true;
            }
            return found;
        }

        /**
         * Filter returned by getFilter, matching by prefix rather than by substring.
         * performFiltering runs on a worker thread, so the source list is copied under mLock
         * before it is read; publishResults runs on the UI thread.
         */
        private class ArrayFilter extends Filter {

            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                // A snapshot of mContactInfoArrayList is taken once, on the first filtering pass,
                // and reused afterwards.
                if (mOriginalValues == null) {
                    synchronized (mLock) {
                        mOriginalValues = new ArrayList<String>(mContactInfoArrayList);
                    }
                }
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<String> list;
                    synchronized (mLock) {
                        list = new ArrayList<String>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    String prefixString = prefix.toString().toLowerCase();
                    mSearchText = prefixString;

                    ArrayList<String> values;
                    synchronized (mLock) {
                        values = new ArrayList<String>(mOriginalValues);
                    }

                    final int count = values.size();
                    final ArrayList<String> newValues = new ArrayList<String>();
                    // A value matches when it, or any space-separated word in it, starts with the
                    // prefix; "gr" matches Ancient Greek through its second word.
                    for (int i = 0; i < count; i++) {
                        final String value = values.get(i).toString();
                        final String valueText = value.toLowerCase();
                        // First match against the whole, non-splitted value
                        if (valueText.startsWith(prefixString)) {
                            newValues.add(value);
                        } else {
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;
                            // Start at index 0, in case valueText starts with space(s)
                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(value);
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

            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Notify the Adapter that the data has been filtered.
                mContactList = (List<String>) results.values;
                // Once the reference is replaced, the adapter no longer shares the activity's
                // list. An empty result invalidates the views instead of just refreshing them.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

}
