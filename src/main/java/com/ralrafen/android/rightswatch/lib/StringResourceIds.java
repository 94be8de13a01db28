/*
 * Holds the int identifiers of the app's string resources as public constants, one field per
 * string name, so code elsewhere can refer to a string through a named field instead of a bare
 * number. The class is final, declares no methods or constructor, and every field is static final
 * with a literal value, so there is no mutable state and no call order to respect. Because each
 * field is a compile-time constant, the Java compiler copies its value into every class that reads
 * it, and a changed value reaches those classes only when they are recompiled. Fields are not
 * declared in value order; the comments below give the value range of each block.
 */
package com.ralrafen.android.rightswatch.lib;

/*
 * This class contains a set of accessible Identifiers for String resources
 */


public final class StringResourceIds
{
    /**
     * Declaration order does not follow value order. This field is 2131165203, the value directly
     * after the run of abc_ fields that begins two lines down at 2131165184 and ends at
     * 2131165202. A reader cannot assume a field's value from the fields around it, and the two
     * lines here belong numerically to the end of that run.
     */
    public static final int search_menu_title = 2131165203;
    /**
     * Holds 2131165204, one above search_menu_title. The next value, 2131165205, belongs to
     * accept, which is declared much further down. Every field is a plain int, so the compiler
     * cannot tell one id from another or from an ordinary number. Passing this field where a
     * different string's id was meant compiles without any warning.
     */
    public static final int status_bar_notification_info_overflow = 2131165204;
    /**
     * Starts a run of 19 fields, this line through abc_toolbar_collapse_description, that take the
     * consecutive values 2131165184 to 2131165202, one per line in declaration order. Inside this
     * run a field's value is 2131165184 plus its offset from here. For example,
     * abc_action_mode_done is five lines down and holds 2131165189. That arithmetic holds only
     * inside this run.
     */
    public static final int abc_action_bar_home_description = 2131165184;
    public static final int abc_action_bar_home_description_format = 2131165185;
    public static final int abc_action_bar_home_subtitle_description_format = 2131165186;
    public static final int abc_action_bar_up_description = 2131165187;
    public static final int abc_action_menu_overflow_description = 2131165188;
    public static final int abc_action_mode_done = 2131165189;
    public static final int abc_activity_chooser_view_see_all = 2131165190;
    public static final int abc_activitychooserview_choose_application = 2131165191;
    public static final int abc_capital_off = 2131165192;
    public static final int abc_capital_on = 2131165193;
    public static final int abc_search_hint = 2131165194;
    public static final int abc_searchview_description_clear = 2131165195;
    public static final int abc_searchview_description_query = 2131165196;
    public static final int abc_searchview_description_search = 2131165197;
    public static final int abc_searchview_description_submit = 2131165198;
    public static final int abc_searchview_description_voice = 2131165199;
    public static final int abc_shareactionprovider_share_with = 2131165200;
    public static final int abc_shareactionprovider_share_with_application = 2131165201;
    public static final int abc_toolbar_collapse_description = 2131165202;
    public static final int auth_failed_with_token_error_string = 2131165210;
    /**
     * cancel (2131165211) and cancel_text (2131165319, declared later) are separate fields with
     * separate values. The same holds for close_string against close_button and edit against
     * edit_right. Each name resolves only to its own id, so swapping one of these pairs still
     * compiles but selects the other string resource.
     */
    public static final int cancel = 2131165211;
    public static final int close_string = 2131165212;
    public static final int co_author = 2131165213;
    public static final int co_owner = 2131165214;
    public static final int comment_description_string = 2131165215;
    public static final int communication_error_string = 2131165216;
    public static final int continue_button_text = 2131165217;
    public static final int custom_permissions = 2131165218;
    public static final int customer_experience_data_consent_dialog_header = 2131165219;
    public static final int customer_experience_data_consent_dialog_message = 2131165220;
    public static final int customer_experience_data_consent_dialog_negative_button_txt = 2131165221;
    public static final int customer_experience_data_consent_dialog_neutral_button_txt = 2131165222;
    public static final int customer_experience_data_consent_dialog_positive_button_txt = 2131165223;
    public static final int device_error_string = 2131165224;
    public static final int document_tracking_consent_message = 2131165225;
    public static final int dont_show_again_checkbox_text = 2131165226;
    public static final int edit = 2131165227;
    public static final int edit_description_string = 2131165228;
    public static final int edit_permissions = 2131165229;
    public static final int email_hint_text = 2131165230;
    public static final int email_instruction_text = 2131165231;
    public static final int error_invalid_email_address_string = 2131165232;
    public static final int error_report_message = 2131165233;
    public static final int error_report_reporting_string = 2131165234;
    public static final int error_reporting_consent_cancel_button_string = 2131165235;
    public static final int error_reporting_consent_ok_button_string = 2131165236;
    public static final int error_reporting_consent_request_string = 2131165237;
    public static final int export_description_string = 2131165238;
    public static final int extract_description_string = 2131165239;
    public static final int forward_description_string = 2131165240;
    public static final int general_error_string = 2131165241;
    public static final int granted_by_string = 2131165242;
    public static final int help_hyperlink = 2131165243;
    public static final int invalid_certificate_error_string = 2131165244;
    public static final int invalid_dns_lookup_error_string = 2131165245;
    public static final int invalid_parameter_error_string = 2131165246;
    public static final int invalid_pl_error_string = 2131165247;
    public static final int no_consumption_rights_contact_email_error_string = 2131165248;
    public static final int no_consumption_rights_contact_url_error_string = 2131165249;
    public static final int no_consumption_rights_content_revoked_error_string = 2131165250;
    public static final int no_permissions_policy_name_string = 2131165251;
    public static final int no_protection_policy_name_string = 2131165252;
    public static final int no_protection_policy_name_string_description = 2131165253;
    public static final int no_publishing_rights_error_string = 2131165254;
    /**
     * ok holds 2131165255, and ok_text further down holds 2131165483. Similar names never share a
     * value here, so each call site has to name the exact field it means. Renaming or removing a
     * field breaks every class that refers to it by name at compile time. A class compiled earlier
     * keeps the old inlined number until it is rebuilt.
     */
    public static final int ok = 2131165255;
    public static final int on_prem_servers_not_supported_error_string = 2131165256;
    public static final int owner_description_string = 2131165257;
    public static final int permissions = 2131165258;
    public static final int policy_viewer_non_owner_content = 2131165259;
    public static final int policy_viewer_owner_content = 2131165260;
    public static final int print_description_string = 2131165261;
    public static final int privacy_hyperlink = 2131165262;
    public static final int protect = 2131165263;
    public static final int protected_content = 2131165264;
    public static final int protection = 2131165265;
    public static final int remove = 2131165266;
    public static final int reply_all_description_string = 2131165267;
    public static final int reply_description_string = 2131165268;
    public static final int report = 2131165269;
    public static final int requires_internet_but_offline_only_error_string = 2131165270;
    public static final int rest_service_not_enabled_error_string = 2131165271;
    public static final int reviewer = 2131165272;
    public static final int rms_logo_content_description = 2131165273;
    /**
     * sdk_ver, sdk_error and the version_code and version_name fields below are ids of strings,
     * not version numbers themselves. version_code holds 2131165285, which is only the resource
     * identifier. Code that needs the actual version text or number has to resolve the id to its
     * string first. Treating the id as a version would yield a ten-digit value.
     */
    public static final int sdk_error = 2131165274;
    public static final int sdk_ver = 2131165275;
    public static final int select_template_title = 2131165276;
    public static final int select_templates = 2131165277;
    public static final int service_not_available_error_string = 2131165278;
    public static final int service_url_consent_messsage = 2131165279;
    public static final int unsupported_sdk_version_error_string = 2131165280;
    public static final int use_rights_string = 2131165281;
    public static final int user_cancelled_error_string = 2131165282;
    public static final int user_rights_expired_contact_email_error_string = 2131165283;
    public static final int user_rights_expired_contact_url_error_string = 2131165284;
    /**
     * version_code (2131165285) and version_name (2131165286) are adjacent ids in the run that
     * started at auth_failed_with_token_error_string. As with every field in this class, the int
     * is the identifier of a string entry, not the content of that entry.
     */
    public static final int version_code = 2131165285;
    public static final int version_name = 2131165286;
    public static final int view_description_string = 2131165287;
    public static final int viewer = 2131165288;
    public static final int your_permissions = 2131165289;
    /**
     * The upper-case TIMEOUT_ERROR_ fields take 2131165290 to 2131165301, one per line, and
     * UNAUTHORIZED_REQUEST_ERROR below takes 2131165302. Despite their names these are string ids
     * like the rest of the class, not durations or error codes. Comparing them against a numeric
     * status or a timeout value would compare unrelated numbers.
     */
    public static final int TIMEOUT_ERROR_DELETE_ITEM = 2131165290;
    public static final int TIMEOUT_ERROR_DELETE_ITEMS_IN_BULK = 2131165291;
    public static final int TIMEOUT_ERROR_FIND_ITEMS = 2131165292;
    public static final int TIMEOUT_ERROR_GET_ATTACHMENTS_IN_BULK = 2131165293;
    public static final int TIMEOUT_ERROR_GET_ITEMS_IN_BULK = 2131165294;
    public static final int TIMEOUT_ERROR_GET_ITEM_PROPERTIES = 2131165295;
    public static final int TIMEOUT_ERROR_GET_RPMSG = 2131165296;
    public static final int TIMEOUT_ERROR_LOAD_MORE = 2131165297;
    public static final int TIMEOUT_ERROR_REFRESH = 2131165298;
    public static final int TIMEOUT_ERROR_REQUEST_WITH_VALIDATION = 2131165299;
    public static final int TIMEOUT_ERROR_UPDATE_READ_STATUS = 2131165300;
    public static final int TIMEOUT_ERROR_UPDATE_READ_STATUS_IN_BULK = 2131165301;
    /**
     * Holds 2131165302, the highest value of the run that began at 2131165210. The next field
     * jumps to 2131165591, so values 2131165303 upward are used by fields declared further down,
     * starting with about_dialog_text.
     */
    public static final int UNAUTHORIZED_REQUEST_ERROR = 2131165302;
    /**
     * The twelve abc_font_family_ fields take 2131165591 to 2131165602 in declaration order, and
     * the five fields after them continue to 2131165607 at character_counter_pattern. These are
     * still string ids: a font family field holds the identifier of a string, not a font object or
     * a typeface.
     */
    public static final int abc_font_family_body_1_material = 2131165591;
    public static final int abc_font_family_body_2_material = 2131165592;
    public static final int abc_font_family_button_material = 2131165593;
    public static final int abc_font_family_caption_material = 2131165594;
    public static final int abc_font_family_display_1_material = 2131165595;
    public static final int abc_font_family_display_2_material = 2131165596;
    public static final int abc_font_family_display_3_material = 2131165597;
    public static final int abc_font_family_display_4_material = 2131165598;
    public static final int abc_font_family_headline_material = 2131165599;
    public static final int abc_font_family_menu_material = 2131165600;
    public static final int abc_font_family_subhead_material = 2131165601;
    public static final int abc_font_family_title_material = 2131165602;
    /**
     * app_loading through character_counter_pattern hold 2131165603 to 2131165607. The next field,
     * define_AndroidIconics, is 2131165619. Values in the ranges that follow therefore cannot be
     * found by adding to the values here.
     */
    public static final int app_loading = 2131165603;
    public static final int appbar_scrolling_view_behavior = 2131165604;
    public static final int bottom_sheet_behavior = 2131165605;
    public static final int broker_processing = 2131165606;
    public static final int character_counter_pattern = 2131165607;
    /**
     * The seven define_ fields take 2131165619 to 2131165625, one per line. As everywhere in this
     * class, each is an id for a string entry, so any code that wants the defined text must
     * resolve the id rather than use the number.
     */
    public static final int define_AndroidIconics = 2131165619;
    public static final int define_FontAwesome = 2131165620;
    public static final int define_GoogleMaterialDesignIcons = 2131165621;
    public static final int define_MaterialDesignIcons = 2131165622;
    public static final int define_font_GoogleMaterial = 2131165623;
    public static final int define_font_community_material = 2131165624;
    public static final int define_font_fontawesome = 2131165625;
    /**
     * The help_string_ fields run from 2131165626 for help_string_data_centric_security to
     * 2131165633 for help_string_welcome. help_string_page_2 through help_string_page_5 are
     * 2131165628 to 2131165631, one apart in page order. help_string_next_page sits just before
     * them at 2131165627.
     */
    public static final int help_string_data_centric_security = 2131165626;
    public static final int help_string_next_page = 2131165627;
    public static final int help_string_page_2 = 2131165628;
    public static final int help_string_page_3 = 2131165629;
    public static final int help_string_page_4 = 2131165630;
    public static final int help_string_page_5 = 2131165631;
    public static final int help_string_rightswatch = 2131165632;
    public static final int help_string_welcome = 2131165633;
    /**
     * The five http_auth_dialog_ fields hold 2131165634 to 2131165638. http_auth_dialog_password
     * is the id of a string entry, not a password, and the int carries no credential.
     */
    public static final int http_auth_dialog_cancel = 2131165634;
    public static final int http_auth_dialog_login = 2131165635;
    public static final int http_auth_dialog_password = 2131165636;
    public static final int http_auth_dialog_title = 2131165637;
    public static final int http_auth_dialog_username = 2131165638;
    /**
     * Values drop back here: about_dialog_text is 2131165303, directly above
     * UNAUTHORIZED_REQUEST_ERROR's 2131165302. The fields from here to junk_email mostly continue
     * upward from that point, with a few exceptions such as accept and apply.
     */
    public static final int about_dialog_text = 2131165303;
    public static final int about_dialog_title = 2131165304;
    public static final int about_options_button = 2131165305;
    /**
     * accept holds 2131165205, which fills the space left between
     * status_bar_notification_info_overflow (2131165204) and the run at 2131165210. The other
     * values in that space are ad_hoc_policy_description_string (2131165206),
     * ad_hoc_policy_name_string (2131165207), adrms (2131165208) and apply (2131165209).
     */
    public static final int accept = 2131165205;
    /**
     * access_webservice_ fields take 2131165306 to 2131165309, action_settings_menu_item is
     * 2131165310 and activity_show_pageof is 2131165311. After accept interrupts the sequence, it
     * resumes one above about_options_button's 2131165305.
     */
    public static final int access_webservice_error_alert_dialog_message = 2131165306;
    public static final int access_webservice_error_alert_dialog_title = 2131165307;
    public static final int access_webservice_error_authentication_message = 2131165308;
    public static final int access_webservice_error_connect_timeout_message = 2131165309;
    public static final int action_settings_menu_item = 2131165310;
    public static final int activity_show_pageof = 2131165311;
    public static final int ad_hoc_policy_description_string = 2131165206;
    public static final int ad_hoc_policy_name_string = 2131165207;
    public static final int adrms = 2131165208;
    /**
     * all_emails_option and allow_macros_right hold 2131165312 and 2131165313. app_name two lines
     * down is 2131165314. The three interleaved fields, ad_hoc_policy_description_string,
     * ad_hoc_policy_name_string and adrms, belong to the low range instead.
     */
    public static final int all_emails_option = 2131165312;
    public static final int allow_macros_right = 2131165313;
    public static final int app_name = 2131165314;
    public static final int apply = 2131165209;
    /**
     * From this line to junk_email, the 125 fields take the consecutive values 2131165315 to
     * 2131165439 in declaration order. For example, back two lines down is 2131165318, and
     * cancel_text is 2131165319. That offset rule stops at junk_email, because the next field is
     * 2131165639.
     */
    public static final int ask_attachments_dialog_text = 2131165315;
    public static final int ask_attachments_dialog_title = 2131165316;
    public static final int attempt_send = 2131165317;
    public static final int back = 2131165318;
    /**
     * cancel_text is 2131165319 while cancel near the top is 2131165211. The two are unrelated
     * ids, so code switching from one name to the other changes which string resource it refers
     * to, even though both look like labels for the same action.
     */
    public static final int cancel_text = 2131165319;
    public static final int checkbox_hide_protect_warning = 2131165320;
    public static final int classification_right = 2131165321;
    public static final int clear_azure_cache_confirmation = 2131165322;
    public static final int clear_cache_confirmation = 2131165323;
    public static final int client_id_prompt = 2131165324;
    public static final int close_button = 2131165325;
    public static final int compose_forward_message_title = 2131165326;
    public static final int compose_message_menu_item = 2131165327;
    public static final int compose_new_message_title = 2131165328;
    public static final int compose_reply_all_message_title = 2131165329;
    public static final int compose_reply_message_title = 2131165330;
    public static final int compose_send_button_title = 2131165331;
    /**
     * confirm_delete (2131165332) and delete (2131165337) are separate ids five apart. The prefix
     * on the name has no effect on the value. Each field is looked up by its full name only.
     */
    public static final int confirm_delete = 2131165332;
    public static final int confirm_text = 2131165333;
    public static final int connectivity_problems_alert_dialog_message = 2131165334;
    public static final int contacts_permission_toast = 2131165335;
    public static final int decrypting_message = 2131165336;
    public static final int delete = 2131165337;
    /**
     * delete_existing_file_prompt_message_1 and _2 are separate ids, 2131165338 and 2131165339,
     * rather than one id with a part number. The prompt title follows at 2131165340.
     */
    public static final int delete_existing_file_prompt_message_1 = 2131165338;
    public static final int delete_existing_file_prompt_message_2 = 2131165339;
    public static final int delete_existing_file_prompt_title = 2131165340;
    public static final int deleted_items = 2131165341;
    public static final int details_button = 2131165342;
    public static final int dialog_message_azure_dnf_no_reply = 2131165343;
    public static final int discard_compose_email = 2131165344;
    public static final int dismiss = 2131165345;
    public static final int downloading_message = 2131165346;
    public static final int edit_right = 2131165347;
    public static final int email_attachments = 2131165348;
    public static final int email_deleted_or_moved = 2131165349;
    public static final int email_details_dialog_title = 2131165350;
    public static final int email_send = 2131165351;
    public static final int email_was_sent = 2131165352;
    public static final int emails_tap_to_retry = 2131165353;
    /**
     * The err_acquireeul_ series runs from error0 at 2131165354 to error6 at 2131165360, then
     * error_1 at 2131165361 and error_2 at 2131165362. The digits in the names do not appear in
     * the values. Mapping a numeric result onto one of these fields therefore has to name each
     * field explicitly.
     */
    public static final int err_acquireeul_error0 = 2131165354;
    public static final int err_acquireeul_error1 = 2131165355;
    public static final int err_acquireeul_error2 = 2131165356;
    public static final int err_acquireeul_error3 = 2131165357;
    public static final int err_acquireeul_error4 = 2131165358;
    public static final int err_acquireeul_error5 = 2131165359;
    public static final int err_acquireeul_error6 = 2131165360;
    public static final int err_acquireeul_error_1 = 2131165361;
    public static final int err_acquireeul_error_2 = 2131165362;
    public static final int err_attachment_is_empty = 2131165363;
    public static final int err_attachment_too_big = 2131165364;
    /**
     * err_certifymachine_error0 through error4 take 2131165365 to 2131165369. This is the same
     * shape as the err_acquireeul_ block above, except that it has no names with a negative-style
     * suffix.
     */
    public static final int err_certifymachine_error0 = 2131165365;
    public static final int err_certifymachine_error1 = 2131165366;
    public static final int err_certifymachine_error2 = 2131165367;
    public static final int err_certifymachine_error3 = 2131165368;
    public static final int err_certifymachine_error4 = 2131165369;
    public static final int err_compose_could_not_get_server_config = 2131165370;
    public static final int err_compose_could_not_get_user_email_address = 2131165371;
    public static final int err_compose_no_active_levels = 2131165372;
    public static final int err_compose_reply_no_headers = 2131165373;
    public static final int err_corrupted_rpmsg = 2131165374;
    public static final int err_critical_error = 2131165375;
    public static final int err_failed_get_mail_header = 2131165376;
    public static final int err_invalid_email_address_format = 2131165377;
    public static final int err_invalid_timestamp = 2131165378;
    public static final int err_message_invalid_uri_format = 2131165379;
    public static final int err_no_valid_user_license = 2131165380;
    /**
     * The twenty err_send_ fields run from 2131165381 here to err_send_unknown_error at
     * 2131165400. Each is a distinct id. Choosing which one to show for a given failure is left
     * entirely to the code that reads these fields.
     */
    public static final int err_send_account_blocked = 2131165381;
    public static final int err_send_could_not_connect_to_client_pipe = 2131165382;
    public static final int err_send_could_not_get_config = 2131165383;
    public static final int err_send_could_not_get_configuration = 2131165384;
    public static final int err_send_could_not_get_device_id = 2131165385;
    public static final int err_send_could_not_parse_data_from_phone = 2131165386;
    public static final int err_send_could_not_start_csdispatcher = 2131165387;
    public static final int err_send_could_not_start_process_as_user = 2131165388;
    public static final int err_send_error_getting_user_email = 2131165389;
    public static final int err_send_error_getting_username = 2131165390;
    public static final int err_send_invalid_data_from_client_process = 2131165391;
    public static final int err_send_invalid_recipient_format = 2131165392;
    public static final int err_send_invalid_username_or_password = 2131165393;
    public static final int err_send_no_answer = 2131165394;
    public static final int err_send_no_forward_right = 2131165395;
    public static final int err_send_no_oauth = 2131165396;
    public static final int err_send_no_reply_right = 2131165397;
    public static final int err_send_oauth_auth = 2131165398;
    public static final int err_send_plug_in_is_not_licensed = 2131165399;
    public static final int err_send_unknown_error = 2131165400;
    public static final int err_warning_message_error = 2131165401;
    public static final int err_warning_title_error = 2131165402;
    /**
     * error is 2131165403 and err_warning_title_error is 2131165402. Short generic names carry no
     * special value, and every field, generic or specific, is just the id of one string entry.
     */
    public static final int error = 2131165403;
    public static final int error_sending_more_than_one_stored_in_outbox = 2131165404;
    public static final int error_sending_stored_in_outbox = 2131165405;
    public static final int exchange_address_empty = 2131165406;
    public static final int exchange_address_prompt = 2131165407;
    public static final int exchange_credentials_prompt = 2131165408;
    public static final int exit = 2131165409;
    public static final int export_right = 2131165410;
    public static final int extract_right = 2131165411;
    /**
     * fail_send_dialog_text_format is the id of a string whose name says it is a format. This
     * class stores only the identifier. Whatever placeholders the string contains are defined in
     * the resource, not here.
     */
    public static final int fail_send_dialog_text_format = 2131165412;
    public static final int fail_send_dialog_title = 2131165413;
    public static final int fail_send_more_than_one_dialog_title = 2131165414;
    public static final int failed_autodiscover_error = 2131165415;
    public static final int failed_autodiscover_login = 2131165416;
    public static final int failed_send_more_than_one_tap_retry = 2131165417;
    public static final int failed_send_returned_error = 2131165418;
    public static final int failed_send_tap_retry = 2131165419;
    public static final int failed_to_send = 2131165420;
    public static final int finished_autodiscover_and_finding_items = 2131165421;
    public static final int forward_message_menu_item = 2131165422;
    public static final int forward_right = 2131165423;
    public static final int full_feature_disable_lower_line = 2131165424;
    public static final int full_feature_disable_upper_line = 2131165425;
    public static final int get_license_error_alert_dialog_title = 2131165426;
    public static final int getting_configuration_progressbar = 2131165427;
    /**
     * The seven headers_ fields take 2131165428 to 2131165434 in declaration order: bcc, cc, date,
     * empty, from, subject, to. headers_empty_field is an ordinary id like the others, not a zero
     * or sentinel value.
     */
    public static final int headers_bcc_field = 2131165428;
    public static final int headers_cc_field = 2131165429;
    public static final int headers_date_field = 2131165430;
    public static final int headers_empty_field = 2131165431;
    public static final int headers_from_field = 2131165432;
    public static final int headers_subject_field = 2131165433;
    public static final int headers_to_field = 2131165434;
    public static final int inbox = 2131165435;
    public static final int incorrect_mlsservice_address = 2131165436;
    public static final int invalid_mark_response_alert_dialog_message = 2131165437;
    public static final int invalid_service_response_alert_dialog_message = 2131165438;
    /**
     * junk_email, at 2131165439, closes the run that began at ask_attachments_dialog_text. The
     * next field, key_debug_total_cache, jumps to 2131165639.
     */
    public static final int junk_email = 2131165439;
    /**
     * From here to key_pref_vpn_username the 43 fields hold 2131165639 to 2131165681, one per line
     * in order. Although named as keys, each field is an int id of a string entry, not the key
     * text itself. Code that needs the key as a String must resolve the id, and comparing the int
     * with a key name never matches.
     */
    public static final int key_debug_total_cache = 2131165639;
    public static final int key_pref_advanced_settings_screen = 2131165640;
    public static final int key_pref_advanced_settings_title = 2131165641;
    public static final int key_pref_application_settings_title = 2131165642;
    public static final int key_pref_azure_rms_mde = 2131165643;
    public static final int key_pref_bb_service_address = 2131165644;
    public static final int key_pref_clear_azure_rms_mde_cache = 2131165645;
    public static final int key_pref_clear_cache_next_launch = 2131165646;
    public static final int key_pref_configure_oauth_authority_value = 2131165647;
    public static final int key_pref_configure_oauth_client_id_value = 2131165648;
    public static final int key_pref_configure_oauth_redirect_value = 2131165649;
    public static final int key_pref_configure_oauth_reset_settings = 2131165650;
    public static final int key_pref_configure_oauth_resource_value = 2131165651;
    public static final int key_pref_configure_vpn = 2131165652;
    public static final int key_pref_configure_vpn_screen = 2131165653;
    public static final int key_pref_detailed_ws_dbg = 2131165654;
    public static final int key_pref_different_exchange_password = 2131165655;
    public static final int key_pref_different_exchange_username = 2131165656;
    public static final int key_pref_exchange_address = 2131165657;
    /**
     * key_pref_exchange_password and the other password-named key_pref_ fields hold only resource
     * ids (here 2131165658). No credential is stored in this class.
     */
    public static final int key_pref_exchange_password = 2131165658;
    public static final int key_pref_exchange_username = 2131165659;
    public static final int key_pref_force_exchange_address = 2131165660;
    public static final int key_pref_full_features = 2131165661;
    public static final int key_pref_hidden_use_upn = 2131165662;
    public static final int key_pref_locked_items = 2131165663;
    public static final int key_pref_mandatory_account_settings_title = 2131165664;
    public static final int key_pref_mls_service_address = 2131165665;
    public static final int key_pref_mobile_gateway_address = 2131165666;
    public static final int key_pref_multiple_servers = 2131165667;
    public static final int key_pref_show_protected_emails_only = 2131165668;
    public static final int key_pref_use_oauth = 2131165669;
    public static final int key_pref_use_vpn = 2131165670;
    public static final int key_pref_user_domain = 2131165671;
    public static final int key_pref_user_password = 2131165672;
    public static final int key_pref_user_username = 2131165673;
    public static final int key_pref_vpn_address = 2131165674;
    public static final int key_pref_vpn_anyconnect_settings_category = 2131165675;
    public static final int key_pref_vpn_anyconnect_settings_title = 2131165676;
    public static final int key_pref_vpn_host_name = 2131165677;
    public static final int key_pref_vpn_is_anyconnect_installed = 2131165678;
    public static final int key_pref_vpn_password = 2131165679;
    public static final int key_pref_vpn_timeout_minutes = 2131165680;
    public static final int key_pref_vpn_username = 2131165681;
    /**
     * learn_more_uri holds 2131165682, between the key_pref_ block and the library_ block. It is
     * the id of a string entry, so the address text it names has to be resolved before use.
     */
    public static final int learn_more_uri = 2131165682;
    /**
     * The library_ fields fill 2131165683 to 2131165722 in four groups. The first group has 11
     * fields (683 to 693), the second 10 (694 to 703), the third 9 (704 to 712) and the last 10
     * (713 to 722). The groups do not have the same set of suffixes, so code must not assume every
     * suffix exists for every prefix.
     */
    public static final int library_AndroidIconics_author = 2131165683;
    public static final int library_AndroidIconics_authorWebsite = 2131165684;
    public static final int library_AndroidIconics_isOpenSource = 2131165685;
    public static final int library_AndroidIconics_libraryDescription = 2131165686;
    public static final int library_AndroidIconics_libraryName = 2131165687;
    public static final int library_AndroidIconics_libraryVersion = 2131165688;
    public static final int library_AndroidIconics_libraryWebsite = 2131165689;
    public static final int library_AndroidIconics_licenseId = 2131165690;
    public static final int library_AndroidIconics_owner = 2131165691;
    public static final int library_AndroidIconics_repositoryLink = 2131165692;
    public static final int library_AndroidIconics_year = 2131165693;
    public static final int library_FontAwesome_author = 2131165694;
    public static final int library_FontAwesome_authorWebsite = 2131165695;
    public static final int library_FontAwesome_isOpenSource = 2131165696;
    public static final int library_FontAwesome_libraryDescription = 2131165697;
    public static final int library_FontAwesome_libraryName = 2131165698;
    public static final int library_FontAwesome_libraryVersion = 2131165699;
    public static final int library_FontAwesome_libraryWebsite = 2131165700;
    public static final int library_FontAwesome_licenseId = 2131165701;
    public static final int library_FontAwesome_repositoryLink = 2131165702;
    public static final int library_FontAwesome_year = 2131165703;
    /**
     * The library_GoogleMaterialDesignIcons_ group spans 2131165704 to 2131165712 and ends at
     * repositoryLink, with no year field. The group that follows starts at 2131165713.
     */
    public static final int library_GoogleMaterialDesignIcons_author = 2131165704;
    public static final int library_GoogleMaterialDesignIcons_authorWebsite = 2131165705;
    public static final int library_GoogleMaterialDesignIcons_isOpenSource = 2131165706;
    public static final int library_GoogleMaterialDesignIcons_libraryDescription = 2131165707;
    public static final int library_GoogleMaterialDesignIcons_libraryName = 2131165708;
    public static final int library_GoogleMaterialDesignIcons_libraryVersion = 2131165709;
    public static final int library_GoogleMaterialDesignIcons_libraryWebsite = 2131165710;
    public static final int library_GoogleMaterialDesignIcons_licenseId = 2131165711;
    public static final int library_GoogleMaterialDesignIcons_repositoryLink = 2131165712;
    public static final int library_MaterialDesignIcons_author = 2131165713;
    public static final int library_MaterialDesignIcons_authorWebsite = 2131165714;
    public static final int library_MaterialDesignIcons_isOpenSource = 2131165715;
    public static final int library_MaterialDesignIcons_libraryDescription = 2131165716;
    public static final int library_MaterialDesignIcons_libraryName = 2131165717;
    public static final int library_MaterialDesignIcons_libraryVersion = 2131165718;
    public static final int library_MaterialDesignIcons_libraryWebsite = 2131165719;
    public static final int library_MaterialDesignIcons_licenseId = 2131165720;
    public static final int library_MaterialDesignIcons_repositoryLink = 2131165721;
    public static final int library_MaterialDesignIcons_year = 2131165722;
    /**
     * Values fall back to 2131165440 here and rise by one per line for 150 fields, up to
     * vpn_valid_credentials_dialog_title at 2131165589. For example, mark_as_read three lines down
     * is 2131165443.
     */
    public static final int load_attachment_no_application_found_message = 2131165440;
    public static final int load_attachment_title = 2131165441;
    public static final int loading_emails_on_folder = 2131165442;
    public static final int mark_as_read = 2131165443;
    public static final int mark_as_unread = 2131165444;
    /**
     * mark_dnf_text and the mark_field_ fields hold 2131165445 to 2131165448. The mess_ block
     * right after holds 2131165449 to 2131165454.
     */
    public static final int mark_dnf_text = 2131165445;
    public static final int mark_field_company = 2131165446;
    public static final int mark_field_level = 2131165447;
    public static final int mark_field_scope = 2131165448;
    public static final int mess_email_decrypted = 2131165449;
    public static final int mess_email_decrypting = 2131165450;
    public static final int mess_office_decrypted = 2131165451;
    public static final int mess_office_decrypting = 2131165452;
    public static final int mess_operation_canceled = 2131165453;
    public static final int mess_retrieving_policy = 2131165454;
    public static final int message_opening_error_alert_dialog_message = 2131165455;
    public static final int message_rights_title = 2131165456;
    public static final int message_show_attachments_title = 2131165457;
    public static final int missing_credential_alert_dialog_message = 2131165458;
    public static final int missing_credential_alert_dialog_title = 2131165459;
    public static final int missing_preferences_alert_dialog_message = 2131165460;
    public static final int move = 2131165461;
    public static final int move_dialog_title = 2131165462;
    public static final int move_fail_multiple = 2131165463;
    public static final int move_fail_single = 2131165464;
    /**
     * The move_offline_success_ fields pair a prefix and a sufix for multiple items (2131165465,
     * 2131165466), then for a single item (2131165467, 2131165468). Each half is a separate string
     * id, so changing one field's value leaves its partner untouched.
     */
    public static final int move_offline_success_multiple_prefix = 2131165465;
    public static final int move_offline_success_multiple_sufix = 2131165466;
    public static final int move_offline_success_single_prefix = 2131165467;
    public static final int move_offline_success_single_sufix = 2131165468;
    public static final int move_success_multiple = 2131165469;
    public static final int move_success_single = 2131165470;
    public static final int move_success_sufix = 2131165471;
    /**
     * no is 2131165472, while yes, the last field in the class, is 2131165590. The pair are not
     * adjacent, so code must not derive one from the other.
     */
    public static final int no = 2131165472;
    public static final int no_emails_label = 2131165473;
    public static final int no_license_label = 2131165474;
    public static final int no_network_stored_in_outbox = 2131165475;
    public static final int no_read_right_alert_dialog_message = 2131165476;
    public static final int no_search_results = 2131165477;
    public static final int notify_new_configuration = 2131165478;
    /**
     * notify_send_retry_1 and _2 hold 2131165479 and 2131165480. The digit in the name and the
     * last digit of the value do not correspond.
     */
    public static final int notify_send_retry_1 = 2131165479;
    public static final int notify_send_retry_2 = 2131165480;
    public static final int oauth_authorization_cancelled = 2131165481;
    public static final int oauth_authorization_success = 2131165482;
    public static final int ok_text = 2131165483;
    public static final int open_attachments = 2131165484;
    public static final int out_of = 2131165485;
    public static final int outbox = 2131165486;
    public static final int outbox_emails_sent = 2131165487;
    public static final int ppdf_not_supported_on_azure = 2131165488;
    /**
     * The pref_ fields (2131165489 to 2131165543) are separate ids from the key_pref_ fields. For
     * use_oauth, for example, there are key_pref_use_oauth at 2131165669, pref_use_oauth at
     * 2131165529, pref_use_oauth_summary at 2131165530 and pref_use_oauth_title at 2131165531.
     * Swapping one for another compiles but selects a different string.
     */
    public static final int pref_advanced_settings_title = 2131165489;
    public static final int pref_application_settings_title = 2131165490;
    public static final int pref_azure_rms_mde = 2131165491;
    public static final int pref_azure_rms_mde_note = 2131165492;
    public static final int pref_bb_service_address = 2131165493;
    public static final int pref_clear_azure_rms_mde_cache = 2131165494;
    public static final int pref_clear_azure_rms_mde_cache_note = 2131165495;
    public static final int pref_clear_cache_on_next_launch = 2131165496;
    public static final int pref_clear_cache_summary = 2131165497;
    public static final int pref_configure_vpn = 2131165498;
    public static final int pref_dbg_total_cache_folder = 2131165499;
    public static final int pref_detail_ws_dbg = 2131165500;
    public static final int pref_detail_ws_dbg_summary = 2131165501;
    public static final int pref_different_exchange_password = 2131165502;
    public static final int pref_different_exchange_password_summary = 2131165503;
    public static final int pref_different_exchange_username = 2131165504;
    public static final int pref_different_exchange_username_summary = 2131165505;
    public static final int pref_exchange_address = 2131165506;
    public static final int pref_exchange_different_credentials_title = 2131165507;
    public static final int pref_exchange_force_address_title = 2131165508;
    public static final int pref_exchange_password = 2131165509;
    public static final int pref_exchange_username = 2131165510;
    public static final int pref_force_exchange_address = 2131165511;
    public static final int pref_force_exchange_address_summary = 2131165512;
    public static final int pref_full_features = 2131165513;
    public static final int pref_full_features_summary = 2131165514;
    public static final int pref_label_empty = 2131165515;
    public static final int pref_mandatory_account_settings_title = 2131165516;
    public static final int pref_mls_service_address = 2131165517;
    public static final int pref_mobile_gateway_address = 2131165518;
    public static final int pref_multiple_servers = 2131165519;
    public static final int pref_multiple_servers_summary = 2131165520;
    public static final int pref_oauth_authority = 2131165521;
    public static final int pref_oauth_client_id = 2131165522;
    public static final int pref_oauth_redirect = 2131165523;
    public static final int pref_oauth_reset_settings = 2131165524;
    public static final int pref_oauth_reset_settings_summary = 2131165525;
    public static final int pref_oauth_resource = 2131165526;
    public static final int pref_only_protected_emails_summary = 2131165527;
    public static final int pref_show_only_protected_emails = 2131165528;
    public static final int pref_use_oauth = 2131165529;
    public static final int pref_use_oauth_summary = 2131165530;
    public static final int pref_use_oauth_title = 2131165531;
    public static final int pref_use_vpn = 2131165532;
    public static final int pref_use_vpn_summary = 2131165533;
    public static final int pref_user_domain = 2131165534;
    public static final int pref_user_password = 2131165535;
    public static final int pref_user_username = 2131165536;
    public static final int pref_vpn_anyconnect_settings_title = 2131165537;
    /**
     * pref_vpn_is_any_connect_installed_no and _yes are consecutive ids, 2131165538 then
     * 2131165539, and are unrelated to the top-level no and yes fields.
     */
    public static final int pref_vpn_is_any_connect_installed_no = 2131165538;
    public static final int pref_vpn_is_any_connect_installed_yes = 2131165539;
    public static final int pref_vpn_name = 2131165540;
    public static final int pref_vpn_save_password = 2131165541;
    public static final int pref_vpn_timeout_minutes = 2131165542;
    public static final int pref_web_service_settings_title = 2131165543;
    public static final int print_right = 2131165544;
    public static final int protected_only_option = 2131165545;
    public static final int re_fw_text_body_header = 2131165546;
    public static final int read_right = 2131165547;
    public static final int reclassify_right = 2131165548;
    public static final int redirect_uri_prompt = 2131165549;
    public static final int reply_all_message_menu_item = 2131165550;
    public static final int reply_message_menu_item = 2131165551;
    public static final int reply_right = 2131165552;
    public static final int resend = 2131165553;
    public static final int restore_oauth_settings_confirmation = 2131165554;
    public static final int retry = 2131165555;
    public static final int running_autodiscover = 2131165556;
    public static final int rw_contacts_permission_warning = 2131165557;
    public static final int rw_permission_warning = 2131165558;
    public static final int save_right = 2131165559;
    public static final int search_mail = 2131165560;
    public static final int select_classification = 2131165561;
    public static final int sending = 2131165562;
    public static final int sent_items = 2131165563;
    public static final int show_attachment_list_menu_item = 2131165564;
    public static final int show_more_attachments = 2131165565;
    public static final int show_network_settings = 2131165566;
    public static final int show_only_protecteed_emails_button = 2131165567;
    public static final int show_rights_menu_item = 2131165568;
    public static final int show_settings = 2131165569;
    public static final int show_vpn_password = 2131165570;
    /**
     * The seven title_activity_ fields hold 2131165571 to 2131165577 in declaration order, from
     * compose_email to show_settings.
     */
    public static final int title_activity_compose_email = 2131165571;
    public static final int title_activity_display_message = 2131165572;
    public static final int title_activity_search_gal = 2131165573;
    public static final int title_activity_select_classification = 2131165574;
    public static final int title_activity_show_office = 2131165575;
    public static final int title_activity_show_pdf = 2131165576;
    public static final int title_activity_show_settings = 2131165577;
    public static final int title_azure_dnf_no_reply = 2131165578;
    public static final int title_dialog_select_pdf_page = 2131165579;
    public static final int undo = 2131165580;
    public static final int unknown_error_generic_message = 2131165581;
    public static final int unprotected_email = 2131165582;
    public static final int view_rights = 2131165583;
    public static final int view_rights_right = 2131165584;
    /**
     * The five vpn_ fields hold 2131165585 to 2131165589. vpn_valid_credentials_dialog_title
     * closes the run that began at load_attachment_no_application_found_message.
     */
    public static final int vpn_connection_failure = 2131165585;
    public static final int vpn_connection_toast_failure = 2131165586;
    public static final int vpn_connection_toast_success = 2131165587;
    public static final int vpn_valid_credentials_dialog_message = 2131165588;
    public static final int vpn_valid_credentials_dialog_title = 2131165589;
    /**
     * This field holds 2131165723, the highest value in the class. It sits one above
     * library_MaterialDesignIcons_year, although it is declared after the vpn_ block.
     */
    public static final int watchfullsoftware_address = 2131165723;
    /**
     * yes holds 2131165590, one below abc_font_family_body_1_material's 2131165591. It is the last
     * field declared here but not the largest value.
     */
    public static final int yes = 2131165590;
}
