package com.braneza.android.EventCalendar;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws grid lines between the cells of a grid with a fixed number of columns: the horizontal
 * divider under each cell and the vertical divider right of each cell but the last column's.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable horizontalDivider;
    private final Drawable verticalDivider;
    private final int numColumns;

    public GridDividerItemDecoration(Drawable horizontalDivider, Drawable verticalDivider, int numColumns) {
        this.horizontalDivider = horizontalDivider;
        this.verticalDivider = verticalDivider;
        this.numColumns = numColumns;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            horizontalDivider.setBounds(child.getLeft(), child.getBottom(),
                    child.getRight(), child.getBottom() + horizontalDivider.getIntrinsicHeight());
            horizontalDivider.draw(canvas);
            if (parent.getChildAdapterPosition(child) % numColumns != numColumns - 1) {
                verticalDivider.setBounds(child.getRight(), child.getTop(),
                        child.getRight() + verticalDivider.getIntrinsicWidth(), child.getBottom());
                verticalDivider.draw(canvas);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean lastColumn = parent.getChildAdapterPosition(view) % numColumns == numColumns - 1;
        outRect.set(0, 0, lastColumn ? 0 : verticalDivider.getIntrinsicWidth(), horizontalDivider.getIntrinsicHeight());
    }
}
