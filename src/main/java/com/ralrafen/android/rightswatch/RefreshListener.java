/*
 * Handles pull-to-refresh on the mail list. The outbox is reloaded from the local cache only, and
 * with no network the spinner stops and a connectivity toast appears. A configured connection just
 * loads more mail. An unconfigured one is first pointed at the cached autodiscover address and
 * given the cached first page. If that address or the config name is missing, the full view
 * refresh runs instead.
 */
package com.ralrafen.android.rightswatch;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.ews.EwsUtils;
import com.ralrafen.android.rightswatch.lib.MailMessage;

import java.util.ArrayList;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Activity, once used as a inner class
     */
    private final MailDetailsActivity activity;

    RefreshListener(MailDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(){

        if ("outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals(activity.folderId)) {
            // The page from getOutboxPage(0, 0) is passed with its own size as the total. The
            // spinner is stopped here because no network work follows.
            final ArrayList<MailMessage> outboxPage = activity.emailCache.getOutboxPage(0, 0);
            activity.updateEmailList(outboxPage, outboxPage.size(), 0, true, false);
            activity.swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (EwsConnection.isNetworkReady()) {

            // A configured connection only refreshes the folder, and the spinner is left as it
            // is.
            if (activity.ewsConnection.isConfigured()) {
                activity.loadMoreEmails();
                return;
            }

            final String autodiscover = activity.emailCache.getAutodiscoverAddress();
            final String conName = MlsConfigService.getConfigName();
            if (EwsUtils.hasText(autodiscover) && EwsUtils.hasText(conName)) {

                activity.ewsConnection.setExchangeUrl(autodiscover);

                // The cached first page is merged into the list before syncing, so the list shows
                // content at once.
                final ArrayList<MailMessage> partialResult = activity.emailCache.getItems(activity.folderId, 0, activity.pageSize, activity.showProtectedOnly);

                if (partialResult != null) {
                    // notifyDataSetChanged runs only when mergeEmails reports more than zero, so
                    // an unchanged page does not redraw the list.
                    if (activity.mergeEmails(partialResult) > 0) {
                        activity.emailAdapter.notifyDataSetChanged();
                    }
                }
                activity.loadMoreEmails();
            } else {
                activity.swipeRefreshLayout.setRefreshing(false);
                activity.refreshMailView("onRefresh", true, true, true);
            }
        } else {
            activity.swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.connectivity_problems_alert_dialog_message), Toast.LENGTH_SHORT).show();
        }
    }
}
