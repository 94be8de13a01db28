/*
 * Loads a message for DisplayMessageActivity on a background thread and reports progress and
 * results by posting runnables to the main looper. onPreExecute cancels any running policy task
 * and shows the progress bar. doInBackground first requires a config. It then either loads each
 * URI passed in (external call) or reads the cached mail by folder and item id (internal call).
 * onPostExecute hides progress views according to the mode. The task reads and writes activity
 * fields such as statusCode, viewState, openInProgress and messageInfo, which other activity code
 * also uses.
 */
package com.ralrafen.android.rightswatch;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.ralrafen.android.rightswatch.configservice.MlsConfig;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.lib.MailCacheHelper;
import com.ralrafen.android.rightswatch.lib.MailMessage;
import com.ralrafen.android.rightswatch.lib.soap2.ErrorDialog;

final class OpenMessageTask extends AsyncTask<Uri, Void, Void> {
  final DisplayMessageActivity activity ;

  private OpenMessageTask(final DisplayMessageActivity activity) {
    this.activity = activity;
  }

  /**
   * The byte argument is ignored; this constructor only forwards to the private one.
   */
  OpenMessageTask(final DisplayMessageActivity activity, final byte unused) {
    this(activity);
  }

  @Override
  protected final void onPreExecute() {
    Log.d("DisplayMessage", "OpenMessageTask - onPreExecute");
    // cancel any running policy task
    if (activity.policyTask != null) {
      // cancel(false) lets the policy task finish its current step instead of interrupting its
      // thread.
      activity.policyTask.cancel(false);
      activity.policyTask = null;
    }

    activity.progressBar.setVisibility(View.VISIBLE);
    activity.headerProgressBar.setVisibility(View.GONE);
    if (activity.internalCall) {
      activity.updateHeaderToggle();
    }
  }

  @Override
  protected final Void doInBackground(final Uri[] params) {
    // statusCode counts runs, and the refetch of incomplete items below stops once it reaches 3.
    // Example: starting from 0, the third run sets it to 3, so that run skips the refetch.
    activity.statusCode++;

    final MlsConfig config = MlsConfigService.getConfig(activity, true);

    // Without a config, the license flag is cleared, a MissingConfigRunnable is posted to the main
    // thread and the task cancels itself, so onCancelled runs instead of onPostExecute.
    if (config == null) {
      activity.hasValidLicense = false;
      final Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new MissingConfigRunnable(this, config));
      cancel(false);
      return null;
    }

    activity.hasValidLicense = config.hasLicensedPlugin();
    Log.d("DisplayMessage", "OpenMessageTask - doInBackground");
    if (!activity.internalCall) {
      // External call: each URI is loaded through the content resolver. Cancellation is checked
      // before and after each load, so a cancelled task stops without posting more UI work.
      for (final Uri uri : params) {
        if (isCancelled()) {
          return null;
        }
        final ErrorDialog error = activity.loadMessage(
            null,
            uri,
            activity.getContentResolver(), this);
        if (isCancelled()) {
          return null;
        }
        // The first URI that fails marks the rights as loaded, shows the error and ends the loop,
        // so later URIs are not loaded.
        if (error != null) {
          DisplayMessageActivity.setRightsLoaded(activity);

          DisplayMessageActivity.showLoadError(activity, error);

          return null;
        } else {
          // Each URI that loads successfully marks the message as loaded and posts its own
          // RefreshRunnable.
          activity.messageInfo.loaded = true;

          final Handler handler = new Handler(Looper.getMainLooper());
          handler.post(new RefreshRunnable(this));

          if (isCancelled()) {
            return null;
          }
        }
      }
    } else {
      final String mailItemId = activity.mailItemId;
      final String curFolder = activity.currentFolder;
      // An internal call needs a non-empty item id and folder; otherwise the task only logs and
      // returns.
      if (mailItemId == null || curFolder == null || mailItemId.isEmpty() || curFolder.isEmpty()) {
        Log.e("DisplayMessage", "OpenMessageTask - Invalid parameters");
        return null;
      }

      // the message contents is retrieved from the db
      final MailCacheHelper cache = MailCacheHelper.getInstance(activity.getApplicationContext());
      final MailMessage email;
      // A missing database gives a null email, which ends the task below through
      // finishLoading(false) before cache is used again.
      if (cache == null) {
        Log.e("DisplayMessage", "OpenMessageTask - Failed to get database instance");
        email = null;
      } else {
        email = cache.getEmail(curFolder, mailItemId);
      }
      // The ABORTED state and cancellation are checked again after each slow step, so an abandoned
      // view stops here.
      if (activity.viewState == LoadState.ABORTED || isCancelled()) {
        return null;
      }


      if (email == null) {
        DisplayMessageActivity.finishLoading(activity, false);
        return null;
      }

      // ApplyResultRunnable is posted only while openInProgress is false. The flag is set here and
      // never cleared in this task.
      if (!activity.openInProgress) {
        activity.openInProgress = true;
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ApplyResultRunnable(this, email));
      }

      // incomplete items are requested again, for fewer than three attempts
      if (!cache.isItemComplete(mailItemId, curFolder) && activity.statusCode < 3) {
        DisplayMessageActivity.showOpeningStarted(activity);

        // The request carries the cached email and the folder. The task then returns, and this run
        // shows nothing more.
        final EwsConnection connection = EwsConnection.getInstance(activity.context);
        connection.sendRequestWithValidation(8, 0, false,
            cache.getEmail(curFolder, mailItemId), null, curFolder);
        return null;
      } else {
        if (activity.viewState == LoadState.ABORTED || isCancelled()) {
          return null;
        }
      }

      // Flagged emails take the protected path: the bytes from getRpmsgBytes are passed to
      // loadMessage. If those bytes are missing, only the opening-started state is shown.
      if (email.flagged) {
        DisplayMessageActivity.showOpeningProgress(activity);

        final byte[] attachmentSoapContent = cache.getRpmsgBytes(mailItemId);

        if (attachmentSoapContent == null) {
          DisplayMessageActivity.showOpeningStarted(activity);
          return null;
        }

        if (activity.viewState == LoadState.ABORTED || isCancelled()) {
          return null;
        }

        final ErrorDialog error = activity.loadMessage(attachmentSoapContent, null, null, this);

        // The email is marked as read after loading, even if loading failed. The local isRead flag
        // is set only when markAsRead reports success.
        if (!email.isRead) {
          if (DisplayMessageActivity.markAsRead(activity, email)) {
            email.isRead = true;
          }
        }

        if (activity.viewState == LoadState.ABORTED || isCancelled()) {
          return null;
        }

        if (error != null) {
          DisplayMessageActivity.showLoadError(activity, error);
          return null;
        }

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new HideEmailsLabelRunnable(this));
        // Without azureRmsEnabled, the message is marked loaded, viewState becomes LOADED and a
        // ReloadRunnable is posted. With it, the task returns right after hiding the label.
        if (!activity.azureRmsEnabled) {
          if (error == null) {
            activity.messageInfo.loaded = true;

            activity.viewState = LoadState.LOADED;

            handler.post(new ReloadRunnable(this));
            return null;
          } else {
            DisplayMessageActivity.showLoadError(activity, error);
            return null;
          }
        } else return null;
      } else {
        // show the cached message only once its contents are available, else fetch it
        if (email.itemClass != null
            && (!email.hasAttachments || activity.statusCode >= 3 || cache.hasAttachments(mailItemId))) {
          activity.messageInfo.unprotected = true;
          final Handler handler = new Handler(Looper.getMainLooper());
          handler.post(new HideDownloadingRunnable(this, email));
        } else {
          DisplayMessageActivity.showOpeningStarted(activity);
        }
        return null;
      }
    }
    return null;
  }

  @Override
  protected final void onPostExecute(final Void param) {
    Log.d("DisplayMessage", "OpenMessageTask - onPostExecute");
    // In internal mode, progress views are cleared only when the load was aborted. In external
    // mode, the header views are cleared and the toggle image is reset only when no policy task is
    // set.
    if (activity.internalCall) {
      if (activity.viewState == LoadState.ABORTED) {
        activity.progressBar.setVisibility(View.GONE);
        activity.headerProgressBar.setVisibility(View.GONE);
        activity.showEmailFieldsLayout.setVisibility(View.GONE);
      }
    } else {
      if (activity.policyTask == null) {
        activity.headerProgressBar.setVisibility(View.GONE);
        activity.showEmailFieldsLayout.setVisibility(View.GONE);
        activity.toggleHeaderButton.setImageDrawable(
            activity.getResources().getDrawable(R.drawable.expander_open));
      }
    }
  }
}
