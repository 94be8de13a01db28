/*
 * Holds integer dimension resource IDs as compile-time constants under names, in the same form as
 * the color table but with the high half 0x7f08. Unlike that table, the values do not follow the
 * declaration order. The 134 constants use every low half from 0x0000 to 0x0085 exactly once, but
 * the lowest values turn up in the middle and at the end of the list. A value must be looked up by
 * name rather than inferred from its neighbours. As with any compile-time constant, a changed
 * value reaches other classes once they are recompiled.
 */
package com.ralrafen.android.rightswatch.lib;

/**
 * auto-generated IDs for dimens
 *
 */

public final class DimenResources {
   /**
    * The first two entries hold 0x0c and 0x0d, not 0x00; the list is ordered mostly by name, so
    * values jump, and abc_action_bar_default_height_material just below is 0x7f080001.
    */
   public static final int abc_action_bar_content_inset_material = 0x7f08000c;
   public static final int abc_action_bar_content_inset_with_nav = 0x7f08000d;
   public static final int abc_action_bar_default_height_material = 0x7f080001;
   public static final int abc_action_bar_default_padding_end_material = 0x7f08000e;
   public static final int abc_action_bar_default_padding_start_material = 0x7f08000f;
   public static final int abc_action_bar_elevation_material = 0x7f08001b;
   public static final int abc_action_bar_icon_vertical_padding_material = 0x7f08001c;
   public static final int abc_action_bar_overflow_padding_end_material = 0x7f08001d;
   public static final int abc_action_bar_overflow_padding_start_material = 0x7f08001e;
   public static final int abc_action_bar_stacked_max_height = 0x7f08001f;
   public static final int abc_action_bar_stacked_tab_max_width = 0x7f080020;
   public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f080021;
   public static final int abc_action_bar_subtitle_top_margin_material = 0x7f080022;
   public static final int abc_action_button_min_height_material = 0x7f080023;
   public static final int abc_action_button_min_width_material = 0x7f080024;
   public static final int abc_action_button_min_width_overflow_material = 0x7f080025;
   /**
    * abc_alert_dialog_button_bar_height holds the lowest value in the table, 0x7f080000, although
    * it is the seventeenth entry.
    */
   public static final int abc_alert_dialog_button_bar_height = 0x7f080000;
   public static final int abc_button_inset_horizontal_material = 0x7f080026;
   public static final int abc_button_inset_vertical_material = 0x7f080027;
   public static final int abc_button_padding_horizontal_material = 0x7f080028;
   public static final int abc_button_padding_vertical_material = 0x7f080029;
   public static final int abc_cascading_menus_min_smallest_width = 0x7f08002a;
   /**
    * abc_config_prefDialogWidth (0x05) and the six abc_dialog_fixed_ and abc_dialog_min_width_
    * entries (0x06 to 0x0b) are interleaved with the 0x2a to 0x2e block, so neighbouring names
    * here differ in value by more than thirty.
    */
   public static final int abc_config_prefDialogWidth = 0x7f080005;
   public static final int abc_control_corner_material = 0x7f08002b;
   public static final int abc_control_inset_material = 0x7f08002c;
   public static final int abc_control_padding_material = 0x7f08002d;
   public static final int abc_dialog_fixed_height_major = 0x7f080006;
   public static final int abc_dialog_fixed_height_minor = 0x7f080007;
   public static final int abc_dialog_fixed_width_major = 0x7f080008;
   public static final int abc_dialog_fixed_width_minor = 0x7f080009;
   public static final int abc_dialog_list_padding_vertical_material = 0x7f08002e;
   public static final int abc_dialog_min_width_major = 0x7f08000a;
   public static final int abc_dialog_min_width_minor = 0x7f08000b;
   public static final int abc_dialog_padding_material = 0x7f08002f;
   public static final int abc_dialog_padding_top_material = 0x7f080030;
   /**
    * From abc_disabled_alpha_material_dark at 0x31, the values rise by exactly one per entry
    * through notification_subtext_size at 0x85, an unbroken run of 85 entries.
    */
   public static final int abc_disabled_alpha_material_dark = 0x7f080031;
   public static final int abc_disabled_alpha_material_light = 0x7f080032;
   public static final int abc_dropdownitem_icon_width = 0x7f080033;
   public static final int abc_dropdownitem_text_padding_left = 0x7f080034;
   public static final int abc_dropdownitem_text_padding_right = 0x7f080035;
   public static final int abc_edit_text_inset_bottom_material = 0x7f080036;
   public static final int abc_edit_text_inset_horizontal_material = 0x7f080037;
   public static final int abc_edit_text_inset_top_material = 0x7f080038;
   public static final int abc_floating_window_z = 0x7f080039;
   public static final int abc_list_item_padding_horizontal_material = 0x7f08003a;
   public static final int abc_panel_menu_list_width = 0x7f08003b;
   public static final int abc_progress_bar_height_material = 0x7f08003c;
   public static final int abc_search_view_preferred_height = 0x7f08003d;
   public static final int abc_search_view_preferred_width = 0x7f08003e;
   public static final int abc_seekbar_track_background_height_material = 0x7f08003f;
   public static final int abc_seekbar_track_progress_height_material = 0x7f080040;
   public static final int abc_select_dialog_padding_start_material = 0x7f080041;
   public static final int abc_text_size_body_1_material = 0x7f080042;
   public static final int abc_text_size_body_2_material = 0x7f080043;
   public static final int abc_text_size_button_material = 0x7f080044;
   public static final int abc_text_size_caption_material = 0x7f080045;
   public static final int abc_text_size_display_1_material = 0x7f080046;
   public static final int abc_text_size_display_2_material = 0x7f080047;
   public static final int abc_text_size_display_3_material = 0x7f080048;
   public static final int abc_text_size_display_4_material = 0x7f080049;
   public static final int abc_text_size_headline_material = 0x7f08004a;
   public static final int abc_text_size_large_material = 0x7f08004b;
   public static final int abc_text_size_medium_material = 0x7f08004c;
   public static final int abc_text_size_menu_header_material = 0x7f08004d;
   public static final int abc_text_size_menu_material = 0x7f08004e;
   public static final int abc_text_size_small_material = 0x7f08004f;
   public static final int abc_text_size_subhead_material = 0x7f080050;
   public static final int abc_text_size_title_material = 0x7f080051;
   public static final int activity_vertical_margin = 0x7f080052;
   /**
    * The thirteen default_*_indicator_* dimensions take 0x53 through 0x5f inside that run, with
    * circle, line and title entries in name order.
    */
   public static final int default_circle_indicator_radius = 0x7f080053;
   public static final int default_circle_indicator_stroke_width = 0x7f080054;
   public static final int default_line_indicator_gap_width = 0x7f080055;
   public static final int default_line_indicator_line_width = 0x7f080056;
   public static final int default_line_indicator_stroke_width = 0x7f080057;
   public static final int default_title_indicator_clip_padding = 0x7f080058;
   public static final int default_title_indicator_footer_indicator_height = 0x7f080059;
   public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f08005a;
   public static final int default_title_indicator_footer_line_height = 0x7f08005b;
   public static final int default_title_indicator_footer_padding = 0x7f08005c;
   public static final int default_title_indicator_text_size = 0x7f08005d;
   public static final int default_title_indicator_title_padding = 0x7f08005e;
   public static final int default_title_indicator_top_padding = 0x7f08005f;
   public static final int design_appbar_elevation = 0x7f080060;
   public static final int design_bottom_navigation_active_item_max_width = 0x7f080061;
   public static final int design_bottom_navigation_active_text_size = 0x7f080062;
   public static final int design_bottom_navigation_height = 0x7f080063;
   public static final int design_bottom_navigation_item_max_width = 0x7f080064;
   public static final int design_bottom_navigation_margin = 0x7f080065;
   public static final int design_bottom_navigation_text_size = 0x7f080066;
   public static final int design_bottom_sheet_modal_elevation = 0x7f080067;
   public static final int design_bottom_sheet_peek_height_min = 0x7f080068;
   public static final int design_fab_border_width = 0x7f080069;
   public static final int design_fab_elevation = 0x7f08006a;
   public static final int design_fab_image_size = 0x7f08006b;
   public static final int design_fab_size_mini = 0x7f08006c;
   public static final int design_fab_size_normal = 0x7f08006d;
   public static final int design_fab_translation_z_pressed = 0x7f08006e;
   public static final int design_navigation_elevation = 0x7f08006f;
   public static final int design_navigation_icon_padding = 0x7f080070;
   public static final int design_navigation_icon_size = 0x7f080071;
   public static final int design_navigation_padding_bottom = 0x7f080072;
   public static final int design_navigation_separator_vertical_padding = 0x7f080073;
   public static final int design_snackbar_elevation = 0x7f080074;
   public static final int design_snackbar_padding_horizontal = 0x7f080075;
   public static final int design_snackbar_padding_vertical = 0x7f080076;
   public static final int design_snackbar_text_size = 0x7f080077;
   public static final int design_tab_max_width = 0x7f080078;
   public static final int design_tab_text_size = 0x7f080079;
   public static final int design_tab_text_size_2line = 0x7f08007a;
   public static final int disabled_alpha_material_dark = 0x7f08007b;
   public static final int disabled_alpha_material_light = 0x7f08007c;
   public static final int highlight_alpha_material_colored = 0x7f08007d;
   public static final int highlight_alpha_material_dark = 0x7f08007e;
   public static final int highlight_alpha_material_light = 0x7f08007f;
   public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f080080;
   public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f080081;
   public static final int item_touch_helper_swipe_escape_velocity = 0x7f080082;
   public static final int notification_large_icon_height = 0x7f080083;
   public static final int notification_large_icon_width = 0x7f080084;
   public static final int notification_subtext_size = 0x7f080085;
   /**
    * From here to the end, the list falls back to low values: 0x02 to 0x04, then 0x19, 0x18 and
    * 0x1a, then 0x10 to 0x17. These fill the gaps left by the name-ordered part above.
    * padding_checkbox at 0x19 precedes activity_horizontal_margin at 0x18, so even this tail is
    * not in numeric order.
    */
   public static final int abc_action_bar_progress_bar_size = 0x7f080002;
   public static final int abc_text_size_subtitle_material_toolbar = 0x7f080003;
   public static final int abc_text_size_title_material_toolbar = 0x7f080004;
   public static final int padding_checkbox = 0x7f080019;
   public static final int activity_horizontal_margin = 0x7f080018;
   public static final int abc_switch_padding = 0x7f08001a;
   /**
    * These eight design_ entries rise by one from 0x10 to 0x17 and complete the table. The design_
    * names in the upper part start at 0x60, so names sharing a prefix can be far apart in value.
    */
   public static final int design_navigation_max_width = 0x7f080010;
   public static final int design_snackbar_action_inline_max_width = 0x7f080011;
   public static final int design_snackbar_background_corner_radius = 0x7f080012;
   public static final int design_snackbar_extra_spacing_horizontal = 0x7f080013;
   public static final int design_snackbar_max_width = 0x7f080014;
   public static final int design_snackbar_min_width = 0x7f080015;
   public static final int design_snackbar_padding_vertical_2lines = 0x7f080016;
   /**
    * design_tab_scrollable_min_width, at 0x7f080017, is declared last but does not hold the
    * highest value; that is 0x7f080085, held by notification_subtext_size.
    */
   public static final int design_tab_scrollable_min_width = 0x7f080017;
}
