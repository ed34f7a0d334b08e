package com.braneza.android.views;

import android.content.Context;

/**
 * The vertical RecyclerView layout manager that the draft and community lists import from here.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
