/*
 * Holds named int constants for drawable-style entries, read by code that needs an integer key for
 * each image or background. Like the dimension table, it is a plain holder: public static final
 * fields with literal values, no methods, no mutable state and no required call order. The
 * literals make each field a compile-time constant that is copied into referring classes, so edits
 * to a number reach callers only after those callers are rebuilt. All values here, from 2131230727
 * to 2131230970, sit above the largest dimension value, 2131166128, so the two classes never hand
 * out the same number.
 */
package app.resource;

/**
 * Every member is static, so an instance holds nothing, and the final modifier stops subclasses
 * from adding members under this type.
 */
final public  class DrawableRes{
    
    /**
     * Smallest value in this class, 2131230727. The abc_ entries below rise by one per line up to
     * abc_vector_test at 2131230812, which makes 86 consecutive values in name order.
     */
    final public static  int abc_ab_share_pack_mtrl_alpha = 2131230727;
    final public static  int abc_action_bar_item_background_material = 2131230728;
    final public static  int abc_btn_borderless_material = 2131230729;
    final public static  int abc_btn_check_material = 2131230730;
    /**
     * Static and animated variants are separate constants: abc_btn_check_material is 2131230730
     * and abc_btn_check_material_anim is 2131230731. Code choosing between them has to name the
     * one it wants.
     */
    final public static  int abc_btn_check_material_anim = 2131230731;
    /**
     * Numbered suffixes such as _000 and _015 are only part of the identifier and have no
     * arithmetic link to the value: _000 holds 2131230732 and _015 holds 2131230733.
     */
    final public static  int abc_btn_check_to_on_mtrl_000 = 2131230732;
    final public static  int abc_btn_check_to_on_mtrl_015 = 2131230733;
    final public static  int abc_btn_colored_material = 2131230734;
    final public static  int abc_btn_default_mtrl_shape = 2131230735;
    final public static  int abc_btn_radio_material = 2131230736;
    final public static  int abc_btn_radio_material_anim = 2131230737;
    final public static  int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    final public static  int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    final public static  int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    final public static  int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    final public static  int abc_cab_background_internal_bg = 2131230742;
    final public static  int abc_cab_background_top_material = 2131230743;
    final public static  int abc_cab_background_top_mtrl_alpha = 2131230744;
    final public static  int abc_control_background_material = 2131230745;
    final public static  int abc_dialog_material_background = 2131230746;
    final public static  int abc_edit_text_material = 2131230747;
    final public static  int abc_ic_ab_back_material = 2131230748;
    final public static  int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    final public static  int abc_ic_clear_material = 2131230750;
    final public static  int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    final public static  int abc_ic_go_search_api_material = 2131230752;
    final public static  int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    final public static  int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    final public static  int abc_ic_menu_overflow_material = 2131230755;
    final public static  int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    final public static  int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    final public static  int abc_ic_menu_share_mtrl_alpha = 2131230758;
    final public static  int abc_ic_search_api_material = 2131230759;
    /**
     * Because these fields are constant variables, they may serve as case labels in a switch on an
     * int. Two fields sharing one value would then be rejected as duplicate labels in that switch.
     */
    final public static  int abc_ic_star_black_16dp = 2131230760;
    final public static  int abc_ic_star_black_36dp = 2131230761;
    final public static  int abc_ic_star_black_48dp = 2131230762;
    final public static  int abc_ic_star_half_black_16dp = 2131230763;
    final public static  int abc_ic_star_half_black_36dp = 2131230764;
    final public static  int abc_ic_star_half_black_48dp = 2131230765;
    final public static  int abc_ic_voice_search_api_material = 2131230766;
    final public static  int abc_item_background_holo_dark = 2131230767;
    final public static  int abc_item_background_holo_light = 2131230768;
    final public static  int abc_list_divider_material = 2131230769;
    final public static  int abc_list_divider_mtrl_alpha = 2131230770;
    final public static  int abc_list_focused_holo = 2131230771;
    final public static  int abc_list_longpressed_holo = 2131230772;
    final public static  int abc_list_pressed_holo_dark = 2131230773;
    final public static  int abc_list_pressed_holo_light = 2131230774;
    final public static  int abc_list_selector_background_transition_holo_dark = 2131230775;
    final public static  int abc_list_selector_background_transition_holo_light = 2131230776;
    final public static  int abc_list_selector_disabled_holo_dark = 2131230777;
    final public static  int abc_list_selector_disabled_holo_light = 2131230778;
    final public static  int abc_list_selector_holo_dark = 2131230779;
    final public static  int abc_list_selector_holo_light = 2131230780;
    final public static  int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    final public static  int abc_popup_background_mtrl_mult = 2131230782;
    final public static  int abc_ratingbar_indicator_material = 2131230783;
    final public static  int abc_ratingbar_material = 2131230784;
    final public static  int abc_ratingbar_small_material = 2131230785;
    final public static  int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    final public static  int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    final public static  int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    final public static  int abc_scrubber_primary_mtrl_alpha = 2131230789;
    final public static  int abc_scrubber_track_mtrl_alpha = 2131230790;
    final public static  int abc_seekbar_thumb_material = 2131230791;
    final public static  int abc_seekbar_tick_mark_material = 2131230792;
    final public static  int abc_seekbar_track_material = 2131230793;
    final public static  int abc_spinner_mtrl_am_alpha = 2131230794;
    final public static  int abc_spinner_textfield_background_material = 2131230795;
    final public static  int abc_switch_thumb_material = 2131230796;
    final public static  int abc_switch_track_mtrl_alpha = 2131230797;
    final public static  int abc_tab_indicator_material = 2131230798;
    final public static  int abc_tab_indicator_mtrl_alpha = 2131230799;
    final public static  int abc_text_cursor_material = 2131230800;
    final public static  int abc_text_select_handle_left_mtrl_dark = 2131230801;
    final public static  int abc_text_select_handle_left_mtrl_light = 2131230802;
    final public static  int abc_text_select_handle_middle_mtrl_dark = 2131230803;
    final public static  int abc_text_select_handle_middle_mtrl_light = 2131230804;
    final public static  int abc_text_select_handle_right_mtrl_dark = 2131230805;
    final public static  int abc_text_select_handle_right_mtrl_light = 2131230806;
    final public static  int abc_textfield_activated_mtrl_alpha = 2131230807;
    final public static  int abc_textfield_default_mtrl_alpha = 2131230808;
    final public static  int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    final public static  int abc_textfield_search_default_mtrl_alpha = 2131230810;
    final public static  int abc_textfield_search_material = 2131230811;
    final public static  int abc_vector_test = 2131230812;
    /**
     * Values jump from 2131230812 to 2131230824, a step of 12. Consecutive fields are therefore
     * not always one apart, and no id should be derived by adding to another.
     */
    final public static  int btn_checkbox_checked_mtrl = 2131230824;
    final public static  int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230825;
    final public static  int btn_checkbox_unchecked_mtrl = 2131230826;
    final public static  int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230827;
    final public static  int btn_radio_off_mtrl = 2131230828;
    final public static  int btn_radio_off_to_on_mtrl_animation = 2131230829;
    final public static  int btn_radio_on_mtrl = 2131230830;
    final public static  int btn_radio_on_to_off_mtrl_animation = 2131230831;
    /**
     * notification_action_background is 2131230939 and the next field, notification_bg, is
     * 2131230941. No field in this class holds 2131230940, a one-value gap inside an otherwise
     * contiguous notification_ run.
     */
    final public static  int notification_action_background = 2131230939;
    final public static  int notification_bg = 2131230941;
    final public static  int notification_bg_low = 2131230942;
    final public static  int notification_bg_low_normal = 2131230943;
    final public static  int notification_bg_low_pressed = 2131230944;
    final public static  int notification_bg_normal = 2131230945;
    final public static  int notification_bg_normal_pressed = 2131230946;
    final public static  int notification_icon_background = 2131230947;
    final public static  int notification_template_icon_bg = 2131230948;
    final public static  int notification_template_icon_low_bg = 2131230949;
    final public static  int notification_tile_bg = 2131230950;
    /**
     * notify_panel_notification_icon_bg, at 2131230951, sorts after every notification_ name
     * because "notify" compares greater than "notification" at the sixth letter, y against i. This
     * keeps the value order matching the name order.
     */
    final public static  int notify_panel_notification_icon_bg = 2131230951;
    /**
     * The last two fields hold 2131230969 and 2131230970, after a jump of 18. 2131230970 is the
     * largest value in this class and is still below the int maximum of 2147483647.
     */
    final public static  int tooltip_frame_dark = 2131230969;
    final public static  int tooltip_frame_light = 2131230970;
}
