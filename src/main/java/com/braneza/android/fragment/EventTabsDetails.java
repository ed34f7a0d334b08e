/*
 * Shows an event's description, language and email, read from stored preferences, and opens the
 * invite screen when the invite row is tapped. onCreateView inflates the layout and binds the
 * views in initData, then onViewCreated sets up the toolbar and fills the views in initUI, so
 * initUI relies on initData having already bound every field.
 */
package com.braneza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.braneza.android.R;
import com.braneza.android.utils.PreferencesManager;

public class EventTabsDetails extends BaseFragment{

    View mRoot;
    TextView txt, new_txt,lang,email_masjid;

    LinearLayout ll_invite;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.event_admin_tab_details, container , false);
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpToolbar(mRoot);
        initUI();
    }

    @Override
    public void initData(View root) {
        super.initData(root);

        // These lookups go through mRoot rather than the root parameter; the two are the same view
        // only because onCreateView assigns mRoot before passing it in.
        txt = mRoot.findViewById(R.id.admin_desc);
        new_txt = mRoot.findViewById(R.id.event_edit_desc_user);
        lang  = mRoot.findViewById(R.id.even_edit_lang);
        email_masjid  = mRoot.findViewById(R.id.email_masjid);
        ll_invite = mRoot.findViewById(R.id.ll_invite);
    }


    @Override
    public void initUI() {
        super.initUI();

        // Each key defaults to "", so a value that was never stored shows as empty text in its
        // view.
        String desc = PreferencesManager.getInstance().getString("eventdesc", "");
        String lang_txt = PreferencesManager.getInstance().getString("eventlang","");
        String email = PreferencesManager.getInstance().getString("eventid","");
        new_txt.setText(desc+"");
        lang.setText(lang_txt);
        email_masjid.setText(email);
        email_masjid.setTextColor(getResources().getColor(R.color.topaz));

        ll_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View view) {
                    EventInviteFragment ef = new EventInviteFragment();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    String bGStackKey= "EventTabsDetails";
                    // The transaction is added to the back stack under "EventTabsDetails", so Back
                    // undoes the replace and brings this fragment back into main_container_wrapper
                    // in place of the invite fragment.
                    ft.addToBackStack(bGStackKey);
                       ft.replace(R.id.main_container_wrapper, ef);
                        ft.commit();

            }
        });

    }

}
