/*
 * Keeps the given MyCommunitiesFragment in a package-private field and defines no further
 * behaviour.
 */
package com.braneza.android.presenters;

import com.braneza.android.fragment.MyCommunitiesFragment;

public class MyCommunityPresenter {
    MyCommunitiesFragment fragment;
    public MyCommunityPresenter(MyCommunitiesFragment fragment){
        this.fragment=fragment;
    }
}
