/*
 * Connects two reporting screens to CDReportingManager. Each request method gets a LiveData of
 * JSON from the manager and, if that LiveData has no observer yet, attaches one owned by a screen,
 * which forwards each value to a success method on that screen. A presenter only holds the screen
 * its constructor received. The list calls therefore need an instance built with a
 * CommunityReportList, and the expand and update calls need one built with a
 * ReportingActionFragment. Failures come back through the listener methods and go no further.
 */
package com.braneza.android.presenters;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDReportingManager;
import com.braneza.android.fragment.CommunityReportList;
import com.braneza.android.fragment.ReportingActionFragment;
import com.google.gson.JsonObject;

public class ReportingListPresenter implements CDReportingManager.CDReportingListener {
    CommunityReportList communityReportList;
    ReportingActionFragment reportingActionFragment;
    CDReportingManager cdReportingManager;
    /**
     * Holds the LiveData from the most recent list call; both getReportList overloads overwrite
     * it.
     */
    private LiveData<JsonObject> liveDatagetReportList;
    /**
     * Shared by getReportListExpand and updateReporting, so it holds whichever of the two ran
     * last.
     */
    private LiveData<JsonObject> liveDatagetReportListExpand;


    public ReportingListPresenter(ReportingActionFragment reportingActionFragment) {
        this.reportingActionFragment = reportingActionFragment;
        cdReportingManager = new CDReportingManager();
        cdReportingManager.init(this);
    }

    public ReportingListPresenter(CommunityReportList communityReportList) {
        this.communityReportList = communityReportList;
        cdReportingManager = new CDReportingManager();
        cdReportingManager.init(this);
    }

    public void getReportList(String communityId, int page, int size){
        liveDatagetReportList=cdReportingManager.getReport(communityId, page, size);
        // An observer is added only when the returned LiveData has none, so a LiveData the manager
        // hands back again keeps its first observer rather than stacking a second one.
        if (!liveDatagetReportList.hasObservers()) {
            // With the screen as lifecycle owner, values are delivered only while it is started,
            // and the observer is dropped when the screen is destroyed.
            liveDatagetReportList.observe(communityReportList, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject jsonObject) {
                    communityReportList.ongetReportListSuccess(jsonObject);
                }
            });
        }
    }

    /**
     * Same flow as the overload above, but the manager's getReport gets no community id; results
     * reach the same ongetReportListSuccess.
     */
    public void getReportList(int page, int size){
        liveDatagetReportList=cdReportingManager.getReport(page, size);
        if (!liveDatagetReportList.hasObservers()) {
            liveDatagetReportList.observe(communityReportList, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject jsonObject) {
                    communityReportList.ongetReportListSuccess(jsonObject);
                }
            });
        }
    }

    public void getReportListExpand(String communityId, String id, String postId, String accuser, String type){
        liveDatagetReportListExpand=cdReportingManager.getReportExpand(communityId, id, postId, accuser, type);
        if (!liveDatagetReportListExpand.hasObservers()) {
            liveDatagetReportListExpand.observe(reportingActionFragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject jsonObject) {
                    reportingActionFragment.ongetReportExpandSuccess(jsonObject);
                }
            });
        }
    }

    public void updateReporting(String reportId, JsonObject requestBody){
        // This observer calls onupdateReportSuccess, not ongetReportExpandSuccess, even though it
        // is stored in the expand field.
        liveDatagetReportListExpand=cdReportingManager.updateReport(reportId, requestBody);
        if (!liveDatagetReportListExpand.hasObservers()) {
            liveDatagetReportListExpand.observe(reportingActionFragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject jsonObject) {
                    reportingActionFragment.onupdateReportSuccess(jsonObject);
                }
            });
        }
    }

    /**
     * Failure callbacks from the manager end here; the screens get no call for them.
     */
    @Override
    public void ongetReportfail(int errorCode, String message) {
    }

    @Override
    public void onPostReportfail(int errorCode, String message) {
    }

    @Override
    public void ongetReportExpandfail(int errorCode, String message) {
    }

    @Override
    public void onupdateReportFail(int errorCode, String message) {
    }
}
