/*
 * Submits a report from ReportingDialogSheet and reports the outcome back to it. Success comes
 * through the LiveData observed with the sheet's lifecycle, and failure through onPostReportfail.
 */
package com.braneza.android.presenters;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDReportingManager;
import com.braneza.android.fragment.ReportingDialogSheet;
import com.google.gson.JsonObject;

public class ReportingFragmentPresenter implements CDReportingManager.CDReportingListener {
    CDReportingManager cdReportingManager;
    private LiveData<JsonObject> liveDatapostReport;
    ReportingDialogSheet reportingDialogSheet;

    public ReportingFragmentPresenter(ReportingDialogSheet reportingDialogSheet) {
        this.reportingDialogSheet = reportingDialogSheet;
        this.cdReportingManager = new CDReportingManager();
        this.cdReportingManager.init(this);

    }
    public void postReport(JsonObject jsonObject){
        liveDatapostReport=cdReportingManager.postReport(jsonObject);
        // Attached only when the LiveData has no observer, so a LiveData returned again does not
        // deliver the success twice.
        if (!liveDatapostReport.hasObservers()){
            liveDatapostReport.observe(this.reportingDialogSheet, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject jsonObject) {
                    reportingDialogSheet.onPostReportSuccess(jsonObject);
                }
            });
        }
    }
    /**
     * The other report callbacks are left empty; this presenter only posts reports.
     */
    @Override
    public void ongetReportfail(int code, String body) {

    }

    @Override
    public void ongetReportExpandfail(int code, String body) {

    }

    @Override
    public void onPostReportfail(int code, String body) {
            // Only the body reaches the sheet; the status code is dropped.
            reportingDialogSheet.onReportFail(body);
    }

    @Override
    public void onupdateReportFail(int code, String body) {

    }
}
