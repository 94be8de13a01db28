/*
 * Opens one rights-protected message and shows it in a WebView, either from a URI in the launching
 * intent or from the local mail cache when started from inside the app. onCreate, onStart and
 * onResume start an OpenMessageTask, and that task's work reaches loadMessage, which checks the
 * license, validates and splits the RPMSG container, gets the user's rights and decrypts the body.
 * One branch gets the rights synchronously through MobileServiceWrapper. The other, used when
 * azureRmsEnabled is set, calls UserPolicy.acquire and finishes in handleStatusMessage when the
 * policy arrives. Both branches fill the shared messageInfo through parseMessageBody, and
 * unregisterActivity, the menus and the dialogs read it from there. Completion and errors reach
 * the main thread through posted runnables guarded by viewState. The static pendingInstance and
 * pendingAttachment fields hand the current message or attachment to the compose and viewer
 * activities.
 */
package com.ralrafen.android.rightswatch;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.UserPolicyType;
import com.microsoft.rightsmanagement.exceptions.InvalidParameterException;
import com.ralrafen.android.rightswatch.application.App;
import com.ralrafen.android.rightswatch.application.ContentKind;
import com.ralrafen.android.rightswatch.application.DocumentFragment;
import com.ralrafen.android.rightswatch.application.PolicyAcquisitionCallback;
import com.ralrafen.android.rightswatch.application.PolicyRefresher;
import com.ralrafen.android.rightswatch.application.StatusListener;
import com.ralrafen.android.rightswatch.application.StatusMessage;
import com.ralrafen.android.rightswatch.configservice.MlsConfig;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.data.ColorCodes;
import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.ews.QueuedRequest;
import com.ralrafen.android.rightswatch.ews.RequestParam;
import com.ralrafen.android.rightswatch.ews.SoapRequests;
import com.ralrafen.android.rightswatch.lib.Attachment;
import com.ralrafen.android.rightswatch.lib.MailCacheHelper;
import com.ralrafen.android.rightswatch.lib.MailItem;
import com.ralrafen.android.rightswatch.lib.MailMessage;
import com.ralrafen.android.rightswatch.lib.MoveItemDialog;
import com.ralrafen.android.rightswatch.lib.base.LicensedAppCompatActivity;
import com.ralrafen.android.rightswatch.lib.compound.CompoundFileReader;
import com.ralrafen.android.rightswatch.lib.compound.RpmsgMessage;
import com.ralrafen.android.rightswatch.lib.compound.RpmsgParser;
import com.ralrafen.android.rightswatch.lib.containers.ByteArrayContainer;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;
import com.ralrafen.android.rightswatch.lib.labels.RightsFlags;
import com.ralrafen.android.rightswatch.lib.rights.RpmsgFlags;
import com.ralrafen.android.rightswatch.lib.soap.ContentHasher;
import com.ralrafen.android.rightswatch.lib.soap.EmailMessage;
import com.ralrafen.android.rightswatch.lib.soap2.ErrorDialog;
import com.ralrafen.android.rightswatch.lib.vpn.VpnConnectionHelper;
import com.ralrafen.android.rightswatch.lib.vpn.VpnState;
import com.ralrafen.android.rightswatch.mobile.MobileServiceWrapper;
import com.ralrafen.android.rightswatch.mobileiron.ConfigService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

/**
 * Acts as a StatusListener through handleStatusMessage, as a PolicyRefresher through
 * refreshPolicy, and as a ClassificationProvider whose getClassification returns the live
 * messageInfo object.
 */
public class DisplayMessageActivity extends LicensedAppCompatActivity implements StatusListener, PolicyRefresher, ClassificationProvider {

    /**
     * Read state that the mark-as-read menu item shows. showEmailBody and unregisterActivity set
     * it to true, and the menu action flips it before sending the new state to markEmailAsRead.
     */
    private boolean isRead;
    /**
     * onCreate sets this to true, and while it stays true both onStart and onResume call
     * loadMessageFromIntent. It is cleared only when a load from intent data actually starts, so
     * later resumes take the display-refresh branch of onResume instead.
     */
    private boolean shouldLoadOnStart = false;
    /**
     * Set when the classification id read from the rights is -2 or the acquired policy is not
     * template based. When azureRmsEnabled is also set, it blocks reply without read rights and
     * disables forward.
     */
    private boolean isCustomRights = false;
    /**
     * Read once from preferences in onCreate. It picks the UserPolicy branch in loadMessage and
     * stops "ppdf" attachments from going to the built-in PDF viewer.
     */
    boolean azureRmsEnabled;
    /**
     * Found again by tag after the activity is recreated, so values stored on it outlive
     * recreation. It carries the user email, the acquired policy, the decrypted document bytes and
     * pending status messages.
     */
    private DocumentFragment dataFragment;

    public TextView classificationName;

    // user interface objects
    private FrameLayout rightsWidget;
    private WebView webView;

    private RelativeLayout webViewLayout;
    ProgressBar headerProgressBar;
    RelativeLayout showEmailFieldsLayout;
    ImageView toggleHeaderButton;
    private LinearLayout classificationLayout;
    private TextView fromLabel;
    private TextView toLabel;
    private TextView ccLabel;
    /**
     * Filled once in onCreateOptionsMenu and kept even though onPrepareOptionsMenu clears and
     * re-inflates the menu on every call. The reply, reply-all and forward fields act as holders
     * of the enabled state that each rebuilt menu copies.
     */
    MenuItem replyMenuItem;

    MenuItem replyAllMenuItem;
    private MenuItem forwardMenuItem;

    TextView fromValue;
    TextView toValue;
    private TextView ccField;
    TextView subjectValue;
    TextView timeValue;
    /**
     * Trimmed user email from the session config. loadMessage sets it, and RightsFlags and
     * RpmsgFlags are built with it.
     */
    private String userEmail;

    /**
     * Set from MlsConfig.hasLicensedPlugin in onCreate for internal calls and again at the start
     * of loadMessage. A missing config counts as no license.
     */
    boolean hasValidLicense = false;

    /**
     * Set when a load is held back to launch the VPN first. onResume shows the VPN error dialog
     * only while this is set and the helper reports VpnState.FAILED, and it clears the flag when
     * it does.
     */
    private boolean vpnLaunchPending = false;

    /* attachment written to disk for an external viewer, removed when the activity resumes */
    private File externalViewFile = null;

    protected ProgressBar progressBar;
    protected TextView downloadingLabel;

    /* true when the activity was started from within the app */
    public boolean internalCall = false;
    /**
     * Recomputed on each loadMessageFromIntent call from the active network. While it is true the
     * VPN step is skipped and the failure check in onResume does not apply.
     */
    private boolean offline = false;
    /* used to identify the current email and folder */
    public String mailItemId = "";
    public String currentFolder = "";

    /* Uri of the message being opened */
    Uri mailItemUri = null;

    /**
     * Stops loadMessageFromIntent from asking for permissions again and keeps the denial dialogs
     * from stacking once the user has refused.
     */
    boolean permissionDenied = false;

    int statusCode = 0;

    /**
     * Only set, to true, through setRightsLoaded.
     */
    boolean rightsLoaded = false;

    final Context context = this;

    private Toolbar toolbar = null;

    /** Background task used to open the requested message */
    OpenMessageTask loadTask = null;
    /** Background task used to retrieve the message headers */
    RetrieveEmailHeadersTask policyTask = null;

    /** AlertDialog whose dismissal triggers a new attempt to open the message */
    AlertDialog alertDialog = null;

    /**
     * Holds the message object parsed from the RPMSG OLE file
     */
    public RpmsgMessage messageInfo = null;

    /**
     * Holds the message headers (from, to, cc)
     */
    public EmailMessage headerDetails = null;

    /**
     * Moves INITIAL → STARTED or IN_PROGRESS → FINISHED. The static helpers post UI work only on a
     * real change, and FINISHED can be left only when onCreate resets the state.
     */
    int viewState = LoadState.INITIAL;
    /**
     * Reset to false in onCreate and not read in this class.
     */
    boolean openInProgress = false;

    /**
     * Registered in onCreate and unregistered in onDestroy under the same "DisplayMessage" tag, so
     * it listens for the whole life of the activity.
     */
    private BroadcastReceiver refreshReceiver = new MessageReceiver(this);

    /**
     * Serves "cid:" requests of the WebView from the attachments of the message.
     */
    static WebResourceResponse loadInlineAttachment(DisplayMessageActivity activity, String url) {
        // Handles only URLs that start with "cid:" (in any case) and have something after the
        // prefix. The content id is compared with each attachment's mimeType field, and the first
        // match is used. For any other URL, or when no attachment matches, the method returns
        // null, so no response is supplied.
        if (activity.messageInfo != null && url != null && url.length() > 4
                && url.substring(0, 4).equalsIgnoreCase("cid:")) {
            String contentId = url.substring(4);
            ArrayList<Attachment> attachments = activity.messageInfo.attachments;
            Attachment match = null;
            if (attachments != null && contentId.length() > 0) {
                for (Attachment attachment : attachments) {
                    String id = (attachment != null) ? attachment.mimeType : null;
                    if (id != null && id.equalsIgnoreCase(contentId)) {
                        // Records that the attachment is shown inside the body. resetWebView
                        // clears these flags before each load, so they stay true only for
                        // resources the current page actually requested.
                        attachment.isInline = true;
                        match = attachment;
                        break;
                    }
                }
            }
            if (match != null) {
                // The extension is taken from the part of the content id before "@". For example,
                // "cid:image001.png@01D0" gives "image001.png", then "png", then the MIME type for
                // png.
                String[] parts = contentId.split(Pattern.quote("@"));
                String ext = MimeTypeMap.getFileExtensionFromUrl(parts != null && parts.length > 0
                        && parts[0].length() > 0 ? parts[0] : contentId);
                String mime = (ext != null) ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) : null;
                // Content ids without an extension known to MimeTypeMap are served as text/html.
                String type = (mime == null) ? "text/html" : mime;
                // The WebView reads the response straight from the attachment's in-memory bytes,
                // so no file is written for inline content.
                ByteArrayInputStream stream = new ByteArrayInputStream(match.data);
                return new WebResourceResponse(type, "UTF-8", stream);
            }
        }
        return null;
    }

    static void showLoadError(DisplayMessageActivity activity, ErrorDialog dialog) {
        // Only the first of showLoadError and finishLoading to run gets to show anything, because
        // both move viewState to FINISHED before posting. A late error after success, or the
        // reverse, is dropped.
        if (activity.viewState != LoadState.FINISHED) {
            activity.viewState = LoadState.FINISHED;
            new Handler(Looper.getMainLooper()).post(new ShowErrorRunnable(activity, dialog));
        }
    }

    static void populateHeadersFromMail(DisplayMessageActivity activity, MailMessage mailItem) {
        activity.populateHeaders(mailItem, false);
    }

    static void finishLoading(DisplayMessageActivity activity, boolean success) {
        if (activity.viewState != LoadState.FINISHED) {
            activity.viewState = LoadState.FINISHED;
            new Handler(Looper.getMainLooper()).post(new LoadFinishedRunnable(activity, success));
        }
    }

    static boolean openAttachment(DisplayMessageActivity activity, Attachment attachment, File file,
            Context ctx) {
        return activity.openAttachmentFile(attachment, file, ctx);
    }

    /**
     * Shows or hides the attachments field and stores whether the message has attachments.
     */
    static void showAttachmentsField(DisplayMessageActivity activity, boolean loaded) {
        // Passing false always hides the field and records that there are no attachments, whatever
        // messageInfo holds.
        ArrayList<Attachment> attachments;
        if (loaded) {
            attachments = activity.messageInfo.getVisibleAttachments();
        } else {
            attachments = null;
        }
        MailCacheHelper helper = MailCacheHelper.getInstance(activity);
        boolean hasAttachments;
        if (attachments != null && !attachments.isEmpty()) {
            RelativeLayout field = (RelativeLayout) activity.findViewById(R.id.attachments_field);
            field.setVisibility(View.VISIBLE);
            TextView name = (TextView) activity.findViewById(R.id.display_message_attachment_name);
            name.setText(attachments.get(0).fileName);
            name.setOnClickListener(new AttachmentNameClickListener(activity, attachments));
            ((ImageView) activity.findViewById(R.id.display_message_item_attachment_icon))
                    .setOnClickListener(new AttachmentIconClickListener(activity, attachments));
            TextView more = (TextView) activity.findViewById(R.id.display_message_more_attachments);
            // With three visible attachments, the first name is shown and the label reads as 2
            // more. With one attachment, the "more" label, the open-list button and the field
            // click are removed.
            if (attachments.size() > 1) {
                more.setText(activity.getString(R.string.show_more_attachments,
                        Integer.valueOf(attachments.size() - 1)));
            } else {
                more.setVisibility(View.GONE);
                ((ImageButton) activity.findViewById(R.id.open_attachments_button))
                        .setVisibility(View.GONE);
                field.setOnClickListener(null);
            }
            hasAttachments = true;
        } else {
            ((RelativeLayout) activity.findViewById(R.id.attachments_field)).setVisibility(View.GONE);
            hasAttachments = false;
        }
        // The has-attachments flag is written to the cache for this folder and item every time.
        // The change broadcast (message 52) goes out only while an EwsConnection instance exists.
        helper.setHasAttachmentsFlag(activity.currentFolder, activity.mailItemId, hasAttachments);
        if (EwsConnection.getInstance() != null) {
            EwsConnection.broadcastMessage(52, activity.currentFolder, null, activity.mailItemId, null);
        }
    }

    static boolean markAsRead(DisplayMessageActivity activity, MailMessage mailItem) {
        return activity.markEmailAsRead(mailItem, true);
    }

    static void startForward(DisplayMessageActivity activity, boolean includeAttachments) {
        activity.startComposeForward(includeAttachments);
    }

    static boolean resetPermissionDenied(DisplayMessageActivity activity) {
        activity.permissionDenied = false;
        // Always returns false after clearing the flag.
        return false;
    }

    static void showOpeningStarted(DisplayMessageActivity activity) {
        // Also moves IN_PROGRESS back to STARTED, because only STARTED and FINISHED block the
        // change.
        if (activity.viewState != LoadState.FINISHED && activity.viewState != LoadState.STARTED) {
            activity.viewState = LoadState.STARTED;
            new Handler(Looper.getMainLooper()).post(new OpeningStartedRunnable(activity));
        }
    }

    static void showOpeningProgress(DisplayMessageActivity activity) {
        // IN_PROGRESS can be entered from INITIAL or STARTED. A repeat call while already in
        // progress posts nothing.
        if (activity.viewState != LoadState.FINISHED && activity.viewState != LoadState.IN_PROGRESS) {
            activity.viewState = LoadState.IN_PROGRESS;
            new Handler(Looper.getMainLooper()).post(new OpeningProgressRunnable(activity));
        }
    }

    static boolean setRightsLoaded(DisplayMessageActivity activity) {
        // Always returns true.
        activity.rightsLoaded = true;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the static handoffs left by earlier instances, so a stale attachment or activity
        // is not picked up by the viewers or the compose screen.
        pendingInstance = null;
        pendingAttachment = null;
        this.setContentView(R.layout.activity_display_message);

        // Runs again in onResume, so the connection is set up for this context every time the
        // activity returns to the front.
        EwsConnection.initialize(this);
        VpnConnectionHelper.getInstance();

        FragmentManager fm = getSupportFragmentManager();
        dataFragment = (DocumentFragment) fm.findFragmentByTag(DocumentFragment.FRAGMENT_TAG);
        if (dataFragment == null) {
            dataFragment = new DocumentFragment();
            // Adds the fragment only when none was retained under the tag, so after recreation the
            // existing fragment keeps its policy and document state.
            fm.beginTransaction().add(dataFragment, DocumentFragment.FRAGMENT_TAG).commit();
        }

        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        azureRmsEnabled = prefs.getBoolean(getResources().getString(
                R.string.key_pref_azure_rms_mde), false);

        shouldLoadOnStart = true;
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        if (toolbar != null) {
            toolbar.setTitle("");
            toolbar.setNavigationIcon(null);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        classificationLayout = (LinearLayout) findViewById(R.id.classificationLayout);
        classificationName = (TextView) findViewById(R.id.textViewClassificationName);
        webViewLayout = (RelativeLayout) findViewById(R.id.webViewLayout);
        webView = (WebView)findViewById(R.id.secureWebView);
        rightsWidget = (FrameLayout) findViewById(R.id.display_message_view_rights_widget);

        progressBar = (ProgressBar) findViewById(R.id.openMailProgressBar);
        downloadingLabel = (TextView) findViewById(R.id.downloadingEmailsLabel);

        fromValue = (TextView) findViewById(R.id.textViewFromFieldValue);
        toValue = (TextView) findViewById(R.id.textViewToFieldValue);
        ccField = (TextView) findViewById(R.id.textViewCCFieldValue);

        subjectValue = (TextView) findViewById(R.id.textViewSubjectFieldValue);
        timeValue = (TextView) findViewById(R.id.textViewTimeFieldValue);

        fromLabel = (TextView) findViewById(R.id.textViewFromField);
        toLabel = (TextView) findViewById(R.id.textViewToField);
        ccLabel = (TextView) findViewById(R.id.textViewCCField);

        headerProgressBar = (ProgressBar) findViewById(R.id.openHeaderProgressBar);
        showEmailFieldsLayout = (RelativeLayout) findViewById(R.id.showEmailFieldsLayout);
        toggleHeaderButton = (ImageView) findViewById(R.id.toggleHeaderVisibilityButton);

        /* disabled by default, enabled once the rights of the message are known */
        rightsWidget.setEnabled(false);
        fromValue.setTextIsSelectable(true);
        toValue.setTextIsSelectable(true);
        ccField.setTextIsSelectable(true);

        webView.getSettings().setBuiltInZoomControls(true);

        if (messageInfo == null) {
            // After this point messageInfo is not null. clearMessageData replaces it with an empty
            // message instead of setting it to null.
            messageInfo = new RpmsgMessage();
        }

        Intent intent = getIntent();
        this.internalCall = intent.getBooleanExtra("internal-call", false);

        viewState = LoadState.INITIAL;
        openInProgress = false;

        EwsConnection.registerReceiver(this, refreshReceiver, "DisplayMessage");

        // Internal opens check the license here, on the main thread, before any load. External
        // opens leave this to loadMessage.
        if (this.internalCall) {
            StringContainer statusString = new StringContainer();
            // check for a valid mobile license

          MlsConfig config = App.prepareSession(getApplicationContext(), statusString);
          hasValidLicense = (config != null) ? config.hasLicensedPlugin() : false;

          updateHeaderToggle();
          mailItemId = intent.getStringExtra("mail-item-id");
          currentFolder = intent.getStringExtra("current-folder");
          MailCacheHelper helper = MailCacheHelper.getInstance(getApplicationContext());

          // Outbox items are not protected server copies. They are shown straight from the cache
          // with their stored classification. Every other folder gets a fresh OpenMessageTask with
          // an empty Uri in place of intent data.
          if (!"outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals(currentFolder)) {
            cancelPendingTasks();
            loadTask = new OpenMessageTask(this, (byte) 0);
            mailItemUri = Uri.EMPTY;
            // shouldLoadOnStart is still true here, so onStart and onResume also run
            // loadMessageFromIntent. For an internal call, that method starts a second load only
            // when the intent carries data.
            loadTask.execute(mailItemUri);
          }
          else {
            MailItem item = helper.getOutboxItem(mailItemId);
            populateHeaders(item, true);
            showEmailBody(item);
          }
        }
        // start the configuration service
        ConfigService.requestConfig(this);
    }

    private void loadMessageFromIntent() {

        this.offline = false;
        // useVpn and connected together decide whether the load waits for a tunnel. Neither is
        // checked while offline.
        boolean useVpn = PreferenceManager.getDefaultSharedPreferences(this.context).
                getBoolean(this.context.getString(R.string.key_pref_use_vpn), false);
        boolean connected = VpnConnectionHelper.isTunnelUp();
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

        // No active network, or one that is neither connected nor connecting, counts as offline.
        // In that case the message is loaded without the VPN step.
        if((activeNetworkInfo == null) || ! activeNetworkInfo.isConnectedOrConnecting()) {
            this.offline = true;
        }

        boolean proceed = true;

        // External opens go ahead only when both storage and contacts access are granted.
        // Otherwise the permissions are requested with code 2, and onRequestPermissionsResult
        // continues from there.
        if (! this.internalCall) {
            proceed = false;

            if (! permissionDenied) {
                /* permission check for reading external storage and contacts */
                int extStorPermission = ContextCompat.checkSelfPermission(this.context,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                int contactsPermission = ContextCompat.checkSelfPermission(this.context,
                        Manifest.permission.READ_CONTACTS);

                proceed = ((contactsPermission == PackageManager.PERMISSION_GRANTED) &&
                        (extStorPermission == PackageManager.PERMISSION_GRANTED));

                if (! proceed) {
                    String permissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_CONTACTS};
                    ActivityCompat.requestPermissions(this, permissions, 2);
                }
            }
        }

        if(proceed) {
            if (! this.offline) {
                // When the VPN is wanted but down, no load starts. The VPN check is launched and
                // the content is shown. shouldLoadOnStart stays true, so a later onStart or
                // onResume retries once the tunnel is up, or reports the failure.
                if (useVpn && ! connected) {
                    Log.d("DisplayMessage", "Will attempt to launch VPN");
                    this.vpnLaunchPending = true;
                    VpnConnectionHelper.getInstance().checkVpnStatus(this.internalCall);

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new ShowContentRunnable(this));
                }
                else {
                    Intent intent = getIntent();
                    if (intent != null){
                        Uri uri = intent.getData();
                        if (uri != null) {
                            // Clearing the flag before starting means later onStart and onResume
                            // calls do not reload the same URI.
                            this.shouldLoadOnStart = false;
                            cancelPendingTasks();
                            loadTask = new OpenMessageTask(this, (byte) 0);
                            mailItemUri = uri;
                            loadTask.execute(mailItemUri);
                        }
                    }
                }
            }
            else {
                // Offline opens skip the VPN check and go straight to the intent's data URI. They
                // rely on whatever the task can do without a network.
                Intent intent = getIntent();
                if (intent != null){
                    Uri uri = intent.getData();
                    if (uri != null) {
                        this.shouldLoadOnStart = false;
                        cancelPendingTasks();
                        loadTask = new OpenMessageTask(this, (byte) 0);
                        mailItemUri = uri;
                        loadTask.execute(mailItemUri);
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if(this.shouldLoadOnStart) {
            loadMessageFromIntent();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 2 is the request made in loadMessageFromIntent. Result index 0 is external storage
        // and index 1 is contacts, matching the order they were requested in.
        if (requestCode == 2) {
            if (grantResults.length > 0) {
                // The load starts in either of two cases: storage was granted and the named
                // package is not installed, or this is an external open with both permissions
                // granted. For example, storage granted and contacts denied, with the package
                // absent, still loads.
                if (((grantResults[0] == PackageManager.PERMISSION_GRANTED) &&
                        (! isPackageInstalled("com.azure.authenticator"))) ||
                        ((! this.internalCall) && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    Intent intent = getIntent();
                    if (intent != null){
                        Uri uri = intent.getData();
                        if (uri != null) {
                            this.shouldLoadOnStart = false;
                            cancelPendingTasks();
                            loadTask = new OpenMessageTask(this, (byte) 0);
                            mailItemUri = uri;
                            loadTask.execute(mailItemUri);
                        }
                    }
                }
                else if (! this.permissionDenied){

                    // A storage denial takes priority over a contacts denial. Each shows a
                    // non-cancelable dialog whose close listener takes over, and sets
                    // permissionDenied so the permissions are not requested again.
                    if ((grantResults[0] != PackageManager.PERMISSION_GRANTED) && (! this.internalCall)) {
                        this.permissionDenied = true;

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.err_warning_title_error);
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.setMessage(R.string.rw_permission_warning);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.close_button, new PermissionDeniedCloseListener(this));
                        builder.show();
                    }
                    else {
                        if ((grantResults[1] != PackageManager.PERMISSION_GRANTED) && (! this.internalCall)) {
                            this.permissionDenied = true;
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(R.string.err_warning_title_error);
                            builder.setIcon(android.R.drawable.ic_dialog_alert);
                            builder.setMessage(R.string.rw_contacts_permission_warning);
                            builder.setCancelable(false);
                            builder.setPositiveButton(R.string.close_button, new ContactsPermissionDeniedCloseListener(this));
                            builder.show();
                        }
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPause() {

        // Cancelling here means a message left half-loaded is not finished while the activity is
        // in the background. onResume starts it again only while shouldLoadOnStart is set or a
        // retry dialog has been dismissed.
        cancelPendingTasks();
        headerProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        super.onPause();
    }

    @Override
    protected void onStop() {
        cancelPendingTasks();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters with the same tag used at registration, then stops any task and removes an
        // attachment file left for an external viewer.
        EwsConnection.unregisterReceiver(this, refreshReceiver, "DisplayMessage");

        cancelPendingTasks();
        deleteExternalViewFile();
        super.onDestroy();
    }

    private void deleteExternalViewFile() {
        // After the delete, the field is set to null so the file is not deleted twice. onResume
        // and onDestroy both call this.
        if (this.externalViewFile != null) {
            this.externalViewFile.delete();
            this.externalViewFile = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        EwsConnection.initialize(this);
        // A file written for an external viewer lives only until the user comes back to this
        // activity.
        deleteExternalViewFile();

        if(this.shouldLoadOnStart) {
            loadMessageFromIntent();
        }
        else {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

            // Without the full-features preference, every header value and label is hidden. With
            // it, CC is shown only when updateCcVisibility finds real recipients. The CC label is
            // not set to visible here.
            if (sharedPref.getBoolean(getResources().getString(R.string.key_pref_full_features), false)) {
                this.fromValue.setVisibility(View.VISIBLE);
                this.toValue.setVisibility(View.VISIBLE);
                this.updateCcVisibility();
                this.subjectValue.setVisibility(View.VISIBLE);
                this.timeValue.setVisibility(View.VISIBLE);

                this.fromLabel.setVisibility(View.VISIBLE);
                this.toLabel.setVisibility(View.VISIBLE);
            } else {
                this.fromValue.setVisibility(View.GONE);
                this.toValue.setVisibility(View.GONE);
                this.ccField.setVisibility(View.GONE);

                this.subjectValue.setVisibility(View.GONE);
                this.timeValue.setVisibility(View.GONE);

                this.fromLabel.setVisibility(View.GONE);
                this.toLabel.setVisibility(View.GONE);
                this.ccLabel.setVisibility(View.GONE);
            }

            boolean useVpn = PreferenceManager.getDefaultSharedPreferences(
                    this.context).getBoolean(this.context.getString(R.string.key_pref_use_vpn), false);

            // All conditions must hold: online, external open, VPN preference set, a launch still
            // pending, and the helper reporting failure. The content is then hidden and the VPN
            // error dialog closes the activity through ExitOnClickListener.
            if ((! this.offline) && (! this.internalCall) && (useVpn) && (this.vpnLaunchPending) &&
                    (VpnConnectionHelper.getInstance().connectionState == VpnState.FAILED)) {

                this.vpnLaunchPending = false;
                cancelPendingTasks();
                /* hide the activity content in this case */
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new HideContentRunnable(this));

                AlertDialog.Builder builder = VpnConnectionHelper.getInstance().createErrorDialog();

                if (builder != null) {
                    // The close button is added only when the helper returns a builder. With no
                    // builder, the content stays hidden and no dialog appears.
                    builder.setNegativeButton(
                            com.ralrafen.android.rightswatch.R.string.close_button,
                            new ExitOnClickListener(this)).show();
                }
            }
            else {
                MlsConfigService.start(this);

                /* re-attempt to open the message once the alert dialog has been closed */
                if ((this.alertDialog != null) && (! this.alertDialog.isShowing())) {
                    this.alertDialog = null;
                    MlsConfigService.setUpdatesEnabled(true);
                    if (mailItemUri != null) {
                        cancelPendingTasks();
                        loadTask = new OpenMessageTask(this, (byte) 0);
                        loadTask.execute(mailItemUri);
                    }
                }
            }
        }
    }

    final void cancelPendingTasks() {

        if (loadTask != null) {
            // cancel(false) does not interrupt a running task. It only marks it cancelled, which
            // is why loadMessage checks isCancelled between its steps. The fields are then set to
            // null, since an AsyncTask instance can only be executed once and each new load builds
            // a fresh task.
            loadTask.cancel(false);
        }

        if (policyTask != null) {
            policyTask.cancel(false);
        }

        loadTask = null;
        policyTask = null;
    }

    /**
     * Clears the data of the message, so that it is gone when the activity closes.
     */
    final void clearMessageData() {
        this.messageInfo = new RpmsgMessage();
        this.headerDetails = null;
    }

    /**
     * Hides the progress bar and its associated label text.
     */
    final void hideProgress() {
        progressBar.setVisibility(View.GONE);
        downloadingLabel.setVisibility(View.GONE);
    }

    /**
     * Clears the inline flags of the attachments and the WebView cache, then installs a new
     * intercepting WebViewClient so that embedded attachments are captured anew.
     *
     * @param w WebView
     */
    private void resetWebView(WebView w) {

        // Inline flags are cleared before every load because loadInlineAttachment sets them again
        // only for the cid: resources the new page requests.
        ArrayList<Attachment> a = messageInfo.attachments;

        if (a != null) {

            for (Attachment att : a) {
                if (att != null) {

                    att.isInline = false;
                }
            }
        }
        // Clearing the cache stops responses from an earlier page being reused. A new client is
        // installed with each load.
        w.clearCache(true);
        w.setWebViewClient(new MessageWebViewClient(this));
    }

    /**
     * Shows the loaded message: classification, body, rights and menu state.
     */
    public final void unregisterActivity() {

        // Called once a load has finished. It turns messageInfo into UI: classification title,
        // body HTML, the no-read warning, copy protection, read marking, menu state, rights widget
        // and classification color.
        hideProgress();
        if (messageInfo != null) {
            if(messageInfo.title != null){
                classificationName.setText(messageInfo.title);
                classificationName.setSelected(true);
            }
            if(messageInfo.mimeType != null)  {

                resetWebView(webView);
                // messageInfo.mimeType holds the body HTML built by parseMessageBody or
                // showEmailBody. With a null MIME type the WebView treats the data as text/html.
                webView.loadDataWithBaseURL(null, messageInfo.mimeType, null, null, null);

                if (messageInfo.rights != null) {

                    // A message that grants neither read nor view-content still loads, but the
                    // user is warned. The try guards against showing a dialog after the window is
                    // gone.
                    if (!messageInfo.rights.canRead && !messageInfo.rights.canViewContent) {
                        try { new AlertDialog.Builder(this)
                            .setTitle(R.string.error)
                            .setMessage(R.string.no_read_right_alert_dialog_message)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setNeutralButton(R.string.close_button, null)
                            .show();
                        }
                        catch (Exception ex) {
                            Log.e("DisplayMessageActivity","Error showing dialog - is DisplayMessageActivity no longer visible?");
                            Log.e("DisplayMessageActivity", ex.getMessage());
                        }
                    }

                    // if copy is allowed, reset the long click listener so the long press gesture will work
                    if(messageInfo.rights.canCopy){
                        webView.setOnLongClickListener(null);
                    }
                    else
                    {
                        // disable the long click on the webView
                        webView.setOnLongClickListener(new ConsumeLongClickListener(this));
                    }
                }
                /* mark the message as read if it isn't already */
                MailCacheHelper helper = MailCacheHelper.getInstance(this);
                // Read marking applies only to cache-backed opens: internal, not the outbox
                // folder, and not a folder of type 3. The cached unread total is lowered by one,
                // for example from 5 to 4.
                if (this.internalCall && (! "outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals(this.currentFolder))
                        && (! helper.folders.isFolderOfType(this.currentFolder, 3))) {
                    MailMessage message = helper.getEmail(this.currentFolder, mailItemId);
                    if (message != null) {
                        if (! message.isRead) {
                            markEmailAsRead(message, true);
                            int unread = MailCacheHelper.getUnreadTotal(helper.getReadableDatabase(), this.currentFolder);
                            helper.setTotalUnread(this.currentFolder, (unread - 1));
                        }
                    }
                    this.isRead = true;
                }
            }

            boolean userHasRead = messageInfo.rights.canRead;

            if ((this.replyAllMenuItem != null) && (this.replyMenuItem != null)) {

                // Reply and reply-all are enabled by read or reply rights only when the headers
                // have a non-blank sender. If headers exist with a blank sender, both items keep
                // their current state.
                if (this.headerDetails != null) {

                    if ((this.headerDetails.from != null) && (this.headerDetails.from.trim().length() > 0)) {

                        this.replyMenuItem.setEnabled(userHasRead || messageInfo.rights.canReply);
                        this.replyAllMenuItem.setEnabled(userHasRead || messageInfo.rights.canReply);
                    }
                }
                else if (this.internalCall) {

                    boolean canReply = messageInfo.rights.canReply;
                    this.replyMenuItem.setEnabled(canReply);
                    this.replyAllMenuItem.setEnabled(canReply);
                }
            }

            if (forwardMenuItem != null) {

                forwardMenuItem.setEnabled(userHasRead || messageInfo.rights.canForward);
            }
            invalidateOptionsMenu();

            /* if this user does not have either a role or relationship match to any right, or the
             * user does not have at least read-rights, then they shouldn't be able to open the
             * classification rights widget dialog */
            this.rightsWidget.setEnabled(messageInfo.rights.hasMatch && (userHasRead || messageInfo.rights.canViewRights));

            /* classification fill color */
            int color = 0;

            // An empty file name means summary holds a classification color index, for example "3"
            // for getMarkColor(3). Otherwise the file name holds a color text for parseHexColor.
            // If summary is not a number, color stays 0, which is fully transparent.
            if (messageInfo.getFileName().equals("")) {
                try {
                    color = getMarkColor(Integer.valueOf(messageInfo.summary));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            else { // get the custom color

                color = ColorCodes.parseHexColor(this.getResources(), messageInfo.getFileName());
            }

            this.classificationLayout.setBackgroundColor(color);
            this.webViewLayout.setBackgroundColor(color);

            TextView classificationInitial = (TextView) this.findViewById(
                    R.id.display_message_view_rights_initial);
            View img = this.findViewById(R.id.display_message_view_rights_color);
            img.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            if (messageInfo.title != null) {

                // The initial is the first letter of the last dash-separated part of the title.
                // For example, "Internal-Restricted" gives "R", and the unprotected-email title
                // gives an empty initial.
                final String[] classificationNameParts = messageInfo.title.split("-");
                classificationInitial.setText(messageInfo.title.equals(getString(
                        R.string.unprotected_email)) ? "" :
                        classificationNameParts[classificationNameParts.length - 1].toUpperCase().
                                substring(0, 1));
            }
            // The initial and color chip are enabled and disabled with the rights widget, so they
            // act as its visible state.
            classificationInitial.setEnabled(this.rightsWidget.isEnabled());
            img.setEnabled(this.rightsWidget.isEnabled());

            // Under custom rights with azureRmsEnabled, forward ends disabled even if the rights
            // allowed it above.
            if (azureRmsEnabled && isCustomRights && forwardMenuItem != null) {
                forwardMenuItem.setEnabled(false);
            }

            invalidateOptionsMenu();

        }
    }

    /**
     * Populates the email details view and the classification from a cached mail item.
     *
     * @param detail the mail item
     * @param isOutboxItem true if the item is an outbox item carrying its own classification
     */
    private void populateHeaders(MailMessage detail, boolean isOutboxItem) {

        // Copies the cached sender, recipients and CC into headerDetails, which updateCcVisibility
        // and showEmailDetails read later.
        if (this.headerDetails == null) {
            this.headerDetails = new EmailMessage();
        }
        this.headerDetails.from = detail.sender;
        this.headerDetails.to = detail.recipient;
        this.headerDetails.cc = detail.cc;
        this.fromValue.setText(this.headerDetails.from);
        this.toValue.setText(this.headerDetails.to);
        this.updateCcVisibility();
        this.subjectValue.setText(detail.subject);
        this.timeValue.setText(formatTimestamp(detail.date));
        // -1 means no classification was found. In that case the color work is skipped and the
        // background is cleared to 0.
        int val = -1;
        String classificationTitle = null;
        if (isOutboxItem) {
          MailItem outboxItem = (MailItem)detail;
          val = outboxItem.markId;
          classificationTitle = outboxItem.markName;
        }
        else if (detail.headers != null) {

            /* obtain the classification id and name from the item properties */
            String value = (String)detail.headers.get("mls-mark-id");
           // A missing or empty "mls-mark-id" header counts as 0, which is shown as the
           // unprotected-email title. Any other value takes its name from the "mls-mark-name"
           // header.
           val = ((value == null) || (value.isEmpty())) ? 0 : Integer.valueOf(value);
            if (val == 0) {
                classificationTitle = this.getResources().getString(R.string.unprotected_email);
            }
            else {
                classificationTitle = (String) detail.headers.get("mls-mark-name");
            }
        }

        int color = 0;

        if (val != -1) { /* update the classification color and name */

            try
            {
                StringContainer errorMessage = new StringContainer();
                MlsConfig account = App.prepareSession(
                        App.getInstance().getApplicationContext(), errorMessage);

                // A non-empty color text is stored in messageInfo.fileName, and unregisterActivity
                // then takes this hex-color path. An empty one leaves fileName as it was.
                String colorName = ColorCodes.getColorText(account, val);

                // set color name if supported
                if (!colorName.equals("")){
                    messageInfo.fileName = colorName;
                }

                // get the color integer value
                color = ColorCodes.parseHexColor(App.getInstance().getResources(), colorName);

                // update the classification name and id
                messageInfo.title = classificationTitle;
                // The mark id is kept as text in messageInfo.body. loadMessage later parses it
                // again and compares it with "-1" and "-2".
                messageInfo.body = Integer.toString(val);
            }
            catch (NumberFormatException e) {

                Log.w(this.getClass().getName(), "mlsMarkId could not be converted to Integer.");
            }
        }
        this.classificationName.setText(classificationTitle);
        this.classificationName.setSelected(true);
        this.classificationLayout.setBackgroundColor(color);
        this.webViewLayout.setBackgroundColor(color);
        View img = this.findViewById(R.id.display_message_view_rights_color);
        img.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        boolean userHasRead = messageInfo.rights.canRead;
        /* if this user does not have either a role or relationship match to any right, or the user
         * does not have at least read-rights, then they shouldn't be able to open the classification
         * rights widget dialog */
        img.setEnabled(messageInfo.rights.hasMatch && (userHasRead || messageInfo.rights.canViewRights));

        if (classificationTitle != null) {

            TextView classificationInitial = (TextView) this.findViewById(
                    R.id.display_message_view_rights_initial);

            // Unlike unregisterActivity, this guards against an empty split and an empty last
            // part, so the initial can be blank without throwing.
            final String[] classificationNameParts = classificationTitle.split("-");

            final String initial =
                    (classificationNameParts.length > 0) ?
                            classificationNameParts[classificationNameParts.length - 1].toUpperCase() : "";

            classificationInitial.setText(classificationTitle.equals(
                    getString(R.string.unprotected_email)) ? "" :
                            ((! initial.isEmpty()) ? initial.substring(0, 1) : ""));
        }
    }

    /**
     * Shows the body of a cached mail item in the WebView, determining its charset.
     *
     * @param m Object containing email details
     */
    public final void showEmailBody(MailMessage m) {

        this.hideProgress();

        String emailBody = m.body;
        String charSet = "UTF-8";

        if (emailBody == null) {
            emailBody = "";
            Log.e("DisplayMessageActivity", "mailItem.getEmailBody() returned null, setting body to empty string");
        }
        // Outbox items may carry a separate body for sending. That body replaces the cached one,
        // and the outbox folder is always treated as HTML below.
        if ("outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals(currentFolder)) {
            MailItem item = (MailItem)m;
          if (item.outboxBody != null) {
              emailBody = item.outboxBody;

          }
        }

        // A body is treated as HTML when it contains an "<html" tag and later a "</html" tag
        // anywhere. Anything else is plain text, which Html.toHtml turns into escaped HTML.
        if(emailBody.matches("[\\S\\s]*\\<html[\\S\\s]*>[\\S\\s]*\\<\\/html[\\S\\s]*\\>[\\S\\s]*") ||
            "outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals(currentFolder)) {

            messageInfo.mimeType = emailBody;
            // The charset is the text between "charset=" and the next double quote. For example,
            // content="text/html; charset=utf-8" gives "utf-8". When no quote follows, the default
            // UTF-8 is kept.
            int start = emailBody.indexOf("charset=");

            if(start != -1) {

                int end = emailBody.indexOf("\"", (start + 8));
                if (end != -1) {
                    charSet = emailBody.substring((start + 8), end);
                }
            }
        }
        else {
            messageInfo.mimeType = Html.toHtml(new SpannableString(emailBody));
        }

        messageInfo.charset = charSet;

        // use the attachments cached for this item
        MailCacheHelper helper = MailCacheHelper.getInstance(this);
        // Cached items use the attachment list stored for their unique id. With no content or
        // parser, extractAttachments stores that list as given.
        this.extractAttachments(null, null, helper.getAttachments(m.uniqueId));

        messageInfo.loaded = true;

        resetWebView(webView);
        webView.loadDataWithBaseURL(null, messageInfo.mimeType, null, null, null);

        messageInfo.itemClass = m.itemClass;

        // Non-delivery reports keep reply, reply-all and forward in the state onCreateOptionsMenu
        // gave them.
        if (this.replyMenuItem != null && ! messageInfo.itemClass.equals("REPORT.IPM.Note.NDR")) {
            this.replyMenuItem.setEnabled(true);
            this.replyAllMenuItem.setEnabled(true);
            this.forwardMenuItem.setEnabled(true);
        }

        // Same cache update as in unregisterActivity: mark read on the server and lower the
        // folder's unread total by one.
        if (! m.isRead) {
            this.markEmailAsRead(m, true);
            int unread = MailCacheHelper.getUnreadTotal(helper.getReadableDatabase(), this.currentFolder);
            helper.setTotalUnread(this.currentFolder, (unread - 1));
        }
        this.isRead = true;

        invalidateOptionsMenu();
    }

    /**
     * Updates the read state of the item on the server (or queues the change while offline)
     * and in the local cache.
     *
     * @param mailItem the item to update
     * @param read True to mark the item as read, false to mark it as unread
     * @return true if the change was sent or queued
     */
    final boolean markEmailAsRead(MailMessage mailItem, boolean read) {
        // Returns true only when the change was sent to the fine queue or queued offline. The
        // outbox folder and a missing connection return false and touch nothing.
        boolean adapterNeedsUpdate = true;
        if (! "outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals(this.currentFolder)) {
            EwsConnection connection = EwsConnection.getInstance();
            MailCacheHelper helper = MailCacheHelper.getInstance(this.getApplicationContext());
            if (connection != null) {
                if (EwsConnection.isNetworkReady()) {
                    String folderId = this.currentFolder;
                    boolean queued;

                    // Online changes go to the connection's fine queue as request type 13,
                    // carrying the item and the read flag. A queue that is not ready, or refuses
                    // the request, counts as failure.
                    if (connection.isFineQueueReady()) {
                        String request = SoapRequests.buildUpdateReadStatus(mailItem.uniqueId,
                                mailItem.changeKey, read);
                        QueuedRequest queuedRequest = new QueuedRequest(13, request, folderId);
                        queuedRequest.setMailItem(mailItem);
                        queuedRequest.setParam(RequestParam.eReadFlag, new Boolean(read));
                        if (connection.addRequestToFineQueue(queuedRequest)) {
                            queued = true;
                        }
                        else {
                            Log.e("EwsConnection", "updateReadStatus - failed to addRequestToFineQueue");
                            queued = false;
                        }
                    }
                    else {
                        Log.e("EwsConnection", "updateReadStatus - fine queue error");
                        queued = false;
                    }

                    if (! queued) {
                        Log.e("DisplayMessage", "markEmailAsRead - failed to updateReadStatus");
                        adapterNeedsUpdate = false;
                    }
                }
                else {
                    // Offline changes are queued in the cache with 1 for read and 0 for unread, to
                    // be sent later.
                    if (! helper.queueOperation(mailItem.uniqueId, mailItem.changeKey,
                            this.currentFolder, (read ? 1 : 0), 0, -1)) {
                        Log.e("DisplayMessage", "markEmailAsRead - failed to queueOperation");
                        adapterNeedsUpdate = false;
                    }
                }
                /* update read state in the local database */
                helper.setItemRead(this.currentFolder, mailItem.uniqueId, read);
                if (adapterNeedsUpdate) {

                    // 102 is broadcast for read and 103 for unread, with the current folder and
                    // item id.
                    EwsConnection.broadcastMessage((read ? 102 : 103), this.currentFolder, null,
                            this.mailItemId, null);
                }
            }
            else {
                adapterNeedsUpdate = false;
            }
        }
        else {
            adapterNeedsUpdate = false;
        }
        return adapterNeedsUpdate;
    }

    /**
     * Hide CC field if no CC recipients, and remove label in case it says "CC:"
     */
    final void updateCcVisibility() {
        if (this.headerDetails != null) {
            // Null, empty, the literal "NULL" and the localized empty-field placeholder all count
            // as no CC. Nothing changes while headerDetails is null.
            if ((this.headerDetails.cc == null) || (this.headerDetails.cc.isEmpty()) ||
                (this.headerDetails.cc.equals("NULL")) || (this.headerDetails.cc.equals(
                    getString(R.string.headers_empty_field)))) {
                this.ccField.setText("");
                this.ccField.setVisibility(View.GONE);
                this.ccLabel.setVisibility(View.GONE);
            }
            else {
                this.ccField.setText(this.headerDetails.cc);
                this.ccField.setVisibility(View.VISIBLE);
                this.ccLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key is consumed, so it never opens the options menu. Every other key
        // goes to the superclass.
        boolean consumed = (keyCode == KeyEvent.KEYCODE_MENU) ? true
            : super.onKeyDown(keyCode, event);

        return consumed;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.display_message_toolbar_menu, menu);

        // Each item field is filled only on the first call. Items start disabled while the message
        // is unloaded or is a non-delivery report, and later code enables them.
        if (this.replyMenuItem == null) {

            this.replyMenuItem = menu.findItem(R.id.menuItemReply);
            if ((messageInfo == null) || (! messageInfo.loaded) || ((messageInfo.itemClass != null) &&
                    (messageInfo.itemClass.equals("REPORT.IPM.Note.NDR")))) {
                this.replyMenuItem.setEnabled(false);
            }
        }

        if (this.replyAllMenuItem == null) {

            this.replyAllMenuItem = menu.findItem(R.id.menuItemReplyAll);
            if ((messageInfo == null) || (! messageInfo.loaded) || ((messageInfo.itemClass != null) &&
                    (messageInfo.itemClass.equals("REPORT.IPM.Note.NDR")))) {
                this.replyAllMenuItem.setEnabled(false);
            }
        }

        if (this.forwardMenuItem == null) {

            this.forwardMenuItem = menu.findItem(R.id.menuItemForward);
            if ((messageInfo == null) || (! messageInfo.loaded) || ((messageInfo.itemClass != null) &&
                    (messageInfo.itemClass.equals("REPORT.IPM.Note.NDR")))) {
                this.forwardMenuItem.setEnabled(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // The menu is rebuilt from scratch on each invalidateOptionsMenu, choosing the full or
        // basic layout from the full-features preference.
        menu.clear();
        SharedPreferences prefs =
          PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        if (prefs.getBoolean(getResources().getString(R.string.key_pref_full_features), false)) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.display_message_toolbar_menu, menu);

            MenuItem reply = menu.findItem(R.id.menuItemReply);
            MenuItem replyAll = menu.findItem(R.id.menuItemReplyAll);
            MenuItem forward = menu.findItem(R.id.menuItemForward);
            MenuItem read = menu.findItem(R.id.menuItemMarkAsRead);
            MenuItem move = menu.findItem(R.id.menuItemMove);
            MenuItem delete = menu.findItem(R.id.menuItemDelete);
            MenuItem permissions = menu.findItem(R.id.menuItemPermissions);
            MenuItem resend = menu.findItem(R.id.menuItemResend);

            // Outbox items get Resend and lose read, move and permissions actions, because they
            // are not server items yet.
            if ("outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals(this.currentFolder)) {
              read.setVisible(false);
              move.setVisible(false);
              permissions.setVisible(false);
              resend.setVisible(true);
            }

            // The enabled state comes from the item fields kept since onCreateOptionsMenu, since
            // the items inflated here are new objects each time.
            reply.setEnabled(replyMenuItem.isEnabled());
            replyAll.setEnabled(replyAllMenuItem.isEnabled());
            forward.setEnabled(forwardMenuItem.isEnabled());
            permissions.setEnabled(this.rightsWidget.isEnabled());

            /* dim the icons of disabled items */
            if (!forward.isEnabled()) {

                // An alpha of 64 out of 255 leaves the icon at about a quarter of full opacity, so
                // disabled actions look dimmed.
                forward.getIcon().setAlpha(64);
            }
            else {
                forward.getIcon().setAlpha(255);
            }

            if (!reply.isEnabled()) {

                reply.getIcon().setAlpha(64);
            }
            else {
                reply.getIcon().setAlpha(255);
            }
            if (!replyAll.isEnabled()) {

                replyAll.getIcon().setAlpha(64);
            }
            else {

                replyAll.getIcon().setAlpha(255);
            }

            /* match the mark-as-read item to the read state */
            if (!this.isRead) {
                read.setTitle(R.string.mark_as_read);
                read.setIcon(R.drawable.ic_email_open_white_24dp);
            }
            else {
                read.setTitle(R.string.mark_as_unread);
                read.setIcon(R.drawable.ic_email_white_24dp);
            }

            // External opens have no cached folder item, so read, move and delete are hidden.
            if (! this.internalCall) {

                read.setVisible(false);
                move.setVisible(false);
                delete.setVisible(false);
            }
        }
        else {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_button_basic, menu);

            this.showEmailFieldsLayout.setVisibility(View.GONE);
            this.toggleHeaderButton.setVisibility(View.GONE);

            /* hide show-attachments option if there are no attachments */
            if (messageInfo.attachments.size() == 0) {

                menu.findItem(R.id.show_attachment_list_menu_item).setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        boolean result = true;
        switch (id) {

            case android.R.id.home: {

                this.finish();
            }
            break;

            case R.id.menuItemReply: {
                composeMessageReply(null);
            }
            break;

            case R.id.menuItemReplyAll: {

                composeMessageReplyAll(null);
            }
            break;

            case R.id.menuItemForward: {

                composeMessageForward(null);
            }
            break;

            case R.id.menuItemMarkAsRead: {

                // The state is flipped before the call, so markEmailAsRead receives the new value.
                // The cached unread total moves the opposite way by one, for example 4 to 3 when
                // marking read.
                this.isRead = (! this.isRead);
                MailCacheHelper helper = MailCacheHelper.getInstance(this);
                markEmailAsRead(helper.getEmail(this.currentFolder, mailItemId), this.isRead);
                if (! "outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals(this.currentFolder)) {
                  int unread = MailCacheHelper.getUnreadTotal(helper.getReadableDatabase(), this.currentFolder);
                  if (this.isRead) {
                    helper.setTotalUnread(this.currentFolder, (unread - 1));
                  }
                  else {
                    helper.setTotalUnread(this.currentFolder, (unread + 1));
                  }
                }
            }
            break;

            case R.id.menuItemMove: {

                // The folder picker is built around the current folder. FolderPickListener gets
                // the dialog so it can dismiss it after a pick.
                MoveItemDialog dialog = new MoveItemDialog(this,
                        this.getString(R.string.move_dialog_title), this.currentFolder);
                final AlertDialog alertDialog = dialog.dialog;
                dialog.setItemClickListener(new FolderPickListener(this, alertDialog));
                alertDialog.show();
            }
            break;

            case R.id.menuItemPermissions: {

                showClassificationRights(null);
            }
            break;

            case R.id.menuItemResend: {

                // Resending resets the attempt count and last error for this outbox id, hands the
                // id to PendingRequestsManagerService, and closes the activity.
                MailCacheHelper helper = MailCacheHelper.getInstance(this);
                helper.setSendAttempts(this.mailItemId, 0);
                helper.setLastSendError(this.mailItemId, "");
                Intent mIntent = new Intent(this, PendingRequestsManagerService.class);
                mIntent.setAction("resendFromOutbox");
                mIntent.putExtra("resendGUID", this.mailItemId);
                startService(mIntent);
                this.finish();
            }
            break;

            case R.id.menuItemDelete: {

                MailCacheHelper helper = MailCacheHelper.getInstance(this);
                // A message in the folder the cache maps to type 5 asks for confirmation, and
                // ActivityCallbackClickListener continues from there. Messages in other folders
                // are deleted at once.
                boolean deletedItems = this.currentFolder.equals(helper.folders.getFolderIdForType(5));
                if (deletedItems) {
                    new AlertDialog.Builder(this)
                        .setTitle(R.string.err_warning_title_error)
                        .setMessage(R.string.confirm_delete)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(R.string.confirm_text,
                            new ActivityCallbackClickListener(this))
                        .setNegativeButton(R.string.cancel_text, null)
                        .show();
                }
                else {
                    deleteMessage();
                }
            }
            break;

          case R.id.show_attachment_list_menu_item : {
              showEmailAttachments(null);
          }
            break;

          case R.id.show_rights_menu_item: {

              showClassificationRights(null);
          }
          break;

          case R.id.action_settings_menu_item: {

              showSettings(null);
          }
          break;

          case R.id.about_rightswatch_menu_item: {

              showAboutDialog(this);
            }
            break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Deletes the current message and closes the activity on success.
     */
    public final boolean deleteMessage() {

        boolean result;

        boolean bSuccessfulDelete = true;

        boolean outbox = "outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals(this.currentFolder);
        MailCacheHelper helper = MailCacheHelper.getInstance(this);

        ArrayList<String> itemIds = new ArrayList<String>();
        itemIds.add(mailItemId);

        EwsConnection connection = EwsConnection.getInstance();

        /* delete on the server only when online and not in the Outbox */
        if ((EwsConnection.isNetworkReady()) && (! outbox)) {

            if (! connection.deleteItemsInBulk(itemIds, this.currentFolder)) {
              Log.e("DisplayMessage", "Failed to deleteItemsInBulk, item " + mailItemId);
              bSuccessfulDelete = false;
            }
        }
        else {
          if (! outbox) {
            // Folders of type 5 or 4 queue the delete with the remove-from-cache-only flag set to
            // 1. All other folders queue it with 0.
            boolean removeFromCacheOnly = ((helper.folders.isFolderOfType(this.currentFolder, 5)) ||
                    (helper.folders.isFolderOfType(this.currentFolder, 4)));
            if (! helper.queueOperation(mailItemId, "", this.currentFolder,
                    0, 1, (removeFromCacheOnly ? 1 : 0))) {

                Log.e("DisplayMessage", "Failed to delete email item " + mailItemId);
                bSuccessfulDelete = false;
            }
          }
          else if (outbox) {
            MailItem item = helper.getOutboxItem(this.mailItemId);
            helper.removeOutboxItem(item.itemId);
          }
          else {
            bSuccessfulDelete = false;
          }
        }

        // Only a successful delete broadcasts 101 to the list and closes the activity. On failure
        // the user stays on the message.
        if(bSuccessfulDelete) {
            /* broadcast message to parent activity to remove item from the adapter */
            EwsConnection.broadcastMessage(101, this.currentFolder, null,
                this.mailItemId, null);

            this.finish();

        }
        result = bSuccessfulDelete;
        return result;
    }

    /**
     * Shows the about dialog with the application version.
     *
     * @param context Context
     */
    public static void showAboutDialog(Context context) {
        String versionString = "";

        try {
            /* show build version */
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // The version reads as name then code, for example "2.1 (45)". If the package lookup
            // fails, the string stays empty.
            versionString = String.format(Locale.US, "%s (%d)", info.versionName, info.versionCode);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final TextView message = new TextView(context);
        // The version string fills the placeholder in the about text. Web URLs in the result
        // become links that LinkMovementMethod makes clickable.
        final SpannableString s = new SpannableString(String.format(
            context.getString(R.string.about_dialog_text), versionString));
        Linkify.addLinks(s, Linkify.WEB_URLS);
        message.setText(s);
        message.setMovementMethod(LinkMovementMethod.getInstance());
        // An ARGB value with full alpha sets the link color.
        message.setLinkTextColor(0xff05c5cf);
        message.setPadding(16, 16, 16, 16);
        message.setVerticalScrollBarEnabled(true);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.about_dialog_title);
        builder.setCancelable(true);
        builder.setIcon(android.R.drawable.ic_dialog_info);

        builder.setView(message);
        final DialogInterface.OnClickListener dialogClickListener = new DismissDialogButtonListener();
        builder.setPositiveButton(R.string.ok_text, dialogClickListener);
        builder.show();
    }

    final void updateHeaderToggle() {
        MailCacheHelper helper = MailCacheHelper.getInstance(this);
        // Restores the header layout and expander icon from the visibility choice saved by
        // toggleHeaderVisibility.
        if (helper.isHeaderVisibleOption()) {
            this.showEmailFieldsLayout.setVisibility(View.VISIBLE);
            this.toggleHeaderButton.setImageDrawable(getResources().getDrawable(R.drawable.expander_close));
        }
        else {
            this.showEmailFieldsLayout.setVisibility(View.GONE);
            this.toggleHeaderButton.setImageDrawable(getResources().getDrawable(R.drawable.expander_open));
        }
    }

    /**
     * Shows the attachments field of the loaded page. When the header is not needed, a header
     * fetch still running stops and its progress bar hides; the header is then left as a fetch
     * that brought no details leaves it, fields hidden and the toggle at its open icon.
     */
    final void applyHeaderState(boolean noHeader) {
        if (noHeader && (this.policyTask != null)) {
            if (this.policyTask.getStatus() != AsyncTask.Status.FINISHED) {
                this.showEmailFieldsLayout.setVisibility(View.GONE);
                this.toggleHeaderButton.setImageDrawable(getResources().getDrawable(R.drawable.expander_open));
            }
            this.policyTask.cancel(false);
            this.headerProgressBar.setVisibility(View.GONE);
        }
        showAttachmentsField(this, true);
    }

    public void toggleHeaderVisibility(View v) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        // Toggling works only with full features. The new choice is saved in the cache helper so
        // updateHeaderToggle can restore it on the next open.
        if (prefs.getBoolean(getResources().getString(R.string.key_pref_full_features), false)) {

            boolean shouldShow = (this.showEmailFieldsLayout.getVisibility() != View.VISIBLE);

            if (! shouldShow) {

                this.showEmailFieldsLayout.setVisibility(View.GONE);
                this.toggleHeaderButton.setImageDrawable(getResources().getDrawable(R.drawable.expander_open));
            }
            else {
                this.showEmailFieldsLayout.setVisibility(View.VISIBLE);
                this.toggleHeaderButton.setImageDrawable(getResources().getDrawable(R.drawable.expander_close));
            }
            MailCacheHelper helper = MailCacheHelper.getInstance(this);
            helper.setHeaderVisibleOption(shouldShow);
        }
    }

    public void showEmailDetails(View v) {
        AlertDialog.Builder emailDetailDialogBuilder =
            new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        emailDetailDialogBuilder.setTitle(R.string.email_details_dialog_title)
            .setNegativeButton(R.string.close_button, new CloseDetailsClickListener(this))
            .setPositiveButton(" ", new NoOpDialogClickListener(this)); // the positive button is disabled once shown
        final View dialogView =
            LayoutInflater.from(this).inflate(R.layout.display_message_email_details, null);

        // Recipients are split on ";" and listed one per line. For example, "a;b" shows as "a",
        // then "b", each followed by a newline.
        final String[] toArray = this.headerDetails.to.split(";");
        final String fromStr = this.headerDetails.from;
        final String[] ccArray = ((this.headerDetails.cc != null) ? this.headerDetails.cc : "").split(";");

        final TextView fromField =
            (TextView) dialogView.findViewById(R.id.display_message_mail_details_from_value);
        final TextView toField =
            (TextView) dialogView.findViewById(R.id.display_message_mail_details_to_value);
        final TextView ccField =
            (TextView) dialogView.findViewById(R.id.display_message_mail_details_cc_value);

        fromField.setText(fromStr);

        final StringBuilder sb = new StringBuilder();
        for (String email : toArray) {
            sb.append(email).append("\n");
        }
        toField.setText(sb.toString());

        // A CC that is empty or the "NULL" placeholder hides the CC label and value in the dialog.
        if ((ccArray.length < 1) || (ccArray[0].isEmpty()) || (ccArray[0].equals("NULL"))) {
            TextView ccLabel =
                (TextView) dialogView.findViewById(R.id.display_message_mail_details_cc);
            ccLabel.setVisibility(View.GONE);
            ccField.setVisibility(View.GONE);
        }
        else {
            sb.setLength(0);
            for (String email : ccArray) {
                sb.append(email).append("\n");
            }
            ccField.setText(sb.toString());
        }

        fromField.setTextIsSelectable(true);
        toField.setTextIsSelectable(true);
        ccField.setTextIsSelectable(true);

        emailDetailDialogBuilder.setView(dialogView);
        final AlertDialog emailDetailDialog = emailDetailDialogBuilder.create();
        emailDetailDialog.show();

        // getButton returns a button only once the dialog has been shown, so the placeholder
        // positive button is disabled after show().
        Button d = emailDetailDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (d != null) { d.setEnabled(false); }
    }

    /**
     * Shows general settings.
     *
     * @param view The button view
     */
    public void showSettings(View view) {
        Intent intent = new Intent(this, ShowSettingsActivity.class);
        this.startActivity(intent);
    }

    /**
     * Shows the dialog with the message's acquired rights.
     *
     * @param view The current View
     */
    public void showClassificationRights(View view) {
        // The rights dialog opens only when messageInfo has not hidden the rights and the widget
        // was enabled by the rights check.
        if ((! this.messageInfo.rightsHidden) && (this.rightsWidget.isEnabled())) {

            new ClassificationRightsDialog().show(this.getSupportFragmentManager(), "show_r_dialog");
        }
    }

    /**
     * Starts ComposeMessageActivity in 'new compose' mode.
     *
     * @param view The current View
     */
    public void composeMessageNew(View view) {
        Intent intent = new Intent(this, ComposeMessageActivity.class);
        // Email type 0 starts a blank compose. Reply, reply-all and forward use 1, 2 and 3.
        intent.putExtra(ComposeMessageActivity.getEmailTypeKey(), 0);
        this.startActivity(intent);
    }

    /**
     * Starts ComposeMessageActivity in 'reply' mode.
     *
     * @param view The current View
     */
    public void composeMessageReply(View view) {

        // With azureRmsEnabled and custom rights, a user without read rights cannot reply and sees
        // the blocked dialog instead.
        if (azureRmsEnabled && isCustomRights && (! messageInfo.rights.canRead)) {
            this.showReplyBlockedDialog();
        }
        else {
            this.startComposeReply(1);
        }
    }

    public void composeMessageReplyAll(View view) {

        if (azureRmsEnabled && isCustomRights && (! messageInfo.rights.canRead)) {
            this.showReplyBlockedDialog();
        }
        else {
            this.startComposeReply(2);
        }
    }

    private void showReplyBlockedDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_azure_dnf_no_reply);
        builder.setMessage(R.string.dialog_message_azure_dnf_no_reply);
        builder.setPositiveButton(R.string.dismiss, null);
        builder.show();
    }

    private void startComposeReply(int mode) {
        Intent intent = new Intent(this, ComposeMessageActivity.class);
        intent.putExtra(ComposeMessageActivity.getEmailTypeKey(), mode);
        // This instance is published through the static field before the compose activity starts.
        pendingInstance = this;
        this.startActivity(intent);
    }

    /**
     * Starts ComposeMessageActivity in 'forward' mode, asking first whether to include the
     * attachments.
     *
     * @param view The current View
     */
    public void composeMessageForward(View view) {

        // With attachments present, the user is asked whether to include them, and
        // AttachmentChoiceListener handles both buttons. Without attachments, forwarding starts at
        // once without them.
        if (!this.messageInfo.attachments.isEmpty()) {
            AttachmentChoiceListener acl = new AttachmentChoiceListener(this);

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.ask_attachments_dialog_title);
            builder.setMessage(R.string.ask_attachments_dialog_text);
            builder.setPositiveButton(R.string.yes, acl);
            builder.setNegativeButton(R.string.no, acl);
            builder.show();
        }
        else {
            this.startComposeForward(false);
        }
    }

    private void startComposeForward(boolean includeAttachments) {
        final Intent intent = new Intent(this, ComposeMessageActivity.class);
        intent.putExtra(ComposeMessageActivity.getEmailTypeKey(), 3);
        intent.putExtra(ComposeMessageActivity.getIncludeAttachmentsKey(),
            includeAttachments);
        pendingInstance = this;
        startActivity(intent);
    }

    public void showEmailAttachments(View view) {
        // The list dialog uses the full-screen platform theme. It lists only the visible
        // attachments, and the item listener gets the list view and dialog.
        final Dialog dialog = new Dialog(this, android.R.style.Theme);
        dialog.setContentView(R.layout.dialog_show_attachments);

        final LinearLayout rootView = (LinearLayout) dialog.findViewById(R.id.dialog_show_attachments_layout);
        final Button closeButton = (Button) rootView.findViewById(R.id.dialog_show_attachments_close_button);
        final ListView attachmentList = (ListView) rootView.findViewById(R.id.list_view_attachments);

        dialog.setTitle(getString(R.string.message_show_attachments_title));

        final AttachmentAdapter attachmentAdapter = new AttachmentAdapter(this, messageInfo.getVisibleAttachments());
        attachmentList.setAdapter(attachmentAdapter);

        closeButton.setOnClickListener(new DismissDialogClickListener(this, dialog));

        attachmentList.setOnItemClickListener(new AttachmentItemClickListener(this, attachmentList, dialog));

        dialog.show();
    }

    private boolean isAttachmentSizeValid(Attachment attachment, StringContainer errMsg) {
        boolean bIsValid = false;

        int nAttachmentSize = -1;

        if(attachment != null) {
            byte[] bytes = attachment.data;

            if(bytes != null) {

                nAttachmentSize = bytes.length;
            }
        }

        // Missing, null or zero-length data counts as empty. Above 10485760 bytes (10 × 1024 ×
        // 1024) counts as too big. For example, 12,000,000 bytes fails, and the message goes back
        // through errMsg.
        if(nAttachmentSize <= 0) {
            errMsg.m_String = getString(R.string.err_attachment_is_empty);
        }
        else if (nAttachmentSize > 10485760) {
            errMsg.m_String = getString(R.string.err_attachment_too_big);
        }
        else {
            bIsValid = true;
        }

        return bIsValid;
    }

    private boolean openAttachmentFile(Attachment attachment, File file, Context ctx) {
        boolean opened = false;
        String type = null;
        final String fileName = attachment.fileName;
        final StringContainer errMsg = new StringContainer();

        try {
            Uri uri = Uri.fromFile(file);

            /* First handle PDF and Office documents, otherwise look up the MIME type of the
             * extension. */
            String ext = null;
            if (uri != null) {
                ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            }

            // When the URL gives no extension, the text after the last dot of the file name is
            // used, in lower case. For example, "Report.PDF" gives "pdf". A name ending in a dot
            // gives none.
            if ((ext == null) || (ext.isEmpty())) {
                final String filename = file.getName();
                final int nSuffix = filename.lastIndexOf(".");
                if ((nSuffix >= 0) && ((nSuffix + 1) < filename.length())) {

                    ext = filename.substring(nSuffix + 1).toLowerCase(Locale.ENGLISH);
                }
            }

            if ((ext != null) && (! ext.isEmpty())) {
                // PDF always goes to the built-in viewer. "ppdf" goes there only when
                // azureRmsEnabled is off. Both pass the size check first.
                if (((ext.compareToIgnoreCase("pdf") == 0) ||
                    (((ext.compareToIgnoreCase("ppdf") == 0)) && (! this.azureRmsEnabled)))) {
                    if(isAttachmentSizeValid(attachment, errMsg)) {
                        Intent intent = new Intent(this, ShowPdfActivity.class);
                        /* the attachment is passed to ShowPdfActivity through a static field */
                        pendingAttachment = attachment;
                        this.startActivity(intent);
                        opened = true;
                    }
                }
                else if((ext.compareToIgnoreCase("docx") == 0)
                    || (ext.compareToIgnoreCase("xlsx") == 0)
                    || (ext.compareToIgnoreCase("pptx") == 0)) {
                    if(isAttachmentSizeValid(attachment, errMsg)) {
                        Intent intent = new Intent(this, ShowOfficeActivity.class);
                        pendingAttachment = attachment;
                        this.startActivity(intent);
                        opened = true;
                    }

                }
                else {
                    // Any other extension goes to the system MIME table. An unknown extension
                    // leaves type null and falls through to the file-exists branch.
                    type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                }
            }

            /* If the MIME type is known, write the file and open it with a matching activity */
            if ((! opened) && (type != null) && (uri != null) && (! type.isEmpty())) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, type);

                final PackageManager pm = this.getPackageManager();
                List<ResolveInfo> resolveList = pm.queryIntentActivities(intent, 0);
                // The decrypted bytes are written to disk only once some app can handle the
                // intent. The file is kept in externalViewFile for deletion on resume, and also
                // set to delete on exit.
                if (resolveList.size() > 0) {
                  FileOutputStream output = new FileOutputStream(file);
                  try {
                    output.write(attachment.data);
                  } finally {
                    output.close();
                  }
                  this.externalViewFile = file;
                  this.startActivity(intent);
                  opened = true;
                  file.deleteOnExit();
                }
            }
            else if ((! opened) && (file.exists())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                String mime = "application/" + ext;
                intent.setDataAndType(uri, mime);

                try {
                    this.startActivity(intent);
                    opened = true;
                }
                catch (ActivityNotFoundException notFoundEx) {
                    notFoundEx.printStackTrace();
                }
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        // Size errors show their own message. Any other failure names the file under the
        // no-application message.
        if (! opened) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setTitle(R.string.load_attachment_title);
            if(errMsg.m_String == null) {
                builder.setMessage(getString(R.string.load_attachment_no_application_found_message)
                    + "\n\t" + fileName);
            }
            else {
                builder.setMessage(errMsg.m_String);
            }
            builder.setCancelable(false);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setNeutralButton(R.string.close_button, null);
            builder.show();
        }
        return opened;
    }

    /**
     * Opens the protected message, acquires its rights and decrypts its content.
     *
     * @return an error dialog to show, or null
     */
    final ErrorDialog loadMessage(final byte[] bathedFileBytes, Uri fileUri, ContentResolver cr,
                                  OpenMessageTask task) {
        // Returns null on success, on cancellation, after posting a generic error runnable itself,
        // after starting asynchronous policy acquisition, and when any exception is caught. Only a
        // non-null result asks the caller to show a dialog.
        try {
            boolean isRpmsg = false;
            if (task.isCancelled()) { return null; }

            final StringContainer errMesg = new StringContainer();
            final MlsConfig config = App.prepareSession(this.getApplicationContext(), errMesg);
            // A missing config and a missing licensed plugin both stop the load before any content
            // is read, each with its own message.
            if (config == null) {
                this.hasValidLicense = false;
                return new ErrorDialog(this.getApplicationContext(), errMesg.m_String);
            }

            this.hasValidLicense = config.hasLicensedPlugin();

            if (! this.hasValidLicense) {
                return new ErrorDialog(this.getApplicationContext(),
                    R.string.err_no_valid_user_license);
            }

            this.userEmail = config.userEmail.trim();
            // The email is copied to the fragment so it survives recreation along with the policy
            // state.
            this.dataFragment.userEmail = this.userEmail;

            ByteArrayContainer content = new ByteArrayContainer();
            new RpmsgParser();

            if (task.isCancelled()) { return null; }
            // The container check reads from the given bytes when present, otherwise from the URI
            // through the resolver. With neither, isRpmsg stays false and the corrupted-file error
            // is returned.
            if (bathedFileBytes != null) {
                isRpmsg = RpmsgParser.isRpmsgStream(new ByteArrayInputStream(bathedFileBytes));
            }
            else if ((cr != null) && (fileUri != null)) {
                isRpmsg = RpmsgParser.isRpmsgStream(cr.openInputStream(fileUri));
            }

            if (! isRpmsg) {
                if (task.isCancelled()) { return null; }
                return new ErrorDialog(this.getApplicationContext(),
                        R.string.err_corrupted_rpmsg);
            }

            if (task.isCancelled()) { return null; }

            /* retrieve the message headers in the background */
            final boolean fullFeatures1 = PreferenceManager.getDefaultSharedPreferences(
                    this.getApplicationContext()).getBoolean(getResources().getString(
                        R.string.key_pref_full_features), false);

            // Header retrieval runs only with full features and only for external opens, since
            // internal ones already have cached headers. It is keyed by the content's SHA-1 and
            // the count computeSha1 returns, and only a count above zero starts it.
            if (fullFeatures1) {

                long result = 0L;
                final StringContainer sha1Container = new StringContainer();

                if (bathedFileBytes != null) {

                    result = ContentHasher.computeSha1(
                            new ByteArrayInputStream(bathedFileBytes),
                            sha1Container);
                }
                else if ((cr != null) && (fileUri != null)) {

                    result = ContentHasher.computeSha1(cr, fileUri, sha1Container);
                }

                if ((result > 0L) && (! this.internalCall)){

                    /* first cancel any in-flight retrieval task */
                    if (this.policyTask != null) {

                        this.policyTask.cancel(false);
                    }

                    this.policyTask = new RetrieveEmailHeadersTask(this, (byte) 0);
                    this.policyTask.execute(
                            sha1Container.m_String, String.valueOf(result));
                }
            }

            final StringContainer mimeType = new StringContainer();
            final ByteArrayContainer oleHeaderContainer = new ByteArrayContainer();
            final ByteArrayContainer drmContentBytes = new ByteArrayContainer();
            final StringContainer objId = new StringContainer();

            if (task.isCancelled()) { return null; }

            // Each step must succeed in turn: load the container, find the OLE header, read the
            // primary content and its type, read the DRM content, and take the object id from the
            // type. If any step fails, the method returns null with no dialog.
            if (((bathedFileBytes != null) ? RpmsgParser.loadFromBytes(content, bathedFileBytes)
                    : RpmsgParser.loadFromUri(content, cr, fileUri)) &&
                    RpmsgParser.hasOleHeader(content) &&
                    RpmsgParser.readPrimaryContent(content, mimeType, oleHeaderContainer) &&
                    RpmsgParser.readDrmContent(content, drmContentBytes) &&
                    MobileServiceWrapper.extractObjectId(mimeType.m_String, objId)) {

                if (task.isCancelled()) { return null; }

                /* delete any previously cached rpmsg files */
                File cacheDir = this.getCacheDir();
                if (cacheDir != null) {

                    File[] fileList = cacheDir.listFiles();
                    if (fileList != null) {
                        for (File file : fileList) {
                            String s = file.getPath().substring(
                                file.getPath().length() - 5, file.getPath().length());
                            if (s.equals("rpmsg")) {
                                file.delete();
                            }
                        }
                    }
                }
                System.gc();

                if (task.isCancelled()) { return null; }

                if (this.azureRmsEnabled) {
                    /* prefix both blocks with their little-endian lengths; the first block
                     * starts with a UTF-8 byte order mark */
                    byte[] policyData = new byte[oleHeaderContainer.m_Data.length + 7 + 4
                            + drmContentBytes.m_Data.length];
                    ByteBuffer buffer = ByteBuffer.wrap(policyData);
                    buffer.put((byte) (oleHeaderContainer.m_Data.length + 3 & 0xff));
                    buffer.put((byte) ((oleHeaderContainer.m_Data.length + 3 & 0xff00) >>> 8));
                    buffer.put((byte) ((oleHeaderContainer.m_Data.length + 3 & 0xff0000) >>> 16));
                    buffer.put((byte) ((oleHeaderContainer.m_Data.length + 3 & ~0xffffff) >>> 24));
                    buffer.put((byte) -17);
                    buffer.put((byte) -69);
                    buffer.put((byte) -65);
                    buffer.put(oleHeaderContainer.m_Data);
                    buffer.put((byte) (drmContentBytes.m_Data.length & 0xff));
                    buffer.put((byte) ((drmContentBytes.m_Data.length & 0xff00) >>> 8));
                    buffer.put((byte) ((drmContentBytes.m_Data.length & 0xff0000) >>> 16));
                    buffer.put((byte) ((drmContentBytes.m_Data.length & ~0xffffff) >>> 24));
                    buffer.put(drmContentBytes.m_Data);

                    if (task.isCancelled()) { return null; }

                    InputStream stream = new ByteArrayInputStream(policyData);
                    DocumentFragment fragment = this.dataFragment;
                    PolicyAcquisitionCallback callback = new PolicyAcquisitionCallback(fragment, stream);
                    try {
                        // A length is read through readPolicyLength, and that many bytes then form
                        // the policy. The rest of the stream stays with the callback.
                        byte[] policy = new byte[(int) DocumentFragment.readPolicyLength(stream)];
                        stream.read(policy);
                        String text = fragment.getResources().getString(R.string.mess_retrieving_policy);
                        fragment.postStatus(new StatusMessage(fragment, ContentKind.PROGRESS, text, true));
                        // Acquisition finishes asynchronously. Its result comes back as a
                        // StatusMessage, and handleStatusMessage finishes the load in
                        // MODE_POLICY_ACQUIRED, so this branch returns null without decrypting
                        // anything here.
                        UserPolicy.acquire(policy, null, fragment.authenticationCallback,
                                fragment.consentCallback, 0, callback);
                    }
                    catch (InvalidParameterException ex) {
                        fragment.postStatus(new StatusMessage(fragment, ContentKind.ERROR,
                                ex.getLocalizedMessage(), true));
                    }
                    catch (IOException ex) {
                        fragment.postStatus(new StatusMessage(fragment, ContentKind.ERROR,
                                ex.getLocalizedMessage(), true));
                    }
                    System.gc();
                }
                else {
                    if (task.isCancelled()) { return null; }

                    StringContainer rightsInfo = new StringContainer();
                    /* first initialize the singleton if necessary */
                    ErrorDialog errorDialog =
                            MobileServiceWrapper.getInstance().initialize(this.getApplicationContext());

                    if (errorDialog == null) {
                        /* now get the rights for the user */
                        errorDialog = MobileServiceWrapper.getInstance().getRights(mimeType.m_String,
                                objId.m_String, rightsInfo, null);
                    }

                    if (errorDialog != null) {
                        // One specific acquisition error becomes non-cancelable, with a Back
                        // button whose listener takes over from this activity.
                        if (errorDialog.getMessage().equals(getString(R.string.err_acquireeul_error5))) {
                            errorDialog.cancelable = false;
                            String backText = getString(R.string.back);
                            BackClickListener backListener = new BackClickListener(this);
                            errorDialog.positiveButtonText = backText;
                            errorDialog.positiveListener = backListener;
                        }
                        return errorDialog;
                    }

                    if (task.isCancelled()) { return null; }
                    /* determine the message rights */

                    final String[] rightsDataSplit = rightsInfo.m_String.split("\n");

                    if (rightsDataSplit.length == 2) {

                        String classificationData = rightsDataSplit[0];
                        this.messageInfo.rights =
                                new RightsFlags(rightsDataSplit[1], this.userEmail);
                        this.messageInfo.permissions =
                                new RpmsgFlags(rightsDataSplit[1], this.userEmail);

                        final String[] rTitle = classificationData.split(";");

                        if (rTitle.length == 3) {

                            // Classification id -2 marks custom rights, which later limits
                            // forwarding and, with azureRmsEnabled, reply.
                            if(Integer.parseInt(rTitle[1]) == -2) {
                                this.isCustomRights = true;
                            }

                            // A title set earlier, for example from cached headers, is kept unless
                            // the rights are custom or the title is missing or the
                            // unprotected-email text.
                            boolean unprotected = ((this.messageInfo.title == null) ||
                                    (this.messageInfo.title.equals(
                                            this.getString(R.string.unprotected_email))));
                            if (this.isCustomRights || unprotected) {
                                this.messageInfo.title = rTitle[0];
                                this.messageInfo.body = rTitle[1];
                            }

                            String colorName = ColorCodes.getColorText(
                                    config, Integer.parseInt(this.messageInfo.body));

                            // When the config has no color text for the id, the third field
                            // becomes the color index in summary. Otherwise the color text goes to
                            // fileName, which unregisterActivity checks first.
                            if (colorName.equals("")) {
                                this.messageInfo.summary = rTitle[2];
                            }
                            else {
                                this.messageInfo.fileName = colorName;
                            }

                            if (internalCall) {
                                MailCacheHelper helper = MailCacheHelper.getInstance(this.getApplicationContext());
                                MailMessage item = helper.getEmail(this.currentFolder, this.mailItemId);
                                if (item != null) {
                                    Map<String, String> map = item.headers;
                                    // The cache is updated with this classification only when the
                                    // cached item shows id "0" or has no mark name, so cached
                                    // classifications are not overwritten.
                                    if (map.get("mls-mark-id").equals("0") || (map.get("mls-mark-name") == null)) {
                                        /* store the classification of the item in the cache */
                                        helper.updateHdrMark(this.currentFolder, this.mailItemId, rTitle[1], rTitle[0]);
                                    }
                                }
                            }

                            if (task.isCancelled()) { return null; }

                            /* custom marks (classification id -1) are not supported */
                            if (this.messageInfo.body.equalsIgnoreCase("-1")) {
                                return new ErrorDialog(
                                        this.getApplicationContext(),
                                        "Custom marks are not supported");
                            }

                            // Under custom rights, forwarding additionally requires read rights.
                            if (this.messageInfo.body.equalsIgnoreCase("-2") ||
                                    this.isCustomRights) {
                                /* user can only forward if they have read rights */
                                if (! this.messageInfo.rights.canRead) {

                                    this.messageInfo.rights.canForward = false;
                                }
                            }
                            else {
                                /* resolve the localized name and fill color of the classification */
                                StringContainer markName = new StringContainer();
                                int msgMarkId = 0;
                                try {
                                    msgMarkId = Integer.parseInt(this.messageInfo.body);

                                    if (colorName.equals("")) {
                                        // For standard marks, a localized name and color index
                                        // come from the config. Title and color are changed only
                                        // when a non-empty name comes back. A mark id that is not
                                        // a number leaves them as they are.
                                        int colorIndex =
                                                ColorCodes.resolveColorIndex(
                                                        this, config,
                                                        msgMarkId, markName,
                                                        null, true);

                                        if ((markName.m_String != null) &&
                                                (! markName.m_String.isEmpty())) {

                                            this.messageInfo.summary =
                                                    Integer.toString(colorIndex);
                                            this.messageInfo.title = markName.m_String;
                                        }
                                    }
                                    else {
                                        ColorCodes.resolveColorIndex(
                                                this, config, msgMarkId, markName,
                                                null, false);
                                        if ((markName.m_String != null) &&
                                                (! markName.m_String.isEmpty())) {

                                            this.messageInfo.fileName = colorName;
                                            this.messageInfo.title = markName.m_String;
                                        }
                                    }
                                }
                                catch (NumberFormatException ex) {
                                    ex.printStackTrace();
                                }
                            }
                            if (task.isCancelled()) { return null; }
                            try {
                                // Color index -1 is the fallback when summary is not a number.
                                int result = (this.messageInfo.getFileName().equals("")) ?
                                    this.getMarkColor(
                                        Integer.valueOf(this.messageInfo.summary))
                                    : ColorCodes.parseHexColor(
                                        this.getResources(), this.messageInfo.getFileName());
                                this.messageInfo.color = result;
                            }
                            catch (NumberFormatException nfe) {
                                nfe.printStackTrace();
                                this.messageInfo.color =
                                    this.getMarkColor(-1);
                            }
                            /* finally, decipher the message content */
                            ByteArrayContainer decrypted = new ByteArrayContainer();
                            // Decryption uses the DRM bytes, the content type, the object id and
                            // the rights already fetched. Its result is parsed by
                            // parseMessageBody, which stores body, charset and attachments.
                            errorDialog =
                              MobileServiceWrapper.getInstance().decryptContent(
                                  drmContentBytes.m_Data, mimeType.m_String,
                                  objId.m_String, decrypted, rightsInfo);
                            if (task.isCancelled()) { return null; }
                            if (errorDialog != null) { return errorDialog; }

                            errorDialog = parseMessageBody(decrypted);
                            if (task.isCancelled()) { return null; }
                            // loaded is set only after parsing. menus, the forward check and
                            // showAttachmentsField read it to tell whether a body exists.
                            this.messageInfo.loaded = (errorDialog == null);
                            System.gc();
                            if (errorDialog != null) { return errorDialog; }
                        }
                        else { /* show generic error */
                            if (task.isCancelled()) { return null; }
                            final Handler handler =
                                    new Handler(Looper.getMainLooper());
                            // A classification line without exactly three fields shows a generic
                            // invalid-mark dialog from the main thread, and null is returned.
                            handler.post(new InvalidMarkResponseDialogRunnable(this));
                        }
                    }
                    else { /* show generic error */
                        if (task.isCancelled()) { return null; }
                        final Handler handler =
                                new Handler(Looper.getMainLooper());
                        handler.post(new InvalidServiceResponseDialogRunnable(this));
                    }
                }
            }
        }
        catch (Exception ex ) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the decrypted OLE compound content. "OutlookBodyStreamInfo" must hold at least 6
     * bytes: a little-endian short body type and then an int encoding. "BodyPT-HTML" holds the
     * body bytes. Only body types 1, 2 and 3 load. Any other type, a missing entry or an exception
     * gives the opening-error dialog.
     */
    private ErrorDialog parseMessageBody(ByteArrayContainer content) {

        ErrorDialog result = null;

        boolean loaded = false;
        RpmsgParser parser = new RpmsgParser();
        StringContainer bodyOut = new StringContainer();
        StringContainer charsetOut = new StringContainer();
        try {
            if (content.m_Data != null) {
              CompoundFileReader ole = new CompoundFileReader();
              ole.load(content);

              byte[] bodyStreamInfo = ole.readEntry("OutlookBodyStreamInfo");
              byte[] bodyPtHtml = ole.readEntry("BodyPT-HTML");

              if ((bodyPtHtml != null) && (bodyPtHtml.length > 0) && (bodyStreamInfo != null)
                  && (bodyStreamInfo.length >= 6)) {
                ByteBuffer bb = ByteBuffer.wrap(bodyStreamInfo);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                short bodyType = bb.getShort();
                int bodyEncoding = bb.getInt();

                // ISO-8859-1 is the starting charset. It stays only when the code page rules and
                // the NUL-byte counts find no 16-bit layout.
                charsetOut.m_String = "ISO-8859-1";
                // Type 1 is turned from text into HTML here. The listed code pages are decoded as
                // UTF-16LE.
                if (bodyType == 1) {
                  switch (bodyEncoding) {
                      case 936:   // Chinese (simplified)
                      case 949:   // Korean
                      case 1251:  // Cyrillic
                      case 1255:  // Hebrew
                      case 20866: // Russian (KOI8-R)
                      case 50220: // Japanese (ISO-2022-JP)
                      case 65001: // UTF-8
                          charsetOut.m_String = "UTF-16LE";
                          break;

                      // At least two NUL bytes at odd or even positions switch the charset to
                      // UTF-16. For example, "A\0B\0" has NULs at indexes 1 and 3, so nullEven is
                      // 2 and the body decodes as UTF-16LE.
                      default: /* make best guess by counting NULL bytes on even and odd offsets */
                          int nullEven = 0;
                          int nullOdd = 0;
                          for (int i = bodyPtHtml.length - 1; i >= 0; i--) {
                            if (bodyPtHtml[i] == 0) {
                              if (i % 2 == 0) {
                                nullOdd++;
                              }
                              else {
                                nullEven++;
                              }
                            }
                          }
                          if ((nullOdd >= 2) || (nullEven >= 2)) {
                            if (nullOdd > nullEven) {
                              // nullOdd counts NULLs on even offsets, so we are 16-bit big-endian
                              charsetOut.m_String = "UTF-16BE";
                            }
                            else {
                              charsetOut.m_String = "UTF-16LE";
                            }
                          }
                          break;
                  }

                  StringBuilder sb = new StringBuilder();
                  sb.append("<html>\n<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                  sb.append(charsetOut.m_String);
                  sb.append("\"></head>\n<body>\n");

                  // StringTokenizer skips empty tokens, so runs of blank lines collapse. Each
                  // remaining line is HTML-escaped and joined with <br/>.
                  StringTokenizer st = new StringTokenizer(
                      new String(bodyPtHtml, Charset.forName(charsetOut.m_String)), "\n");

                  int line = 0;
                  while (st.hasMoreTokens()) {
                    if (line > 0) {
                      sb.append("\n<br/>");
                    }
                    sb.append(TextUtils.htmlEncode(st.nextToken()));
                    line++;
                  }

                  sb.append("\n</body>\n</html>");

                  bodyOut.m_String = sb.toString();
                  loaded = true;
                }

                // Types 2 and 3 hold markup, which is used as HTML instead of being escaped.
                if ((bodyType == 2) || (bodyType == 3)) {
                  if (bodyPtHtml.length >= 4) {
                    // The 16-bit test is stricter for markup. For example, with 100 bytes the
                    // threshold is 50 − 12 = 38, and the NUL counts at odd and even positions must
                    // differ, with one of them at least 38.
                    int oddEvenThreshold = (bodyPtHtml.length / 2) - (bodyPtHtml.length / 8);
                    int nullEven = 0;
                    int nullOdd = 0;
                    for (int i = bodyPtHtml.length - 1; i >= 0; i--) {
                      if (bodyPtHtml[i] == 0) {
                        if (i % 2 == 0) {
                          nullOdd++;
                        }
                        else {
                          nullEven++;
                        }
                      }
                    }

                    if ( ((nullOdd != nullEven)) &&
                            ((nullOdd >= oddEvenThreshold) || (nullEven >= oddEvenThreshold)) ) {
                      if (nullOdd > nullEven) {
                        // nullOdd counts NULLs on even offsets, so we are 16-bit big-endian
                        charsetOut.m_String = "UTF-16BE";
                      }
                      else {
                        charsetOut.m_String = "UTF-16LE";
                      }
                    }
                  }

                  // The lower-case copy is used only to find tags. The output is decoded again
                  // from the original bytes.
                  String bodyTemp = new String(bodyPtHtml,
                      Charset.forName(charsetOut.m_String)).toLowerCase(Locale.ENGLISH);
                  int htmlStart = bodyTemp.indexOf("<html");

                  boolean hasFullHtml = false;
                  int headStart = -1;
                  int headEnd = -1;
                  // Moves to the end of the opening html tag. A "<body" after it marks a full
                  // document. The head bounds run from just past the "<head" tag to "</head>".
                  if (htmlStart >= 0) {
                    htmlStart = bodyTemp.indexOf(">", htmlStart + 5);

                    if (htmlStart >= 0) {
                      if (bodyTemp.indexOf("<body", htmlStart + 1) > 0) {
                        hasFullHtml = true;
                      }
                      headStart = bodyTemp.indexOf("<head", htmlStart + 1);
                      if (headStart >= 0) {
                        headStart = bodyTemp.indexOf(">", headStart + 5);
                        if (headStart >= 0) {
                          headStart++;
                          headEnd = bodyTemp.indexOf("</head>", headStart);
                        }
                      }
                    }
                  }

                  if (hasFullHtml) {
                    // look for a meta charset in the head
                    String metaCharset = RpmsgParser.findMetaCharset(headStart, headEnd, bodyTemp);
                    if (metaCharset.isEmpty()) {
                      // search the whole body for a meta charset
                      metaCharset = RpmsgParser.findMetaCharset(0, bodyTemp.lastIndexOf(">") + 1, bodyTemp);
                    }
                    if (! metaCharset.isEmpty()) {
                      String metaCharsetUpper = metaCharset.toUpperCase(Locale.ENGLISH);

                      if (Charset.isSupported(metaCharsetUpper)) {
                        charsetOut.m_String = metaCharsetUpper;
                      }
                    }
                  }
                  if (hasFullHtml) {
                    // Full documents are decoded with the final charset and passed through
                    // escapeNonAscii. Fragments are wrapped in a page whose meta tag names that
                    // charset.
                    bodyOut.m_String = RpmsgParser.escapeNonAscii(
                        new String(bodyPtHtml, Charset.forName(charsetOut.m_String)));
                  }
                  else {

                    // wrap the HTML body content into <html><head> header plus <body> content
                    bodyOut.m_String = "<html>\n<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset="
                            + charsetOut.m_String + "\">\n</head>\n<body>\n"
                            + new String(bodyPtHtml, Charset.forName(charsetOut.m_String)) + "\n</body>\n</html>";
                  }
                  loaded = true;
                }
              }
            }
        }
        catch (Exception ex ) {
            ex.printStackTrace();
            loaded = false;
        }
        // Charset, HTML and attachments are stored only for a loaded body. A failure leaves
        // messageInfo unchanged and returns a dialog.
        if (loaded) {
            this.messageInfo.charset = charsetOut.m_String;
            this.messageInfo.mimeType = bodyOut.m_String;

            /* parse through the attachments */
            this.extractAttachments(content, parser, null);
        }
        else {
            result = new ErrorDialog(this,
                R.string.message_opening_error_alert_dialog_message, (byte) 0);
        }
        return result;
    }

    /**
     * Stores the attachments of the message, reading them from the content if a content and a
     * parser are given.
     *
     * @param content file stream containing all attachments
     * @param parser instance of the RPMSG parser
     * @param attachments the attachments to use when no content or parser is given
     * @return always true
     */
    private boolean extractAttachments(
        ByteArrayContainer content,
        RpmsgParser parser,
        ArrayList<Attachment> attachments)
    {
        ArrayList<Attachment> temp = new ArrayList<Attachment>();

        // Parsing fills a fresh list. If parsing throws, the entries read before the failure are
        // kept. Without content and a parser, the given list is stored as is, even when it is
        // null.
        if (content != null && parser != null) {
            try {
                // read attachment information
                parser.parseAttachments(content, temp);
                attachments = temp;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                attachments = temp;
            }
        }
        messageInfo.attachments = attachments;
        return true;
    }

    /**
     * Gets the color associated with the specified classification index.
     *
     * @param classificationIndex The classification index
     * @return The color associated with the specified classification index
     */
    private int getMarkColor(int classificationIndex) {
        // Maps the index to a color resource through ColorCodes, then resolves it.
        return this.getResources().getColor(ColorCodes.getClassificationColor(classificationIndex));
    }

    @Override
    public final RpmsgMessage getClassification() {

        return messageInfo;
    }

    @Override
    protected void onActivityResult(int req, int res, Intent intent) {
        super.onActivityResult(req, res, intent);
        // Results are passed to the app's authentication context and to DocumentFragment, so
        // sign-in flows started from this activity can complete.
        if (App.getApp().authContext != null) {
            App.getApp().authContext.onActivityResult(req, res, intent);
        }

        DocumentFragment.handleActivityResult(req, res, intent);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if(dataFragment != null) {
            // When fragments resume, one status the fragment queued while the activity was not
            // resumed is taken and handled.
            StatusMessage sMsg = dataFragment.pollStatus();

            if (sMsg != null) {
                handleStatusMessage(sMsg);
            }
        }
    }

    @Override
    public final void handleStatusMessage(StatusMessage statusMessage) {

        FragmentManager fm = this.getSupportFragmentManager();

        // The kind controls the tracked progress or error dialogs. ERROR kinds also hide the
        // progress bar. The mode switch below then decides what extra work the status carries.
        switch(statusMessage.kind) {

            case ContentKind.INFO:
            case ContentKind.PROGRESS: {

                App.showTrackedDialog(fm, statusMessage.message);
            }
            break;

            case ContentKind.SUCCESS: {

                App.dismissErrorDialog(fm);
            }
            break;

            case ContentKind.ERROR:
            case ContentKind.ERROR_NO_TRACK: {

                App.dismissErrorDialog(fm);
                App.showErrorDialog(fm, statusMessage.message);
                this.progressBar.setVisibility(View.GONE);
            }
            break;

            default:
                break;
        }

        switch(statusMessage.mode) {

            case StatusMessage.MODE_POLICY_ACQUIRED: {

                // build the rights string from the acquired policy
                UserPolicy policy = this.dataFragment.userPolicy;
                // The rights string is the owner followed by one code per allowed right. For
                // example, a policy allowing only VIEW and FORWARD gives "owner;1;9;". REPLY or
                // REPLYALL both add code 10.
                String rights = policy.getOwner() + ";";

                if(policy.accessCheck("AUDITEDEXTRACT")) {
                    rights += "0;";
                }
                if(policy.accessCheck("VIEW")) {
                    rights += "1;";
                }
                if(policy.accessCheck("VIEWRIGHTSDATA")) {
                    rights += "2;";
                }
                if(policy.accessCheck("EXPORT")) {
                    rights += "3;";
                }
                if(policy.accessCheck("DOCEDIT")) {
                    rights += "4;";
                }
                if(policy.accessCheck("PRINT")) {
                    rights += "5;";
                }
                if(policy.accessCheck("EXTRACT")) {
                    rights += "6;";
                }
                if(policy.accessCheck("EDIT")) {
                    rights += "7;";
                }
                if(policy.accessCheck("OBJMODEL")) {
                    rights += "8;";
                }
                if(policy.accessCheck("FORWARD")) {
                    rights += "9;";
                }
                if( policy.accessCheck("REPLY") ||
                    policy.accessCheck("REPLYALL")) {
                    rights += "10;";
                }

                if(policy.accessCheck("EDITRIGHTSDATA")) {
                    rights += "11;";
                }

                // store the rights in the message info
                this.messageInfo.rights = new RightsFlags(rights, this.userEmail);
                this.messageInfo.permissions = new RpmsgFlags(rights, this.userEmail);

                try {

                    StringContainer errMesg = new StringContainer();
                    final MlsConfig config = App.prepareSession(this.getApplicationContext(), errMesg);

                    if (config != null) {
                        // -2 is the default id. Template policies are looked up first by
                        // "{templateId}" and then by name. When neither matches, the policy name
                        // becomes the title. Non-template policies keep -2 and are treated as
                        // custom rights.
                        int msgMarkId = -2;

                        if(policy.getType() == UserPolicyType.TemplateBased) {
                            String guid = policy.getTemplateDescriptor().getTemplateId();
                            msgMarkId = App.findPolicyIdByName("{" + guid + "}", config);

                            if (msgMarkId == -1) {
                                msgMarkId = App.findPolicyIdByCode(policy.getName(), config);

                                // if not a label, set the title manually
                                if (msgMarkId == -1) {
                                    this.messageInfo.title = policy.getName();
                                }
                            }
                        }
                        else {

                            /* not template based: mark id -2 and custom rights */
                            this.isCustomRights = true;
                        }

                        this.messageInfo.body = String.valueOf(msgMarkId);

                        StringContainer markName = new StringContainer();

                        String colorName = ColorCodes.getColorText(config, msgMarkId);

                        // Same title and color resolution as the standard-mark branch of
                        // loadMessage, here using the id found from the policy.
                        if (colorName.equals("")) {
                            int colorIndex =
                                    ColorCodes.resolveColorIndex(this, config, msgMarkId, markName,
                                            null, true);
                            if ((markName.m_String != null) && (!markName.m_String.isEmpty())) {
                                this.messageInfo.summary = Integer.toString(colorIndex);
                                this.messageInfo.title = markName.m_String;
                            }
                        }
                        else {
                            ColorCodes.resolveColorIndex(this, config, msgMarkId, markName, null,
                                    false);
                            if ((markName.m_String != null) && (!markName.m_String.isEmpty())) {
                                this.messageInfo.fileName = colorName;
                                this.messageInfo.title = markName.m_String;
                            }
                        }
                    }
                }
                catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }

                ByteArrayContainer content = new ByteArrayContainer();
                content.m_Data = this.dataFragment.documentBytes;
                // The decrypted bytes are taken from the fragment and its reference is cleared, so
                // they are parsed once and not kept twice.
                this.dataFragment.documentBytes = null;
                System.gc();
                ErrorDialog errorDialog = parseMessageBody(content);
                this.messageInfo.loaded = (errorDialog == null);

                final Handler handler = new Handler(Looper.getMainLooper());

                // Success and failure are passed to the main thread through separate runnables,
                // after loaded has been set from the parse result.
                if (errorDialog == null) {

                    handler.post(new InvokeLoadRunnable(this));
                }
                else {
                    handler.post(new InvokeHideRunnable(this));
                }

            }
            break;

            default:
                break;
        }
    }

    @Override
    public final void refreshPolicy() {

        if (dataFragment != null) {

            // Delegates to the retained fragment, and does nothing before onCreate has set it.
            dataFragment.refresh();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    static String formatTimestamp(DateTime date) {
        StringBuilder sb = new StringBuilder();
        // Produces the short day name, a space, then the date and time as yyyy-MM-dd HH:mm:ss. The
        // day name follows the default locale.
        sb.append(date.dayOfWeek().getAsShortText()).append(" ").append(
            date.toString("yyyy-MM-dd HH:mm:ss"));
        return sb.toString();
    }

    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = this.getPackageManager();
        boolean installed;

        if (pm != null) {
            try {
                // A package counts as installed when the package manager finds its info. A missing
                // package manager counts as not installed.
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                installed = true;
            }
            catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        else {
            installed = false;
        }
        return installed;
    }

    /**
     * Set just before starting the PDF or Office viewer and cleared in onCreate. pendingInstance
     * is set before the compose activity starts and also cleared in onCreate.
     */
    public static Attachment pendingAttachment = null;
    public static DisplayMessageActivity pendingInstance;
}
