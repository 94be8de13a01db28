package com.ralrafen.android.rightswatch.ews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ralrafen.android.rightswatch.ActivityFixture;
import com.ralrafen.android.rightswatch.configservice.LicensedConfig;
import com.ralrafen.android.rightswatch.lib.MailCacheHelper;
import com.ralrafen.android.rightswatch.lib.MailMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rightsserver.NativeLibraries;
import stubserver.StubServers;
import stubserver.ews.Mailbox;

/**
 * What only the EWS client's own API shows (the screens' tests cover the list, load more, opening,
 * mark read, move and delete): autodiscover, folder sync and the replay of offline changes, each
 * started through EwsConnection behind the licence check and read back from its broadcasts,
 * against the Exchange replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class EwsConnectionTest {

    private StubServers servers;
    private Application app;
    private EwsConnection ews;
    private MailCacheHelper cache;
    private final List<Intent> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // ACRA.init made System.exit the answer to any uncaught exception of a background thread
        Thread.setDefaultUncaughtExceptionHandler(null);
        ActivityFixture.freshProcess();
        NativeLibraries.load();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        ActivityFixture.freshProcess();
        if (servers != null) {
            servers.close();
        }
    }

    /** Starts the servers, licenses their user and makes the connection as the app does. */
    private void connect(StubServers stub) {
        servers = stub;
        servers.writeSettings(app);
        LicensedConfig.install(app, servers.userEmail());
        ews = EwsConnection.getInstance(app);
        cache = MailCacheHelper.getInstance(app);
        EwsConnection.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, "EwsConnectionTest");
    }

    @Test
    public void autodiscoverFindsTheServerAndReportsFailure() throws Exception {
        // From the e-mail domain: the autodiscover answer (step 2) names the EWS address.
        connect(StubServers.startWithAutodiscoverDomain());
        assertTrue(ews.requestAutodiscoverFromEmail());
        await(31);
        String found = await(33).items.get(0);
        assertTrue(found, found.endsWith(":" + Uri.parse(servers.ewsUrl()).getPort() + "/EWS/Exchange.asmx"));
        assertEquals(found, ews.exchangeUrl);
        assertEquals(found, cache.getAutodiscoverAddress());
        ActivityFixture.freshProcess();
        servers.close();

        // A forced address is probed as it is; one that answers nothing fails with 32 (not
        // unauthorized), and the next request runs again.
        connect(StubServers.start());
        ews.requestAutodiscover("https://127.0.0.1:1/EWS/Exchange.asmx");
        assertEquals(Collections.singletonList("false"), await(32).items);
        ews.requestAutodiscover(servers.ewsUrl());
        assertEquals(Collections.singletonList(servers.ewsUrl()), await(33).items);
    }

    @Test
    public void folderSyncStoresTheFolderTypesAndAnUnchangedSyncReportsNoChange() throws Exception {
        connect(StubServers.start());
        ews.setExchangeUrl(servers.ewsUrl());
        ews.requestFolderSync(true);
        await(82);
        assertEquals(folderId("inbox"), cache.folders.getFolderIdForType(1));
        assertEquals(folderId("sentitems"), cache.folders.getFolderIdForType(3));
        assertEquals(folderId("junkemail"), cache.folders.getFolderIdForType(4));
        assertEquals(folderId("deleteditems"), cache.folders.getFolderIdForType(5));
        assertEquals("Archive 2023", cache.folders.getFolderName(folderId("projects-2023")));

        ews.requestFolderSync(false);
        await(81);
    }

    /** Changes made offline are stored as pending operations and sent with the next folder sync. */
    @Test
    public void offlineChangesReachTheServerBeforeTheFolderSync() throws Exception {
        List<String> ids = cachedInbox();
        String inbox = folderId("inbox");

        MailMessage read = cache.getEmail(inbox, ids.get(0));
        MailMessage moved = cache.getEmail(inbox, ids.get(1));
        Mailbox.Message readOnServer = message(ids.get(0));
        Mailbox.Message movedOnServer = message(ids.get(1));
        Mailbox.Message deletedOnServer = message(ids.get(2));
        boolean wasRead = read.isRead;
        cache.queueOperation(read.uniqueId, read.changeKey, inbox, wasRead ? 0 : 1, 0, -1);
        cache.queueOperation(ids.get(2), "", inbox, 0, 1, 0);
        cache.queueOperationWithDest(moved.uniqueId, moved.changeKey, inbox, folderId("receipts"), 1, 0, 0, -1);

        ews.requestFolderSync(false);
        // the move is replayed silently: 93 names source, destination and the moved ids
        QueuedOperation silentMove = await(93);
        assertEquals(inbox, silentMove.operationName);
        assertEquals(folderId("receipts"), silentMove.folderId);
        assertEquals(Collections.singletonList(moved.uniqueId), silentMove.items);
        await(82);
        assertEquals(!wasRead, readOnServer.read);
        assertEquals(servers.mailbox().folder("deleteditems"), deletedOnServer.folder);
        assertEquals(servers.mailbox().folder("receipts"), movedOnServer.folder);
        assertTrue(cache.getAllPendingOperations().isEmpty());
    }

    /** A mail whose deletion the server answers with an error stays in the cache. */
    @Test
    public void aRefusedDeleteKeepsTheMail() throws Exception {
        List<String> ids = cachedInbox();
        String inbox = folderId("inbox");

        // a cached mail under an id that the server calls malformed
        MailMessage refused = cache.getEmail(inbox, ids.get(0));
        refused.uniqueId = "unknown";
        cache.checkForUpdates(new ArrayList<>(Collections.singletonList(refused)), inbox,
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        assertTrue(ews.deleteItem(refused.uniqueId, inbox));
        assertTrue(ews.deleteItem(ids.get(1), inbox));
        // the fine queue runs in order: the second deletion's 51 comes after the first answer
        assertEquals(Collections.singletonList(ids.get(1)), await(51).items);
        assertNotNull(cache.getEmail(inbox, refused.uniqueId));
    }

    // ---- helpers ----

    /** Syncs the folders and caches the inbox's first page; the ids of its mails. */
    private List<String> cachedInbox() throws Exception {
        connect(StubServers.start());
        ews.setExchangeUrl(servers.ewsUrl());
        ews.requestFolderSync(true);
        await(82);
        ews.mailbox = folderId("inbox");
        ews.requestFindItems(5, false, ews.mailbox);
        List<String> ids = await(53).items;
        await(61);
        return ids;
    }

    /** The next broadcast of this type (earlier ones of other types are kept). */
    private QueuedOperation await(int type) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : received) {
                QueuedOperation operation = EwsConnection.parseBroadcastIntent(intent);
                if (operation.subOperation == type) {
                    received.remove(intent);
                    return operation;
                }
            }
            Thread.sleep(10L);
        }
        List<Integer> types = new ArrayList<>();
        for (Intent intent : received) {
            types.add(intent.getIntExtra("type", 0));
        }
        throw new AssertionError("no broadcast " + type + " among " + types);
    }

    private String folderId(String key) {
        return servers.mailbox().folderId(servers.mailbox().folder(key));
    }

    private Mailbox.Message message(String id) {
        return servers.mailbox().messageById(id);
    }
}
