/*
 * Defines default paragraph property values for ids 3401 to 3406 in the shared INSTANCE, along
 * with the value class each id accepts. accepts() finds the id's class in a sparse table and tests
 * the value against it.
 */
package com.lanrobex.drawing;

import android.util.SparseArray;

public final class ParagraphRegistry extends PropertyValueMap {
    public static final ParagraphRegistry INSTANCE = new ParagraphRegistry();
    private static final SparseArray classMap = new SparseArray();

    static {
        PropertyNames.getInstance().registerConstants(TextBodyRegistry.class, 2400);
        // All ids take IntPropertyValue except 3405, a boolean. Each default below must pass accepts()
        // for its id.
        classMap.append(3401, IntPropertyValue.class);
        classMap.append(3402, IntPropertyValue.class);
        classMap.append(3403, IntPropertyValue.class);
        classMap.append(3404, IntPropertyValue.class);
        classMap.append(3405, BooleanPropertyValue.class);
        classMap.append(3406, IntPropertyValue.class);
        INSTANCE.put(3401, IntPropertyValue.of(0));
        INSTANCE.put(3402, IntPropertyValue.of(100));
        INSTANCE.put(3403, IntPropertyValue.of(0));
        INSTANCE.put(3404, IntPropertyValue.of(100));
        INSTANCE.put(3405, BooleanPropertyValue.valueOf(true));
        INSTANCE.put(3406, IntPropertyValue.of(30));
    }

    @Override
    public final boolean accepts(int id, PropertyValue value) {
        // An id missing from the table gives null from SparseArray.get, so the result is false.
        Class cls = (Class) classMap.get(id);
        return cls != null && cls.isInstance(value);
    }
}
