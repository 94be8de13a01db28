/*
 * Robolectric tests that open messages in DisplayMessageActivity against local stub servers and
 * check what the screen shows or refuses. Each test begins from a reset process, loaded native
 * rights libraries, a fixed device id and fresh stub servers whose addresses are written into the
 * app settings. A message reaches the screen in one of two ways. Either the mail list is started
 * and clicked, and the intent it returns is started here, or a .rpmsg file is written to the
 * external cache and opened with ACTION_VIEW. start() then polls until a body reaches the secure
 * WebView or an alert dialog appears, and tests assert on the body, dialogs, rights, started
 * intents and the stub mailbox. Only one message screen is held at a time, so a test that opens a
 * second one destroys the first itself.
 */
package com.ralrafen.android.rightswatch;

import static com.ralrafen.android.rightswatch.ActivityFixture.click;
import static com.ralrafen.android.rightswatch.ActivityFixture.firstPage;
import static com.ralrafen.android.rightswatch.ActivityFixture.freshProcess;
import static com.ralrafen.android.rightswatch.ActivityFixture.idle;
import static com.ralrafen.android.rightswatch.ActivityFixture.message;
import static com.ralrafen.android.rightswatch.ActivityFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.ralrafen.android.rightswatch.ActivityFixture.Condition;
import com.ralrafen.android.rightswatch.configservice.LicensedConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import rightsserver.NativeLibraries;
import stubserver.StubServers;
import stubserver.ews.Mailbox;

/**
 * Opening a message (DisplayMessageActivity) against the server replacements: plain and protected
 * mail from the list, a protected .rpmsg file through VIEW, its attachments, the actions on the
 * open message, the Azure RMS path and the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayMessageActivityTest {

    /**
     * Application context from Robolectric, used for strings, the external cache directory,
     * preferences and system services.
     */
    private Context context;
    /**
     * Started in setUp and closed last in tearDown; supplies the mailbox, the user's address and
     * the gateway URL.
     */
    private StubServers servers;
    /**
     * The message screen opened most recently; start() overwrites it, and tearDown destroys
     * whatever is left.
     */
    private ActivityController<DisplayMessageActivity> controller;
    /**
     * Set only by startList, so it stays null in tests that open a file directly; tearDown checks
     * for that.
     */
    private ActivityController<MailDetailsActivity> listController;
    /**
     * The started list, as firstPage returns it; the about test also drives its menu.
     */
    private MailDetailsActivity list;

    @Before
    public void setUp() throws Exception {
        // Removes any default uncaught-exception handler left in the JVM by an earlier app start,
        // so it does not handle failures on this test's background threads.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Called here and again in tearDown, so each test both starts and ends with the state this
        // helper resets.
        freshProcess();
        // Loaded before any screen opens, because the protected-mail tests need the native rights
        // code.
        NativeLibraries.load();
        context = RuntimeEnvironment.getApplication();
        // a device has an Android id; the rights client certifies the device with it
        android.provider.Settings.Secure.putString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The servers must run before their settings are written, and both happen before any
        // activity is built, so the app talks only to the stubs.
        servers = StubServers.start();
        servers.writeSettings(context);
    }

    @After
    public void tearDown() throws Exception {
        // Null when a test failed before opening a message or opened none.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (listController != null) {
            listController.pause().stop().destroy();
        }
        freshProcess();
        // A static field outlives the activity and the test; the attachment tests assert on it, so
        // it is cleared here to keep one test's attachment out of the next.
        DisplayMessageActivity.pendingAttachment = null;
        // Closed after both screens are destroyed, so nothing still on screen is talking to
        // servers that have already stopped.
        servers.close();
    }

    // ------------------------------------------------------------------------------ helpers

    /** Hands MlsConfigService a licensed configuration and starts the mail list (the launcher). */
    private void startList() throws InterruptedException {
        // The licence must be in place before the list is built, otherwise the list starts in its
        // unlicensed state.
        LicensedConfig.install(context, servers.userEmail());
        listController = Robolectric.buildActivity(MailDetailsActivity.class).setup();
        list = firstPage(listController.get());
    }

    /** Clicks the message in the mail list (scrolling down to it) and opens what the list starts. */
    private DisplayMessageActivity openFromList(String subject) throws InterruptedException {
        // click() returns the intent the list tried to start. Robolectric does not launch it, so
        // the target class is checked here and the intent is started by hand.
        Intent intent = click(list, subject);
        assertEquals(DisplayMessageActivity.class.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /** Opens a .rpmsg file as another app does, with an ACTION_VIEW intent. */
    private DisplayMessageActivity openFile(byte[] rpmsg) throws Exception {
        // Every call writes the same file name, so a second open in one test overwrites the first
        // file's bytes.
        File file = new File(context.getExternalCacheDir(), "message.rpmsg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(rpmsg);
        out.close();
        // Permissions are granted before the activity starts, so its storage and contacts checks
        // pass when it reads the file URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_CONTACTS);
        // The explicit class sends the VIEW intent straight to DisplayMessageActivity, while the
        // data and MIME type are what another app would pass.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/x-microsoft-rpmsg-message")
                .setClass(context, DisplayMessageActivity.class);
        return start(intent);
    }

    /**
     * Waits for either outcome, a shown body or an alert dialog, so a refused message ends the
     * wait at once instead of running into the timeout.
     */
    private DisplayMessageActivity start(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(DisplayMessageActivity.class, intent).setup();
        final DisplayMessageActivity activity = controller.get();
        waitFor("the message or an error", new Condition() {
            @Override
            public boolean holds() {
                return shownBody(activity) != null || ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        // Lets main-thread tasks that were queued alongside the body or dialog finish before the
        // test asserts.
        idle();
        return activity;
    }

    /**
     * Reads the last loadDataWithBaseURL call on the secure WebView; null means no body has been
     * loaded yet.
     */
    private static String shownBody(DisplayMessageActivity activity) {
        WebView webView = (WebView) activity.findViewById(R.id.secureWebView);
        return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Message text of the latest alert dialog, or null when none has been shown.
     */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /**
     * The protected form of a stub message is its attachment named RPMSG_NAME; these bytes are
     * what openFile writes.
     */
    private byte[] rpmsgOf(Mailbox.Message m) {
        return m.attachment(Mailbox.RPMSG_NAME).content;
    }

    // -------------------------------------------------------------------------------- tests

    private static AlertDialog dialogWith(int viewId) {
        // Searches every dialog shown so far, not just the latest one, and returns the first
        // AlertDialog that is still showing and contains the view; null if none does.
        for (android.app.Dialog d : ShadowAlertDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && d.findViewById(viewId) != null) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /**
     * Unlike start(), this ignores dialogs and waits for the body alone, for flows where a dialog
     * shows up first.
     */
    private void waitForBody(final DisplayMessageActivity activity) throws InterruptedException {
        waitFor("the body", new Condition() {
            @Override
            public boolean holds() {
                return shownBody(activity) != null;
            }
        });
    }

    /** Picks the folder of the given mailbox key in the open message's folder picker. */
    private void moveThroughPicker(DisplayMessageActivity activity, String folderKey) {
        // Opens the move menu, takes the folder list from the latest alert dialog, and clicks each
        // row whose FolderTree id equals the server id of the folder under the given key.
        Mailbox mailbox = servers.mailbox();
        shadowOf(activity).clickMenuItem(R.id.menuItemMove);
        android.widget.ListView folders = (android.widget.ListView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.dialogFolderList);
        // The loop does not stop at a match, so every matching row is clicked.
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            Object folder = folders.getAdapter().getItem(i);
            if (mailbox.folderId(mailbox.folder(folderKey)).equals(((com.ralrafen.android.rightswatch.lib.FolderTree) folder).folderId)) {
                folders.performItemClick(null, i, i);
            }
        }
    }

    /** The WebView reports the page as loaded, as it does once it has shown the body. */
    private static void pageFinished(DisplayMessageActivity activity) {
        // Robolectric's WebView renders nothing, so the test calls onPageFinished on the installed
        // client itself, which sets off what the activity does after a page loads, such as showing
        // the attachments field.
        WebView webView = (WebView) activity.findViewById(R.id.secureWebView);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, null);
    }

    // -------------------------------------------------------------------------------- tests

    @Test
    public void withoutTheLicenceAProtectedMessageIsRefused() throws Exception {
        // the served configuration, which licenses nothing, has arrived
        LicensedConfig.fetch(context);
        DisplayMessageActivity activity = openFile(rpmsgOf(message(servers, "Salary review")));

        // The refusal has to come as the licence error dialog, with no body ever loaded.
        assertEquals(context.getString(R.string.err_no_valid_user_license), dialogMessage());
        assertEquals(null, shownBody(activity));
    }

    @Test
    public void plainAndProtectedMessagesOpenFromTheList() throws Exception {
        startList();

        DisplayMessageActivity plain = openFromList("Q1 report");
        assertTrue(shownBody(plain), shownBody(plain).contains("Q1 report</b> for your review"));
        // Destroyed before the next open, because start() replaces controller and the old screen
        // would otherwise never be torn down.
        controller.pause().stop().destroy();

        DisplayMessageActivity secret = openFromList("Salary review");
        assertTrue(shownBody(secret), shownBody(secret).contains("moved to Thursday at 10:00"));
        // The classification name and rights come from the decrypted licence, not from the list
        // entry.
        assertEquals("RTC-FIN-CONF", secret.classificationName.getText().toString());
        assertTrue("read right", secret.messageInfo.rights.canRead);
        assertTrue("reply right", secret.messageInfo.rights.canReply);
        assertFalse("owner", secret.messageInfo.rights.owner);
        // the rights dialog shows the rights of the message
        secret.showClassificationRights(null);
        idle();
        android.app.Dialog rights = ShadowDialog.getLatestDialog();
        // Each checkbox mirrors one right: read and reply are checked, print is not.
        assertTrue(((android.widget.CheckBox) rights.findViewById(R.id.checkBoxReadRight)).isChecked());
        assertTrue(((android.widget.CheckBox) rights.findViewById(R.id.checkBoxReplyRight)).isChecked());
        assertFalse(((android.widget.CheckBox) rights.findViewById(R.id.checkBoxPrintRight)).isChecked());
    }

    @Test
    public void inlineImagesOfAPlainMessageLoadIntoTheBody() throws Exception {
        startList();
        Mailbox.Message newsletter = message(servers, "April newsletter");
        // logo.png is the newsletter's inline image; its contentId ties it to a cid: reference in
        // the HTML.
        Mailbox.Attachment logo = newsletter.attachment("logo.png");

        DisplayMessageActivity activity = openFromList(newsletter.subject);

        // The body keeps the cid: reference; the image is supplied only when the WebView asks for
        // it.
        assertTrue(shownBody(activity).contains("cid:" + logo.contentId));
        WebView webView = (WebView) activity.findViewById(R.id.secureWebView);
        // Asking the client for the cid: URL must return a response whose stream holds exactly the
        // logo bytes.
        android.webkit.WebResourceResponse image = shadowOf(webView).getWebViewClient()
                .shouldInterceptRequest(webView, "cid:" + logo.contentId);
        assertNotNull(image);
        assertTrue(java.util.Arrays.equals(logo.content, readAll(image.getData())));
        // only the ordinary attachment is offered
        assertEquals(1, activity.messageInfo.getVisibleAttachments().size());
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns a count that is not positive, then
     * returns everything collected.
     */
    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void aProtectedFileOpensThroughViewWithItsHeadersAndAttachments() throws Exception {
        // The licence is installed directly because this test never starts the list.
        LicensedConfig.install(context, servers.userEmail());
        Mailbox.Message forecast = message(servers, "Forecast update");

        final DisplayMessageActivity activity = openFile(rpmsgOf(forecast));

        // The body appears before the header fields, which the following wait covers.
        assertTrue(shownBody(activity), shownBody(activity).contains("Updated forecast attached"));
        // the header details come from the web service
        waitFor("the header details", new Condition() {
            @Override
            public boolean holds() {
                // The sender field is filled in later, once the web service answers, so the test
                // polls it instead of checking right away.
                return activity.fromValue.getText().toString().contains(servers.userEmail());
            }
        });
        assertEquals(forecast.subject, activity.subjectValue.getText().toString());

        // the owner is offered the attachments; the spreadsheet opens in the Office viewer
        pageFinished(activity);
        // After the page finishes, the header area stays visible because the service knew this
        // message; compare the own file below, where it closes.
        assertEquals(android.view.View.VISIBLE, activity.showEmailFieldsLayout.getVisibility());
        android.view.View field = activity.findViewById(R.id.attachments_field);
        assertEquals(android.view.View.VISIBLE, field.getVisibility());
        android.widget.TextView name = (android.widget.TextView) activity.findViewById(R.id.display_message_attachment_name);
        assertEquals("q1-figures.xlsx", name.getText().toString());
        // Clicking the name starts ShowOfficeActivity, which reads the attachment from the static
        // pendingAttachment: file name and decrypted bytes.
        name.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowOfficeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("q1-figures.xlsx", DisplayMessageActivity.pendingAttachment.fileName);
        // The expected bytes are read from the stub's attachment file, by a path relative to the
        // working directory the tests run in.
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                "stubs/server/stubserver/ews/mailbox/attachments/q1-figures.xlsx")),
                DisplayMessageActivity.pendingAttachment.data));

        // the owner's own file that the web service does not know: when the page finishes first,
        // the header area closes instead of staying open and empty
        controller.pause().stop().destroy();
        // Builds a fresh protected message owned by the test user, with an HTML body and no
        // attachments; the third argument is passed as given.
        DisplayMessageActivity own = openFile(rightsserver.RightsProtector.protectMessage(servers.gatewayUrl(),
                servers.userEmail(), "6f1c2a10-7e3b-4d52-9a0e-1b2c3d4e5f02", "<html><body>Draft</body></html>",
                new java.util.HashMap<String, byte[]>()));
        pageFinished(own);
        assertEquals(android.view.View.GONE, own.showEmailFieldsLayout.getVisibility());
    }

    @Test
    public void attachmentsOpenByTheirType() throws Exception {
        startList();
        DisplayMessageActivity activity = openFromList("Updated travel policy");
        // The first visible attachment of the travel-policy mail is its PDF.
        com.ralrafen.android.rightswatch.lib.Attachment pdf =
                (com.ralrafen.android.rightswatch.lib.Attachment) activity.messageInfo.getVisibleAttachments().get(0);
        assertEquals("travel-policy.pdf", pdf.fileName);

        // from the list of attachments
        activity.showEmailAttachments(null);
        android.widget.ListView list = (android.widget.ListView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.list_view_attachments);
        // One entry; clicking it starts ShowPdfActivity and puts that same attachment object into
        // pendingAttachment.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(ShowPdfActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(pdf, DisplayMessageActivity.pendingAttachment);

        // a recipient (not the owner) of protected mail is offered its attachments once the page has
        // loaded; any other type goes to the app that views it
        controller.pause().stop().destroy();
        // LinkedHashMap keeps insertion order, so the PNG is row 0 and the document row 1, which
        // the list click further down relies on.
        java.util.Map<String, byte[]> files = new java.util.LinkedHashMap<String, byte[]>();
        files.put("q1-chart.png", attachment("q1-chart.png"));
        files.put("quarterly-report.docx", attachment("quarterly-report.docx"));
        // The message is protected for a different user, so the test user opens it as a recipient,
        // as the owner assertion confirms.
        activity = openFile(rightsserver.RightsProtector.protectMessage(servers.gatewayUrl(), "carol@rightswatch.test",
                "6f1c2a10-7e3b-4d52-9a0e-1b2c3d4e5f02", "<html><body>Q1 charts</body></html>", files));
        assertFalse("owner", activity.messageInfo.rights.owner);
        pageFinished(activity);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.attachments_field).getVisibility());
        // Registers a viewer for ACTION_VIEW of the cached PNG with type image/png. The registered
        // intent must match the one the activity builds for the package manager to find a handler.
        android.content.pm.ResolveInfo viewer = new android.content.pm.ResolveInfo();
        viewer.activityInfo = new android.content.pm.ActivityInfo();
        viewer.activityInfo.packageName = "org.example.viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setDataAndType(
                        Uri.fromFile(new File(context.getExternalCacheDir(), "q1-chart.png")), "image/png"), viewer);
        activity.findViewById(R.id.display_message_attachment_name).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("image/png", started.getType());
        // The started intent points at a file in the cache, and that file must hold the decrypted
        // bytes.
        assertTrue(java.util.Arrays.equals(files.get("q1-chart.png"), readAll(new java.io.FileInputStream(
                new File(started.getData().getPath())))));
        // Row 1 of the attachment list is the .docx file, which goes to ShowOfficeActivity with
        // its bytes in pendingAttachment.
        activity.findViewById(R.id.open_attachments_button).performClick();
        list = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view_attachments);
        list.performItemClick(null, 1, 1);
        assertEquals(ShowOfficeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(java.util.Arrays.equals(files.get("quarterly-report.docx"), DisplayMessageActivity.pendingAttachment.data));
    }

    @Test
    public void anAttachmentWrittenForAnotherAppIsRemovedOnReturn() throws Exception {
        LicensedConfig.install(context, servers.userEmail());
        java.util.Map<String, byte[]> files = new java.util.LinkedHashMap<String, byte[]>();
        files.put("q1-chart.png", attachment("q1-chart.png"));
        // As in the previous test, a recipient's protected message with one PNG attachment.
        DisplayMessageActivity activity = openFile(rightsserver.RightsProtector.protectMessage(servers.gatewayUrl(),
                "carol@rightswatch.test", "6f1c2a10-7e3b-4d52-9a0e-1b2c3d4e5f02", "<html><body>Q1 chart</body></html>", files));
        pageFinished(activity);
        android.content.pm.ResolveInfo viewer = new android.content.pm.ResolveInfo();
        viewer.activityInfo = new android.content.pm.ActivityInfo();
        viewer.activityInfo.packageName = "org.example.viewer";
        viewer.activityInfo.name = "Viewer";
        // The path where the activity writes the decrypted copy for the other app; the viewer is
        // registered for exactly this URI.
        File written = new File(context.getExternalCacheDir(), "q1-chart.png");
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(written), "image/png"), viewer);
        activity.findViewById(R.id.display_message_attachment_name).performClick();
        // The copy exists while the other app is expected to be reading it.
        assertTrue(written.exists());

        // back from the other app, the decrypted copy is gone
        controller.pause().stop().restart().start().resume();
        idle();
        assertFalse(written.exists());
    }

    /**
     * Reads a stub attachment from the same directory the stub mailbox serves from, relative to
     * the working directory.
     */
    private static byte[] attachment(String name) throws java.io.IOException {
        return java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/stubserver/ews/mailbox/attachments", name));
    }

    @Test
    public void markReadMoveAndDeleteChangeTheMailbox() throws Exception {
        startList();
        // Stub Message objects are the servers' live state, so the waits below see changes as the
        // server applies them.
        final Mailbox mailbox = servers.mailbox();
        final Mailbox.Message lunch = message(servers, "Parking permits");
        assertFalse(lunch.read);

        // opening marks the message read; the menu marks it unread again
        DisplayMessageActivity activity = openFromList(lunch.subject);
        waitFor("read on the server", new Condition() {
            @Override
            public boolean holds() {
                return lunch.read;
            }
        });
        // On a message that is already read, this menu item turns it unread, as the wait that
        // follows shows.
        shadowOf(activity).clickMenuItem(R.id.menuItemMarkAsRead);
        waitFor("unread on the server", new Condition() {
            @Override
            public boolean holds() {
                return !lunch.read;
            }
        });

        // move to Projects through the folder picker
        moveThroughPicker(activity, "projects");
        waitFor("moved on the server", new Condition() {
            @Override
            public boolean holds() {
                return lunch.folder == mailbox.folder("projects");
            }
        });
        // A successful move closes the message screen.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // delete
        final Mailbox.Message parking = message(servers, "Team photo");
        activity = openFromList(parking.subject);
        // Delete sends the message to deleteditems on the server and closes the screen.
        shadowOf(activity).clickMenuItem(R.id.menuItemDelete);
        waitFor("deleted on the server", new Condition() {
            @Override
            public boolean holds() {
                return parking.folder == mailbox.folder("deleteditems");
            }
        });
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // offline, the move is queued and the toast names the folder
        activity = openFromList("Q1 report");
        // Without an active network the move is queued instead of sent.
        shadowOf((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        moveThroughPicker(activity, "receipts");
        // The toast names the folder by its display name, Receipts, not by its key.
        assertEquals("The message will be moved to Receipts when the network is back.",
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withAzureTheMessageOpensThroughTheRmsSdk() throws Exception {
        // The Azure preference has to be set before the list starts, so that opening the message
        // takes the SDK path.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.key_pref_azure_rms_mde), true).commit();
        startList();
        final DisplayMessageActivity activity = openFromList("Salary review");

        // the RMS SDK asks for a token: the user signs in
        waitFor("the sign-in", new Condition() {
            @Override
            public boolean holds() {
                // dialogWith is used because the latest alert dialog need not be the sign-in one.
                return dialogWith(R.id.editUserName) != null;
            }
        });
        AlertDialog signIn = dialogWith(R.id.editUserName);
        ((android.widget.EditText) signIn.findViewById(R.id.editUserName)).setText(servers.userEmail());
        signIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitForBody(activity);
        // Through this path the message must show the same body, classification and rights as
        // through the default path.
        assertTrue(shownBody(activity).contains("moved to Thursday at 10:00"));
        assertEquals("RTC-FIN-CONF", activity.classificationName.getText().toString());
        assertTrue(activity.messageInfo.rights.canRead);
        assertTrue(activity.messageInfo.rights.canReply);
    }

    @Test
    public void aMessageWhoseLicenceIsRefusedShowsTheRefusal() throws Exception {
        startList();

        DisplayMessageActivity activity = openFromList("Legal hold notice");

        // The stub server refuses the licence for this message; the dialog shows the matching
        // error text and no body is loaded.
        assertEquals(context.getString(R.string.err_acquireeul_error5), dialogMessage());
        assertEquals(null, shownBody(activity));
        // Confirming the refusal closes the message screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsTheAppVersion() throws Exception {
        startList();
        DisplayMessageActivity activity = openFromList("Q1 report");

        // The about dialog's text is the template filled with the version name and code, as in
        // "1.0 (1)".
        shadowOf(activity).clickMenuItem(R.id.about_rightswatch_menu_item);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.about_dialog_title), shadowOf(about).getTitle().toString());
        assertEquals(String.format(context.getString(R.string.about_dialog_text), "1.0 (1)"),
                ((android.widget.TextView) shadowOf(about).getView()).getText().toString());
        // the mail list's menu shows the same dialog
        shadowOf(list).clickMenuItem(R.id.about_rightswatch_menu_item);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The list's menu builds a new dialog instead of reusing the message screen's one, and
        // shows it.
        assertTrue(again != about && again.isShowing());
    }
}
