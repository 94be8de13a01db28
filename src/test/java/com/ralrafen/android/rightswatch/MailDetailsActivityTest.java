/*
 * Robolectric tests of the launcher mail list, MailDetailsActivity, run against local stub
 * servers. setUp starts the servers, writes their addresses into the settings and calls
 * LicensedConfig.takeService; most tests then start the launcher licensed and wait for a full page
 * of inbox mail. waitUntil does all the synchronising: it polls a condition, idles the main looper
 * and sleeps 50 ms between tries, and fails after 60 seconds. Results are checked in the adapter
 * and rows and also on the stub Mailbox objects, so server-side moves, deletions and read flags
 * are verified directly. Offline tests cut the network through the shadow ConnectivityManager and
 * queue cache operations that a later reconnect replays.
 */
package com.ralrafen.android.rightswatch;

import static com.ralrafen.android.rightswatch.ActivityFixture.freshProcess;
import static com.ralrafen.android.rightswatch.ActivityFixture.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrafen.android.rightswatch.configservice.LicensedConfig;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.lib.FolderTree;
import com.ralrafen.android.rightswatch.lib.MailCacheHelper;
import com.ralrafen.android.rightswatch.lib.MailItem;
import com.ralrafen.android.rightswatch.lib.MailMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.openrnd.multilevellistview.MultiLevelListView;
import stubserver.StubServers;
import stubserver.ews.Mailbox;

/**
 * The launcher against the server replacements. Apart from the last test, each begins behind the
 * licence check: the test hands MlsConfigService a licensed configuration (the one the config
 * service served, with the licensed plug-in switched on).
 */
@RunWith(RobolectricTestRunner.class)
public class MailDetailsActivityTest {

    /**
     * Started in setUp and closed in tearDown; tests read the stub mailbox and the user's address
     * from it.
     */
    private StubServers servers;
    /**
     * The Robolectric application, used for preferences, broadcasts, services and the cache.
     */
    private Application app;
    /**
     * Null in a test that failed before the launcher was built; tearDown checks for that.
     */
    private ActivityController<MailDetailsActivity> controller;
    /**
     * The running launcher; the tests read its adapter, list view and fields directly.
     */
    private MailDetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        // ACRA.init made System.exit the answer to any uncaught exception of a background thread
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Servers are started and their settings written before any licence is installed and
        // before the launcher is built.
        servers = StubServers.start();
        app = RuntimeEnvironment.getApplication();
        servers.writeSettings(app);
        LicensedConfig.takeService(app);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        servers.close();
        // Resets process state after the servers close, so the next test starts from scratch.
        freshProcess();
    }

    @Test
    public void listShowsTheInboxWithSenderSubjectDateAndClassification() throws Exception {
        startLicensed();
        // The toolbar title is the display name of the folder being listed, here the inbox.
        assertEquals(servers.mailbox().folder("inbox").displayName, toolbar().getTitle().toString());
        // newest first
        assertEquals("Security training reminder", ((MailMessage) activity.emailAdapter.getItem(0)).subject);

        Mailbox.Message budget = message(servers, "Budget draft");
        // Rows are built by the adapter with no view to reuse, so each call inflates a fresh row.
        View row = row(indexOf("Budget draft"));
        assertEquals(budget.from.email, text(row, R.id.mail_details_list_item_from_label));
        assertEquals("Budget draft", text(row, R.id.mail_details_list_item_subject_label));
        // The list shows the received date as month and day, for example "Apr 03".
        assertEquals(new DateTime(budget.received).toString("MMM dd"), text(row, R.id.mail_details_list_item_sent_datetime));
        // classified RTC-FIN-INT: the badge shows the level's initial; padlock and paper clip show
        assertEquals("I", text(row, R.id.mail_details_list_item_classification_initial));
        assertEquals(View.VISIBLE, row.findViewById(R.id.mail_details_list_item_is_protected).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.mail_details_list_item_has_attachments).getVisibility());
    }

    @Test
    public void drawerSwitchesFolders() throws Exception {
        startLicensed();
        Mailbox mailbox = servers.mailbox();
        final Mailbox.Folder sent = mailbox.folder("sentitems");
        MultiLevelListView folders = (MultiLevelListView) activity.findViewById(R.id.mailFolderListView);
        // Set to the row whose FolderTree id matches the server id of sentitems.
        int position = -1;
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            Object folder = folders.getAdapter().getItem(i);
            if (((FolderTree) folder).folderId.equals(mailbox.folderId(sent))) {
                position = i;
            }
        }
        folders.performItemClick(null, position, position);
        // Switching folders loads asynchronously; the wait ends once the list holds as many rows
        // as the stub folder has messages.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.emailsListView.getCount() == servers.mailbox().messages(sent).size();
            }
        });
        assertEquals(sent.displayName, toolbar().getTitle().toString());
        // sent mail shows its recipient instead of the sender
        Mailbox.Message first = mailbox.messages(sent).get(0);
        View row = row(indexOf(first.subject));
        // The first recipient's address takes the place of the sender in the row.
        assertEquals(first.to.get(0).email, text(row, R.id.mail_details_list_item_from_label));
    }

    @Test
    public void scrollingLoadsOlderMailAndRefreshFetchesNewMail() throws Exception {
        startLicensed();
        // The oldest inbox mail is not on the first page.
        assertTrue(indexOf("Welcome to the team") < 0);
        // Selecting the last row makes the list load the next page; the wait ends once the oldest
        // mail is the last entry.
        activity.emailsListView.setSelection(activity.emailsListView.getCount() - 1);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return indexOf("Welcome to the team") == activity.emails.size() - 1;
            }
        });

        Mailbox mailbox = servers.mailbox();
        // A copy of an existing message, with a new subject and the current time, is delivered to
        // the inbox so that it becomes the newest mail.
        Mailbox.Message mail = mailbox.copy(message(servers, "Parking permits"));
        mail.subject = "Fire drill";
        mail.received = System.currentTimeMillis();
        mailbox.deliver(mailbox.folder("inbox"), mail);
        // The refresh listener is a private field of SwipeRefreshLayout; reading it by reflection
        // lets the test call onRefresh as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefreshLayout)).onRefresh();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The wait also requires the refresh spinner to have stopped, so the refresh has
                // fully finished.
                return indexOf("Fire drill") == 0 && !activity.swipeRefreshLayout.isRefreshing();
            }
        });
    }

    @Test
    public void searchAndTheProtectedOnlyFilterNarrowTheList() throws Exception {
        startLicensed();
        MenuItem search = toolbar().getMenu().findItem(R.id.action_search);
        // Performing the search action expands the search view so a query can be typed.
        assertTrue(toolbar().getMenu().performIdentifierAction(R.id.action_search, 0));
        SearchView searchView = (SearchView) search.getActionView();
        // Setting the query without submitting filters the list as typing does; "budget" matches
        // only Budget draft.
        searchView.setQuery("budget", false);
        assertEquals(1, activity.emailAdapter.getCount());
        assertEquals("Budget draft", ((MailMessage) activity.emailAdapter.getItem(0)).subject);
        searchView.setQuery("no such mail", false);
        assertEquals(0, activity.emailAdapter.getCount());
        // An empty result shows the no-search-results text in the empty label.
        assertEquals(activity.getString(R.string.no_search_results), activity.noEmailsLabel.getText().toString());
        search.collapseActionView();
        // Collapsing the search clears the filter, bringing back the full first page.
        assertEquals(activity.pageSize, activity.emailAdapter.getCount());

        // protected mail only, confirmed in its dialog
        toolbar().getMenu().performIdentifierAction(R.id.show_protected_only, 0);
        // The filter takes effect only after its dialog is confirmed and the main looper has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.emailAdapter.getCount() > 0);
        // Every listed item must have flagged set while the protected-only filter is on.
        for (int i = 0; i < activity.emailAdapter.getCount(); i++) {
            assertTrue(((MailMessage) activity.emailAdapter.getItem(i)).flagged);
        }
        // Search works inside the protected-only filter: "lunch" matches nothing there, while
        // "budget" still finds one mail.
        assertTrue(toolbar().getMenu().performIdentifierAction(R.id.action_search, 0));
        searchView.setQuery("lunch", false);
        assertEquals(0, activity.emailAdapter.getCount());
        searchView.setQuery("budget", false);
        assertEquals(1, activity.emailAdapter.getCount());
    }

    @Test
    public void selectedMailIsMarkedReadMovedAndDeletedOnTheServer() throws Exception {
        startLicensed();
        final Mailbox mailbox = servers.mailbox();
        final Mailbox.Message unread = message(servers, "Security training reminder");
        assertFalse(unread.read);
        // A long click selects the row and opens the action mode whose menu the test drives.
        select("Security training reminder");
        assertTrue(activity.actionMode.getMenu().performIdentifierAction(R.id.menu_action_mark_read, 0));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return unread.read;
            }
        });
        // The action mode is closed and the looper idled before the next selection opens a new
        // one.
        activity.actionMode.finish();
        shadowOf(Looper.getMainLooper()).idle();

        final Mailbox.Message moved = message(servers, "Expense report approved");
        select("Expense report approved");
        assertTrue(activity.actionMode.getMenu().performIdentifierAction(R.id.menu_action_move, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The move dialog lists folders as FolderTree rows; the receipts row is clicked.
        MultiLevelListView targets = (MultiLevelListView) dialog.findViewById(R.id.dialogFolderList);
        String receipts = mailbox.folderId(mailbox.folder("receipts"));
        for (int i = 0; i < targets.getAdapter().getCount(); i++) {
            if (((FolderTree) targets.getAdapter().getItem(i)).folderId.equals(receipts)) {
                targets.performItemClick(null, i, i);
            }
        }
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The message must have moved on the server and also left the list.
                return moved.folder == mailbox.folder("receipts") && indexOf("Expense report approved") < 0;
            }
        });

        final Mailbox.Message deleted = message(servers, "Team photo");
        select("Team photo");
        assertTrue(activity.actionMode.getMenu().performIdentifierAction(R.id.menu_action_delete, 0));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return deleted.folder == mailbox.folder("deleteditems");
            }
        });
        // The deleted mail no longer appears in the list.
        assertTrue(indexOf("Team photo") < 0);
    }

    @Test
    public void wrongPasswordBringsUpTheSignInPrompt() throws Exception {
        license();
        // A wrong stored password makes sign-in fail at start.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.key_pref_user_password), "not-the-password").commit();
        AlertDialog prompt = startUntilPrompt();
        assertEquals(activity.getString(R.string.failed_autodiscover_login),
                shadowOf(prompt).getTitle().toString());
        // The sign-in prompt has two text fields, and no mail is listed.
        assertEquals(2, findEditTexts(prompt.getWindow().getDecorView()).size());
        assertEquals(0, activity.emailsListView.getCount());
    }

    @Test
    public void theExchangeAddressTypedIntoTheAddressPromptLoadsTheList() throws Exception {
        license();
        // Turning the forced address off makes the launcher run autodiscover, which fails here and
        // brings up the address prompt.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.key_pref_force_exchange_address), false).commit();
        // autodiscover finds nothing for the mail domain
        AlertDialog prompt = startUntilPrompt();
        assertEquals(activity.getString(R.string.failed_autodiscover_error),
                shadowOf(prompt).getTitle().toString());
        // the address as the settings take it: host and port alone, then the whole EWS address
        String host = "localhost:" + android.net.Uri.parse(servers.ewsUrl()).getPort();
        answerAddressPrompt(host, "https://" + host + "/EWS/Exchange.asmx");
        // Reopens the prompt with a new builder and false as given, then checks that a full EWS
        // address typed in is stored unchanged.
        activity.showAutodiscoverPrompt(new AlertDialog.Builder(activity), false);
        answerAddressPrompt(servers.ewsUrl(), servers.ewsUrl());
    }

    @Test
    public void withoutLicenceTheLauncherShowsItsNoLicenceLayout() throws Exception {
        startUnlicensed();
        // Without a licence the mail list is hidden and no folder tree has been loaded.
        assertFalse(MlsConfigService.hasValidConfig());
        assertEquals(View.GONE, activity.emailsListView.getVisibility());
        assertNull(activity.emailCache.folders.getFolderTree());
    }

    @Test
    public void aValidConfigurationBroadcastTakesTheLauncherOutOfItsNoLicenceLayout() throws Exception {
        startUnlicensed();
        // The licence is installed only after the launcher has shown its no-licence layout, so the
        // broadcast alone has to bring the list back.
        license();
        // what the config service broadcasts when it holds a valid configuration
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("rw-configuration-notification-v1-0").putExtra("type", 1));
        // The wait ends once a full page of mail has loaded.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.emailsListView.getCount() == activity.pageSize;
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.nolicenselayout).getVisibility());
        assertEquals(View.VISIBLE, activity.emailsListView.getVisibility());
    }

    @Test
    public void whenTheNetworkComesBackTheMailWaitingInTheOutboxIsSent() throws Exception {
        startLicensed();
        // An outbox mail that should have gone out while offline, with id offline-1.
        MailCacheHelper.getInstance(app).addOutboxItem(new MailItem("offline-1", 0, 5, false, "", null,
                servers.userEmail(), "bob@rightswatch.test", "", "", "Written offline", "<p>On the train</p>",
                System.currentTimeMillis(), "", "On the train"));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is kept so it can be restored later.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        org.robolectric.shadows.ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        assertFalse(EwsConnection.isNetworkReady());
        // Started services are cleared so the next one recorded is the one caused by reconnecting.
        shadowOf(app).clearStartedServices();
        // what the list and the message screen keep offline: a read state, a deletion and a move
        final MailCacheHelper cache = MailCacheHelper.getInstance(app);
        final Mailbox mailbox = servers.mailbox();
        // The first three listed mails get one queued change each; their server objects are looked
        // up by id so the result can be checked there.
        MailMessage read = (MailMessage) activity.emailAdapter.getItem(0);
        MailMessage deleted = (MailMessage) activity.emailAdapter.getItem(1);
        MailMessage moved = (MailMessage) activity.emailAdapter.getItem(2);
        final Mailbox.Message readOnServer = mailbox.messageById(read.uniqueId);
        final Mailbox.Message deletedOnServer = mailbox.messageById(deleted.uniqueId);
        final Mailbox.Message movedOnServer = mailbox.messageById(moved.uniqueId);
        final boolean wasRead = read.isRead;
        // The fourth argument is 0 when the mail was read and 1 when it was not, so the queued
        // change flips its read state, as the final wait checks; the other numbers are passed as
        // given.
        cache.queueOperation(read.uniqueId, read.changeKey, activity.folderId, wasRead ? 0 : 1, 0, -1);
        cache.queueOperation(deleted.uniqueId, "", activity.folderId, 0, 1, 0);
        cache.queueOperationWithDest(moved.uniqueId, moved.changeKey, activity.folderId,
                mailbox.folderId(mailbox.folder("receipts")), 1, 0, 0, -1);

        // Restoring the network and broadcasting the connectivity change makes the app start a
        // service with the action resolvePendingOps.
        network.setActiveNetworkInfo(connected);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent resolve = shadowOf(app).getNextStartedService();
        assertEquals("resolvePendingOps", resolve.getAction());
        // Robolectric does not run started services, so the service is built here and
        // onHandleIntent is called on this thread.
        Robolectric.buildService(PendingRequestsManagerService.class, resolve).create().get().onHandleIntent(resolve);

        // The outbox mail is sent, lands in the server's sent items and is removed from the
        // outbox.
        assertTrue(message(servers, "Written offline").folder == servers.mailbox().folder("sentitems"));
        assertNull(MailCacheHelper.getInstance(app).getOutboxItem("offline-1"));
        // The queued read, delete and move are checked by polling, since they may finish after
        // onHandleIntent returns.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return cache.getAllPendingOperations().isEmpty() && readOnServer.read != wasRead
                        && deletedOnServer.folder == mailbox.folder("deleteditems")
                        && movedOnServer.folder == mailbox.folder("receipts");
            }
        });
    }

    @Test
    public void clearingTheOutboxRemovesItsItems() throws Exception {
        startLicensed();
        MailCacheHelper cache = MailCacheHelper.getInstance(app);
        cache.addOutboxItem(new MailItem("offline-1", 0, 5, false, "", null,
                servers.userEmail(), "bob@rightswatch.test", "", "", "Written offline", "<p>On the train</p>",
                System.currentTimeMillis(), "", "On the train"));
        // Clearing the outbox folder returns the ids of the removed items, here just offline-1.
        ArrayList removed = cache.clearFolder("outbox-6630523b-9d9a-43fc-a14a-23954bb77664");
        assertEquals(1, removed.size());
        assertEquals("offline-1", removed.get(0));
        assertNull(cache.getOutboxItem("offline-1"));
    }

    // ---- helpers ----

    /** Hands MlsConfigService a licensed configuration (the served one with the plug-in on). */
    private void license() {
        // Installing the licence must leave the config service holding a valid configuration
        // before the launcher is used.
        LicensedConfig.install(app, servers.userEmail());
        assertTrue(MlsConfigService.hasValidConfig());
    }

    private void startLicensed() throws Exception {
        // Builds the launcher and waits until a full page of mail has loaded.
        license();
        controller = Robolectric.buildActivity(MailDetailsActivity.class).setup();
        activity = controller.get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.emailsListView.getCount() == activity.pageSize;
            }
        });
    }

    /** Starts the launcher and waits until the config service answered and it shows its no-licence layout. */
    private void startUnlicensed() throws Exception {
        controller = Robolectric.buildActivity(MailDetailsActivity.class).setup();
        activity = controller.get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The no-licence layout counts only after the config service has loaded its
                // configuration.
                return MlsConfigService.isConfigLoaded()
                        && activity.findViewById(R.id.nolicenselayout).getVisibility() == View.VISIBLE;
            }
        });
    }

    private void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is 60 seconds from the first call; each failed check idles the main looper
        // and then sleeps 50 ms.
        long end = System.currentTimeMillis() + 60000L;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50L);
        }
        // One more idle after the condition holds, so UI updates queued alongside the result are
        // applied before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Toolbar toolbar() {
        return (Toolbar) activity.findViewById(R.id.tool_bar);
    }

    private int indexOf(String subject) {
        return ActivityFixture.indexOf(activity, subject);
    }

    private View row(int position) {
        // The row is built fresh by the adapter instead of taken from the list view.
        return activity.emailAdapter.getView(position, null, activity.emailsListView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void select(String subject) {
        int position = indexOf(subject);
        // The long-click listener is called directly, with a fresh row and the subject's position;
        // the looper is then idled so the action mode starts.
        activity.emailsListView.getOnItemLongClickListener()
                .onItemLongClick(activity.emailsListView, row(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher and waits for the prompt it shows. */
    private AlertDialog startUntilPrompt() throws Exception {
        controller = Robolectric.buildActivity(MailDetailsActivity.class).setup();
        activity = controller.get();
        // The wait ends once any alert dialog is showing, and the latest one is returned.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types the address into the address prompt, answers OK and waits for the list loaded from ewsUrl. */
    private void answerAddressPrompt(String typed, final String ewsUrl) throws Exception {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The first text field found, in layout order, is the one the address is typed into.
        findEditTexts(prompt.getWindow().getDecorView()).get(0).setText(typed);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends once the cache holds the expected EWS address and a full page has
                // loaded from it.
                return ewsUrl.equals(activity.emailCache.getAutodiscoverAddress())
                        && activity.emailsListView.getCount() == activity.pageSize;
            }
        });
    }

    /**
     * Walks the view tree depth first, in child order, and collects every EditText.
     */
    private static List<EditText> findEditTexts(View view) {
        List<EditText> found = new ArrayList<EditText>();
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(findEditTexts(group.getChildAt(i)));
            }
        }
        return found;
    }
}
