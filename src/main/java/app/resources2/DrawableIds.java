/*
 * Gives 283 names to distinct positive int values, declared as public static final fields of a
 * class with no methods, so any code can read them without an instance. Names run in ascending
 * character order, and values rise with them from 2131230729 to 2131231016, mostly one apart. Each
 * field has a constant initializer, so its value is a compile-time constant. Code that reads one
 * holds its own copy, and a changed value reaches that code only when it is recompiled. All values
 * are distinct, so any set of them can serve as case labels in one switch without a
 * duplicate-label error.
 */
package app.resources2;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but every member is static and an instance holds nothing.
 */
public final class DrawableIds {
	/**
	 * The abc_ names that start here take 86 consecutive values, 2131230729 through 2131230814,
	 * that is 2131230729 plus 0 to 85, with no gaps inside the run.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230729;
	public static final int abc_action_bar_item_background_material = 2131230730;
	public static final int abc_btn_borderless_material = 2131230731;
	public static final int abc_btn_check_material = 2131230732;
	public static final int abc_btn_check_material_anim = 2131230733;
	/**
	 * The _000 and _015 suffixes are compared as text, not as numbers. Both have three digits, so
	 * text order and numeric order agree here, and the values 2131230734 and 2131230735 follow
	 * that order.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230734;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230735;
	public static final int abc_btn_colored_material = 2131230736;
	public static final int abc_btn_default_mtrl_shape = 2131230737;
	public static final int abc_btn_radio_material = 2131230738;
	public static final int abc_btn_radio_material_anim = 2131230739;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230740;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230741;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230742;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230743;
	public static final int abc_cab_background_internal_bg = 2131230744;
	public static final int abc_cab_background_top_material = 2131230745;
	public static final int abc_cab_background_top_mtrl_alpha = 2131230746;
	public static final int abc_control_background_material = 2131230747;
	public static final int abc_dialog_material_background = 2131230748;
	public static final int abc_edit_text_material = 2131230749;
	/**
	 * The abc_ic_ names take nineteen values, 2131230750 to 2131230768. The star sizes 16dp, 36dp
	 * and 48dp sort as text, and that matches numeric order only because each size has two digits.
	 */
	public static final int abc_ic_ab_back_material = 2131230750;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230751;
	public static final int abc_ic_clear_material = 2131230752;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230753;
	public static final int abc_ic_go_search_api_material = 2131230754;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230755;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230756;
	public static final int abc_ic_menu_overflow_material = 2131230757;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230758;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230759;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131230760;
	public static final int abc_ic_search_api_material = 2131230761;
	public static final int abc_ic_star_black_16dp = 2131230762;
	public static final int abc_ic_star_black_36dp = 2131230763;
	public static final int abc_ic_star_black_48dp = 2131230764;
	public static final int abc_ic_star_half_black_16dp = 2131230765;
	public static final int abc_ic_star_half_black_36dp = 2131230766;
	public static final int abc_ic_star_half_black_48dp = 2131230767;
	public static final int abc_ic_voice_search_api_material = 2131230768;
	/**
	 * Each _dark and _light pair in this group differs by exactly one, with dark first because d
	 * precedes l. For example, 2131230769 and 2131230770 here, and again for the pressed,
	 * transition, disabled and selector pairs.
	 */
	public static final int abc_item_background_holo_dark = 2131230769;
	public static final int abc_item_background_holo_light = 2131230770;
	public static final int abc_list_divider_material = 2131230771;
	public static final int abc_list_divider_mtrl_alpha = 2131230772;
	public static final int abc_list_focused_holo = 2131230773;
	public static final int abc_list_longpressed_holo = 2131230774;
	public static final int abc_list_pressed_holo_dark = 2131230775;
	public static final int abc_list_pressed_holo_light = 2131230776;
	public static final int abc_list_selector_background_transition_holo_dark = 2131230777;
	public static final int abc_list_selector_background_transition_holo_light = 2131230778;
	public static final int abc_list_selector_disabled_holo_dark = 2131230779;
	public static final int abc_list_selector_disabled_holo_light = 2131230780;
	public static final int abc_list_selector_holo_dark = 2131230781;
	public static final int abc_list_selector_holo_light = 2131230782;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230783;
	public static final int abc_popup_background_mtrl_mult = 2131230784;
	public static final int abc_ratingbar_indicator_material = 2131230785;
	public static final int abc_ratingbar_material = 2131230786;
	public static final int abc_ratingbar_small_material = 2131230787;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230788;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230789;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230790;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131230791;
	public static final int abc_scrubber_track_mtrl_alpha = 2131230792;
	public static final int abc_seekbar_thumb_material = 2131230793;
	public static final int abc_seekbar_tick_mark_material = 2131230794;
	public static final int abc_seekbar_track_material = 2131230795;
	public static final int abc_spinner_mtrl_am_alpha = 2131230796;
	public static final int abc_spinner_textfield_background_material = 2131230797;
	public static final int abc_switch_thumb_material = 2131230798;
	public static final int abc_switch_track_mtrl_alpha = 2131230799;
	public static final int abc_tab_indicator_material = 2131230800;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230801;
	public static final int abc_text_cursor_material = 2131230802;
	public static final int abc_text_select_handle_left_mtrl_dark = 2131230803;
	public static final int abc_text_select_handle_left_mtrl_light = 2131230804;
	public static final int abc_text_select_handle_middle_mtrl_dark = 2131230805;
	public static final int abc_text_select_handle_middle_mtrl_light = 2131230806;
	public static final int abc_text_select_handle_right_mtrl_dark = 2131230807;
	public static final int abc_text_select_handle_right_mtrl_light = 2131230808;
	/**
	 * The abc_textfield_ names come after every abc_text_ name followed by an underscore, because
	 * the underscore character sorts before the letter f. A case-insensitive sort, or one that
	 * ignores underscores, would place them differently and break the rule that values rise with
	 * names.
	 */
	public static final int abc_textfield_activated_mtrl_alpha = 2131230809;
	public static final int abc_textfield_default_mtrl_alpha = 2131230810;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230811;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131230812;
	public static final int abc_textfield_search_material = 2131230813;
	/**
	 * The next value, 2131230815, is skipped: the following constant takes 2131230816, and no
	 * constant in this class holds 2131230815.
	 */
	public static final int abc_vector_test = 2131230814;
	/**
	 * The avd_ pair and the eight btn_ names after it continue one apart, from 2131230816 through
	 * 2131230825.
	 */
	public static final int avd_hide_password = 2131230816;
	public static final int avd_show_password = 2131230817;
	/**
	 * Each state name sorts directly before its matching _to_ transition name, so states and
	 * transitions alternate. For example, checked_mtrl is 2131230818 and its transition is
	 * 2131230819.
	 */
	public static final int btn_checkbox_checked_mtrl = 2131230818;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230819;
	public static final int btn_checkbox_unchecked_mtrl = 2131230820;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230821;
	public static final int btn_radio_off_mtrl = 2131230822;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131230823;
	public static final int btn_radio_on_mtrl = 2131230824;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131230825;
	/**
	 * The 23 constants from here share one prefix and end at 2131230848, since 2131230826 plus 22
	 * gives 2131230848.
	 */
	public static final int com_facebook_auth_dialog_background = 2131230826;
	public static final int com_facebook_auth_dialog_cancel_background = 2131230827;
	public static final int com_facebook_auth_dialog_header_background = 2131230828;
	public static final int com_facebook_button_background = 2131230829;
	public static final int com_facebook_button_icon = 2131230830;
	public static final int com_facebook_button_like_background = 2131230831;
	public static final int com_facebook_button_like_icon_selected = 2131230832;
	public static final int com_facebook_button_send_background = 2131230833;
	public static final int com_facebook_button_send_icon_blue = 2131230834;
	public static final int com_facebook_button_send_icon_white = 2131230835;
	public static final int com_facebook_close = 2131230836;
	public static final int com_facebook_favicon_blue = 2131230837;
	public static final int com_facebook_profile_picture_blank_portrait = 2131230838;
	public static final int com_facebook_profile_picture_blank_square = 2131230839;
	public static final int com_facebook_send_button_icon = 2131230840;
	public static final int com_facebook_tooltip_black_background = 2131230841;
	public static final int com_facebook_tooltip_black_bottomnub = 2131230842;
	public static final int com_facebook_tooltip_black_topnub = 2131230843;
	public static final int com_facebook_tooltip_black_xout = 2131230844;
	public static final int com_facebook_tooltip_blue_background = 2131230845;
	public static final int com_facebook_tooltip_blue_bottomnub = 2131230846;
	public static final int com_facebook_tooltip_blue_topnub = 2131230847;
	public static final int com_facebook_tooltip_blue_xout = 2131230848;
	/**
	 * Names beginning com followed by an underscore sort before names beginning comm, because the
	 * underscore precedes m. That is why this group, 2131230849 to 2131230867, comes after the
	 * previous one.
	 */
	public static final int common_full_open_on_phone = 2131230849;
	public static final int common_google_signin_btn_icon_dark = 2131230850;
	public static final int common_google_signin_btn_icon_dark_focused = 2131230851;
	/**
	 * Each _normal entry in this group is followed by its _normal_background entry, one value
	 * higher, for both icon and text and for both dark and light. For example, 2131230852 and
	 * 2131230853.
	 */
	public static final int common_google_signin_btn_icon_dark_normal = 2131230852;
	public static final int common_google_signin_btn_icon_dark_normal_background = 2131230853;
	public static final int common_google_signin_btn_icon_disabled = 2131230854;
	public static final int common_google_signin_btn_icon_light = 2131230855;
	public static final int common_google_signin_btn_icon_light_focused = 2131230856;
	public static final int common_google_signin_btn_icon_light_normal = 2131230857;
	public static final int common_google_signin_btn_icon_light_normal_background = 2131230858;
	public static final int common_google_signin_btn_text_dark = 2131230859;
	public static final int common_google_signin_btn_text_dark_focused = 2131230860;
	public static final int common_google_signin_btn_text_dark_normal = 2131230861;
	public static final int common_google_signin_btn_text_dark_normal_background = 2131230862;
	public static final int common_google_signin_btn_text_disabled = 2131230863;
	public static final int common_google_signin_btn_text_light = 2131230864;
	public static final int common_google_signin_btn_text_light_focused = 2131230865;
	public static final int common_google_signin_btn_text_light_normal = 2131230866;
	public static final int common_google_signin_btn_text_light_normal_background = 2131230867;
	/**
	 * The six design_ names take 2131230868 to 2131230873.
	 */
	public static final int design_bottom_navigation_item_background = 2131230868;
	public static final int design_fab_background = 2131230869;
	public static final int design_ic_visibility = 2131230870;
	public static final int design_ic_visibility_off = 2131230871;
	public static final int design_password_eye = 2131230872;
	public static final int design_snackbar_background = 2131230873;
	/**
	 * The 21 fui_ constants run from 2131230874 to 2131230894: eleven fui_ic_ names, then ten
	 * fui_idp_ names, because c sorts before d.
	 */
	public static final int fui_ic_anonymous_white_24dp = 2131230874;
	public static final int fui_ic_apple_white_24dp = 2131230875;
	public static final int fui_ic_check_circle_black_128dp = 2131230876;
	public static final int fui_ic_facebook_white_22dp = 2131230877;
	public static final int fui_ic_github_white_24dp = 2131230878;
	public static final int fui_ic_googleg_color_24dp = 2131230879;
	public static final int fui_ic_mail_white_24dp = 2131230880;
	public static final int fui_ic_microsoft_24dp = 2131230881;
	public static final int fui_ic_phone_white_24dp = 2131230882;
	public static final int fui_ic_twitter_bird_white_24dp = 2131230883;
	public static final int fui_ic_yahoo_24dp = 2131230884;
	public static final int fui_idp_button_background_anonymous = 2131230885;
	public static final int fui_idp_button_background_apple = 2131230886;
	public static final int fui_idp_button_background_email = 2131230887;
	public static final int fui_idp_button_background_facebook = 2131230888;
	public static final int fui_idp_button_background_github = 2131230889;
	public static final int fui_idp_button_background_google = 2131230890;
	public static final int fui_idp_button_background_microsoft = 2131230891;
	public static final int fui_idp_button_background_phone = 2131230892;
	public static final int fui_idp_button_background_twitter = 2131230893;
	public static final int fui_idp_button_background_yahoo = 2131230894;
	/**
	 * The two googleg_ names, 2131230895 and 2131230896, sort between fui_ and ic_ by their first
	 * letter.
	 */
	public static final int googleg_disabled_color_18 = 2131230895;
	public static final int googleg_standard_color_18 = 2131230896;
	/**
	 * The 61 ic_ names span 2131230897 to 2131230959, which is 63 values. The difference comes
	 * from two values inside that range, 2131230934 and 2131230954, that belong to no constant
	 * here.
	 */
	public static final int ic_account_box_24px = 2131230897;
	public static final int ic_action_search_white_24dp = 2131230898;
	public static final int ic_add_24px = 2131230899;
	public static final int ic_arrow_down_24dp = 2131230900;
	public static final int ic_baseline_business_center_24px = 2131230901;
	public static final int ic_baseline_expand_less_24px = 2131230902;
	public static final int ic_baseline_expand_more_24px = 2131230903;
	public static final int ic_baseline_format_line_spacing_24 = 2131230904;
	public static final int ic_baseline_home_24px = 2131230905;
	public static final int ic_baseline_navigate_before_24px = 2131230906;
	public static final int ic_baseline_navigate_next_24px = 2131230907;
	public static final int ic_baseline_person_24px = 2131230908;
	public static final int ic_baseline_person_outline_24px = 2131230909;
	public static final int ic_baseline_question_answer_24px = 2131230910;
	public static final int ic_baseline_restaurant_24px = 2131230911;
	public static final int ic_baseline_restaurant_menu_24px = 2131230912;
	public static final int ic_baseline_settings_20px = 2131230913;
	public static final int ic_baseline_share_24px = 2131230914;
	public static final int ic_cancel_24px = 2131230915;
	public static final int ic_category_24px = 2131230916;
	public static final int ic_clock_black_24dp = 2131230917;
	public static final int ic_computer_white_24dp = 2131230918;
	public static final int ic_delete_24px = 2131230919;
	public static final int ic_description_24px = 2131230920;
	public static final int ic_directions_walk_24px = 2131230921;
	public static final int ic_done_24px = 2131230922;
	public static final int ic_donut_large_24px = 2131230923;
	public static final int ic_edit_24px = 2131230924;
	public static final int ic_face_24px = 2131230925;
	public static final int ic_favorite_border_white_24dp = 2131230926;
	public static final int ic_favorite_white_24dp = 2131230927;
	public static final int ic_grading_black_24dp = 2131230928;
	public static final int ic_hourglass_empty_24px = 2131230929;
	public static final int ic_info_white_24dp = 2131230930;
	public static final int ic_keyboard_arrow_down_24px = 2131230931;
	public static final int ic_keyboard_arrow_up_24px = 2131230932;
	public static final int ic_keyboard_black_24dp = 2131230933;
	/**
	 * Here 2131230934 is skipped between ic_keyboard_black_24dp and ic_live_help_24px. Adding 1 to
	 * a constant therefore does not always give the next one, and code that steps through these
	 * values by counting would land on an unnamed value.
	 */
	public static final int ic_live_help_24px = 2131230935;
	public static final int ic_mail_white_24dp = 2131230936;
	public static final int ic_money_24px = 2131230937;
	/**
	 * Names beginning ic_mtrl_ stay inside the ic_ group, after ic_money_ because o precedes t.
	 * They do not join the later mtrl_ group, which starts at 2131230979.
	 */
	public static final int ic_mtrl_checked_circle = 2131230938;
	public static final int ic_mtrl_chip_checked_black = 2131230939;
	public static final int ic_mtrl_chip_checked_circle = 2131230940;
	public static final int ic_mtrl_chip_close_circle = 2131230941;
	public static final int ic_phone_24px = 2131230942;
	public static final int ic_photo_black_24dp = 2131230943;
	public static final int ic_photo_camera_white_24dp = 2131230944;
	public static final int ic_photo_white_24dp = 2131230945;
	public static final int ic_receipt_black_24dp = 2131230946;
	public static final int ic_refresh_24px = 2131230947;
	public static final int ic_remove_white_24dp = 2131230948;
	public static final int ic_room_white_24dp = 2131230949;
	public static final int ic_schedule_24px = 2131230950;
	public static final int ic_shopping_cart_black_24px = 2131230951;
	public static final int ic_star_border_white_24dp = 2131230952;
	public static final int ic_star_white_24dp = 2131230953;
	/**
	 * Another skip: 2131230954 lies between ic_star_white_24dp and ic_store_white_24dp, and no
	 * constant here uses it.
	 */
	public static final int ic_store_white_24dp = 2131230955;
	public static final int ic_system_update_alt_black_24dp = 2131230956;
	public static final int ic_thumb_up_black_24dp = 2131230957;
	public static final int ic_web_black_24dp = 2131230958;
	public static final int ic_work_24px = 2131230959;
	/**
	 * Two values, 2131230960 and 2131230961, are skipped before this one. Together with
	 * 2131230815, 2131230934 and 2131230954 that makes five skipped values. This is why 283
	 * constants cover a span of 288 values, since 2131231016 minus 2131230729, plus one, is 288.
	 */
	public static final int login_firebase_ui_logo = 2131230962;
	/**
	 * The seven material_ names take 2131230963 to 2131230969.
	 */
	public static final int material_ic_calendar_black_24dp = 2131230963;
	public static final int material_ic_clear_black_24dp = 2131230964;
	public static final int material_ic_edit_black_24dp = 2131230965;
	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131230966;
	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131230967;
	public static final int material_ic_menu_arrow_down_black_24dp = 2131230968;
	public static final int material_ic_menu_arrow_up_black_24dp = 2131230969;
	/**
	 * The nine messenger_ names take 2131230970 to 2131230978.
	 */
	public static final int messenger_bubble_large_blue = 2131230970;
	public static final int messenger_bubble_large_white = 2131230971;
	public static final int messenger_bubble_small_blue = 2131230972;
	public static final int messenger_bubble_small_white = 2131230973;
	public static final int messenger_button_blue_bg_round = 2131230974;
	public static final int messenger_button_blue_bg_selector = 2131230975;
	public static final int messenger_button_send_round_shadow = 2131230976;
	public static final int messenger_button_white_bg_round = 2131230977;
	public static final int messenger_button_white_bg_selector = 2131230978;
	/**
	 * The nine mtrl_ names take 2131230979 to 2131230987, directly after messenger_ because e
	 * precedes t.
	 */
	public static final int mtrl_dialog_background = 2131230979;
	public static final int mtrl_dropdown_arrow = 2131230980;
	public static final int mtrl_ic_arrow_drop_down = 2131230981;
	public static final int mtrl_ic_arrow_drop_up = 2131230982;
	public static final int mtrl_ic_cancel = 2131230983;
	public static final int mtrl_ic_error = 2131230984;
	public static final int mtrl_popupmenu_background = 2131230985;
	public static final int mtrl_popupmenu_background_dark = 2131230986;
	public static final int mtrl_tabs_default_indicator = 2131230987;
	public static final int navigation_empty_icon = 2131230988;
	/**
	 * The notification_ names, 2131230989 to 2131230999, come before the notify_ name at
	 * 2131231000 because i sorts before y at the sixth letter.
	 */
	public static final int notification_action_background = 2131230989;
	/**
	 * A bare name sorts before its longer extensions, so notification_bg precedes
	 * notification_bg_low, which in turn precedes notification_bg_low_normal and
	 * notification_bg_low_pressed.
	 */
	public static final int notification_bg = 2131230990;
	public static final int notification_bg_low = 2131230991;
	public static final int notification_bg_low_normal = 2131230992;
	public static final int notification_bg_low_pressed = 2131230993;
	public static final int notification_bg_normal = 2131230994;
	public static final int notification_bg_normal_pressed = 2131230995;
	public static final int notification_icon_background = 2131230996;
	public static final int notification_template_icon_bg = 2131230997;
	public static final int notification_template_icon_low_bg = 2131230998;
	public static final int notification_tile_bg = 2131230999;
	public static final int notify_panel_notification_icon_bg = 2131231000;
	public static final int photo_placeholder = 2131231001;
	public static final int preference_list_divider_material = 2131231002;
	public static final int selection_band_overlay = 2131231003;
	/**
	 * The four selector_ names take 2131231004 to 2131231007; each _ripple name follows its plain
	 * name by one.
	 */
	public static final int selector_list_multimode_green = 2131231004;
	public static final int selector_list_multimode_green_ripple = 2131231005;
	public static final int selector_list_multimode_white = 2131231006;
	public static final int selector_list_multimode_white_ripple = 2131231007;
	public static final int side_nav_bar = 2131231008;
	public static final int test_custom_background = 2131231009;
	public static final int tooltip_frame_dark = 2131231010;
	public static final int tooltip_frame_light = 2131231011;
	/**
	 * The tw__ names, with a doubled underscore, take the last five values, 2131231012 to
	 * 2131231016. They sort after tooltip_ because w follows o.
	 */
	public static final int tw__ic_logo_default = 2131231012;
	public static final int tw__login_btn = 2131231013;
	public static final int tw__login_btn_default = 2131231014;
	public static final int tw__login_btn_disabled = 2131231015;
	/**
	 * This is the largest value in the class. A new name that sorts after it can take 2131231017
	 * without disturbing any existing value. A name that sorts between two neighbours one apart
	 * cannot keep both orders without renumbering later constants.
	 */
	public static final int tw__login_btn_pressed = 2131231016;
}
