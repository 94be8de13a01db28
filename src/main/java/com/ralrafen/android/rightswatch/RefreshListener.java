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

        // Refresh during a load or a pending task is cancelled at once, so the spinner does not
        // stay on.
        if (activity.isLoading || activity.pendingTask != null) {
            activity.swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // The outbox comes only from the local cache, so it refreshes even when offline.
        if ("outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals(activity.currentFolderId)) {
            final ArrayList<MailMessage> outboxPage = activity.cacheHelper.getOutboxPage(0, 0);
            activity.showMessages(outboxPage, outboxPage.size(), 0, true, false);
            activity.swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (EwsConnection.isNetworkReady()) {

            // A running sync is not restarted. refreshFolder handles it, and the spinner is left
            // as it is.
            if (activity.syncTask.isRunning()) {
                activity.refreshFolder();
                return;
            }

            final String autodiscover = activity.cacheHelper.getAutodiscoverAddress();
            final String conName = MlsConfigService.getConfigName();
            // Sync needs both a cached autodiscover address and a config name. Otherwise the
            // missing config is handled.
            if (EwsUtils.hasText(autodiscover) && EwsUtils.hasText(conName)) {

                activity.syncTask.setAutodiscoverAddress(autodiscover);

                // The cached first page is appended to messages before syncing, so the list shows
                // content at once.
                final ArrayList<MailMessage> partialResult = activity.cacheHelper.getItems(activity.currentFolderId, 0, activity.pageSize, activity.sortOrder);

                if (partialResult != null) {
                    for (MailMessage msgHead : partialResult) {
                        activity.messages.add(msgHead);
                    }

                    if (partialResult.size() > 0) {
                        activity.refreshMessageList();
                    }
                }
                activity.refreshFolder();
            } else {
                activity.handleMissingConfig();
            }
        } else {
            activity.swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.connectivity_problems_alert_dialog_message), Toast.LENGTH_SHORT).show();
        }
    }
}
