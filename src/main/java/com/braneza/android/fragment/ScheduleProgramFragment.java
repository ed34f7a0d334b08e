/*
 * Shows schedule months in a vertical list. The months arrive as a JSON string in the
 * "schedule_month" argument, Gson parses them in onCreateView, and initData then binds them to an
 * ExpoScheduleAdapter and hides the layout's title.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.adapter.ExpoScheduleAdapter;
import com.braneza.android.model.ScheduleMonth;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ScheduleProgramFragment extends BaseFragment {
    View mRoot;
    String TAG = "ScheduleProgram";
    List<ScheduleMonth> scheduleMonthList;

    RecyclerView rv_sponsor;
    TextView tv_titke;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_expo_sponsor, container, false);
        // Without arguments the list stays null and the adapter is given null.
        if (getArguments() != null) {
            String dateJsonString = getArguments().getString("schedule_month");
            Gson gson = new Gson();
            Type type = new TypeToken<List<ScheduleMonth>>() {
            }.getType();
            // Gson returns null for a null JSON string, as when the key is missing.
            scheduleMonthList = gson.fromJson(dateJsonString, type);
        }
        // Must run after parsing, because initData hands scheduleMonthList to the adapter.
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        // Views are looked up on mRoot rather than the parameter; both are the same object in this
        // call.
        tv_titke = (TextView) mRoot.findViewById(R.id.tv_titke);
        tv_titke.setVisibility(View.GONE);
        rv_sponsor = (RecyclerView) mRoot.findViewById(R.id.rv_sponsor);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_sponsor.setLayoutManager(linearLayoutManager);
        ExpoScheduleAdapter expoSponsorAdapter = new ExpoScheduleAdapter(getActivity(), scheduleMonthList);
        rv_sponsor.setAdapter(expoSponsorAdapter);
    }
}
