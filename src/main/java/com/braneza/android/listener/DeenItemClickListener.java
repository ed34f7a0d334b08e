package com.braneza.android.listener;

import android.widget.ImageView;

import com.braneza.android.model.GetDeenPost;

/**
 * Told which deen post was tapped, with its position and its image view.
 */
public interface DeenItemClickListener {
    void onDeenItemClick(int position, GetDeenPost deenPost, ImageView postImage);
}
