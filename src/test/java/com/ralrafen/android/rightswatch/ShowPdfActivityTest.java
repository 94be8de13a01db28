/*
 * Drives ShowPdfActivity under Robolectric against the stub servers that setUp starts and points
 * the app at. A document reaches the viewer in one of two ways: the real path (mail list, then
 * opened message, then a click on the attachment name that yields a start intent), or by placing
 * an Attachment in the static DisplayMessageActivity.pendingAttachment before the viewer starts.
 * start() then polls until one of three outcomes: the document loaded, the viewer finishing, or an
 * alert dialog showing. Because that static and the fixture's process state outlive a test, both
 * setUp and tearDown reset them.
 */
package com.ralrafen.android.rightswatch;

import static com.ralrafen.android.rightswatch.ActivityFixture.click;
import static com.ralrafen.android.rightswatch.ActivityFixture.firstPage;
import static com.ralrafen.android.rightswatch.ActivityFixture.freshProcess;
import static com.ralrafen.android.rightswatch.ActivityFixture.idle;
import static com.ralrafen.android.rightswatch.ActivityFixture.loaded;
import static com.ralrafen.android.rightswatch.ActivityFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.ralrafen.android.rightswatch.ActivityFixture.Condition;
import com.ralrafen.android.rightswatch.configservice.LicensedConfig;
import com.ralrafen.android.rightswatch.lib.Attachment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import rightsserver.NativeLibraries;
import rightsserver.RightsProtector;
import stubserver.StubServers;

/**
 * The PDF viewer (ShowPdfActivity) against the server replacements: the PDF attachment of an
 * opened message, the page picker, a file Uri, protected .ppdf documents and the error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowPdfActivityTest {

    /**
     * Relative path, so it resolves against the JVM's working directory. The tests expect this
     * document to have three pages.
     */
    private static final String PDF = "stubs/server/stubserver/ews/mailbox/attachments/travel-policy.pdf";
    /**
     * Template ids for RightsProtector. The protected-PDF test expects this one to show "Internal"
     * with copying allowed, and the next one "Confidential" with the do-not-copy pattern.
     */
    private static final String INTERNAL = "6f1c2a10-7e3b-4d52-9a0e-1b2c3d4e5f01";
    private static final String CONFIDENTIAL = "6f1c2a10-7e3b-4d52-9a0e-1b2c3d4e5f02";

    private Context context;
    private StubServers servers;
    /**
     * Kept as fields so tearDown can destroy whichever controllers a test built; the ones it did
     * not build stay null.
     */
    private ActivityController<MailDetailsActivity> listController;
    private ActivityController<DisplayMessageActivity> messageController;
    private ActivityController<ShowPdfActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Drops any JVM-wide default handler left by an earlier test, so an uncaught exception is
        // not routed to it.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Called here and in tearDown so each test starts from the fixture's fresh state.
        freshProcess();
        NativeLibraries.load();
        context = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID, so anything derived from the device identity is the same on every
        // run.
        android.provider.Settings.Secure.putString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        servers = StubServers.start();
        // Writes the app's settings so its requests go to the stub servers just started.
        servers.writeSettings(context);
        // tests begin behind the licence check
        LicensedConfig.install(context, servers.userEmail());
    }

    @After
    public void tearDown() throws Exception {
        // Viewer first, then message, then list, which is the reverse of the order the activities
        // are built.
        for (ActivityController<?> c : Arrays.asList(controller, messageController, listController)) {
            if (c != null) {
                c.pause().stop().destroy();
            }
        }
        freshProcess();
        // Clears an attachment a test placed but the viewer never took, so it cannot reach the
        // next test's viewer.
        DisplayMessageActivity.pendingAttachment = null;
        servers.close();
    }

    private static byte[] pdf() throws Exception {
        return Files.readAllBytes(Paths.get(PDF));
    }

    /** Starts the viewer and waits until the document shows, the viewer closes or a dialog shows. */
    private ShowPdfActivity start(Intent intent) throws InterruptedException {
        // setup() runs create, start and resume, but loading may still be in progress afterwards,
        // hence the wait.
        controller = Robolectric.buildActivity(ShowPdfActivity.class, intent).setup();
        final ShowPdfActivity activity = controller.get();
        waitFor("the end of the load", new Condition() {
            @Override
            public boolean holds() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // The three outcomes match the tests' endings: loaded for good documents,
                // finishing for the refused one, and the dialog for the damaged one.
                return activity.documentLoaded || activity.isFinishing() || (dialog != null && dialog.isShowing());
            }
        });
        // Runs main-looper work posted after the condition turned true, such as updates to the
        // page label.
        idle();
        return activity;
    }

    /** Hands the viewer an attachment as DisplayMessageActivity does. */
    private ShowPdfActivity open(String fileName, byte[] data) throws InterruptedException {
        // The viewer reads this static on start; the first test asserts it is null afterwards.
        DisplayMessageActivity.pendingAttachment = new Attachment(fileName, "", data);
        return start(new Intent(context, ShowPdfActivity.class));
    }

    private static String pageLabel(ShowPdfActivity activity) {
        return ((TextView) activity.findViewById(R.id.textViewPdfPage)).getText().toString();
    }

    /** The page as the PDF view draws it. */
    private static Bitmap drawn(ShowPdfActivity activity) {
        // The view has no size until laid out. A fixed 600x850 also makes bitmaps from separate
        // calls comparable with sameAs.
        activity.pdfView.layout(0, 0, 600, 850);
        Bitmap bitmap = Bitmap.createBitmap(600, 850, Bitmap.Config.ARGB_8888);
        activity.pdfView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Clicks the message in the mail list (the launcher), scrolling down to it, and opens it. */
    private DisplayMessageActivity openFromList(String subject) throws InterruptedException {
        listController = Robolectric.buildActivity(MailDetailsActivity.class).setup();
        // click returns the intent that tapping the subject on the list's first page starts, and
        // the message activity is built from it.
        messageController = Robolectric.buildActivity(DisplayMessageActivity.class,
                click(firstPage(listController.get()), subject)).setup();
        return loaded(messageController.get());
    }

    @Test
    public void aPdfAttachmentOfAnOpenedMessageShowsItsFirstPageAndPageCount() throws Exception {
        DisplayMessageActivity message = openFromList("Updated travel policy");

        TextView name = (TextView) message.findViewById(R.id.display_message_attachment_name);
        assertEquals("travel-policy.pdf", name.getText().toString());
        name.performClick();
        // Only the intent is recorded, not a running activity, so start() builds the viewer from
        // it.
        Intent started = shadowOf(message).getNextStartedActivity();
        assertEquals(ShowPdfActivity.class.getName(), started.getComponent().getClassName());
        ShowPdfActivity viewer = start(started);

        assertNull("handed over", DisplayMessageActivity.pendingAttachment);
        assertTrue(viewer.documentLoaded);
        assertEquals(3, viewer.getPageCount());
        assertEquals(0, viewer.getCurrentPage());
        // The label counts pages from 1 while getCurrentPage counts from 0: page 0 of 3 reads as 1
        // of 3.
        assertEquals(viewer.getString(R.string.activity_show_pageof, 1, 3), pageLabel(viewer));
        // plain content: no "do not copy" pattern, no classification banner
        assertFalse(viewer.showDoNotCopy);
        assertEquals(View.GONE, viewer.findViewById(R.id.classificationLayout).getVisibility());
        // Compared with an empty bitmap of the same size, so any drawn pixel makes them differ.
        assertFalse("the page is drawn", drawn(viewer).sameAs(
                Bitmap.createBitmap(600, 850, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void thePagePickerMovesToAnotherPage() throws Exception {
        ShowPdfActivity viewer = open("travel-policy.pdf", pdf());
        Bitmap first = drawn(viewer);

        viewer.findViewById(R.id.textViewPdfPage).performClick();
        idle();
        PdfPageDialogFragment picker = (PdfPageDialogFragment) viewer.getSupportFragmentManager()
                .findFragmentByTag("pdf_selection_dialog");
        assertNotNull(picker);
        assertEquals(3, picker.pageCount);
        // Wheel items count from 0, so item 2 is the third page and the label becomes 3 of 3.
        picker.pageWheel.setCurrentItem(2);
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(2, viewer.getCurrentPage());
        assertEquals(viewer.getString(R.string.activity_show_pageof, 3, 3), pageLabel(viewer));
        assertFalse("another page is drawn", drawn(viewer).sameAs(first));
    }

    @Test
    public void aPdfFileUriOpens() throws Exception {
        // No pendingAttachment is set here, so the document comes from the file Uri in the intent.
        File file = new File(context.getCacheDir(), "shared.pdf");
        FileOutputStream out = new FileOutputStream(file);
        out.write(pdf());
        out.close();

        ShowPdfActivity viewer = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))
                .setClass(context, ShowPdfActivity.class));

        assertTrue(viewer.documentLoaded);
        assertEquals(3, viewer.getPageCount());
    }

    @Test
    public void aProtectedPdfShowsItsClassificationAndBlocksCopyingWithoutTheExtractRight() throws Exception {
        String[][] cases = {{INTERNAL, "Internal", "false"}, {CONFIDENTIAL, "Confidential", "true"}};
        for (String[] c : cases) {
            // Protects the plain PDF bytes with the given template through the gateway, yielding
            // .ppdf bytes for the viewer.
            byte[] ppdf = RightsProtector.protectDocument(servers.gatewayUrl(), "carol@rightswatch.test", c[0], pdf());
            ShowPdfActivity viewer = open("policy.ppdf", ppdf);

            assertTrue(viewer.documentLoaded);
            assertEquals(3, viewer.getPageCount());
            assertEquals(c[1], ((TextView) viewer.findViewById(R.id.textViewClassificationName)).getText().toString());
            assertEquals(View.VISIBLE, viewer.findViewById(R.id.classificationLayout).getVisibility());
            // The classification name is the assertion message, so a failure names the case.
            assertEquals(c[1], Boolean.parseBoolean(c[2]), viewer.showDoNotCopy);
            // Destroyed and nulled inside the loop, so the next pass starts a new viewer and
            // tearDown does not destroy this one again.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    @Test
    public void withAzureAProtectedPdfIsRefused() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.key_pref_azure_rms_mde), true).commit();

        // The bytes are the plain PDF; the refusal comes from the Azure setting and the .ppdf name
        // before any page loads.
        ShowPdfActivity viewer = open("secret.ppdf", pdf());

        assertEquals(context.getString(R.string.ppdf_not_supported_on_azure), ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
        assertFalse(viewer.documentLoaded);
    }

    @Test
    public void aDamagedPdfEndsInTheErrorDialog() throws Exception {
        byte[] whole = pdf();
        // Integer halving, e.g. 1001 bytes become the first 500, which cuts the file so it fails
        // to parse.
        ShowPdfActivity viewer = open("travel-policy.pdf", Arrays.copyOf(whole, whole.length / 2));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(viewer.getString(R.string.err_critical_error), shadowOf(dialog).getTitle().toString());
        assertEquals("Corrupted PDF file", shadowOf(dialog).getMessage().toString());
        assertFalse(viewer.documentLoaded);
        // Confirming the error dialog is what closes the viewer.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(viewer.isFinishing());
    }
}
