/*
 * An ImageView subclass that adds nothing; its only constructor takes just a Context.
 */
package com.braneza.android.views;

import android.content.Context;
import android.widget.ImageView;

public class TouchImageView3 extends ImageView {
    public TouchImageView3(Context context) {
        super(context);
    }
}
