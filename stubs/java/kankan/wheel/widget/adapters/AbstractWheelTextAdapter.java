/*
 * Stand-in for the android-wheel library (kankan.wheel.widget), which no registry serves.
 * Written from the app's callers: the Company/Scope/Level/PageWheelAdapter subclasses and the
 * dialogs that set their text size.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Text items for a WheelView: a subclass gives the count and the text of each item.
 */
public abstract class AbstractWheelTextAdapter {

    /** Text size in sp when none is set. */
    public static final int DEFAULT_TEXT_SIZE = 24;

    protected final Context context;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** Text size of the items, in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /** The text the wheel shows at index, or null outside the items. */
    public final CharSequence getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return getItemText(index);
    }
}
