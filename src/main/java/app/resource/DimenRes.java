/*
 * Holds a fixed table of named int constants, one per dimension-style entry, for code that looks
 * values up by an integer key rather than by name. The class has no methods and no state beyond
 * these public static final fields, so callers only read them and no call order applies. Each
 * initializer is a literal, which makes every field a compile-time constant that javac copies into
 * any class referring to it. Changing a number here therefore reaches other classes only after
 * they are recompiled. Down the listing the values only rise, in the same order as the names sort.
 */
package app.resource;

/**
 * Marked final so it cannot be subclassed. With no constructor written, Java still supplies a
 * public no-argument one, but an instance carries no data because every field is static.
 */
final public  class DimenRes{

    /**
     * First and smallest value in this class, 2131165844. The abc_ run that follows goes up by
     * exactly one per line, so abc_action_bar_content_inset_with_nav is 2131165845 and
     * abc_action_bar_default_height_material is 2131165846.
     */
    final public static int abc_action_bar_content_inset_material = 2131165844;
    final public static int abc_action_bar_content_inset_with_nav = 2131165845;
    final public static int abc_action_bar_default_height_material = 2131165846;
    final public static int abc_action_bar_default_padding_end_material = 2131165847;
    final public static int abc_action_bar_default_padding_start_material = 2131165848;
    final public static int abc_action_bar_elevation_material = 2131165849;
    final public static int abc_action_bar_icon_vertical_padding_material = 2131165850;
    final public static int abc_action_bar_overflow_padding_end_material = 2131165851;
    final public static int abc_action_bar_overflow_padding_start_material = 2131165852;
    final public static int abc_action_bar_stacked_max_height = 2131165853;
    final public static int abc_action_bar_stacked_tab_max_width = 2131165854;
    final public static int abc_action_bar_subtitle_bottom_margin_material = 2131165855;
    final public static int abc_action_bar_subtitle_top_margin_material = 2131165856;
    final public static int abc_action_button_min_height_material = 2131165857;
    final public static int abc_action_button_min_width_material = 2131165858;
    final public static int abc_action_button_min_width_overflow_material = 2131165859;
    final public static int abc_alert_dialog_button_bar_height = 2131165860;
    final public static int abc_alert_dialog_button_dimen = 2131165861;
    final public static int abc_button_inset_horizontal_material = 2131165862;
    final public static int abc_button_inset_vertical_material = 2131165863;
    final public static int abc_button_padding_horizontal_material = 2131165864;
    final public static int abc_button_padding_vertical_material = 2131165865;
    final public static int abc_cascading_menus_min_smallest_width = 2131165866;
    /**
     * The only name here with capital letters; keep it spelled exactly as is, because callers
     * refer to the field by this identifier and any rename breaks them at compile time.
     */
    final public static int abc_config_prefDialogWidth = 2131165867;
    final public static int abc_control_corner_material = 2131165868;
    final public static int abc_control_inset_material = 2131165869;
    final public static int abc_control_padding_material = 2131165870;
    final public static int abc_dialog_corner_radius_material = 2131165871;
    final public static int abc_dialog_fixed_height_major = 2131165872;
    final public static int abc_dialog_fixed_height_minor = 2131165873;
    final public static int abc_dialog_fixed_width_major = 2131165874;
    final public static int abc_dialog_fixed_width_minor = 2131165875;
    final public static int abc_dialog_list_padding_bottom_no_buttons = 2131165876;
    final public static int abc_dialog_list_padding_top_no_title = 2131165877;
    final public static int abc_dialog_min_width_major = 2131165878;
    final public static int abc_dialog_min_width_minor = 2131165879;
    final public static int abc_dialog_padding_material = 2131165880;
    final public static int abc_dialog_padding_top_material = 2131165881;
    final public static int abc_dialog_title_divider_material = 2131165882;
    /**
     * The field is an int even though the name mentions alpha; it holds the key 2131165883, not an
     * alpha amount, and the same is true of every size-, padding- or alpha-named field in this
     * class.
     */
    final public static int abc_disabled_alpha_material_dark = 2131165883;
    final public static int abc_disabled_alpha_material_light = 2131165884;
    final public static int abc_dropdownitem_icon_width = 2131165885;
    final public static int abc_dropdownitem_text_padding_left = 2131165886;
    final public static int abc_dropdownitem_text_padding_right = 2131165887;
    final public static int abc_edit_text_inset_bottom_material = 2131165888;
    final public static int abc_edit_text_inset_horizontal_material = 2131165889;
    final public static int abc_edit_text_inset_top_material = 2131165890;
    final public static int abc_floating_window_z = 2131165891;
    final public static int abc_list_item_height_large_material = 2131165892;
    final public static int abc_list_item_height_material = 2131165893;
    final public static int abc_list_item_height_small_material = 2131165894;
    final public static int abc_list_item_padding_horizontal_material = 2131165895;
    final public static int abc_panel_menu_list_width = 2131165896;
    final public static int abc_progress_bar_height_material = 2131165897;
    final public static int abc_search_view_preferred_height = 2131165898;
    final public static int abc_search_view_preferred_width = 2131165899;
    final public static int abc_seekbar_track_background_height_material = 2131165900;
    final public static int abc_seekbar_track_progress_height_material = 2131165901;
    final public static int abc_select_dialog_padding_start_material = 2131165902;
    final public static int abc_switch_padding = 2131165903;
    /**
     * abc_text_size_body_1_material through abc_text_size_title_material_toolbar occupy 2131165904
     * to 2131165921, eighteen consecutive values. Inserting a new entry in the middle with the
     * next number up would collide with an existing neighbour unless the later ones shift too.
     */
    final public static int abc_text_size_body_1_material = 2131165904;
    final public static int abc_text_size_body_2_material = 2131165905;
    final public static int abc_text_size_button_material = 2131165906;
    final public static int abc_text_size_caption_material = 2131165907;
    final public static int abc_text_size_display_1_material = 2131165908;
    final public static int abc_text_size_display_2_material = 2131165909;
    final public static int abc_text_size_display_3_material = 2131165910;
    final public static int abc_text_size_display_4_material = 2131165911;
    final public static int abc_text_size_headline_material = 2131165912;
    final public static int abc_text_size_large_material = 2131165913;
    final public static int abc_text_size_medium_material = 2131165914;
    final public static int abc_text_size_menu_header_material = 2131165915;
    final public static int abc_text_size_menu_material = 2131165916;
    final public static int abc_text_size_small_material = 2131165917;
    final public static int abc_text_size_subhead_material = 2131165918;
    final public static int abc_text_size_subtitle_material_toolbar = 2131165919;
    final public static int abc_text_size_title_material = 2131165920;
    final public static int abc_text_size_title_material_toolbar = 2131165921;
    /**
     * The numbering jumps here from 2131165921 to 2131165971, a step of 50, so the values in this
     * class are not one dense range. Code must not work out an id by adding an offset to another
     * field.
     */
    final public static int compat_button_inset_horizontal_material = 2131165971;
    final public static int compat_button_inset_vertical_material = 2131165972;
    final public static int compat_button_padding_horizontal_material = 2131165973;
    final public static int compat_button_padding_vertical_material = 2131165974;
    final public static int compat_control_corner_material = 2131165975;
    final public static int compat_notification_large_icon_max_height = 2131165976;
    final public static int compat_notification_large_icon_max_width = 2131165977;
    /**
     * Another jump, from 2131165977 to 2131166028, a step of 51. disabled_alpha_material_dark and
     * abc_disabled_alpha_material_dark (2131165883) are distinct constants with different values
     * despite their similar names.
     */
    final public static int disabled_alpha_material_dark = 2131166028;
    final public static int disabled_alpha_material_light = 2131166029;
    /**
     * A step of 9 from the previous 2131166029. The highlight_ and hint_ entries then run without
     * gaps from 2131166038 to 2131166044.
     */
    final public static int highlight_alpha_material_colored = 2131166038;
    final public static int highlight_alpha_material_dark = 2131166039;
    final public static int highlight_alpha_material_light = 2131166040;
    final public static int hint_alpha_material_dark = 2131166041;
    final public static int hint_alpha_material_light = 2131166042;
    final public static int hint_pressed_alpha_material_dark = 2131166043;
    final public static int hint_pressed_alpha_material_light = 2131166044;
    /**
     * After a jump of 56 from 2131166044, the notification_ entries run from 2131166100 to
     * 2131166114 with no gaps, fifteen values in name order.
     */
    final public static int notification_action_icon_size = 2131166100;
    final public static int notification_action_text_size = 2131166101;
    final public static int notification_big_circle_margin = 2131166102;
    final public static int notification_content_margin_start = 2131166103;
    final public static int notification_large_icon_height = 2131166104;
    final public static int notification_large_icon_width = 2131166105;
    final public static int notification_main_column_padding_top = 2131166106;
    final public static int notification_media_narrow_margin = 2131166107;
    final public static int notification_right_icon_size = 2131166108;
    final public static int notification_right_side_padding_top = 2131166109;
    final public static int notification_small_icon_background_padding = 2131166110;
    final public static int notification_small_icon_size_as_large = 2131166111;
    final public static int notification_subtext_size = 2131166112;
    final public static int notification_top_pad = 2131166113;
    final public static int notification_top_pad_large_text = 2131166114;
    /**
     * The tooltip_ entries take 2131166121 through 2131166128, the largest value in this class.
     * Every value here lies between 2131165844 and 2131166128, so each one is positive and fits
     * well inside the int range.
     */
    final public static int tooltip_corner_radius = 2131166121;
    final public static int tooltip_horizontal_padding = 2131166122;
    final public static int tooltip_margin = 2131166123;
    final public static int tooltip_precise_anchor_extra_offset = 2131166124;
    final public static int tooltip_precise_anchor_threshold = 2131166125;
    final public static int tooltip_vertical_padding = 2131166126;
    final public static int tooltip_y_offset_non_touch = 2131166127;
    final public static int tooltip_y_offset_touch = 2131166128;

}
