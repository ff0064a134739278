package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the android-spinnerwheel library (not served), written for running the app here:
 * a small working wheel with only the members the app calls.
 */
public abstract class AbstractWheel extends View {
    private static final int VISIBLE_ITEMS = 3;
    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchY;
    private boolean scrolling;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
        setMinimumHeight((int) (paint.getTextSize() * 2 * VISIBLE_ITEMS));
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        currentItem = Math.min(currentItem, Math.max(0, adapter.getItemsCount() - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    // the index is kept within the adapter's items; a change is told to the changing listeners
    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Out-of-range indexes are clamped here, and the animated flag is ignored. The library
        // instead leaves a non-cyclic wheel unchanged for an index outside its items, and it
        // scrolls to the new item when animated is true.
        index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private float itemHeight() {
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : paint.getTextSize() * 2;
    }

    /**
     * A drag moves one item per item height; a tap picks the item under the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int steps = (int) ((touchY - event.getY()) / itemHeight());
                if (steps != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        for (OnWheelScrollListener listener : scrollingListeners) {
                            listener.onScrollingStarted(this);
                        }
                    }
                    touchY -= steps * itemHeight();
                    setCurrentItem(currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (adapter != null) {
                    int item = currentItem + (int) Math.floor(event.getY() / itemHeight()) - VISIBLE_ITEMS / 2;
                    if (item >= 0 && item < adapter.getItemsCount()) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(this, item);
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    // the current item in the middle, full colour, with its neighbours faded above and below
    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        float height = itemHeight();
        for (int row = 0; row < VISIBLE_ITEMS; row++) {
            int item = currentItem + row - VISIBLE_ITEMS / 2;
            if (item < 0 || item >= adapter.getItemsCount()) {
                continue;
            }
            paint.setColor(adapter.getTextColor());
            paint.setAlpha(row == VISIBLE_ITEMS / 2 ? 255 : 90);
            canvas.drawText(String.valueOf(adapter.getItemText(item)), getWidth() / 2f,
                    height * row + height / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
