/*
 * Drives compose end to end against the stub servers: a test writes settings, installs or
 * withholds the licence, fills and classifies a draft, presses Send to capture the outbox service
 * intent, then runs that service synchronously and looks for the result in the mailbox's sent
 * items. Reply, reply-all and forward tests first sync the Inbox through EwsConnection and open a
 * message, then build the compose screen from the intent the message screen starts. The
 * connection, cache and services are singletons, so tearDown resets them with freshProcess before
 * closing the servers.
 */
package com.ralrafen.android.rightswatch;

import static com.ralrafen.android.rightswatch.ActivityFixture.freshProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.ralrafen.android.rightswatch.configservice.LicensedConfig;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.lib.MailCacheHelper;
import com.ralrafen.android.rightswatch.lib.MailItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;
import stubserver.ews.Mailbox;

/**
 * Compose a mail, pick its classification and recipients, and send it through the outbox and the
 * web service to the mailbox of the server replacements.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ComposeMessageTest {

    private StubServers servers;
    private Application app;
    private EwsConnection ews;
    /**
     * Intents collected by the receiver registered in syncInbox; awaitBroadcast consumes them one
     * at a time.
     */
    private final List<Intent> broadcasts = new ArrayList<Intent>();

    @Before
    public void setUp() throws Exception {
        // Clears any default uncaught-exception handler left by code run earlier in the same JVM.
        Thread.setDefaultUncaughtExceptionHandler(null);
        app = RuntimeEnvironment.getApplication();
        servers = StubServers.start();
        servers.writeSettings(app);
        // Grants contacts access and registers the empty provider below under the contacts
        // authority, so compose's contact lookups reach a provider that answers.
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    /** The phone's address book, empty (Robolectric has none, and its stand-in cursor has no columns). */
    public static final class PhoneContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns a cursor with exactly the requested columns and no rows, so callers reading
            // columns by name find them while the book stays empty.
            return new MatrixCursor(projection);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @After
    public void tearDown() throws Exception {
        // Drops the app's singletons before closing the servers, so the next test starts without
        // this test's connection, cache or services.
        freshProcess();
        servers.close();
    }

    private ComposeMessageActivity compose(int type) {
        Intent intent = new Intent(app, ComposeMessageActivity.class)
                .putExtra(ComposeMessageActivity.getEmailTypeKey(), type);
        // setup() runs create through resume; windowFocusChanged(true) also reports window focus,
        // which plain setup does not.
        return Robolectric.buildActivity(ComposeMessageActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    private static void type(ComposeMessageActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void write(ComposeMessageActivity activity, String to, String cc, String subject, String body) {
        type(activity, R.id.multiAutoCompleteTextComposeTo, to);
        type(activity, R.id.multiAutoCompleteTextCCFieldValue, cc);
        type(activity, R.id.textComposeSubjectField, subject);
        type(activity, R.id.secureComposeMessageField, body);
    }

    /** Presses Send; returns the outbox service's intent, or null when nothing was sent. */
    private Intent send(ComposeMessageActivity activity) {
        // Runs pending main-looper work, such as a classification or text change, before the menu
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.imageButtonSendEmail);
        // getNextStartedService pops the intent; when Send is disabled or validation stops it, no
        // service is started and this is null.
        return shadowOf(app).getNextStartedService();
    }

    /** Runs the outbox service on one of the intents the app starts it with. */
    private void outbox(Intent intent) {
        PendingRequestsManagerService service =
                Robolectric.buildService(PendingRequestsManagerService.class, intent).create().get();
        // onHandleIntent is called directly on the test thread, so the send completes before this
        // method returns; idling afterwards runs work the service posted to the main thread, such
        // as the toasts the tests then read.
        service.onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Mailbox.Message sent(String subject) {
        Mailbox mailbox = servers.mailbox();
        for (Mailbox.Message m : mailbox.messages(mailbox.folder("sentitems"))) {
            if (m.subject.equals(subject)) {
                return m;
            }
        }
        // Returns null rather than throwing, so the unlicensed test can assert that nothing
        // arrived.
        return null;
    }

    private static String emails(List<Mailbox.Address> list) {
        StringBuilder sb = new StringBuilder();
        for (Mailbox.Address a : list) {
            sb.append(sb.length() > 0 ? ";" : "").append(a.email);
        }
        return sb.toString();
    }

    /** Picks company, scope and level on the classification wheels and confirms. */
    private static void pickClassification(ComposeMessageActivity activity, int company, int scope, int level) {
        activity.findViewById(R.id.selectMarkClassificationName).performClick();
        // Each step needs a main-looper idle: this one so the dialog fragment is shown and
        // findable by its tag, the last one so the confirmed choice reaches the compose screen.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("mark_selection_dialog");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        ((WheelView) dialog.findViewById(R.id.dialog_select_classification_company_list_view)).setCurrentItem(company);
        ((WheelView) dialog.findViewById(R.id.dialog_select_classification_scope_list_view)).setCurrentItem(scope);
        ((WheelView) dialog.findViewById(R.id.dialog_select_classification_level_list_view)).setCurrentItem(level);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // At most 3000 rounds of idle plus a 10 ms sleep, roughly 30 seconds before the assertion
        // error; the condition is checked right after each idle, so main-looper work it depends on
        // has run.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The Inbox in the mail cache, as the mail list has EwsConnection fetch it. */
    private String syncInbox() throws Exception {
        ews = EwsConnection.getInstance(app);
        // The receiver is registered before any request, so no reply broadcast can be missed.
        EwsConnection.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, "ComposeMessageTest");
        ews.setExchangeUrl(servers.ewsUrl());
        ews.requestFolderSync(true);
        awaitBroadcast(82);
        // Folder sync must finish before the Inbox's folder id is set as the connection's current
        // mailbox and its items are requested; each step waits for its own sub-operation code.
        ews.mailbox = servers.mailbox().folderId(servers.mailbox().folder("inbox"));
        ews.requestFindItems(30, false, ews.mailbox);
        awaitBroadcast(61);
        // The Inbox folder id is returned for open() to pass as the current folder.
        return ews.mailbox;
    }

    private void awaitBroadcast(final int type) throws Exception {
        waitFor("broadcast " + type, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent intent : broadcasts) {
                    if (EwsConnection.parseBroadcastIntent(intent).subOperation == type) {
                        // A matching intent is removed, so a later wait for the same code needs a
                        // new broadcast; the loop returns right after removing, so iteration never
                        // continues over the changed list.
                        broadcasts.remove(intent);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private Mailbox.Message inboxMessage(String subject) {
        for (Mailbox.Message m : servers.mailbox().messages(servers.mailbox().folder("inbox"))) {
            if (m.subject.equals(subject)) {
                return m;
            }
        }
        throw new AssertionError("no message " + subject);
    }

    /** Opens a cached Inbox message as the mail list does, and waits until its body shows. */
    private DisplayMessageActivity open(String inbox, String subject) throws Exception {
        String itemId = servers.mailbox().itemId(inboxMessage(subject));
        // The item id goes both onto the shared connection and into the intent, as the mail list
        // opens a message.
        ews.currentItemId = itemId;
        Intent intent = new Intent(app, DisplayMessageActivity.class)
                .putExtra("internal-call", true)
                .putExtra("current-folder", inbox)
                .putExtra("mail-item-id", itemId);
        final DisplayMessageActivity activity = Robolectric.buildActivity(DisplayMessageActivity.class, intent).setup().get();
        waitFor("the message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf((WebView) activity.findViewById(R.id.secureWebView))
                        .getLastLoadDataWithBaseURL() != null;
            }
        });
        return activity;
    }

    /** The compose screen that the message screen starts. */
    private ComposeMessageActivity composeFrom(DisplayMessageActivity message) {
        // Pops the next activity intent the message screen started, so each reply or forward
        // action is followed by exactly one composeFrom.
        Intent intent = shadowOf(message).getNextStartedActivity();
        return Robolectric.buildActivity(ComposeMessageActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    private static String text(ComposeMessageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Without the licence the outbox keeps the mail and says why, and nothing reaches the server. */
    @Test
    public void withoutLicenceSendingIsRefused() {
        // Only the config service is queried; LicensedConfig.install is never called here, unlike
        // the other sending tests.
        MlsConfigService.getConfig(app, true);
        ComposeMessageActivity activity = compose(0);
        // Picks the classification by id without the wheels; Send stays off until one is chosen.
        activity.onClassificationSelected(5);
        write(activity, "bob@rightswatch.test", "", "Unlicensed", "Hello");

        Intent intent = send(activity);
        outbox(intent);

        // The refusal reaches the user as a toast and is also stored in the kept outbox item's
        // body2, looked up by the sendGUID extra on the service intent.
        String refusal = app.getString(R.string.err_send_plug_in_is_not_licensed);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        MailItem kept = MailCacheHelper.getInstance(app).getOutboxItem(intent.getStringExtra("sendGUID"));
        assertEquals(refusal, kept.body2);
        assertNull(sent("Unlicensed"));
    }

    /** A new mail with the classification picked on the wheels reaches the mailbox. */
    @Test
    public void newMailWithChosenClassificationIsSent() {
        LicensedConfig.install(app, servers.userEmail());
        ComposeMessageActivity activity = compose(0);
        pickClassification(activity, 0, 1, 0); // Rightswatch Test Corporation / Engineering / Public
        assertEquals("RTC-ENG-PUB", ((TextView) activity.findViewById(R.id.selectMarkClassificationName)).getText().toString());
        // The trailing "; " in To is dropped on sending, as the exact address comparison below
        // shows.
        write(activity, "bob@rightswatch.test; ", "carol@rightswatch.test", "Plans", "Hello Bob");

        Intent intent = send(activity);
        outbox(intent);

        assertEquals(app.getString(R.string.email_was_sent), ShadowToast.getTextOfLatestToast());
        Mailbox.Message mail = sent("Plans");
        assertEquals("bob@rightswatch.test", emails(mail.to));
        assertEquals("carol@rightswatch.test", emails(mail.cc));
        assertTrue(mail.html, mail.html.contains("Hello Bob"));
        // The wheel choice is sent as mark id 5, the same id the other tests pass to
        // onClassificationSelected.
        assertEquals("5", mail.header("mls-mark-id"));
        // A successful send removes the item from the outbox.
        assertNull(MailCacheHelper.getInstance(app).getOutboxItem(intent.getStringExtra("sendGUID")));
    }

    /** Send stays off until a classification is chosen; then a malformed address is refused with a dialog. */
    @Test
    public void sendNeedsClassificationAndValidAddresses() {
        LicensedConfig.install(app, servers.userEmail());
        ComposeMessageActivity activity = compose(0);
        // The address has no dot in its domain, which validation refuses once Send is enabled.
        write(activity, "bob@rightswatch", "", "Typo", "Hello");
        // Without a classification Send does nothing at all: no service intent and no dialog.
        assertNull(send(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.onClassificationSelected(5);
        // With a classification Send is pressed, but validation stops it before the outbox service
        // starts.
        assertNull(send(activity));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.err_invalid_email_address_format),
                shadowOf(dialog).getMessage().toString());
        // Dismissing the dialog with its negative button leaves compose open and writes nothing to
        // the outbox.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        assertTrue(MailCacheHelper.getInstance(app).getOutboxPage(0, 0).isEmpty());
    }

    /** An address-book pick fills Cc and is remembered, so the contact then completes in To. */
    @Test
    public void addressBookSearchFillsRecipientAndContactCompletes() throws Exception {
        MlsConfigService.getConfig(app, true);
        ComposeMessageActivity activity = compose(0);
        activity.findViewById(R.id.searchGalCc).performClick();
        // The search screen is started for a result, so its reply is fed back by hand with
        // receiveResult below.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        SearchGalActivity gal = Robolectric.buildActivity(SearchGalActivity.class, search).setup().get();
        EditText field = (EditText) gal.findViewById(R.id.searchGalField);
        field.setText("frank");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = (ListView) gal.findViewById(R.id.searchGalResults);
        // Up to 200 rounds of 25 ms, about five seconds, for the search to set the result list's
        // adapter.
        for (int i = 0; i < 200 && results.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        // Picking the only result finishes the search screen with its result.
        assertTrue(gal.isFinishing());
        shadowOf(activity).receiveResult(search, shadowOf(gal).getResultCode(), shadowOf(gal).getResultIntent());

        TextView cc = (TextView) activity.findViewById(R.id.multiAutoCompleteTextCCFieldValue);
        // Picked addresses are written with a "; " separator, ready for the next recipient.
        assertEquals("frank.ortiz@rightswatch.test; ", cc.getText().toString());

        MultiAutoCompleteTextView to = (MultiAutoCompleteTextView) activity.findViewById(R.id.multiAutoCompleteTextComposeTo);
        to.requestFocus();
        to.setText("dave@rightswatch.test; ");
        // The cursor goes after the existing recipient, so "ort" starts a new token; with the
        // phone book empty, the one suggestion comes from the address remembered from the Cc pick.
        to.setSelection(to.length());
        to.getText().append("ort");
        assertEquals(1, to.getAdapter().getCount());
        to.showDropDown(); // Robolectric's window is not visible, so the text view does not open it itself
        ListView suggestions = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        suggestions.performItemClick(null, 0, 0);
        // Choosing the suggestion replaces only the typed token and adds the separator.
        assertEquals("dave@rightswatch.test; frank.ortiz@rightswatch.test; ", to.getText().toString());
    }

    /** A send that fails (server down) stays in the outbox with its error and is resent by the outbox check. */
    @Test
    public void failedSendStaysInOutboxAndIsResent() throws Exception {
        LicensedConfig.install(app, servers.userEmail());
        ComposeMessageActivity activity = compose(0);
        activity.onClassificationSelected(5);
        write(activity, "bob@rightswatch.test", "", "Retry me", "Second try");
        Intent intent = send(activity);
        // Closing the servers after Send but before the outbox runs makes the send itself fail.
        servers.close();

        outbox(intent);

        assertEquals(app.getString(R.string.error_sending_stored_in_outbox), ShadowToast.getTextOfLatestToast());
        MailItem failed = MailCacheHelper.getInstance(app).getOutboxItem(intent.getStringExtra("sendGUID"));
        // The test expects the failed item at position 1, with its error text in body2.
        assertEquals(1, failed.position);
        assertFalse(failed.body2.isEmpty());

        // New servers are started and their settings written into the app before the periodic
        // check, which finds the stored item and sends it.
        servers = StubServers.start();
        servers.writeSettings(app);
        // This intent carries no sendGUID; the service resends from what the outbox holds.
        outbox(new Intent(app, PendingRequestsManagerService.class).setAction("periodicalOutboxCheck"));

        assertNotNull(sent("Retry me"));
        assertTrue(sent("Retry me").html.contains("Second try"));
        // The resent item is looked up by its stored itemId and must be gone.
        assertNull(MailCacheHelper.getInstance(app).getOutboxItem(failed.itemId));
    }

    /** A reply goes to the sender, a reply all to the other people too; both quote the original. */
    @Test
    public void replyAndReplyAllReachTheMailbox() throws Exception {
        LicensedConfig.install(app, servers.userEmail());
        // Both messages are opened from the Inbox synced here, under the same folder id.
        String inbox = syncInbox();

        DisplayMessageActivity figures = open(inbox, "Q1 figures");
        figures.composeMessageReply(null);
        ComposeMessageActivity reply = composeFrom(figures);
        // A reply fills only the sender and prefixes the subject with "RE: ".
        assertEquals("frank.ortiz@rightswatch.test", text(reply, R.id.multiAutoCompleteTextComposeTo));
        assertEquals("RE: Q1 figures", text(reply, R.id.textComposeSubjectField));
        reply.onClassificationSelected(5); // the original has none, and Send needs one
        type(reply, R.id.secureComposeMessageField, "Thanks Frank");
        outbox(send(reply));

        Mailbox.Message mail = sent("RE: Q1 figures");
        assertEquals("frank.ortiz@rightswatch.test", emails(mail.to));
        assertTrue(mail.cc.isEmpty());
        // The sent body holds the new text and the quoted original, which contains "two sheets".
        assertTrue(mail.html, mail.html.contains("Thanks Frank") && mail.html.contains("two sheets"));
        assertEquals("5", mail.header("mls-mark-id"));

        DisplayMessageActivity review = open(inbox, "Design review notes");
        // Reply all makes no classification call; Send is enabled by the classification carried
        // over from the original.
        review.composeMessageReplyAll(null);
        ComposeMessageActivity replyAll = composeFrom(review);
        type(replyAll, R.id.secureComposeMessageField, "Agreed");
        outbox(send(replyAll));

        mail = sent("RE: Design review notes");
        // The sender goes to To and the other recipient, Bob, to Cc.
        assertEquals("dave@rightswatch.test", emails(mail.to));
        assertEquals("bob@rightswatch.test", emails(mail.cc));
        assertTrue(mail.html, mail.html.contains("Agreed"));
        assertEquals("4", mail.header("mls-mark-id")); // the original's classification
    }

    /** A forward that includes the attachments sends the original's files along. */
    @Test
    public void forwardWithAttachmentsReachesTheMailbox() throws Exception {
        LicensedConfig.install(app, servers.userEmail());
        DisplayMessageActivity figures = open(syncInbox(), "Q1 figures");
        figures.composeMessageForward(null);
        // The forward first asks in a dialog; the positive button includes the attachments, and
        // idling lets the compose screen start.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ComposeMessageActivity forward = composeFrom(figures);
        assertEquals("FW: Q1 figures", text(forward, R.id.textComposeSubjectField));
        forward.onClassificationSelected(5);
        type(forward, R.id.multiAutoCompleteTextComposeTo, "bob@rightswatch.test");
        type(forward, R.id.secureComposeMessageField, "For you");
        outbox(send(forward));

        Mailbox.Message mail = sent("FW: Q1 figures");
        assertEquals("bob@rightswatch.test", emails(mail.to));
        assertTrue(mail.html, mail.html.contains("For you") && mail.html.contains("two sheets"));
        // Exactly one attachment is sent, byte for byte the original's spreadsheet.
        assertEquals(1, mail.attachments.size());
        assertTrue(Arrays.equals(inboxMessage("Q1 figures").attachment("q1-figures.xlsx").content,
                mail.attachment("q1-figures.xlsx").content));
    }
}
