/*
 * Shows a full-screen dialog for editing up to five speaker names: it is prefilled from the
 * caller's actor list and sends the result back to a target fragment. newInstance stores the actor
 * array both in a field and as a JSON string argument. onCreateView inflates the layout and calls
 * initData to bind views and listeners. onViewCreated then restores the array if needed, keeps the
 * SPEAKER entries and fills the rows. Rows 2 to 5 are opened by the add link and closed by their
 * cancel icons, with the isChoice flags tracking which are open; confirm packs the non-empty names
 * and passes them through onActivityResult.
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

/**
 * The fragment itself only handles the confirm button; every other view gets its own anonymous
 * listener in initData.
 */
public class SpeakersDialogfragment extends DialogFragment implements View.OnClickListener {
    View mRoot;
    /**
     * There are cancel icons for rows 2 to 5 only, so nothing in this class can close row 1.
     */
    ImageView iv_cancel2, iv_cancel3, iv_cancel4, iv_cancel5;
    LinearLayout layout_choice1, layout_choice2, layout_choice3, layout_choice4, layout_choice5;
    EditText et_choice1, et_choice2, et_choice3, et_choice4, et_choice5;
    TextView tv_add_social;
    /**
     * Each flag is true while its row is open; the add link uses them to pick the next row to
     * reveal, so every change of a row's visibility also sets its flag.
     */
    boolean isChoice1 = true;
    boolean isChoice2 = false;
    boolean isChoice3 = false;
    boolean isChoice4 = false;
    boolean isChoice5 = false;
    Button btnConfirm;
    /**
     * Actors passed in by the caller, as org.json objects each expected to carry "type" and, for
     * speakers, "name".
     */
    JSONArray mActorArray;
    private static final String ARG_ACTORS = "actors";
    /**
     * The array goes into the field for immediate use and into the arguments as a string, so a
     * fragment recreated by the system can parse it back in onViewCreated; a null array leaves no
     * arguments.
     */
    public static  SpeakersDialogfragment newInstance(JSONArray actorArray){
        SpeakersDialogfragment fragment = new SpeakersDialogfragment();
        fragment.setActors(actorArray);
        if (actorArray != null) {
            Bundle args = new Bundle();
            args.putString(ARG_ACTORS, actorArray.toString());
            fragment.setArguments(args);
        }
        return  fragment;
    }

    public void setActors(JSONArray actors) {
        mActorArray = actors;
    }

    /**
     * Stretching the dialog window to MATCH_PARENT in both directions makes the dialog fill the
     * screen.
     */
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


    /**
     * The background and no-title feature are applied before the view is returned, because a
     * window feature must be requested before its content is set.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_speaker, container);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Views and listeners are bound here, so every field initData sets is ready before
        // onViewCreated writes prefilled names into them.
        initData();
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field wins if it is already set; otherwise the saved string is parsed, and a string
        // that fails to parse yields an empty array, which skips the prefill.
        if (mActorArray == null && getArguments() != null && getArguments().containsKey(ARG_ACTORS)) {
            try {
                mActorArray = new JSONArray(getArguments().getString(ARG_ACTORS));
            } catch (JSONException e) {
                mActorArray = new JSONArray();
            }
        }
        if (mActorArray.length() > 0) {
            try {
                // Keep only the actors of type SPEAKER
                JSONArray speakerArray = new JSONArray();
                // Each element is turned into a string and parsed again, so both JSONObject
                // elements and JSON text strings are read. Case is ignored, so "speaker" also
                // matches.
                for (int i = 0; i < mActorArray.length(); i++) {
                    JSONObject jsObj = new JSONObject(mActorArray.get(i).toString());
                    // An element without a "type" key throws JSONException here, which the catch
                    // below turns into a printed trace and abandons the rest of the prefill.
                    String type =   jsObj.get("type").toString();
                    if(type.equalsIgnoreCase("SPEAKER")){
                        speakerArray.put(mActorArray.get(i));
                    }
                }

                // Fill the first five speakers into the choice fields
                for (int i =0;i<speakerArray.length();i++){
                    JSONObject jsObj = new JSONObject(speakerArray.get(i).toString());
                    if(i == 0){
                        et_choice1.setText(jsObj.getString("name"));
                        layout_choice1.setVisibility(View.VISIBLE);
                        isChoice1 = true;
                    }else if(i == 1){
                        et_choice2.setText(jsObj.getString("name"));
                        layout_choice2.setVisibility(View.VISIBLE);
                        isChoice2 = true;
                    }else if(i == 2){
                        et_choice3.setText(jsObj.getString("name"));
                        layout_choice3.setVisibility(View.VISIBLE);
                        isChoice3 = true;
                    }else if(i == 3){
                        et_choice4.setText(jsObj.getString("name"));
                        layout_choice4.setVisibility(View.VISIBLE);
                        isChoice4 = true;
                    }else if(i == 4){
                        et_choice5.setText(jsObj.getString("name"));
                        layout_choice5.setVisibility(View.VISIBLE);
                        isChoice5 = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Once all five rows are shown there is nothing left to add, so the add link is hidden.
        if (layout_choice1.getVisibility() == View.VISIBLE && layout_choice2.getVisibility() == View.VISIBLE && layout_choice3.getVisibility() == View.VISIBLE && layout_choice4.getVisibility() == View.VISIBLE && layout_choice5.getVisibility() == View.VISIBLE) {
            tv_add_social.setVisibility(View.GONE);
        }
    }

    private void initData() {
        btnConfirm = (Button) mRoot.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        iv_cancel2 = (ImageView) mRoot.findViewById(R.id.iv_cancel2);
        iv_cancel3 = (ImageView) mRoot.findViewById(R.id.iv_cancel3);
        iv_cancel4 = (ImageView) mRoot.findViewById(R.id.iv_cancel4);
        iv_cancel5 = (ImageView) mRoot.findViewById(R.id.iv_cancel5);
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

        // Each cancel handler closes its row, clears its flag and empties its text, so confirm no
        // longer picks up a name from a closed row.
        iv_cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_choice2.setVisibility(View.GONE);
                isChoice2 = false;
                et_choice2.setText("");
                // The row was just set to GONE, so this test is always false and the add link
                // always becomes visible again after a cancel.
                if (layout_choice1.getVisibility() == View.VISIBLE && layout_choice2.getVisibility() == View.VISIBLE && layout_choice3.getVisibility() == View.VISIBLE && layout_choice4.getVisibility() == View.VISIBLE && layout_choice5.getVisibility() == View.VISIBLE) {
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
                if (layout_choice1.getVisibility() == View.VISIBLE && layout_choice2.getVisibility() == View.VISIBLE && layout_choice3.getVisibility() == View.VISIBLE && layout_choice4.getVisibility() == View.VISIBLE && layout_choice5.getVisibility() == View.VISIBLE) {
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
                if (layout_choice1.getVisibility() == View.VISIBLE && layout_choice2.getVisibility() == View.VISIBLE && layout_choice3.getVisibility() == View.VISIBLE && layout_choice4.getVisibility() == View.VISIBLE && layout_choice5.getVisibility() == View.VISIBLE) {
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
                if (layout_choice1.getVisibility() == View.VISIBLE && layout_choice2.getVisibility() == View.VISIBLE && layout_choice3.getVisibility() == View.VISIBLE && layout_choice4.getVisibility() == View.VISIBLE && layout_choice5.getVisibility() == View.VISIBLE) {
                    tv_add_social.setVisibility(View.GONE);
                } else {
                    tv_add_social.setVisibility(View.VISIBLE);
                }
            }
        });
        // This runs inside initData, before onViewCreated prefills any rows, so it sees only the
        // layout's initial visibilities. The prefill checks again once its rows are shown.
        if (layout_choice1.getVisibility() == View.VISIBLE && layout_choice2.getVisibility() == View.VISIBLE && layout_choice3.getVisibility() == View.VISIBLE && layout_choice4.getVisibility() == View.VISIBLE && layout_choice5.getVisibility() == View.VISIBLE) {
            tv_add_social.setVisibility(View.GONE);
        } else {
            tv_add_social.setVisibility(View.VISIBLE);
        }

        // The add link reveals the lowest-numbered closed row among 2 to 5. For example, with rows
        // 1, 2 and 4 open after cancelling row 3, a click reopens row 3 rather than row 5.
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

                // After the fifth row opens this hides the link, so a click that finds no closed
                // row cannot occur while the check holds.
                if (layout_choice1.getVisibility() == View.VISIBLE && layout_choice2.getVisibility() == View.VISIBLE && layout_choice3.getVisibility() == View.VISIBLE && layout_choice4.getVisibility() == View.VISIBLE && layout_choice5.getVisibility() == View.VISIBLE) {
                    tv_add_social.setVisibility(View.GONE);
                } else {
                    tv_add_social.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Confirm collects names from all five fields in row order, skipping any text
     * Utils.validateString rejects, and builds each entry with Gson as {"name": text, "type":
     * "SPEAKER"}.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnConfirm) {
                JsonArray jsActorsArray = new JsonArray();
                if(Utils.validateString(et_choice1.getText().toString())){
                    JsonObject jsObj = new JsonObject();
                    jsObj.addProperty("name",et_choice1.getText().toString());
                    jsObj.addProperty("type","SPEAKER");
                    jsActorsArray.add(jsObj);
                }

                if(Utils.validateString(et_choice2.getText().toString())){
                    JsonObject jsObj = new JsonObject();
                    jsObj.addProperty("name",et_choice2.getText().toString());
                    jsObj.addProperty("type","SPEAKER");
                    jsActorsArray.add(jsObj);
                }

                if(Utils.validateString(et_choice3.getText().toString())){
                    JsonObject jsObj = new JsonObject();
                    jsObj.addProperty("name",et_choice3.getText().toString());
                    jsObj.addProperty("type","SPEAKER");
                    jsActorsArray.add(jsObj);
                }

                if(Utils.validateString(et_choice4.getText().toString())){
                    JsonObject jsObj = new JsonObject();
                    jsObj.addProperty("name",et_choice4.getText().toString());
                    jsObj.addProperty("type","SPEAKER");
                    jsActorsArray.add(jsObj);
                }

                if(Utils.validateString(et_choice5.getText().toString())){
                    JsonObject jsObj = new JsonObject();
                    jsObj.addProperty("name",et_choice5.getText().toString());
                    jsObj.addProperty("type","SPEAKER");
                    jsActorsArray.add(jsObj);
                }
                // With no accepted name a toast is shown and the dialog stays open so the user can
                // type one.
                if (jsActorsArray.size() == 0) {
                    Toast.makeText(getActivity(), "Please add speakers", Toast.LENGTH_SHORT).show();
                } else {
                    // Without a target fragment there is nowhere to deliver the list, so the
                    // method returns and the dialog stays open. Callers must set a target fragment
                    // and request code before showing it.
                    if (getTargetFragment() == null) {
                        return;
                    }
                    // The JSON text is wrapped in an Intent by the receiving fragment's own
                    // factory. It is delivered by calling that fragment's onActivityResult
                    // directly, with RESULT_OK and the stored request code, before the dialog
                    // closes.
                    Intent intent = CreateEventAdminFragment.newSpeakerIntent(jsActorsArray.toString());
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                            intent);
                    dismiss();
                }
        }
    }
}
