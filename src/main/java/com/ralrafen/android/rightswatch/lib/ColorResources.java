/*
 * Holds integer color resource IDs as compile-time constants, one public static final int per
 * name, so other code can name a color instead of writing its number. All 143 values share the
 * high half 0x7f0c, and their low halves run from 0x0000 to 0x008e, rising by exactly one from
 * each entry to the next, so no two names share a value. Because every field is a constant
 * expression, Java copies the number into each class that reads it when that class is compiled, so
 * a changed value reaches callers once they are recompiled.
 */
package com.ralrafen.android.rightswatch.lib;

/**
 * auto-generated IDs for colors
 *
 */
public final class ColorResources {
   /**
    * The table starts at low half 0x0000, and each entry's low half equals the number of entries
    * above it; abc_search_url_text_pressed, two entries down, is therefore 0x7f0c0002.
    */
   public static final int abc_input_method_navigation_guard = 0x7f0c0000;
   public static final int abc_search_url_text_normal = 0x7f0c0001;
   public static final int abc_search_url_text_pressed = 0x7f0c0002;
   public static final int abc_search_url_text_selected = 0x7f0c0003;
   public static final int accent_material_dark = 0x7f0c0004;
   public static final int accent_material_light = 0x7f0c0005;
   /**
    * Up to white, the names are in character-code order with case kept, which is why
    * actionModePrimary follows accent_material_light ('c' before 't') and why defaultColor comes
    * before default_circle_indicator_fill_color ('C' sorts before '_').
    */
   public static final int actionModePrimary = 0x7f0c0006;
   public static final int actionModePrimaryDark = 0x7f0c0007;
   public static final int apptheme_color = 0x7f0c0008;
   public static final int background_floating_material_dark = 0x7f0c0009;
   public static final int background_floating_material_light = 0x7f0c000a;
   public static final int background_material_dark = 0x7f0c000b;
   public static final int background_material_light = 0x7f0c000c;
   public static final int black = 0x7f0c000d;
   public static final int black_disabled = 0x7f0c000e;
   public static final int black_weak_protection = 0x7f0c000f;
   public static final int bright_foreground_disabled_material_dark = 0x7f0c0010;
   public static final int bright_foreground_disabled_material_light = 0x7f0c0011;
   public static final int bright_foreground_inverse_material_dark = 0x7f0c0012;
   public static final int bright_foreground_inverse_material_light = 0x7f0c0013;
   public static final int bright_foreground_material_dark = 0x7f0c0014;
   public static final int bright_foreground_material_light = 0x7f0c0015;
   public static final int button_material_dark = 0x7f0c0016;
   public static final int button_material_light = 0x7f0c0017;
   public static final int charcoal_grey = 0x7f0c0018;
   public static final int checked_row_symbol = 0x7f0c0019;
   /**
    * classificationColor0 through classificationColor9 take ten adjacent values, 0x7f0c001a to
    * 0x7f0c0023, so classificationColor0 plus 9 equals classificationColor9; they stay adjacent
    * only while no other name in this run sorts between them.
    */
   public static final int classificationColor0 = 0x7f0c001a;
   public static final int classificationColor1 = 0x7f0c001b;
   public static final int classificationColor2 = 0x7f0c001c;
   public static final int classificationColor3 = 0x7f0c001d;
   public static final int classificationColor4 = 0x7f0c001e;
   public static final int classificationColor5 = 0x7f0c001f;
   public static final int classificationColor6 = 0x7f0c0020;
   public static final int classificationColor7 = 0x7f0c0021;
   public static final int classificationColor8 = 0x7f0c0022;
   public static final int classificationColor9 = 0x7f0c0023;
   public static final int colorAccent = 0x7f0c0024;
   public static final int colorPrimary = 0x7f0c0025;
   public static final int colorPrimaryDark = 0x7f0c0026;
   public static final int colorPrimaryLight = 0x7f0c0027;
   public static final int dark_black = 0x7f0c0028;
   public static final int dark_grey = 0x7f0c0029;
   public static final int defaultColor = 0x7f0c002a;
   /**
    * The nine default_*_indicator_* colors fill 0x7f0c002b through 0x7f0c0033 without a gap: three
    * circle, two line, three title and one underline entry.
    */
   public static final int default_circle_indicator_fill_color = 0x7f0c002b;
   public static final int default_circle_indicator_page_color = 0x7f0c002c;
   public static final int default_circle_indicator_stroke_color = 0x7f0c002d;
   public static final int default_line_indicator_selected_color = 0x7f0c002e;
   public static final int default_line_indicator_unselected_color = 0x7f0c002f;
   public static final int default_title_indicator_footer_color = 0x7f0c0030;
   public static final int default_title_indicator_selected_color = 0x7f0c0031;
   public static final int default_title_indicator_text_color = 0x7f0c0032;
   public static final int default_underline_indicator_selected_color = 0x7f0c0033;
   public static final int design_fab_shadow_end_color = 0x7f0c0034;
   public static final int design_fab_shadow_mid_color = 0x7f0c0035;
   public static final int design_fab_shadow_start_color = 0x7f0c0036;
   public static final int design_fab_stroke_end_inner_color = 0x7f0c0037;
   public static final int design_fab_stroke_end_outer_color = 0x7f0c0038;
   public static final int design_fab_stroke_top_inner_color = 0x7f0c0039;
   public static final int design_fab_stroke_top_outer_color = 0x7f0c003a;
   public static final int design_snackbar_background_color = 0x7f0c003b;
   public static final int design_textinput_error_color_dark = 0x7f0c003c;
   public static final int design_textinput_error_color_light = 0x7f0c003d;
   public static final int dim_foreground_disabled_material_dark = 0x7f0c003e;
   public static final int dim_foreground_disabled_material_light = 0x7f0c003f;
   public static final int dim_foreground_material_dark = 0x7f0c0040;
   public static final int dim_foreground_material_light = 0x7f0c0041;
   public static final int divider = 0x7f0c0042;
   public static final int email_padlock = 0x7f0c0043;
   public static final int foreground_material_dark = 0x7f0c0044;
   public static final int foreground_material_light = 0x7f0c0045;
   public static final int gray = 0x7f0c0046;
   public static final int highlighted_text_material_dark = 0x7f0c0047;
   public static final int highlighted_text_material_light = 0x7f0c0048;
   public static final int hint_foreground_material_dark = 0x7f0c0049;
   public static final int hint_foreground_material_light = 0x7f0c004a;
   public static final int holo_blue = 0x7f0c004b;
   public static final int icons = 0x7f0c004c;
   public static final int light_black = 0x7f0c004d;
   public static final int light_gray = 0x7f0c004e;
   public static final int light_yellow = 0x7f0c004f;
   public static final int line_color = 0x7f0c0050;
   public static final int material_blue_grey_800 = 0x7f0c0051;
   public static final int material_blue_grey_900 = 0x7f0c0052;
   public static final int material_blue_grey_950 = 0x7f0c0053;
   public static final int material_deep_teal_200 = 0x7f0c0054;
   public static final int material_deep_teal_500 = 0x7f0c0055;
   public static final int material_grey_100 = 0x7f0c0056;
   public static final int material_grey_300 = 0x7f0c0057;
   public static final int material_grey_50 = 0x7f0c0058;
   public static final int material_grey_600 = 0x7f0c0059;
   public static final int material_grey_800 = 0x7f0c005a;
   public static final int material_grey_850 = 0x7f0c005b;
   public static final int material_grey_900 = 0x7f0c005c;
   public static final int mediumblue = 0x7f0c005d;
   public static final int overlayed = 0x7f0c005e;
   public static final int primary_dark_material_dark = 0x7f0c005f;
   public static final int primary_dark_material_light = 0x7f0c0060;
   public static final int primary_material_dark = 0x7f0c0061;
   public static final int primary_material_light = 0x7f0c0062;
   public static final int primary_text_default_material_dark = 0x7f0c0063;
   public static final int primary_text_default_material_light = 0x7f0c0064;
   public static final int primary_text_disabled_material_dark = 0x7f0c0065;
   public static final int primary_text_disabled_material_light = 0x7f0c0066;
   public static final int read_email_row = 0x7f0c0067;
   public static final int red = 0x7f0c0068;
   public static final int ripple_material_dark = 0x7f0c0069;
   public static final int ripple_material_light = 0x7f0c006a;
   public static final int royal_blue = 0x7f0c006b;
   public static final int secondary_text_default_material_dark = 0x7f0c006c;
   public static final int secondary_text_default_material_light = 0x7f0c006d;
   public static final int secondary_text_disabled_material_dark = 0x7f0c006e;
   public static final int secondary_text_disabled_material_light = 0x7f0c006f;
   public static final int switch_thumb_disabled_material_dark = 0x7f0c0070;
   public static final int switch_thumb_disabled_material_light = 0x7f0c0071;
   public static final int switch_thumb_normal_material_dark = 0x7f0c0072;
   public static final int switch_thumb_normal_material_light = 0x7f0c0073;
   public static final int textColorPrimary = 0x7f0c0074;
   public static final int textColorSecondary = 0x7f0c0075;
   public static final int unprotectedEmail = 0x7f0c0076;
   public static final int unselectable_text_color = 0x7f0c0077;
   /**
    * white, at 0x7f0c0078, closes the first name-ordered run; the entry after it starts over at
    * the letter a.
    */
   public static final int white = 0x7f0c0078;
   /**
    * A second run in character-code order begins here but continues the numbering at 0x7f0c0079
    * rather than restarting it, so a name's value cannot be worked out from where the name would
    * fall in one alphabetical list of the whole class.
    */
   public static final int abc_background_cache_hint_selector_material_dark = 0x7f0c0079;
   public static final int abc_background_cache_hint_selector_material_light = 0x7f0c007a;
   public static final int abc_btn_colored_borderless_text_material = 0x7f0c007b;
   public static final int abc_color_highlight_material = 0x7f0c007c;
   public static final int abc_primary_text_disable_only_material_dark = 0x7f0c007d;
   public static final int abc_primary_text_disable_only_material_light = 0x7f0c007e;
   public static final int abc_primary_text_material_dark = 0x7f0c007f;
   public static final int abc_primary_text_material_light = 0x7f0c0080;
   public static final int abc_search_url_text = 0x7f0c0081;
   public static final int abc_secondary_text_material_dark = 0x7f0c0082;
   public static final int abc_secondary_text_material_light = 0x7f0c0083;
   public static final int abc_tint_btn_checkable = 0x7f0c0084;
   public static final int abc_tint_default = 0x7f0c0085;
   public static final int abc_tint_edittext = 0x7f0c0086;
   public static final int abc_tint_seek_thumb = 0x7f0c0087;
   public static final int abc_tint_spinner = 0x7f0c0088;
   public static final int abc_tint_switch_thumb = 0x7f0c0089;
   public static final int abc_tint_switch_track = 0x7f0c008a;
   /**
    * design_error and design_tint_password_toggle, at 0x8b and 0x8c, sit in the second run, far
    * from design_snackbar_background_color at 0x3b in the first run, although the names share a
    * prefix.
    */
   public static final int design_error = 0x7f0c008b;
   public static final int design_tint_password_toggle = 0x7f0c008c;
   public static final int switch_thumb_material_dark = 0x7f0c008d;
   /**
    * The last value has low half 0x8e, that is 142; counting from 0 this gives the 143 constants
    * of the class, one per value.
    */
   public static final int switch_thumb_material_light = 0x7f0c008e;
}
