package com.lanrobex.drawing;

/**
 * Matches range map values whose property 400 equals a fixed string.
 */
final class PropertyValueMatcher implements ElementFilter {

    PropertyValueMatcher(DocumentStory document, String aName) {
        owner = document;
        value = aName;
    }
    final DocumentStory owner;
    private final String value;

    @Override
    public final boolean matches(Object cp) {
        return ((WordPropertySet) cp).getString(400, "").equals(value);
    }
}
