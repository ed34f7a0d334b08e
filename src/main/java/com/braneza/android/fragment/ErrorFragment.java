/*
 * Shows the error layout with a back arrow; a tap on the arrow calls the host activity's
 * onBackPressed, so the screen closes the way Back normally does.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneza.android.R;

public class ErrorFragment extends BaseFragment {

    View mRoot;
    ImageView iv_back;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.layout_error, container, false);
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        // The lookup uses mRoot, which onCreateView sets before it calls initData.
        iv_back = mRoot.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }
}
