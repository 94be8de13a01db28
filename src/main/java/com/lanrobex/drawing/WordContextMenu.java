/*
 * View that shows a row of text items above a given y, centered across the host editor's text
 * width, and reports taps to an OnItemClickListener. setMenuItems builds the items, show places
 * the bar and lays them out, onDraw paints a rounded background and then each item, and
 * onTouchEvent tracks the pressed item from down to up.
 */
package com.lanrobex.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the contextual menu that displays actions in a small bar
 * above the selection
 */
public final class WordContextMenu extends View {

    public WordContextMenu(Context context, WordEditView host) {
        super(context);
        this.host = host;
        paint = new Paint();
        paint.setColor(0xFF2E2F34);
        paint.setAntiAlias(true);
    }

    public void setMenuItems(String[] items) {
        this.items.clear();
        for (String item : items) {
            TextMenuItem menuItem = new TextMenuItem(item);
            // index is the item's position, which is the value the listener receives.
            menuItem.index = this.items.size();
            this.items.add(menuItem);
        }
        if (!this.items.isEmpty()) {
            // Only the final item skips its separator line.
            this.items.get(this.items.size() - 1).markLast(true);
        }
    }

    public void show(int top) {
        // The bar ends 10 px above the given y; e.g. top 300 with the 60 px height gives menuTop
        // 230.
        this.menuTop = top - menuHeight - 10;
        menuWidth = host.getTextWidth(false);
        drawRect = new Rect(0, menuTop, menuWidth, menuTop + menuHeight);
        // onLayout is called directly with the host's text width as the span, so items are laid
        // out without a parent layout pass.
        onLayout(true, 0, menuTop, 0 + menuWidth, menuTop + menuHeight);
    }

    public Rect getDrawRect() {
        return drawRect;
    }

    public boolean isVisible() {
        return this.getVisibility() == View.VISIBLE;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int top2 = menuTop;
        int bottom2 = top2 + menuHeight;
        int maxWidth = right - left;

        // A zero or negative width skips layout, leaving items and drawRect as they were.
        if (maxWidth > 0) {

            int occupiedWidth = 0;
            for (TextMenuItem item : items) {
                item.layout(occupiedWidth, top2, bottom2);
                occupiedWidth += item.bounds.width();
            }

            // Centers the items: e.g. width 600 and items totalling 400 shift each by 100, and
            // items wider than the bar give a negative shift.
            int offset = (maxWidth - occupiedWidth) / 2;

            /*
             * Translate all menu items if there is space left on the occupied
             * width
             */
            for (TextMenuItem item : items) {
                item.bounds.offset(offset, 0);
            }

            // drawRect shrinks to the items' actual extent, which onDraw pads by 3 px.
            drawRect.set(offset, menuTop, occupiedWidth + offset, menuTop + menuHeight);
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Item bounds are in the host's content coordinates, so the host scroll is added to the
        // touch point.
        int x = (int) (host.getScrollX() + event.getX());
        int y = (int) (host.getScrollY() + event.getY());

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            TextMenuItem item = null;
            for (TextMenuItem test : items) {
                if (test.bounds.contains(x, y)) {
                    test.state = MenuItemState.PRESSED;
                    item = test;
                } else {
                    test.state = MenuItemState.NORMAL;
                }
            }
            if (item != null) {
                pressedItem = item;
            }

            // A down that misses every item keeps any earlier pressedItem.
            if (pressedItem != null) {
                host.invalidate();
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            TextMenuItem item = null;

            for (TextMenuItem test : items) {
                test.state = MenuItemState.NORMAL;
                if (test.bounds.contains(x, y)) {
                    item = test;
                }
            }

            if (item != null) {
                selectedItem = item;
            }
            if (selectedItem != null) {
                host.invalidate();
            }
            // A click needs down and up on the same item; an up elsewhere clears the press without
            // firing.
            if (selectedItem != null && selectedItem == pressedItem) {
                int index = selectedItem.index;

                // fire notifications
                if (listener != null) {
                    listener.onItemClick(index);
                }
            }
            pressedItem = null;
            selectedItem = null;
            return true;
        }
        // Other actions, such as moves, are consumed without changing state.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawRect != null && !drawRect.isEmpty()) {
            Rect drawRectExpanded = new Rect(drawRect);
            drawRectExpanded.left -= 3;
            drawRectExpanded.top -= 3;
            drawRectExpanded.right += 3;
            drawRectExpanded.bottom += 3;

            RectF rectF = new RectF(drawRectExpanded);
            float rx = 5;
            float ry = 5;
            canvas.drawRoundRect(rectF, rx, ry, paint);
        }
        for (TextMenuItem item : items) {
            item.draw(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * Active menu items
     */
    private List<TextMenuItem> items = new ArrayList<TextMenuItem>();

    private WordEditView host;
    private Paint paint = new Paint();
    /**
     * Bar height in pixels, used by show and onLayout.
     */
    private int menuHeight = 60;
    private int menuWidth = 0;
    private int menuTop = 0;
    private Rect drawRect = new Rect();
    private TextMenuItem pressedItem = null;
    private TextMenuItem selectedItem = null;
    public OnItemClickListener listener;
    public void setOnWordContextMenuItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
