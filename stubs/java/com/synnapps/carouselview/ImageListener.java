// Stand-in for CarouselView (com.synnapps.carouselview), not the real library.
package com.synnapps.carouselview;

import android.widget.ImageView;

/** Fills the image of one carousel page. */
public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
