// Stand-in for CarouselView (com.synnapps.carouselview), not the real library.
package com.synnapps.carouselview;

/** Told which carousel page was tapped. */
public interface ImageClickListener {
    void onClick(int position);
}
