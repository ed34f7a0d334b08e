/*
 * Lists the Ayah rows of the surah whose id arrives in the arguments under "SurahID", read from a
 * Room database whose name comes from the utilities JSON kept in preferences. initData must run
 * before setAyah, because setAyah uses both the parsed utilities and the RecyclerView that
 * initData sets up. For most ids a fixed entry is placed above the rows from the database.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.RoomDB.RoomDatabases.DatabaseClient;
import com.braneza.android.RoomDB.RoomEntities.Ayah;
import com.braneza.android.adapter.AyahAdapter;
import com.braneza.android.model.Utilities;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;

import java.util.List;

public class AyahFragment extends BaseFragment {
    View mRoot;
    Utilities utilities;
    RecyclerView rv_quran_ayah;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_ayah,container,false);
        initData(mRoot);
        setAyah();
        return mRoot;
    }

    private void setAyah() {
        // Bundle.getInt returns 0 when the key is missing.
        int sId = getArguments().getInt("SurahID");
        // The query runs on the calling thread, which here is the one that runs onCreateView.
        List<Ayah> ayahList = DatabaseClient.getInstance(getActivity(), "CDQuran.db", utilities.quran.dbName).getAppDatabase().suraDao().getAllAyah(sId);

        // A fixed entry with verseID 0, filled in every text field, shown ahead of the database
        // rows.
        Ayah startAyah = new Ayah();
        startAyah.ayahText = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650";
        startAyah.indoText = "Dengan nama Allah Yang Maha Pengasih, Maha Penyayang.";
        startAyah.banglaText = "(\u0986\u09b0\u09ae\u09cd\u09ad \u0995\u09b0\u099b\u09bf) \u09aa\u09b0\u09ae \u0995\u09b0\u09c1\u09a3\u09be\u09ae\u09df \u0985\u09b8\u09c0\u09ae \u09a6\u09df\u09be\u09ae\u09df \u0986\u09b2\u09cd\u09b2\u09be\u09b9\u09b0 \u09a8\u09be\u09ae\u09c7\u0964";
        startAyah.engText = "In the name of Allah, the Beneficent, the Merciful.";
        startAyah.verseID = 0;
        // Surah ids 1 and 9 get the rows from the database with no fixed entry at the top.
        if(sId != 1 && sId !=9)
            ayahList.add(0, startAyah);
        AyahAdapter ayahAdapter = new AyahAdapter(getActivity(),ayahList);
        rv_quran_ayah.setAdapter(ayahAdapter);
    }

    @Override
    public void initData(View mRoot) {
        super.initData(mRoot);
        String json = PreferencesManager.getInstance().getString("deen_utilities", "");
        // Parses the JSON saved under "deen_utilities"; setAyah reads the database name from it.
        utilities =new Gson().fromJson(json, Utilities.class);
        rv_quran_ayah = (RecyclerView) mRoot.findViewById(R.id.rv_quran_ayah);
        rv_quran_ayah.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
