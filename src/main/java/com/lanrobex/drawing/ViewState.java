package com.lanrobex.drawing;

/**
 * Turns to the next or the previous slide; each returns whether the slide was shown.
 */
public interface ViewState {

    public boolean nextPage();

    public boolean prevPage();
}
