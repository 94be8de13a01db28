/*
 * Shows the emails of one folder at a time. The list is filled first from a local cache and then
 * refreshed over an Exchange web-services connection, with a folder drawer, search, a
 * protected-only filter and multiple selection. refreshMailView is the central routine, run from
 * onResume and by the listener objects: it checks the license, configuration, OAuth state and
 * Exchange address, starts autodiscover or a folder sync when needed, and loads the list from the
 * cache. Results are applied through updateEmailList, mergeEmails, removeEmail, setReadState and
 * updateOutbox, which all edit the shared emails list before notifying the adapter. Error and
 * login dialogs are tracked in currentDialog, and each of their show methods dismisses the
 * previous one first.
 */
package com.ralrafen.android.rightswatch;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrafen.android.rightswatch.application.App;
import com.ralrafen.android.rightswatch.configservice.MlsConfig;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.ews.EwsConnection;
import com.ralrafen.android.rightswatch.ews.OAuthHandler;
import com.ralrafen.android.rightswatch.ews.ShutdownWaiter;
import com.ralrafen.android.rightswatch.ews.EwsUtils;
import com.ralrafen.android.rightswatch.lib.DrawerAdapter;
import com.ralrafen.android.rightswatch.lib.FolderTree;
import com.ralrafen.android.rightswatch.lib.MailCacheHelper;
import com.ralrafen.android.rightswatch.lib.MailItem;
import com.ralrafen.android.rightswatch.lib.MailMessage;
import com.ralrafen.android.rightswatch.lib.base.LicensedAppCompatActivity;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;
import com.ralrafen.android.rightswatch.lib.vpn.VpnConnectionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

import pl.openrnd.multilevellistview.MultiLevelListView;
import pl.openrnd.multilevellistview.OnItemClickListener;

/**
 * Mail Details
 * <p>
 * Generate List of emails from inbox with sender name, subject and the date
 * And send them to the item details page when clicked
 * </p>
 */
public class MailDetailsActivity
    extends LicensedAppCompatActivity
{
  /////////  Fields  ////////////////////////////////////////////////////////

  static boolean showHints = true;
  /**
   * Set by the delete action, or by its confirmation in the deleted items folder.
   */
  static boolean deleteConfirmed = false;

  /**
   * Counts flagged emails appended by mergeEmails; onCreate starts it at zero and nothing here
   * lowers it.
   */
  int protectedCount;
  /**
   * Id of the folder on screen. Empty means none is chosen yet, and refreshMailView then falls
   * back to the folder of type 1 with the inbox name. The outbox is recognised throughout by
   * comparing against one fixed id literal.
   */
  String folderId = "";
  /**
   * Number of items fetched per page, read once from the cache settings in onCreate and used for
   * every first-page load and server request.
   */
  int pageSize;
  EwsConnection ewsConnection;
  MailCacheHelper emailCache = null;
  EmailListAdapter emailAdapter;
  /**
   * Backing list handed to EmailListAdapter in onCreate. The merge, remove and read-state methods
   * edit it directly and then rely on notifyDataSetChanged.
   */
  ArrayList emails;
  /**
   * Unique ids of the items that were selected when an email was opened. onResume maps them back
   * to list positions and then clears the list.
   */
  private ArrayList pendingSelectedIds;

  private String folderName = "";
  ListView emailsListView;
  SwipeRefreshLayout swipeRefreshLayout;
  private ImageButton fabButton;

  // Search
  String searchQuery;
  MailMessage selectedEmail;
  ActionMode actionMode;
  boolean showProtectedOnly = false;
  /**
   * True while the search action is open. toggleProtectedOnly re-runs the stored query instead of
   * reloading the folder, and onResume restores the folder page if the flag is still set.
   */
  boolean searchPending = false;
  /**
   * Cleared by showNoAccessState; nothing in this class sets it back to true.
   */
  Boolean listEnabled = true;
  /**
   * Keeps OutboxCheckRunnable looping. onDestroy clears it.
   */
  volatile boolean outboxCheckRunning = true;

  /**
   * Created lazily through OAuthHandler.getInstance in onCreate or refreshMailView. Its cancelled
   * flag suppresses configuration and autodiscover prompts, and its authContext receives activity
   * results.
   */
  OAuthHandler configHelper = null;

  private Toolbar toolbar = null;
  private Menu optionsMenu = null;
  private LinearLayout noFeatureLayout = null;
  DrawerLayout drawerLayout = null;
  private View noLicenseLayout = null;
  TextView noEmailsLabel = null;
  @SuppressWarnings("CanBeFinal")
  private TextView configProgressText = null;
  @SuppressWarnings("CanBeFinal")
  private ProgressBar configProgressBar = null;
  ProgressBar autodiscoverProgressBar = null;
  @SuppressWarnings("CanBeFinal")
  private TextView autodiscoverProgressText = null;
  ProgressBar loadMoreProgressBar = null;
  /**
   * Drawer toggle icon saved in onCreate, so that showEmailList can put it back after
   * showNoAccessState or hideEmailList removed it.
   */
  private Drawable navigationIcon=null;
  private MultiLevelListView folderListView = null;

  /**
   * Its avoidNextScroll flag is set before each change to the list contents or footer, so the
   * resulting scroll callback does not start another load.
   */
  LoadMoreScrollListener scrollListener;
  private MailItemClickListener itemClickListener;
  /**
   * Date of the last email in the list when loadMoreEmails last ran, or null if the list was empty
   * then.
   */
  DateTime lastEmailDate = null;

  /**
   * Receives events broadcast by EwsConnection; it is registered in onCreate and unregistered in
   * onDestroy.
   */
  private BroadcastReceiver connectionReceiver =
      new MailDetailsReceiver(this);

  /**
   * Receives configuration service events; it is registered and unregistered alongside
   * connectionReceiver.
   */
  private BroadcastReceiver configReceiver =
      new ServiceEventReceiver(this);

  DrawerAdapter folderAdapter=null;

  /**
   * The error or login dialog currently shown, if any. dismissDialog closes and clears it, and
   * launchAutodiscover skips its own error dialog while this one is showing.
   */
  AlertDialog currentDialog = null;

  private OnItemClickListener folderClickListener =
      new FolderSelectionListener(this);


  ////////  Activity Events  //////////////////////////////////////////////

  @Override
  public void onPause()
  {
    // Disabling the list while paused stops item clicks from registering; onResume enables it
    // again as its last step.
    emailsListView.setEnabled(false);
    super.onPause();
  }

  @Override
  public void onResume()
  {
    super.onResume();

    // A search left open would otherwise keep showing results or an empty list, so the first page
    // of the folder replaces it. For the outbox the page comes from getOutboxPage instead of
    // getItems.
    if( searchPending )
    {
      // A search was left without completing; reset the email items to the
      // folder content and clear the flag.
      searchPending=false;
      ArrayList emails;
      if( "outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals(folderId) )
      {
        emails = emailCache.getOutboxPage( 0, pageSize );
      }
      else
      {
        emails = emailCache.getItems( folderId, 0, pageSize, showProtectedOnly );
        if( noEmailsLabel.getVisibility() == View.VISIBLE ){
          noEmailsLabel.setVisibility( View.GONE );
        }
      }
      updateEmailList( emails, pageSize, 0, false, false );
      searchPending = false;
    }

    // Are the credentials rejected by the configuration service?
    if( EwsConnection.isNetworkReady()
        && !MlsConfigService.isPaused()
        && ( ( MlsConfigService.getLastMessageType() == 3 )
          || ( MlsConfigService.getLastMessageType() == 9 ) ) )
    {
      // Reached when the network is ready, updates are not paused and the configuration service
      // last reported message type 3 or 9. In that case credentials are asked for again and no
      // refresh runs.
      showLoginDialog(
          getString( R.string.access_webservice_error_alert_dialog_title ),
          getString( R.string.access_webservice_error_authentication_message ) );
    }
    else
    {
      // Otherwise a full refresh runs that may force a configuration check, retry autodiscover and
      // start a folder sync.
      refreshMailView( "onResume", true, true, true );
    }

    // Re-establish any "selected" state on returning from preview mode.
    if( pendingSelectedIds != null
        && !pendingSelectedIds.isEmpty() )
    {
      // Positions are rebuilt by matching unique ids, because the list may have been reloaded
      // while the message was open. Example: stored ids A and C on a list A, B, C select positions
      // 0 and 2 and clear position 1.
      SparseBooleanArray selectedPositions = emailAdapter.selectedPositions;
      for( int i = 0; i < emailAdapter.getCount(); i++ )
      {
        MailMessage item = (MailMessage) emailAdapter.getItem( i );
        if( pendingSelectedIds.contains( item.uniqueId ) )
        {
          selectedPositions.put( i, true );
        }
        else
        {
          selectedPositions.delete( i );
        }
      }
      pendingSelectedIds.clear();
    }

    // Keep pending onScroll event from re-triggering
    scrollListener.avoidNextScroll = true;
    emailsListView.setEnabled(true);
  }

  /**
   * Refresh the list of emails.
   * <p/>
   * If there is no internet connection, get list of emails from cache
   * and display them
   * <p/>
   * If there is an internet connection, try to run autodiscover and get
   * list of folders/emails (only when there is a valid configuration)
   */
  final void refreshMailView(
      String logContext, boolean forceCheckConfig, boolean canRetryAutodiscover,
      boolean allowForceExchangeAddress )
  {
    // Without the full-features preference only the no-access-full view is shown; everything in
    // the else branch requires it.
    SharedPreferences preferences =
        PreferenceManager.getDefaultSharedPreferences( this );

    boolean isLicenseRegistered =
        preferences.getBoolean( getResources().getString( R.string.key_pref_full_features ),
            false );
    if( !isLicenseRegistered )
    {
      showNoAccessState( false, true );
    }
    else
    {
      // These flags collect the outcome of the steps below and are applied together at the end.
      // error shows a connectivity toast, clearFolderTree empties the drawer, and
      // hideAutodiscoverProgress hides both progress pairs unless a step started a background
      // request that will report later.
      boolean error = false;
      boolean clearFolderTree = false;
      boolean hideAutodiscoverProgress = true;
      boolean isPromptSuppressed = false;

      if ( configHelper == null )
      {
        configHelper = OAuthHandler.getInstance( this );
      }

      // With OAuth on, the activity is registered with the connection. If the user cancelled the
      // OAuth prompt, isPromptSuppressed keeps this refresh from forcing configuration checks,
      // autodiscover or a new prompt. With OAuth off, the cancel state and prompt time are reset,
      // so a later switch to OAuth prompts again.
      boolean oAuthOn = ewsConnection.updateOAuthPreference();
      if ( oAuthOn )
      {
        EwsConnection.registerActivity( this );
        if ( configHelper.cancelled )
        {
          isPromptSuppressed = true;
          ewsConnection.useAlternateUsername = false;
        }
      }
      else
      {
        configHelper.cancelled = false;
        OAuthHandler.resetPromptTime();
      }

      ewsConnection.setExchangeUrl( emailCache.getAutodiscoverAddress() );
      // Autodiscover is wanted only when the caller allows a retry and either no address is stored
      // (null) or the stored address is empty while prompts are not suppressed.
      boolean runAutodiscover =
          canRetryAutodiscover && ( ewsConnection.exchangeUrl == null
              || ( ewsConnection.exchangeUrl.isEmpty() && !isPromptSuppressed ) );

      // In case the folder does not exist because it was deleted.
      // Should find the default "Inbox" if that is the case.
      String currentFolderId = folderId;
      // currentFolderId keeps the previous id, so a switch caused by this fallback is detected
      // below and the old folder's items are cleared.
      if ( !folderId.isEmpty() && emailCache.folders.findFolder( folderId ) == null )
      {
        folderId = "";
      }

      if ( folderId.isEmpty() )
      {
        folderId = emailCache.folders.getFolderIdForType( 1 );
        folderName = emailCache.folders.getInboxName();
      }
      else
      {
        noEmailsLabel.setVisibility( View.GONE );
        folderName = emailCache.folders.getFolderName( folderId );
      }

      ewsConnection.mailbox = folderId;
      boolean isOutbox = "outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals( folderId );

      // A changed folder means the visible items belong to another folder. resetFolder clears them
      // and the selection, so the cache load further down fills the list again.
      if ( !folderId.equals( currentFolderId ) )
      {
        resetFolder( false );
      }

      {
        // Search and protected-only are hidden here. showEmailList reveals them only when the list
        // goes from hidden to visible, and invalidateOptionsMenu at the end re-evaluates them.
        MenuItem searchItem = optionsMenu.findItem( R.id.action_search );
        if ( searchItem != null )
        {
          searchItem.setVisible( false );
        }
        MenuItem protectedItem = optionsMenu.findItem( R.id.show_protected_only );
        if ( protectedItem != null )
        {
          protectedItem.setVisible( false );
        }
      }

      if ( noFeatureLayout != null )
      {
        noFeatureLayout.setVisibility( View.GONE );
      }
      hideLoadMoreFooter();

      // A cancelled OAuth prompt counts as having no configuration. In that case the folder tree
      // is cleared, and the no-license layout shows if a configuration is loaded.
      boolean hasConfig = MlsConfigService.hasValidConfig() && !isPromptSuppressed;
      if ( hasConfig )
      {
        noLicenseLayout.setVisibility( View.GONE );
        hideAutodiscoverProgress = true;
      }
      else
      {
        Log.d( "MailDetails", logContext + " - There is no valid configuration" );
        clearFolderTree = true;
        boolean isLicensed = MlsConfigService.isConfigLoaded();
        if ( isLicensed )
        {
          noLicenseLayout.setVisibility( View.VISIBLE );
        }

        // A configuration check is forced only on request and only when prompts are allowed.
        // Without network the no-access license view and an error toast follow instead.
        if ( forceCheckConfig && !isPromptSuppressed )
        {
          if ( EwsConnection.isNetworkReady() )
          {
            Log.d( "MailDetails", logContext + " - Calling ForceConfigurationCheck" );
            // The autodiscover spinner shows only when no configuration is loaded yet. The check
            // result arrives later through configReceiver, so the bars are left visible.
            if ( !isLicensed )
            {
              showAutodiscoverProgress();
              hideAutodiscoverProgress = false;
            }
            MlsConfigService.checkConfig( this );
          }
          else
          {
            Log.d( "MailDetails", logContext + " - Do nothing: configuration" );
            error = true;
            showNoAccessState( true, false );
            hideAutodiscoverProgress = true;
          }
        }
        else
        {
          Log.e( "MailDetails", logContext + " - No license/config detected" );
          showNoAccessState( true, false );
          hideAutodiscoverProgress = true;
        }
      }

      // True when a configuration exists and the connection already has its service address; the
      // autodiscover branch below is then skipped.
      boolean loadEwsAddress = hasConfig && ewsConnection.isConfigured();

      boolean showPrompt = true;
      // authenticate may start an OAuth flow, and its return value decides whether the
      // autodiscover branch may run now. While authInProgress is set, nothing is launched.
      if ( hasConfig && ewsConnection.updateOAuthPreference() && !isPromptSuppressed
          && !configHelper.authInProgress )
      {
        showPrompt = configHelper.authenticate( this );
      }

      if ( hasConfig && !loadEwsAddress && !configHelper.authInProgress && showPrompt )
      {
        Log.d( "MailDetails",
            logContext + " - There is configuration, will try to launch autodiscover" );
        if ( runAutodiscover )
        {
          if ( EwsConnection.isNetworkReady() )
          {
            // launchAutodiscover returns true only from the email-based request. When it returns
            // false, a stored Exchange URL with text is used as is, so the folder check below can
            // still proceed.
            if ( launchAutodiscover() )
            {
              Log.d( "MailDetails", logContext + " - Autodiscover launched successfully" );
              showConfigProgress( R.string.finished_autodiscover_and_finding_items );
              clearFolderTree = true;
              hideAutodiscoverProgress = false;
            }
            else
            {
              // If autodiscover cant run, lets try to run with the stored address
              if ( EwsUtils.hasText( ewsConnection.exchangeUrl ) )
              {
                Log.d( "MailDetails",
                    logContext + " - Using forced autodiscover address: " + ewsConnection.exchangeUrl );
                loadEwsAddress = true;
              }
            }
          }
          else
          {
            // Offline, any cached Exchange URL lets the refresh continue from the cache. Without
            // one, both no-access layouts are hidden and an error is flagged.
            boolean hasAddress = emailCache.getExchangeUrl() != null;
            if ( hasAddress )
            {
              Log.d( "MailDetails",
                  logContext + " - Using forced autodiscover address: " + ewsConnection.exchangeUrl );
              loadEwsAddress = true;
            }
            else
            {
              Log.d( "MailDetails", logContext + " - No connection: EwsUrl" );
              showNoAccessState( false, false );
              clearFolderTree = true;
              error = true;
            }
          }
        }
        else
        {
          Log.e( "MailDetails", logContext + " - Do nothing: EwsUrl" );
          showNoAccessState( false, false );
        }
      }

      // hasFolder is read before any sync starts. A folder sync requested below therefore leaves
      // it false, and the list stays hidden until the sync reports back.
      boolean hasFolder = emailCache.folders.hasFolders();
      if ( loadEwsAddress && !hasFolder )
      {
        Log.d( "MailDetails",
            logContext + " - There is no email folder - will launch FULL folder update" );
        clearFolderTree = true;

        // allowForceExchangeAddress gates the full folder sync. requestFolderSync(true) runs in
        // the background, so the progress bars stay up for its result.
        if ( allowForceExchangeAddress )
        {
          if ( EwsConnection.isNetworkReady() )
          {
            Log.d( "MailDetails", logContext + " - Calling loadMessageFolders" );
            showConfigProgress( R.string.finished_autodiscover_and_finding_items );
            hideAutodiscoverProgress = false;

            ewsConnection.requestFolderSync( true );
          }
          else
          {
            Log.d( "MailDetails", logContext + " - No internet: loadMessageFolders" );
            error = true;
            showNoAccessState( false, false );
          }
        }
        else
        {
          Log.e( "MailDetails", logContext + " - Do nothing: Folders" );
          showNoAccessState( false, false );
        }
      }

      // Get emails from cache
      boolean refreshedFrame;

      // A non-empty adapter keeps its content. Only an empty list is reloaded from the cache, and
      // the server refresh through loadMoreEmails happens only on that reload path.
      if ( !emailsListView.getAdapter().isEmpty() )
      {
        refreshedFrame = true;
      }
      else if ( hasFolder )
      {
        ArrayList emails = isOutbox
            ? emailCache.getOutboxPage( 0, pageSize )
            : emailCache.getItems( folderId, 0, pageSize, showProtectedOnly );

        // In case there are cached emails without search index
        emailCache.rebuildSearchIndex( folderId, showProtectedOnly );
        if ( emails != null && emails.size() > 0 )
        {
          Log.d( "MailDetails",
              logContext + " - Found " + emails.size() + " emails on cache for folder " + folderName );

          // The field list is refilled in place, keeping the reference that was passed to the
          // adapter in onCreate.
          this.emails.clear();
          this.emails.addAll( emails );

          // Keep pending onScroll event from re-triggering
          scrollListener.avoidNextScroll = true;
          emailAdapter.notifyDataSetChanged();

          // The outbox is never refreshed from the server. For other folders, loadMoreEmails asks
          // the server for items back to the date of the last cached one.
          if ( isOutbox )
          {
            showNoAccessState( false, false );
          }
          else
          {
            // after the view has been refreshed with the items in the cache
            // we try to load from the server a refresh of the recent emails
            if ( EwsConnection.isNetworkReady() )
            {
              loadMoreEmails();
            }
            else
            {
              Log.d( "MailDetails", logContext + " - No connection, but found cached emails" );
            }
          }
          refreshedFrame = true;
        }
        else
        {
          Log.d( "MailDetails", logContext + " - No emails on cache for folder " + folderName );
          // An empty outbox shows the no-emails label. An empty cached folder while online
          // requests the first page from the server and keeps the loading progress visible.
          if ( isOutbox )
          {
            showNoAccessState( false, false );
            noEmailsLabel.setText( getString( R.string.no_emails_label ) );
            noEmailsLabel.setVisibility( View.VISIBLE );
          }
          else if ( EwsConnection.isNetworkReady() )
          {
            // No emails on cache but there is internet connection
            showConfigProgress( R.string.loading_emails_on_folder );
            hideAutodiscoverProgress = false;
            ewsConnection.requestFindItems( pageSize, false, folderId );
          }
          else
          {
            // No emails on cache and no connection
            Log.e( "MailDetails", logContext + " - No connection and no cached emails" );
            error = true;
            showNoAccessState( false, false );
            noEmailsLabel.setText( getString( R.string.no_emails_label ) );
            noEmailsLabel.setVisibility( View.VISIBLE );
          }
          refreshedFrame = true;
        }
      }
      else
      {
        // Without cached folders the list is hidden, because a folder sync or autodiscover has to
        // complete first.
        refreshedFrame = false;
      }

      if ( hideAutodiscoverProgress )
      {
        hideProgressBars();
      }
      if ( error )
      {
        Log.e( "MailDetails", logContext + " - no internet connection" );
        Toast.makeText(
            getApplicationContext(),
            getString( R.string.connectivity_problems_alert_dialog_message ),
            Toast.LENGTH_SHORT ).show();
      }

      // Update the title bar at this point
      toolbar.setTitle( folderName );
      if ( refreshedFrame )
      {
        showEmailList();
      }
      else
      {
        hideEmailList();
      }

      if ( clearFolderTree )
      {
        folderAdapter.setDataItems( new ArrayList() );
        folderListView.invalidate();
      }
    }
    // invalidateOptionsMenu makes onCreateOptionsMenu run again, recomputing the protected-only
    // item and search visibility from the state set here.
    invalidateOptionsMenu();
  }


  /**
   * Reads the OAuth preference directly, unlike EwsConnection.updateOAuthPreference used
   * elsewhere; returns false when the preference is unset.
   */
  private boolean isOauthEnabled()
  {
    SharedPreferences preferences =
        PreferenceManager.getDefaultSharedPreferences( this );

    return preferences.getBoolean(
        getResources().getString( R.string.key_pref_use_oauth ),
        false);
  }

  @Override
  protected void onActivityResult( int requestCode, int resultCode, Intent data )
  {
    super.onActivityResult( requestCode, resultCode, data );
    // Activity results are forwarded to the OAuth flow's auth context held by configHelper, when
    // one exists.
    if( configHelper != null &&
          configHelper.authContext != null ) {
      configHelper.authContext.onActivityResult( requestCode, resultCode, data );
    }
  }

  @Override
  public void onRequestPermissionsResult( int requestCode,
                                          @NonNull String permissions[], @NonNull int[] grantResults )
  {
    // Request code 2 matches the contacts permission request made in onStart. A denial while the
    // authenticator package is installed or OAuth is enabled shows a non-cancelable dialog whose
    // only button finishes the activity.
    if ( requestCode == 2 )
    {
      // If request is cancelled, the result arrays are empty.
      if ( grantResults.length > 0
            && grantResults[ 0 ] != PackageManager.PERMISSION_GRANTED
            && ( isPackageInstalled( "com.azure.authenticator" ) || isOauthEnabled() ) )
      {
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setTitle( R.string.err_warning_title_error );
        builder.setIcon( android.R.drawable.ic_dialog_alert );
        builder.setMessage( R.string.rw_contacts_permission_warning );
        builder.setCancelable( false );

        builder.setPositiveButton( R.string.close_button,
            new FinishActivityListener( this ) );
        builder.show();
      }
    }
    super.onRequestPermissionsResult( requestCode, permissions, grantResults );
  }

  @Override
  public void onStart()
  {
    super.onStart();
    // The contacts permission is requested only when the authenticator package checked by
    // isPackageInstalled is present or the OAuth preference is on.
    if ( isPackageInstalled( "com.azure.authenticator" ) || isOauthEnabled() )
    {
      boolean hasPermission = ( ContextCompat.checkSelfPermission( this,
          Manifest.permission.READ_CONTACTS ) == PackageManager.PERMISSION_GRANTED );

      if ( !hasPermission )
      {
        ActivityCompat.requestPermissions( this,
            new String[] { Manifest.permission.READ_CONTACTS },
            2 );
      }
    }
  }


  /**
   * On create, build the list of mail items, the mail items adapter and
   * the listeners to open the mail details.
   */
  @Override
  public void onCreate( Bundle savedInstanceState )
  {
    // The cache is obtained first because pageSize and the folder tree are read from it. The
    // connection singleton then gets the current, still empty, folderId as its mailbox.
    super.onCreate( savedInstanceState );
    setContentView( R.layout.mail_details );

    emailCache = MailCacheHelper.getInstance(MailDetailsActivity.this);

    emails = new ArrayList();
    protectedCount = 0;

    {
      ewsConnection = EwsConnection.getInstance( MailDetailsActivity.this );
      VpnConnectionHelper.getInstance();
      ewsConnection.mailbox = folderId;
      pageSize = emailCache.getMaxEmailsToFetch();
    }

    // Get references to controls in the view
    toolbar = (Toolbar) findViewById( R.id.tool_bar );
    // optionsMenu is the toolbar's own menu. refreshMailView, onCreateOptionsMenu and the
    // show/hide methods look items up in it.
    optionsMenu = toolbar.getMenu();
    noFeatureLayout = (LinearLayout) findViewById( R.id.noFullfeature );
    drawerLayout = (DrawerLayout) findViewById( R.id.DrawerLayout );
    noLicenseLayout = findViewById( R.id.nolicenselayout );
    noEmailsLabel = (TextView) findViewById( R.id.noEmailsLabel );
    configProgressText = (TextView) findViewById(
        R.id.configurationProgressBarText );
    configProgressBar = (ProgressBar) findViewById(
        R.id.configurationProgressBar );
    emailsListView = (ListView) findViewById( R.id.listEmailsView );
    swipeRefreshLayout = (SwipeRefreshLayout) findViewById( R.id.activity_main_swipe_refresh_layout );
    fabButton = (ImageButton) findViewById( R.id.fabButton );
    autodiscoverProgressBar = (ProgressBar) findViewById(
        R.id.autodiscoverProgressBar );
    autodiscoverProgressText = (TextView) findViewById(
        R.id.autodiscoverProgressBarText );
    folderListView = (MultiLevelListView)findViewById(R.id.mailFolderListView);

    // Create the bottom loader layout
    loadMoreProgressBar = new ProgressBar( MailDetailsActivity.this, null,
        android.R.attr.progressBarStyle );
    // This loader is only attached as a list footer by loadOlderEmails and removed by
    // hideLoadMoreFooter; its visibility tells those two methods whether it is attached.
    loadMoreProgressBar.setIndeterminate( true );
    loadMoreProgressBar.setVisibility( View.GONE );

    // Set the toolbar as the app bar for the activity
    setSupportActionBar( toolbar );

    MlsConfigService.registerConfigReceiver(
        this, configReceiver, "MailDetails" );

    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
    {
      Window window = getWindow();
      // Let the window draw the status bar background
      window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );

      // Color from colors table
      window.setStatusBarColor(
          ContextCompat.getColor( this, R.color.colorPrimaryDark ) );
    }

    // Create the folder tree view
    folderListView.setAlwaysExpanded( true );
    // The drawer is filled from the cached folder tree if there is one; refreshFolderTree and
    // refreshMailView replace its items later.
    folderAdapter = new DrawerAdapter( this, folderId );
    folderListView.setAdapter( folderAdapter );
    folderListView.setOnItemClickListener( folderClickListener );

    FolderTree[] trees = emailCache.folders.getFolderTree();
    if( trees != null ){
      folderAdapter.setDataItems( Arrays.asList( trees ) );
    }

    // Save the current state of the settings, for later use
    SharedPreferences preferences =
        PreferenceManager.getDefaultSharedPreferences( this );

    // Protected-only mode starts on when either the settings preference or the option stored in
    // the cache is set.
    showProtectedOnly =
        preferences.getBoolean(
            getResources().getString( R.string.key_pref_show_protected_emails_only ),
            false)
        || emailCache.isOnlyProtectedOption();

    // Setup the navigation drawer
    ActionBarDrawerToggle toggle =
        new DrawerToggle(this, this, drawerLayout, toolbar );
    drawerLayout.setDrawerListener( toggle );
    toggle.syncState();

    // Register to events coming from EwsConnection
    EwsConnection.registerEwsReceiver(
        this, connectionReceiver, "MailDetails" );

    // Compose window button
    fabButton.setOnClickListener( new ComposeClickListener( this ) );

    swipeRefreshLayout.setColorSchemeResources( R.color.colorPrimary,
        R.color.colorPrimaryDark, R.color.colorAccent );
    swipeRefreshLayout.setOnRefreshListener( new RefreshListener( this ) );

    // The adapter is told once, at creation, whether the folder is the outbox and whether it is of
    // type 3. folderId is still empty at this point.
    boolean outbox ="outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals( folderId );
    boolean sender = emailCache.folders.isFolderOfType( folderId, 3 );
    emailAdapter = new EmailListAdapter( this, emails, outbox, sender );
    emailsListView.setAdapter( emailAdapter );

    itemClickListener = new MailItemClickListener( this );
    emailsListView.setOnItemClickListener( itemClickListener );

    // Scroll listener for "last item" loading
    scrollListener = new LoadMoreScrollListener( this );
    // The first scroll event after the adapter is set is ignored, so the list does not request
    // more items immediately.
    scrollListener.avoidNextScroll = true;
    emailsListView.setOnScrollListener( scrollListener );

    // Add long press listener to start multiple selection
    emailsListView.setOnItemLongClickListener( new ItemLongClickListener( this ) );
    emailsListView.setClickable( true );

    // The outbox check and orphan cleanup threads start only with full features. The outbox check
    // keeps looping until onDestroy clears outboxCheckRunning.
    if ( preferences.getBoolean(
        getResources().getString( R.string.key_pref_full_features ), false ) )
    {
      new Thread( new OutboxCheckRunnable( this ) ).start();
      new Thread( new OrphanCleanupRunnable( this ) ).start();
    }

    navigationIcon = toolbar.getNavigationIcon();

    // With OAuth on, authentication starts right away instead of waiting for the first refresh.
    if ( ewsConnection.updateOAuthPreference() )
    {
      if ( configHelper == null )
      {
        configHelper = OAuthHandler.getInstance( this );
      }
      configHelper.authenticate( this );
    }
  }

  @Override
  public void startActivity( Intent intent )
  {
    // Search intents launched from this activity pass through here, so the current folder id
    // travels with them under the key folder.
    if ( "android.intent.action.SEARCH".equals( intent.getAction() ) )
    {
      intent.putExtra( "folder", this.folderId );
    }
    super.startActivity( intent );
  }

  /**
   * Flips the selection at a list position and keeps the action mode in step: the first selection
   * starts it and clearing the last one finishes it. Example: selecting positions 2 and then 5
   * opens action mode titled 2. The read/unread entry is updated for every folder except the
   * outbox.
   */
  public final void toggleItemSelection( int position )
  {
    EmailListAdapter adapter = MailDetailsActivity.this.emailAdapter;

    SparseBooleanArray selectedPositions = adapter.selectedPositions;
    boolean selected = !selectedPositions.get( position );
    if( selected )
    {
      selectedPositions.put( position, true );
    }
    else
    {
      selectedPositions.delete( position );
    }
    adapter.notifyDataSetChanged();
    boolean hasChecked = emailAdapter.selectedPositions.size() > 0;
    if( hasChecked && actionMode == null )
    {
      actionMode = MailDetailsActivity.this.startSupportActionMode( new MailActionModeCallback( this ) );
    }
    else if( !hasChecked && actionMode != null )
    {
      actionMode.finish();
    }

    if( actionMode != null )
    {
      actionMode.setTitle( String.valueOf( emailAdapter.selectedPositions.size() ) );
      if( !"outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals( folderId ) )
      {
        updateSelectionMenu( actionMode.getMenu() );
      }
    }
  }

  @Override
  public void onDestroy()
  {
    // Receivers are unregistered first, so no events reach the activity while the request queues
    // shut down.
    EwsConnection.unregisterEwsReceiver(this, connectionReceiver, "MailDetails");
    MlsConfigService.unregisterConfigReceiver(this, configReceiver);
    outboxCheckRunning = false;

    // Stop the request queues of the connection
    EwsConnection connection = ewsConnection;
    boolean waitForQueues = false;
    Log.d( "EwsConnection", "START: murderEverything" );
    // Both request threads of the connection are interrupted. If either was alive, ShutdownWaiter
    // waits for them on a separate thread, so onDestroy itself does not block.
    if ( connection.fineThread.isAlive() )
    {
      Log.d( "EwsConnection", "Will send interrupt to FineQueue and wait for it to end" );
      connection.fineThread.interrupt();
      waitForQueues = true;
    }
    if ( connection.courseThread.isAlive() )
    {
      Log.d( "EwsConnection", "Will send interrupt to CoarseQueue and wait for it to end" );
      connection.courseThread.interrupt();
      waitForQueues = true;
    }
    if ( waitForQueues )
    {
      new Thread( new ShutdownWaiter( connection ) ).start();
    }
    Log.d( "EwsConnection", "STOP: murderEverything" );

    super.onDestroy();
  }


  // Try to run autodiscover.
  // If the exchange address is set to FORCE in settings use that address,
  // otherwise, run autodiscover with the user's email address.
  final boolean launchAutodiscover()
  {
    // Returns true only when the email-based request reports success. The forced-address,
    // unlicensed and error paths return false, which lets refreshMailView fall back to a stored
    // address.
    boolean result = false;

    SharedPreferences preferences =
        PreferenceManager.getDefaultSharedPreferences( MailDetailsActivity.this );

    boolean isLicensed =
        preferences.getBoolean( getResources().getString( R.string.key_pref_full_features ),
            false);
    if ( !isLicensed )
    {
      return result;
    }

    try
    {
      boolean forceAddress = preferences.getBoolean( getResources().getString(
          R.string.key_pref_force_exchange_address ), false );

      StringContainer err = new StringContainer();
      // Without a valid configuration, the exception path shows the critical-error dialog unless
      // another dialog tracked in currentDialog is already showing.
      if( !MlsConfigService.hasValidConfig() ) {
        if( err.m_String == null )
          err.m_String = getString( R.string.err_critical_error );

        throw new Exception( err.m_String );
      }

      String email = MlsConfigService.getConfigName();
      // An empty configuration name only logs an error; no request is made and the result stays
      // false.
      if ( email.isEmpty() )
      {
        Log.e( "MailDetails", "Current configuration email is empty" );
      }
      else
      {
        if ( forceAddress )
        {
          String exchangeAddress;
          exchangeAddress = emailCache.getExchangeUrl();

          // An empty forced address opens the address prompt instead of sending a request.
          if ( exchangeAddress == null || exchangeAddress.isEmpty() )
          {
            showAutodiscoverPrompt( new AlertDialog.Builder( this ), true );
          }
          else
          {
            // At most one slash is trimmed from each end before the request. Example: /host/
            // becomes host, while //host// becomes /host/.
            if ( exchangeAddress.startsWith( "/" ) )
            {
              exchangeAddress = exchangeAddress.substring( 1 );
            }
            if ( exchangeAddress.endsWith( "/" ) )
            {
              exchangeAddress = exchangeAddress.substring( 0, exchangeAddress.length() - 1 );
            }

            ewsConnection.requestAutodiscover( exchangeAddress );
          }
        }
        else
        {
          result = ewsConnection.requestAutodiscoverFromEmail();
        }
      }
    }
    catch ( Exception ex )
    {
      if ( currentDialog == null || !currentDialog.isShowing() )
      {
        showErrorDialog( ex.getMessage() );
      }
    }
    return result;
  }

  // Show the dialog when prompting the user to enter his/her exchange server address
  public final void showAutodiscoverPrompt( AlertDialog.Builder builder, boolean usingFullFeatures )
  {
    // When usingFullFeatures is set, the empty-address notice is placed before the prompt text.
    // The input is prefilled with the stored address only when the force-address preference is on.
    // OK hands the field to ExchangeAddressDialogListener, and Cancel goes to
    // NoEmailsClickListener.
    String dialogText;
    if ( usingFullFeatures )
    {
      dialogText = getString( R.string.exchange_address_empty ) + " " +
          getString( R.string.exchange_address_prompt );
    }
    else
    {
      dialogText = getString( R.string.exchange_address_prompt );
    }
    builder.setTitle( getString( R.string.failed_autodiscover_error ) )
        .setMessage( dialogText );

    // Get the layout inflater
    LayoutInflater inflater = LayoutInflater.from( MailDetailsActivity.this );

    // Inflate and set the layout for the dialog
    // Pass null as the parent view because its going in the dialog layout
    @SuppressLint( "InflateParams" )
    View view = inflater.inflate( R.layout.autodiscover_prompt, null );

    final EditText addressInput = (EditText) view.findViewById( R.id.ews_address );
    SharedPreferences preferences =
        PreferenceManager.getDefaultSharedPreferences( MailDetailsActivity.this );
    boolean forceAddress = preferences.getBoolean( getResources().getString(
        R.string.key_pref_force_exchange_address ), false );
    if ( forceAddress )
    {
      String exchangeAddress =
          preferences.getString( getResources().getString( R.string.key_pref_exchange_address ),
              "" );

      addressInput.setText( exchangeAddress );
    }
    // A running swipe refresh would keep spinning behind the dialog, so it is stopped first.
    if ( swipeRefreshLayout.isRefreshing() )
    {
      swipeRefreshLayout.setRefreshing( false );
    }
    builder.setView( view )
        .setPositiveButton( R.string.ok, new ExchangeAddressDialogListener(this, addressInput ) )
        .setNegativeButton( R.string.cancel, new NoEmailsClickListener( this ) );
    builder.create().show();
  }

  // When clic in Email at the list, sends email object data to Email Details
  // Activity and open it
  public final void openEmail( MailMessage email, View view )
  {
    // Outbox rows are MailItem objects addressed by itemId; rows in other folders use the message
    // uniqueId.
    final String itemId;
    itemId = "outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals( folderId )
        ? ( (MailItem)email).itemId
        : email.uniqueId;

    // Selected ids are stored before leaving, because positions may change while away; onResume
    // restores the selection from them. Ids accumulate across calls until onResume clears the
    // list.
    SparseBooleanArray positions = MailDetailsActivity.this.emailAdapter.selectedPositions;
    for ( int i = 0; i < positions.size(); i++ )
    {
      if ( positions.valueAt( i ) )
      {
        MailMessage item = (MailMessage) MailDetailsActivity.this.emailAdapter.getItem( positions.keyAt( i ) );
        if ( pendingSelectedIds == null )
        {
          pendingSelectedIds = new ArrayList();
        }
        pendingSelectedIds.add( item.uniqueId );
      }
    }

    // DisplayMessageActivity receives the folder, the item id and a flag marking the call as
    // internal. It opens with a scale-up animation from the tapped row.
    Intent intent = new Intent( MailDetailsActivity.this, DisplayMessageActivity.class );
    intent.putExtra( "internal-call", true );
    intent.putExtra( "current-folder", folderId );
    intent.putExtra( "mail-item-id", itemId );
    ActivityOptionsCompat options = ActivityOptionsCompat.
        makeScaleUpAnimation( view, 0, 0, view.getWidth(), view.getHeight() );
    ActivityCompat.startActivity( MailDetailsActivity.this, intent, options.toBundle() );
  }

  @Override
  public boolean onKeyDown( int keyCode, KeyEvent event )
  {
    if ( keyCode == KeyEvent.KEYCODE_MENU )
    {
      // Prevent expanding the overflow menu.
      return true;
    }
    return super.onKeyDown( keyCode, event );
  }

  //////////////////////////////   Menu Actions   /////////////////////////////////

  @Override
  public boolean onCreateOptionsMenu( Menu menu )
  {
    // prepareSession may return null, and a null configuration is one of the cases that hides
    // search and protected-only at the end.
    StringContainer message = new StringContainer();
    MlsConfig config = App.prepareSession( this, message );

    getMenuInflater().inflate( R.menu.menu_button_none, menu );

    // Items are looked up in optionsMenu, the toolbar menu, not in the menu passed in.
    MenuItem searchItem = optionsMenu.findItem( R.id.action_search );
    if ( searchItem != null )
    {
      SearchView searchView = (SearchView) MenuItemCompat.getActionView( searchItem );
      searchView.setQueryHint( getString( R.string.search_mail ) + " " + folderName );
      searchView.setOnQueryTextListener( new SearchQueryListener( this, searchView ) );
      MenuItemCompat.setOnActionExpandListener( searchItem, new SearchCollapseListener( this ) );
    }

    // The protected-only preference forces the filter on and hides its button. Otherwise the
    // option stored in the cache sets the filter and its padlock icon. The outbox hides the button
    // too, and the filter is then switched off below.
    boolean overridePermission = PreferenceManager.getDefaultSharedPreferences( this )
        .getBoolean( getResources().getString( R.string.key_pref_show_protected_emails_only ),
            false);

    MenuItem protectedOnlyItem = optionsMenu.findItem( R.id.show_protected_only );
    if ( protectedOnlyItem != null )
    {
      // hide the "protected only" button if the preference is enabled or on the outbox
      if ( overridePermission || "outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals( folderId ) )
      {
        protectedOnlyItem.setVisible( false );
        showProtectedOnly = true;
      }
      else
      {
        protectedOnlyItem.setVisible( true );
      }

      if ( !overridePermission )
      {
        if ( emailCache.isOnlyProtectedOption() )
        {
          protectedOnlyItem.setIcon( R.drawable.notification_padlock );
          showProtectedOnly = true;
        }
        else
        {
          protectedOnlyItem.setIcon( R.drawable.notification_padlock_open );
          showProtectedOnly = false;
        }
      }
    }

    // For the outbox the filter is always off, overriding both settings above.
    if ( "outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals( folderId) )
    {
      showProtectedOnly = false;
    }

    // Add margin to no_license_layout
    int height = toolbar.getHeight();
    // The no-license layout is pushed below the toolbar by the toolbar's height, applied both as
    // top margin and as top padding.
    DrawerLayout.LayoutParams layoutParams =
        (DrawerLayout.LayoutParams) noLicenseLayout.getLayoutParams();
    layoutParams.setMargins( 0, height, 0, 0 );
    noLicenseLayout.setPadding( 0, height, 0, 0 );

    SharedPreferences preferences =
        PreferenceManager.getDefaultSharedPreferences( this );

    boolean isLicensed =
        preferences.getBoolean( getResources().getString( R.string.key_pref_full_features ),
            false);
    String userDomain =
        preferences.getString( getResources().getString( R.string.key_pref_user_domain ), "" );
    String userName =
        preferences.getString( getResources().getString( R.string.key_pref_user_username ), "" );
    String password =
        preferences.getString( getResources().getString( R.string.key_pref_user_password ), "" );
    String mobileGateway = preferences.getString( getResources().getString(
        R.string.key_pref_mobile_gateway_address ), "" );

    // The stored password is decrypted before the emptiness check below.
    password = App.decryptPassword( password, this );

    boolean multipleServers =
        preferences.getBoolean( getResources().getString( R.string.key_pref_multiple_servers ),
            false);
    String bbServiceAddress = preferences.getString( getResources().getString(
        R.string.key_pref_bb_service_address ), "" );
    String mlsServiceAddress = preferences.getString( getResources().getString(
        R.string.key_pref_mls_service_address ), "" );
    // Search and protected-only are hidden when all credential and gateway settings are filled in
    // (plus both service addresses with multiple servers) but the configuration, license, licensed
    // plugin or cached folders are missing. With incomplete settings this block leaves them as
    // they are.
    if ( !userDomain.isEmpty() &&
            !userName.isEmpty() &&
            !password.isEmpty() &&
            !mobileGateway.isEmpty() &&
            ( !multipleServers ||
                ( !mlsServiceAddress.isEmpty() && !bbServiceAddress.isEmpty() ) ) &&
            ( config == null || !isLicensed || !config.hasLicensedPlugin()
                || !emailCache.folders.hasFolders() ) )
    {
      MenuItem searchMenuItem = optionsMenu.findItem( R.id.action_search );
      if ( searchMenuItem != null )
      {
        searchMenuItem.setVisible( false );
      }
      MenuItem permissionsItem = optionsMenu.findItem( R.id.show_protected_only );
      if ( permissionsItem != null )
      {
        permissionsItem.setVisible( false );
      }
    }

    return true;
  }


  @Override
  public boolean onOptionsItemSelected( MenuItem item )
  {
    // About returns at once. The other handled items break out of the switch and still pass
    // through to the superclass.
    switch ( item.getItemId() )
    {
      case R.id.about_rightswatch_menu_item:
        DisplayMessageActivity.showAboutDialog( this );
        return true;
      case R.id.settings:
        // If the swipeRefreshLayout is still refreshing, stop the animation
        if ( swipeRefreshLayout.isRefreshing() )
        {
          swipeRefreshLayout.setRefreshing( false );
        }
        startActivity( new Intent( this, ShowSettingsActivity.class ) );
        break;
      case R.id.action_search:
        // Opening search sets searchPending and empties the visible list, so nothing shows until a
        // query runs. onResume restores the folder page if the search is left pending.
        searchPending = true;
        SearchView searchView = (SearchView) MenuItemCompat.getActionView( item );
        searchView.setQueryHint( getString( R.string.search_mail ) + " " + folderName );
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        searchView.startAnimation( fadeInAnimation );
        emailAdapter.items.clear();
        emailAdapter.notifyDataSetChanged();
        break;
      case R.id.show_protected_only:
    {
      // Without a stored suppression, the user confirms in a dialog whose message names the mode
      // being switched to. The OK listener receives the checkbox and the menu item, so it can
      // suppress future confirmations.
      if ( emailCache.isProtectedOptionConfirmationSuppressed() )
      {
        toggleProtectedOnly( item, false );
      }
      else
      {
        String showProtectedOnlyText = getString( R.string.protected_only_option );
        String message = showProtectedOnly
            ? getString( R.string.all_emails_option )
            : showProtectedOnlyText;

        View checkBoxView = View.inflate( this, R.layout.checkbox, null );
        CheckBox checkBox = (CheckBox) checkBoxView.findViewById( R.id.checkbox );
        checkBox.setText( R.string.checkbox_hide_protect_warning );

        AlertDialog.Builder builder = new AlertDialog.Builder( this )
          .setTitle( R.string.err_warning_title_error )
          .setMessage( message )
          .setView( checkBoxView )
          .setIcon( android.R.drawable.ic_dialog_alert )
          .setPositiveButton( R.string.ok_text,
              new ToggleCheckListener(this, checkBox, item ) )
          .setNegativeButton(R.string.cancel_text, null);
        builder.show();
      }
    }
        break;
    }

    return super.onOptionsItemSelected( item );
  }

  /**
   * Flips the filter, stores it in the cache and swaps the padlock icon when a menu item is given.
   * A true checked value records that the confirmation should no longer be asked. While a search
   * is pending, the last query runs again under the new filter; otherwise the first page of the
   * folder replaces the list.
   */
  final void toggleProtectedOnly( MenuItem item, boolean checked )
  {
    showProtectedOnly = !showProtectedOnly;
    emailCache.setOnlyProtectedOption( showProtectedOnly );
    if ( item != null )
    {
      if ( showProtectedOnly )
      {
        item.setIcon( R.drawable.notification_padlock );
      }
      else
      {
        item.setIcon( R.drawable.notification_padlock_open );
      }
    }

    ArrayList emails = emailCache.getItems( folderId, 0, pageSize, showProtectedOnly );

    if ( checked )
    {
      emailCache.suppressProtectedOptionConfirmation();
    }

    if ( searchPending )
    {
      if ( searchQuery != null )
      {
        searchEmails( searchQuery );
      }
    }
    else
    {
      updateEmailList( emails, 0, 0, false, false );
    }
  }


  /**
   * The cache search yields matching ids. For normal folders they are resolved within the current
   * folder, and for the outbox through getOutboxItems. The query is stored so toggleProtectedOnly
   * can repeat it. A null or empty query while a search is pending clears the list without the
   * no-results label.
   */
  final void searchEmails( String searchQuery )
  {
    if ( searchQuery != null && !searchQuery.isEmpty() )
    {
      this.searchQuery = searchQuery;
      ArrayList searchIds = emailCache.searchItemIds( searchQuery );
      if( searchIds.size()>0 )
      {
        if( !"outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals( folderId ) )
        {
          ArrayList emails = emailCache.getEmailsById( searchIds, folderId );

          // In protected-only mode, unflagged emails are collected and then removed, leaving only
          // flagged ones. Example: flagged A, unflagged B and flagged C keep A and C.
          if ( showProtectedOnly && emails != null )
          {
            ArrayList filteredEmails = new ArrayList();
            for ( Object email1 : emails )
            {
              MailMessage email = (MailMessage) email1;
              if ( !email.flagged )
              {
                filteredEmails.add( email );
              }
            }
            emails.removeAll( filteredEmails );
          }

          if ( emails != null && emails.size() > 0 )
          {
            // Show at most 500 results
            if ( emails.size() > 500 )
            {
              // A result of 730 emails is cut to its first 500, copied into a new list.
              emails = new ArrayList( emails.subList( 0, 500 ) );
            }
            noEmailsLabel.setVisibility( View.GONE );
            updateEmailList( emails, 0, 0, false, false );
          }
          else
          {
            showEmptySearch( true );
          }
        }
        else
        {
          ArrayList searchResults = emailCache.getOutboxItems(searchIds);
          if( searchResults.size()>0 )
          {
            noEmailsLabel.setVisibility( View.GONE );
            updateEmailList( searchResults, 0, 0, false, false );
          }
          else
          {
            showEmptySearch( true );
          }
        }
      }
      else
      {
        showEmptySearch( true );
      }
    }
    else if ( searchPending )
    {
      showEmptySearch( false );
    }
  }

  /**
   * Empties the adapter. A true noResults shows the no-search-results label; false hides the
   * label.
   */
  private void showEmptySearch( boolean noResults )
  {
    emailAdapter.items.clear();
    emailAdapter.notifyDataSetChanged();
    if ( noResults )
    {
      noEmailsLabel.setText( getString( R.string.no_search_results ) );
      noEmailsLabel.setVisibility( View.VISIBLE );
    }
    else
    {
      noEmailsLabel.setVisibility( View.GONE );
    }
  }


  /**
   * Update the list of emails on the list view with a new array.
   */
  final void updateEmailList( ArrayList emails, int total, int start, boolean updateExisting, boolean allowPaging ) {
    // A list hidden by showNoAccessState or hideEmailList is made visible and interactive again
    // first, even when the new result turns out to be empty.
    if( emailsListView.getVisibility()== View.GONE )
    {
      emailsListView.setVisibility( View.VISIBLE );

      emailsListView.setFocusable( true );
      emailsListView.setClickable( true );
      emailsListView.setEnabled( true );

      swipeRefreshLayout.setFocusable( true );
      swipeRefreshLayout.setClickable( true );
      swipeRefreshLayout.setEnabled( true );
    }

    // Empty input replaces nothing, except that in protected-only mode a non-update call clears
    // the list. The no-emails label shows in every empty case but one: a paging call in
    // protected-only mode returns without touching the view.
    if ( emails == null || emails.isEmpty() )
    {
      if (!allowPaging || !showProtectedOnly )
      {
        if ( showProtectedOnly && !updateExisting )
        {
          // We have no items to show, so display a message indicating
          // that, rather than leaving the previous content intact.
          this.emails.clear();
          emailAdapter.notifyDataSetChanged();
        }
        else
        {
          Log.i( "MailDetails", "No items to refresh" );
        }
        hideProgressBars();
        noEmailsLabel.setText( getString( R.string.no_emails_label ));
        noEmailsLabel.setVisibility(View.VISIBLE );
      }
      return;
    }

    // updateExisting writes the new items over positions start to start+total-1, appending where
    // the adapter list ends. Example: start 10, total 3 and 11 current items overwrite position 10
    // and append the items for 11 and 12.
    if ( updateExisting)
    {
      int pos = start + total - 1; // index
      int count = 0;
      int size = start;
      while( size <= pos && count < total )
      {
        MailMessage email = (MailMessage) emails.get( count );
        if ( emailAdapter.items.size() > size )
        {
          this.emails.set( size, email );
        }
        else
        {
          emailAdapter.items.add( email );
        }
        size += 1;
        count += 1;
      }
    }
    else
    {
      // Without paging, the footer is removed and the old items are cleared before the new ones
      // are appended. With paging, the new items are appended after the existing ones.
      ArrayList items = emailAdapter.items;
      if( !allowPaging)
      {
        // Remove the loading view and the previous items
        hideLoadMoreFooter();

        ArrayList children = new ArrayList( items );
        for ( Object child : children )
        {
          MailMessage email = (MailMessage) child;
          items.remove( email );
        }
      }
      for ( Object email : emails )
      {
        items.add( email );
      }
    }

    // Every outcome that has items hides the progress bars and the no-emails label before the
    // adapter is notified.
    hideProgressBars();
    noEmailsLabel.setVisibility( View.GONE );

    emailAdapter.notifyDataSetChanged();
  }

  /**
   * Update action mode menu to offer "mark as unread" when any selected
   * email is read, otherwise "mark as read".
   */
  final void updateSelectionMenu( Menu menu )
  {
    // The first menu item is used as the read toggle, and the scan stops at the first selected
    // email that is read. Example: a selection of one unread and one read email offers mark as
    // unread.
    if ( menu != null )
    {
      SparseBooleanArray itemsPositions = emailAdapter.selectedPositions;
      boolean anyRead = false;

      for ( int i = itemsPositions.size() - 1; i >= 0; i-- )
      {
        if ( itemsPositions.valueAt(i) )
        {
          int itemPosition = itemsPositions.keyAt(i);
          MailMessage item = (MailMessage) emailAdapter.getItem( itemPosition );

          if ( item.isRead )
          {
            anyRead = true;
            break;
          }
        }
      }

      if ( anyRead )
      {
        menu.getItem( 0 ).setIcon( R.drawable.ic_email_white_24dp );
        menu.getItem( 0 ).setTitle( R.string.mark_as_unread );
      }
      else
      {
        menu.getItem( 0 ).setIcon( R.drawable.ic_email_open_white_24dp );
        menu.getItem( 0 ).setTitle( R.string.mark_as_read );
      }
    }
  }

  /**
   * Removes unflagged messages in place and returns how many were removed. Example: flagged,
   * unflagged, unflagged returns 2 and leaves one email. A null or empty list, or one whose first
   * element is not a MailMessage, returns 0 unchanged.
   */
  static int removeUnprotectedEmails( ArrayList emails )
  {
    int numRemovedEmails = 0;
    if ( emails != null && emails.size() > 0 && emails.get( 0 ) instanceof MailMessage )
    {
      Iterator iter = emails.iterator();
      while ( iter.hasNext() )
      {
        MailMessage email = (MailMessage) iter.next();
        if ( !email.flagged )
        {
          iter.remove();
          numRemovedEmails++;
        }
      }
    }
    return numRemovedEmails;
  }

  /**
   * Each incoming email is located with indexOf, so matching follows MailMessage equality. Matches
   * are replaced in place. New ones are appended, flagged new ones raise protectedCount, and the
   * list is re-sorted only when something was appended. Example: 5 incoming with 2 already present
   * gives 3 added, 2 updated and a result of 5.
   */
  final int mergeEmails( ArrayList newEmails )
  {
    int newEmailsAdded=0, emailsUpdated=0;
    MailMessage emailInNewList;
    for ( Object newEmail : newEmails )
    {
      emailInNewList = (MailMessage) newEmail;
      int i = emails.indexOf( emailInNewList );
      if( i== -1 ){
        emails.add( emailInNewList );
        newEmailsAdded = newEmailsAdded + 1;
        if( emailInNewList.flagged )
          protectedCount = protectedCount + 1;
      }
      else{
        // Replace the item in the old list with the one from the new list.
        emails.set(i, emailInNewList);
        emailsUpdated = emailsUpdated+1;
      }
    }

    if ( newEmailsAdded> 0 ) {
      Collections.sort( emails );
    }

    Log.d( "MailDetails", "emails: added=" + newEmailsAdded + " updated=" +emailsUpdated);

    return emailsUpdated+newEmailsAdded;
  }

  /**
   * A true updateTypes asks the cache to check folderId, which may replace it. The visible items
   * and the selection are then cleared, and the scroll flag is set only when there was something
   * to clear.
   */
  final void resetFolder( boolean updateTypes )
  {
    if ( updateTypes )
    {
      folderId = emailCache.folders.checkFolderExists( folderId );
    }
    ArrayList items = this.emailAdapter.items;
    if ( items != null && !items.isEmpty() )
    {
      items.clear();
      scrollListener.avoidNextScroll = true;
      emailAdapter.clearSelection();
    }
  }

  /**
   * The configuration and autodiscover progress pairs never show together: each show method hides
   * the other pair, and hideProgressBars hides both.
   */
  private void showConfigProgress( @SuppressWarnings( "SameParameterValue" ) int textId )
  {
    configProgressText.setText( textId );
    configProgressText.setVisibility( View.VISIBLE );
    configProgressBar.setVisibility( View.VISIBLE );

    autodiscoverProgressText.setVisibility( View.GONE );
    autodiscoverProgressBar.setVisibility( View.GONE );
  }

  final void showAutodiscoverProgress()
  {
    configProgressText.setVisibility( View.GONE );
    configProgressBar.setVisibility( View.GONE );

    autodiscoverProgressText.setText( R.string.running_autodiscover );
    autodiscoverProgressText.setVisibility( View.VISIBLE );
    autodiscoverProgressBar.setVisibility( View.VISIBLE );
  }

  final void hideProgressBars()
  {
    configProgressText.setVisibility( View.GONE );
    configProgressBar.setVisibility( View.GONE );

    autodiscoverProgressText.setVisibility( View.GONE );
    autodiscoverProgressBar.setVisibility( View.GONE );
  }

  /**
   * Each flag controls one of the two no-access layouts. If either is set, the screen is locked
   * down: list hidden and disabled, title and drawer icon removed, drawer locked, compose button,
   * search and protected-only hidden, cached mail cleared with clearCache(false), and listEnabled
   * cleared. With both flags false, only the two layouts are hidden.
   */
  private void showNoAccessState(
      boolean displayNoAccessLicense,
      boolean displayNoAccessFull )
  {
    noFeatureLayout.setVisibility(
        displayNoAccessFull
            ? View.VISIBLE
            : View.GONE );
    noLicenseLayout.setVisibility(
        displayNoAccessLicense
            ? View.VISIBLE
            : View.GONE );

    boolean displayNoAccess = displayNoAccessFull || displayNoAccessLicense;
    if ( displayNoAccess )
    {
      emailsListView.setVisibility( View.GONE );

      toolbar.setTitle( "" );
      toolbar.setNavigationIcon( null );
      drawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_LOCKED_CLOSED );

      fabButton.setVisibility( View.GONE );

      hideProgressBars();

      hideLoadMoreFooter();

      {
        MenuItem searchItem = optionsMenu.findItem( R.id.action_search );
        if ( searchItem != null )
        {
          searchItem.setVisible( false );
        }
        MenuItem protectedItem = optionsMenu.findItem( R.id.show_protected_only );
        if ( protectedItem != null )
        {
          protectedItem.setVisible( false );
        }
      }

      emailsListView.setFocusable( false );
      emailsListView.setClickable( false );
      emailsListView.setEnabled( false );

      noLicenseLayout.setFocusable( false );
      noLicenseLayout.setClickable( false );
      noLicenseLayout.setEnabled( false );

      swipeRefreshLayout.setFocusable( false );
      swipeRefreshLayout.setClickable( false );
      swipeRefreshLayout.setEnabled( false );

      emailCache.clearCache( false );

      listEnabled = false;
    }
  }

  /**
   * Allows outside methods to dismiss the dialog.
   */
  final void dismissDialog()
  {
    if ( currentDialog != null )
    {
      currentDialog.dismiss();
      currentDialog = null;
    }
  }

  /**
   * The dialog is non-cancelable; the user leaves it only through Exit, handled by
   * FinishClickListener, or through Settings.
   */
  final void showErrorDialog( String errorMessage )
  {
    dismissDialog();
    AlertDialog.Builder builder = new AlertDialog.Builder( MailDetailsActivity.this );

    builder.setTitle( R.string.error ).setMessage( errorMessage ).setCancelable( false )
        .setNegativeButton( R.string.exit, new FinishClickListener(this) )
        .setPositiveButton( R.string.show_settings, new OpenSettingsClickListener(this) );

    currentDialog = builder.create();
    currentDialog.show();
  }

  /**
   * Show the error returned by the web service, offering the settings or
   * the network settings when they can solve it.
   */
  final void showWebServiceError( String errorMessage, boolean showSettings )
  {
    // The second button depends on the case: settings when showSettings is set, network settings
    // when the message equals the connectivity-problem text, and none otherwise.
    dismissDialog();
    AlertDialog.Builder builder = new AlertDialog.Builder( this );
    builder.setTitle( R.string.access_webservice_error_alert_dialog_title );
    builder.setMessage( errorMessage );
    builder.setCancelable( false );
    builder.setNegativeButton( R.string.exit, new WebServiceErrorExitListener( this ) );
    if ( showSettings )
    {
      builder.setPositiveButton( R.string.show_settings, new WebServiceSettingsListener( this ) );
    }
    else if ( errorMessage.equals( getString( R.string.connectivity_problems_alert_dialog_message ) ) )
    {
      builder.setPositiveButton( R.string.show_network_settings, new NetworkSettingsListener( this ) );
    }
    currentDialog = builder.create();
    currentDialog.show();
  }

  final void showLoginDialog( String title, String message )
  {
    dismissDialog();
    currentDialog = createErrorDialog( title, message, this, null );
    currentDialog.show();
  }

  final void showAutodiscoverLoginDialog( String title, String message )
  {
    dismissDialog();
    currentDialog = buildLoginDialog( title, message, this, null, true );
    currentDialog.show();
  }

  /**
   * Builds the domain-and-user credentials dialog without showing it. intentToChoosePlugin is
   * passed on to the OK listener.
   */
  @SuppressWarnings( "WeakerAccess" )
  public static AlertDialog createErrorDialog(
      String title, String message, Context context,
      Intent intentToChoosePlugin )
  {
    return buildLoginDialog( title, message, context, intentToChoosePlugin, false );
  }

  /**
   * Configuration updates are disabled as soon as the dialog is built, and nothing in this method
   * turns them back on. The dialog is returned unshown.
   */
  private static AlertDialog buildLoginDialog(
      String title, String message, Context context,
      Intent intentToChoosePlugin,
      boolean isAutodiscover )
  {
    // Stop configuration updates
    MlsConfigService.setUpdatesEnabled( false );

    AlertDialog.Builder builder = new AlertDialog.Builder( context );

    builder.setTitle( title );
    builder.setMessage( message );
    builder.setCancelable( false );

    EwsConnection ewsConnection = EwsConnection.getInstance( context );

    final EditText userNameEditText = new EditText( context );
    userNameEditText.setSingleLine();
    userNameEditText.setHint( "please enter a value" );
    final EditText userPasswordEditText = new EditText( context );
    userPasswordEditText.setSingleLine();
    userPasswordEditText.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
    userPasswordEditText.setHint( "please enter a value" );

    TextView userNameTextView = new TextView( context );
    if( isAutodiscover )
      userNameTextView.setText( "user" );
    else
      userNameTextView.setText( "domain\\user" );
    userNameTextView.setIncludeFontPadding( false );
    int grav = Gravity.TOP|Gravity.LEFT;
    LinearLayout.LayoutParams userNameParams =
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    userNameParams.gravity = grav;
    // The negative top margin pulls each caption up against the field above it.
    userNameParams.setMargins( 10, -8, 0, 10 ); // Additional shifting
    userNameTextView.setLayoutParams( userNameParams );

    TextView userPasswordTextView = new TextView( context );
    userPasswordTextView.setText( "password" );
    userPasswordTextView.setIncludeFontPadding( false );
    LinearLayout.LayoutParams passwordParams =
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    passwordParams.gravity = grav;
    passwordParams.setMargins( 10, -8, 0, 10 ); // Additional shifting
    userPasswordTextView.setLayoutParams( passwordParams );

    LinearLayout dialogLayout = new LinearLayout( context );
    dialogLayout.setOrientation( LinearLayout.VERTICAL );
    dialogLayout.addView( userNameEditText );
    dialogLayout.addView( userNameTextView );
    dialogLayout.addView( userPasswordEditText );
    dialogLayout.addView( userPasswordTextView );

    builder.setView( dialogLayout );

    builder.setIcon( android.R.drawable.ic_dialog_alert );

    builder.setNegativeButton( R.string.exit, new ExitAppClickListener() );
    builder.setNeutralButton( R.string.show_settings,
        new ContextOpenSettingsListener( context ) );
    builder.setPositiveButton( R.string.ok_text,
        new PasswordSaveClickListener(
            userPasswordEditText, isAutodiscover, userNameEditText,
            context, ewsConnection, intentToChoosePlugin ) );
    AlertDialog alertDialog = builder.create();

    // One watcher serves both fields and reruns validateCredentials on any edit; the show listener
    // receives the same fields and the connection.
    TextWatcher watcher =
        new CredentialTextWatcher(
            userNameEditText, userPasswordEditText, alertDialog, isAutodiscover );
    userNameEditText.addTextChangedListener(watcher);
    userPasswordEditText.addTextChangedListener(watcher);

    alertDialog.setOnShowListener(
        new CredentialDialogShowListener(context, alertDialog, isAutodiscover, userPasswordEditText, ewsConnection, userNameEditText )
    );
    return alertDialog;
  }

  /**
   * Enable the OK button of the credentials dialog only when the user name
   * (as "domain\\user" unless autodiscover) and the password are entered.
   */
  static void validateCredentials( EditText userNameEditText, EditText userPasswordEditText,
                                           AlertDialog dialog, boolean isAutodiscover )
  {
    boolean valid = true;
    try
    {
      if ( isAutodiscover )
      {
        if ( userNameEditText.getText().toString().length() <= 0
            || userPasswordEditText.getText().toString().length() <= 0 )
        {
          valid = false;
        }
      }
      else
      {
        String[] parts = userNameEditText.getText().toString().split( Pattern.quote( "\\" ) );
        if ( parts.length == 2 )
        {
          if ( parts[ 1 ].trim().length() <= 0 || parts[ 0 ].trim().length() <= 0
              || userPasswordEditText.getText().toString().length() <= 0 )
          {
            valid = false;
          }
        }
        else
        {
          valid = false;
        }
      }
    }
    catch ( Exception ex )
    {
      ex.printStackTrace();
      valid = false;
    }
    // Before the dialog is shown, getButton returns null, so this call can throw; the catch keeps
    // the text watcher from failing.
    try
    {
      dialog.getButton( AlertDialog.BUTTON_POSITIVE ).setEnabled( valid );
    }
    catch ( Exception ex )
    {
      ex.printStackTrace();
    }
  }

  /**
   * Maps a connection command number to its timeout message. The number 15, and any number outside
   * 5 to 17, gives an empty string.
   */
  public static String getTimeoutMessage( Context context, int command )
  {
    String message = "";

    switch( command )
    {
      case 5:
        message = context.getString( R.string.TIMEOUT_ERROR_REQUEST_WITH_VALIDATION );
        break;
      case 6:
        message = context.getString( R.string.TIMEOUT_ERROR_FIND_ITEMS );
        break;
      case 7:
        message = context.getString( R.string.TIMEOUT_ERROR_GET_ITEMS_IN_BULK );
        break;
      case 8:
        message = context.getString( R.string.TIMEOUT_ERROR_GET_ITEM_PROPERTIES );
        break;
      case 9:
        message = context.getString( R.string.TIMEOUT_ERROR_GET_ATTACHMENTS_IN_BULK );
        break;
      case 10:
        message = context.getString( R.string.TIMEOUT_ERROR_GET_RPMSG );
        break;
      case 11:
        message = context.getString( R.string.TIMEOUT_ERROR_LOAD_MORE );
        break;
      case 12:
        message = context.getString( R.string.TIMEOUT_ERROR_REFRESH );
        break;
      case 13:
        message = context.getString( R.string.TIMEOUT_ERROR_UPDATE_READ_STATUS );
        break;
      case 14:
        message = context.getString( R.string.TIMEOUT_ERROR_UPDATE_READ_STATUS_IN_BULK );
        break;
      case 16:
        message = context.getString( R.string.TIMEOUT_ERROR_DELETE_ITEM );
        break;
      case 17:
        message = context.getString( R.string.TIMEOUT_ERROR_DELETE_ITEMS_IN_BULK );
        break;
      default:
        break;
    }

    return message;
  }

  // If there are emails, refresh all emails until the date of the last one,
  // otherwise load the first page of emails
  final void loadMoreEmails()
  {
    // The date of the last email in the list is stored in lastEmailDate, and the catch covers a
    // last element that is not a MailMessage. An empty list requests the first page; otherwise
    // requestFindItems runs with its second argument set to true.
    DateTime date;
    try
    {
      date = ( emails.size() > 0 )
          ? ( (MailMessage) emails.get( emails.size() - 1 ) ).date
          : null;
    }
    catch ( Exception ex )
    {
      ex.printStackTrace();
      date = null;
    }
    lastEmailDate = date;
    if ( date == null )
    {
      Log.d( "MailDetails", "Will load " + pageSize + " emails items" );
      ewsConnection.requestFindItems( pageSize, false, folderId );
    }
    else
    {
      Log.d( "MailDetails",
          "Will refresh all emails until " + date.toString() );
      ewsConnection.requestFindItems( pageSize, true, folderId );
    }
  }

  /**
   * Request the emails older than the last one of the current folder,
   * showing the loader at the bottom of the list.
   */
  final void loadOlderEmails( DateTime date, String requestArgument )
  {
    // The footer loader is attached at most once, and its visibility marks a load in progress. The
    // request starts from the oldest cached email of the folder, or from the given date when the
    // cache has none. Command 11 is the one getTimeoutMessage maps to the load-more timeout text.
    if ( EwsConnection.isNetworkReady() )
    {
      if ( loadMoreProgressBar.getVisibility() == View.GONE )
      {
        scrollListener.avoidNextScroll = true;
        try
        {
          if ( emailsListView.getFooterViewsCount() == 0 )
          {
            emailsListView.addFooterView( loadMoreProgressBar );
          }
        }
        catch ( ClassCastException ex )
        {
          Log.d( "MailDetails", ex.getMessage() );
        }
        loadMoreProgressBar.setVisibility( View.VISIBLE );
      }
      scrollListener.noConnectionNotified = false;
      MailMessage oldestEmail = emailCache.getOldestEmail( folderId );
      DateTime fromDate = oldestEmail != null ? oldestEmail.date : date;
      ewsConnection.queueRequest( 11, 0, false, null, fromDate.toString(), requestArgument );
    }
    else if ( !scrollListener.noConnectionNotified )
    {
      // Offline, only the first attempt shows a toast. noConnectionNotified stays set until an
      // online attempt resets it.
      scrollListener.noConnectionNotified = true;
      Toast.makeText( getApplicationContext(),
          getString( R.string.connectivity_problems_alert_dialog_message ),
          Toast.LENGTH_SHORT ).show();
    }
  }

  /**
   * Reload the folder tree from the cache when there is a valid configuration.
   */
  final void refreshFolderTree( boolean syncFolders )
  {
    // Without a valid configuration the drawer is emptied. requestFolderSync(false) is queued only
    // when a tree was found and syncFolders is set.
    FolderTree[] trees = null;
    if ( MlsConfigService.hasValidConfig() )
    {
      trees = emailCache.folders.getFolderTree();
    }
    if ( trees != null )
    {
      folderAdapter.setDataItems( Arrays.asList( trees ) );
      if ( syncFolders )
      {
        ewsConnection.requestFolderSync( false );
      }
    }
    else
    {
      folderAdapter.setDataItems( new ArrayList() );
    }
    folderAdapter.notifyDataSetChanged();
  }

  /**
   * Remove the email with the given id from the list.
   *
   * @return true if the email was found and removed
   */
  final boolean removeEmail( String id, boolean isOutboxItem )
  {
    // The outbox flag decides how items are read: MailItem itemId or MailMessage uniqueId. Only
    // the first match is removed, and this method does not call notifyDataSetChanged.
    if ( !EwsUtils.hasText( id ) )
    {
      return false;
    }
    boolean removed = false;
    int position = 0;
    Iterator iterator = emails.listIterator();
    while ( iterator.hasNext() )
    {
      Object item = iterator.next();
      String itemId = isOutboxItem
          ? ( (MailItem) item ).itemId
          : ( (MailMessage) item ).uniqueId;
      if ( id.compareTo( itemId ) == 0 )
      {
        iterator.remove();
        removed = true;
        break;
      }
      position++;
    }
    // With action mode open, the selection at the removed index is flipped through
    // toggleItemSelection, which also updates the action mode title and menu.
    if ( actionMode != null && removed )
    {
      toggleItemSelection( position );
    }
    return removed;
  }

  /**
   * Set the read state of the email with the given id.
   *
   * @return true if the state of the email was changed
   */
  final boolean setReadState( String id, boolean read )
  {
    // Only the first email with the id is considered. Setting the state it already has logs an
    // error and returns false, and the adapter is refreshed only on a change.
    if ( !EwsUtils.hasText( id ) )
    {
      return false;
    }
    boolean changed = false;
    for ( Object item : emails )
    {
      MailMessage email = (MailMessage) item;
      if ( id.compareTo( email.uniqueId ) != 0 )
      {
        continue;
      }
      if ( email.isRead == read )
      {
        Log.e( "MailDetails", "Email is already set read state as " + read );
      }
      else
      {
        email.isRead = read;
        changed = true;
      }
      break;
    }
    if ( changed )
    {
      emailAdapter.notifyDataSetChanged();
    }
    return changed;
  }

  /**
   * Update the outbox view: 0 when it became empty, 1 when it changed.
   */
  final void updateOutbox( int status )
  {
    // Ignored unless the outbox is on screen. Status 0 clears the list through resetFolder(true)
    // and shows the no-emails label; 1 reloads the first outbox page; other values do nothing.
    if ( "outbox-6630523b-9d9a-43fc-a14a-23954bb77664".equals( folderId ) )
    {
      if ( status == 0 )
      {
        resetFolder( true );
        noEmailsLabel.setText( getString( R.string.no_emails_label ) );
        noEmailsLabel.setVisibility( View.VISIBLE );
      }
      else if ( status == 1 )
      {
        updateEmailList( emailCache.getOutboxPage( 0, pageSize ), 0, 0, false, false );
      }
    }
  }

  /**
   * Hide progress bar at the bottom of the listview (load more loader bar)
   * when pending items has been added to the list
   */
  final void hideLoadMoreFooter()
  {
    // The footer's visibility is the marker set by loadOlderEmails; when the footer is already
    // gone, nothing is done. A ClassCastException from the footer call is logged, as in
    // loadOlderEmails.
    if ( loadMoreProgressBar.getVisibility() == View.VISIBLE )
    {
      scrollListener.avoidNextScroll = true;
      try
      {
        if ( emailsListView.getFooterViewsCount() > 0 )
        {
          emailsListView.removeFooterView( loadMoreProgressBar );
        }
      }
      catch ( ClassCastException ex )
      {
        Log.d( "MailDetails", ex.getMessage() );
      }
      loadMoreProgressBar.setVisibility( View.GONE );
    }
  }

  /**
   * Display the list of emails when a folder was selected at the drawerlayout
   * and emails are being retrieved
   */

  final void showEmailList()
  {
    // Acts only when the list is hidden. It undoes what showNoAccessState and hideEmailList
    // changed: menu items, navigation icon, drawer lock, list interaction and compose button. An
    // already visible list is left untouched.
    if ( emailsListView.getVisibility() == View.GONE )
    {
      Log.d( "MailDetails", "Showing emails list view" );
      MenuItem todo = optionsMenu.findItem( R.id.action_search );
      if ( todo != null )
      {
        todo.setVisible( true );
      }
      else
      {
        Log.e( "MailDetails", "show: search_button is null" );
      }
      MenuItem protectedOnlyMenuItem = optionsMenu.findItem( R.id.show_protected_only );
      if ( protectedOnlyMenuItem != null )
      {
        protectedOnlyMenuItem.setVisible( true );
      }
      else
      {
        Log.e( "MailDetails", "show: protected_only_button is null" );
      }

      emailsListView.setVisibility( View.VISIBLE );
      noFeatureLayout.setVisibility( View.GONE );
      toolbar.setNavigationIcon( navigationIcon );
      drawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_UNLOCKED );
      emailsListView.setFocusable( true );
      emailsListView.setClickable( true );
      emailsListView.setEnabled( true );

      swipeRefreshLayout.setFocusable( true );
      swipeRefreshLayout.setClickable( true );
      swipeRefreshLayout.setEnabled( true );

      emailsListView.setVisibility( View.VISIBLE );
      fabButton.setVisibility( View.VISIBLE );
    }
  }

  /**
   * Hides the list of emails when there are no emails to display.
   */
  final void hideEmailList()
  {
    // Mirrors showEmailList and acts only when the list is visible. Unlike showNoAccessState, it
    // keeps the cache and leaves the no-access layouts alone.
    if ( emailsListView.getVisibility() == View.VISIBLE )
    {
      Log.d( "MailDetails", "Hiding emails list view" );
      MenuItem todo = optionsMenu.findItem( R.id.action_search );
      if ( todo != null )
      {
        todo.setVisible( false );
      }
      else
      {
        Log.e( "MailDetails", "hide: search_button is null" );
      }
      MenuItem protectedOnlyMenuItem = optionsMenu.findItem( R.id.show_protected_only );
      if ( protectedOnlyMenuItem != null )
      {
        protectedOnlyMenuItem.setVisible( false );
      }
      else
      {
        Log.e( "MailDetails", "hide: protected_only_button is null" );
      }

      toolbar.setNavigationIcon( null );
      drawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_LOCKED_CLOSED );

      emailsListView.setFocusable( false );
      emailsListView.setClickable( false );
      emailsListView.setEnabled( false );

      swipeRefreshLayout.setFocusable( false );
      swipeRefreshLayout.setClickable( false );
      swipeRefreshLayout.setEnabled( false );

      fabButton.setVisibility( View.GONE );

      emailsListView.setVisibility( View.GONE );
    }
  }

  /**
   * A package counts as installed unless the lookup throws NameNotFoundException or no package
   * manager is available.
   */
  private boolean isPackageInstalled( String packageName )
  {
    boolean bRes = true;

    PackageManager pm = getPackageManager();
    if ( pm != null )
    {
      try
      {
        pm.getPackageInfo( packageName, PackageManager.GET_ACTIVITIES );
      }
      catch ( PackageManager.NameNotFoundException e )
      {
        bRes = false;
      }
    }
    else
    {
      bRes = false;
    }

    return bRes;
  }
}
