package com.braneza.android.listener;

import com.braneza.android.model.EventCreatedListPojo;

/**
 * Told which event of a list was tapped.
 */
public interface AnimListeners {
    void onClickItem(EventCreatedListPojo eventCreatedListPojo);
}
