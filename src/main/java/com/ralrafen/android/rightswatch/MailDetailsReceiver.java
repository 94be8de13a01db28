/*
 * Turns each EWS broadcast into a change in MailDetailsActivity. onReceive parses the intent into
 * a QueuedOperation, switches on its subOperation, and reads arguments by position from its items
 * list, so sender and receiver must agree on that order for each code. Most folder-bound cases
 * first compare operationName with the activity's current folderId and only log when they differ.
 * View updates go through small Runnables posted to the main looper, each holding this receiver to
 * reach the activity; other cases change the cache, adapter or outbox directly.
 */
package com.ralrafen.android.rightswatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import org.joda.time.DateTime;

import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.ews.OAuthHandler;
import com.ralrafen.android.rightswatch.ews.QueuedOperation;
import com.ralrafen.android.rightswatch.lib.MailMessage;
import com.ralrafen.android.rightswatch.lib.vpn.VpnConnectionHelper;

/**
 * Receives the intents sent by EWS connection when network requests change in any way (including finished or suceeded).
 */
final class MailDetailsReceiver extends BroadcastReceiver {

	/**
	 * Activity whose list, adapter, cache and flags every case below reads or changes; held
	 * for the whole life of the receiver.
	 */
	final MailDetailsActivity activity;

	MailDetailsReceiver(MailDetailsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Dispatches on the request's sub-operation code; codes not handled below are ignored. List
	 * and view changes are posted to the main looper through a Handler, while some cases change
	 * the activity or its cache directly.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Any exception during parsing or inside a case, such as a short items list or a
		// non-numeric argument, is printed and the broadcast is dropped, leaving the view as it
		// was.
		try {
			// Received a notification that some data request has changed
			QueuedOperation request = EwsConnection.parseBroadcastIntent(intent);
			switch (request.subOperation) {
				case 33: // autodiscover finished
					Log.i("MailDetails", "Finished Autodiscover");
					// Clears the alternate-username flag before the reload; only the last
					// refreshMailView flag is true here.
					activity.ewsConnection.useAlternateUsername = false;
					activity.refreshMailView("BCMSG_AUTODISCOVER_FINISHED", false, false, true);
					break;
				case 31: // autodiscover started
					Log.d("MailDetails", "Setting loading spinner for autodiscover");
					new Handler(Looper.getMainLooper()).post(new AutodiscoverSpinnerRunnable(this));
					break;
				case 32: // autodiscover stopped, the address has to be asked
					final OAuthHandler oauth = OAuthHandler.getExistingInstance();
					// While OAuth is in progress no prompt is posted, so nothing here undoes the
					// spinner set by case 31.
					if (oauth.authInProgress) {
						Log.i("MailDetails", "Wainting for Oauth authentication");
					} else {
						Log.i("MailDetails", "Stopping autodiscover spinner and prompting for address");
						// items[0] holds the auth-error flag; Boolean.valueOf is true only for the
						// text "true", ignoring case, so any other value takes the non-auth path.
						final boolean authError = Boolean.valueOf(request.items.get(0));
						new Handler(Looper.getMainLooper()).post(new AutodiscoverPromptRunnable(this, authError));
					}
					break;
				case 23: // find items succeeded
					// For these cases operationName carries the folder id; compareTo is nonzero
					// whenever the two strings differ.
					if (request.operationName.compareTo(activity.folderId) != 0) {
						Log.w("MailDetails", "Found the items on folder " + request.operationName + ", but it's not current folder");
					} else {
						// The items order here is count, offset, isRefresh, loadMore,
						// fetchedCount; count and offset are only logged.
						final int count = Integer.valueOf(request.items.get(0));
						final int offset = Integer.valueOf(request.items.get(1));
						final boolean isRefresh = Boolean.valueOf(request.items.get(2));
						final boolean loadMore = Boolean.valueOf(request.items.get(3));
						final int fetchedCount = Integer.valueOf(request.items.get(4));
						Log.d("MailDetails", "Notified of BCMSG_FIND_ITEMS_SUCCESS items=" + count + " offset=" + offset + " isRefresh=" + isRefresh + " loadMore=" + loadMore);
						// Only a find that fetched nothing posts a runnable; when one or more
						// items were fetched, this case changes nothing.
						if (fetchedCount == 0){
							new Handler(Looper.getMainLooper()).post(new FindItemsSuccessRunnable(this, loadMore));
						}
					}
					break;
				case 61: // bulk items update finished
					if (request.operationName.compareTo(activity.folderId) != 0) {
						Log.w("MailDetails", "Updated items on bulk for folder " + request.operationName + ", which is not current folder");
					} else {
						// The items order differs from case 23: isRefresh, loadMore, offset,
						// fetchedCount, then the parsed-until time in epoch milliseconds, which is
						// read only when fetchedCount is above zero.
						final boolean isRefresh = Boolean.valueOf(request.items.get(0));
						final boolean loadMore = Boolean.valueOf(request.items.get(1));
						final int offset = Integer.valueOf(request.items.get(2));
						final int fetchedCount = Integer.valueOf(request.items.get(3));
						final DateTime parsedUntil = (fetchedCount > 0) ? new DateTime(Long.valueOf(request.items.get(4))) : null;
						final String folderId = request.operationName;
						// The lastEmailDate reference is read now, so the runnable compares against
						// this value even if the field changes before it runs.
						final DateTime untilDate = activity.lastEmailDate;
						Log.d("MailDetails", "Notified of BCMSG_ITEMS_IN_BULK_FINISHED: refresh=" + isRefresh + " load-more=" + loadMore + " offset=" + offset + " parsed-until=" + ((parsedUntil == null) ? "null" : parsedUntil.toString()) + " refresh-until=" + ((untilDate == null) ? "null" : untilDate.toString()));
						new Handler(Looper.getMainLooper()).post(new BulkItemsFinishedRunnable(this, isRefresh, fetchedCount, untilDate, parsedUntil, offset, folderId, loadMore));
					}
					break;
				case 62: // bulk items update failed
					// A bulk failure is only logged; no spinner or label changes.
					Log.e("MailDetails", "Failed to update items in bulk for folder " + request.operationName);
					break;
				case 25: // items request failed
					if (request.operationName.compareTo(activity.folderId) != 0) {
						Log.w("MailDetails", "Items request failed on folder " + request.operationName + ", but it's not current folder");
					} else {
						Log.d("MailDetails", "Items request failed");
						new Handler(Looper.getMainLooper()).post(new ItemsRequestFailedRunnable(this));
					}
					break;
				case 51: // emails deleted
					if (request.operationName.compareTo(activity.folderId) != 0) {
						Log.w("MailDetails", "Deleted emails on folder " + request.operationName + ", which is not current folder");
					} else {
						Log.d("MailDetails", "Notified of BCMSG_EMAILS_DELETED: " + request.items.size());
						// The id list is passed on as received; RemoveDeletedEmailsRunnable
						// matches it against each shown message's uniqueId.
						final ArrayList ids = request.items;
						new Handler(Looper.getMainLooper()).post(new RemoveDeletedEmailsRunnable(this, ids));
					}
					break;
				case 52: // emails updated
					if (request.operationName.compareTo(activity.folderId) != 0) {
						Log.w("MailDetails", "Updated emails on folder " + request.operationName + ", which is not current folder");
					} else {
						ArrayList updated = null;
						// A single itemId takes precedence; the items list is used only when
						// itemId is null or empty.
						if ((request.itemId != null) && !request.itemId.isEmpty()) {
							ArrayList ids = new ArrayList(1);
							ids.add(request.itemId);
							updated = activity.emailCache.getEmailsById(ids, request.operationName);
						} else if ((request.items != null) && !request.items.isEmpty()) {
							Log.d("MailDetails", "Notified of BCMSG_EMAILS_UPDATED: " + request.items.size());
							updated = activity.emailCache.getEmailsById(request.items, request.operationName);
						}
						// The list is touched only when the ids resolve to at least one message;
						// unprotected ones are dropped while only protected emails are shown.
						if ((updated != null) && (updated.size() > 0)) {
							if (activity.showProtectedOnly) {
								MailDetailsActivity.removeUnprotectedEmails(updated);
							}
							new Handler(Looper.getMainLooper()).post(new UpdatedEmailsRunnable(this, updated));
						}
					}
					break;
				case 53: // emails added
					if (request.operationName.compareTo(activity.folderId) != 0) {
						Log.w("MailDetails", "Added emails on folder " + request.operationName + ", which is not current folder");
					} else {
						Log.d("MailDetails", "Notified of BCMSG_EMAILS_ADDED: " + request.items.size());
						final ArrayList added = activity.emailCache.getEmailsById(request.items, request.operationName);
						// The size check comes before the protected-only filter; a null or empty
						// cache result posts nothing.
						if ((added != null) && (added.size() > 0)) {
							if (activity.showProtectedOnly) {
								MailDetailsActivity.removeUnprotectedEmails(added);
							}
							new Handler(Looper.getMainLooper()).post(new AddedEmailsRunnable(this, added));
						}
					}
					break;
				case 81:
					// Rebuilds the folder tree directly without posting to the main looper; 82
					// does the same and also posts FoldersUpdatedRunnable.
					activity.refreshFolderTree(false);
					break;
				case 82:
					activity.refreshFolderTree(false);
					new Handler(Looper.getMainLooper()).post(new FoldersUpdatedRunnable(this));
					break;
				case 83: // folders update failed
					Log.d("MailDetails", "Folders update failed");
					new Handler(Looper.getMainLooper()).post(new FoldersUpdateFailedRunnable(this));
					break;
				// 71: the outbox became empty; 72: the outbox changed.
				case 71:
					activity.updateOutbox(0);
					break;
				case 72:
					activity.updateOutbox(1);
					break;
				case 92: // move failed
					String message;
					// More than one item selects the plural message; one or zero items select the
					// singular.
					if (request.items.size() > 1) {
						message = activity.getString(R.string.move_fail_multiple);
					} else {
						message = activity.getString(R.string.move_fail_single);
					}
					Toast toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
					toast.show();
					break;
				case 91: // move succeeded
					// Looks up the destination name by request.folderId, while operationName names
					// the source folder.
					final String moveToFolderId = activity.emailCache.folders.getFolderName(request.folderId);
					final ArrayList<MailMessage> moved = activity.emailCache.getEmailsById(request.items, request.operationName);
					for (MailMessage email : moved) {
						// Messages leave the adapter only when the source folder is shown, but
						// always leave the cache.
						if (activity.folderId.equals(request.operationName)) {
							activity.emailAdapter.remove(email);
						}
						activity.emailCache.deleteItem(request.operationName, email.uniqueId);
					}
					// After removal, the empty label is shown when the source folder is displayed
					// and the adapter is empty.
					if (activity.folderId.equals(request.operationName) && activity.emailAdapter.getCount() == 0){
						activity.noEmailsLabel.setText(activity.getString(R.string.no_emails_label));
						activity.noEmailsLabel.setVisibility(View.VISIBLE);
					}
					// message and toast are declared under case 92; all cases share the switch
					// block's scope, so they are only reassigned here. No toast appears when the
					// destination name is null or empty.
					if ((moveToFolderId != null) && !moveToFolderId.isEmpty()) {
						if (request.items.size() > 1) {
							message = activity.getString(R.string.move_success_multiple) + " " + moveToFolderId + " " + activity.getString(R.string.move_success_sufix);
						} else {
							message = activity.getString(R.string.move_success_single) + " " + moveToFolderId + " " + activity.getString(R.string.move_success_sufix);
						}
						toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
						toast.show();
					}
					break;
				case 93:
					// request.folderId is used for both the cache lookup and the deletion; with a
					// null or empty folderId nothing is removed, and the adapter changes only when
					// that folder is displayed.
					final ArrayList<MailMessage> ids = activity.emailCache.getEmailsById(request.items, request.folderId);
					if ((request.folderId != null) && !request.folderId.isEmpty()){
						for (MailMessage email : ids) {
							if (activity.folderId.equals(request.folderId)) {
								activity.emailAdapter.remove(email);
							}
							activity.emailCache.deleteItem(request.folderId, email.uniqueId);
						}
					}
					break;
				case 100: // USER_MOVE
				case 101: // USER_DELETE
					String mode;
					// 100 and 101 share one body; mode only labels the log lines.
					if (request.subOperation == 100) {
						mode = "USER_MOVE";
					} else {
						mode = "USER_DELETE";
					}
					if (request.operationName.compareTo(activity.folderId) != 0) {
						Log.w("MailDetails", mode + " for folder " + request.operationName + ", which is not current folder");
					} else {
						// The folder name is compared against a fixed folder id literal and the
						// result is passed on to removeEmail.
						final boolean isOutbox = "outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals(request.operationName);
						// removeEmail reports whether the item was found, and a redraw is posted
						// only in that case.
						final boolean removed = activity.removeEmail(request.itemId, isOutbox);
						if (!removed) {
							Log.e("MailDetails", mode + " failed to find folder ID on list: " + request.operationName);
						} else {
							Log.v("MailDetails", "Email deleted when it was being displayed. Will refresh email list");
							new Handler(Looper.getMainLooper()).post(new NotifyDataChangedRunnable(this));
						}
					}
					break;
				case 102: // USER_SET_READ
				case 103:
					if (request.operationName.compareTo(activity.folderId) != 0) {
						Log.w("MailDetails", "USER_SET_READ for folder " + request.operationName + ", which is not current folder");
					} else {
						// 102 marks the item read and 103 marks it unread; setReadState acts on
						// the activity directly, with no posted redraw.
						final boolean isRead = (request.subOperation == 102) ? true : false;
						final boolean changed = activity.setReadState(request.itemId, isRead);
						if (!changed) {
							Log.e("MailDetails", "USER_SET_READ failed to find folder ID on list: " + request.operationName);
						}
					}
					break;
				case 201:
					VpnConnectionHelper.getInstance().connect();
					break;
				case 301: // internet reconnection
					// Without OAuth, all three reload flags stay true; with it, they follow the
					// result of authenticate.
					boolean reconnectOauth = true;
					// When updateOAuthPreference returns true, an OAuthHandler is created if
					// configHelper is null, and the authenticate result decides the reload flags.
					// Example: if authenticate returns false, refreshMailView receives false,
					// false, false.
					if (activity.ewsConnection.updateOAuthPreference()) {
						if (activity.configHelper == null) {
							activity.configHelper = OAuthHandler.getInstance(activity);
						}
						reconnectOauth = activity.configHelper.authenticate(activity);
					}
					activity.refreshMailView("internetReconnection", reconnectOauth, reconnectOauth, reconnectOauth);
					break;
				case 401: // OAuth enabled
					Log.i("MailDetails", "OAuth enabled with success");
					// Only the middle refresh flag is set here.
					activity.refreshMailView("BCMSG_OAUTH_ENABLED", false, true, false);
					break;
				case 402: // OAuth timeout check
					Log.i("MailDetails", "Will check for oauth timeout");
					if (activity.configHelper == null) {
						activity.configHelper = OAuthHandler.getInstance(activity);
					}
					// Same on-demand creation as case 301; the authenticate result is not used.
					activity.configHelper.authenticate(activity);
					break;
				case 41: // request error
					// items[0] must be the numeric error code; parseInt throws on anything else,
					// and the catch below absorbs the exception.
					final int errorCode = Integer.parseInt(request.items.get(0));
					new Handler(Looper.getMainLooper()).post(new RequestErrorRunnable(this, errorCode));
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
