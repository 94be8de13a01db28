/*
 * Carries the value, mode, paint flags and style offset for one indexed chart element. Its nested
 * Builder stores the same kinds of settings under other names, together with the index.
 */
package com.lanrobex.drawing;

public final class ChartElementInfo {
    public IntPropertyValue sizeValue;
    public Fill anchor;
    public BooleanPropertyValue fillPaint;
    public BooleanPropertyValue strokePaint;

    public StylePropertySet offset;
    int index;

    public ChartElementInfo(int index)  {
        this.index = index;
    }

    /**
     * Yields 0 when no size value was set, so callers need no null check.
     */
    public final int getValue()  {
        return this.sizeValue != null ? this.sizeValue.getValue() : 0;
    }

    public static final class Builder {
        public IntPropertyValue valueSetting;
        public Fill modeSetting;
        public BooleanPropertyValue borderStyle;
        public BooleanPropertyValue fillStyle;
        public StylePropertySet textStyleSetting;

        public int index;

        public Builder(int index)  {
            this.index = index;
        }
    }
}
