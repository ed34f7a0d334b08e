/*
 * Shows the first step of community creation for an admin: the inflated layout offers a Next
 * button that swaps in the community-type step, plus two labels that open a web page activity, one
 * for the terms and one for the privacy policy. onCreateView inflates the layout and stores the
 * root, and onViewCreated then wires the click handlers and toolbar against that stored root, so
 * those views exist only after inflation. When the screen becomes visible it hides the shared
 * toolbar.
 */
package com.braneza.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.WebviewURL;
import com.braneza.android.utils.FragmentToolbarJ;

public class AdminCommunityOnBoardingFragment  extends BaseFragment {
    private String TAG = "AdminCommunityOnboarding";
    private View mRoot;
    private Button btnNext;
    private TextView tvTermsAndPolicy, tv_privacy;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.opening_onboarding_community, container, false);
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI looks up its views in mRoot, so it depends on onCreateView having already stored
        // the inflated root.
        initUI();
        setUpToolbar(mRoot);
    }

    @Override
    public void initData(View mRoot) {
        super.initData(mRoot);
    }

    @Override
    public void initUI() {
        super.initUI();
        btnNext = mRoot.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdminCommunityTypeSect adminCommunityTypeSect = new AdminCommunityTypeSect();
                // Replacing the content of main_container_wrapper and adding the transaction to
                // the back stack under TAG lets the back button return to this screen.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.main_container_wrapper, adminCommunityTypeSect)
                        .addToBackStack(TAG)
                        .commit();
            }
        });
        tvTermsAndPolicy = (TextView) mRoot.findViewById(R.id.terms_community);
        tvTermsAndPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), WebviewURL.class);
                // WebviewURL reads the page to show from the linkurl extra; the privacy label
                // below uses the same key with a different page.
                intent.putExtra("linkurl","https://community-app.example/pages/terms");
                v.getContext().startActivity(intent);
            }
        });
        tv_privacy = mRoot.findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), WebviewURL.class);
                intent.putExtra("linkurl","https://community-app.example/pages/privacy-policy");
                v.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public void setUpToolbar(View mRoot) {
        super.setUpToolbar(mRoot);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisible) {
        super.onUserVisibleChanged(isVisible);
        if (isVisible) {
            try {
                // The toolbar is hidden only when the activity reports this fragment as current,
                // or reports none; any exception from the activity lookup is printed and the
                // toolbar is left as it is.
                if (getMain().getCurrentFragmentName() instanceof AdminCommunityOnBoardingFragment || getMain().getCurrentFragmentName() == null) {
                    setUpToolbar2(new FragmentToolbarJ.Builder().hideToolbar().build(), getMain().getToolbarCD(), AdminCommunityOnBoardingFragment.class.getSimpleName());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }
}
