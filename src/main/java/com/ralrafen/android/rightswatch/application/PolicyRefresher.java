package com.ralrafen.android.rightswatch.application;

/**
 * Implemented by the activities that hold a DocumentFragment, so that their views can ask for
 * the user policy to be acquired again.
 */
public interface PolicyRefresher {

    void refreshPolicy();
}
