/*
 * Gives the generated R.id values a second name under one class. Each public static final int
 * copies the R.id entry of the same name, so callers use these where an id is compared or looked
 * up, for example findViewById or a menu item's id, while LayoutIds covers layout ids. The class
 * has no behaviour and no shared mutable state. A field is only as valid as the resource that
 * declares its id, and the compiler fails on any line whose id has been removed or renamed. The
 * entries fall into loose runs: row ids, screen and dialog ids, menu ids, library widget ids, and
 * attribute-value names. Only the names show this grouping; the code does not enforce it.
 */
package com.ralrafen.android.rightswatch.lib;

import com.ralrafen.android.rightswatch.R;

/**
 * ViewIds
 * 
 * Wrapper class for designer-generated view IDs.
 */
public final class ViewIds {

    /**
     * rowIcon and rowText stand apart from the rest but are ordinary R.id values. Like every id
     * here, they identify a view only within the hierarchy that declares them, so the same int can
     * be looked up separately in each inflated row.
     */
    public static final int rowIcon = R.id.rowIcon;
    public static final int rowText = R.id.rowText;


    /**
     * From here to the menu ids the fields are in no alphabetical or per-layout order, so search
     * by name before adding one. A repeated field name is a compile error.
     */
    public static final int DrawerLayout = R.id.DrawerLayout;
    public static final int LinearLayout1 = R.id.LinearLayout1;
    public static final int acceptAndCancelContainer = R.id.acceptAndCancelContainer;
    public static final int acceptConsentButton = R.id.acceptConsentButton;
    public static final int tool_bar = R.id.tool_bar;
    public static final int activity_main_swipe_refresh_layout = R.id.activity_main_swipe_refresh_layout;
        /**
         * The deeper indentation of this run has no effect. These are plain static fields like the
         * ones around them.
         */
        public static final int dialog_show_attachments_close_button = R.id.dialog_show_attachments_close_button;
        public static final int dialog_show_attachments_layout = R.id.dialog_show_attachments_layout;
        public static final int display_message_mail_details_cc = R.id.display_message_mail_details_cc;
        public static final int display_message_mail_details_cc_value = R.id.display_message_mail_details_cc_value;
        public static final int display_message_mail_details_from = R.id.display_message_mail_details_from;
        public static final int display_message_mail_details_from_value = R.id.display_message_mail_details_from_value;
        public static final int display_message_mail_details_to = R.id.display_message_mail_details_to;
        public static final int display_message_mail_details_to_value = R.id.display_message_mail_details_to_value;
        public static final int list_view_attachments = R.id.list_view_attachments;
    public static final int document_tracking_consent_message_text_view = R.id.document_tracking_consent_message_text_view;
    public static final int autodiscoverProgressBar = R.id.autodiscoverProgressBar;
    public static final int autodiscoverProgressBarText = R.id.autodiscoverProgressBarText;
    public static final int cancelConsentButton = R.id.cancelConsentButton;
    public static final int consent_fragment = R.id.consent_fragment;
    public static final int left_transparent_part = R.id.left_transparent_part;
    public static final int right_transparent_part = R.id.right_transparent_part;
    public static final int checkboxContainer = R.id.checkboxContainer;
    public static final int dont_show_again_checkbox = R.id.dont_show_again_checkbox;
    public static final int privacyAndHelpContainer = R.id.privacyAndHelpContainer;
    public static final int ic_warning = R.id.ic_warning;
    public static final int configurationProgressBar = R.id.configurationProgressBar;
    public static final int configurationProgressBarText = R.id.configurationProgressBarText;
    public static final int noEmailsLabel = R.id.noEmailsLabel;
    public static final int noFullfeature = R.id.noFullfeature;
    public static final int noLicense = R.id.noLicense;
    public static final int nolicenselayout = R.id.nolicenselayout;
    public static final int editPassword = R.id.editPassword;
    public static final int editUserName = R.id.editUserName;
    public static final int emailContinueButton = R.id.emailContinueButton;
    public static final int emailInstructionTextView = R.id.emailInstructionTextView;
    /**
     * emailIntructionAndErrorTextContainer keeps the spelling of its R.id member. The Java name,
     * the R.id reference and every layout XML that declares the id have to change together, or the
     * build fails on this line.
     */
    public static final int emailIntructionAndErrorTextContainer = R.id.emailIntructionAndErrorTextContainer;
    public static final int errorTextView = R.id.errorTextView;
    public static final int rmsLogoImageView = R.id.rmsLogoImageView;
    public static final int userMailEditText = R.id.userMailEditText;
    public static final int email_fragment = R.id.email_fragment;
    public static final int email_page_base_container = R.id.email_page_base_container;
    public static final int email_page_container = R.id.email_page_container;
    public static final int com_microsoft_aad_adal_webView1 = R.id.com_microsoft_aad_adal_webView1;
    public static final int com_microsoft_aad_adal_editDummyText = R.id.com_microsoft_aad_adal_editDummyText;
    public static final int com_microsoft_aad_adal_progressBar = R.id.com_microsoft_aad_adal_progressBar;
    public static final int line = R.id.line;
    public static final int ews_address = R.id.ews_address;
    public static final int consent_base_container = R.id.consent_base_container;
    public static final int consent_container = R.id.consent_container;
    public static final int notificationContainer = R.id.notificationContainer;
    public static final int imageView = R.id.imageView;
    /**
     * The spelling service_url_consent_messsage_text_view must match the id declared in the layout
     * XML. As with every field here, the right-hand side is checked by the compiler, but the
     * left-hand name is free and only matches by choice.
     */
    public static final int service_url_consent_messsage_text_view = R.id.service_url_consent_messsage_text_view;
    public static final int helpHyperLinkTextView = R.id.helpHyperLinkTextView;
    public static final int privacyHyperLinkTextView = R.id.privacyHyperLinkTextView;
    public static final int customer_experience_data_consent_dialog_fragment_container = R.id.customer_experience_data_consent_dialog_fragment_container;
    public static final int customer_experience_data_consent_dialog_header = R.id.customer_experience_data_consent_dialog_header;
    public static final int customer_experience_data_consent_dialog_message_text_view = R.id.customer_experience_data_consent_dialog_message_text_view;
    public static final int customer_experience_data_consent_dialog_button_layout = R.id.customer_experience_data_consent_dialog_button_layout;
    public static final int customer_experience_data_consent_dialog_positive_button = R.id.customer_experience_data_consent_dialog_positive_button;
    public static final int customer_experience_data_consent_dialog_negative_button = R.id.customer_experience_data_consent_dialog_negative_button;
    public static final int customer_experience_data_consent_dialog_neutral_button = R.id.customer_experience_data_consent_dialog_neutral_button;
    /**
     * These design_ ids sit inside the design_ layouts listed in LayoutIds. They are view ids, not
     * layout ids, so they are found inside an inflated layout rather than passed to an inflater.
     */
    public static final int design_bottom_sheet = R.id.design_bottom_sheet;
    public static final int touch_outside = R.id.touch_outside;
    public static final int navigation_header_container = R.id.navigation_header_container;
    public static final int design_navigation_view = R.id.design_navigation_view;
    public static final int snackbar_text = R.id.snackbar_text;
    public static final int snackbar_action = R.id.snackbar_action;
    public static final int design_menu_item_text = R.id.design_menu_item_text;
    public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;
    /**
     * design_menu_item_action_area is also a field name in LayoutIds. The two are separate ints
     * from separate R classes: this one identifies a view and the other a layout, so which class
     * the name is read from decides what the call receives.
     */
    public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;
    public static final int text_input_password_toggle = R.id.text_input_password_toggle;
    public static final int drawerOuterLayout = R.id.drawerOuterLayout;
    public static final int fabButton = R.id.fabButton;
    public static final int snackbarPosition = R.id.snackbarPosition;
    public static final int listEmailsView = R.id.listEmailsView;
    public static final int mailFolderListView = R.id.mailFolderListView;
    /**
     * These ids share the mail_details_list_item_ prefix, matching by name the
     * mail_details_list_item layout. Each inflated copy of a layout carries the same id values. To
     * reach one copy's child, the lookup has to be made on that copy's root view, not on an
     * enclosing screen.
     */
    public static final int mail_details_list_item_classification_color = R.id.mail_details_list_item_classification_color;
    public static final int mail_details_list_item_classification_widget = R.id.mail_details_list_item_classification_widget;
    public static final int mail_details_list_item_checked = R.id.mail_details_list_item_checked;
    public static final int mail_details_list_item_classification_initial = R.id.mail_details_list_item_classification_initial;
    public static final int mail_details_list_item_from_label = R.id.mail_details_list_item_from_label;
    public static final int mail_details_list_item_has_attachments = R.id.mail_details_list_item_has_attachments;
    public static final int mail_details_list_item_sent_datetime = R.id.mail_details_list_item_sent_datetime;
    public static final int mail_details_list_item_subject_label = R.id.mail_details_list_item_subject_label;
    public static final int mail_details_list_item_body_preview = R.id.mail_details_list_item_body_preview;
    public static final int mail_details_list_item_is_protected = R.id.mail_details_list_item_is_protected;
    /**
     * From status_bar_latest_event_content to cancel_action the names are short and generic, such
     * as text, time and info. R.id is a single namespace, so every layout that declares the same
     * name shares one int, and these fields are not tied to any one screen.
     */
    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
    public static final int media_actions = R.id.media_actions;
    public static final int action0 = R.id.action0;
    public static final int dialogFolderList = R.id.dialogFolderList;
    public static final int text = R.id.text;
    public static final int time = R.id.time;
    public static final int chronometer = R.id.chronometer;
    public static final int text2 = R.id.text2;
    public static final int info = R.id.info;
    public static final int line1 = R.id.line1;
    public static final int line3 = R.id.line3;
    public static final int end_padder = R.id.end_padder;
    public static final int action_divider = R.id.action_divider;
    public static final int cancel_action = R.id.cancel_action;
    public static final int right_text_view = R.id.right_text_view;
    public static final int policy_viewer_main_container = R.id.policy_viewer_main_container;
    public static final int policy_viewer_main_title_top = R.id.policy_viewer_main_title_top;
    public static final int policy_viewer_policy_name_txt_view = R.id.policy_viewer_policy_name_txt_view;
    /**
     * policy_viewer_policy_decription_txt_view keeps its declared spelling for the same reason as
     * the other misspelt names: it must agree with the R.id member on the right.
     */
    public static final int policy_viewer_policy_decription_txt_view = R.id.policy_viewer_policy_decription_txt_view;
    public static final int policy_viewer_owner_txt_view = R.id.policy_viewer_owner_txt_view;
    public static final int edit_btn_policy_viewer = R.id.edit_btn_policy_viewer;
    public static final int user_policy_viewer_transparent_part = R.id.user_policy_viewer_transparent_part;
    public static final int user_policy_viewer_container = R.id.user_policy_viewer_container;
    public static final int scroll_view_policy_viewer_container = R.id.scroll_view_policy_viewer_container;
    public static final int rights_item_image_view = R.id.rights_item_image_view;
    public static final int edit_btn_container = R.id.edit_btn_container;
    public static final int list_layout = R.id.list_layout;
    public static final int imageButtonSendEmail = R.id.imageButtonSendEmail;
    /**
     * Two naming styles cover similar actions here, menuItem… and, below, menu_action_…. They are
     * different R.id entries with different values, so code matching a selected item must test the
     * id its own menu or view declares.
     */
    public static final int menuItemReply = R.id.menuItemReply;
    public static final int menuItemReplyAll = R.id.menuItemReplyAll;
    public static final int menuItemForward = R.id.menuItemForward;
    public static final int menuItemMarkAsRead = R.id.menuItemMarkAsRead;
    public static final int menuItemMove = R.id.menuItemMove;
    public static final int menuItemPermissions = R.id.menuItemPermissions;
    public static final int menuItemResend = R.id.menuItemResend;
    public static final int menuItemDelete = R.id.menuItemDelete;
    public static final int menu_action_mark_read = R.id.menu_action_mark_read;
    public static final int menu_action_move = R.id.menu_action_move;
    public static final int menu_action_resend = R.id.menu_action_resend;
    public static final int menu_action_delete = R.id.menu_action_delete;
    public static final int template_item_container = R.id.template_item_container;
    public static final int template_description = R.id.template_description;
    public static final int template_picker_fragment_container = R.id.template_picker_fragment_container;
    public static final int footer = R.id.footer;
    public static final int permission_header = R.id.permission_header;
    public static final int protect_btn_template_picker_layout = R.id.protect_btn_template_picker_layout;

    /**
     * The ids from here to settings are named as menu items. Menu resources put their item ids in
     * the same R.id namespace as views, so these ints are the values MenuItem.getItemId() returns
     * for those items.
     */
    public static final int about_rightswatch_menu_item = R.id.about_rightswatch_menu_item;
    public static final int action_compose_message_menu_item = R.id.action_compose_message_menu_item;
    public static final int action_reply_menu_item = R.id.action_reply_menu_item;
    public static final int action_reply_all_menu_item = R.id.action_reply_all_menu_item;
    public static final int action_forward_menu_item = R.id.action_forward_menu_item;
    public static final int action_settings_menu_item = R.id.action_settings_menu_item;
    public static final int show_rights_menu_item = R.id.show_rights_menu_item;
    public static final int show_attachment_list_menu_item = R.id.show_attachment_list_menu_item;
    public static final int action_search = R.id.action_search;
    public static final int show_protected_only = R.id.show_protected_only;
    public static final int settings = R.id.settings;
    
    
    /**
     * From action_bar to withText the names match ids used inside the abc_ layouts re-exported by
     * LayoutIds. This class only repeats them; their values are whatever the resource compiler
     * assigns.
     */
    public static final int action_bar = R.id.action_bar;
    public static final int action_bar_activity_content = R.id.action_bar_activity_content;
    public static final int action_bar_container = R.id.action_bar_container;
    public static final int action_bar_root = R.id.action_bar_root;
    public static final int action_bar_spinner = R.id.action_bar_spinner;
    public static final int action_bar_subtitle = R.id.action_bar_subtitle;
    public static final int action_bar_title = R.id.action_bar_title;
    public static final int action_context_bar = R.id.action_context_bar;
    public static final int action_menu_divider = R.id.action_menu_divider;
    public static final int action_menu_presenter = R.id.action_menu_presenter;
    public static final int action_mode_bar = R.id.action_mode_bar;
    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
    public static final int action_mode_close_button = R.id.action_mode_close_button;
    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
    public static final int add = R.id.add;
    public static final int alertTitle = R.id.alertTitle;
    /**
     * Names such as always, beginning, ifRoom, collapseActionView and withText are the names of
     * enum or flag attribute values, which the resource compiler also emits into R.id. These
     * fields are ids, not the attribute's integer settings, and must not be compared with them.
     */
    public static final int always = R.id.always;
    public static final int beginning = R.id.beginning;
    public static final int buttonPanel = R.id.buttonPanel;
    public static final int checkbox = R.id.checkbox;
    public static final int collapseActionView = R.id.collapseActionView;
    public static final int contentPanel = R.id.contentPanel;
    public static final int custom = R.id.custom;
    public static final int customPanel = R.id.customPanel;
    public static final int decor_content_parent = R.id.decor_content_parent;
    public static final int default_activity_button = R.id.default_activity_button;
    public static final int disableHome = R.id.disableHome;
    public static final int edit_query = R.id.edit_query;
    public static final int expand_activities_button = R.id.expand_activities_button;
    public static final int expanded_menu = R.id.expanded_menu;
    public static final int home = R.id.home;
    public static final int homeAsUp = R.id.homeAsUp;
    public static final int ifRoom = R.id.ifRoom;
    public static final int image = R.id.image;
    public static final int listMode = R.id.listMode;
    public static final int list_item = R.id.list_item;
    public static final int progress_circular = R.id.progress_circular;
    public static final int progress_horizontal = R.id.progress_horizontal;
    public static final int radio = R.id.radio;
    public static final int screen = R.id.screen;
    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
    public static final int scrollView = R.id.scrollView;
    public static final int search_badge = R.id.search_badge;
    public static final int search_bar = R.id.search_bar;
    public static final int search_button = R.id.search_button;
    public static final int search_close_btn = R.id.search_close_btn;
    public static final int search_edit_frame = R.id.search_edit_frame;
    public static final int search_go_btn = R.id.search_go_btn;
    public static final int search_mag_icon = R.id.search_mag_icon;
    public static final int search_plate = R.id.search_plate;
    public static final int search_src_text = R.id.search_src_text;
    public static final int search_voice_btn = R.id.search_voice_btn;
    public static final int select_dialog_listview = R.id.select_dialog_listview;
    public static final int shortcut = R.id.shortcut;
    public static final int showCustom = R.id.showCustom;
    public static final int showHome = R.id.showHome;
    public static final int showTitle = R.id.showTitle;
    public static final int spacer = R.id.spacer;
    public static final int split_action_bar = R.id.split_action_bar;
    public static final int submenuarrow = R.id.submenuarrow;
    public static final int submit_area = R.id.submit_area;
    public static final int tabMode = R.id.tabMode;
    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
    public static final int title = R.id.title;
    public static final int title_template = R.id.title_template;
    public static final int topPanel = R.id.topPanel;
    public static final int up = R.id.up;
    public static final int useLogo = R.id.useLogo;
    public static final int view_offset_helper = R.id.view_offset_helper;
    public static final int webView1 = R.id.webView1;
    public static final int withText = R.id.withText;
    
    /**
     * middle stands alone between the two blocks. It is an ordinary R.id value and its position
     * has no effect.
     */
    public static final int middle = R.id.middle;

    /**
     * From all to wrap_content the list is alphabetical. It mixes gravity, scroll-flag and
     * blend-mode value names with real container ids such as parentPanel and the template_ and
     * user_policy_viewer_ containers. Only the declaring resource says which kind a given name is.
     */
    public static final int all = R.id.all;
    public static final int auto = R.id.auto;
    public static final int bottom = R.id.bottom;
    public static final int center = R.id.center;
    public static final int center_horizontal = R.id.center_horizontal;
    public static final int center_vertical = R.id.center_vertical;
    public static final int clip_horizontal = R.id.clip_horizontal;
    public static final int clip_vertical = R.id.clip_vertical;
    public static final int end = R.id.end;
    public static final int enterAlways = R.id.enterAlways;
    public static final int enterAlwaysCollapsed = R.id.enterAlwaysCollapsed;
    public static final int exitUntilCollapsed = R.id.exitUntilCollapsed;
    public static final int fill = R.id.fill;
    public static final int fill_horizontal = R.id.fill_horizontal;
    public static final int fill_vertical = R.id.fill_vertical;
    public static final int fixed = R.id.fixed;
    public static final int icon = R.id.icon;
    /**
     * An id does not have to belong to any view. View.setTag(int, Object) takes a resource id as
     * its key, and an id used only that way appears here like any other.
     */
    public static final int iconics_tag_id = R.id.iconics_tag_id;
    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
    public static final int left = R.id.left;
    public static final int mini = R.id.mini;
    public static final int multiple = R.id.multiple;
    public static final int multiply = R.id.multiply;
    public static final int never = R.id.never;
    public static final int none = R.id.none;
    public static final int normal = R.id.normal;
    public static final int parallax = R.id.parallax;
    public static final int parentPanel = R.id.parentPanel;
    public static final int pin = R.id.pin;
    public static final int right = R.id.right;
    public static final int scroll = R.id.scroll;
    public static final int scrollable = R.id.scrollable;
    public static final int single = R.id.single;
    public static final int snap = R.id.snap;
    /**
     * src_atop, src_in and src_over, like multiply above, are named after blend modes. They are
     * ids, not PorterDuff modes, and cannot be used in place of one.
     */
    public static final int src_atop = R.id.src_atop;
    public static final int src_in = R.id.src_in;
    public static final int src_over = R.id.src_over;
    public static final int start = R.id.start;
    /**
     * The template_descriptor_picker_ containers and template_fragment sit in this block only
     * because of alphabetical order. They are view ids found in the template picker layouts,
     * unlike their attribute-value neighbours.
     */
    public static final int template_descriptor_picker_base_container = R.id.template_descriptor_picker_base_container;
    public static final int template_descriptor_picker_container = R.id.template_descriptor_picker_container;
    public static final int template_descriptor_picker_transparent_part = R.id.template_descriptor_picker_transparent_part;
    public static final int template_fragment = R.id.template_fragment;
    public static final int template_name = R.id.template_name;
    /**
     * toolbar_shadow is a view id, separate from both the toolbar layout id in LayoutIds and the
     * tool_bar view id above.
     */
    public static final int toolbar_shadow = R.id.toolbar_shadow;
    public static final int top = R.id.top;
    public static final int triangle = R.id.triangle;
    public static final int underline = R.id.underline;
    public static final int user_policy_viewer_base_container = R.id.user_policy_viewer_base_container;
    /**
     * This is an R.id value, not ViewGroup.LayoutParams.WRAP_CONTENT. Passing it as a width or
     * height would give a size unrelated to wrapping the content.
     */
    public static final int wrap_content = R.id.wrap_content;
    
}
