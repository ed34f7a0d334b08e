/*
 * Shows a full-height bottom sheet where the user picks a report reason, optionally types text,
 * and submits the report. The choices come from a JSON report list stored in preferences, taking
 * the options of the entry whose language is English. Tapping a parent option opens either its
 * sub-reason list or, when the option needs text, the text panel directly; tapping a sub-reason
 * then opens the text panel. The submit handler builds a JSON body from the chosen option or
 * sub-reason, the typed text and the fragment arguments, and hands it to the presenter. The two
 * public callbacks each show a toast and dismiss the sheet.
 */
package com.braneza.android.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.adapter.ChildReportAdapter;
import com.braneza.android.adapter.ParentReportAdapter;
import com.braneza.android.model.Option;
import com.braneza.android.model.ReportModel;
import com.braneza.android.model.SubReason;
import com.braneza.android.presenters.ReportingFragmentPresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Report arguments are kept in each instance's arguments Bundle, so every sheet submits the values
 * it was created with, also after being recreated.
 */
public class ReportingDialogSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    public static final String TAG = ReportingDialogSheet.class.getSimpleName();
    View mRoot;
    ImageView iv_cancel;
    private Animation animHide, animShow, animShowRev, animHideRev;
    TextView tv_report_as, titleRemoval, tv_report, tv_mandatory;
    RecyclerView rv_report_parent, rv_report_child;
    RelativeLayout layout_report_reason;
    EditText edtCancelReason;
    /**
     * Parent option tapped most recently; the sub-reason and submit handlers read it.
     */
    Option mainOption;
    /**
     * Sub-reason tapped most recently, null until one is tapped; submit reads it only when the
     * parent option needs no text.
     */
    SubReason childSubReason;
    /**
     * Options of the English entry of the stored report list; stays null when no list is stored or
     * no entry matches.
     */
    List<Option> reportOptionList;
    ReportingFragmentPresenter reportingFragmentPresenter;

    /**
     * Arguments are put in a Bundle. The fragment reads them from its arguments when the report
     * is sent.
     */
    public static ReportingDialogSheet newInstance(String communityId, String resourceId, String resourceType, int resourceVersion) {
        ReportingDialogSheet sheet = new ReportingDialogSheet();
        Bundle args = new Bundle();
        args.putString("communityId", communityId);
        args.putString("resourceId", resourceId);
        args.putString("resourceType", resourceType);
        args.putInt("resourceVersion", resourceVersion);
        sheet.setArguments(args);
        return sheet;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog exists only while the fragment is shown as a dialog, so the height change is
        // skipped otherwise.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Let the bottom sheet take the full height
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            // This id is the container the Material bottom sheet dialog puts the content in;
            // changing its layout params in onStart applies at the next layout pass.
            bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        }

        getView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_reporting, container, false);
        // Loaded before any handler is set, because every panel switch below starts one of these
        // animations.
        initAnimation();

        reportingFragmentPresenter = new ReportingFragmentPresenter(this);
        // The stored list is parsed only when the preference string passes Utils.validateString;
        // otherwise the parent adapter receives a null list.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.REPORTLIST))) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds ReportModel
            // elements rather than maps.
            Type type = new TypeToken<List<ReportModel>>() {
            }.getType();

            List<ReportModel> reportList = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.REPORTLIST), type);
            // Every entry is checked, so when several have lang "en" (case ignored) the last one
            // wins.
            for (int i = 0; i < reportList.size(); i++) {
                if (reportList.get(i).lang.equalsIgnoreCase("en")) {
                    reportOptionList = reportList.get(i).options;
                }

            }
        }
        iv_cancel = (ImageView) mRoot.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_report_as = (TextView) mRoot.findViewById(R.id.tv_report_as);

        titleRemoval = (TextView) mRoot.findViewById(R.id.titleRemoval);
        tv_mandatory = (TextView) mRoot.findViewById(R.id.tv_mandatory);
        edtCancelReason = (EditText) mRoot.findViewById(R.id.edtCancelReason);
        tv_report = (TextView) mRoot.findViewById(R.id.tv_report);
        layout_report_reason = (RelativeLayout) mRoot.findViewById(R.id.layout_report_reason);
        // Initially only the parent list shows; the text panel and back arrow appear after a
        // choice.
        layout_report_reason.setVisibility(View.GONE);
        ImageView back_report = (ImageView) mRoot.findViewById(R.id.back_report);
        back_report.setVisibility(View.GONE);
        rv_report_parent = (RecyclerView) mRoot.findViewById(R.id.rv_report_parent);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_report_parent.setLayoutManager(linearLayoutManager);

        rv_report_child = (RecyclerView) mRoot.findViewById(R.id.rv_report_child);
        LinearLayoutManager childlinearLayoutManager = new LinearLayoutManager(getActivity());
        rv_report_child.setLayoutManager(childlinearLayoutManager);
        final ParentReportAdapter parentReportAdapter = new ParentReportAdapter(getActivity(), reportOptionList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row's tag is cast to int and used as the index into
                // reportOptionList.
                int positon = (int) v.getTag();
                mainOption = reportOptionList.get(positon);
                tv_report_as.setText("Reporting as " + Utils.toCamelCase(mainOption.type));
                Option option = reportOptionList.get(positon);
                // With no text needed the sheet moves to the sub-reason list and shows the back
                // arrow; with text needed it goes straight to the text panel and the back arrow
                // keeps its current visibility.
                if (!mainOption.textRequired) {
                    tv_mandatory.setVisibility(View.GONE);
                    rv_report_parent.startAnimation(animHide);
                    rv_report_parent.setVisibility(View.GONE);
                    rv_report_child.setVisibility(View.VISIBLE);
                    rv_report_child.startAnimation(animShow);
                    back_report.setVisibility(View.VISIBLE);
                } else {
                    tv_mandatory.setVisibility(View.VISIBLE);
                    rv_report_parent.startAnimation(animHide);
                    rv_report_parent.setVisibility(View.GONE);
                    layout_report_reason.startAnimation(animShow);
                    layout_report_reason.setVisibility(View.VISIBLE);
                    titleRemoval.setText(mainOption.textHelp);

                }
                // A new child adapter and submit listener are built on every parent tap, so both
                // always refer to the latest mainOption.
                final ChildReportAdapter childReportAdapter = new ChildReportAdapter(getActivity(), option.subReasons, new View.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(View v) {
                        // The tag indexes mainOption.subReasons, the same list the child adapter
                        // was given.
                        int positon = (int) v.getTag();
                        childSubReason = mainOption.subReasons.get(positon);
                        rv_report_child.setVisibility(View.GONE);
                        rv_report_child.startAnimation(animHide);
                        tv_report_as.setText("Reporting as " + Utils.toCamelCase(childSubReason.type));
                        // The mandatory label and help text follow the sub-reason, replacing what
                        // the parent option set.
                        if (mainOption.subReasons.get(positon).textRequired) {
                            tv_mandatory.setVisibility(View.VISIBLE);
                        } else {
                            tv_mandatory.setVisibility(View.GONE);
                        }
                        titleRemoval.setText(mainOption.subReasons.get(positon).textHelp);
                        layout_report_reason.startAnimation(animShow);
                        layout_report_reason.setVisibility(View.VISIBLE);

                    }
                });


                // Before the first parent tap, this code sets no submit listener on tv_report.
                tv_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JsonObject jsonObject = new JsonObject();
                        // Values come from the Bundle written in newInstance.
                        Bundle args = getArguments();
                        String communityId = args.getString("communityId");
                        // communityId is added only when it passes Utils.validateString, so the
                        // key can be absent.
                        if (Utils.validateString(communityId)) {
                            jsonObject.addProperty("communityId", communityId);
                        }
                        // Typed text is sent as "reason" when valid. With no valid text, submit
                        // stops with a toast if the parent needs text or, otherwise, if the chosen
                        // sub-reason does. Example: parent not requiring text, sub-reason
                        // requiring it, empty box: toast, nothing posted.
                        if (Utils.validateString(edtCancelReason.getText().toString())) {
                            jsonObject.addProperty("reason", edtCancelReason.getText().toString());
                        } else if (mainOption.textRequired) {
                            Toast.makeText(getActivity(), "Please type necessary content to submit your report", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (!mainOption.textRequired) {
                            if (childSubReason.textRequired) {
                                Toast.makeText(getActivity(), "Please type necessary content to submit your report", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // The reason comes from the sub-reason when the parent needs no text,
                        // otherwise from the parent itself.
                        if (!mainOption.textRequired) {
                            jsonObject.addProperty("reasonId", childSubReason.id);
                            jsonObject.addProperty("reasonType", childSubReason.type);
                        } else {
                            jsonObject.addProperty("reasonId", mainOption.id);
                            jsonObject.addProperty("reasonType", mainOption.type);
                        }
                        // Resource fields are always added, taken straight from the arguments.
                        jsonObject.addProperty("resourceId", args.getString("resourceId"));
                        jsonObject.addProperty("resourceType", args.getString("resourceType"));
                        jsonObject.addProperty("resourceVersion", args.getInt("resourceVersion"));
                        reportingFragmentPresenter.postReport(jsonObject);
                    }
                });


                // The child list gets its adapter even when the text-required branch left it
                // hidden.
                rv_report_child.setAdapter(childReportAdapter);

            }
        });
        // Back steps one panel: from the sub-reason list to the parent list (hiding the arrow), or
        // from the text panel to the sub-reason list. Selections stay as they were.
        back_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_report_as.setText("Report");
                // The sub-reason list is checked first; the header resets to "Report" even when
                // neither panel is visible.
                if (rv_report_child.getVisibility() == View.VISIBLE) {
                    rv_report_parent.startAnimation(animShowRev);
                    rv_report_parent.setVisibility(View.VISIBLE);
                    rv_report_child.setVisibility(View.GONE);
                    rv_report_child.startAnimation(animHideRev);
                    back_report.setVisibility(View.GONE);
                } else if (layout_report_reason.getVisibility() == View.VISIBLE) {
                    rv_report_child.startAnimation(animShowRev);
                    rv_report_child.setVisibility(View.VISIBLE);
                    layout_report_reason.setVisibility(View.GONE);
                    layout_report_reason.startAnimation(animHideRev);
                }
            }
        });
        rv_report_parent.setAdapter(parentReportAdapter);
        return mRoot;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The plain pair animates moving deeper into the choices; the _rev pair animates stepping
     * back.
     */
    private void initAnimation() {
        animShow = AnimationUtils.loadAnimation(getActivity(), R.anim.view_show);
        animHide = AnimationUtils.loadAnimation(getActivity(), R.anim.view_hide);
        animShowRev = AnimationUtils.loadAnimation(getActivity(), R.anim.view_show_rev);
        animHideRev = AnimationUtils.loadAnimation(getActivity(), R.anim.view_hide_rev);

    }

    /**
     * The response object is not read; the toast is shown before the sheet is dismissed.
     */
    public void onPostReportSuccess(JsonObject jsonObject) {
        Toast.makeText(getActivity(), "Content successfully reported", Toast.LENGTH_SHORT).show();
        dismiss();
    }

    /**
     * The error message is not shown; a fixed long toast is built on the application context
     * instead of getActivity().
     */
    public void onReportFail(String errorMessage) {
        Toast.makeText(BraneZaApplication.getAppContext(), "There seems to be some issue. Please try again later.", Toast.LENGTH_LONG).show();
        dismiss();
    }
}
