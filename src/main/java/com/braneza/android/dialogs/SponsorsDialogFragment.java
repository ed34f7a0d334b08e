/*
 * A full-screen dialog that lets the user edit up to five sponsor names and returns them to the
 * fragment that opened it. newInstance receives an actor list, and onViewCreated copies the names
 * of its SPONSOR entries into the first five text rows. The add link reveals the next free row and
 * the cancel icons hide rows two to five; the add link disappears once all five rows are visible.
 * Confirm gathers every non-blank row into a JSON array of name/type objects. It hands that array
 * to the target fragment through onActivityResult, using an intent from
 * CreateEventAdminFragment.newSponsorIntent.
 */
package com.braneza.android.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.braneza.android.R;
import com.braneza.android.fragment.CreateEventAdminFragment;
import com.braneza.android.services.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SponsorsDialogFragment extends DialogFragment implements View.OnClickListener {
    View mRoot;
    /**
     * The whole actor list as passed in, of every type; only entries whose type is SPONSOR are
     * shown. It stays null when the dialog is built without actors.
     */
    JSONArray mActorArray;
    EditText et_choice1, et_choice2, et_choice3, et_choice4, et_choice5;
    LinearLayout layout_choice1, layout_choice2, layout_choice3, layout_choice4, layout_choice5;
    TextView tv_add_social;
    ImageView iv_cancel2, iv_cancel3, iv_cancel4, iv_cancel5;
    Button btnConfirm;
    /**
     * Flags that tell the add link which rows are taken. Row 1 has no cancel icon and the add link
     * never reads its flag, so in practice it is always treated as taken. isChoice2 to isChoice4
     * start false by Java default, and isChoice5 is set false explicitly.
     */
    boolean isChoice1 = true;
    boolean isChoice2, isChoice3, isChoice4, isChoice5 = false;

    /**
     * Keeps the array in the field and also stores it as a JSON string under "actors". When the
     * system recreates the fragment only the arguments survive, and onViewCreated rebuilds the
     * field from that string. A null array sets no arguments at all.
     */
    public static SponsorsDialogFragment newInstance(JSONArray mActorArray) {
        SponsorsDialogFragment dialog = new SponsorsDialogFragment();
        dialog.setActors(mActorArray);
        if (mActorArray != null) {
            Bundle args = new Bundle();
            args.putString("actors", mActorArray.toString());
            dialog.setArguments(args);
        }
        return dialog;
    }

    public void setActors(JSONArray mActorArray){
        this.mActorArray = mActorArray;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mRoot = inflater.inflate(R.layout.dialog_sponsors, container);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Window.requestFeature has to be called before content is added to the window.
            // Calling it here comes before the fragment attaches the returned view to the dialog.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        }
        // Binds every view field and listener. It has to run before onViewCreated, which writes
        // into these views straight away.
        initData();
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only parses the saved string when the field was lost. A malformed string is logged and
        // the field stays null, so no rows are filled.
        if(mActorArray == null && getArguments() != null && getArguments().getString("actors") != null){
            try {
                mActorArray = new JSONArray(getArguments().getString("actors"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(mActorArray != null && mActorArray.length()>0){
            try {
                // Keeps the actors whose type is SPONSOR, in any letter case, and preserves their
                // order.
                JSONArray filterArr = new JSONArray();
                for(int i=0; i<mActorArray.length(); i++){
                    // Re-parses each element as an object. If any element lacks "type" or "name",
                    // or is not an object, the JSONException leaves the loops. Rows already filled
                    // stay filled; no later row is filled.
                    JSONObject actorObject = new JSONObject(mActorArray.get(i).toString());
                    if(actorObject.get("type").toString().equalsIgnoreCase("SPONSOR"))
                        filterArr.put(mActorArray.get(i));
                }
                // List positions 0 to 4 map to rows 1 to 5, and any sponsor after the fifth is
                // dropped. Given [ORGANIZER X, sponsor A, SPONSOR B], filterArr is [A, B], so row
                // 1 gets A, row 2 gets B and isChoice2 becomes true.
                for(int i=0; i<filterArr.length(); i++){
                    JSONObject actorObject = new JSONObject(filterArr.get(i).toString());
                    if(i==0){
                        et_choice1.setText(actorObject.getString("name"));
                        layout_choice1.setVisibility(View.VISIBLE);
                        isChoice1 = true;
                        } else if(i==1) {
                            et_choice2.setText(actorObject.getString("name"));
                            layout_choice2.setVisibility(View.VISIBLE);
                            isChoice2 = true;
                        } else if(i==2) {
                        et_choice3.setText(actorObject.getString("name"));
                        layout_choice3.setVisibility(View.VISIBLE);
                        isChoice3 = true;
                        } else if(i==3) {
                        et_choice4.setText(actorObject.getString("name"));
                        layout_choice4.setVisibility(View.VISIBLE);
                        isChoice4 = true;
                        } else if(i==4) {
                        et_choice5.setText(actorObject.getString("name"));
                        layout_choice5.setVisibility(View.VISIBLE);
                        isChoice5 = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The add link is hidden only when all five rows are visible. Each cancel and add handler
        // repeats this same check after it changes a row.
        if(layout_choice1.getVisibility()== View.VISIBLE &&
                layout_choice2.getVisibility()==View.VISIBLE &&
                layout_choice3.getVisibility()==View.VISIBLE &&
                layout_choice4.getVisibility()==View.VISIBLE &&
                layout_choice5.getVisibility()==View.VISIBLE){
            tv_add_social.setVisibility(View.GONE);
        }else {
            tv_add_social.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        btnConfirm = mRoot.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        iv_cancel2 = mRoot.findViewById(R.id.iv_cancel2);
        iv_cancel3 = mRoot.findViewById(R.id.iv_cancel3);
        iv_cancel4 = mRoot.findViewById(R.id.iv_cancel4);
        iv_cancel5 = mRoot.findViewById(R.id.iv_cancel5);
        et_choice1 = mRoot.findViewById(R.id.et_choice1);
        et_choice2 = mRoot.findViewById(R.id.et_choice2);
        et_choice3 = mRoot.findViewById(R.id.et_choice3);
        et_choice4 = mRoot.findViewById(R.id.et_choice4);
        et_choice5 = mRoot.findViewById(R.id.et_choice5);
        layout_choice1 = mRoot.findViewById(R.id.layout_choice1);
        layout_choice2 = mRoot.findViewById(R.id.layout_choice2);
        layout_choice3 = mRoot.findViewById(R.id.layout_choice3);
        layout_choice4 = mRoot.findViewById(R.id.layout_choice4);
        layout_choice5 = mRoot.findViewById(R.id.layout_choice5);
        tv_add_social = mRoot.findViewById(R.id.tv_add_social);
        // Cancel icons exist for rows 2 to 5 only. Each one hides its row, frees its flag so the
        // add link can show the row again, and clears its text so Confirm will skip it.
        iv_cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_choice2.setVisibility(View.GONE);
                isChoice2 = false;
                et_choice2.setText("");
                if(layout_choice1.getVisibility()== View.VISIBLE &&
                        layout_choice2.getVisibility()==View.VISIBLE &&
                        layout_choice3.getVisibility()==View.VISIBLE &&
                        layout_choice4.getVisibility()==View.VISIBLE &&
                        layout_choice5.getVisibility()==View.VISIBLE){
                    tv_add_social.setVisibility(View.GONE);
                }else {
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
                if(layout_choice1.getVisibility()== View.VISIBLE &&
                        layout_choice2.getVisibility()==View.VISIBLE &&
                        layout_choice3.getVisibility()==View.VISIBLE &&
                        layout_choice4.getVisibility()==View.VISIBLE &&
                        layout_choice5.getVisibility()==View.VISIBLE){
                    tv_add_social.setVisibility(View.GONE);
                }else {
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
                if(layout_choice1.getVisibility()== View.VISIBLE &&
                        layout_choice2.getVisibility()==View.VISIBLE &&
                        layout_choice3.getVisibility()==View.VISIBLE &&
                        layout_choice4.getVisibility()==View.VISIBLE &&
                        layout_choice5.getVisibility()==View.VISIBLE){
                    tv_add_social.setVisibility(View.GONE);
                }else {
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
                if(layout_choice1.getVisibility()== View.VISIBLE &&
                        layout_choice2.getVisibility()==View.VISIBLE &&
                        layout_choice3.getVisibility()==View.VISIBLE &&
                        layout_choice4.getVisibility()==View.VISIBLE &&
                        layout_choice5.getVisibility()==View.VISIBLE){
                    tv_add_social.setVisibility(View.GONE);
                }else {
                    tv_add_social.setVisibility(View.VISIBLE);
                }
            }
        });

        // Reveals the lowest-numbered row whose flag is false. For example, with rows 2 and 4
        // shown, the first click shows row 3 and the next shows row 5. When every flag is true, no
        // row changes and only the visibility check runs.
        tv_add_social.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isChoice2) {
                    isChoice2 = true;
                    layout_choice2.setVisibility(View.VISIBLE);
                }else if(!isChoice3) {
                    isChoice3 = true;
                    layout_choice3.setVisibility(View.VISIBLE);
                }else if(!isChoice4) {
                    isChoice4 = true;
                    layout_choice4.setVisibility(View.VISIBLE);
                }else if(!isChoice5) {
                    isChoice5 = true;
                    layout_choice5.setVisibility(View.VISIBLE);
                }
                if(layout_choice1.getVisibility()== View.VISIBLE &&
                        layout_choice2.getVisibility()==View.VISIBLE &&
                        layout_choice3.getVisibility()==View.VISIBLE &&
                        layout_choice4.getVisibility()==View.VISIBLE &&
                        layout_choice5.getVisibility()==View.VISIBLE){
                    tv_add_social.setVisibility(View.GONE);
                }else {
                    tv_add_social.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Rows are read in order from 1 to 5. Only text that passes Utils.validateString becomes
        // an entry, and every entry carries type SPONSOR. With row 1 "A", row 3 "B" and the others
        // empty, the result is [{name:A,type:SPONSOR},{name:B,type:SPONSOR}].
        if (v.getId() == R.id.btnConfirm) {
            JsonArray actorArray = new JsonArray();
            if (Utils.validateString(et_choice1.getText().toString())) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("name", et_choice1.getText().toString());
                jsonObject.addProperty("type", "SPONSOR");
                actorArray.add(jsonObject);
            }
            if (Utils.validateString(et_choice2.getText().toString())) {
                JsonObject jsonObject1 = new JsonObject();
                jsonObject1.addProperty("name", et_choice2.getText().toString());
                jsonObject1.addProperty("type", "SPONSOR");
                actorArray.add(jsonObject1);
            }
            if (Utils.validateString(et_choice3.getText().toString())) {
                JsonObject jsonObject1 = new JsonObject();
                jsonObject1.addProperty("name", et_choice3.getText().toString());
                jsonObject1.addProperty("type", "SPONSOR");
                actorArray.add(jsonObject1);
            }
            if (Utils.validateString(et_choice4.getText().toString())) {
                JsonObject jsonObject1 = new JsonObject();
                jsonObject1.addProperty("name", et_choice4.getText().toString());
                jsonObject1.addProperty("type", "SPONSOR");
                actorArray.add(jsonObject1);
            }
            if (Utils.validateString(et_choice5.getText().toString())) {
                JsonObject jsonObject1 = new JsonObject();
                jsonObject1.addProperty("name", et_choice5.getText().toString());
                jsonObject1.addProperty("type", "SPONSOR");
                actorArray.add(jsonObject1);
            }
            // With no usable name the dialog shows a toast and stays open, and nothing is sent.
            if (actorArray.size() == 0) {
                Toast.makeText(getActivity(), "Please add sponsor", Toast.LENGTH_SHORT).show();
                return;
            }

            // Without a target fragment there is nowhere to deliver the result, so the click
            // returns and the dialog stays open.
            if (getTargetFragment() == null)
                return;

            Intent intent = CreateEventAdminFragment.newSponsorIntent(actorArray.toString());
            // Calls the target's onActivityResult directly with the request code it was opened
            // with, then closes the dialog.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            dismiss();
        }

    }
}
