/*
 * Keeps the given MyBusinessCommuntiesFragment in a package-private field and defines no other
 * behaviour.
 */
package com.braneza.android.presenters;

import com.braneza.android.fragment.MyBusinessCommuntiesFragment;

public class MyBusinessCommunityPresenter {
    MyBusinessCommuntiesFragment fragment;
    public MyBusinessCommunityPresenter(MyBusinessCommuntiesFragment fragment){
        this.fragment=fragment;
    }
}
