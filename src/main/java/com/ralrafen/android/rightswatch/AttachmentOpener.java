/*
 * Writes an attachment's bytes into a cache directory, then passes the written file to
 * DisplayMessageActivity.openAttachment, or shows an error alert if nothing could be written. open
 * chooses the directory from the file extension. writeAttachment empties that directory, checks
 * that the target path stays inside it, and writes the data. The dialog passed in is dismissed in
 * both outcomes.
 */
package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.app.Dialog;

import com.ralrafen.android.rightswatch.lib.Attachment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

final class AttachmentOpener {
  final DisplayMessageActivity activity;
  private Dialog dialog;

  public AttachmentOpener(final DisplayMessageActivity activity, final Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  /**
   * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
   * separator is appended so that a sibling such as cache2 does not count as inside cache.
   */
  private static boolean isInsideDirectory(final File dir, final File file) throws IOException {
    final String base = dir.getCanonicalPath();
    final String path = file.getCanonicalPath();
    return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
  }

  /**
   * Returns the written file, or null if the directory is null or not a directory, the attachment
   * is null, or any later step fails.
   */
  private static File writeAttachment(
      final File cacheDir,
      final Attachment a
  ) {
    if (cacheDir == null
        || a == null
        || !cacheDir.isDirectory()) {
      return null;
    }
    boolean fail = false;

    FileOutputStream fos = null;
    File f;

    try {
      // Every existing entry is deleted before writing, so only the newest attachment remains, and
      // a failed delete of one entry is only logged. If list() returns null, the loop throws, and
      // this is treated as a failure.
      final String[] filesToDelete = cacheDir.list();
      for (final String pathToDelete : filesToDelete) {
        try {
          new File(cacheDir, pathToDelete).delete();
        } catch (Exception x) {
          x.printStackTrace();
        }
      }
    } catch (Exception x) {
      x.printStackTrace();
      fail = true;
    }

    f = null;
    if (!fail) {
      try {
        f = new File(cacheDir, a.fileName);
        // A name such as ../x resolves outside cacheDir, so it is rejected before any stream is
        // opened.
        if (!isInsideDirectory(cacheDir, f)) {
          f = null;
          fail = true;
        }

      } catch (Exception x) {
        x.printStackTrace();
        fail = true;
      }
    }

    if (!fail) {
      try {
        fos = new FileOutputStream(f);
        fos.write(a.data);
      } catch (Exception x) {
        x.printStackTrace();
        fail = true;
      }
    }

    // The stream is flushed and closed whether or not the write succeeded.
    if (fos != null) {
      try {
        fos.flush();
        fos.close();
      } catch (Exception x) {
        x.printStackTrace();
      }
    }
    // On failure the partly written file is removed and null is returned.
    if (fail && f != null) {
      try {
        f.delete();
      } catch (Exception x) {
      }
    } else {
      return f;
    }
    return null;
  }

  public final void open(Attachment a) {
    File attachmentFile = null;

    if (a != null) {
      String ext = "";

      String fileName = a.fileName;

      // The extension is the text after the last dot, in lowercase. Example: report.PDF gives pdf.
      // A name with no dot, or one ending in a dot, gives an empty extension; then nothing is
      // written and the error alert appears.
      int dIdx = fileName.lastIndexOf(".");
      if (dIdx >= 0 && dIdx + 1 < fileName.length()) {
        ext = fileName.substring(dIdx + 1).toLowerCase(Locale.ENGLISH);
      }

      if (ext != null && !ext.isEmpty()) {
        // pdf, docx, xlsx and pptx go to the internal cache directory, and so does ppdf when
        // azureRmsEnabled is false. Every other extension goes to the external cache directory,
        // which can be null and then leads to the error alert.
        if (ext.compareToIgnoreCase("pdf") == 0
            || (ext.compareToIgnoreCase("ppdf") == 0
            && !activity.azureRmsEnabled)
            || ext.compareToIgnoreCase("docx") == 0
            || ext.compareToIgnoreCase("xlsx") == 0
            || ext.compareToIgnoreCase("pptx") == 0) {
          attachmentFile = writeAttachment(activity.getCacheDir(), a);
        } else {
          attachmentFile = writeAttachment(activity.getExternalCacheDir(), a);
        }
      }
    }
    if (dialog != null) {
      dialog.dismiss();
    }
    if (attachmentFile == null) {
      new AlertDialog.Builder(activity)
          .setTitle(R.string.error)
          .setMessage("Failed to write attachment to mobile cache")
          .setIcon(android.R.drawable.ic_dialog_alert)
          .setNegativeButton(R.string.close_button, null)
          .show();
    } else {
      DisplayMessageActivity.openAttachment(activity, a, attachmentFile, activity);
    }
  }
}
