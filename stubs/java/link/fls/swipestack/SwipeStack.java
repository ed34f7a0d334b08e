/*
 * Stand-in for the SwipeStack library (link.fls.swipestack), which no registry serves. Written
 * here from the app's calls; not the library's code.
 */
package link.fls.swipestack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A stack of cards from an Adapter, the card of the current position on top and the next ones
 * below it. The top card follows a horizontal drag; let go further than a third of the stack's
 * width from where it started, it is swiped away to that side, the listener hears the position,
 * and the next card comes to the top. After the last card the listener hears onStackEmpty.
 */
public class SwipeStack extends ViewGroup {
    private static final int STACK_SIZE = 3;
    private static final int STACK_SPACING_PX = 12;

    private Adapter adapter;
    private SwipeStackListener listener;
    private int currentPosition;
    private View topView;
    private float downX;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadViews();
        }

        @Override
        public void onInvalidated() {
            currentPosition = 0;
            reloadViews();
        }
    };

    public SwipeStack(Context context) {
        this(context, null);
    }

    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        currentPosition = 0;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        reloadViews();
    }

    public void setListener(SwipeStackListener listener) {
        this.listener = listener;
    }

    private void reloadViews() {
        removeAllViewsInLayout();
        topView = null;
        if (adapter == null) return;
        int last = Math.min(adapter.getCount(), currentPosition + STACK_SIZE) - 1;
        // The deepest card is added first so that the top card is drawn over the others.
        for (int position = last; position >= currentPosition; position--) {
            View card = adapter.getView(position, null, this);
            addViewInLayout(card, -1, card.getLayoutParams() != null ? card.getLayoutParams() : generateDefaultLayoutParams(), true);
            topView = card;
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom() + STACK_SPACING_PX * (STACK_SIZE - 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each card lower in the stack sits a little further down, so its edge shows.
            int depth = count - 1 - i;
            int left = getPaddingLeft();
            int top = getPaddingTop() + depth * STACK_SPACING_PX;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = Math.abs(event.getRawX() - downX) > 8;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topView == null) return false;
        float dx = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                topView.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(dx) > getWidth() / 3f) {
                    swipeTopView(dx < 0);
                } else {
                    topView.setTranslationX(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                topView.setTranslationX(0);
                return true;
            default:
                return false;
        }
    }

    private void swipeTopView(boolean toLeft) {
        int position = currentPosition++;
        reloadViews();
        if (listener != null) {
            if (toLeft) listener.onViewSwipedToLeft(position);
            else listener.onViewSwipedToRight(position);
            if (currentPosition >= adapter.getCount()) listener.onStackEmpty();
        }
    }

    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);

        void onStackEmpty();
    }
}
