/*
 * Gives each generated layout resource id a second name under its own class. Every public static
 * final int takes the R.layout value of the same name, so LayoutIds.x can be passed anywhere
 * R.layout.x is accepted, such as setting or inflating a layout, and carries exactly the same int.
 * The class has no methods and no mutable state: each value is fixed once the class is
 * initialized. Each line compiles only while a layout of that name exists in the project's
 * resources, so renaming or deleting a layout file breaks the matching field at build time rather
 * than at run time.
 */
package com.ralrafen.android.rightswatch.lib;

import com.ralrafen.android.rightswatch.R;

/**
 * Declared final so it cannot be subclassed. No constructor is declared, so Java supplies a public
 * no-argument one, but every member is static and is read through the class name.
 */
public final class LayoutIds {

    /**
     * Set apart from the alphabetical run below. Its position has no effect on its value, which is
     * whatever id the resource compiler assigns to the drawer_item_row layout.
     */
    public static final int drawer_item_row = R.layout.drawer_item_row;

    /**
     * From here to the closing brace the fields follow the alphabetical order of the layout names,
     * including the abc_, design_, notification_ and select_dialog_ groups. Keeping that order
     * makes a repeated entry easy to spot. Java also rejects a second field of the same name at
     * compile time.
     */
    public static final int abc_action_bar_title_item = R.layout.abc_action_bar_title_item;
    public static final int abc_action_bar_up_container = R.layout.abc_action_bar_up_container;
    public static final int abc_action_bar_view_list_nav_layout = R.layout.abc_action_bar_view_list_nav_layout;
    public static final int abc_action_menu_item_layout = R.layout.abc_action_menu_item_layout;
    public static final int abc_action_menu_layout = R.layout.abc_action_menu_layout;
    public static final int abc_action_mode_bar = R.layout.abc_action_mode_bar;
    public static final int abc_action_mode_close_item_material = R.layout.abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view = R.layout.abc_activity_chooser_view;
    public static final int abc_activity_chooser_view_list_item = R.layout.abc_activity_chooser_view_list_item;
    public static final int abc_alert_dialog_button_bar_material = R.layout.abc_alert_dialog_button_bar_material;
    public static final int abc_alert_dialog_material = R.layout.abc_alert_dialog_material;
    public static final int abc_dialog_title_material = R.layout.abc_dialog_title_material;
    public static final int abc_expanded_menu_layout = R.layout.abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox = R.layout.abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon = R.layout.abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout = R.layout.abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio = R.layout.abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout = R.layout.abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout = R.layout.abc_popup_menu_item_layout;
    public static final int abc_screen_content_include = R.layout.abc_screen_content_include;
    public static final int abc_screen_simple = R.layout.abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode = R.layout.abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar = R.layout.abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line = R.layout.abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view = R.layout.abc_search_view;
    public static final int abc_select_dialog_material = R.layout.abc_select_dialog_material;
    /**
     * Adding a layout file to the resources adds nothing to this class. A new layout can be
     * reached through LayoutIds only after a matching line is written here, in its alphabetical
     * place.
     */
    public static final int activity_authentication = R.layout.activity_authentication;
    public static final int activity_show_settings = R.layout.activity_show_settings;
    public static final int autodiscover_prompt = R.layout.autodiscover_prompt;
    public static final int consent_activity_layout = R.layout.consent_activity_layout;
    public static final int consent_fragment_layout = R.layout.consent_fragment_layout;
    public static final int customer_experience_data_consent_dialog_fragment = R.layout.customer_experience_data_consent_dialog_fragment;
    public static final int design_bottom_sheet_dialog = R.layout.design_bottom_sheet_dialog;
    public static final int design_layout_snackbar = R.layout.design_layout_snackbar;
    public static final int design_layout_snackbar_include = R.layout.design_layout_snackbar_include;
    public static final int design_layout_tab_icon = R.layout.design_layout_tab_icon;
    public static final int design_layout_tab_text = R.layout.design_layout_tab_text;
    public static final int design_menu_item_action_area = R.layout.design_menu_item_action_area;
    public static final int design_navigation_item = R.layout.design_navigation_item;
    public static final int design_navigation_item_header = R.layout.design_navigation_item_header;
    public static final int design_navigation_item_separator = R.layout.design_navigation_item_separator;
    public static final int design_navigation_item_subheader = R.layout.design_navigation_item_subheader;
    public static final int design_navigation_menu = R.layout.design_navigation_menu;
    public static final int design_navigation_menu_item = R.layout.design_navigation_menu_item;
    public static final int design_text_input_password_icon = R.layout.design_text_input_password_icon;
    public static final int dialog_authentication = R.layout.dialog_authentication;
    public static final int dialog_show_attachments = R.layout.dialog_show_attachments;
    public static final int display_message_email_details = R.layout.display_message_email_details;
    public static final int drawer_header = R.layout.drawer_header;
    public static final int email_activity_layout = R.layout.email_activity_layout;
    public static final int email_fragment_layout = R.layout.email_fragment_layout;
    public static final int http_auth_dialog = R.layout.http_auth_dialog;
    public static final int mail_details = R.layout.mail_details;
    public static final int mail_details_list_item = R.layout.mail_details_list_item;
    public static final int move_item_dialog = R.layout.move_item_dialog;
    /**
     * These notification layouts are re-exported like the rest. Having a field here does not load
     * or check the layout; that only happens when some code inflates the id.
     */
    public static final int notification_media_action = R.layout.notification_media_action;
    public static final int notification_media_cancel_action = R.layout.notification_media_cancel_action;
    public static final int notification_template_big_media = R.layout.notification_template_big_media;
    public static final int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
    public static final int notification_template_lines = R.layout.notification_template_lines;
    public static final int notification_template_media = R.layout.notification_template_media;
    public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
    public static final int notification_template_part_time = R.layout.notification_template_part_time;
    public static final int select_dialog_item_material = R.layout.select_dialog_item_material;
    public static final int select_dialog_multichoice_material = R.layout.select_dialog_multichoice_material;
    public static final int select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material;
    public static final int support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;
    /**
     * The field keeps the exact spelling tempate_descriptor_picker_activity_layout because its
     * right-hand side must name an existing R.layout member. Changing the spelling on one side
     * alone stops the class from compiling.
     */
    public static final int tempate_descriptor_picker_activity_layout = R.layout.tempate_descriptor_picker_activity_layout;
    public static final int template_descriptor_list_item = R.layout.template_descriptor_list_item;
    public static final int template_descriptor_picker_fragment_layout = R.layout.template_descriptor_picker_fragment_layout;
    /**
     * toolbar here is a layout id, while ViewIds has a separate tool_bar view id. They belong to
     * different resource types and hold different ints, so they are not interchangeable.
     */
    public static final int toolbar = R.layout.toolbar;
    public static final int user_policy_viewer_activity_layout = R.layout.user_policy_viewer_activity_layout;
    public static final int user_policy_viewer_fragment_layout = R.layout.user_policy_viewer_fragment_layout;
    /**
     * Last entry. If a layout is removed from the resources, its line here becomes a compile
     * error, so the field has to go at the same time as the file and any code that reads it.
     */
    public static final int user_policy_viewer_rights_item = R.layout.user_policy_viewer_rights_item;
}
