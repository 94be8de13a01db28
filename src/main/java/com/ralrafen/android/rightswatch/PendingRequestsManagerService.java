package com.ralrafen.android.rightswatch;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.ralrafen.android.rightswatch.application.App;
import com.ralrafen.android.rightswatch.configservice.MlsConfig;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.data.WebServiceClient;
import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.lib.MailCacheHelper;
import com.ralrafen.android.rightswatch.lib.MailItem;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;
import com.ralrafen.android.rightswatch.lib.soap.Attachment;
import com.ralrafen.android.rightswatch.lib.soap.AttachmentArray;
import com.ralrafen.android.rightswatch.lib.soap.EmailMessage;
import com.ralrafen.android.rightswatch.lib.soap.MailEnvelope;
import com.ralrafen.android.rightswatch.lib.soap.SendEmailResponse;

import java.util.ArrayList;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * The outbox. ComposeMessageActivity stores a new mail in the outbox and starts this service with
 * "sendFromOutbox" (extras "sendGUID", "originalBody"). The mail list, the message screen and the
 * network receiver start it to resend ("resendFromOutbox" with "resendGUID",
 * "resendFromOutboxInBulk" with "GUIDS") and to check the outbox ("periodicalOutboxCheck",
 * "resolvePendingOps", which first replays the mail operations kept offline, with a licensed
 * configuration). Mails go out through the web service's SendEmail, and only with a licensed
 * configuration. A sent mail leaves the outbox; a mail that fails stays there with its error and
 * one more send attempt. Intents are handled one at a time on the service's worker thread, and
 * the toasts are posted to the main thread.
 */
public final class PendingRequestsManagerService extends IntentService {

    /**
     * The outbox checks resend a mail until it has failed this often; a resend by the user sets
     * the count back to 0 first.
     */
    private static final int MAX_SEND_ATTEMPTS = 3;

    private Handler handler;

    public PendingRequestsManagerService() {
        super("PendingRequestsManagerService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = (intent == null) ? null : intent.getAction();
        final MailCacheHelper cache = MailCacheHelper.getInstance(getApplicationContext());
        final ArrayList<MailItem> items = new ArrayList<MailItem>();
        Runnable sentToast = new EmailSentToast(this);
        boolean single = true;

        if ("sendFromOutbox".equals(action)) {
            final String guid = intent.getStringExtra("sendGUID");
            final MailItem item = cache.getOutboxItem(guid);
            if (item != null) {
                // The quoted original goes below the new text, for the send and for the outbox view.
                item.outboxBody = appendQuotedBody(item.body, intent.getStringExtra("originalBody"));
                cache.setOutboxBody(guid, item.body, item.outboxBody);
                items.add(item);
            }
        } else if ("resendFromOutbox".equals(action)) {
            final MailItem item = cache.getOutboxItem(intent.getStringExtra("resendGUID"));
            if (item != null) {
                items.add(item);
            }
        } else if ("resendFromOutboxInBulk".equals(action)) {
            final ArrayList<String> guids = intent.getStringArrayListExtra("GUIDS");
            if (guids != null && !guids.isEmpty()) {
                items.addAll(cache.getOutboxItems(guids));
            }
            sentToast = new OutboxSentToast(this);
            single = false;
        } else if ("periodicalOutboxCheck".equals(action) || "resolvePendingOps".equals(action)) {
            if ("resolvePendingOps".equals(action) && EwsConnection.getInstance() != null && MlsConfigService.hasValidConfig()) {
                EwsConnection.getInstance().resolvePendingOperations();
            }
            for (Object outboxItem : cache.getOutboxPage(0, 0)) {
                if (((MailItem) outboxItem).position < MAX_SEND_ATTEMPTS) {
                    items.add((MailItem) outboxItem);
                }
            }
            sentToast = new OutboxSentToastAlt(this);
            single = false;
        } else {
            Log.w("PendingRequests", "Unknown action " + action);
        }

        if (items.isEmpty()) {
            return;
        }

        // The licence check: without a licensed configuration nothing is sent, and each mail keeps
        // the reason as its error.
        final StringContainer configError = new StringContainer();
        final MlsConfig config = App.prepareSession(getApplicationContext(), configError);
        String refusal = MlsConfig.getConfigError(config, this);
        if (config == null && configError.m_String != null) {
            refusal = configError.m_String;
        }
        if (refusal != null) {
            for (MailItem item : items) {
                recordFailure(cache, item, refusal);
            }
            handler.post(new MessageToast(this, refusal));
            refreshOutbox(cache);
            return;
        }

        if (!EwsConnection.isNetworkReady()) {
            handler.post(new NoNetworkToast(this));
            return;
        }

        int failed = 0;
        for (MailItem item : items) {
            if (!send(cache, item)) {
                failed++;
            }
        }

        if (failed == 0) {
            handler.post(sentToast);
            refreshOutbox(cache);
        } else if (failed == 1 || single) {
            // SendErrorToast refreshes the outbox list itself.
            handler.post(new SendErrorToast(this));
        } else {
            handler.post(new MultipleOutboxErrorToast(this));
            refreshOutbox(cache);
        }
    }

    /**
     * Sends one outbox mail through the web service. A sent mail leaves the outbox; otherwise the
     * error stays with it and false is returned.
     */
    private boolean send(MailCacheHelper cache, MailItem item) {
        final Resources res = getResources();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final String domain = prefs.getString(res.getString(R.string.key_pref_user_domain), "");
        final String user = prefs.getString(res.getString(R.string.key_pref_user_username), "");
        final String password = App.decryptPassword(
                prefs.getString(res.getString(R.string.key_pref_user_password), ""), getApplicationContext());
        final String url;
        if (prefs.getBoolean(res.getString(R.string.key_pref_multiple_servers), false)) {
            url = WebServiceClient.buildLegacyWebServiceUrl(
                    prefs.getString(res.getString(R.string.key_pref_bb_service_address), ""));
        } else {
            url = WebServiceClient.buildWebServiceUrl(
                    prefs.getString(res.getString(R.string.key_pref_mobile_gateway_address), ""));
        }

        final String html = (item.outboxBody != null) ? item.outboxBody : item.body;
        final EmailMessage message = new EmailMessage();
        message.from = item.sender;
        message.to = item.recipient;
        message.cc = item.cc;
        message.bcc = item.bcc;
        message.subject = item.subject;
        message.body = (html == null) ? "" : Html.fromHtml(html).toString();
        message.bodyHtml = html;
        message.attachments = loadAttachments(cache, item);
        message.header = "";
        message.markId = item.markId;

        final MailEnvelope envelope = new MailEnvelope();
        envelope.message = message;
        envelope.label = domain + "\\" + user;
        envelope.status = ComposeMessageActivity.base64Encode(password);

        String error;
        try {
            final SendEmailResponse response = new WebServiceClient(getApplicationContext(), url, user, password, domain)
                    .sendEmail(envelope, new StringContainer(), getApplicationContext());
            if (response == null || response.sendEmailResult == null) {
                error = getString(R.string.invalid_service_response_alert_dialog_message);
            } else if (response.sendEmailResult.startsWith("ERROR")) {
                error = response.sendEmailResult;
            } else {
                cache.removeOutboxItem(item.itemId);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = e.toString();
        }
        recordFailure(cache, item, error);
        return false;
    }

    private static void recordFailure(MailCacheHelper cache, MailItem item, String error) {
        cache.setSendAttempts(item.itemId, item.position + 1);
        cache.setLastSendError(item.itemId, error);
    }

    /**
     * A forward that includes the attachments sends the files stored for the original mail: not
     * the inline parts of its body (those have a content id) nor a protected original's
     * message.rpmsg.
     */
    private static AttachmentArray loadAttachments(MailCacheHelper cache, MailItem item) {
        final AttachmentArray attachments = new AttachmentArray();
        if (item.hasAttachments && item.uniqueId != null) {
            for (Object stored : cache.getAttachments(item.uniqueId)) {
                final com.ralrafen.android.rightswatch.lib.Attachment original =
                        (com.ralrafen.android.rightswatch.lib.Attachment) stored;
                if (!original.hasMimeType && !"message.rpmsg".equals(original.fileName)) {
                    final Attachment part = new Attachment();
                    part.fileName = original.fileName;
                    part.mimeType = mimeTypeOf(original.fileName);
                    part.contents = Base64.encodeToString(original.data, Base64.NO_WRAP);
                    attachments.add(part);
                }
            }
        }
        return attachments;
    }

    private static String mimeTypeOf(String fileName) {
        final int dot = fileName.lastIndexOf('.');
        final String type = (dot < 0) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                fileName.substring(dot + 1).toLowerCase(Locale.ENGLISH));
        return (type == null) ? "application/octet-stream" : type;
    }

    private static String appendQuotedBody(String html, String quoted) {
        if (quoted == null) {
            return html;
        }
        final Document doc = Jsoup.parse(quoted);
        doc.body().prepend((html == null) ? "" : html);
        return doc.toString();
    }

    /**
     * Tells the mail list to show the outbox again (0 when it is now empty).
     */
    private static void refreshOutbox(MailCacheHelper cache) {
        if (EwsConnection.getInstance() != null) {
            EwsConnection.sendOutboxRefresh(cache.getOutboxPage(0, 1).isEmpty() ? 0 : 1);
        }
    }
}
