package com.sendbird.uikit.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sendbird UIKit screens (see com.sendbird.uikit.SendBirdUIKit): a plain fragment
 * with an optional header (title and right button) above a list, built in code.
 */
abstract class HeaderListFragment extends Fragment {
    boolean useHeader = true;
    boolean useHeaderRightButton = true;
    String headerTitle;
    String headerRightText;
    View.OnClickListener headerRightButtonListener;
    TextView title;
    ListView list;
    ArrayAdapter<String> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (useHeader) {
            LinearLayout header = new LinearLayout(context);
            title = new TextView(context);
            title.setTextSize(20);
            header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (useHeaderRightButton && headerRightButtonListener != null) {
                Button right = new Button(context);
                right.setText(headerRightText);
                right.setOnClickListener(headerRightButtonListener);
                header.addView(right);
            }
            root.addView(header);
        }
        list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addFooter(root);
        return root;
    }

    void addFooter(LinearLayout root) {
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Fills the title and the list from the chat stand-in's current state. */
    abstract void refresh();

    void show(String header, List<String> rows) {
        if (title != null) title.setText(headerTitle != null ? headerTitle : header);
        adapter.clear();
        adapter.addAll(rows);
    }
}
