/*
 * Stand-in for the android-wheel library (kankan.wheel.widget), which no registry serves.
 * Written from the app's callers: ClassificationDialogFragment (three wheels inflated from its
 * layout) and PdfPageDialogFragment (one wheel made in code).
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * A vertical wheel of text items. It shows the current item in the middle with its neighbours
 * above and below, scrolls by dragging, settles on the nearest item when the finger lifts, and
 * tells its changing listeners each time the current item changes.
 */
public class WheelView extends View {

    /**
     * Fixed at five in this stub; the library's wheel lets setVisibleItems change how many items
     * show, with five as its default.
     */
    private static final int VISIBLE_ITEMS = 5;

    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    /** Drag distance not yet turned into a change of item, in pixels. */
    private float scrollOffset = 0;
    private float lastTouchY = 0;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(Math.max(1, dp(1)));
        setClickable(true);
    }

    /**
     * No data observer is registered in this stub, unlike the library, where the wheel redraws
     * when its adapter reports changed items; here, callers call invalidateWheel after changing
     * the items.
     */
    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.viewAdapter = adapter;
        invalidateWheel(true);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves the wheel to index. An index outside the items is ignored; a change is reported to
     * the changing listeners.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (index < 0 || index >= count || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        scrollOffset = 0;
        invalidate();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    /**
     * Redraws after the adapter's items changed. The current item stays within the new items.
     */
    public void invalidateWheel(boolean clearCaches) {
        int count = itemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int itemHeight() {
        return (int) (textPaint.getFontSpacing() * 1.6f);
    }

    private void updateTextSize() {
        int sp = viewAdapter == null ? AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE : viewAdapter.getTextSize();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateTextSize();
        int widest = 0;
        for (int i = 0; i < itemsCount(); i++) {
            CharSequence text = viewAdapter.getItem(i);
            if (text != null) {
                widest = Math.max(widest, (int) textPaint.measureText(text.toString()));
            }
        }
        int width = widest + (int) dp(32) + getPaddingLeft() + getPaddingRight();
        int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * The library lays out views made by the adapter, with shading at the top and bottom; this
     * stub draws each item's text itself and fades it with distance from the centre.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateTextSize();
        int count = itemsCount();
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float textDrop = -(textPaint.ascent() + textPaint.descent()) / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            CharSequence text = viewAdapter == null ? null : viewAdapter.getItem(currentItem + i);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (half + 0.5f)));
            textPaint.setColor(Color.BLACK);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            textPaint.setFakeBoldText(i == 0 && scrollOffset == 0);
            String line = TextUtils.ellipsize(text, new android.text.TextPaint(textPaint),
                    Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight()), TextUtils.TruncateAt.END).toString();
            canvas.drawText(line, centerX, y + textDrop, textPaint);
        }
        if (count > 0) {
            float top = centerY - itemHeight / 2f;
            float bottom = centerY + itemHeight / 2f;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                return true;
            // The library's wheel keeps scrolling after a fling and then settles with an
            // animation; this stub has no fling and settles at once when the finger lifts.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // settle on the nearest item
                int itemHeight = itemHeight();
                if (scrollOffset > itemHeight / 2f) {
                    scrollBy(itemHeight - scrollOffset);
                } else if (scrollOffset < -itemHeight / 2f) {
                    scrollBy(-itemHeight - scrollOffset);
                }
                scrollOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Dragging down shows earlier items, dragging up later ones. */
    private void scrollBy(float dy) {
        int itemHeight = Math.max(1, itemHeight());
        scrollOffset += dy;
        while (scrollOffset >= itemHeight && currentItem > 0) {
            scrollOffset -= itemHeight;
            setCurrentItemKeepingOffset(currentItem - 1);
        }
        while (scrollOffset <= -itemHeight && currentItem < itemsCount() - 1) {
            scrollOffset += itemHeight;
            setCurrentItemKeepingOffset(currentItem + 1);
        }
        // no items beyond either end
        if ((currentItem == 0 && scrollOffset > 0) || (currentItem == itemsCount() - 1 && scrollOffset < 0)) {
            scrollOffset = 0;
        }
        invalidate();
    }

    private void setCurrentItemKeepingOffset(int index) {
        float offset = scrollOffset;
        setCurrentItem(index);
        scrollOffset = offset;
    }
}
