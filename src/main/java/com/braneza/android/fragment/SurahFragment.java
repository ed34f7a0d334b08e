/*
 * Shows the list of suras from a Quran database file that is downloaded to external storage on
 * first use. onCreateView reads the Utilities settings (database name, expected size and download
 * path) from preferences, registers a local broadcast receiver for download progress, then checks
 * the write-storage permission. If the permission is granted and the file is present with the
 * expected size, the list loads at once. Otherwise a background service is started to fetch the
 * file, and its progress broadcasts drive the progress bar until a broadcast at 100 loads the
 * list. Tapping a row opens AyahFragment for that sura on top of this one.
 */
package com.braneza.android.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.RoomDB.RoomDatabases.DatabaseClient;
import com.braneza.android.RoomDB.RoomEntities.Sura;
import com.braneza.android.adapter.SuraAdapter;
import com.braneza.android.model.Utilities;
import com.braneza.android.services.BackgroundNotificationService;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

public class SurahFragment extends BaseFragment {
    String TAG = "SurahFragment";

    RecyclerView rv_quran_sura;
    View mRoot;
    private static final int PERMISSION_REQUEST_CODE = 1;
    public static final String MESSAGE_PROGRESS = "message_progress";
    ProgressBar progressBar, loading_spinner;
    TextView progress_text;
    LinearLayout layout_progress;

    Utilities utilities;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_surah, container, false);
        // initData must run first because it sets utilities, which checkIfFileExists reads. The
        // receiver is registered before any download starts so that no progress broadcast is
        // missed.
        initData(mRoot);
        registerReceiver();

        if (checkPermission()) {
            checkIfFileExists();
        } else {
            // Request permission
            requestPermission();
        }


        return mRoot;
    }

    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // The grant array is empty when the permission dialog is interrupted, so the length
            // check comes before indexing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                checkIfFileExists();
            } else {
                // Permission denied
                showToast("Permission Denied, Please allow to proceed !");
            }
        }
    }

    private void checkIfFileExists() {
        String mainDirectorypath = Environment.getExternalStorageDirectory().toString();

        long fileSize;
        // The path is <external storage root>/BraneZa/<dbName>.
        File file = new File(mainDirectorypath+"/BraneZa" + "/" + utilities.quran.dbName);

        // File.length() gives 0 for a missing file, so the exists() test below is still needed. If
        // dbSize is 1048576 and only 500000 bytes are on disk, the sizes differ and the download
        // starts again.
        long fileSizeBytes = file.length();
        fileSize = utilities.quran.dbSize;
        if (file.exists() && fileSize == fileSizeBytes) {
            setSurah();
        } else {
            Intent intent = new Intent(getActivity(), BackgroundNotificationService.class);
            intent.putExtra("TEST", utilities.quran.dbPath);
            getActivity().startService(intent);
        }

    }

    private void setSurah() {
        // This also runs from the broadcast receiver after a download.
        if (isAdded() && getActivity() != null) {
            // The query runs synchronously on the calling thread. Both callers reach it on the
            // main thread, because LocalBroadcastManager delivers on the main looper.
            List<Sura> allsurah = DatabaseClient
                    .getInstance(getActivity(), "CDQuran.db", utilities.quran.dbName)
                    .getAppDatabase()
                    .suraDao()
                    .getAllsurah();
            layout_progress.setVisibility(View.GONE);
            rv_quran_sura.setVisibility(View.VISIBLE);
            SuraAdapter adapter = new SuraAdapter(getActivity(), allsurah, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each clicked row view must carry its Integer position in allsurah as its
                    // tag; any other tag type makes this cast throw.
                    int pos = (int) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putInt("SurahID", allsurah.get(pos).id);

                    AyahFragment fragment2 = new AyahFragment();
                    fragment2.setArguments(bundle);
                    // add() rather than replace() keeps this list under the ayah screen, so Back
                    // pops straight back to it.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_container_wrapper, fragment2).addToBackStack(TAG)
                            .commit();

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                }
            });
            rv_quran_sura.setAdapter(adapter);
        }

    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(MESSAGE_PROGRESS)) {
                loading_spinner.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // A missing extra reads as 0. Progress is a percentage against a max of 100; for
                // example, current 12.5 and fileSize 40 display "Downloaded (12.5/40) MB".
                int progress = intent.getIntExtra("progress", 0);
                int fileSizeMB = intent.getIntExtra("fileSize", 0);
                double currentSizeMB = intent.getDoubleExtra("current", 0);
                progressBar.setProgress(progress);
                progressBar.setMax(100);
                progress_text.setText("Downloaded (" + currentSizeMB + "/" + fileSizeMB + ") MB");
                // The list loads only on a broadcast whose progress is exactly 100.
                if (progress == 100) {
                    setSurah();
                }
            }
        }
    };

    private void registerReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MESSAGE_PROGRESS);
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in onCreateView, so a recreated view never
        // leaves two receivers active.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void initData(View v) {
        super.initData(v);
        // Views are looked up through mRoot rather than v, so mRoot must be assigned before
        // initData is called.
        layout_progress = mRoot.findViewById(R.id.layout_progress);
        progressBar = mRoot.findViewById(R.id.progress);
        loading_spinner = mRoot.findViewById(R.id.loading_spinner);
        loading_spinner.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        progress_text = mRoot.findViewById(R.id.progress_text);
        String jsonString = PreferencesManager.getInstance().getString("deen_utilities", "");
        utilities = new Gson().fromJson(jsonString, Utilities.class);
        rv_quran_sura = mRoot.findViewById(R.id.rv_quran_sura);
        rv_quran_sura.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The progress layout stays visible until setSurah hides it and shows the list.
        layout_progress.setVisibility(View.VISIBLE);
    }
}
