package com.ralrafen.android.rightswatch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ralrafen.android.rightswatch.configservice.LicensedConfig;
import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.lib.MailCacheHelper;
import com.ralrafen.android.rightswatch.lib.MailMessage;
import com.ralrafen.android.rightswatch.mobile.MobileServiceWrapper;

import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServers;
import stubserver.ews.Mailbox;

/**
 * What the activity tests against the server replacements share: a fresh process for each test,
 * running the main looper until a condition holds, the mailbox's messages and the mail list.
 */
public final class ActivityFixture {

    private ActivityFixture() {
    }

    interface Condition {
        boolean holds();
    }

    /** The app keeps its connection, cache and services in singletons, as a process does: drop them. */
    public static void freshProcess() throws Exception {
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(String what, Condition condition) throws InterruptedException {
        for (int i = 0; i < 6000; i++) {
            idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The served message with the subject, in whichever folder it is. */
    static Mailbox.Message message(StubServers servers, String subject) {
        for (Mailbox.Folder folder : servers.mailbox().folders()) {
            for (Mailbox.Message m : servers.mailbox().messages(folder)) {
                if (m.subject.equals(subject)) {
                    return m;
                }
            }
        }
        throw new AssertionError("no message " + subject);
    }

    static int indexOf(MailDetailsActivity list, String subject) {
        for (int i = 0; i < list.emailAdapter.getCount(); i++) {
            if (subject.equals(((MailMessage) list.emailAdapter.getItem(i)).subject)) {
                return i;
            }
        }
        return -1;
    }

    /** Waits until the mail list shows its first page. */
    static MailDetailsActivity firstPage(final MailDetailsActivity list) throws InterruptedException {
        waitFor("the mail list", new Condition() {
            @Override
            public boolean holds() {
                return list.emailsListView.getCount() == list.pageSize;
            }
        });
        return list;
    }

    /** Clicks the message in the mail list, scrolling down to it; returns the intent the list starts. */
    static Intent click(final MailDetailsActivity list, String subject) throws InterruptedException {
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
        return shadowOf(list).getNextStartedActivity();
    }

    /** Waits until the opened message shows its body, and reports the page loaded as the WebView does. */
    static DisplayMessageActivity loaded(DisplayMessageActivity message) throws InterruptedException {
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
}
