package com.ralrafen.android.rightswatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrafen.android.rightswatch.configservice.LicensedConfig;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.lib.Attachment;
import com.ralrafen.android.rightswatch.lib.MailCacheHelper;
import com.ralrafen.android.rightswatch.mobile.MobileServiceWrapper;
import com.ralrafen.android.rightswatch.viewer.ClassificationLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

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
import org.robolectric.util.ReflectionHelpers;

import rightsserver.NativeLibraries;
import rightsserver.RightsProtector;
import stubserver.StubServers;
import stubserver.ews.Mailbox;

/**
 * The Office viewer (ShowOfficeActivity) against the server replacements: an attachment handed
 * over by an opened message, protected documents through the rights service and through Azure
 * RMS, and the errors that end in the viewer's own dialog. Tests that need the document engine
 * wait in /work/tools/pending-tests/office/.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowOfficeActivityTest {

    private static final String ATTACHMENTS = "stubs/server/stubserver/ews/mailbox/attachments/";
    private static final String RESTRICTED = "6f1c2a10-7e3b-4d52-9a0e-1b2c3d4e5f03";

    private Context context;
    private StubServers servers;
    private ActivityController<MailDetailsActivity> listController;
    private ActivityController<DisplayMessageActivity> messageController;
    private ActivityController<ShowOfficeActivity> controller;

    @Before
    public void setUp() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(null);
        freshProcess();
        NativeLibraries.load();
        context = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        servers = StubServers.start();
        servers.writeSettings(context);
        // tests begin behind the licence check
        for (int i = 0; i < 5 && MlsConfigService.getConfig(context, true) == null; i++) {
            MlsConfigService.checkConfig(context);
        }
        LicensedConfig.install(context, servers.userEmail());
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (messageController != null) {
            messageController.pause().stop().destroy();
        }
        if (listController != null) {
            listController.pause().stop().destroy();
        }
        freshProcess();
        DisplayMessageActivity.pendingAttachment = null;
        servers.close();
    }

    /** The app keeps its connection, cache and services in singletons, as a process does: drop them. */
    private static void freshProcess() throws Exception {
        LicensedConfig.stopService();
        MailCacheHelper cache = ReflectionHelpers.getStaticField(MailCacheHelper.class, "instance");
        if (cache != null) {
            cache.close();
        }
        ReflectionHelpers.setStaticField(MailCacheHelper.class, "instance", null);
        EwsConnection ews = EwsConnection.getInstance();
        if (ews != null) {
            ews.courseThread.interrupt();
            ews.fineThread.interrupt();
        }
        ReflectionHelpers.setStaticField(EwsConnection.class, "m_Instance", null);
        ReflectionHelpers.setStaticField(com.ralrafen.android.rightswatch.ews.OAuthHandler.class, "instance", null);
        ReflectionHelpers.setStaticField(com.ralrafen.android.rightswatch.lib.vpn.VpnConnectionHelper.class, "vpnHelper", null);
        MobileServiceWrapper.destroyInstance();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(String what, Condition condition) throws InterruptedException {
        for (int i = 0; i < 6000; i++) {
            idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private Mailbox.Message message(String subject) {
        for (Mailbox.Folder folder : servers.mailbox().folders()) {
            for (Mailbox.Message m : servers.mailbox().messages(folder)) {
                if (m.subject.equals(subject)) {
                    return m;
                }
            }
        }
        throw new AssertionError("no message " + subject);
    }

    private static byte[] attachmentFile(String name) throws Exception {
        return Files.readAllBytes(Paths.get(ATTACHMENTS + name));
    }

    /** Starts the viewer with the intent and waits until its load task has ended. */
    private ShowOfficeActivity start(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(ShowOfficeActivity.class, intent).setup();
        final ShowOfficeActivity activity = controller.get();
        waitFor("the end of the load task", new Condition() {
            @Override
            public boolean holds() {
                return ReflectionHelpers.getField(activity, "loadTask") == null;
            }
        });
        idle();
        return activity;
    }

    /** Hands the viewer an attachment as DisplayMessageActivity does. */
    private ShowOfficeActivity open(String fileName, byte[] data) throws InterruptedException {
        DisplayMessageActivity.pendingAttachment = new Attachment(fileName, "", data);
        return start(new Intent(context, ShowOfficeActivity.class));
    }

    /** Opens a file as another app does, with an ACTION_VIEW intent. */
    private ShowOfficeActivity view(String fileName, byte[] data, String type) throws Exception {
        File file = new File(context.getCacheDir(), fileName);
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type)
                .setClass(context, ShowOfficeActivity.class));
    }

    /** The viewer's error dialog: shown, with the message; its button closes the viewer. */
    private static void assertEndsInErrorDialog(final ShowOfficeActivity activity, String message)
            throws InterruptedException {
        waitFor("the viewer's error dialog", new Condition() {
            @Override
            public boolean holds() {
                AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
                return shown != null && shown.isShowing();
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.err_critical_error), shadowOf(dialog).getTitle().toString());
        if (message != null) {
            assertEquals(message, shadowOf(dialog).getMessage().toString());
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** Clicks the message in the mail list (the launcher), scrolling down to it, and opens it. */
    private DisplayMessageActivity openFromList(String subject) throws InterruptedException {
        listController = Robolectric.buildActivity(MailDetailsActivity.class).setup();
        final MailDetailsActivity list = listController.get();
        waitFor("the mail list", new Condition() {
            @Override
            public boolean holds() {
                return list.emailsListView.getCount() == list.pageSize;
            }
        });
        int position;
        while ((position = indexOf(list, subject)) < 0) {
            final int count = list.emailsListView.getCount();
            list.emailsListView.setSelection(count - 1);
            waitFor("more mail", new Condition() {
                @Override
                public boolean holds() {
                    return list.emailsListView.getCount() > count;
                }
            });
        }
        list.emailsListView.performItemClick(
                list.emailAdapter.getView(position, null, list.emailsListView), position, position);
        messageController = Robolectric.buildActivity(DisplayMessageActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        final DisplayMessageActivity message = messageController.get();
        final WebView body = (WebView) message.findViewById(R.id.secureWebView);
        waitFor("the message", new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(body).getLastLoadDataWithBaseURL() != null;
            }
        });
        shadowOf(body).getWebViewClient().onPageFinished(body, null);
        return message;
    }

    private static int indexOf(MailDetailsActivity list, String subject) {
        for (int i = 0; i < list.emailAdapter.getCount(); i++) {
            if (subject.equals(((com.ralrafen.android.rightswatch.lib.MailMessage) list.emailAdapter.getItem(i)).subject)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aWordAttachmentOfAnOpenedMessageReachesTheViewer() throws Exception {
        DisplayMessageActivity message = openFromList("Q1 report");

        // its attachment goes to the viewer
        TextView name = (TextView) message.findViewById(R.id.display_message_attachment_name);
        assertEquals("quarterly-report.docx", name.getText().toString());
        name.performClick();
        Intent started = shadowOf(message).getNextStartedActivity();
        assertEquals(ShowOfficeActivity.class.getName(), started.getComponent().getClassName());
        ShowOfficeActivity viewer = start(started);

        assertNull("handed over", DisplayMessageActivity.pendingAttachment);
        assertEquals(ClassificationLevel.WORD, viewer.documentType);
        // the engine opens the plain document from a temporary .docx
        assertTrue(viewer.tempFile.getName().endsWith(".docx"));
        assertArrayEquals(attachmentFile("quarterly-report.docx"), Files.readAllBytes(viewer.tempFile.toPath()));
    }

    /** The document with a classification mark in a custom XML part, as the classifying add-in stores it. */
    private static byte[] marked(String name, String mark) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(bytes);
        java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(attachmentFile(name)));
        byte[] buffer = new byte[8192];
        for (java.util.zip.ZipEntry e; (e = in.getNextEntry()) != null; ) {
            out.putNextEntry(new java.util.zip.ZipEntry(e.getName()));
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        out.putNextEntry(new java.util.zip.ZipEntry("customXml/item1.xml"));
        out.write(("<XMLData TextToDisplay=\"RightsWATCHMark\">" + mark + "</XMLData>").getBytes("UTF-8"));
        out.close();
        return bytes.toByteArray();
    }

    @Test
    public void anUnprotectedDocumentIsClassifiedByItsMark() throws Exception {
        ShowOfficeActivity viewer = open("q1-figures.xlsx", marked("q1-figures.xlsx", "2|Confidential|x"));

        assertEquals(ClassificationLevel.EXCEL, viewer.documentType);
        assertTrue(viewer.classification.signed);
        assertEquals("2", viewer.classification.body);
    }

    @Test
    public void aProtectedDocumentIsDecryptedWithTheRightsOfItsLicence() throws Exception {
        Mailbox.Message m = message("Partnership agreement draft");

        ShowOfficeActivity viewer = open("partnership-agreement.docx", m.attachment("partnership-agreement.docx").content);

        assertArrayEquals(attachmentFile("partnership-agreement.docx"), Files.readAllBytes(viewer.tempFile.toPath()));
        // the mark of the licence's template
        assertEquals("1", viewer.classification.body);
        assertTrue(viewer.classification.rights.parsed);
        // the rights dialog shows the rights of the licence
        viewer.showClassificationRights(null);
        idle();
        assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkBoxReadRight)).isChecked());
    }

    @Test
    public void withAzureAProtectedDocumentIsDecryptedThroughTheRmsSdk() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.key_pref_azure_rms_mde), true).commit();
        Mailbox.Message m = message("Partnership agreement draft");
        DisplayMessageActivity.pendingAttachment = new Attachment("partnership-agreement.docx", "",
                m.attachment("partnership-agreement.docx").content);
        controller = Robolectric.buildActivity(ShowOfficeActivity.class,
                new Intent(context, ShowOfficeActivity.class)).setup();
        final ShowOfficeActivity viewer = controller.get();

        // the RMS SDK asks for a token: the user signs in
        waitFor("the sign-in", new Condition() {
            @Override
            public boolean holds() {
                return signInDialog() != null;
            }
        });
        AlertDialog signIn = signInDialog();
        ((EditText) signIn.findViewById(R.id.editUserName)).setText(servers.userEmail());
        signIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the document", new Condition() {
            @Override
            public boolean holds() {
                return viewer.tempFile != null;
            }
        });

        assertArrayEquals(attachmentFile("partnership-agreement.docx"), Files.readAllBytes(viewer.tempFile.toPath()));
        assertEquals("1", viewer.classification.body);
        assertTrue(viewer.classification.permissions.readRight);
    }

    private static AlertDialog signInDialog() {
        for (android.app.Dialog d : ShadowAlertDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && d.findViewById(R.id.editUserName) != null) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void damagedFilesEndInTheViewersErrorDialog() throws Exception {
        String[][] files = {
                {"quarterly-report.docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"q1-figures.xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {"kickoff.pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"}};
        for (String[] file : files) {
            ShadowAlertDialog.reset();
            // the first half of the package
            byte[] whole = attachmentFile(file[0]);
            assertEndsInErrorDialog(view(file[0], java.util.Arrays.copyOf(whole, whole.length / 2), file[1]), null);
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    @Test
    public void refusedAndUnsupportedDocumentsEndInTheViewersErrorDialog() throws Exception {
        // a document only its owner may open: the rights service refuses the licence
        byte[] restricted = RightsProtector.protectDocument(servers.gatewayUrl(), "carol@rightswatch.test",
                RESTRICTED, attachmentFile("quarterly-report.docx"));
        ShowOfficeActivity viewer = open("restricted.docx", restricted);
        assertNull(viewer.tempFile);
        assertEndsInErrorDialog(viewer, context.getString(R.string.err_acquireeul_error5));
        controller.pause().stop().destroy();

        // the binary formats are refused before loading
        ShadowAlertDialog.reset();
        DisplayMessageActivity.pendingAttachment = new Attachment("old.doc", "", new byte[] {1});
        controller = Robolectric.buildActivity(ShowOfficeActivity.class,
                new Intent(context, ShowOfficeActivity.class)).setup();
        assertEndsInErrorDialog(controller.get(), "File type is not supported");
    }
}
