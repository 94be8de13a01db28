/*
 * Runs the screen for writing a new message, reply, reply-all or forward, each carrying a
 * classification mark. onCreate reads the message type from the intent extras and takes the
 * message data from DisplayMessageActivity's pending instance. It then opens an account session,
 * fills recipients and subject from the cached copy or the caller's header details, and shows the
 * quoted original in a WebView. Picking a classification goes through a dialog that calls back
 * onClassificationSelected, which recolours the layout and refreshes the Send button through
 * updateClassificationView and invalidateOptionsMenu. Sending checks the address lists, writes a
 * MailItem to the outbox cache, starts PendingRequestsManagerService with its GUID and the quoted
 * body, and closes the screen. A hash of the mark and all text fields, taken at the end of
 * onCreate, lets back and up navigation ask before throwing edits away.
 */
package com.ralrafen.android.rightswatch;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrafen.android.rightswatch.application.App;
import com.ralrafen.android.rightswatch.data.ColorCodes;
import com.ralrafen.android.rightswatch.configservice.MlsConfig;
import com.ralrafen.android.rightswatch.lib.Attachment;
import com.ralrafen.android.rightswatch.lib.MailCacheHelper;
import com.ralrafen.android.rightswatch.lib.MailItem;
import com.ralrafen.android.rightswatch.lib.MailMessage;
import com.ralrafen.android.rightswatch.lib.base.LicensedAppCompatActivity;
import com.ralrafen.android.rightswatch.lib.compound.RpmsgMessage;
import com.ralrafen.android.rightswatch.lib.compound.RpmsgParser;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;
import com.ralrafen.android.rightswatch.lib.labels.RightsFlags;
import com.ralrafen.android.rightswatch.lib.soap.EmailMessage;
import com.ralrafen.android.rightswatch.lib.soap.SecurityHolder;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Also acts as the ClassificationListener for the classification dialog: it receives the chosen
 * level and supplies the session's MlsConfig.
 */
public class ComposeMessageActivity extends LicensedAppCompatActivity
        implements ClassificationListener
{
    private Toast toast = null;

    /**
     * Null or empty input gives an empty string. Other input is encoded from its default-charset
     * bytes with NO_WRAP, so the result never contains line breaks.
     */
    public static String base64Encode( String str )
    {
        if( str == null || str.isEmpty() )
        {
            return "";
        }
        else
        {
            return Base64.encodeToString( str.getBytes(), Base64.NO_WRAP );
        }
    }// base64Encode()

    /**
     * Builds a change fingerprint by joining the mark level and the To, Cc, Bcc, subject and body
     * text with newlines, then taking String.hashCode. The separators keep text that moves between
     * fields from joining into the same string. For example, To "a" with Cc "" gives "0\na\n\n…",
     * while To "" with Cc "a" gives "0\n\na\n…".
     */
    private int computeComposeHash()
    {
        return( (Integer.toString( markLevel ) + "\n" + toField.getText().toString() + "\n" +
                 ccField.getText().toString() + "\n" +
                 bccField.getText().toString() + "\n" +
                 subjectField.getText().toString() + "\n" +
                 messageField.getText().toString() ).hashCode() );
    }// computeComposeHash()

    /**
     * Returns true when it has shown the discard dialog, so the caller must not close the screen
     * yet. Returns false when the fingerprint still equals the one taken at the end of onCreate,
     * so the caller may go ahead. Yes is handled by DiscardConfirmListener. No has no listener and
     * simply leaves the user in the editor.
     */
    private boolean confirmDiscard()
    {
        if( initialHash != computeComposeHash() )
        {
            final AlertDialog.Builder builder = new AlertDialog.Builder( context );
            builder.setTitle( R.string.err_warning_title_error );
            builder.setMessage( R.string.discard_compose_email );
            builder.setPositiveButton( R.string.yes, new DiscardConfirmListener( this ) );
            builder.setNegativeButton( R.string.no, null );
            builder.show();
            return true;
        }
        else
        {
            return false;
        }
    }// confirmDiscard()


    // serves "cid:" references of the quoted body from the original message's attachments
    WebResourceResponse findInlineResource( final String url )
    {
        // Only URLs longer than four characters that start with "cid:" in any letter case are
        // looked at. Every other request, or a message without data, gets a null result.
        if( ( this.messageData != null ) && ( url != null ) && ( url.length() > 4 ) &&
            url.substring( 0, 4 ).equalsIgnoreCase( "cid:" ) )
        {
            // The content id is everything after the prefix. For example, "cid:image001.png@01D2"
            // gives "image001.png@01D2".
            final String contentId = url.substring( 4 );
            final ArrayList< Attachment > attachments = this.messageData.attachments;
            Attachment found = null;

            if( ( attachments != null ) && ( contentId.length() > 0 ) )
            {
                for( final Attachment attachment : attachments )
                {
                    // The content id is compared, ignoring case, against each attachment's
                    // mimeType field. Null entries are skipped, and the first match wins.
                    final String attachmentId = ( attachment != null ) ? attachment.mimeType : null;
                    if( ( attachmentId != null ) && attachmentId.equalsIgnoreCase( contentId ) )
                    {
                        found = attachment;
                        break;
                    }
                }
            }

            if( found != null )
            {
                // The type is guessed from the part before '@'. For example, "image001.png@01D2"
                // gives "image001.png", whose extension "png" maps to "image/png". When that part
                // is empty, as in "@abc", the whole content id is used instead.
                final String[] parts = contentId.split( Pattern.quote( "@" ) );
                final String extension = MimeTypeMap.getFileExtensionFromUrl(
                        ( ( parts != null ) && ( parts.length > 0 ) && ( parts[ 0 ].length() > 0 ) ) ? parts[ 0 ] : contentId );
                final String mimeType;
                if( extension != null )
                {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension( extension );
                }
                else
                {
                    mimeType = null;
                }
                // An extension with no known MIME type falls back to "text/html".
                final String contentType = ( mimeType == null ) ? "text/html" : mimeType;
                // The matched attachment's raw bytes are served as the response body, with UTF-8
                // given as the encoding.
                final ByteArrayInputStream stream = new ByteArrayInputStream( found.data );
                return new WebResourceResponse( contentType, "UTF-8", stream );
            }
        }
        return null;
    }// findInlineResource()


    @Override
    public void onBackPressed()
    {
        // The default back handling runs only when confirmDiscard showed no dialog, that is, when
        // nothing was edited.
        if( !confirmDiscard() )
        {
            super.onBackPressed();
        }
    }// onBackPressed()


    /**
     * Detaches the contacts cursor from the field's adapter and closes it; fields without a
     * ContactsAutoCompleteAdapter are left alone.
     */
    private static void releaseAdapterCursor( MultiAutoCompleteTextView field )
    {
        Cursor cursor;
        ListAdapter adapter;
        if( field != null )
        {
            if( ( ( adapter = field.getAdapter() ) != null ) && ( adapter instanceof ContactsAutoCompleteAdapter ) )
            {
                // swapCursor(null) detaches the cursor first, so the adapter no longer holds it
                // when it is closed. A field whose adapter had no cursor needs nothing closed.
                if( ( ( cursor = ( ( ContactsAutoCompleteAdapter ) adapter ).swapCursor( null ) ) != null ) )
                {
                    cursor.close();
                }
            }
        }
    }// releaseAdapterCursor()


    @Override
    public void onDestroy()
    {
        // Each recipient field was given its own contacts adapter, so all three cursors are
        // released before the activity goes away.
        releaseAdapterCursor( toField );
        releaseAdapterCursor( ccField );
        releaseAdapterCursor( bccField );

        super.onDestroy();
    }// onDestroy()


    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // The hardware Menu key is consumed here so it does nothing. Every other key goes to the
        // default handling.
        if( keyCode == KeyEvent.KEYCODE_MENU )
        {
            return true;
        }
        else
        {
            return super.onKeyDown( keyCode, event );
        }
    }// onKeyDown()


    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate( R.menu.compose_message_toolbar_menu, menu );
        // The Send item is cached for onOptionsItemSelected. onPrepareOptionsMenu refreshes it
        // each time the menu is rebuilt.
        sendMenuItem = menu.findItem( R.id.imageButtonSendEmail );
        return super.onCreateOptionsMenu( menu );
    }// onCreateOptionsMenu()


    @Override
    public boolean onPrepareOptionsMenu( Menu menu )
    {
        MenuInflater inflater = getMenuInflater();
        // The menu is cleared and inflated again on every prepare pass, so sendMenuItem always
        // points at the item currently shown. updateClassificationView calls
        // invalidateOptionsMenu, which leads back here.
        menu.clear();
        inflater.inflate( R.menu.compose_message_toolbar_menu, menu );
        sendMenuItem = menu.findItem( R.id.imageButtonSendEmail );

        if( ( ( markLevel == 0 && markLevel >= 0 ) ||
              ( toField.getText().toString().trim().length() <= 0 &&
                ccField.getText().toString().trim().length() <= 0 &&
                bccField.getText().toString().trim().length() <= 0 ) ) )
        {
            sendMenuItem.setEnabled( false );
            // An alpha of 64 out of 255 dims the icon to about a quarter of full opacity to show
            // it is disabled. 255 restores it.
            sendMenuItem.getIcon().setAlpha( 64 );
        }
        else
        {
            sendMenuItem.setEnabled( true );
            sendMenuItem.getIcon().setAlpha( 255 );
        }

        return super.onPrepareOptionsMenu( menu );
    }// onPrepareOptionsMenu()


    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        switch( item.getItemId() )
        {
            case R.id.imageButtonSendEmail:
                // The enabled check stops a send while the item is dimmed. The decor root view is
                // passed so sendEmail has a window token for hiding the keyboard.
                if( sendMenuItem.isEnabled() )
                {
                    sendEmail( getWindow().getDecorView().getRootView() );
                }
                break;

            case android.R.id.home:
                // The toolbar's up arrow behaves like back and closes the screen only when there
                // are no unsaved edits.
                if( !confirmDiscard() )
                {
                    finish();
                }
                break;

            default:
                return super.onOptionsItemSelected( item );
        }

        return true;
    }// onOptionsItemSelected()


    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
    {
        // Request code 1 is the READ_CONTACTS request made in onCreate. When granted, the fields
        // are wired exactly as in onCreate's granted branch: a semicolon tokenizer, suggestions
        // from the first typed character, and a separate contacts adapter per field. When denied,
        // a toast is shown and the fields stay plain text.
        if( requestCode == 1 )
        {
            if( ( grantResults.length > 0 ) && ( grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) )
            {
                toField.setTokenizer( new SemicolonTokenizer() );
                final ContactsAutoCompleteAdapter toAdapter = new ContactsAutoCompleteAdapter( this, getContentResolver() );
                toField.setThreshold( 1 );
                toField.setAdapter( toAdapter );

                ccField.setTokenizer( new SemicolonTokenizer() );
                final ContactsAutoCompleteAdapter ccAdapter = new ContactsAutoCompleteAdapter( this, getContentResolver() );
                ccField.setThreshold( 1 );
                ccField.setAdapter( ccAdapter );

                bccField.setTokenizer( new SemicolonTokenizer() );
                final ContactsAutoCompleteAdapter bccAdapter = new ContactsAutoCompleteAdapter( this, getContentResolver() );
                bccField.setThreshold( 1 );
                bccField.setAdapter( bccAdapter );
            }
            else
            {
                Toast.makeText( this, R.string.contacts_permission_toast, Toast.LENGTH_SHORT ).show();
            }
        }
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
    }// onRequestPermissionsResult()


    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // For example, a display density of 3.0 gives 6 pixels.
        this.twoDp = ( 2.0F * this.getResources().getDisplayMetrics().density ); // get 2 dp

        this.setContentView( R.layout.activity_compose_message );
        this.fromFieldView = ( TextView ) this.findViewById( R.id.textComposeFromFieldValue );
        this.toField = ( MultiAutoCompleteTextView ) this.findViewById( R.id.multiAutoCompleteTextComposeTo );
        this.ccField = ( MultiAutoCompleteTextView ) this.findViewById( R.id.multiAutoCompleteTextCCFieldValue );
        this.bccField = ( MultiAutoCompleteTextView ) this.findViewById( R.id.multiAutoCompleteTextBCCFieldValue );
        this.searchToButton = ( ImageButton ) this.findViewById( R.id.searchGalTo );
        this.searchCcButton = ( ImageButton ) this.findViewById( R.id.searchGalCc );
        this.searchBccButton = ( ImageButton ) this.findViewById( R.id.searchGalBcc );
        this.subjectField = ( EditText ) this.findViewById( R.id.textComposeSubjectField );
        this.messageField = ( EditText ) this.findViewById( R.id.secureComposeMessageField );
        this.classificationNameView = ( TextView ) this.findViewById( R.id.selectMarkClassificationName );
        this.classificationImageView = ( ImageView ) this.findViewById( R.id.selectMarkClassificationImage );
        this.sendProgressBar = ( ProgressBar ) this.findViewById( R.id.sendMailProgressBar );
        this.messageBorderLayout = ( LinearLayout ) this.findViewById( R.id.secureComposeBorderLayout );
        this.classificationLayout = ( LinearLayout ) this.findViewById( R.id.selectMarkClassificationLayout );
        this.fieldsScrollView = ( ScrollView ) this.findViewById( R.id.scrollLayoutComposeFields );
        this.toolbar = ( Toolbar ) this.findViewById( R.id.tool_bar );

        // The title is cleared here and set later from the message type inside the switch.
        if( this.toolbar != null )
        {
            this.toolbar.setTitle( "" );
            this.toolbar.setNavigationIcon( null );
            setSupportActionBar( this.toolbar );
            getSupportActionBar().setDisplayHomeAsUpEnabled( true );
            getSupportActionBar().setDisplayShowHomeEnabled( true );
        }

        // setNextFocusForwardId needs API 11. It chains keyboard focus from To to Cc to Bcc to
        // Subject to the body.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
        {
            this.toField.setNextFocusForwardId( R.id.multiAutoCompleteTextCCFieldValue );
            this.ccField.setNextFocusForwardId( R.id.multiAutoCompleteTextBCCFieldValue );
            this.bccField.setNextFocusForwardId( R.id.textComposeSubjectField );
            this.subjectField.setNextFocusForwardId( R.id.secureComposeMessageField );
        }

        try
        {
            final Bundle bundle = this.getIntent().getExtras();

            // When the permission is missing, the request runs asynchronously and onCreate carries
            // on. Autocomplete is then wired in onRequestPermissionsResult, and only if the
            // permission is granted.
            if( ContextCompat.checkSelfPermission( this, "android.permission.READ_CONTACTS" ) != PackageManager.PERMISSION_GRANTED )
            {
                ActivityCompat.requestPermissions( this, new String[]
                { "android.permission.READ_CONTACTS" }, 1 );
            }
            else
            {
                this.toField.setTokenizer( new SemicolonTokenizer() );
                final ContactsAutoCompleteAdapter toAdapter = new ContactsAutoCompleteAdapter( this, this.getContentResolver() );
                this.toField.setThreshold( 1 );
                this.toField.setAdapter( toAdapter );

                this.ccField.setTokenizer( new SemicolonTokenizer() );
                final ContactsAutoCompleteAdapter ccAdapter = new ContactsAutoCompleteAdapter( this, this.getContentResolver() );
                this.ccField.setThreshold( 1 );
                this.ccField.setAdapter( ccAdapter );

                this.bccField.setTokenizer( new SemicolonTokenizer() );
                final ContactsAutoCompleteAdapter bccAdapter = new ContactsAutoCompleteAdapter( this, this.getContentResolver() );
                this.bccField.setThreshold( 1 );
                this.bccField.setAdapter( bccAdapter );
            }

            // Per-message state is reset before the intent and the parent screen are read.
            this.account = null;
            this.originalWebView = null;
            this.originalBody = null;
            this.markLevel = 0;
            this.includeAttachments = false;
            this.originalSender = null;
            this.referenceId = null;
            this.accountEmail = null;
            this.recipientsLocked = false;

            final StringContainer errorContainer = new StringContainer();
            // pendingInstance is a static hand-off from DisplayMessageActivity. It is read once
            // and cleared straight away so a later launch cannot pick up the same instance. Cases
            // 1 to 3 below dereference it and its message data, while case 0 and unknown types run
            // without it.
            final DisplayMessageActivity parentActivity = DisplayMessageActivity.pendingInstance;
            DisplayMessageActivity.pendingInstance = null;
            this.messageData = ( parentActivity != null ) ? parentActivity.messageInfo : null;

            // 0=NEW, 1=REPLY, 2=REPLY ALL, 3=FORWARD
            this.emailType = ( int ) bundle.get( ComposeMessageActivity.getEmailTypeKey() );

            // On failure prepareSession returns null and may fill the error container. The
            // exception thrown next falls through to the generic catch, which shows a generic
            // message and not this text.
            this.account = App.prepareSession( this.getApplicationContext(), errorContainer );

            if( this.account == null )
            {
                if( errorContainer.m_String == null )
                {
                    errorContainer.m_String = this.context.getString( R.string.err_critical_error );
                }
                throw new Exception( errorContainer.m_String );
            }

            if( this.account.userEmail != null )
            {
                this.accountEmail = this.account.userEmail.trim();
            }
            // Active classification levels are required to start a new message and to open the
            // classification dialog.
            hasActiveLevels = this.account.hasActiveCompany();

            int originalMark;

            // Case 0 falls through into default, so new messages and any unknown type start with
            // mark 0. Case 0 first throws a RightsException when no levels are active, and that
            // exception's message is shown to the user.
            switch( this.emailType )
            {
                case 0: // new message
                    this.toolbar.setTitle( R.string.compose_new_message_title );

                    if( !this.hasActiveLevels )
                    {
                        throw( new RightsException( this.context.getString( R.string.err_compose_no_active_levels ) ) );
                    }
                    // fall through
                default:
                    originalMark = 0; // classification is DEFAULT
                    break;
                case 1: // reply
                {
                    this.toolbar.setTitle( R.string.compose_reply_message_title );
                    final MailMessage emailMessage;

                    // When the parent screen was opened from inside the app, the original is
                    // reloaded from the mail cache by folder and item id. Otherwise the caller's
                    // headerDetails supply the headers.
                    if( parentActivity.internalCall )
                    {
                        final MailCacheHelper cache = MailCacheHelper.getInstance( this );
                        emailMessage = cache.getEmail( parentActivity.currentFolder, parentActivity.mailItemId );

                        if( emailMessage != null )
                        {
                            this.referenceId = emailMessage.uniqueId;
                            this.toField.setText( emailMessage.sender );
                            // The subject comes from the cached message's subject field, the
                            // same mapping buildMessageFromOriginal uses.
                            this.subjectField.setText( "RE: " + emailMessage.subject );
                        }
                    }
                    else
                    {
                        emailMessage = null;
                    }

                    // The original's mark is stored as integer text in the message data's body. A
                    // negative value marks DNF. Text that is not a number ends in the generic
                    // error dialog.
                    originalMark = Integer.parseInt( this.messageData.body );

                    // Flagged messages, and originals that are not in the cache, may have their
                    // classification locked. An unflagged cached original takes the else branch,
                    // which leaves the selector open and quotes the cached body.
                    if( ( emailMessage == null ) || emailMessage.flagged )
                    {
                        if( originalMark < 0 )
                        {
                            this.markLevel = originalMark; // the original mark was DNF, so use that for the reply
                            // Making both views unclickable stops taps from changing the mark,
                            // while the name view stays enabled so it is not greyed out.
                            this.classificationNameView.setClickable( false );
                            this.classificationImageView.setClickable( false );
                            this.classificationNameView.setEnabled( true );
                        }
                        // Without the delete right on the original, the classification is locked
                        // the same way.
                        if( !this.messageData.rights.canDelete )
                        {
                            this.classificationNameView.setClickable( false );
                            this.classificationImageView.setClickable( false );
                            this.classificationNameView.setEnabled( true );
                        }
                        if( !parentActivity.internalCall && ( parentActivity.headerDetails != null ) )
                        {
                            // take the reference and sender from the caller's header details
                            this.referenceId = parentActivity.headerDetails.body;
                            this.originalSender = parentActivity.headerDetails.from;

                            if( parentActivity.headerDetails.from != null )
                            {
                                this.toField.setText( parentActivity.headerDetails.from );
                            }
                            if( parentActivity.headerDetails.subject != null )
                            {
                                this.subjectField.setText( "RE: " + parentActivity.headerDetails.subject.trim() );
                            }
                        }

                        // Quoted headers come from headerDetails when there is no cached copy, and
                        // from the mapped cached message otherwise. The quoted HTML in this branch
                        // is taken from the message data's mimeType field.
                        final EmailMessage tempEmail =
                                ( emailMessage == null ) ? parentActivity.headerDetails : buildMessageFromOriginal( emailMessage );

                        this.originalBody = buildQuotedBody( parentActivity.messageInfo.mimeType, tempEmail );
                        showOriginalBody( this.originalBody );
                    }
                    else
                    {
                        // The selector stays usable here, and markLevel is still set from the
                        // original's mark after the switch.
                        this.classificationNameView.setClickable( true );
                        this.classificationImageView.setClickable( true );
                        this.classificationNameView.setEnabled( true );

                        final EmailMessage tempEmail = buildMessageFromOriginal( emailMessage );

                        // For an unflagged cached message the quoted HTML comes from its body
                        // field.
                        this.originalBody = buildQuotedBody( emailMessage.body, tempEmail );
                        showOriginalBody( this.originalBody );
                    }
                    break;
                }
                case 2: // reply all
                {
                    this.toolbar.setTitle( R.string.compose_reply_all_message_title );
                    final MailMessage emailMessage;

                    if( parentActivity.internalCall )
                    {
                        final MailCacheHelper cache = MailCacheHelper.getInstance( this );
                        emailMessage = cache.getEmail( parentActivity.currentFolder, parentActivity.mailItemId );

                        if( emailMessage != null )
                        {
                            this.referenceId = emailMessage.uniqueId;
                            this.toField.setText( emailMessage.sender );
                            this.subjectField.setText( "RE: " + emailMessage.subject );

                            // build the To and CC list for the reply
                            final StringBuilder toBuilder = new StringBuilder();
                            final StringBuilder ccBuilder = new StringBuilder();
                            final ArrayList< String > array = new ArrayList< String >();
                            String[] emails;

                            boolean replyTextSet = false;

                            addUniqueAddress( array, accountEmail );

                            // the sender goes first in the "to" list
                            if( addUniqueAddress( array, emailMessage.sender ) )
                            {
                                toBuilder.append( emailMessage.sender.trim() );
                            }

                            // The recipient and Cc fields of the cached message are split on ";"
                            // without a null check, so both must be present.
                            emails = emailMessage.recipient.split( ";" );

                            for( String sTemp : emails )
                            {
                                // we like unique addresses
                                if( addUniqueAddress( array, sTemp ) )
                                {
                                    if( toBuilder.length() > 0 )
                                    {
                                        toBuilder.append( ";" );
                                    }
                                    toBuilder.append( sTemp.trim() );
                                }
                            }

                            emails = emailMessage.cc.split( ";" );

                            for( String sTemp : emails )
                            {
                                // we like unique addresses
                                if( addUniqueAddress( array, sTemp ) )
                                {
                                    if( ccBuilder.length() > 0 )
                                    {
                                        ccBuilder.append( ";" );
                                    }
                                    ccBuilder.append( sTemp.trim() );
                                }
                            }

                            if( toBuilder.length() > 0 )
                            {
                                replyTextSet = true;
                                // This replaces the sender-only text set above with the full
                                // de-duplicated list.
                                this.toField.setText( toBuilder );
                            }
                            if( ccBuilder.length() > 0 )
                            {
                                replyTextSet = true;
                                this.ccField.setText( ccBuilder );
                            }
                            if( !replyTextSet )
                            {
                                // no other recipients left, just reply to the sender
                                this.toField.setText( emailMessage.sender );
                            }
                        }
                    }
                    else
                    {
                        emailMessage = null;
                    }

                    originalMark = Integer.parseInt( this.messageData.body );

                    if( ( emailMessage == null ) || emailMessage.flagged )
                    {
                        // Unlike reply, a negative mark here only locks the selector. The mark
                        // itself is assigned after the switch.
                        if( originalMark < 0 )
                        {
                            this.classificationNameView.setClickable( false );
                            this.classificationImageView.setClickable( false );
                            this.classificationNameView.setEnabled( true );
                        }
                        if( !this.messageData.rights.canDelete )
                        {
                            this.classificationNameView.setClickable( false );
                            this.classificationImageView.setClickable( false );
                            this.classificationNameView.setEnabled( true );
                        }
                        if( !parentActivity.internalCall && ( parentActivity.headerDetails != null ) )
                        {
                            // take the reference and sender from the caller's header details
                            this.referenceId = parentActivity.headerDetails.body;
                            this.originalSender = parentActivity.headerDetails.from;

                            String[] emails;
                            boolean replyTextSet = false;
                            final StringBuilder toBuilder = new StringBuilder();
                            final StringBuilder ccBuilder = new StringBuilder();
                            final ArrayList< String > array = new ArrayList< String >();

                            addUniqueAddress( array, accountEmail );

                            // the sender goes first in the "to" list
                            if( addUniqueAddress( array, parentActivity.headerDetails.from ) )
                            {
                                toBuilder.append( parentActivity.headerDetails.from.trim() )
                                         .append( ";" );
                            }
                            if( parentActivity.headerDetails.to != null )
                            {
                                emails = parentActivity.headerDetails.to.split( ";" );

                                for( String sTemp : emails )
                                {
                                    // we like unique addresses
                                    if( addUniqueAddress( array, sTemp ) )
                                    {
                                        toBuilder.append( sTemp.trim() ).append( ";" );
                                    }
                                }
                            }
                            if( toBuilder.length() > 0 )
                            {
                                replyTextSet = true;
                                this.toField.setText( toBuilder.substring( 0, toBuilder.length() - 1 ) );
                            }
                            if( parentActivity.headerDetails.cc != null )
                            {
                                emails = parentActivity.headerDetails.cc.split( ";" );

                                for( String sTemp : emails )
                                {
                                    // we like unique addresses
                                    if( addUniqueAddress( array, sTemp ) )
                                    {
                                        ccBuilder.append( sTemp.trim() ).append( ";" );
                                    }
                                }
                            }
                            if( ccBuilder.length() > 0 )
                            {
                                replyTextSet = true;
                                this.ccField.setText( ccBuilder.substring( 0, ccBuilder.length() - 1 ) );
                            }
                            // Falls back to the sender only when headerDetails has a sender.
                            if( !replyTextSet && ( parentActivity.headerDetails.from != null ) )
                            {
                                // no other recipients left, just reply to the sender
                                this.toField.setText( parentActivity.headerDetails.from.trim() );
                            }
                            if( parentActivity.headerDetails.subject != null )
                            {
                                this.subjectField.setText( "RE: " + parentActivity.headerDetails.subject.trim() );
                            }
                        }

                        final EmailMessage tempEmail =
                                ( emailMessage == null ) ? parentActivity.headerDetails : buildMessageFromOriginal( emailMessage );

                        this.originalBody = buildQuotedBody( parentActivity.messageInfo.mimeType, tempEmail );
                        showOriginalBody( this.originalBody );
                    }
                    else
                    {
                        this.classificationNameView.setClickable( true );
                        this.classificationImageView.setClickable( true );
                        this.classificationNameView.setEnabled( true );

                        final EmailMessage tempEmail = buildMessageFromOriginal( emailMessage );

                        this.originalBody = buildQuotedBody( emailMessage.body, tempEmail );
                        showOriginalBody( this.originalBody );
                    }
                    break;
                }
                case 3: // forward
                {
                    this.toolbar.setTitle( R.string.compose_forward_message_title );
                    final MailMessage emailMessage;

                    if( parentActivity.internalCall )
                    {
                        MailCacheHelper cache = MailCacheHelper.getInstance( this );
                        emailMessage = cache.getEmail( parentActivity.currentFolder, parentActivity.mailItemId );

                        if( emailMessage != null )
                        {
                            this.referenceId = emailMessage.uniqueId;
                            // Forwards prefill only the subject, so all recipient fields start
                            // empty.
                            this.subjectField.setText( "FW: " + emailMessage.subject );
                        }
                    }
                    else
                    {
                        emailMessage = null;
                    }

                    // Forwarding never locks the selector because of a negative mark. Only the
                    // missing delete right locks it.
                    originalMark = Integer.parseInt( this.messageData.body );

                    if( ( emailMessage == null ) || emailMessage.flagged )
                    {
                        // Attachments are included only when the launching intent asked for it.
                        // getBoolean gives false when the extra is absent.
                        this.includeAttachments = bundle.getBoolean( ComposeMessageActivity.getIncludeAttachmentsKey() );

                        if( !this.messageData.rights.canDelete )
                        {
                            this.classificationNameView.setClickable( false );
                            this.classificationImageView.setClickable( false );
                            this.classificationNameView.setEnabled( true );
                        }
                        if( !parentActivity.internalCall && ( parentActivity.headerDetails != null ) )
                        {
                            // take the reference and sender from the caller's header details
                            this.referenceId = parentActivity.headerDetails.body;
                            this.originalSender = parentActivity.headerDetails.from;

                            if( parentActivity.headerDetails.subject != null )
                            {
                                this.subjectField.setText( "FW: " + parentActivity.headerDetails.subject.trim() );
                            }
                        }

                        final EmailMessage tempEmail =
                                ( emailMessage == null ) ? parentActivity.headerDetails : buildMessageFromOriginal( emailMessage );

                        this.originalBody = buildQuotedBody( parentActivity.messageInfo.mimeType, tempEmail );
                        showOriginalBody( this.originalBody );
                    }
                    else
                    {
                        this.classificationNameView.setClickable( true );
                        this.classificationImageView.setClickable( true );
                        this.classificationNameView.setEnabled( true );

                        final EmailMessage tempEmail = buildMessageFromOriginal( emailMessage );

                        this.originalBody = buildQuotedBody( emailMessage.body, tempEmail );
                        showOriginalBody( this.originalBody );

                        this.includeAttachments = bundle.getBoolean( ComposeMessageActivity.getIncludeAttachmentsKey() );
                    }
                    break;
                }
            }

            // New messages and unknown types start at 0, which leaves Send disabled until a
            // classification is picked.
            this.markLevel = originalMark;

            // Replies and reply-alls get locked recipient fields when the original has rights and
            // none of matched, canRevoke or signed holds.
            if( ( this.emailType == 1 ) || ( this.emailType == 2 ) )
            {
                RightsFlags rights = this.messageData.rights;
                // lock the recipient fields for replies to such a message
                if( ( rights != null ) && !rights.matched && !rights.canRevoke && !this.messageData.signed )
                {
                    this.recipientsLocked = true;
                }
            }
            // For replies the recipients and subject are already filled, so focus goes straight to
            // the body.
            if( ( this.emailType == 1 ) || ( this.emailType == 2 ) )
            {
                this.messageField.requestFocus();
            }

            this.fromFieldView.setText( this.accountEmail );

            // This may reset markLevel to 0 when the mark has no legend or recipient data, so it
            // has to run before the fingerprint is taken.
            this.updateClassificationView();

            // Locked fields become disabled and unfocusable, and their directory search buttons
            // are disabled. The text watchers are attached only to editable fields.
            if( this.recipientsLocked )
            {
                this.toField.setEnabled( false );
                this.toField.setFocusable( false );
                this.searchToButton.setEnabled( false );

                this.ccField.setEnabled( false );
                this.ccField.setFocusable( false );
                this.searchCcButton.setEnabled( false );

                this.bccField.setEnabled( false );
                this.bccField.setFocusable( false );
                this.searchBccButton.setEnabled( false );
            }
            else
            {
                this.toField.addTextChangedListener( new ComposeTextWatcher( this ) );
                this.ccField.addTextChangedListener( new ComposeCcTextWatcher( this ) );
                this.bccField.addTextChangedListener( new ComposeBccTextWatcher( this ) );
            }

            // The fingerprint is taken last, after all prefilling and any mark reset, so the
            // prefilled content alone never counts as an edit. If onCreate fails before this line,
            // initialHash keeps the constructor's 0.
            this.initialHash = this.computeComposeHash();
        }
        catch( final RightsException ce )
        {
            // A rights error shows its own message. Whether the dialog can be cancelled follows
            // isRetryable, and OK is handled by ErrorOkListener.
            Log.e( "ComposeMsg", "Error: " + ce.getMessage() );
            final AlertDialog.Builder builder = new AlertDialog.Builder( this.context );
            builder.setTitle( R.string.err_critical_error );
            builder.setMessage( ce.getMessage() );
            builder.setCancelable( ce.isRetryable );
            builder.setPositiveButton( R.string.ok_text, new ErrorOkListener( this ) );
            builder.show();
        }
        catch( final Exception ex )
        {
            // Any other failure, including a failed session, a bad mark text or a missing extra,
            // shows a generic message in a dialog that cannot be cancelled.
            ex.printStackTrace();
            final AlertDialog.Builder builder = new AlertDialog.Builder( context );
            builder.setTitle( R.string.err_critical_error );
            builder.setMessage( this.getString( R.string.unknown_error_generic_message ) );
            builder.setCancelable( false );
            builder.setPositiveButton( R.string.ok_text, new UnknownErrorListener( this ) );
            builder.show();
        }
    }// onCreate()


    private static boolean addUniqueAddress( final List< String > list, String val )
    {
        boolean result = false;

        if( val != null )
        {
            val = val.trim();
            if( val.length() > 0 )
            {
                result = true;

                for( final String str : list )
                {
                    if( str.compareToIgnoreCase( val ) == 0 )
                    {
                        result = false;
                        break;
                    }
                }
                if( result )
                {
                    list.add( val );
                }
            }
        }
        return result;
    }// addUniqueAddress()


    private void showOriginalBody( final String html )
    {
        // A null body leaves the layout without a quoted section.
        if( html != null )
        {
            // The WebView is created once and reused. Its touch-tracking state is reset when it is
            // created.
            if( this.originalWebView == null )
            {
                this.originalWebView = new WebView( this );
                this.originalWebView.clearCache( true );
                this.originalWebView.setWebViewClient( new ComposeWebViewClient( this ) );
                this.webTouchMoved = false;
                this.webTouchStartX = 0.0F;
                this.webTouchStartY = 0.0F;

                this.originalWebView.setOnTouchListener( new ComposeTouchListener( this ) );
            }

            // JavaScript and extra windows are switched off on every call, before any content
            // loads.
            this.originalWebView.getSettings().setJavaScriptEnabled( false );
            this.originalWebView.getSettings().setSupportMultipleWindows( false );

            // A null base URL and a null MIME type load the string as text/html.
            this.originalWebView.loadDataWithBaseURL( null, html, null, null, null );
            this.messageField.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            this.messageBorderLayout.addView( this.originalWebView );
            // The WebView has layout params only after addView gives it the parent's defaults, so
            // its height can only be set after it is added.
            this.originalWebView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        }
    }// showOriginalBody()


    @Override
    public final void onClassificationSelected( int level )
    {
        // The dialog's choice is stored first. updateClassificationView may then reset it to 0 if
        // that level has no legend.
        this.markLevel = level;
        this.updateClassificationView();
    }// onClassificationSelected()


    @Override
    public final MlsConfig getClassificationData()
    {
        // Hands the dialog the session configuration that lists the classification levels.
        return( this.account );
    }// getClassificationData()


    private void updateClassificationView()
    {
        final StringContainer legend = new StringContainer();
        final SecurityHolder secHolder = new SecurityHolder();
        // ColorCodes.getColor fills the legend text and the security holder for the current level
        // and returns the colour used for both layouts.
        final int fgcolor =
                ColorCodes.getColor( this, this.getResources(), this.account, this.markLevel, legend, secHolder );

        // A negative mark always shows the DNF text, and the icon is left as it was.
        if( this.markLevel < 0 )
        {
            this.classificationNameView.setText( R.string.mark_dnf_text );
            this.classificationNameView.setSelected( true );
        }
        else
        {
            // A non-negative level with no recipient data or an empty legend is treated as
            // unselected. The mark returns to 0 and the icon is hidden, which in turn disables
            // Send.
            if( ( secHolder.mailRecipient == null ) || ( legend.m_String == null ) || legend.m_String.isEmpty() )
            {
                this.markLevel = 0;
                this.classificationNameView.setText( R.string.select_classification );
                this.classificationImageView.setVisibility( View.INVISIBLE );
                this.classificationNameView.setSelected( true );
            }
            else
            {
                this.classificationNameView.setText( legend.m_String );
                this.classificationNameView.setSelected( true );

                boolean isPartial = true;

                // A non-empty recipient key shows the full secure icon. A missing or empty key
                // shows the partial one.
                if( ( secHolder.mailRecipient.key != null ) && !secHolder.mailRecipient.key.isEmpty() )
                {
                    isPartial = false;
                }
                if( isPartial )
                {
                    this.classificationImageView.setImageResource( android.R.drawable.ic_partial_secure );
                }
                else
                {
                    this.classificationImageView.setImageResource( android.R.drawable.ic_secure );
                }
                this.classificationImageView.setVisibility( View.VISIBLE );
            }
        }

        this.messageBorderLayout.setBackgroundColor( fgcolor );
        this.classificationLayout.setBackgroundColor( fgcolor );
        // Rebuilds the menu through onPrepareOptionsMenu, so Send's enabled state follows the new
        // mark.
        this.invalidateOptionsMenu();// update "send Email" button as necessary

    }// updateClassificationView()


    public void selectClassification( final View view )
    {
        // Opens the dialog only when levels are active and the tap came from one of the two
        // classification views. The dialog preselects the current mark.
        if( this.hasActiveLevels &&
            ( ( view == this.classificationNameView ) || ( view == this.classificationImageView ) ) )
        {
            final ClassificationDialogFragment dialog = new ClassificationDialogFragment();
            dialog.savedSelection = this.markLevel;
            dialog.show( this.getSupportFragmentManager(), "mark_selection_dialog" );
        }
    }// selectClassification()


    /**
     * Maps each directory search button to request code 1, 2 or 3 for To, Cc or Bcc.
     * onActivityResult uses the same codes to pick the field to fill. Taps from any other view are
     * ignored.
     */
    public void searchGal( View view )
    {
        int viewId = view.getId();
        int resultCode = 0;
        if( viewId == R.id.searchGalTo )
        {
            resultCode = 1;
        }
        else if( viewId == R.id.searchGalCc )
        {
            resultCode = 2;
        }
        else if( viewId == R.id.searchGalBcc )
        {
            resultCode = 3;
        }
        else
        {
            return;
        }

        Intent intent = new Intent( this, SearchGalActivity.class );
        startActivityForResult( intent, resultCode );
    }// searchGal()


    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Only an OK result that carries an "emailAddress" extra is applied. The extras bundle
        // itself is assumed to be present.
        if( ( data != null ) && ( resultCode == RESULT_OK ) && ( data.getExtras().containsKey( "emailAddress" ) ) )
        {
            String emailAddress = data.getStringExtra( "emailAddress" );
            MultiAutoCompleteTextView targetField;

            switch( requestCode )
            {
                case 1:
                    targetField = this.toField;
                    break;
                case 2:
                    targetField = this.ccField;
                    break;
                case 3:
                    targetField = this.bccField;
                    break;
                default:
                    return;
            }

            if( targetField != null )
            {
                String target = targetField.getText().toString();
                if( !target.trim().endsWith( ";" ) && ( target.trim().length() > 0 ) )
                {
                    target += ";" + " ";
                }

                target += emailAddress + ";" + " ";
                targetField.setText( target );
                targetField.setSelection( target.length() );
            }
        }
    }// onActivityResult()


    public void sendEmail( final View view )
    {
        final InputMethodManager imm = ( InputMethodManager ) this.getSystemService( INPUT_METHOD_SERVICE );
        // Hides the soft keyboard before validating, so the error dialog or the closing screen is
        // not covered by it.
        imm.hideSoftInputFromWindow( view.getWindowToken(), 0 );

        final String toFieldValue = this.toField.getText().toString();
        final String ccFieldValue = this.ccField.getText().toString();
        final String bccFieldValue = this.bccField.getText().toString();

        // Sends only when all three lists are valid. Otherwise a dialog offers OK and Cancel,
        // handled by InvalidEmailOkListener and InvalidEmailCancelListener.
        if( isValidEmailList( toFieldValue ) && isValidEmailList( ccFieldValue ) && isValidEmailList( bccFieldValue ) )
        {
            this.sendMessage();
        }
        else
        {
            final AlertDialog.Builder builder = new AlertDialog.Builder( this.context );
            builder.setMessage( R.string.err_invalid_email_address_format );
            builder.setCancelable( false );
            builder.setPositiveButton( R.string.ok_text, new InvalidEmailOkListener( this ) );
            builder.setNegativeButton( R.string.cancel_text, new InvalidEmailCancelListener( this ) );
            builder.show();
        }
    }// sendEmail()


    private static boolean isValidEmailList( final String emailList )
    {
        final Pattern emailPattern =
                Pattern.compile( "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE );
        boolean result = true;
        if( ( emailList != null ) && !emailList.trim().isEmpty() )
        {
            String[] emailAddrs = emailList.split( ";" );
            for( String s : emailAddrs )
            {
                s = s.trim();
                if( !s.isEmpty() )
                {
                    if( !emailPattern.matcher( s ).find() )
                    {
                        result = false;
                        break;
                    }
                }
            }
        }
        return( result );
    }// isValidEmailList()


    private static String getRecipientsText( final MultiAutoCompleteTextView field )
    {
        String result = field.getText().toString().replace( " ", "" );
        // trim any ending semicolons from the string
        while( result.endsWith( ";" ) )
        {
            result = result.substring( 0, result.length() - 1 );
        }

        if( result.isEmpty() )
        {
            result = "NULL";
        }
        return( result );
    }// getRecipientsText()


    @SuppressWarnings("deprecation")
    final void sendMessage()
    {
        final String toHdr = ComposeMessageActivity.getRecipientsText( this.toField );
        final String ccHdr = ComposeMessageActivity.getRecipientsText( this.ccField );
        final String bccHdr = ComposeMessageActivity.getRecipientsText( this.bccField );
        final String subjectHdr = this.subjectField.getText().toString().trim();
        // A random UUID names the outbox item and is passed to the service as sendGUID.
        final String guidHdr = UUID.randomUUID().toString();
        // The classification header is the text shown in the name view, such as the legend or the
        // DNF text.
        final String classHdr = this.classificationNameView.getText().toString();
        final Intent sendFromOutboxService = new Intent( this.context, PendingRequestsManagerService.class );

        sendFromOutboxService.setAction( "sendFromOutbox" );

        // The sender is the original sender when one was taken from header details, otherwise the
        // account's address. The body is stored as HTML from the edit field's styled text, with
        // the current time in milliseconds and a two-line plain-text preview built by
        // truncateToLines.
        final MailItem sendingItem =
                new MailItem( guidHdr, this.emailType, this.markLevel, this.includeAttachments, classHdr, this.referenceId,
                              ( this.originalSender == null ) ? this.accountEmail : this.originalSender, toHdr, ccHdr, bccHdr, subjectHdr,
                              Html.toHtml( this.messageField.getText() ), new DateTime().getMillis(), "",
                              ComposeMessageActivity.truncateToLines( this.messageField.getText().toString(), 2 ) );

        // store this message in the outbox
        MailCacheHelper.getInstance( this.getApplicationContext() ).addOutboxItem( sendingItem );
        // The item is written to the outbox first, so the GUID handed to the service already
        // refers to a stored item.
        sendFromOutboxService.putExtra( "sendGUID", guidHdr );
        // pass the quoted text along
        sendFromOutboxService.putExtra( "originalBody", this.originalBody );
        // The service is started through the application context because this activity finishes
        // right after.
        this.getApplicationContext().startService( sendFromOutboxService );

        finish();
    }// sendMessage()


    /**
     * Builds a short preview of at most lineCount lines, with whitespace collapsed. Null or empty
     * text, or a lineCount of 0 or less, gives "".
     */
    private static String truncateToLines( String txt, final int lineCount )
    {
        final StringBuilder builder = new StringBuilder();
        int nextLineCount = lineCount;
        if( ( txt != null ) && !txt.isEmpty() )
        {
            final int txtLen = txt.length();
            boolean hasPendingLineBreak = false;
            boolean hasPendingSpace = false;
            boolean lastCharacterWasNotWhiteSpace = false;
            // Text is copied in blocks of 1024 characters. Each block is compacted in place in the
            // same buffer and then appended.
            final int lineLength = 1024;// how much we process in blocks at a time
            final char[] buffer = new char[ lineLength ];

            // Later blocks are skipped once the line budget has run out.
            for( int offset = 0; ( nextLineCount > 0 ) && ( offset < txtLen ); offset += lineLength )
            {
                int i = 0;
                int len = txtLen - offset;
                if( len > lineLength )
                {
                    len = lineLength;
                }

                txt.getChars( offset, offset + len, buffer, 0 );

                // collapse whitespace runs into a single space or line break
                for( int t = 0; t < len; t++ )
                {
                    // NUL and backspace are dropped. Runs of spaces, tabs and non-breaking spaces
                    // become one space, and runs of CR, LF and FF become one line break.
                    // Whitespace before the first visible character is dropped, and so is
                    // whitespace after the last, because pending separators are written only
                    // before a following character.
                    switch( buffer[ t ] )
                    {
                        case '\0': // ignore null
                        case 0x08: // backspace
                            break;
                        case 0x09: // HT - horizontal tab
                        case 0x20: // space
                        case 0xA0: // &nbsp; unicode - non breaking space
                            if( lastCharacterWasNotWhiteSpace )
                            {
                                hasPendingSpace = true;
                            }
                            break;
                        case 0x0A: // line feed, form feed, carriage return
                        case 0x0C:
                        case 0x0D:
                            if( lastCharacterWasNotWhiteSpace )
                            {
                                hasPendingLineBreak = true;
                            }
                            break;
                        default:
                            // emit a pending line break or space before the current character
                            if( hasPendingLineBreak )
                            {
                                // Each line break written uses up one line of the budget. When the
                                // budget reaches zero, the text stops instead. For example, "Hi
                                // there\r\n\r\nSecond\nThird" with 2 lines gives "Hi
                                // there\nSecond", because the break before "Third" takes the count
                                // to 0.
                                if( --nextLineCount == 0 )
                                {
                                    // we've already got the correct number of lines, go no further
                                    t = len;
                                    // Setting t to len also ends the block loop after this switch
                                    // ends.
                                    break;
                                }
                                else
                                {
                                    buffer[ i++ ] = '\n';
                                    // A pending line break wins over a pending space, and both
                                    // flags are cleared.
                                    hasPendingSpace = hasPendingLineBreak = false;
                                }
                            }
                            else if( hasPendingSpace )
                            {
                                buffer[ i++ ] = ' ';
                                hasPendingSpace = false;
                            }

                            // it is ok to add the non-whitespace character
                            if( t != i )
                            {
                                buffer[ i ] = buffer[ t ];
                            }
                            ++i;
                            lastCharacterWasNotWhiteSpace = true;
                            break;
                    }// switch()
                }

                if( i > 0 )
                {
                    // empty the temp buffer to the final string
                    builder.append( buffer, 0, i );
                }
            }// for(...)

            txt = builder.toString();
        }
        else
        {
            txt = "";
        }

        return( txt );
    }// truncateToLines()


    /**
     * Maps cached fields onto an EmailMessage for the quoted headers; the body field supplies the
     * HTML body.
     */
    private static EmailMessage buildMessageFromOriginal( final MailMessage originalMessage )
    {
        final EmailMessage emailMessage = new EmailMessage();
        emailMessage.from = originalMessage.sender;
        emailMessage.to = originalMessage.recipient;
        // An empty bcc makes buildQuotedBody leave out the date line for cached originals.
        emailMessage.bcc = "";
        emailMessage.cc = originalMessage.cc;
        emailMessage.subject = originalMessage.subject;
        emailMessage.body = "";
        emailMessage.bodyHtml = originalMessage.body;
        emailMessage.attachments = null;
        emailMessage.header = "";
        // The mark id comes from the "mls-mark-id" header. A missing or non-numeric header makes
        // Integer.valueOf throw NumberFormatException, which onCreate turns into the generic error
        // dialog.
        emailMessage.markId = Integer.valueOf( ( String ) originalMessage.headers.get( "mls-mark-id" ) );

        return( emailMessage );
    }// buildMessageFromOriginal()


    private String buildQuotedBody( String quotedMessage, final EmailMessage originalMessage )
    {
        String quotedHeaders = "";

        // The header block is built only when both the HTML and the original are present and the
        // original passes isValid. Every value is HTML-encoded before it is inserted.
        if( ( quotedMessage != null ) && ( originalMessage != null ) && originalMessage.isValid() )
        {
            quotedHeaders = "<p><hr><b>" + TextUtils.htmlEncode( this.getString( R.string.headers_from_field ) ) +
                            "</b> " + TextUtils.htmlEncode( originalMessage.from );
            if( ( originalMessage.bcc != null ) && !originalMessage.bcc.isEmpty() )
            {
                // bcc is read as milliseconds since the epoch and shown through Date.toString.
                final Date date = new Date( Long.parseLong( originalMessage.bcc ) );
                quotedHeaders += "<br>\n<b>" + TextUtils.htmlEncode( this.getString( R.string.headers_date_field ) ) + "</b> " +
                                 TextUtils.htmlEncode( date.toString() );
            }
            // to and cc must be non-null here, since isEmpty is called on them directly.
            if( !originalMessage.to.isEmpty() )
            {
                quotedHeaders += "<br>\n<b>" + TextUtils.htmlEncode( this.getString( R.string.headers_to_field ) ) + "</b> " +
                                 TextUtils.htmlEncode( originalMessage.to );
            }
            if( !originalMessage.cc.isEmpty() )
            {
                quotedHeaders += "<br>\n<b>" + TextUtils.htmlEncode( this.getString( R.string.headers_cc_field ) ) + "</b> " +
                                 TextUtils.htmlEncode( originalMessage.cc );
            }
            quotedHeaders += "<br>\n<b>" + TextUtils.htmlEncode( this.getString( R.string.headers_subject_field ) ) + "</b> " +
                             TextUtils.htmlEncode( originalMessage.subject ) + "</p>";
        }

        try
        {
            // The header block is placed at the start of the parsed document's body, so the quoted
            // HTML keeps its own head and structure.
            final Document doc = Jsoup.parse( quotedMessage );
            final Element body = doc.body();
            body.html( quotedHeaders + body.html() );
            quotedMessage = doc.toString();
        }
        catch( final Exception e )
        {
            e.printStackTrace();
            // When parsing fails, the headers are joined to the raw HTML with a "<br/>" between
            // them. When there are no headers, the HTML is kept as it was.
            if( !quotedHeaders.isEmpty() )
            {
                quotedMessage = quotedHeaders + "<br/>" + quotedMessage;
            }
        }

        // Every path ends by passing the result through RpmsgParser.escapeNonAscii.
        return( RpmsgParser.escapeNonAscii( quotedMessage ) );
    }// buildQuotedBody()


    @Override
    public void onConfigurationChanged( final Configuration newConfig )
    {
        // Passes the change to the base class only, so the views and all state stay as they were.
        super.onConfigurationChanged( newConfig );
    }// onConfigurationChanged()


    public static String getEmailTypeKey()
    {
        // The extras key for the message type, which onCreate reads as an int: 0 new, 1 reply, 2
        // reply all, 3 forward.
        return( "EmailType" );
    }// getEmailTypeKey()


    public static String getIncludeAttachmentsKey()
    {
        // The extras key for the forward-only flag that asks to include the original's
        // attachments.
        return( "IncludeAttachments" );
    }// getIncludeAttachmentsKey()


    public ComposeMessageActivity()
    {
        this.recipientSeparator = ";";
        // The activity keeps itself as the context for its dialogs and for the service intent.
        this.context = this;
        this.toolbar = null;
        this.toField = null;
        this.ccField = null;
        this.bccField = null;
        // The fingerprint starts at 0 until onCreate finishes and takes the real one.
        this.initialHash = 0;
        this.hasActiveLevels = false;
        this.messageData = null;
    }// ComposeMessageActivity()


    /**
     * These codes match the emailType values that onCreate switches on.
     */
    private final int replyType = 1;// What type of message to send

    private final int replyAllType = 2;

    private final int forwardType = 3;

    private final String recipientSeparator;

    final Context context;

    private Toolbar toolbar;

    private TextView fromFieldView;

    private MultiAutoCompleteTextView toField;

    private MultiAutoCompleteTextView ccField;

    private MultiAutoCompleteTextView bccField;

    private EditText subjectField;

    EditText messageField;

    private ProgressBar sendProgressBar;

    private MlsConfig account;

    private TextView classificationNameView;

    private ImageView classificationImageView;

    /**
     * 0 means no classification chosen and keeps Send disabled. A negative value is DNF. Positive
     * values are levels chosen from the dialog or taken from the original.
     */
    private int markLevel;

    /**
     * Set from the cached message's uniqueId or from the header details' body, and passed to the
     * outbox item.
     */
    private String referenceId;

    /**
     * Set only from the header details' sender. When it is null, the account's address is sent
     * instead.
     */
    private String originalSender;

    private WebView originalWebView;

    private LinearLayout messageBorderLayout;

    private LinearLayout classificationLayout;

    private ImageButton searchToButton;

    private ImageButton searchCcButton;

    private ImageButton searchBccButton;

    private MenuItem sendMenuItem;

    private ScrollView fieldsScrollView;

    /**
     * The quoted HTML shown in the WebView. It is handed to the send service as the "originalBody"
     * extra.
     */
    private String originalBody;

    /**
     * One of 0 to 3, read from the intent extras. It selects the prefill path and is stored on the
     * outbox item.
     */
    private int emailType;

    private String accountEmail;

    /**
     * Read only in the forward paths, and passed to the outbox item.
     */
    private boolean includeAttachments;

    /**
     * When true, the recipient fields and their search buttons are disabled and no text watchers
     * are attached.
     */
    private boolean recipientsLocked;

    /**
     * The hash of the composed content taken at the end of onCreate, which confirmDiscard compares
     * against.
     */
    private int initialHash;

    /**
     * Gates new messages in onCreate and the classification dialog in selectClassification.
     */
    private boolean hasActiveLevels;

    /**
     * The parent screen's message info. Its body holds the original mark as integer text, and its
     * attachments back the cid: lookups.
     */
    RpmsgMessage messageData;

    float twoDp;

    /**
     * Touch-tracking state for the quoted-message WebView. It is reset when that view is created.
     */
    boolean webTouchMoved;

    float webTouchStartX;

    float webTouchStartY;
}// class ComposeMessageActivity
