/*
 * Progress callback that drops every progress value and reports a null status.
 */
package com.lanrobex.drawing;

public class NullProgressCallback implements ProgressCallback {

    @Override
    public void setProgress(final int percent) {
        // ignore
    }

    @Override
    public String getStatus() {
        return null;
    }

}
