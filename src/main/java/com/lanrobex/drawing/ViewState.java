package com.lanrobex.drawing;

/**
 * Two separate flags, and nothing here ties one to the other.
 */
public interface ViewState {

    public boolean isReadOnly();

    public boolean isEditable();
}
