/*
 * First step of community creation: it collects a community name and then opens
 * PlacePickerActivity. When the picker returns OK with a "place" extra, onActivityResult writes
 * the trimmed name into communityJson and passes the name, the JSON, the place and the "auto" flag
 * on to AdminCommunityLocation. In edit mode the location screen has sent the user back here. The
 * name is refilled from the JSON and Next is clicked in code, so the picker reopens at once, and
 * the next location screen is added without a back-stack entry. A text watcher shows how many
 * characters remain out of 45.
 */
package com.braneza.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.PlacePickerActivity;
import com.braneza.android.R;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class AdminCommunityNameFragment extends BaseFragment implements View.OnClickListener {

    View mRoot;
    EditText name_edit;
    /**
     * Used as the back-stack name when the location screen is pushed in normal mode.
     */
    String TAG = "AdminCommunityNameFragment";
    Button btnNext,communtiy_name_btn;
    /**
     * The request code sent to PlacePickerActivity and checked again in onActivityResult.
     */
    private int PLACE_PICKER_REQUEST = 21;
    JsonObject communityJson;
    TextView remainingtext;
    boolean editMode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_community_name, container, false);

        if (getArguments() != null) {
            // Parsed before initData and initUI run, because the edit-mode prefill and
            // onActivityResult both read it. Without arguments it stays null.
            communityJson = new JsonParser().parse((getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_JSON))).getAsJsonObject();

        }
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        setUpToolbar(mRoot);
    }

    @Override
    public void initData(View root) {
        super.initData(root);
        remainingtext = mRoot.findViewById(R.id.remainingtext);
        name_edit = mRoot.findViewById(R.id.name_edit);
        // The watcher is attached here, before initUI sets the text in edit mode, so the counter
        // also updates for a prefilled name.
        name_edit.addTextChangedListener(mTextEditorWatcher);
        name_edit.setTypeface(BraneZaApplication.mRegularFont);
        btnNext = mRoot.findViewById(R.id.btnNext);

    }

    @Override
    public void initUI() {
        super.initUI();
        // The keyboard's send action opens the picker only when the name is valid. Otherwise it
        // returns false so the default editor handling continues.
        name_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND && Utils.validateString(name_edit.getText().toString())) {
                    startActivityForResult(new Intent(getActivity(), PlacePickerActivity.class), PLACE_PICKER_REQUEST);
                    Utils.hideKeyboard(getMain());
                    return true;
                }
                return false;
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.validateString(name_edit.getText().toString())) {
                    showToast("Please enter your community name");
                } else {
                    startActivityForResult(new Intent(getActivity(), PlacePickerActivity.class), PLACE_PICKER_REQUEST);

                }
            }
        });

        // Edit mode applies only when the edit_mode flag is present and true. An explicit false
        // also clears editMode.
        if (getArguments() != null) {
            if (getArguments().containsKey("edit_mode")) {
                if (getArguments().getBoolean("edit_mode")) {
                    editMode = true;
                    // This expects communityJson to hold "name" as a string.
                    name_edit.setText(communityJson.get("name").getAsString());
                    // performClick runs the Next listener at once. The name was set on the line
                    // above, so the same validation applies before the picker opens.
                    btnNext.performClick();
                } else {
                    editMode = false;
                }
            }
        }

    }

    @Override
    public void setUpToolbar(View root) {
        super.setUpToolbar(root);
    }

    @Override
    public void onUserVisibleChanged(boolean isFragmentVisible) {
        super.onUserVisibleChanged(isFragmentVisible);
        if (isFragmentVisible) {

            try {
                if (getMain().getCurrentFragmentName() instanceof AdminCommunityNameFragment ||
                        getMain().getCurrentFragmentName() == null) {
                    setUpToolbar2(new FragmentToolbarJ.Builder()
                            .hideToolbar()
                            .build(), getMain().getToolbarCD(), AdminCommunityNameFragment.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    /**
     * This is empty. The buttons use the listeners set in initUI instead.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code is ignored. An OK result is expected to
        // carry a data intent.
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("place")) {

                Bundle bundle = new Bundle();
                // The name is trimmed before it is written: "  Hall " becomes "Hall" in both the
                // JSON and the COMMUNITY_NAME argument.
                communityJson.addProperty("name",name_edit.getText().toString().trim());
                bundle.putString(PreferencesManager.PrefKey.COMMUNITY_NAME, name_edit.getText().toString().trim());
                bundle.putString(PreferencesManager.PrefKey.COMMUNITY_JSON, communityJson.toString());
                bundle.putString("place", data.getStringExtra("place"));
                // When the picker sets no "auto" extra this is false, and AdminCommunityLocation
                // then reads the geometry-based fields.
                bundle.putBoolean("auto", data.getBooleanExtra("auto", false));
                AdminCommunityLocation adminCommunityLocation = new AdminCommunityLocation();
                adminCommunityLocation.setArguments(bundle);
                // In edit mode the replacement adds no back-stack entry, so pressing back does not
                // return to this name screen.
                if (editMode) {
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.main_container_wrapper, adminCommunityLocation)
                            .commit();
                } else {
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.main_container_wrapper, adminCommunityLocation)
                            .addToBackStack(TAG)
                            .commit();
                }
            } else {
                showToast("Location not found");
            }
        }
    }

    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
           // Shows 45 minus the current length. For example, "Hall" gives "(41 char)".
           remainingtext.setText("("+String.valueOf(45 - s.length())+" char)");
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {

        }
    };
}
