/*
 * Shows a full-screen dialog for editing an event's places as up to five location rows and up to
 * five meeting link rows, all held in one JSON array whose objects are told apart by sourceType.
 * The array given to newInstance is split when the view is created: MAP and TEXT entries fill
 * location rows, and entries of any other sourceType fill link rows. A location row can also be
 * filled from a picker activity. The picker's result adds a MAP object to the array and ties it to
 * the row through the EditText's tag. On confirm, TEXT and LINK entries are rebuilt from the rows,
 * links are checked as URLs, and the array is sent as JSON text to the target fragment's
 * onActivityResult before the dialog closes.
 */
package com.braneza.android.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.braneza.android.EventLocation;
import com.braneza.android.R;
import com.braneza.android.fragment.CreateEventAdminFragment;
import com.braneza.android.services.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each group has fixed row views numbered 1 to 5. Row 1 has no cancel control, and rows 2 to 5 are
 * shown or hidden by the add and cancel controls. All view fields stay null until onCreateView
 * binds them.
 */
public class LocationDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Inflated dialog layout. initDataReal and initData look up every view through it, so it must
     * be set before they run.
     */
    View mRoot;
    Button btnConfirm;

    ImageView iv_cancel2, iv_cancel3, iv_cancel4, iv_cancel5;
    ImageView iv_cancel_loc2, iv_cancel_loc3, iv_cancel_loc4, iv_cancel_loc5;
    EditText et_choice1, et_choice2, et_choice3, et_choice4, et_choice5;
    EditText et_location1, et_location2, et_location3, et_location4, et_location5;
    LinearLayout layout_choice1, layout_choice2, layout_choice3, layout_choice4, layout_choice5;
    LinearLayout layout_location1, layout_location2, layout_location3, layout_location4, layout_location5;
    TextView tv_add_social, tv_add_location;
    /**
     * In-use flags for the link rows. The add handler reads only the flags of rows 2 to 5 and
     * reveals the first row whose flag is false. Cancel handlers set a row's flag back to false.
     */
    boolean isChoice1 = true;
    boolean isChoice2 = false;
    boolean isChoice3 = false;
    boolean isChoice4 = false;
    boolean isChoice5 = false;
    /**
     * The entry list shared by every handler. After newInstance it is the caller's own JSONArray,
     * so put and remove calls here change that object. Reading sourceType with getString throws
     * when the key is missing, and the surrounding catch then ends that pass.
     */
    JSONArray mLocationArray = new JSONArray();
    /**
     * In-use flags for the location rows, kept in step with row visibility by onViewCreated, the
     * cancel handlers and the add handler.
     */
    boolean islocation1 = true;
    boolean islocation2 = false;
    boolean islocation3 = false;
    boolean islocation4 = false;
    boolean islocation5 = false;

    /**
     * Map picker icons, one per location row. Each one starts the picker with its own row number.
     */
    ImageView iv_loacation, iv_loacation2, iv_loacation3, iv_loacation4, iv_loacation5;
    /**
     * Request code for picker launches. onActivityResult ignores results that carry any other
     * code.
     */
    private static final int TARGET_LOCATION = 20;

    /**
     * Builds the dialog around the given array without copying it. The array is read when the view
     * is created and edited in place on confirm.
     */
    public static LocationDialogFragment newInstance(JSONArray jsonObject) {
        LocationDialogFragment fragment = new LocationDialogFragment();
        fragment.setLocations(jsonObject);
        return fragment;
    }

    /**
     * Only replaces the reference. Calling it after onViewCreated does not refresh the rows, which
     * were filled from the earlier array.
     */
    public void setLocations(JSONArray jsonObject){
        mLocationArray = jsonObject;
    }

    /**
     * Stretches the dialog window to match its parent in both directions each time the dialog
     * starts. getDialog returns null when the fragment is not being shown as a dialog, hence the
     * check.
     */
    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Inflates the layout, makes the window background transparent and untitled, then binds all
     * views and listeners. Binding happens here, before onViewCreated runs, so that onViewCreated
     * can write into the row fields.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_locations, container);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Android accepts window feature requests only before a window's content is set, so
            // this request belongs with the early window setup.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // The two calls bind disjoint sets of views, location rows first and then link rows plus
        // confirm. Both must finish before the view is returned and onViewCreated fills the rows.
        initDataReal();
        initData();
        return mRoot;
    }

    /**
     * Receives the picker result, which startActivityFromFragment routes back to this fragment. On
     * RESULT_OK it parses the LocDetails JSON, adds the object to mLocationArray, shows its
     * address line in the row named by LocNumb, and swaps the row's tag from the old MAP object to
     * the new one. Missing data, missing extras or unparsable JSON throw into the catch, which
     * prints the error. Parsing must succeed before the array changes at all.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TARGET_LOCATION) {
            // A cancelled picker changes nothing, and any existing tag on the row is kept.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Defaults to -1 when the extra is absent. That value, and any value outside 1
                    // to 5, matches no branch below, so only the array append takes effect.
                    int LocationNumber = data.getIntExtra("LocNumb", -1);
                    String mLocationDetails = data.getStringExtra("LocDetails");
                    JSONObject jsonObject = new JSONObject(mLocationDetails);
                    // The picked object is appended before its address is read. A result without
                    // "address" or "addressLine1" still ends up in the array and is sent on
                    // confirm, while no row shows it. Picking again for the same row drops the
                    // row's earlier object once the new address is shown.
                    mLocationArray.put(jsonObject);
                    if (LocationNumber == 1) {
                        // setText runs first, so if the address lookup throws, the row keeps both
                        // its old text and its old tag.
                        et_location1.setText(jsonObject.getJSONObject("address").get("addressLine1").toString());
                        // The tag, holding the picked object, keeps confirm from also adding this
                        // row's text as a TEXT entry.
                        removeMapObject(et_location1);
                        et_location1.setTag(jsonObject);
                    } else if (LocationNumber == 2) {
                        et_location2.setText(jsonObject.getJSONObject("address").get("addressLine1").toString());
                        // removeMapObject must run while the tag still holds the row's earlier
                        // object, because it finds that object through the tag. Setting the tag
                        // first would leave the earlier object in the array.
                        removeMapObject(et_location2);
                        et_location2.setTag(jsonObject);
                    } else if (LocationNumber == 3) {
                        et_location3.setText(jsonObject.getJSONObject("address").get("addressLine1").toString());
                        removeMapObject(et_location3);
                        et_location3.setTag(jsonObject);
                    } else if (LocationNumber == 4) {
                        et_location4.setText(jsonObject.getJSONObject("address").get("addressLine1").toString());
                        removeMapObject(et_location4);
                        et_location4.setTag(jsonObject);
                    } else if (LocationNumber == 5) {
                        et_location5.setText(jsonObject.getJSONObject("address").get("addressLine1").toString());
                        removeMapObject(et_location5);
                        et_location5.setTag(jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Removes the entry that is the very object held in the field's tag, compared by reference and
     * not by content. It does nothing when the tag is null, is not a JSONObject, or matches no
     * entry. At most one entry is removed, the first match. Example: with tag X, the array [A, B,
     * X, C] becomes [A, B, C].
     */
    private void removeMapObject(EditText field) {
        Object tag = field.getTag();
        // The instanceof test sits in the loop condition, so the loop ends before any comparison
        // when the tag is not a JSONObject.
        for (int i = 0; tag instanceof JSONObject && i < mLocationArray.length(); i++) {
            // Reference comparison works only because onActivityResult and onViewCreated set tags
            // to the array's own objects. A parsed copy would never match.
            if (mLocationArray.opt(i) == tag) {
                mLocationArray.remove(i);
                return;
            }
        }
    }

    /**
     * Fills the rows from mLocationArray in two passes. First, entries are split by sourceType,
     * with MAP and TEXT in one list and all others in a second, each keeping array order. Then the
     * i-th entry of each list fills row i+1 of its group, up to five. Entries past the fifth in a
     * group get no row but remain in the array. Afterwards each group's add button is hidden when
     * all five of its rows are visible.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both lists hold the same object references as mLocationArray, not copies.
        JSONArray mLocationArray1 = new JSONArray();
        JSONArray mLocationArray2 = new JSONArray();
        try {
            // An empty array skips both passes, so only the layout's default rows and the
            // add-button checks below apply.
            if (mLocationArray.length() > 0) {
                for (int i = 0; i < mLocationArray.length(); i++) {
                    // sourceType is compared ignoring case, so "map" or "Text" land here as well.
                    if (mLocationArray.getJSONObject(i).getString("sourceType").equalsIgnoreCase("MAP") || mLocationArray.getJSONObject(i).getString("sourceType").equalsIgnoreCase("TEXT")) {
                        mLocationArray1.put(mLocationArray.getJSONObject(i));
                    } else {
                        mLocationArray2.put(mLocationArray.getJSONObject(i));
                    }
                }
                for (int i = 0; i < mLocationArray1.length(); i++) {
                    // This parsed copy is used only to read fields. The tag below is set from the
                    // list's own object so that removeMapObject can find it by reference.
                    JSONObject jsonObject = new JSONObject(mLocationArray1.get(i).toString());

                    // Example: lists [MAP a, TEXT b] put a's addressLine1 in row 1 with tag a, and
                    // b's name in row 2 with no tag.
                    if (i == 0) {
                        if (jsonObject.getString("sourceType").equalsIgnoreCase("MAP")) {
                            et_location1.setTag(mLocationArray1.get(i));
                            et_location1.setText(jsonObject.getJSONObject("address").getString("addressLine1"));
                        } else {
                            // TEXT rows stay untagged, so on confirm their text becomes a fresh
                            // TEXT entry after the old entry is stripped.
                            et_location1.setText(jsonObject.getString("name"));
                        }
                        layout_location1.setVisibility(View.VISIBLE);
                        islocation1 = true;
                    } else if (i == 1) {
                        if (jsonObject.getString("sourceType").equalsIgnoreCase("MAP")) {
                            et_location2.setTag(mLocationArray1.get(i));
                            et_location2.setText(jsonObject.getJSONObject("address").getString("addressLine1"));
                        } else {
                            et_location2.setText(jsonObject.getString("name"));
                        }
                        // The flag is set together with visibility so the add handler skips this
                        // row and reveals the next hidden one.
                        layout_location2.setVisibility(View.VISIBLE);
                        islocation2 = true;
                    } else if (i == 2) {
                        if (jsonObject.getString("sourceType").equalsIgnoreCase("MAP")) {
                            et_location3.setTag(mLocationArray1.get(i));
                            et_location3.setText(jsonObject.getJSONObject("address").getString("addressLine1"));
                        } else {
                            et_location3.setText(jsonObject.getString("name"));
                        }
                        layout_location3.setVisibility(View.VISIBLE);
                        islocation3 = true;
                    } else if (i == 3) {
                        if (jsonObject.getString("sourceType").equalsIgnoreCase("MAP")) {
                            et_location4.setTag(mLocationArray1.get(i));
                            et_location4.setText(jsonObject.getJSONObject("address").getString("addressLine1"));
                        } else {
                            et_location4.setText(jsonObject.getString("name"));
                        }
                        layout_location4.setVisibility(View.VISIBLE);
                        islocation4 = true;
                    } else if (i == 4) {
                        if (jsonObject.getString("sourceType").equalsIgnoreCase("MAP")) {
                            et_location5.setTag(mLocationArray1.get(i));
                            et_location5.setText(jsonObject.getJSONObject("address").getString("addressLine1"));
                        } else {
                            et_location5.setText(jsonObject.getString("name"));
                        }
                        layout_location5.setVisibility(View.VISIBLE);
                        islocation5 = true;
                    }
                }

                // Link rows show only each entry's name and keep no tag, so confirm rebuilds these
                // entries from the row text alone.
                for (int i = 0; i < mLocationArray2.length(); i++) {
                    JSONObject jsonObject = new JSONObject(mLocationArray2.get(i).toString());
                    if (i == 0) {
                        et_choice1.setText(jsonObject.getString("name"));
                        layout_choice1.setVisibility(View.VISIBLE);
                        isChoice1 = true;
                    } else if (i == 1) {
                        et_choice2.setText(jsonObject.getString("name"));
                        layout_choice2.setVisibility(View.VISIBLE);
                        isChoice2 = true;
                    } else if (i == 2) {
                        et_choice3.setText(jsonObject.getString("name"));
                        layout_choice3.setVisibility(View.VISIBLE);
                        isChoice3 = true;
                    } else if (i == 3) {
                        et_choice4.setText(jsonObject.getString("name"));
                        layout_choice4.setVisibility(View.VISIBLE);
                        isChoice4 = true;
                    } else if (i == 4) {
                        et_choice5.setText(jsonObject.getString("name"));
                        layout_choice5.setVisibility(View.VISIBLE);
                        isChoice5 = true;
                    }
                }
            }
        } catch (Exception e) {
            // Rows filled before the failing entry stay filled, and the add-button checks below
            // still run.
            e.printStackTrace();
        }
        // With all five rows of a group filled from the array, its add button is hidden.
        if (layout_location1.getVisibility() == View.VISIBLE && layout_location2.getVisibility() == View.VISIBLE
                && layout_location3.getVisibility() == View.VISIBLE && layout_location4.getVisibility() == View.VISIBLE
                && layout_location5.getVisibility() == View.VISIBLE) {
            tv_add_location.setVisibility(View.GONE);
        }
        if (layout_choice1.getVisibility() == View.VISIBLE && layout_choice2.getVisibility() == View.VISIBLE
                && layout_choice3.getVisibility() == View.VISIBLE && layout_choice4.getVisibility() == View.VISIBLE
                && layout_choice5.getVisibility() == View.VISIBLE) {
            tv_add_social.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the location rows, their map pickers and the add/remove controls.
     */
    private void initDataReal() {
        // Each picker icon starts EventLocation for its row through the host activity, which
        // delivers the result to this fragment's onActivityResult under TARGET_LOCATION. The row
        // number goes out as LocationNumber, while onActivityResult looks for it under LocNumb.
        iv_loacation = mRoot.findViewById(R.id.iv_loacation);
        iv_loacation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EventLocation.class);
                intent.putExtra("LocationData", "EventListAdminFragment");
                intent.putExtra("LocationNumber", 1);
                getActivity().startActivityFromFragment(LocationDialogFragment.this, intent, TARGET_LOCATION);
            }
        });

        iv_loacation2 = mRoot.findViewById(R.id.iv_loacation2);
        iv_loacation2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EventLocation.class);
                intent.putExtra("LocationData", "EventListAdminFragment");
                intent.putExtra("LocationNumber", 2);
                getActivity().startActivityFromFragment(LocationDialogFragment.this, intent, TARGET_LOCATION);
            }
        });

        iv_loacation3 = mRoot.findViewById(R.id.iv_loacation3);
        iv_loacation3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EventLocation.class);
                intent.putExtra("LocationData", "EventListAdminFragment");
                intent.putExtra("LocationNumber", 3);
                getActivity().startActivityFromFragment(LocationDialogFragment.this, intent, TARGET_LOCATION);
            }
        });

        iv_loacation4 = mRoot.findViewById(R.id.iv_loacation4);
        iv_loacation4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EventLocation.class);
                intent.putExtra("LocationData", "EventListAdminFragment");
                intent.putExtra("LocationNumber", 4);
                getActivity().startActivityFromFragment(LocationDialogFragment.this, intent, TARGET_LOCATION);
            }
        });

        iv_loacation5 = mRoot.findViewById(R.id.iv_loacation5);
        iv_loacation5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EventLocation.class);
                intent.putExtra("LocationData", "EventListAdminFragment");
                intent.putExtra("LocationNumber", 5);
                getActivity().startActivityFromFragment(LocationDialogFragment.this, intent, TARGET_LOCATION);
            }
        });

        // Only rows 2 to 5 get cancel icons. Row 1 can only be emptied by editing its text.
        iv_cancel_loc2 = (ImageView) mRoot.findViewById(R.id.iv_cancel_loc2);
        iv_cancel_loc3 = (ImageView) mRoot.findViewById(R.id.iv_cancel_loc3);
        iv_cancel_loc4 = (ImageView) mRoot.findViewById(R.id.iv_cancel_loc4);
        iv_cancel_loc5 = (ImageView) mRoot.findViewById(R.id.iv_cancel_loc5);

        // Each location text field also holds the row's MAP object in its tag. A null tag marks
        // the row as typed text.
        et_location1 = (EditText) mRoot.findViewById(R.id.et_location1);
        et_location2 = (EditText) mRoot.findViewById(R.id.et_location2);
        et_location3 = (EditText) mRoot.findViewById(R.id.et_location3);
        et_location4 = (EditText) mRoot.findViewById(R.id.et_location4);
        et_location5 = (EditText) mRoot.findViewById(R.id.et_location5);

        layout_location1 = (LinearLayout) mRoot.findViewById(R.id.layout_location1);
        layout_location2 = (LinearLayout) mRoot.findViewById(R.id.layout_location2);
        layout_location3 = (LinearLayout) mRoot.findViewById(R.id.layout_location3);
        layout_location4 = (LinearLayout) mRoot.findViewById(R.id.layout_location4);
        layout_location5 = (LinearLayout) mRoot.findViewById(R.id.layout_location5);

        tv_add_location = (TextView) mRoot.findViewById(R.id.tv_add_location);

        iv_cancel_loc2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding a row clears its text and tag so confirm adds no TEXT entry for it. A MAP
                // object held in the row's tag is removed from mLocationArray as well.
                layout_location2.setVisibility(View.GONE);
                islocation2 = false;
                et_location2.setText("");
                // Runs before the tag is cleared, because it locates the MAP entry through the
                // tag.
                removeMapObject(et_location2);
                et_location2.setTag(null);
                // This row was just hidden, so the all-visible test always fails here and the add
                // button becomes visible.
                if (layout_location1.getVisibility() == View.VISIBLE && layout_location2.getVisibility() == View.VISIBLE
                        && layout_location3.getVisibility() == View.VISIBLE && layout_location4.getVisibility() == View.VISIBLE
                        && layout_location5.getVisibility() == View.VISIBLE) {
                    tv_add_location.setVisibility(View.GONE);
                } else {
                    tv_add_location.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_cancel_loc3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_location3.setVisibility(View.GONE);
                islocation3 = false;
                et_location3.setText("");
                removeMapObject(et_location3);
                et_location3.setTag(null);
                if (layout_location1.getVisibility() == View.VISIBLE && layout_location2.getVisibility() == View.VISIBLE
                        && layout_location3.getVisibility() == View.VISIBLE && layout_location4.getVisibility() == View.VISIBLE
                        && layout_location5.getVisibility() == View.VISIBLE) {
                    tv_add_location.setVisibility(View.GONE);
                } else {
                    tv_add_location.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_cancel_loc4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_location4.setVisibility(View.GONE);
                islocation4 = false;
                et_location4.setText("");
                removeMapObject(et_location4);
                et_location4.setTag(null);
                if (layout_location1.getVisibility() == View.VISIBLE && layout_location2.getVisibility() == View.VISIBLE
                        && layout_location3.getVisibility() == View.VISIBLE && layout_location4.getVisibility() == View.VISIBLE
                        && layout_location5.getVisibility() == View.VISIBLE) {
                    tv_add_location.setVisibility(View.GONE);
                } else {
                    tv_add_location.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_cancel_loc5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_location5.setVisibility(View.GONE);
                islocation5 = false;
                et_location5.setText("");
                removeMapObject(et_location5);
                et_location5.setTag(null);
                if (layout_location1.getVisibility() == View.VISIBLE && layout_location2.getVisibility() == View.VISIBLE
                        && layout_location3.getVisibility() == View.VISIBLE && layout_location4.getVisibility() == View.VISIBLE
                        && layout_location5.getVisibility() == View.VISIBLE) {
                    tv_add_location.setVisibility(View.GONE);
                } else {
                    tv_add_location.setVisibility(View.VISIBLE);
                }
            }
        });

        // The initial state comes from the layout's own visibility, before onViewCreated reveals
        // rows for existing entries and checks again.
        if (layout_location1.getVisibility() == View.VISIBLE && layout_location2.getVisibility() == View.VISIBLE
                && layout_location3.getVisibility() == View.VISIBLE && layout_location4.getVisibility() == View.VISIBLE
                && layout_location5.getVisibility() == View.VISIBLE) {
            tv_add_location.setVisibility(View.GONE);
        } else {
            tv_add_location.setVisibility(View.VISIBLE);
        }

        // Reveals one hidden row per click, choosing the lowest-numbered row from 2 to 5 whose
        // flag is false, and hides the button once all five rows show. Example: rows 2 and 4 in
        // use and row 3 cancelled. A first click reveals row 3. A second click reveals row 5 and,
        // if row 1 is visible, hides the button.
        tv_add_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!islocation2) {
                    islocation2 = true;
                    layout_location2.setVisibility(View.VISIBLE);
                } else if (!islocation3) {
                    islocation3 = true;
                    layout_location3.setVisibility(View.VISIBLE);
                } else if (!islocation4) {
                    islocation4 = true;
                    layout_location4.setVisibility(View.VISIBLE);
                } else if (!islocation5) {
                    islocation5 = true;
                    layout_location5.setVisibility(View.VISIBLE);
                }
                // Row 1 has no flag check in this handler, so the button hides only if the layout
                // shows row 1 as well.
                if (layout_location1.getVisibility() == View.VISIBLE && layout_location2.getVisibility() == View.VISIBLE
                        && layout_location3.getVisibility() == View.VISIBLE && layout_location4.getVisibility() == View.VISIBLE
                        && layout_location5.getVisibility() == View.VISIBLE) {
                    tv_add_location.setVisibility(View.GONE);
                } else {
                    tv_add_location.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Binds the confirm button, the meeting link rows and their add/remove controls.
     */
    private void initData() {
        btnConfirm = (Button) mRoot.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);

        // Cancel icons exist for link rows 2 to 5 only.
        iv_cancel2 = (ImageView) mRoot.findViewById(R.id.iv_cancel2);
        iv_cancel3 = (ImageView) mRoot.findViewById(R.id.iv_cancel3);
        iv_cancel4 = (ImageView) mRoot.findViewById(R.id.iv_cancel4);
        iv_cancel5 = (ImageView) mRoot.findViewById(R.id.iv_cancel5);

        // Link text fields carry no tag. Only their text counts on confirm.
        et_choice1 = (EditText) mRoot.findViewById(R.id.et_choice1);
        et_choice2 = (EditText) mRoot.findViewById(R.id.et_choice2);
        et_choice3 = (EditText) mRoot.findViewById(R.id.et_choice3);
        et_choice4 = (EditText) mRoot.findViewById(R.id.et_choice4);
        et_choice5 = (EditText) mRoot.findViewById(R.id.et_choice5);

        layout_choice1 = (LinearLayout) mRoot.findViewById(R.id.layout_choice1);
        layout_choice2 = (LinearLayout) mRoot.findViewById(R.id.layout_choice2);
        layout_choice3 = (LinearLayout) mRoot.findViewById(R.id.layout_choice3);
        layout_choice4 = (LinearLayout) mRoot.findViewById(R.id.layout_choice4);
        layout_choice5 = (LinearLayout) mRoot.findViewById(R.id.layout_choice5);

        tv_add_social = (TextView) mRoot.findViewById(R.id.tv_add_social);

        // Hiding a link row clears its text, which keeps confirm from turning it into a LINK
        // entry. Link rows hold no tag, so the array needs no change here.
        iv_cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_choice2.setVisibility(View.GONE);
                isChoice2 = false;
                et_choice2.setText("");
                if (layout_choice1.getVisibility() == View.VISIBLE && layout_choice2.getVisibility() == View.VISIBLE
                        && layout_choice3.getVisibility() == View.VISIBLE && layout_choice4.getVisibility() == View.VISIBLE
                        && layout_choice5.getVisibility() == View.VISIBLE) {
                    tv_add_social.setVisibility(View.GONE);
                } else {
                    tv_add_social.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_cancel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_choice3.setVisibility(View.GONE);
                isChoice3 = false;
                et_choice3.setText("");
                if (layout_choice1.getVisibility() == View.VISIBLE && layout_choice2.getVisibility() == View.VISIBLE
                        && layout_choice3.getVisibility() == View.VISIBLE && layout_choice4.getVisibility() == View.VISIBLE
                        && layout_choice5.getVisibility() == View.VISIBLE) {
                    tv_add_social.setVisibility(View.GONE);
                } else {
                    tv_add_social.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_cancel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_choice4.setVisibility(View.GONE);
                isChoice4 = false;
                et_choice4.setText("");
                if (layout_choice1.getVisibility() == View.VISIBLE && layout_choice2.getVisibility() == View.VISIBLE
                        && layout_choice3.getVisibility() == View.VISIBLE && layout_choice4.getVisibility() == View.VISIBLE
                        && layout_choice5.getVisibility() == View.VISIBLE) {
                    tv_add_social.setVisibility(View.GONE);
                } else {
                    tv_add_social.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_cancel5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_choice5.setVisibility(View.GONE);
                isChoice5 = false;
                et_choice5.setText("");
                if (layout_choice1.getVisibility() == View.VISIBLE && layout_choice2.getVisibility() == View.VISIBLE
                        && layout_choice3.getVisibility() == View.VISIBLE && layout_choice4.getVisibility() == View.VISIBLE
                        && layout_choice5.getVisibility() == View.VISIBLE) {
                    tv_add_social.setVisibility(View.GONE);
                } else {
                    tv_add_social.setVisibility(View.VISIBLE);
                }
            }
        });

        if (layout_choice1.getVisibility() == View.VISIBLE && layout_choice2.getVisibility() == View.VISIBLE
                && layout_choice3.getVisibility() == View.VISIBLE && layout_choice4.getVisibility() == View.VISIBLE
                && layout_choice5.getVisibility() == View.VISIBLE) {
            tv_add_social.setVisibility(View.GONE);
        } else {
            tv_add_social.setVisibility(View.VISIBLE);
        }

        // Uses the same reveal order as the location add button: the first of link rows 2 to 5
        // whose flag is false. With all four flags set, a click reveals nothing and only repeats
        // the visibility test.
        tv_add_social.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChoice2) {
                    isChoice2 = true;
                    layout_choice2.setVisibility(View.VISIBLE);
                } else if (!isChoice3) {
                    isChoice3 = true;
                    layout_choice3.setVisibility(View.VISIBLE);
                } else if (!isChoice4) {
                    isChoice4 = true;
                    layout_choice4.setVisibility(View.VISIBLE);
                } else if (!isChoice5) {
                    isChoice5 = true;
                    layout_choice5.setVisibility(View.VISIBLE);
                }

                if (layout_choice1.getVisibility() == View.VISIBLE && layout_choice2.getVisibility() == View.VISIBLE
                        && layout_choice3.getVisibility() == View.VISIBLE && layout_choice4.getVisibility() == View.VISIBLE
                        && layout_choice5.getVisibility() == View.VISIBLE) {
                    tv_add_social.setVisibility(View.GONE);
                } else {
                    tv_add_social.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Handles only the confirm button and rebuilds the array. It drops every TEXT and LINK entry,
     * keeps MAP and any other entries in place, then appends TEXT entries from untagged location
     * rows and LINK entries from link rows, in row order. Stripping first keeps repeated presses
     * from piling up duplicates, because entries left by a press that stopped early are removed on
     * the next one.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnConfirm) {
            try {
                // An entry without sourceType throws here, and the catch ends the whole confirm
                // with the array only partly stripped.
                for (int i = 0; i < mLocationArray.length(); i++) {
                    if (mLocationArray.getJSONObject(i).getString("sourceType").equalsIgnoreCase("TEXT") ||
                            mLocationArray.getJSONObject(i).getString("sourceType").equalsIgnoreCase("LINK")) {
                        mLocationArray.remove(i);
                        // Removing at i shifts later entries down one place, so i steps back to
                        // re-check index i. Example: [TEXT, LINK, MAP] loses TEXT at i=0, i goes
                        // to -1 and back to 0, LINK is removed, i returns to 0, MAP is kept, and
                        // the result is [MAP].
                        i = i - 1;
                    }
                }

                // A tagged row already has its MAP object in mLocationArray from the picker.
                // Only untagged rows whose text passes Utils.validateString become new TEXT
                // entries, appended after the kept entries in row order 1 to 5.
                if (Utils.validateString(et_location1.getText().toString()) && et_location1.getTag() == null) {
                    // Each new TEXT object holds only name and sourceType, with the name taken as
                    // entered.
                    JSONObject textObject = new JSONObject();
                    textObject.put("name", et_location1.getText().toString());
                    textObject.put("sourceType", "TEXT");
                    mLocationArray.put(textObject);
                }
                if (Utils.validateString(et_location2.getText().toString()) && et_location2.getTag() == null) {
                    JSONObject textObject = new JSONObject();
                    textObject.put("name", et_location2.getText().toString());
                    textObject.put("sourceType", "TEXT");
                    mLocationArray.put(textObject);
                }
                if (Utils.validateString(et_location3.getText().toString()) && et_location3.getTag() == null) {
                    JSONObject textObject = new JSONObject();
                    textObject.put("name", et_location3.getText().toString());
                    textObject.put("sourceType", "TEXT");
                    mLocationArray.put(textObject);
                }
                if (Utils.validateString(et_location4.getText().toString()) && et_location4.getTag() == null) {
                    JSONObject textObject = new JSONObject();
                    textObject.put("name", et_location4.getText().toString());
                    textObject.put("sourceType", "TEXT");
                    mLocationArray.put(textObject);
                }
                if (Utils.validateString(et_location5.getText().toString()) && et_location5.getTag() == null) {
                    JSONObject textObject = new JSONObject();
                    textObject.put("name", et_location5.getText().toString());
                    textObject.put("sourceType", "TEXT");
                    mLocationArray.put(textObject);
                }

                // Each filled link row must match Patterns.WEB_URL. The first failing row shows a
                // toast and returns with the dialog still open. By then, links from earlier rows
                // and all new TEXT entries are already in the array, and the strip at the top of
                // the next press removes them again.
                if (Utils.validateString(et_choice1.getText().toString())) {
                    if (!android.util.Patterns.WEB_URL.matcher(et_choice1.getText().toString()).matches()) {
                        Toast.makeText(getActivity(), "Please add valid URL", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject locationVideo = new JSONObject();
                    locationVideo.put("name", et_choice1.getText().toString());
                    // The URL text is stored under name exactly as entered. The pattern match only
                    // checks it and does not change it.
                    locationVideo.put("sourceType", "LINK");
                    mLocationArray.put(locationVideo);
                }
                if (Utils.validateString(et_choice2.getText().toString())) {
                    if (!android.util.Patterns.WEB_URL.matcher(et_choice2.getText().toString()).matches()) {
                        Toast.makeText(getActivity(), "Please add valid URL", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject locationVideo = new JSONObject();
                    locationVideo.put("name", et_choice2.getText().toString());
                    locationVideo.put("sourceType", "LINK");
                    mLocationArray.put(locationVideo);
                }
                if (Utils.validateString(et_choice3.getText().toString())) {
                    if (!android.util.Patterns.WEB_URL.matcher(et_choice3.getText().toString()).matches()) {
                        Toast.makeText(getActivity(), "Please add valid URL", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject locationVideo = new JSONObject();
                    locationVideo.put("name", et_choice3.getText().toString());
                    locationVideo.put("sourceType", "LINK");
                    mLocationArray.put(locationVideo);
                }
                if (Utils.validateString(et_choice4.getText().toString())) {
                    if (!android.util.Patterns.WEB_URL.matcher(et_choice4.getText().toString()).matches()) {
                        Toast.makeText(getActivity(), "Please add valid URL", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject locationVideo = new JSONObject();
                    locationVideo.put("name", et_choice4.getText().toString());
                    locationVideo.put("sourceType", "LINK");
                    mLocationArray.put(locationVideo);
                }
                if (Utils.validateString(et_choice5.getText().toString())) {
                    if (!android.util.Patterns.WEB_URL.matcher(et_choice5.getText().toString()).matches()) {
                        Toast.makeText(getActivity(), "Please add valid URL", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject locationVideo = new JSONObject();
                    locationVideo.put("name", et_choice5.getText().toString());
                    locationVideo.put("sourceType", "LINK");
                    mLocationArray.put(locationVideo);
                }
                // Reached only when every filled link passed. With nothing kept and nothing added,
                // the dialog stays open and shows a toast.
                if (mLocationArray.length() == 0) {
                    Toast.makeText(getActivity(), "Please add location/meeting links", Toast.LENGTH_SHORT).show();
                } else {
                    // Without a target fragment, the rebuilt array stays in place but nothing is
                    // sent and the dialog stays open.
                    if (getTargetFragment() == null) {
                        return;
                    }
                    // The result carries the whole array as JSON text, wrapped by
                    // CreateEventAdminFragment.newLocationIntent. It goes straight to the target's
                    // onActivityResult with the target request code, not through the activity.
                    Intent i = CreateEventAdminFragment.newLocationIntent(mLocationArray.toString());
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
                    // The dialog is dismissed only after the target has received the result.
                    dismiss();
                }
            } catch (Exception e) {
                // JSON errors land here and leave the dialog open, with the array in whatever
                // state the steps before the failure left it.
                e.printStackTrace();
            }
        }
    }
}
