/*
 * Map from int property type to PropertyValue, the base of the typed property sets. put filters
 * values through the overridable accepts, lookup reads them back, and copy or copyTo duplicate the
 * entries. This base class accepts any value for any type.
 */
package com.lanrobex.drawing;

public class PropertyValueMap extends StyleProperties {

    protected SparseValueMap properties = new SparseValueMap(5);

    public PropertyValueMap() {
    }

    @Override
    public final StyleProperties copy() {
        // The fresh SparseValueMap, sized to this map's entry count, gives the copy its own
        // storage before copyTo fills it.
        PropertyValueMap s = (PropertyValueMap) super.copy();

        final int size = properties.size();
        s.properties = new SparseValueMap(size);
        copyTo(s);
        return s;
    }

    /**
     * Writes straight into o's storage, bypassing o.accepts, and replaces any entry o already has
     * for the same type.
     */
    public final void copyTo(PropertyValueMap o) {
        final int size = this.properties.size();
        for (int i = 0; i < size; ++i) {
            final int type = this.properties.keyAt(i);
            final PropertyValue value = (PropertyValue) this.properties
                    .valueAt(i);
            // Values are shared, not copied.
            o.properties.put(type, value);
        }
    }

    @Override
    public final PropertyValue lookup(int type) {
        return (PropertyValue) properties.get(type);
    }

    public boolean accepts(int type, PropertyValue value) {
        return true;
    }

    public final void clear() {
        properties.clear();
    }
    
	/**
     * This is final, descendant must override accepts() instead.
     */
    public final void put(int type, PropertyValue value) {
        // the value always accept a NULL Value
		if (!PropertyValue.NULL_VALUE.matches(value)) {
            // Any NullValue skips this check, so a type can hold NULL_VALUE even where accepts
            // would refuse it; a Java null is no NullValue and goes to accepts, which the
            // type-table subclasses answer with false, so it throws.
            if (!accepts(type, value)) {
                throw new IllegalArgumentException("Wrong property.");
            }
        }

        properties.put(type, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        final SparseValueMap props = properties;
        final int size = props.size();
        // Writes one "name=value" line per entry. A type with no registered name prints as its
        // number, e.g. type 42 holding IntPropertyValue 5 prints "42=I(5)".
        for (int i = 0; i < size; ++i) {
            final int type = props.keyAt(i);
            final PropertyValue value = (PropertyValue) props.valueAt(i);
            String typeName = PropertyNames.getInstance().getName(type);
            if (typeName == null) {
                sb.append(type);
            } else {
                sb.append(typeName);
            }
            sb.append("=");
            sb.append(value.toString());
            sb.append("\n");
        }
        return sb.toString();
    }

}
