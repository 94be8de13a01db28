/*
 * Holds default values for picture property ids 1901 to 1921 and the value class each id accepts.
 * The static block fills the sparse class table and puts each default into the shared INSTANCE.
 * accepts() then admits a value only if its id is in the table and the value is an instance of
 * that class. Static fields are initialized in textual order, so defaultSet is built around
 * INSTANCE, and classMap is created, before the static block adds any entry.
 */
package com.lanrobex.drawing;

import android.util.SparseArray;

public class PictureRegistry extends PropertyValueMap {
    public static final PictureRegistry INSTANCE = new PictureRegistry();
    public static final FallbackPropertyReader defaultSet = new FallbackPropertyReader(INSTANCE);
    private static final SparseArray classMap = new SparseArray();

    static {
        PropertyNames.getInstance().registerConstants(PictureRegistry.class, 1900);
        // Id 1901 takes IntValue, unlike the IntPropertyValue ids, and defaults to IntValue.ZERO2.
        classMap.append(1901, IntValue.class);
        classMap.append(1902, BooleanPropertyValue.class);
        classMap.append(1903, EnumPropertyValue.class);
        classMap.append(1904, EnumPropertyValue.class);
        classMap.append(1905, EnumPropertyValue.class);
        classMap.append(1906, BooleanPropertyValue.class);
        classMap.append(1907, WidthValue.class);
        classMap.append(1908, WidthValue.class);
        classMap.append(1909, WidthValue.class);
        classMap.append(1910, WidthValue.class);
        classMap.append(1911, IntPropertyValue.class);
        classMap.append(1912, WidthValue.class);
        classMap.append(1913, BooleanPropertyValue.class);
        classMap.append(1914, BooleanPropertyValue.class);
        classMap.append(1915, EnumPropertyValue.class);
        classMap.append(1916, BooleanPropertyValue.class);
        classMap.append(1917, BooleanPropertyValue.class);
        classMap.append(1918, BooleanPropertyValue.class);
        classMap.append(1919, EnumPropertyValue.class);
        classMap.append(1920, UnitValue.class);
        classMap.append(1921, UnitValue.class);
        INSTANCE.put(1901, IntValue.ZERO2);
        INSTANCE.put(1902, BooleanPropertyValue.FALSE);
        INSTANCE.put(1903, EnumPropertyValue.of(TextOverflowType.Overflow));
        INSTANCE.put(1904, EnumPropertyValue.of(TextOverflowType.Overflow));
        INSTANCE.put(1905, EnumPropertyValue.of(TextDirection.Horizontal));
        INSTANCE.put(1906, BooleanPropertyValue.TRUE);
        // Ids 1907 and 1909 default to 91440, and 1908 and 1910 to 45720, which is half as much;
        // all four use width type 2, which WidthValue.toString labels EMUS.
        INSTANCE.put(1907, WidthValue.of(2, 91440));
        INSTANCE.put(1908, WidthValue.of(2, 45720));
        INSTANCE.put(1909, WidthValue.of(2, 91440));
        INSTANCE.put(1910, WidthValue.of(2, 45720));
        INSTANCE.put(1911, IntPropertyValue.of(1));
        // Type 2 with value 0 makes WidthValue.of return the shared EMUS_ZERO instance rather than
        // a new object.
        INSTANCE.put(1912, WidthValue.of(2, 0));
        INSTANCE.put(1913, BooleanPropertyValue.FALSE);
        INSTANCE.put(1914, BooleanPropertyValue.FALSE);
        INSTANCE.put(1915, EnumPropertyValue.of(TextAnchor.TOP_LEFT));
        INSTANCE.put(1916, BooleanPropertyValue.FALSE);
        INSTANCE.put(1917, BooleanPropertyValue.FALSE);
        INSTANCE.put(1918, BooleanPropertyValue.FALSE);
        INSTANCE.put(1919, EnumPropertyValue.of(TextAutoFitType.ShapeFix));
        INSTANCE.put(1920, UnitValue.DEFAULT);
        INSTANCE.put(1921, UnitValue.DEFAULT);
    }

    @Override
    public final boolean accepts(int id, PropertyValue value) {
        // An id with no recorded class gives null from SparseArray.get, so any value for it is
        // rejected.
        Class cls = (Class) classMap.get(id);
        return cls != null && cls.isInstance(value);
    }
}
