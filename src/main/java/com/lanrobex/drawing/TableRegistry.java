/*
 * Holds default table style property values for ids 2401 to 2417, with no entry for 2404, and
 * records the value class each id accepts. Id 2401 gets a GuidValue with a random UUID, 2402 the
 * empty string value, and 2403 a fill wrapper around the no-line shape. Every id from 2405 to 2417
 * gets a StyleValue built from ChartPropertyRegistry.INSTANCE. accepts() tests a value against the
 * class recorded for its id.
 */
package com.lanrobex.drawing;

import android.util.SparseArray;

import java.util.UUID;

public final class TableRegistry extends PropertyValueMap {
    public static final TableRegistry INSTANCE = new TableRegistry();
    private static final SparseArray classMap = new SparseArray();

    static {
        PropertyNames.getInstance().registerConstants(TextBodyRegistry.class, 2400);
        classMap.append(2401, GuidValue.class);
        classMap.append(2402, StringValue.class);
        classMap.append(2403, FillWrapper.class);
        classMap.append(2405, StyleValue.class);
        classMap.append(2406, StyleValue.class);
        classMap.append(2407, StyleValue.class);
        classMap.append(2408, StyleValue.class);
        classMap.append(2409, StyleValue.class);
        classMap.append(2411, StyleValue.class);
        classMap.append(2410, StyleValue.class);
        classMap.append(2415, StyleValue.class);
        classMap.append(2412, StyleValue.class);
        classMap.append(2413, StyleValue.class);
        classMap.append(2414, StyleValue.class);
        classMap.append(2416, StyleValue.class);
        classMap.append(2417, StyleValue.class);
        // The UUID is drawn once, when this class initializes, so every use of this default shares
        // one id.
        INSTANCE.put(2401, new GuidValue(UUID.randomUUID()));
        INSTANCE.put(2402, StringValue.EMPTY);
        INSTANCE.put(2403, FillWrapper.of(ValueProvider.of(ShapeNoLine.getInstance())));
        // Reading ChartPropertyRegistry.INSTANCE initializes that class first, running its static
        // block if it has not yet run.
        INSTANCE.put(2405, StyleValue.of(ChartPropertyRegistry.INSTANCE));
        INSTANCE.put(2406, StyleValue.of(ChartPropertyRegistry.INSTANCE));
        INSTANCE.put(2407, StyleValue.of(ChartPropertyRegistry.INSTANCE));
        INSTANCE.put(2408, StyleValue.of(ChartPropertyRegistry.INSTANCE));
        INSTANCE.put(2409, StyleValue.of(ChartPropertyRegistry.INSTANCE));
        INSTANCE.put(2411, StyleValue.of(ChartPropertyRegistry.INSTANCE));
        INSTANCE.put(2410, StyleValue.of(ChartPropertyRegistry.INSTANCE));
        INSTANCE.put(2415, StyleValue.of(ChartPropertyRegistry.INSTANCE));
        INSTANCE.put(2412, StyleValue.of(ChartPropertyRegistry.INSTANCE));
        INSTANCE.put(2413, StyleValue.of(ChartPropertyRegistry.INSTANCE));
        INSTANCE.put(2414, StyleValue.of(ChartPropertyRegistry.INSTANCE));
        INSTANCE.put(2416, StyleValue.of(ChartPropertyRegistry.INSTANCE));
        INSTANCE.put(2417, StyleValue.of(ChartPropertyRegistry.INSTANCE));
    }

    @Override
    public final boolean accepts(int id, PropertyValue value) {
        // classMap is static, so reading it through INSTANCE reaches the same single table.
        Class cls = (Class) INSTANCE.classMap.get(id);
        return cls != null && cls.isInstance(value);
    }
}
