/*
 * Keeps the AdminCommunityClaim fragment passed to its constructor and defines no other behavior.
 */
package com.braneza.android.presenters;

import com.braneza.android.fragment.AdminCommunityClaim;

public class AdminCommunityClaimPresenter  {
    AdminCommunityClaim fragment;

    public AdminCommunityClaimPresenter(AdminCommunityClaim fragment){
        this.fragment =fragment;
    }
}
