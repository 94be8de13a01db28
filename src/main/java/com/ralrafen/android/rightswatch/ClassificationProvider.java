/*
 * Lets a hosting activity hand the current classification message to dialogs that show rights.
 */
package com.ralrafen.android.rightswatch;

import com.ralrafen.android.rightswatch.lib.compound.RpmsgMessage;

public interface ClassificationProvider {
    RpmsgMessage getClassification();
}
