/*
 * Holds the default value for each chart property id from 2501 to 2513, and the value class each
 * id accepts. The static block fills a sparse id-to-class table and puts a default for every
 * listed id into the shared INSTANCE. accepts() looks up the id and tests the value against the
 * recorded class, so an id that was never appended is rejected.
 */
package com.lanrobex.drawing;

import android.util.SparseArray;

public final class ChartPropertyRegistry extends PropertyValueMap {
    private static final SparseArray classMap = new SparseArray();
    public static final ChartPropertyRegistry INSTANCE = new ChartPropertyRegistry();

    static {
        PropertyNames.getInstance().registerConstants(TextBodyRegistry.class, 2500);
        classMap.append(2501, BooleanPropertyValue.class);
        classMap.append(2502, BooleanPropertyValue.class);
        classMap.append(2503, FillWrapper.class);
        classMap.append(2504, DrawingColor.class);
        classMap.append(2505, FillWrapper.class);
        classMap.append(2506, FillWrapper.class);
        classMap.append(2507, FillWrapper.class);
        classMap.append(2508, FillWrapper.class);
        classMap.append(2509, FillWrapper.class);
        classMap.append(2510, FillWrapper.class);
        classMap.append(2511, FillWrapper.class);
        classMap.append(2512, FillWrapper.class);
        classMap.append(2513, FillWrapper.class);
        INSTANCE.put(2501, BooleanPropertyValue.FALSE);
        INSTANCE.put(2502, BooleanPropertyValue.FALSE);
        INSTANCE.put(2503, PropertyValue.NULL_VALUE);
        INSTANCE.put(2504, DrawingColor.BLACK);
        // One wrapper object is shared by ids 2505 to 2512, and FillWrapper.matches compares
        // holders by identity, so these eight defaults match one another.
        FillWrapper fillWrapper1 = FillWrapper.of(ValueProvider.of(StyleValue.of(StylePropertySet.STANDARD)));
        INSTANCE.put(2505, fillWrapper1);
        INSTANCE.put(2506, fillWrapper1);
        INSTANCE.put(2507, fillWrapper1);
        INSTANCE.put(2508, fillWrapper1);
        INSTANCE.put(2509, fillWrapper1);
        INSTANCE.put(2510, fillWrapper1);
        INSTANCE.put(2511, fillWrapper1);
        INSTANCE.put(2512, fillWrapper1);
        // Id 2513 wraps the no-line shape value instead of the standard style.
        INSTANCE.put(2513, FillWrapper.of(ValueProvider.of(ShapeNoLine.getInstance())));
    }

    @Override
    public final boolean accepts(int id, PropertyValue value) {
        // SparseArray.get gives null for an id that was never appended, which makes the result
        // false.
        Class cls = (Class) classMap.get(id);
        return cls != null && cls.isInstance(value);
    }
}
