package com.ralrafen.android.rightswatch.viewer;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;

import com.lanrobex.sdk.InternalCopyListener;

/**
 * Lint targets API 11 here because the newer clipboard classes are only used behind the runtime
 * version check below.
 */
@TargetApi(11)

/**
 * Puts text copied in the document on the system clipboard
 *
 */
public final class ClipboardCopyListener implements InternalCopyListener {
    final DocumentViewer owner;
    /** The context. */
    Context context = null;

    /**
     * Instantiates a new clipboard copy listener.
     *
     * @param viewer
     * @param contx
     *            the context
     */
    ClipboardCopyListener(DocumentViewer viewer, Context contx) {
        owner = viewer;
        context = contx;
    }

    /* (non-Javadoc)
     * @see com.lanrobex.sdk.InternalCopyListener#onCopy(java.lang.String)
     */
    @Override
    public final void onCopy(String txt) {
        // Before API 11 only the text-based ClipboardManager exists.
        if (android.os.Build.VERSION.SDK_INT < 11) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(txt);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip carries no label, only the copied text.
            android.content.ClipData clip = android.content.ClipData.newPlainText("", txt);
            clipboard.setPrimaryClip(clip);
        }
    }
}
