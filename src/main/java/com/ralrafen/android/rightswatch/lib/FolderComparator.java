/*
 * Orders MailFolder objects by ascending numeric type, and folders of the same type by name,
 * ignoring case.
 */
package com.ralrafen.android.rightswatch.lib;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
final class FolderComparator implements Comparator {

    final FolderManager folderManager;

    FolderComparator(final FolderManager folderManager) {
        this.folderManager = folderManager;
    }

    /**
     * Both arguments are cast to MailFolder, so any other element type fails with
     * ClassCastException.
     */
    @Override
    public final int compare(final Object lhs, final Object rhs) {
        final MailFolder folder1;
        final MailFolder folder2;
        folder1 = (MailFolder)lhs;
        folder2 = (MailFolder)rhs;
        int retval = 0;
        if (folder1.type == folder2.type) {
            retval = folder1.name.compareToIgnoreCase(folder2.name);
        }
        else {
            // Only the sign matters. A type 1 folder against a type 3 folder gives -1, so it sorts
            // first.
            retval = folder1.type > folder2.type ? 1 : -1;
        }
        return retval;
    }
}
