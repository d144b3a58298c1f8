/*
 * Gives each drawable resource a public static final int id, so code can hand a name such as
 * ic_label_food to Android calls that take a drawable id instead of a raw number. The class has no
 * methods and no mutable state, so there is no call order to keep. Each value is larger than the
 * one above it, so every id is distinct, and the list has gaps where no field is declared. Related
 * drawables sit in runs that share a prefix and differ by a suffix for theme, state or platform
 * release, such as _night, _pressed or _rom13_5.
 */
package com.vivo.favorite.sdk;

/**
 * Every field is a static final int set from a literal, so Java treats it as a compile-time
 * constant and copies the value into any class that reads it when that class is compiled. A value
 * changed here therefore reaches a caller only after the caller is recompiled, and the fields can
 * be used as case labels in a switch. The class is final and holds only these constants.
 */
public final class R$drawable {
    /**
     * The abc_ run starts at 2131231087 and ends with abc_vector_test at 2131231165 with no gap:
     * 2131231165 - 2131231087 + 1 = 79 values for 79 fields. Inside a run of this kind, the order
     * of the names matches the order of the values.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131231087;
    public static final int abc_action_bar_item_background_material = 2131231088;
    public static final int abc_btn_borderless_material = 2131231089;
    public static final int abc_btn_check_material = 2131231090;
    public static final int abc_btn_check_material_anim = 2131231091;
    /**
     * The _000 and _015 suffixes split one check-to-on drawable into two numbered ids. Their
     * values, 2131231092 and 2131231093, follow the same order as the numbers in the names.
     */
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
    public static final int abc_star_black_48dp = 2131231150;
    public static final int abc_star_half_black_48dp = 2131231151;
    public static final int abc_switch_thumb_material = 2131231152;
    public static final int abc_switch_track_mtrl_alpha = 2131231153;
    public static final int abc_tab_indicator_material = 2131231154;
    public static final int abc_tab_indicator_mtrl_alpha = 2131231155;
    public static final int abc_text_cursor_material = 2131231156;
    public static final int abc_text_select_handle_left_mtrl = 2131231157;
    public static final int abc_text_select_handle_middle_mtrl = 2131231158;
    public static final int abc_text_select_handle_right_mtrl = 2131231159;
    public static final int abc_textfield_activated_mtrl_alpha = 2131231160;
    public static final int abc_textfield_default_mtrl_alpha = 2131231161;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231162;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131231163;
    public static final int abc_textfield_search_material = 2131231164;
    public static final int abc_vector_test = 2131231165;
    /**
     * The list has its first gap here: alert_dialog_btn_background_del is 2131231166 and the next
     * field is 2131231169, so 2131231167 and 2131231168 have no field. Code that walks a range of
     * ids must not assume that every number in it names a drawable in this class.
     */
    public static final int alert_dialog_btn_background_del = 2131231166;
    public static final int avd_hide_password = 2131231169;
    public static final int avd_show_password = 2131231170;
    public static final int bg_activity_btn_blue = 2131231171;
    public static final int bg_activity_btn_grey = 2131231172;
    /**
     * The gap here is four wide: bg_activity_btn_grey is 2131231172 and bg_search_default is
     * 2131231177, so 2131231173 to 2131231176 have no field.
     */
    public static final int bg_search_default = 2131231177;
    public static final int brvah_sample_footer_loading = 2131231180;
    public static final int brvah_sample_footer_loading_progress = 2131231181;
    /**
     * The checkbox and radio drawables each come as two still states plus one transition in each
     * direction. For example, checked is 2131231182, checked_to_unchecked is 2131231183, unchecked
     * is 2131231184 and unchecked_to_checked is 2131231185. Code that plays a transition picks the
     * field by the state it starts from, because the name of each animation begins with its start
     * state.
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
     * cursor_search is 2131231191, one past a gap at 2131231190, which follows
     * btn_radio_on_to_off_mtrl_animation at 2131231189.
     */
    public static final int cursor_search = 2131231191;
    public static final int design_fab_background = 2131231192;
    public static final int design_ic_visibility = 2131231193;
    public static final int design_ic_visibility_off = 2131231194;
    public static final int design_password_eye = 2131231195;
    public static final int design_snackbar_background = 2131231196;
    /**
     * From here the ic_ fields are spread out. ic_account is 2131231200, ic_arrow_down_24dp is
     * 2131231205 and ic_clock_black_24dp is 2131231210, so neighbouring names do not mean
     * neighbouring values.
     */
    public static final int ic_account = 2131231200;
    public static final int ic_arrow_down_24dp = 2131231205;
    public static final int ic_clock_black_24dp = 2131231210;
    public static final int ic_favorite_card_div = 2131231214;
    public static final int ic_fingerprint = 2131231215;
    public static final int ic_flymode = 2131231216;
    public static final int ic_keyboard_black_24dp = 2131231219;
    /**
     * Each ic_label_ topic has a day field and a _night field, and in every pair the night value
     * is one above the day value, for example automobile 2131231221 and automobile_night
     * 2131231222. Only the names are declared, so code that chooses by theme should read the named
     * field and not add one to the day id.
     */
    public static final int ic_label_automobile = 2131231221;
    public static final int ic_label_automobile_night = 2131231222;
    public static final int ic_label_culture = 2131231223;
    public static final int ic_label_culture_night = 2131231224;
    public static final int ic_label_default = 2131231225;
    public static final int ic_label_default_night = 2131231226;
    public static final int ic_label_entertainment = 2131231227;
    public static final int ic_label_entertainment_night = 2131231228;
    public static final int ic_label_fashion = 2131231229;
    public static final int ic_label_fashion_night = 2131231230;
    public static final int ic_label_finance = 2131231231;
    public static final int ic_label_finance_night = 2131231232;
    public static final int ic_label_food = 2131231233;
    public static final int ic_label_food_night = 2131231234;
    public static final int ic_label_house = 2131231235;
    public static final int ic_label_house_night = 2131231236;
    public static final int ic_label_life = 2131231237;
    public static final int ic_label_life_night = 2131231238;
    public static final int ic_label_management = 2131231239;
    public static final int ic_label_management_night = 2131231240;
    public static final int ic_label_military = 2131231241;
    public static final int ic_label_military_night = 2131231242;
    public static final int ic_label_movie = 2131231243;
    public static final int ic_label_movie_night = 2131231244;
    /**
     * The pairs are not packed end to end here: ic_label_movie_night is 2131231244 and
     * ic_label_science is 2131231246, leaving 2131231245 without a field. Within each pair the day
     * and night values still differ by exactly one.
     */
    public static final int ic_label_science = 2131231246;
    public static final int ic_label_science_night = 2131231247;
    public static final int ic_label_society = 2131231248;
    public static final int ic_label_society_night = 2131231249;
    public static final int ic_label_sports = 2131231250;
    public static final int ic_label_sports_night = 2131231251;
    public static final int ic_label_staff = 2131231252;
    public static final int ic_label_staff_night = 2131231253;
    public static final int ic_label_tour = 2131231254;
    public static final int ic_label_tour_night = 2131231255;
    public static final int ic_launcher_background = 2131231256;
    /**
     * The ic_m3_chip_ and ic_mtrl_chip_ fields are separate ids, 2131231257 to 2131231259 and
     * 2131231263 to 2131231265, even where the rest of the names match. Switching a view from one
     * set to the other means changing each field it names.
     */
    public static final int ic_m3_chip_check = 2131231257;
    public static final int ic_m3_chip_checked_circle = 2131231258;
    public static final int ic_m3_chip_close = 2131231259;
    public static final int ic_masker = 2131231260;
    public static final int ic_mtrl_checked_circle = 2131231262;
    public static final int ic_mtrl_chip_checked_black = 2131231263;
    public static final int ic_mtrl_chip_checked_circle = 2131231264;
    public static final int ic_mtrl_chip_close_circle = 2131231265;
    /**
     * ic_network is 2131231271, six past ic_mtrl_chip_close_circle at 2131231265, and
     * ic_side_switch then jumps to 2131231276.
     */
    public static final int ic_network = 2131231271;
    public static final int ic_side_switch = 2131231276;
    public static final int ic_sound = 2131231277;
    public static final int ic_system = 2131231280;
    public static final int ic_wifi = 2131231282;
    /**
     * input_delete and item_click_selector follow the same day and night rule as the label icons,
     * with the _night value one higher: 2131231305 and 2131231306, then 2131231307 and 2131231308.
     */
    public static final int input_delete = 2131231305;
    public static final int input_delete_night = 2131231306;
    public static final int item_click_selector = 2131231307;
    public static final int item_click_selector_night = 2131231308;
    /**
     * jovicollect is 2131231311 and jovicollect_n is 2131231312. They are two distinct ids, so any
     * code that swaps between them has to name both fields.
     */
    public static final int jovicollect = 2131231311;
    public static final int jovicollect_n = 2131231312;
    /**
     * The lottie_bg fields cover two choices, theme and corners, with four ids from 2131231313 to
     * 2131231316. The values are not grouped by either choice: lottie_bg_night_without_corner,
     * 2131231315, sits between lottie_bg_night and lottie_bg_without_corner. Code must therefore
     * pick the field by name for each combination.
     */
    public static final int lottie_bg = 2131231313;
    public static final int lottie_bg_night = 2131231314;
    public static final int lottie_bg_night_without_corner = 2131231315;
    public static final int lottie_bg_without_corner = 2131231316;
    /**
     * The m3_ run fills 2131231317 to 2131231324 without a gap. The material_ run that follows
     * continues without a break to 2131231334.
     */
    public static final int m3_appbar_background = 2131231317;
    public static final int m3_popupmenu_background_overlay = 2131231318;
    public static final int m3_radiobutton_ripple = 2131231319;
    public static final int m3_selection_control_ripple = 2131231320;
    public static final int m3_tabs_background = 2131231321;
    public static final int m3_tabs_line_indicator = 2131231322;
    public static final int m3_tabs_rounded_line_indicator = 2131231323;
    public static final int m3_tabs_transparent_background = 2131231324;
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
     * mtrl_dialog_background is 2131231336, so 2131231335 has no field. The mtrl_ run then runs
     * unbroken to mtrl_tabs_default_indicator at 2131231345.
     */
    public static final int mtrl_dialog_background = 2131231336;
    public static final int mtrl_dropdown_arrow = 2131231337;
    public static final int mtrl_ic_arrow_drop_down = 2131231338;
    public static final int mtrl_ic_arrow_drop_up = 2131231339;
    public static final int mtrl_ic_cancel = 2131231340;
    public static final int mtrl_ic_error = 2131231341;
    public static final int mtrl_navigation_bar_item_background = 2131231342;
    public static final int mtrl_popupmenu_background = 2131231343;
    public static final int mtrl_popupmenu_background_overlay = 2131231344;
    public static final int mtrl_tabs_default_indicator = 2131231345;
    /**
     * navigation_empty_icon is 2131231352, seven past the last mtrl_ value. After it the
     * notification_ fields run without a gap to 2131231367.
     */
    public static final int navigation_empty_icon = 2131231352;
    public static final int noti_icon = 2131231353;
    public static final int notification_action_background = 2131231354;
    public static final int notification_bg = 2131231355;
    /**
     * The notification_bg fields split into low and normal variants, each with a base and a
     * state-specific field: bg_low 2131231356, bg_low_normal 2131231357, bg_low_pressed
     * 2131231358. The plain notification_bg at 2131231355 is a separate id from all of these.
     */
    public static final int notification_bg_low = 2131231356;
    public static final int notification_bg_low_normal = 2131231357;
    public static final int notification_bg_low_pressed = 2131231358;
    public static final int notification_bg_normal = 2131231359;
    public static final int notification_bg_normal_pressed = 2131231360;
    public static final int notification_icon = 2131231361;
    public static final int notification_icon_background = 2131231362;
    public static final int notification_new = 2131231363;
    public static final int notification_template_icon_bg = 2131231364;
    public static final int notification_template_icon_low_bg = 2131231365;
    public static final int notification_tile_bg = 2131231366;
    public static final int notify_panel_notification_icon_bg = 2131231367;
    /**
     * The torviria run starts at 2131231368 and runs without a gap to 2131231540, which is 173
     * values for 173 fields. The run includes the one field in it whose name does not start with
     * torviria. Release suffixes in this run include rom12_0, rom13_0, rom13_5 and rom14_0, and a
     * drawable may exist for only some of them.
     */
    public static final int torviria_anim_fab_rom14_0 = 2131231368;
    public static final int torviria_dialog_background_rom13_5 = 2131231369;
    public static final int torviria_dialog_scrollbar_vertical_rom13_5 = 2131231370;
    public static final int torviria_scrollbar_handle_vertical_rom13_0 = 2131231371;
    public static final int torviria_scrollbar_vigour_fastscroll_text_bg_rom13_0 = 2131231372;
    public static final int torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0 = 2131231373;
    public static final int torviria_seekbar_horizontal_rom13_5 = 2131231374;
    public static final int torviria_seekbar_level_horizontal_light_rom13_5 = 2131231375;
    public static final int torviria_seekbar_level_thumb_disable_rom13_5 = 2131231376;
    public static final int torviria_seekbar_level_thumb_rom13_5 = 2131231377;
    public static final int torviria_seekbar_level_tick_mark_rom13_5 = 2131231378;
    public static final int torviria_seekbar_progress_horizontal_light_rom13_5 = 2131231379;
    public static final int torviria_seekbar_progress_horizontal_secondery_bg_light_rom13_5 = 2131231380;
    public static final int torviria_seekbar_thumb_light_rom13_5 = 2131231381;
    public static final int torviria_seekbar_thumb_normal_light_disable_rom13_5 = 2131231382;
    public static final int torviria_seekbar_thumb_normal_light_enable_rom13_5 = 2131231383;
    public static final int torviria_seekbar_thumb_normal_light_rom13_5 = 2131231384;
    public static final int torviria_seekbar_toast_bg_rom14_0 = 2131231385;
    public static final int torviria_toolbar_icon_back_rom13_5 = 2131231386;
    /**
     * Many torviria entries come in a rom13_5 and rom14_0 pair with adjacent values. Each pair
     * holds two separate ids, so code that switches between them has to name both fields.
     */
    public static final int torviria_vcheckbox_all_none_anim_off_light_rom13_5 = 2131231387;
    public static final int torviria_vcheckbox_all_none_anim_off_light_rom14_0 = 2131231388;
    public static final int torviria_vcheckbox_all_none_anim_on_light_rom13_5 = 2131231389;
    public static final int torviria_vcheckbox_all_none_anim_on_light_rom14_0 = 2131231390;
    public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_rom13_5 = 2131231391;
    public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_rom14_0 = 2131231392;
    public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_rom13_5 = 2131231393;
    public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_rom14_0 = 2131231394;
    public static final int torviria_vcheckbox_all_none_picture_anim_off_light_rom13_5 = 2131231395;
    public static final int torviria_vcheckbox_all_none_picture_anim_off_light_rom14_0 = 2131231396;
    public static final int torviria_vcheckbox_all_none_picture_anim_on_light_rom13_5 = 2131231397;
    public static final int torviria_vcheckbox_all_none_picture_anim_on_light_rom14_0 = 2131231398;
    public static final int torviria_vcheckbox_all_part_anim_off_light_rom13_5 = 2131231399;
    public static final int torviria_vcheckbox_all_part_anim_off_light_rom14_0 = 2131231400;
    public static final int torviria_vcheckbox_all_part_anim_on_light_rom13_5 = 2131231401;
    public static final int torviria_vcheckbox_all_part_anim_on_light_rom14_0 = 2131231402;
    public static final int torviria_vcheckbox_all_part_picture_anim_off_light_rom13_5 = 2131231403;
    public static final int torviria_vcheckbox_all_part_picture_anim_off_light_rom14_0 = 2131231404;
    public static final int torviria_vcheckbox_all_part_picture_anim_on_light_rom13_5 = 2131231405;
    public static final int torviria_vcheckbox_all_part_picture_anim_on_light_rom14_0 = 2131231406;
    public static final int torviria_vcheckbox_dialog_off_normal_light_rom13_5 = 2131231407;
    public static final int torviria_vcheckbox_dialog_off_normal_light_rom14_0 = 2131231408;
    public static final int torviria_vcheckbox_dialog_on_normal_light_rom13_5 = 2131231409;
    public static final int torviria_vcheckbox_dialog_on_normal_light_rom14_0 = 2131231410;
    public static final int torviria_vcheckbox_off_normal_light_rom13_5 = 2131231411;
    public static final int torviria_vcheckbox_off_normal_light_rom14_0 = 2131231412;
    public static final int torviria_vcheckbox_on_normal_light_rom13_5 = 2131231413;
    public static final int torviria_vcheckbox_on_normal_light_rom14_0 = 2131231414;
    public static final int torviria_vcheckbox_part_none_anim_off_light_rom13_5 = 2131231415;
    public static final int torviria_vcheckbox_part_none_anim_off_light_rom14_0 = 2131231416;
    public static final int torviria_vcheckbox_part_none_anim_on_light_rom13_5 = 2131231417;
    public static final int torviria_vcheckbox_part_none_anim_on_light_rom14_0 = 2131231418;
    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_rom13_5 = 2131231419;
    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_rom14_0 = 2131231420;
    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_rom13_5 = 2131231421;
    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_rom14_0 = 2131231422;
    public static final int torviria_vcheckbox_part_on_normal_light_rom13_5 = 2131231423;
    public static final int torviria_vcheckbox_part_on_normal_light_rom14_0 = 2131231424;
    public static final int torviria_vcheckbox_picture_off_normal_light_rom13_5 = 2131231425;
    public static final int torviria_vcheckbox_picture_off_normal_light_rom14_0 = 2131231426;
    public static final int torviria_vcheckbox_picture_on_normal_light_rom13_5 = 2131231427;
    public static final int torviria_vcheckbox_picture_on_normal_light_rom14_0 = 2131231428;
    public static final int torviria_vcheckbox_picture_part_on_normal_light_rom13_5 = 2131231429;
    public static final int torviria_vcheckbox_picture_part_on_normal_light_rom14_0 = 2131231430;
    public static final int torviria_vedittext_textfield_bg_light_bottomline_stroke_1dp_red_rom13_5 = 2131231431;
    public static final int torviria_vedittext_textfield_bg_light_bottomline_stroke_1dp_rom13_5 = 2131231432;
    public static final int torviria_vedittext_textfield_bg_light_bottomline_stroke_bold_5dp_rom13_5 = 2131231433;
    public static final int torviria_vedittext_textfield_bg_light_round_stroke_no_rom13_5 = 2131231434;
    public static final int torviria_vedittext_textfield_bg_light_round_stroke_rom13_5 = 2131231435;
    public static final int torviria_vedittext_textfield_bg_text_cursor_rom13_5 = 2131231436;
    public static final int torviria_vlinearmenu_background_rom13_5 = 2131231437;
    public static final int torviria_vlinearmenu_background_shape_rom13_5 = 2131231438;
    public static final int torviria_vlinearmenu_icon_more_rom13_5 = 2131231439;
    /**
     * Some vlistitem drawables exist only with rom13_0, such as badge_background at 2131231440.
     * Others exist only with rom14_0, such as the content and heading arrow_right icons from
     * 2131231441 to 2131231446. Code keyed on one release finds no field for a drawable that has
     * only the other suffix.
     */
    public static final int torviria_vlistitem_badge_background_rom13_0 = 2131231440;
    public static final int torviria_vlistitem_content_icon_arrow_right_disable_rom14_0 = 2131231441;
    public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom14_0 = 2131231442;
    public static final int torviria_vlistitem_content_icon_arrow_right_rom14_0 = 2131231443;
    public static final int torviria_vlistitem_heading_icon_arrow_right_disable_rom14_0 = 2131231444;
    public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0 = 2131231445;
    public static final int torviria_vlistitem_heading_icon_arrow_right_rom14_0 = 2131231446;
    public static final int torviria_vlistitem_icon_arrow_disable_rom13_0 = 2131231447;
    /**
     * The arrow_down fields come in three states, normal, pressed and plain. Each state has a
     * rom13_5 and a rom14_0 field on adjacent values: normal 2131231448 and 2131231449, pressed
     * 2131231450 and 2131231451, plain 2131231452 and 2131231453. The arrow_up fields repeat this
     * pattern from 2131231458 to 2131231463.
     */
    public static final int torviria_vlistitem_icon_arrow_down_normal_rom13_5 = 2131231448;
    public static final int torviria_vlistitem_icon_arrow_down_normal_rom14_0 = 2131231449;
    public static final int torviria_vlistitem_icon_arrow_down_pressed_rom13_5 = 2131231450;
    public static final int torviria_vlistitem_icon_arrow_down_pressed_rom14_0 = 2131231451;
    public static final int torviria_vlistitem_icon_arrow_down_rom13_5 = 2131231452;
    public static final int torviria_vlistitem_icon_arrow_down_rom14_0 = 2131231453;
    public static final int torviria_vlistitem_icon_arrow_normal_rom13_0 = 2131231454;
    public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5 = 2131231455;
    public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0 = 2131231456;
    public static final int torviria_vlistitem_icon_arrow_rom13_0 = 2131231457;
    public static final int torviria_vlistitem_icon_arrow_up_normal_rom13_5 = 2131231458;
    public static final int torviria_vlistitem_icon_arrow_up_normal_rom14_0 = 2131231459;
    public static final int torviria_vlistitem_icon_arrow_up_pressed_rom13_5 = 2131231460;
    public static final int torviria_vlistitem_icon_arrow_up_pressed_rom14_0 = 2131231461;
    public static final int torviria_vlistitem_icon_arrow_up_rom13_5 = 2131231462;
    public static final int torviria_vlistitem_icon_arrow_up_rom14_0 = 2131231463;
    public static final int torviria_vlistpopupwindow_dot_rom13_0 = 2131231464;
    public static final int torviria_vlistpopupwindow_popup_background_rom13_0 = 2131231465;
    public static final int torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0 = 2131231466;
    /**
     * The vprogress values are ordered by name, not by release. change_color_rom12_0 is 2131231468
     * and change_color_rom13_5 is 2131231469, and only then come light_rom12_0 at 2131231470 and
     * light_rom13_5 at 2131231471.
     */
    public static final int torviria_vprogress_horizontal_light_rom13_5 = 2131231467;
    public static final int torviria_vprogress_light_change_color_rom12_0 = 2131231468;
    public static final int torviria_vprogress_light_change_color_rom13_5 = 2131231469;
    public static final int torviria_vprogress_light_rom12_0 = 2131231470;
    public static final int torviria_vprogress_light_rom13_5 = 2131231471;
    public static final int torviria_vprogress_light_v17_change_color_rom13_5 = 2131231472;
    public static final int torviria_vprogress_light_v17_rom13_5 = 2131231473;
    /**
     * The vradiobutton fields exist only with rom13_5. There are two animations, anim_off and
     * anim_on, and two still states, off_normal and on_normal, from 2131231474 to 2131231477.
     */
    public static final int torviria_vradiobutton_light_anim_off_rom13_5 = 2131231474;
    public static final int torviria_vradiobutton_light_anim_on_rom13_5 = 2131231475;
    public static final int torviria_vradiobutton_off_normal_light_rom13_5 = 2131231476;
    public static final int torviria_vradiobutton_on_normal_light_rom13_5 = 2131231477;
    /**
     * The vsearchview fields carry only rom13_0. The clear and search icons come as dark and light
     * variants, and each variant is its own id.
     */
    public static final int torviria_vsearchview_2_content_bg_rom13_0 = 2131231478;
    public static final int torviria_vsearchview_icon_clear_dark_rom13_0 = 2131231479;
    public static final int torviria_vsearchview_icon_clear_light_rom13_0 = 2131231480;
    public static final int torviria_vsearchview_icon_search_dark_rom13_0 = 2131231481;
    public static final int torviria_vsearchview_text_cursor_rom13_0 = 2131231482;
    public static final int torviria_vsearchview_view_icon_search_light_rom13_0 = 2131231483;
    public static final int torviria_vspinner_tick_rom13_0 = 2131231484;
    public static final int torviria_vtablayout_default_indicator_rom13_0 = 2131231485;
    public static final int torviria_vtablayout_icon_mask_bg_rom13_0 = 2131231486;
    /**
     * Each vtoolbar icon here has only a rom13_5 field, so this list has no rom14_0 counterpart to
     * switch to.
     */
    public static final int torviria_vtoolbar_icon_add_rom13_5 = 2131231487;
    public static final int torviria_vtoolbar_icon_adjust_font_rom13_5 = 2131231488;
    public static final int torviria_vtoolbar_icon_all_view_rom13_5 = 2131231489;
    public static final int torviria_vtoolbar_icon_bill_rom13_5 = 2131231490;
    public static final int torviria_vtoolbar_icon_camera_rom13_5 = 2131231491;
    public static final int torviria_vtoolbar_icon_choose_rom13_5 = 2131231492;
    public static final int torviria_vtoolbar_icon_close_x_rom13_5 = 2131231493;
    public static final int torviria_vtoolbar_icon_complete_rom13_5 = 2131231494;
    public static final int torviria_vtoolbar_icon_contact_rom13_5 = 2131231495;
    public static final int torviria_vtoolbar_icon_convert_doc_rom13_5 = 2131231496;
    public static final int torviria_vtoolbar_icon_delete_rom13_5 = 2131231497;
    public static final int torviria_vtoolbar_icon_delivery_rom13_5 = 2131231498;
    public static final int torviria_vtoolbar_icon_details_rom13_5 = 2131231499;
    public static final int torviria_vtoolbar_icon_edit_rom13_5 = 2131231500;
    public static final int torviria_vtoolbar_icon_email_rom13_5 = 2131231501;
    public static final int torviria_vtoolbar_icon_export_rom13_5 = 2131231502;
    public static final int torviria_vtoolbar_icon_filter_rom13_5 = 2131231503;
    public static final int torviria_vtoolbar_icon_fun_description_rom13_5 = 2131231504;
    public static final int torviria_vtoolbar_icon_game_data_rom13_5 = 2131231505;
    public static final int torviria_vtoolbar_icon_help_rom13_5 = 2131231506;
    public static final int torviria_vtoolbar_icon_history_rom13_5 = 2131231507;
    public static final int torviria_vtoolbar_icon_home_rom13_5 = 2131231508;
    /**
     * This field's value, 2131231509, sits between the home icon at 2131231508 and the like icon
     * at 2131231510 in the toolbar run, although its prefix differs from the rest of that run. A
     * search by the torviria prefix misses it, while a value range over the run still covers it.
     */
    public static final int originui_vtoolbar_icon_label_rom13_5_rom13_5 = 2131231509;
    public static final int torviria_vtoolbar_icon_like_rom13_5 = 2131231510;
    public static final int torviria_vtoolbar_icon_list_rom13_5 = 2131231511;
    public static final int torviria_vtoolbar_icon_listen_off_rom13_5 = 2131231512;
    public static final int torviria_vtoolbar_icon_listen_on_rom13_5 = 2131231513;
    public static final int torviria_vtoolbar_icon_menu_rom13_5 = 2131231514;
    public static final int torviria_vtoolbar_icon_message_rom13_5 = 2131231515;
    public static final int torviria_vtoolbar_icon_more_rom13_5 = 2131231516;
    public static final int torviria_vtoolbar_icon_music_recognizer_rom13_5 = 2131231517;
    public static final int torviria_vtoolbar_icon_next_rom13_5 = 2131231518;
    public static final int torviria_vtoolbar_icon_option_rom13_5 = 2131231519;
    public static final int torviria_vtoolbar_icon_palace_grid_rom13_5 = 2131231520;
    public static final int torviria_vtoolbar_icon_picture_rom13_5 = 2131231521;
    public static final int torviria_vtoolbar_icon_previous_rom13_5 = 2131231522;
    public static final int torviria_vtoolbar_icon_projection_screen_rom13_5 = 2131231523;
    public static final int torviria_vtoolbar_icon_ring_bell_rom13_5 = 2131231524;
    public static final int torviria_vtoolbar_icon_save_rom13_5 = 2131231525;
    public static final int torviria_vtoolbar_icon_scan_card_rom13_5 = 2131231526;
    public static final int torviria_vtoolbar_icon_scan_rom13_5 = 2131231527;
    public static final int torviria_vtoolbar_icon_schedule_rom13_5 = 2131231528;
    public static final int torviria_vtoolbar_icon_search_rom13_5 = 2131231529;
    public static final int torviria_vtoolbar_icon_settings_rom13_5 = 2131231530;
    public static final int torviria_vtoolbar_icon_share_rom13_5 = 2131231531;
    public static final int torviria_vtoolbar_icon_shop_cart_rom13_5 = 2131231532;
    public static final int torviria_vtoolbar_icon_sort_rom13_5 = 2131231533;
    public static final int torviria_vtoolbar_icon_timer_rom13_5 = 2131231534;
    public static final int torviria_vtoolbar_icon_traffic_switch_rom13_5 = 2131231535;
    public static final int torviria_vtoolbar_icon_unlock_rom13_5 = 2131231536;
    public static final int torviria_vtoolbar_icon_video_rom13_5 = 2131231537;
    public static final int torviria_vtoolbar_icon_voice_rom13_5 = 2131231538;
    public static final int torviria_vtoolbar_icon_window_scale_big_rom13_5 = 2131231539;
    public static final int torviria_vtoolbar_icon_window_scale_small_rom13_5 = 2131231540;
    /**
     * The torviria run ends at 2131231540. After it the gaps return:
     * preference_list_divider_material is 2131231541, serch is 2131231547 and
     * test_custom_background is 2131231562.
     */
    public static final int preference_list_divider_material = 2131231541;
    public static final int serch = 2131231547;
    public static final int test_custom_background = 2131231562;
    public static final int thumb = 2131231563;
    public static final int tooltip_frame_dark = 2131231564;
    public static final int tooltip_frame_light = 2131231565;
    public static final int txt_more = 2131231566;
    public static final int version_flag = 2131231567;
    /**
     * The dialog button drawables form a three-by-three grid, ordered by state first and action
     * second. background runs cancel, del, ok at 2131231568 to 2131231570, normal at 2131231571 to
     * 2131231573, and pressed at 2131231574 to 2131231576.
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
    /**
     * vigour_btn_hightlight_background at 2131231577 is a separate id from its normal and pressed
     * fields at 2131231578 and 2131231579, so each of the three has to be named on its own.
     */
    public static final int vigour_btn_hightlight_background = 2131231577;
    public static final int vigour_btn_hightlight_background_normal = 2131231578;
    public static final int vigour_btn_hightlight_background_pressed = 2131231579;
    public static final int vigour_btn_normal_background = 2131231580;
    public static final int vigour_edittext_bold_line_background = 2131231581;
    public static final int vigour_edittext_line_background = 2131231582;
    /**
     * The vigour_icon_arrow fields cross dark and light with four states, plain, disable, normal
     * and pressed, for 8 ids from 2131231583 to 2131231590. Within each state the dark value comes
     * first and is one below the light value, except for the plain pair: arrow_dark is 2131231583
     * and arrow_light is 2131231586.
     */
    public static final int vigour_icon_arrow_dark = 2131231583;
    public static final int vigour_icon_arrow_disable_dark = 2131231584;
    public static final int vigour_icon_arrow_disable_light = 2131231585;
    public static final int vigour_icon_arrow_light = 2131231586;
    public static final int vigour_icon_arrow_normal_dark = 2131231587;
    public static final int vigour_icon_arrow_normal_light = 2131231588;
    public static final int vigour_icon_arrow_pressed_dark = 2131231589;
    public static final int vigour_icon_arrow_pressed_light = 2131231590;
    public static final int vigour_icon_edit_clear = 2131231591;
    public static final int vigour_preference_dialog_text_background = 2131231592;
    public static final int vigour_preference_edit_text_cursor_background = 2131231593;
    public static final int vigour_seekbar_displaysize_progressdrawable = 2131231594;
    public static final int vigour_seekbar_fontadapt_progressdrawable = 2131231595;
    /**
     * Several seekbar drawables have both a plain field and an os2_5 or os25 field, such as
     * level_horizontal_light at 2131231596 and level_horizontal_light_os2_5 at 2131231597. These
     * are two ids, so code that chooses by release has to name both.
     */
    public static final int vigour_seekbar_level_horizontal_light = 2131231596;
    public static final int vigour_seekbar_level_horizontal_light_os2_5 = 2131231597;
    public static final int vigour_seekbar_level_thumb_light = 2131231598;
    public static final int vigour_seekbar_level_thumb_normal_light = 2131231599;
    public static final int vigour_seekbar_level_thumb_os25 = 2131231600;
    public static final int vigour_seekbar_level_tick_mark = 2131231601;
    public static final int vigour_seekbar_level_tick_mark_os2_5 = 2131231602;
    public static final int vivo_favorite_notification = 2131231603;
    /**
     * The noti_download_anim frames are numbered 0 to 4 on consecutive values, so color_k equals
     * 2131231604 + k. For example, color_3 is 2131231607, and white_k is 2131231609 + k. Only the
     * five names are declared, so a frame index outside 0 to 4 has no field.
     */
    public static final int vivo_noti_download_anim_color_0_rom3 = 2131231604;
    public static final int vivo_noti_download_anim_color_1_rom3 = 2131231605;
    public static final int vivo_noti_download_anim_color_2_rom3 = 2131231606;
    public static final int vivo_noti_download_anim_color_3_rom3 = 2131231607;
    public static final int vivo_noti_download_anim_color_4_rom3 = 2131231608;
    public static final int vivo_noti_download_anim_white_0_rom3 = 2131231609;
    public static final int vivo_noti_download_anim_white_1_rom3 = 2131231610;
    public static final int vivo_noti_download_anim_white_2_rom3 = 2131231611;
    public static final int vivo_noti_download_anim_white_3_rom3 = 2131231612;
    public static final int vivo_noti_download_anim_white_4_rom3 = 2131231613;
    /**
     * The upgrade checkbox drawables come as checked and unchecked pairs, with extra variants for
     * pad, gdpr and os20. Each variant is its own id, for example checkbox_checked at 2131231614
     * and checkbox_checked_pad at 2131231615.
     */
    public static final int vivo_upgrade_checkbox_checked = 2131231614;
    public static final int vivo_upgrade_checkbox_checked_pad = 2131231615;
    public static final int vivo_upgrade_checkbox_pad_os20 = 2131231616;
    public static final int vivo_upgrade_checkbox_select = 2131231617;
    public static final int vivo_upgrade_checkbox_select_gdpr = 2131231618;
    public static final int vivo_upgrade_checkbox_select_pad = 2131231619;
    public static final int vivo_upgrade_checkbox_svg = 2131231620;
    public static final int vivo_upgrade_checkbox_unchecked = 2131231621;
    public static final int vivo_upgrade_checkbox_unchecked_pad = 2131231622;
    public static final int vivo_upgrade_checked = 2131231623;
    public static final int vivo_upgrade_custom_btn_bg_gdpr = 2131231624;
    public static final int vivo_upgrade_custom_btn_dark_gdpr = 2131231625;
    public static final int vivo_upgrade_dialog_bg = 2131231626;
    public static final int vivo_upgrade_dialog_bg_gdpr = 2131231627;
    public static final int vivo_upgrade_dialog_bg_vos20 = 2131231628;
    public static final int vivo_upgrade_dialog_os11_btnemphasize = 2131231629;
    public static final int vivo_upgrade_dialog_os11_btnnoemphasize = 2131231630;
    public static final int vivo_upgrade_dialog_os20_btnemphasize = 2131231631;
    public static final int vivo_upgrade_dialog_os20_checkbox_selected_bg_svg = 2131231632;
    public static final int vivo_upgrade_dialog_os20_checkbox_unselected_svg = 2131231633;
    public static final int vivo_upgrade_download_notification_icon = 2131231634;
    /**
     * The download notification icon has separate fields for android8, black, image, rom3 and
     * white, from 2131231635 to 2131231639. The plain field at 2131231634 is yet another id.
     */
    public static final int vivo_upgrade_download_notification_icon_android8 = 2131231635;
    public static final int vivo_upgrade_download_notification_icon_black = 2131231636;
    public static final int vivo_upgrade_download_notification_icon_image = 2131231637;
    public static final int vivo_upgrade_download_notification_icon_rom3 = 2131231638;
    public static final int vivo_upgrade_download_notification_icon_white = 2131231639;
    public static final int vivo_upgrade_downloadfailed_notification_icon = 2131231640;
    public static final int vivo_upgrade_downloadfailed_notification_icon_rom3 = 2131231641;
    public static final int vivo_upgrade_jar_stat2_sys_download_rom3 = 2131231642;
    public static final int vivo_upgrade_jar_stat3_sys_download_anim_b_rom3 = 2131231643;
    public static final int vivo_upgrade_jar_stat3_sys_download_anim_w_rom3 = 2131231644;
    /**
     * These five rom4 animation frames repeat the numbered pattern of the rom3 frames above:
     * color_k equals 2131231645 + k for k from 0 to 4, so color_0 is 2131231645 and color_4 is
     * 2131231649.
     */
    public static final int vivo_upgrade_noti_download_anim_color_0_rom4 = 2131231645;
    public static final int vivo_upgrade_noti_download_anim_color_1_rom4 = 2131231646;
    public static final int vivo_upgrade_noti_download_anim_color_2_rom4 = 2131231647;
    public static final int vivo_upgrade_noti_download_anim_color_3_rom4 = 2131231648;
    public static final int vivo_upgrade_noti_download_anim_color_4_rom4 = 2131231649;
    /**
     * The downloadfailed notify icons cross black and white with a plain and a rom8 form. The
     * black pair is 2131231650 and 2131231651, and the white pair is 2131231652 and 2131231653.
     */
    public static final int vivo_upgrade_notify_downloadfailed_black = 2131231650;
    public static final int vivo_upgrade_notify_downloadfailed_black_rom8 = 2131231651;
    public static final int vivo_upgrade_notify_downloadfailed_white = 2131231652;
    public static final int vivo_upgrade_notify_downloadfailed_white_rom8 = 2131231653;
    public static final int vivo_upgrade_pad_os20_checkbox_checked = 2131231654;
    public static final int vivo_upgrade_pad_os20_checkbox_unchecked = 2131231655;
    /**
     * The horizontal progress drawable has one plain field and six suffixed ones, day, gdpr,
     * night, os11, os20 and vos, from 2131231656 to 2131231662. The values follow name order, not
     * theme or release.
     */
    public static final int vivo_upgrade_progress_horizontal = 2131231656;
    public static final int vivo_upgrade_progress_horizontal_day = 2131231657;
    public static final int vivo_upgrade_progress_horizontal_gdpr = 2131231658;
    public static final int vivo_upgrade_progress_horizontal_night = 2131231659;
    public static final int vivo_upgrade_progress_horizontal_os11 = 2131231660;
    public static final int vivo_upgrade_progress_horizontal_os20 = 2131231661;
    public static final int vivo_upgrade_progress_horizontal_vos = 2131231662;
    public static final int vivo_upgrade_progress_indeterminate_horizontal = 2131231663;
    /**
     * The three indeterminate progressbar fields are numbered 1 to 3 on consecutive values,
     * 2131231664 to 2131231666, so the number in the name is the value minus 2131231663.
     */
    public static final int vivo_upgrade_progressbar_indeterminate1 = 2131231664;
    public static final int vivo_upgrade_progressbar_indeterminate2 = 2131231665;
    public static final int vivo_upgrade_progressbar_indeterminate3 = 2131231666;
    public static final int vivo_upgrade_stat_sys_download_android8 = 2131231667;
    public static final int vivo_upgrade_unchecked = 2131231668;
    public static final int vivo_upgrade_vigour_btn_check_light_anim_off = 2131231669;
    public static final int vivo_upgrade_vigour_btn_check_light_anim_on = 2131231670;
    public static final int vivo_upgrade_vigour_btn_check_off_disable_light = 2131231671;
    public static final int vivo_upgrade_vigour_btn_check_off_normal_light = 2131231672;
    public static final int vivo_upgrade_vigour_btn_check_on_disable_light = 2131231673;
    /**
     * This is the last and largest value in the list, 2131231674. A field added after it has to
     * use a new value that no field above it already holds.
     */
    public static final int vivo_upgrade_vigour_btn_check_on_normal_light = 2131231674;

    /**
     * The private constructor, together with the final class, means no instance or subclass can be
     * made, so the fields are reached only as static members, for example
     * R$drawable.ic_label_food.
     */
    private R$drawable() {
    }
}
