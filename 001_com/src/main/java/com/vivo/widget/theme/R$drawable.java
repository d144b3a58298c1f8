/*
 * Declares a fixed table of named int constants for drawable resources, in the shape of an Android
 * R class, with no behaviour of its own. Callers read a field by name and pass its int to whatever
 * API takes a drawable ID. Nothing here can change, and no call order matters, because every
 * member is a static final compile-time constant.
 */
package com.vivo.widget.theme;

/**
 * The class is final and has a private constructor and only static fields, so it cannot be
 * subclassed or instantiated and serves only as a namespace. Each field is a static final int with
 * a constant initializer, so Java copies its value into every class that reads it. Editing a
 * number here therefore reaches a caller only once that caller is recompiled too.
 */
public final class R$drawable {
    /**
     * The fields run in alphabetical order by name, and their values rise strictly in that order,
     * from 2131231087 here to 2131231602 at the end, so no two names share a value. All values are
     * positive. The largest sits 16,252,045 below Integer.MAX_VALUE, so adding more than that to
     * it overflows int.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131231087;
    public static final int abc_action_bar_item_background_material = 2131231088;
    public static final int abc_btn_borderless_material = 2131231089;
    public static final int abc_btn_check_material = 2131231090;
    public static final int abc_btn_check_material_anim = 2131231091;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131231092;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131231093;
    public static final int abc_btn_colored_material = 2131231094;
    public static final int abc_btn_default_mtrl_shape = 2131231095;
    public static final int abc_btn_radio_material = 2131231096;
    public static final int abc_btn_radio_material_anim = 2131231097;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131231098;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131231099;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231100;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231101;
    public static final int abc_cab_background_internal_bg = 2131231102;
    public static final int abc_cab_background_top_material = 2131231103;
    public static final int abc_cab_background_top_mtrl_alpha = 2131231104;
    public static final int abc_control_background_material = 2131231105;
    public static final int abc_dialog_material_background = 2131231106;
    public static final int abc_edit_text_material = 2131231107;
    public static final int abc_ic_ab_back_material = 2131231108;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131231109;
    public static final int abc_ic_clear_material = 2131231110;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231111;
    public static final int abc_ic_go_search_api_material = 2131231112;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231113;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131231114;
    public static final int abc_ic_menu_overflow_material = 2131231115;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231116;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231117;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131231118;
    public static final int abc_ic_search_api_material = 2131231119;
    public static final int abc_ic_voice_search_api_material = 2131231120;
    public static final int abc_item_background_holo_dark = 2131231121;
    public static final int abc_item_background_holo_light = 2131231122;
    public static final int abc_list_divider_material = 2131231123;
    public static final int abc_list_divider_mtrl_alpha = 2131231124;
    public static final int abc_list_focused_holo = 2131231125;
    public static final int abc_list_longpressed_holo = 2131231126;
    public static final int abc_list_pressed_holo_dark = 2131231127;
    public static final int abc_list_pressed_holo_light = 2131231128;
    public static final int abc_list_selector_background_transition_holo_dark = 2131231129;
    public static final int abc_list_selector_background_transition_holo_light = 2131231130;
    public static final int abc_list_selector_disabled_holo_dark = 2131231131;
    public static final int abc_list_selector_disabled_holo_light = 2131231132;
    public static final int abc_list_selector_holo_dark = 2131231133;
    public static final int abc_list_selector_holo_light = 2131231134;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231135;
    public static final int abc_popup_background_mtrl_mult = 2131231136;
    public static final int abc_ratingbar_indicator_material = 2131231137;
    public static final int abc_ratingbar_material = 2131231138;
    public static final int abc_ratingbar_small_material = 2131231139;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131231140;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231141;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231142;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131231143;
    public static final int abc_scrubber_track_mtrl_alpha = 2131231144;
    public static final int abc_seekbar_thumb_material = 2131231145;
    public static final int abc_seekbar_tick_mark_material = 2131231146;
    public static final int abc_seekbar_track_material = 2131231147;
    public static final int abc_spinner_mtrl_am_alpha = 2131231148;
    public static final int abc_spinner_textfield_background_material = 2131231149;
    /**
     * The run breaks here: 2131231149 is followed by 2131231152, skipping two values. An ID
     * therefore cannot be derived by adding one to its neighbour's value; read the named field
     * instead.
     */
    public static final int abc_switch_thumb_material = 2131231152;
    public static final int abc_switch_track_mtrl_alpha = 2131231153;
    public static final int abc_tab_indicator_material = 2131231154;
    public static final int abc_tab_indicator_mtrl_alpha = 2131231155;
    public static final int abc_text_cursor_material = 2131231156;
    /**
     * Another break, from 2131231156 to 2131231160, skipping three values.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131231160;
    public static final int abc_textfield_default_mtrl_alpha = 2131231161;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231162;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131231163;
    public static final int abc_textfield_search_material = 2131231164;
    public static final int abc_vector_test = 2131231165;
    /**
     * Values jump here from 2131231165 to 2131231169, and the two avd_ fields are adjacent at
     * 2131231169 and 2131231170.
     */
    public static final int avd_hide_password = 2131231169;
    public static final int avd_show_password = 2131231170;
    /**
     * A gap of eleven values follows 2131231170. The eight btn_ fields that start here are
     * consecutive, 2131231182 through 2131231189.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231182;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231183;
    public static final int btn_checkbox_unchecked_mtrl = 2131231184;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231185;
    public static final int btn_radio_off_mtrl = 2131231186;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231187;
    public static final int btn_radio_on_mtrl = 2131231188;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231189;
    /**
     * After a two-value gap, the five design_ fields run consecutively from 2131231192 to
     * 2131231196.
     */
    public static final int design_fab_background = 2131231192;
    public static final int design_ic_visibility = 2131231193;
    public static final int design_ic_visibility_off = 2131231194;
    public static final int design_password_eye = 2131231195;
    public static final int design_snackbar_background = 2131231196;
    /**
     * Gaps widen in this stretch: 2131231196 jumps to 2131231210, then to 2131231219, then to
     * 2131231262, skipping 13, 8 and 42 values.
     */
    public static final int ic_clock_black_24dp = 2131231210;
    public static final int ic_keyboard_black_24dp = 2131231219;
    public static final int ic_mtrl_checked_circle = 2131231262;
    public static final int ic_mtrl_chip_checked_black = 2131231263;
    public static final int ic_mtrl_chip_checked_circle = 2131231264;
    public static final int ic_mtrl_chip_close_circle = 2131231265;
    /**
     * After 2131231265 the values skip 59 to reach 2131231325. The ten material_ fields then run
     * without a gap up to 2131231334.
     */
    public static final int material_cursor_drawable = 2131231325;
    public static final int material_ic_calendar_black_24dp = 2131231326;
    public static final int material_ic_clear_black_24dp = 2131231327;
    public static final int material_ic_edit_black_24dp = 2131231328;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231329;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231330;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231331;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231332;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231333;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231334;
    /**
     * From here, single skipped values appear between some neighbours, for example 2131231334 to
     * 2131231336, 2131231341 to 2131231343 and 2131231343 to 2131231345.
     */
    public static final int mtrl_dialog_background = 2131231336;
    public static final int mtrl_dropdown_arrow = 2131231337;
    public static final int mtrl_ic_arrow_drop_down = 2131231338;
    public static final int mtrl_ic_arrow_drop_up = 2131231339;
    public static final int mtrl_ic_cancel = 2131231340;
    public static final int mtrl_ic_error = 2131231341;
    public static final int mtrl_popupmenu_background = 2131231343;
    public static final int mtrl_tabs_default_indicator = 2131231345;
    public static final int navigation_empty_icon = 2131231352;
    /**
     * The notification_ fields are mostly consecutive, with single-value skips after 2131231360
     * and after 2131231362, which ends at 2131231367.
     */
    public static final int notification_action_background = 2131231354;
    public static final int notification_bg = 2131231355;
    public static final int notification_bg_low = 2131231356;
    public static final int notification_bg_low_normal = 2131231357;
    public static final int notification_bg_low_pressed = 2131231358;
    public static final int notification_bg_normal = 2131231359;
    public static final int notification_bg_normal_pressed = 2131231360;
    public static final int notification_icon_background = 2131231362;
    public static final int notification_template_icon_bg = 2131231364;
    public static final int notification_template_icon_low_bg = 2131231365;
    public static final int notification_tile_bg = 2131231366;
    public static final int notify_panel_notification_icon_bg = 2131231367;
    /**
     * This is the largest gap in the table: 2131231367 to 2131231562, skipping 194 values. Single
     * skips follow on each side of 2131231563.
     */
    public static final int test_custom_background = 2131231562;
    public static final int tooltip_frame_dark = 2131231564;
    public static final int tooltip_frame_light = 2131231565;
    /**
     * The vigour_ fields form two consecutive runs, 2131231568 through 2131231582 and then, after
     * an eleven-value gap, 2131231594 through 2131231602.
     */
    public static final int vigour_alert_dialog_btn_background_cancel = 2131231568;
    public static final int vigour_alert_dialog_btn_background_del = 2131231569;
    public static final int vigour_alert_dialog_btn_background_ok = 2131231570;
    public static final int vigour_alert_dialog_btn_normal_cancel = 2131231571;
    public static final int vigour_alert_dialog_btn_normal_del = 2131231572;
    public static final int vigour_alert_dialog_btn_normal_ok = 2131231573;
    public static final int vigour_alert_dialog_btn_pressed_cancel = 2131231574;
    public static final int vigour_alert_dialog_btn_pressed_del = 2131231575;
    public static final int vigour_alert_dialog_btn_pressed_ok = 2131231576;
    public static final int vigour_btn_hightlight_background = 2131231577;
    public static final int vigour_btn_hightlight_background_normal = 2131231578;
    public static final int vigour_btn_hightlight_background_pressed = 2131231579;
    public static final int vigour_btn_normal_background = 2131231580;
    public static final int vigour_edittext_bold_line_background = 2131231581;
    public static final int vigour_edittext_line_background = 2131231582;
    public static final int vigour_seekbar_displaysize_progressdrawable = 2131231594;
    public static final int vigour_seekbar_fontadapt_progressdrawable = 2131231595;
    public static final int vigour_seekbar_level_horizontal_light = 2131231596;
    /**
     * Fields whose names differ only by a suffix, such as this one and the field above it, are
     * separate entries with their own values, 2131231596 and 2131231597, and cannot stand in for
     * each other.
     */
    public static final int vigour_seekbar_level_horizontal_light_os2_5 = 2131231597;
    public static final int vigour_seekbar_level_thumb_light = 2131231598;
    public static final int vigour_seekbar_level_thumb_normal_light = 2131231599;
    public static final int vigour_seekbar_level_thumb_os25 = 2131231600;
    public static final int vigour_seekbar_level_tick_mark = 2131231601;
    public static final int vigour_seekbar_level_tick_mark_os2_5 = 2131231602;

    /**
     * The constructor is private and empty, so no instance can be made from outside and every use
     * goes through the static fields. Nothing inside the class calls it either.
     */
    private R$drawable() {
    }
}
