/*
 * Maps each color resource name to its int resource ID, one public static final constant per name,
 * 1157 in all, running without gaps from 2131099648 (0x7F060000) for entry 0 up to 2131100804
 * (0x7F060484) for entry 1156. The values follow the Android resource ID layout of package byte,
 * type byte and 16-bit entry index. Every constant here therefore shares the top bytes 0x7F06, and
 * its entry index is its value minus 2131099648. Within each named run, names rise in character
 * order: digits before capitals, capitals before '_', '_' before lowercase letters. The class
 * holds no state and is never instantiated; callers only read the constants.
 */
package com.vivo.favorite.ui;

/**
 * Each field is a static final int set from a literal, so Java treats it as a constant variable.
 * Its value is copied into every class that references it when that class is built, and it may
 * serve as a switch case label. As a result, a number changed here reaches callers only when they
 * are rebuilt; until then they keep the old ID. Because the class is final and has only these
 * fields, nothing depends on runtime initialization order.
 */
public final class R$color {
    /**
     * Entry 0: 2131099648 is 0x7F060000, so the high byte is 0x7F, the next byte 0x06 and the low
     * 16 bits are zero. It comes before the abc_ names because 'D' (0x44) sorts below 'a' (0x61).
     * Subtracting this value from any later constant gives that constant's entry index; for
     * abc_tint_switch_track, 2131099673 minus 2131099648 is 25.
     */
    public static final int D9D9D9 = 2131099648;
    /**
     * The abc_ run holds 25 entries, indices 1 to 25 (2131099649 to 2131099673). Pairs that differ
     * only in a _dark or _light ending sit side by side with _dark first, since 'd' sorts below
     * 'l'. abc_search_url_text precedes its _normal, _pressed and _selected forms because a name
     * that is a prefix of another sorts first.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
    public static final int abc_background_cache_hint_selector_material_light = 2131099650;
    public static final int abc_btn_colored_borderless_text_material = 2131099651;
    public static final int abc_btn_colored_text_material = 2131099652;
    public static final int abc_color_highlight_material = 2131099653;
    public static final int abc_decor_view_status_guard = 2131099654;
    public static final int abc_decor_view_status_guard_light = 2131099655;
    public static final int abc_hint_foreground_material_dark = 2131099656;
    public static final int abc_hint_foreground_material_light = 2131099657;
    public static final int abc_primary_text_disable_only_material_dark = 2131099658;
    public static final int abc_primary_text_disable_only_material_light = 2131099659;
    public static final int abc_primary_text_material_dark = 2131099660;
    public static final int abc_primary_text_material_light = 2131099661;
    public static final int abc_search_url_text = 2131099662;
    public static final int abc_search_url_text_normal = 2131099663;
    public static final int abc_search_url_text_pressed = 2131099664;
    public static final int abc_search_url_text_selected = 2131099665;
    public static final int abc_secondary_text_material_dark = 2131099666;
    public static final int abc_secondary_text_material_light = 2131099667;
    public static final int abc_tint_btn_checkable = 2131099668;
    public static final int abc_tint_default = 2131099669;
    public static final int abc_tint_edittext = 2131099670;
    public static final int abc_tint_seek_thumb = 2131099671;
    public static final int abc_tint_spinner = 2131099672;
    public static final int abc_tint_switch_track = 2131099673;
    /**
     * accent_material_dark is entry 26 and follows abc_tint_switch_track because "ac" sorts after
     * "ab". The next names keep the same letter-by-letter rule: accent_material_light is 27, the
     * three add_favorite_card_ names take 28 to 30, and alert_dialog_btn_text_del takes 31, since
     * "acc" < "add" < "ale".
     */
    public static final int accent_material_dark = 2131099674;
    public static final int accent_material_light = 2131099675;
    public static final int add_favorite_card_btn_text_color = 2131099676;
    public static final int add_favorite_card_button_color_selector = 2131099677;
    public static final int add_favorite_card_tv_text_color = 2131099678;
    public static final int alert_dialog_btn_text_del = 2131099679;
    /**
     * The two androidx_core_ entries, 32 and 33, fall after alert_dialog_btn_text_del because the
     * second letters compare 'n' over 'l'. The background_ names that follow come after them by
     * 'b' over 'a', and background_floating_material_* precedes background_material_* because 'f'
     * sorts below 'm'.
     */
    public static final int androidx_core_ripple_material_light = 2131099680;
    public static final int androidx_core_secondary_text_default_material_light = 2131099681;
    public static final int background_floating_material_dark = 2131099682;
    public static final int background_floating_material_light = 2131099683;
    public static final int background_material_dark = 2131099684;
    public static final int background_material_light = 2131099685;
    /**
     * bg_setting_item_color, entry 38, sits between background_material_light and the
     * bright_foreground_ names: after "ba" because 'g' is above 'a', before "br" because 'g' is
     * below 'r'. The six bright_foreground_ entries then run disabled, inverse and plain forms,
     * since "bright_foreground_d" < "bright_foreground_i" < "bright_foreground_m".
     */
    public static final int bg_setting_item_color = 2131099686;
    public static final int bright_foreground_disabled_material_dark = 2131099687;
    public static final int bright_foreground_disabled_material_light = 2131099688;
    public static final int bright_foreground_inverse_material_dark = 2131099689;
    public static final int bright_foreground_inverse_material_light = 2131099690;
    public static final int bright_foreground_material_dark = 2131099691;
    public static final int bright_foreground_material_light = 2131099692;
    /**
     * btn_os_color (45), btn_pressed_selector (46) and button_color_selector (47) show how
     * near-identical prefixes split. "btn" sorts before "button" because 't' (0x74) is below 'u'
     * (0x75). Within button_, button_color_selector precedes button_material_dark and
     * button_material_light since 'c' is below 'm'.
     */
    public static final int btn_os_color = 2131099693;
    public static final int btn_pressed_selector = 2131099694;
    public static final int button_color_selector = 2131099695;
    public static final int button_material_dark = 2131099696;
    public static final int button_material_light = 2131099697;
    /**
     * The card_ names take entries 50 to 52 and the four cardview_ names take 53 to 56. The card_
     * names come first because, after the shared "card", '_' (0x5F) is below 'v' (0x76). Within
     * card_guide_, the night form precedes the normal form because "ni" is below "no".
     */
    public static final int card_guide_night_bg_color = 2131099698;
    public static final int card_guide_normal_bg_color = 2131099699;
    public static final int card_title_color = 2131099700;
    public static final int cardview_dark_background = 2131099701;
    public static final int cardview_light_background = 2131099702;
    public static final int cardview_shadow_end_color = 2131099703;
    public static final int cardview_shadow_start_color = 2131099704;
    /**
     * cc_dark is entry 57, ahead of checkbox_themeable_attribute_color (58) because 'c' is below
     * 'h'. The names below show case and prefix ordering. close_icon_color (61) precedes
     * colorAccent (62) because 'l' is below 'o'. colorPrimary (63) precedes colorPrimaryDark (64)
     * by the prefix rule. complete_btn_pressed_selector (65) comes after them because "col" is
     * below "com".
     */
    public static final int cc_dark = 2131099705;
    public static final int checkbox_themeable_attribute_color = 2131099706;
    public static final int clipboard_night_fill_color = 2131099707;
    public static final int clipboard_night_stroke_color = 2131099708;
    public static final int close_icon_color = 2131099709;
    public static final int colorAccent = 2131099710;
    public static final int colorPrimary = 2131099711;
    public static final int colorPrimaryDark = 2131099712;
    public static final int complete_btn_pressed_selector = 2131099713;
    public static final int confirm_dialog_text_color = 2131099714;
    public static final int copyright_tv_color = 2131099715;
    public static final int create_label_et_bg_color = 2131099716;
    public static final int create_label_et_cursor_color9 = 2131099717;
    public static final int create_label_et_text_color = 2131099718;
    public static final int create_label_tv_recommend_text_color = 2131099719;
    /**
     * dark is entry 72 and precedes default_fragment_mask (73) because "da" sorts below "de". The
     * five default_ entries, 73 to 77, run fragment, shadow, shadowback, side and sideview.
     * default_shadow_color precedes default_shadowback_color because, after "default_shadow", '_'
     * is below 'b'. default_side_mask precedes default_sideview_line for the same reason against
     * 'v'.
     */
    public static final int dark = 2131099720;
    public static final int default_fragment_mask = 2131099721;
    public static final int default_shadow_color = 2131099722;
    public static final int default_shadowback_color = 2131099723;
    public static final int default_side_mask = 2131099724;
    public static final int default_sideview_line = 2131099725;
    /**
     * The design_ run spans entries 78 to 115. Its two default palettes have 13 names each:
     * design_dark_default_color_* at 80 to 92, then design_default_color_* at 93 to 105, dark
     * first because "da" is below "de". Both sets list the same roles in the same order, so
     * matching roles sit exactly 13 apart; design_dark_default_color_error is 81 and
     * design_default_color_error is 94.
     */
    public static final int design_bottom_navigation_shadow_color = 2131099726;
    public static final int design_box_stroke_color = 2131099727;
    public static final int design_dark_default_color_background = 2131099728;
    public static final int design_dark_default_color_error = 2131099729;
    public static final int design_dark_default_color_on_background = 2131099730;
    public static final int design_dark_default_color_on_error = 2131099731;
    public static final int design_dark_default_color_on_primary = 2131099732;
    public static final int design_dark_default_color_on_secondary = 2131099733;
    public static final int design_dark_default_color_on_surface = 2131099734;
    public static final int design_dark_default_color_primary = 2131099735;
    public static final int design_dark_default_color_primary_dark = 2131099736;
    public static final int design_dark_default_color_primary_variant = 2131099737;
    public static final int design_dark_default_color_secondary = 2131099738;
    public static final int design_dark_default_color_secondary_variant = 2131099739;
    public static final int design_dark_default_color_surface = 2131099740;
    public static final int design_default_color_background = 2131099741;
    public static final int design_default_color_error = 2131099742;
    public static final int design_default_color_on_background = 2131099743;
    public static final int design_default_color_on_error = 2131099744;
    public static final int design_default_color_on_primary = 2131099745;
    public static final int design_default_color_on_secondary = 2131099746;
    public static final int design_default_color_on_surface = 2131099747;
    public static final int design_default_color_primary = 2131099748;
    public static final int design_default_color_primary_dark = 2131099749;
    public static final int design_default_color_primary_variant = 2131099750;
    public static final int design_default_color_secondary = 2131099751;
    public static final int design_default_color_secondary_variant = 2131099752;
    public static final int design_default_color_surface = 2131099753;
    /**
     * design_error (106) comes after both palettes because "design_e" is above "design_d". The
     * seven design_fab_ entries, 107 to 113, order the three shadow names, then the four stroke
     * names. Each step is decided by the first differing letter, such as "shadow_m" below
     * "shadow_s" or "stroke_e" below "stroke_t".
     */
    public static final int design_error = 2131099754;
    public static final int design_fab_shadow_end_color = 2131099755;
    public static final int design_fab_shadow_mid_color = 2131099756;
    public static final int design_fab_shadow_start_color = 2131099757;
    public static final int design_fab_stroke_end_inner_color = 2131099758;
    public static final int design_fab_stroke_end_outer_color = 2131099759;
    public static final int design_fab_stroke_top_inner_color = 2131099760;
    public static final int design_fab_stroke_top_outer_color = 2131099761;
    public static final int design_icon_tint = 2131099762;
    public static final int design_snackbar_background_color = 2131099763;
    /**
     * detail_activity_warning_text_color (116) follows design_snackbar_background_color because
     * "det" is above "des". The dim_foreground_ set at 117 to 120 follows it by "di" over "de",
     * and its disabled pair precedes its plain pair because 'd' sorts below 'm'.
     */
    public static final int detail_activity_warning_text_color = 2131099764;
    public static final int dim_foreground_disabled_material_dark = 2131099765;
    public static final int dim_foreground_disabled_material_light = 2131099766;
    public static final int dim_foreground_material_dark = 2131099767;
    public static final int dim_foreground_material_light = 2131099768;
    /**
     * div_color (121) comes after dim_foreground_material_light because 'v' is above 'm'. The
     * e-names start after it: empty_anim_btn_text_color (122) precedes empty_anim_content_color
     * (123) by 'b' below 'c', and error_color_material_dark and _light take 124 and 125.
     */
    public static final int div_color = 2131099769;
    public static final int empty_anim_btn_text_color = 2131099770;
    public static final int empty_anim_content_color = 2131099771;
    public static final int error_color_material_dark = 2131099772;
    public static final int error_color_material_light = 2131099773;
    /**
     * The favorite_ run takes entries 126 to 148 and is followed by favourite_sum_text_color at
     * 149. After the common "favo", 'r' (0x72) sorts below 'u' (0x75), so every favorite_ name
     * precedes it. Within the run, favorite_div_color (131) precedes favorite_div_color_night
     * (132) by the prefix rule. favorite_label_bg_color (135) precedes favorite_label_color (136)
     * because "label_b" is below "label_c".
     */
    public static final int favorite_clipboard_content_color = 2131099774;
    public static final int favorite_clipboard_title_color = 2131099775;
    public static final int favorite_dialog_cancel_text_color = 2131099776;
    public static final int favorite_dialog_down_app_bg_color = 2131099777;
    public static final int favorite_dialog_down_app_text_color = 2131099778;
    public static final int favorite_div_color = 2131099779;
    public static final int favorite_div_color_night = 2131099780;
    public static final int favorite_keyword_background = 2131099781;
    public static final int favorite_keyword_hint_color = 2131099782;
    public static final int favorite_label_bg_color = 2131099783;
    public static final int favorite_label_color = 2131099784;
    public static final int favorite_label_num_color = 2131099785;
    public static final int favorite_line_color = 2131099786;
    /**
     * The seven favorite_list_item_ names take entries 139 to 145 as one block because they share
     * that long prefix. Within the block, color_divider_night, deliver, label, label_bg,
     * label_text, source_and_time_text and title_color follow letter order, with label ahead of
     * label_bg and label_text by the prefix rule.
     */
    public static final int favorite_list_item_color_divider_night = 2131099787;
    public static final int favorite_list_item_deliver = 2131099788;
    public static final int favorite_list_item_label = 2131099789;
    public static final int favorite_list_item_label_bg = 2131099790;
    public static final int favorite_list_item_label_text = 2131099791;
    public static final int favorite_list_item_source_and_time_text = 2131099792;
    public static final int favorite_list_item_title_color = 2131099793;
    public static final int favorite_main_shortcut_guide_normal_bg_color = 2131099794;
    public static final int favorite_type_item_selected_text_color = 2131099795;
    public static final int favorite_type_item_unselected_text_color = 2131099796;
    public static final int favourite_sum_text_color = 2131099797;
    /**
     * floating_ball_progress_ occupies 150 to 152. The background_color form precedes
     * background_night_color since 'c' is below 'n', and both precede the plain progress_color
     * because "progress_b" is below "progress_c". foreground_material_dark and _light follow at
     * 153 and 154, since 'o' is above 'l'.
     */
    public static final int floating_ball_progress_background_color = 2131099798;
    public static final int floating_ball_progress_background_night_color = 2131099799;
    public static final int floating_ball_progress_color = 2131099800;
    public static final int foreground_material_dark = 2131099801;
    public static final int foreground_material_light = 2131099802;
    /**
     * get_gray_code is entry 155, followed by guide_layout_night_color (156) and
     * guide_tip_text_color (157), since "ge" is below "gu". The highlighted_text_material pair
     * comes next at 158 and 159, then the two introduce_ names at 160 and 161.
     */
    public static final int get_gray_code = 2131099803;
    public static final int guide_layout_night_color = 2131099804;
    public static final int guide_tip_text_color = 2131099805;
    public static final int highlighted_text_material_dark = 2131099806;
    public static final int highlighted_text_material_light = 2131099807;
    public static final int introduce_content_color = 2131099808;
    public static final int introduce_vtouch_summary_color = 2131099809;
    public static final int item_nail_history_source_color = 2131099810;
    public static final int item_nail_history_title_color = 2131099811;
    /**
     * The item_ names take 162 to 168: two item_nail_history_ names, four item_press_ names and
     * item_selected_background_color. Within item_press_, the order is night, night_default,
     * normal, normal_default, because "ni" is below "no" and each plain name is a prefix of its
     * _default form.
     */
    public static final int item_press_color_night = 2131099812;
    public static final int item_press_color_night_default = 2131099813;
    public static final int item_press_color_normal = 2131099814;
    public static final int item_press_color_normal_default = 2131099815;
    public static final int item_selected_background_color = 2131099816;
    public static final int keyword_search_summary_color = 2131099817;
    /**
     * The seven label_ names take 170 to 176. Both bg_color_optional_ names precede the
     * text_color_ names because 'b' is below 't'. In each pair, _selected precedes _unselected
     * because 's' is below 'u'. The optional pair precedes the recommend pair because 'o' is below
     * 'r'. label_tips_text_color closes the run because "ti" is above "te".
     */
    public static final int label_bg_color_optional_selected = 2131099818;
    public static final int label_bg_color_optional_unselected = 2131099819;
    public static final int label_text_color_optional_selected = 2131099820;
    public static final int label_text_color_optional_unselected = 2131099821;
    public static final int label_text_color_recommend_selected = 2131099822;
    public static final int label_text_color_recommend_unselected = 2131099823;
    public static final int label_tips_text_color = 2131099824;
    /**
     * The m3_ run is entries 177 (0x7F0600B1) to 491, 315 names. It sorts before main_icon_color
     * (492) because '3' (0x33) is below 'a' (0x61). Inside it, appbar, assist_chip, button,
     * calendar, card and chip come first, then the dark_, default_ and dynamic_ text sets. Each
     * name's position follows from its full spelling rather than from the group it seems to belong
     * to.
     */
    public static final int m3_appbar_overlay_color = 2131099825;
    public static final int m3_assist_chip_icon_tint_color = 2131099826;
    public static final int m3_assist_chip_stroke_color = 2131099827;
    public static final int m3_button_background_color_selector = 2131099828;
    public static final int m3_button_foreground_color_selector = 2131099829;
    public static final int m3_button_outline_color_selector = 2131099830;
    public static final int m3_button_ripple_color = 2131099831;
    public static final int m3_button_ripple_color_selector = 2131099832;
    public static final int m3_calendar_item_disabled_text = 2131099833;
    public static final int m3_calendar_item_stroke_color = 2131099834;
    public static final int m3_card_foreground_color = 2131099835;
    public static final int m3_card_ripple_color = 2131099836;
    public static final int m3_card_stroke_color = 2131099837;
    public static final int m3_chip_assist_text_color = 2131099838;
    public static final int m3_chip_background_color = 2131099839;
    public static final int m3_chip_ripple_color = 2131099840;
    public static final int m3_chip_stroke_color = 2131099841;
    public static final int m3_chip_text_color = 2131099842;
    /**
     * Five text roles appear in four sets: m3_dark_ at 195 to 199, m3_dynamic_dark_ at 202 to 206
     * and m3_dynamic_ at 207 to 211. The plain set is not contiguous.
     * m3_default_color_primary_text and _secondary_text are 200 and 201, m3_highlighted_text is
     * 213, m3_hint_foreground is 214 and m3_primary_text_disable_only is 222, because each of
     * those spellings sorts among different neighbours.
     */
    public static final int m3_dark_default_color_primary_text = 2131099843;
    public static final int m3_dark_default_color_secondary_text = 2131099844;
    public static final int m3_dark_highlighted_text = 2131099845;
    public static final int m3_dark_hint_foreground = 2131099846;
    public static final int m3_dark_primary_text_disable_only = 2131099847;
    public static final int m3_default_color_primary_text = 2131099848;
    public static final int m3_default_color_secondary_text = 2131099849;
    public static final int m3_dynamic_dark_default_color_primary_text = 2131099850;
    public static final int m3_dynamic_dark_default_color_secondary_text = 2131099851;
    public static final int m3_dynamic_dark_highlighted_text = 2131099852;
    public static final int m3_dynamic_dark_hint_foreground = 2131099853;
    public static final int m3_dynamic_dark_primary_text_disable_only = 2131099854;
    public static final int m3_dynamic_default_color_primary_text = 2131099855;
    public static final int m3_dynamic_default_color_secondary_text = 2131099856;
    public static final int m3_dynamic_highlighted_text = 2131099857;
    public static final int m3_dynamic_hint_foreground = 2131099858;
    public static final int m3_dynamic_primary_text_disable_only = 2131099859;
    public static final int m3_elevated_chip_background_color = 2131099860;
    public static final int m3_highlighted_text = 2131099861;
    public static final int m3_hint_foreground = 2131099862;
    public static final int m3_navigation_bar_item_with_indicator_icon_tint = 2131099863;
    public static final int m3_navigation_bar_item_with_indicator_label_tint = 2131099864;
    public static final int m3_navigation_bar_ripple_color_selector = 2131099865;
    public static final int m3_navigation_item_background_color = 2131099866;
    public static final int m3_navigation_item_icon_tint = 2131099867;
    public static final int m3_navigation_item_text_color = 2131099868;
    public static final int m3_popupmenu_overlay_color = 2131099869;
    public static final int m3_primary_text_disable_only = 2131099870;
    public static final int m3_radiobutton_ripple_tint = 2131099871;
    /**
     * The m3_ref_palette_dynamic_ sets, entries 224 to 288, hold five palettes of 13 numeric
     * suffixes each. Suffixes are ordered as text, not as numbers: 0, 10, 100, 20, 30 and so on to
     * 99. So m3_ref_palette_dynamic_neutral100 is entry 226, between neutral10 (225) and neutral20
     * (227). All neutral names precede the neutral_variant names because, after "neutral", a digit
     * such as '9' (0x39) is below '_' (0x5F).
     */
    public static final int m3_ref_palette_dynamic_neutral0 = 2131099872;
    public static final int m3_ref_palette_dynamic_neutral10 = 2131099873;
    public static final int m3_ref_palette_dynamic_neutral100 = 2131099874;
    public static final int m3_ref_palette_dynamic_neutral20 = 2131099875;
    public static final int m3_ref_palette_dynamic_neutral30 = 2131099876;
    public static final int m3_ref_palette_dynamic_neutral40 = 2131099877;
    public static final int m3_ref_palette_dynamic_neutral50 = 2131099878;
    public static final int m3_ref_palette_dynamic_neutral60 = 2131099879;
    public static final int m3_ref_palette_dynamic_neutral70 = 2131099880;
    public static final int m3_ref_palette_dynamic_neutral80 = 2131099881;
    public static final int m3_ref_palette_dynamic_neutral90 = 2131099882;
    public static final int m3_ref_palette_dynamic_neutral95 = 2131099883;
    public static final int m3_ref_palette_dynamic_neutral99 = 2131099884;
    public static final int m3_ref_palette_dynamic_neutral_variant0 = 2131099885;
    public static final int m3_ref_palette_dynamic_neutral_variant10 = 2131099886;
    public static final int m3_ref_palette_dynamic_neutral_variant100 = 2131099887;
    public static final int m3_ref_palette_dynamic_neutral_variant20 = 2131099888;
    public static final int m3_ref_palette_dynamic_neutral_variant30 = 2131099889;
    public static final int m3_ref_palette_dynamic_neutral_variant40 = 2131099890;
    public static final int m3_ref_palette_dynamic_neutral_variant50 = 2131099891;
    public static final int m3_ref_palette_dynamic_neutral_variant60 = 2131099892;
    public static final int m3_ref_palette_dynamic_neutral_variant70 = 2131099893;
    public static final int m3_ref_palette_dynamic_neutral_variant80 = 2131099894;
    public static final int m3_ref_palette_dynamic_neutral_variant90 = 2131099895;
    public static final int m3_ref_palette_dynamic_neutral_variant95 = 2131099896;
    public static final int m3_ref_palette_dynamic_neutral_variant99 = 2131099897;
    public static final int m3_ref_palette_dynamic_primary0 = 2131099898;
    public static final int m3_ref_palette_dynamic_primary10 = 2131099899;
    public static final int m3_ref_palette_dynamic_primary100 = 2131099900;
    public static final int m3_ref_palette_dynamic_primary20 = 2131099901;
    public static final int m3_ref_palette_dynamic_primary30 = 2131099902;
    /**
     * Entry 255, m3_ref_palette_dynamic_primary40 at 2131099903 (0x7F0600FF), is the last ID whose
     * index fits in one byte. The next constant, primary50 at 2131099904, is 0x7F060100. The step
     * has no effect on the layout, since the index field is 16 bits wide and this range reaches
     * only 1156 (0x484), far below 65535.
     */
    public static final int m3_ref_palette_dynamic_primary40 = 2131099903;
    public static final int m3_ref_palette_dynamic_primary50 = 2131099904;
    public static final int m3_ref_palette_dynamic_primary60 = 2131099905;
    public static final int m3_ref_palette_dynamic_primary70 = 2131099906;
    public static final int m3_ref_palette_dynamic_primary80 = 2131099907;
    public static final int m3_ref_palette_dynamic_primary90 = 2131099908;
    public static final int m3_ref_palette_dynamic_primary95 = 2131099909;
    public static final int m3_ref_palette_dynamic_primary99 = 2131099910;
    public static final int m3_ref_palette_dynamic_secondary0 = 2131099911;
    public static final int m3_ref_palette_dynamic_secondary10 = 2131099912;
    public static final int m3_ref_palette_dynamic_secondary100 = 2131099913;
    public static final int m3_ref_palette_dynamic_secondary20 = 2131099914;
    public static final int m3_ref_palette_dynamic_secondary30 = 2131099915;
    public static final int m3_ref_palette_dynamic_secondary40 = 2131099916;
    public static final int m3_ref_palette_dynamic_secondary50 = 2131099917;
    public static final int m3_ref_palette_dynamic_secondary60 = 2131099918;
    public static final int m3_ref_palette_dynamic_secondary70 = 2131099919;
    public static final int m3_ref_palette_dynamic_secondary80 = 2131099920;
    public static final int m3_ref_palette_dynamic_secondary90 = 2131099921;
    public static final int m3_ref_palette_dynamic_secondary95 = 2131099922;
    public static final int m3_ref_palette_dynamic_secondary99 = 2131099923;
    public static final int m3_ref_palette_dynamic_tertiary0 = 2131099924;
    public static final int m3_ref_palette_dynamic_tertiary10 = 2131099925;
    public static final int m3_ref_palette_dynamic_tertiary100 = 2131099926;
    public static final int m3_ref_palette_dynamic_tertiary20 = 2131099927;
    public static final int m3_ref_palette_dynamic_tertiary30 = 2131099928;
    public static final int m3_ref_palette_dynamic_tertiary40 = 2131099929;
    public static final int m3_ref_palette_dynamic_tertiary50 = 2131099930;
    public static final int m3_ref_palette_dynamic_tertiary60 = 2131099931;
    public static final int m3_ref_palette_dynamic_tertiary70 = 2131099932;
    public static final int m3_ref_palette_dynamic_tertiary80 = 2131099933;
    public static final int m3_ref_palette_dynamic_tertiary90 = 2131099934;
    public static final int m3_ref_palette_dynamic_tertiary95 = 2131099935;
    public static final int m3_ref_palette_dynamic_tertiary99 = 2131099936;
    /**
     * The non-dynamic m3_ref_palette_ sets follow at entries 289 to 366. They are six palettes
     * (error, neutral, neutral_variant, primary, secondary, tertiary) of 13 suffixes each, 78
     * names. They come after the dynamic sets because 'd' is below 'e', 'n', 'p', 's' and 't'. The
     * same textual suffix order applies, so m3_ref_palette_error100 is entry 291, right after
     * error10 at 290.
     */
    public static final int m3_ref_palette_error0 = 2131099937;
    public static final int m3_ref_palette_error10 = 2131099938;
    public static final int m3_ref_palette_error100 = 2131099939;
    public static final int m3_ref_palette_error20 = 2131099940;
    public static final int m3_ref_palette_error30 = 2131099941;
    public static final int m3_ref_palette_error40 = 2131099942;
    public static final int m3_ref_palette_error50 = 2131099943;
    public static final int m3_ref_palette_error60 = 2131099944;
    public static final int m3_ref_palette_error70 = 2131099945;
    public static final int m3_ref_palette_error80 = 2131099946;
    public static final int m3_ref_palette_error90 = 2131099947;
    public static final int m3_ref_palette_error95 = 2131099948;
    public static final int m3_ref_palette_error99 = 2131099949;
    public static final int m3_ref_palette_neutral0 = 2131099950;
    public static final int m3_ref_palette_neutral10 = 2131099951;
    public static final int m3_ref_palette_neutral100 = 2131099952;
    public static final int m3_ref_palette_neutral20 = 2131099953;
    public static final int m3_ref_palette_neutral30 = 2131099954;
    public static final int m3_ref_palette_neutral40 = 2131099955;
    public static final int m3_ref_palette_neutral50 = 2131099956;
    public static final int m3_ref_palette_neutral60 = 2131099957;
    public static final int m3_ref_palette_neutral70 = 2131099958;
    public static final int m3_ref_palette_neutral80 = 2131099959;
    public static final int m3_ref_palette_neutral90 = 2131099960;
    public static final int m3_ref_palette_neutral95 = 2131099961;
    public static final int m3_ref_palette_neutral99 = 2131099962;
    public static final int m3_ref_palette_neutral_variant0 = 2131099963;
    public static final int m3_ref_palette_neutral_variant10 = 2131099964;
    public static final int m3_ref_palette_neutral_variant100 = 2131099965;
    public static final int m3_ref_palette_neutral_variant20 = 2131099966;
    public static final int m3_ref_palette_neutral_variant30 = 2131099967;
    public static final int m3_ref_palette_neutral_variant40 = 2131099968;
    public static final int m3_ref_palette_neutral_variant50 = 2131099969;
    public static final int m3_ref_palette_neutral_variant60 = 2131099970;
    public static final int m3_ref_palette_neutral_variant70 = 2131099971;
    public static final int m3_ref_palette_neutral_variant80 = 2131099972;
    public static final int m3_ref_palette_neutral_variant90 = 2131099973;
    public static final int m3_ref_palette_neutral_variant95 = 2131099974;
    public static final int m3_ref_palette_neutral_variant99 = 2131099975;
    public static final int m3_ref_palette_primary0 = 2131099976;
    public static final int m3_ref_palette_primary10 = 2131099977;
    public static final int m3_ref_palette_primary100 = 2131099978;
    public static final int m3_ref_palette_primary20 = 2131099979;
    public static final int m3_ref_palette_primary30 = 2131099980;
    public static final int m3_ref_palette_primary40 = 2131099981;
    public static final int m3_ref_palette_primary50 = 2131099982;
    public static final int m3_ref_palette_primary60 = 2131099983;
    public static final int m3_ref_palette_primary70 = 2131099984;
    public static final int m3_ref_palette_primary80 = 2131099985;
    public static final int m3_ref_palette_primary90 = 2131099986;
    public static final int m3_ref_palette_primary95 = 2131099987;
    public static final int m3_ref_palette_primary99 = 2131099988;
    public static final int m3_ref_palette_secondary0 = 2131099989;
    public static final int m3_ref_palette_secondary10 = 2131099990;
    public static final int m3_ref_palette_secondary100 = 2131099991;
    public static final int m3_ref_palette_secondary20 = 2131099992;
    public static final int m3_ref_palette_secondary30 = 2131099993;
    public static final int m3_ref_palette_secondary40 = 2131099994;
    public static final int m3_ref_palette_secondary50 = 2131099995;
    public static final int m3_ref_palette_secondary60 = 2131099996;
    public static final int m3_ref_palette_secondary70 = 2131099997;
    public static final int m3_ref_palette_secondary80 = 2131099998;
    public static final int m3_ref_palette_secondary90 = 2131099999;
    /**
     * m3_ref_palette_secondary95 is the first constant whose decimal value reaches 2131100000, at
     * entry 352 (0x7F060160). The decimal round number means nothing for the ID; only the package
     * byte, type byte and entry index matter, and 352 is simply 2131100000 minus 2131099648.
     */
    public static final int m3_ref_palette_secondary95 = 2131100000;
    public static final int m3_ref_palette_secondary99 = 2131100001;
    public static final int m3_ref_palette_tertiary0 = 2131100002;
    public static final int m3_ref_palette_tertiary10 = 2131100003;
    public static final int m3_ref_palette_tertiary100 = 2131100004;
    public static final int m3_ref_palette_tertiary20 = 2131100005;
    public static final int m3_ref_palette_tertiary30 = 2131100006;
    public static final int m3_ref_palette_tertiary40 = 2131100007;
    public static final int m3_ref_palette_tertiary50 = 2131100008;
    public static final int m3_ref_palette_tertiary60 = 2131100009;
    public static final int m3_ref_palette_tertiary70 = 2131100010;
    public static final int m3_ref_palette_tertiary80 = 2131100011;
    public static final int m3_ref_palette_tertiary90 = 2131100012;
    public static final int m3_ref_palette_tertiary95 = 2131100013;
    public static final int m3_ref_palette_tertiary99 = 2131100014;
    /**
     * m3_selection_control_ (367, 368), the four m3_slider_ names (369 to 372) and the two
     * m3_switch_ names (373, 374) sit between the ref_palette names and m3_sys_color_. "se" and
     * "sl" are above "re", and "sw" is below "sy", which sends m3_switch_ ahead of m3_sys_.
     */
    public static final int m3_selection_control_button_tint = 2131100015;
    public static final int m3_selection_control_ripple_color_selector = 2131100016;
    public static final int m3_slider_active_track_color = 2131100017;
    public static final int m3_slider_halo_color = 2131100018;
    public static final int m3_slider_inactive_track_color = 2131100019;
    public static final int m3_slider_thumb_color = 2131100020;
    public static final int m3_switch_thumb_tint = 2131100021;
    public static final int m3_switch_track_tint = 2131100022;
    /**
     * The m3_sys_color_ run splits into four sets: dark (375 to 400, 26 names), dynamic_dark (401
     * to 422, 22), dynamic_light (423 to 444, 22) and light (445 to 470, 26). The dynamic sets
     * have no error, error_container, on_error or on_error_container names, which explains the gap
     * of four. Matching roles keep matching positions. m3_sys_color_dark_outline is 392 and
     * m3_sys_color_light_outline is 462, exactly 70 apart, which is 26 + 22 + 22.
     */
    public static final int m3_sys_color_dark_background = 2131100023;
    public static final int m3_sys_color_dark_error = 2131100024;
    public static final int m3_sys_color_dark_error_container = 2131100025;
    public static final int m3_sys_color_dark_inverse_on_surface = 2131100026;
    public static final int m3_sys_color_dark_inverse_primary = 2131100027;
    public static final int m3_sys_color_dark_inverse_surface = 2131100028;
    public static final int m3_sys_color_dark_on_background = 2131100029;
    public static final int m3_sys_color_dark_on_error = 2131100030;
    public static final int m3_sys_color_dark_on_error_container = 2131100031;
    public static final int m3_sys_color_dark_on_primary = 2131100032;
    public static final int m3_sys_color_dark_on_primary_container = 2131100033;
    public static final int m3_sys_color_dark_on_secondary = 2131100034;
    public static final int m3_sys_color_dark_on_secondary_container = 2131100035;
    public static final int m3_sys_color_dark_on_surface = 2131100036;
    public static final int m3_sys_color_dark_on_surface_variant = 2131100037;
    public static final int m3_sys_color_dark_on_tertiary = 2131100038;
    public static final int m3_sys_color_dark_on_tertiary_container = 2131100039;
    public static final int m3_sys_color_dark_outline = 2131100040;
    public static final int m3_sys_color_dark_primary = 2131100041;
    public static final int m3_sys_color_dark_primary_container = 2131100042;
    public static final int m3_sys_color_dark_secondary = 2131100043;
    public static final int m3_sys_color_dark_secondary_container = 2131100044;
    public static final int m3_sys_color_dark_surface = 2131100045;
    public static final int m3_sys_color_dark_surface_variant = 2131100046;
    public static final int m3_sys_color_dark_tertiary = 2131100047;
    public static final int m3_sys_color_dark_tertiary_container = 2131100048;
    public static final int m3_sys_color_dynamic_dark_background = 2131100049;
    public static final int m3_sys_color_dynamic_dark_inverse_on_surface = 2131100050;
    public static final int m3_sys_color_dynamic_dark_inverse_primary = 2131100051;
    public static final int m3_sys_color_dynamic_dark_inverse_surface = 2131100052;
    public static final int m3_sys_color_dynamic_dark_on_background = 2131100053;
    public static final int m3_sys_color_dynamic_dark_on_primary = 2131100054;
    public static final int m3_sys_color_dynamic_dark_on_primary_container = 2131100055;
    public static final int m3_sys_color_dynamic_dark_on_secondary = 2131100056;
    public static final int m3_sys_color_dynamic_dark_on_secondary_container = 2131100057;
    public static final int m3_sys_color_dynamic_dark_on_surface = 2131100058;
    public static final int m3_sys_color_dynamic_dark_on_surface_variant = 2131100059;
    public static final int m3_sys_color_dynamic_dark_on_tertiary = 2131100060;
    public static final int m3_sys_color_dynamic_dark_on_tertiary_container = 2131100061;
    public static final int m3_sys_color_dynamic_dark_outline = 2131100062;
    public static final int m3_sys_color_dynamic_dark_primary = 2131100063;
    public static final int m3_sys_color_dynamic_dark_primary_container = 2131100064;
    public static final int m3_sys_color_dynamic_dark_secondary = 2131100065;
    public static final int m3_sys_color_dynamic_dark_secondary_container = 2131100066;
    public static final int m3_sys_color_dynamic_dark_surface = 2131100067;
    public static final int m3_sys_color_dynamic_dark_surface_variant = 2131100068;
    public static final int m3_sys_color_dynamic_dark_tertiary = 2131100069;
    public static final int m3_sys_color_dynamic_dark_tertiary_container = 2131100070;
    public static final int m3_sys_color_dynamic_light_background = 2131100071;
    public static final int m3_sys_color_dynamic_light_inverse_on_surface = 2131100072;
    public static final int m3_sys_color_dynamic_light_inverse_primary = 2131100073;
    public static final int m3_sys_color_dynamic_light_inverse_surface = 2131100074;
    public static final int m3_sys_color_dynamic_light_on_background = 2131100075;
    public static final int m3_sys_color_dynamic_light_on_primary = 2131100076;
    public static final int m3_sys_color_dynamic_light_on_primary_container = 2131100077;
    public static final int m3_sys_color_dynamic_light_on_secondary = 2131100078;
    public static final int m3_sys_color_dynamic_light_on_secondary_container = 2131100079;
    public static final int m3_sys_color_dynamic_light_on_surface = 2131100080;
    public static final int m3_sys_color_dynamic_light_on_surface_variant = 2131100081;
    public static final int m3_sys_color_dynamic_light_on_tertiary = 2131100082;
    public static final int m3_sys_color_dynamic_light_on_tertiary_container = 2131100083;
    public static final int m3_sys_color_dynamic_light_outline = 2131100084;
    public static final int m3_sys_color_dynamic_light_primary = 2131100085;
    public static final int m3_sys_color_dynamic_light_primary_container = 2131100086;
    public static final int m3_sys_color_dynamic_light_secondary = 2131100087;
    public static final int m3_sys_color_dynamic_light_secondary_container = 2131100088;
    public static final int m3_sys_color_dynamic_light_surface = 2131100089;
    public static final int m3_sys_color_dynamic_light_surface_variant = 2131100090;
    public static final int m3_sys_color_dynamic_light_tertiary = 2131100091;
    public static final int m3_sys_color_dynamic_light_tertiary_container = 2131100092;
    public static final int m3_sys_color_light_background = 2131100093;
    public static final int m3_sys_color_light_error = 2131100094;
    public static final int m3_sys_color_light_error_container = 2131100095;
    public static final int m3_sys_color_light_inverse_on_surface = 2131100096;
    public static final int m3_sys_color_light_inverse_primary = 2131100097;
    public static final int m3_sys_color_light_inverse_surface = 2131100098;
    public static final int m3_sys_color_light_on_background = 2131100099;
    public static final int m3_sys_color_light_on_error = 2131100100;
    public static final int m3_sys_color_light_on_error_container = 2131100101;
    public static final int m3_sys_color_light_on_primary = 2131100102;
    public static final int m3_sys_color_light_on_primary_container = 2131100103;
    public static final int m3_sys_color_light_on_secondary = 2131100104;
    public static final int m3_sys_color_light_on_secondary_container = 2131100105;
    public static final int m3_sys_color_light_on_surface = 2131100106;
    public static final int m3_sys_color_light_on_surface_variant = 2131100107;
    public static final int m3_sys_color_light_on_tertiary = 2131100108;
    public static final int m3_sys_color_light_on_tertiary_container = 2131100109;
    public static final int m3_sys_color_light_outline = 2131100110;
    public static final int m3_sys_color_light_primary = 2131100111;
    public static final int m3_sys_color_light_primary_container = 2131100112;
    public static final int m3_sys_color_light_secondary = 2131100113;
    public static final int m3_sys_color_light_secondary_container = 2131100114;
    public static final int m3_sys_color_light_surface = 2131100115;
    public static final int m3_sys_color_light_surface_variant = 2131100116;
    public static final int m3_sys_color_light_tertiary = 2131100117;
    public static final int m3_sys_color_light_tertiary_container = 2131100118;
    /**
     * The last m3_ names are m3_tabs_ (471, 472), m3_text_button_ (473 to 475), m3_textfield_ (476
     * to 480), m3_timepicker_ (481 to 490) and m3_tonal_button_ripple_color_selector (491). The
     * text_button names come before textfield because, after "text", '_' is below 'f'. The
     * remaining order follows "te" < "ti" < "to".
     */
    public static final int m3_tabs_icon_color = 2131100119;
    public static final int m3_tabs_ripple_color = 2131100120;
    public static final int m3_text_button_background_color_selector = 2131100121;
    public static final int m3_text_button_foreground_color_selector = 2131100122;
    public static final int m3_text_button_ripple_color_selector = 2131100123;
    public static final int m3_textfield_filled_background_color = 2131100124;
    public static final int m3_textfield_indicator_text_color = 2131100125;
    public static final int m3_textfield_input_text_color = 2131100126;
    public static final int m3_textfield_label_color = 2131100127;
    public static final int m3_textfield_stroke_color = 2131100128;
    public static final int m3_timepicker_button_background_color = 2131100129;
    public static final int m3_timepicker_button_ripple_color = 2131100130;
    public static final int m3_timepicker_button_text_color = 2131100131;
    public static final int m3_timepicker_clock_text_color = 2131100132;
    public static final int m3_timepicker_display_background_color = 2131100133;
    public static final int m3_timepicker_display_ripple_color = 2131100134;
    public static final int m3_timepicker_display_stroke_color = 2131100135;
    public static final int m3_timepicker_display_text_color = 2131100136;
    public static final int m3_timepicker_secondary_text_button_ripple_color = 2131100137;
    public static final int m3_timepicker_secondary_text_button_text_color = 2131100138;
    public static final int m3_tonal_button_ripple_color_selector = 2131100139;
    /**
     * main_icon_color is entry 492 (0x7F0601EC). It comes after the whole m3_ run and before
     * material_ because "mai" is below "mat". The material_ run then takes 100 entries, 493 to
     * 592, mixing fixed names, dynamic palettes and on_ emphasis names in one ordered list.
     */
    public static final int main_icon_color = 2131100140;
    public static final int material_blue_grey_800 = 2131100141;
    public static final int material_blue_grey_900 = 2131100142;
    public static final int material_blue_grey_950 = 2131100143;
    public static final int material_cursor_color = 2131100144;
    public static final int material_deep_teal_200 = 2131100145;
    public static final int material_deep_teal_500 = 2131100146;
    public static final int material_divider_color = 2131100147;
    /**
     * material_dynamic_, entries 500 to 564, repeats the five-palette, 13-suffix pattern of
     * m3_ref_palette_dynamic_: 65 names in the same relative order. Each entry here therefore sits
     * exactly 276 past its counterpart. material_dynamic_neutral0 is 500 against 224, and
     * material_dynamic_primary40 is 531 against 255.
     */
    public static final int material_dynamic_neutral0 = 2131100148;
    public static final int material_dynamic_neutral10 = 2131100149;
    public static final int material_dynamic_neutral100 = 2131100150;
    public static final int material_dynamic_neutral20 = 2131100151;
    public static final int material_dynamic_neutral30 = 2131100152;
    public static final int material_dynamic_neutral40 = 2131100153;
    public static final int material_dynamic_neutral50 = 2131100154;
    public static final int material_dynamic_neutral60 = 2131100155;
    public static final int material_dynamic_neutral70 = 2131100156;
    public static final int material_dynamic_neutral80 = 2131100157;
    public static final int material_dynamic_neutral90 = 2131100158;
    public static final int material_dynamic_neutral95 = 2131100159;
    public static final int material_dynamic_neutral99 = 2131100160;
    public static final int material_dynamic_neutral_variant0 = 2131100161;
    public static final int material_dynamic_neutral_variant10 = 2131100162;
    public static final int material_dynamic_neutral_variant100 = 2131100163;
    public static final int material_dynamic_neutral_variant20 = 2131100164;
    public static final int material_dynamic_neutral_variant30 = 2131100165;
    public static final int material_dynamic_neutral_variant40 = 2131100166;
    public static final int material_dynamic_neutral_variant50 = 2131100167;
    public static final int material_dynamic_neutral_variant60 = 2131100168;
    public static final int material_dynamic_neutral_variant70 = 2131100169;
    public static final int material_dynamic_neutral_variant80 = 2131100170;
    public static final int material_dynamic_neutral_variant90 = 2131100171;
    public static final int material_dynamic_neutral_variant95 = 2131100172;
    public static final int material_dynamic_neutral_variant99 = 2131100173;
    public static final int material_dynamic_primary0 = 2131100174;
    public static final int material_dynamic_primary10 = 2131100175;
    public static final int material_dynamic_primary100 = 2131100176;
    public static final int material_dynamic_primary20 = 2131100177;
    public static final int material_dynamic_primary30 = 2131100178;
    public static final int material_dynamic_primary40 = 2131100179;
    public static final int material_dynamic_primary50 = 2131100180;
    public static final int material_dynamic_primary60 = 2131100181;
    public static final int material_dynamic_primary70 = 2131100182;
    public static final int material_dynamic_primary80 = 2131100183;
    public static final int material_dynamic_primary90 = 2131100184;
    public static final int material_dynamic_primary95 = 2131100185;
    public static final int material_dynamic_primary99 = 2131100186;
    public static final int material_dynamic_secondary0 = 2131100187;
    public static final int material_dynamic_secondary10 = 2131100188;
    public static final int material_dynamic_secondary100 = 2131100189;
    public static final int material_dynamic_secondary20 = 2131100190;
    public static final int material_dynamic_secondary30 = 2131100191;
    public static final int material_dynamic_secondary40 = 2131100192;
    public static final int material_dynamic_secondary50 = 2131100193;
    public static final int material_dynamic_secondary60 = 2131100194;
    public static final int material_dynamic_secondary70 = 2131100195;
    public static final int material_dynamic_secondary80 = 2131100196;
    public static final int material_dynamic_secondary90 = 2131100197;
    public static final int material_dynamic_secondary95 = 2131100198;
    public static final int material_dynamic_secondary99 = 2131100199;
    public static final int material_dynamic_tertiary0 = 2131100200;
    public static final int material_dynamic_tertiary10 = 2131100201;
    public static final int material_dynamic_tertiary100 = 2131100202;
    public static final int material_dynamic_tertiary20 = 2131100203;
    public static final int material_dynamic_tertiary30 = 2131100204;
    public static final int material_dynamic_tertiary40 = 2131100205;
    public static final int material_dynamic_tertiary50 = 2131100206;
    public static final int material_dynamic_tertiary60 = 2131100207;
    public static final int material_dynamic_tertiary70 = 2131100208;
    public static final int material_dynamic_tertiary80 = 2131100209;
    public static final int material_dynamic_tertiary90 = 2131100210;
    public static final int material_dynamic_tertiary95 = 2131100211;
    public static final int material_dynamic_tertiary99 = 2131100212;
    /**
     * The material_grey_ suffixes also sort as text: 100 (565), 300 (566), 50 (567), 600 (568),
     * 800 (569), 850 (570), 900 (571). So material_grey_50 lands between 300 and 600 because its
     * first character '5' falls between '3' and '6'.
     */
    public static final int material_grey_100 = 2131100213;
    public static final int material_grey_300 = 2131100214;
    public static final int material_grey_50 = 2131100215;
    public static final int material_grey_600 = 2131100216;
    public static final int material_grey_800 = 2131100217;
    public static final int material_grey_850 = 2131100218;
    public static final int material_grey_900 = 2131100219;
    /**
     * The material_on_ names, entries 572 to 581, come in three groups: background, primary and
     * surface. Each group lists disabled, emphasis_high_type and emphasis_medium in that order.
     * The surface group adds material_on_surface_stroke at 581, which sorts last because 's' is
     * above 'e' and 'd'.
     */
    public static final int material_on_background_disabled = 2131100220;
    public static final int material_on_background_emphasis_high_type = 2131100221;
    public static final int material_on_background_emphasis_medium = 2131100222;
    public static final int material_on_primary_disabled = 2131100223;
    public static final int material_on_primary_emphasis_high_type = 2131100224;
    public static final int material_on_primary_emphasis_medium = 2131100225;
    public static final int material_on_surface_disabled = 2131100226;
    public static final int material_on_surface_emphasis_high_type = 2131100227;
    public static final int material_on_surface_emphasis_medium = 2131100228;
    public static final int material_on_surface_stroke = 2131100229;
    /**
     * material_slider_ takes 582 to 587 and material_timepicker_ takes 588 to 592. In the slider
     * names, active_tick_marks precedes active_track and halo because "active_ti" is below
     * "active_tr" and 'a' is below 'h'. The inactive pair comes after halo because 'h' is below
     * 'i'.
     */
    public static final int material_slider_active_tick_marks_color = 2131100230;
    public static final int material_slider_active_track_color = 2131100231;
    public static final int material_slider_halo_color = 2131100232;
    public static final int material_slider_inactive_tick_marks_color = 2131100233;
    public static final int material_slider_inactive_track_color = 2131100234;
    public static final int material_slider_thumb_color = 2131100235;
    public static final int material_timepicker_button_background = 2131100236;
    public static final int material_timepicker_button_stroke = 2131100237;
    public static final int material_timepicker_clock_text_color = 2131100238;
    public static final int material_timepicker_clockface = 2131100239;
    public static final int material_timepicker_modebutton_tint = 2131100240;
    /**
     * The mtrl_ run is 51 names, entries 593 to 643, placed after material_ because "mt" is above
     * "ma". mtrl_btn_ (593 to 600) precedes mtrl_calendar_ (601, 602) and mtrl_card_ (603, 604),
     * since "b" < "c" and "cal" < "car". mtrl_chip_ (605 to 608) precedes mtrl_choice_chip_ (609
     * to 611) because "chi" is below "cho".
     */
    public static final int mtrl_btn_bg_color_selector = 2131100241;
    public static final int mtrl_btn_ripple_color = 2131100242;
    public static final int mtrl_btn_stroke_color_selector = 2131100243;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131100244;
    public static final int mtrl_btn_text_btn_ripple_color = 2131100245;
    public static final int mtrl_btn_text_color_disabled = 2131100246;
    public static final int mtrl_btn_text_color_selector = 2131100247;
    public static final int mtrl_btn_transparent_bg_color = 2131100248;
    public static final int mtrl_calendar_item_stroke_color = 2131100249;
    public static final int mtrl_calendar_selected_range = 2131100250;
    public static final int mtrl_card_view_foreground = 2131100251;
    public static final int mtrl_card_view_ripple = 2131100252;
    public static final int mtrl_chip_background_color = 2131100253;
    public static final int mtrl_chip_close_icon_tint = 2131100254;
    public static final int mtrl_chip_surface_color = 2131100255;
    public static final int mtrl_chip_text_color = 2131100256;
    public static final int mtrl_choice_chip_background_color = 2131100257;
    public static final int mtrl_choice_chip_ripple_color = 2131100258;
    public static final int mtrl_choice_chip_text_color = 2131100259;
    public static final int mtrl_error = 2131100260;
    public static final int mtrl_fab_bg_color_selector = 2131100261;
    public static final int mtrl_fab_icon_text_color_selector = 2131100262;
    public static final int mtrl_fab_ripple_color = 2131100263;
    public static final int mtrl_filled_background_color = 2131100264;
    public static final int mtrl_filled_icon_tint = 2131100265;
    public static final int mtrl_filled_stroke_color = 2131100266;
    public static final int mtrl_indicator_text_color = 2131100267;
    /**
     * mtrl_navigation_bar_colored_item_tint (620) and mtrl_navigation_bar_colored_ripple_color
     * (621) precede mtrl_navigation_bar_item_tint (622) because "colored" starts with 'c', below
     * 'i'. Further down, mtrl_tabs_ takes 633 to 637, where mtrl_tabs_icon_color_selector precedes
     * its _colored form by the prefix rule.
     */
    public static final int mtrl_navigation_bar_colored_item_tint = 2131100268;
    public static final int mtrl_navigation_bar_colored_ripple_color = 2131100269;
    public static final int mtrl_navigation_bar_item_tint = 2131100270;
    public static final int mtrl_navigation_bar_ripple_color = 2131100271;
    public static final int mtrl_navigation_item_background_color = 2131100272;
    public static final int mtrl_navigation_item_icon_tint = 2131100273;
    public static final int mtrl_navigation_item_text_color = 2131100274;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131100275;
    public static final int mtrl_on_surface_ripple_color = 2131100276;
    public static final int mtrl_outlined_icon_tint = 2131100277;
    public static final int mtrl_outlined_stroke_color = 2131100278;
    public static final int mtrl_popupmenu_overlay_color = 2131100279;
    public static final int mtrl_scrim_color = 2131100280;
    public static final int mtrl_tabs_colored_ripple_color = 2131100281;
    public static final int mtrl_tabs_icon_color_selector = 2131100282;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131100283;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131100284;
    public static final int mtrl_tabs_ripple_color = 2131100285;
    public static final int mtrl_text_btn_text_color_selector = 2131100286;
    public static final int mtrl_textinput_default_box_stroke_color = 2131100287;
    public static final int mtrl_textinput_disabled_color = 2131100288;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131100289;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131100290;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131100291;
    /**
     * The nail_ names (644 to 648) and notification_ names (649 to 653) lead into
     * open_origin_fail_text_color at 654 (0x7F06028E). nail_delete_iv_color precedes the
     * nail_list_ names because 'd' is below 'l'. Within nail_list_, the night pair precedes the
     * normal pair because "ni" is below "no".
     */
    public static final int nail_delete_iv_color = 2131100292;
    public static final int nail_list_night_bg_color = 2131100293;
    public static final int nail_list_night_press_color = 2131100294;
    public static final int nail_list_normal_bg_color = 2131100295;
    public static final int nail_list_normal_press_bg_color = 2131100296;
    public static final int notification_action_color_filter = 2131100297;
    public static final int notification_icon_bg_color = 2131100298;
    public static final int notification_nail_intro_bg_color = 2131100299;
    public static final int notification_speak_source_color = 2131100300;
    public static final int notification_speak_title_color = 2131100301;
    public static final int open_origin_fail_text_color = 2131100302;
    /**
     * origin_ names come before torviria_ names because '_' (0x5F) is below 'u' (0x75).
     * origin_privacy_dialog_app_name_color_rom13_5 is entry 655 and the first torviria_ entry is
     * 668.
     */
    public static final int origin_privacy_dialog_app_name_color_rom13_5 = 2131100303;
    /**
     * The origin_ run spans 655 to 667. Its two privacy_dialog_ names (655, 656) precede the eight
     * privacy_view_ names (657 to 664) because 'd' is below 'v'. All of them precede the three
     * retain_dialog_ names (665 to 667) because "p" is below "r". positive_button_alpha_color
     * precedes positive_button_color since 'a' is below 'c'.
     */
    public static final int origin_privacy_dialog_negative_button_color_rom13_5 = 2131100304;
    public static final int origin_privacy_view_app_name_color_rom13_5 = 2131100305;
    public static final int origin_privacy_view_app_slogan_color_rom13_5 = 2131100306;
    public static final int origin_privacy_view_background_color_rom13_5 = 2131100307;
    public static final int origin_privacy_view_checkbox_hint_color_rom13_5 = 2131100308;
    public static final int origin_privacy_view_negative_button_color_rom13_5 = 2131100309;
    public static final int origin_privacy_view_positive_button_alpha_color_rom13_5 = 2131100310;
    public static final int origin_privacy_view_positive_button_color_rom13_5 = 2131100311;
    public static final int origin_privacy_view_state_color_rom13_5 = 2131100312;
    public static final int origin_retain_dialog_func_desc_color_rom13_5 = 2131100313;
    public static final int origin_retain_dialog_func_title_color_rom13_5 = 2131100314;
    /**
     * Entry 667 (0x7F06029B) ends the origin_ names. The next constant, the first torviria_ name,
     * is entry 668 (0x7F06029C), so no index is skipped at the boundary.
     */
    public static final int origin_retain_dialog_privacy_state_color_rom13_5 = 2131100315;
    /**
     * torviria_ runs from 2131100316 to 2131100505, 190 consecutive entries. Within it, entries
     * with the same stem and different endings sit next to each other only when no other name
     * sorts between them.
     */
    public static final int torviria_button_fill_alpha_blue_color_rom13_0 = 2131100316;
    /**
     * torviria_button_ takes entries 668 to 679, twelve names. fill_alpha_blue_color precedes
     * fill_alpha_blue_text_color because 'c' is below 't'. fill_blue_ precedes fill_color because
     * 'b' is below 'c', and fill_color precedes fill_gray_ because 'c' is below 'g'.
     */
    public static final int torviria_button_fill_alpha_blue_text_color_rom13_0 = 2131100317;
    public static final int torviria_button_fill_blue_color_rom13_0 = 2131100318;
    public static final int torviria_button_fill_blue_text_color_rom13_0 = 2131100319;
    public static final int torviria_button_fill_color_rom13_0 = 2131100320;
    public static final int torviria_button_fill_gray_color_rom13_0 = 2131100321;
    public static final int torviria_button_fill_gray_text_color_rom13_0 = 2131100322;
    public static final int torviria_button_line_color_rom13_0 = 2131100323;
    public static final int torviria_button_shadow_color_end_rom13_0 = 2131100324;
    /**
     * torviria_button_state_fill_color_rom14_0 (677) sits between shadow_color_end and
     * stroke_color because "sh" < "st" and "sta" < "str". Its _rom14_0 ending plays no part in
     * that placement; endings decide order only when everything before them matches.
     */
    public static final int torviria_button_state_fill_color_rom14_0 = 2131100325;
    public static final int torviria_button_stroke_color_rom13_0 = 2131100326;
    public static final int torviria_button_vivo_blue_rom13_0 = 2131100327;
    public static final int torviria_color_track_gradient_startcolor_rom13_5 = 2131100328;
    /**
     * The torviria_dialog_ names take 681 to 697, seventeen entries. btn_default_text_color (682)
     * precedes btn_del (683) because "def" is below "del". btn_del precedes btn_del_no_fill (684)
     * by the prefix rule. transparent (696) precedes transport_text_color (697) because "transpa"
     * is below "transpo".
     */
    public static final int torviria_dialog_background = 2131100329;
    public static final int torviria_dialog_btn_default_text_color = 2131100330;
    public static final int torviria_dialog_btn_del = 2131100331;
    public static final int torviria_dialog_btn_del_no_fill = 2131100332;
    public static final int torviria_dialog_btn_text_color = 2131100333;
    public static final int torviria_dialog_content_description_rom13_5 = 2131100334;
    public static final int torviria_dialog_divider_default_rom13_0 = 2131100335;
    public static final int torviria_dialog_list_item_background_pressed = 2131100336;
    public static final int torviria_dialog_list_main_item_text_color_rom13_5 = 2131100337;
    public static final int torviria_dialog_list_sub_item_text_color_rom13_5 = 2131100338;
    public static final int torviria_dialog_message_text_color = 2131100339;
    public static final int torviria_dialog_progress_text = 2131100340;
    public static final int torviria_dialog_scrollbar_color_rom13_5 = 2131100341;
    public static final int torviria_dialog_select_item_divider = 2131100342;
    public static final int torviria_dialog_title_color = 2131100343;
    public static final int torviria_dialog_transparent = 2131100344;
    public static final int torviria_dialog_transport_text_color = 2131100345;
    /**
     * The four torviria_divider_ names take 698 to 701; default_pad_rom13_0 precedes
     * default_rom13_0 because, after "default_", 'p' is below 'r'. fab_shadow_color (702),
     * list_item_selector_background (703), loading_desc (704) and padtablet_vlistpopupwindow_
     * (705) follow by first letter.
     */
    public static final int torviria_divider_default_pad_rom13_0 = 2131100346;
    public static final int torviria_divider_default_rom13_0 = 2131100347;
    public static final int torviria_divider_dialog_rom13_0 = 2131100348;
    public static final int torviria_divider_immerse_rom13_0 = 2131100349;
    public static final int torviria_fab_shadow_color_rom13_0 = 2131100350;
    public static final int torviria_list_item_selector_background = 2131100351;
    public static final int torviria_loading_desc_rom14_0 = 2131100352;
    public static final int torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 2131100353;
    /**
     * torviria_progressbar_ takes 706 to 712. circle_color precedes the color_ names because "ci"
     * is below "co". color_internet_ precedes color_progressbar_ because 'i' is below 'p'. The
     * three horizontal_ names come next, and point_color closes the run because 'p' is above 'h'.
     */
    public static final int torviria_progressbar_circle_color_rom14_0 = 2131100354;
    public static final int torviria_progressbar_color_internet_center_light_rom12 = 2131100355;
    public static final int torviria_progressbar_color_progressbar_bottom_light_rom12 = 2131100356;
    public static final int torviria_progressbar_horizontal_background_rom13_5 = 2131100357;
    public static final int torviria_progressbar_horizontal_progress_rom13_5 = 2131100358;
    public static final int torviria_progressbar_horizontal_second_color_rom13_5 = 2131100359;
    public static final int torviria_progressbar_point_color_rom14_0 = 2131100360;
    /**
     * torviria_seekbar_ takes 713 to 721. The four color_seekbar_ names lead, then
     * progress_horizontal_second_color, strokecolor_seekbar_thumb and thumb_color.
     * track_gradient_endColor (720) precedes startColor (721) because 'e' is below 's'; the
     * capital C comes after the deciding letter, so it has no effect.
     */
    public static final int torviria_seekbar_color_seekbar_background_rom13_5 = 2131100361;
    public static final int torviria_seekbar_color_seekbar_progress_rom13_5 = 2131100362;
    public static final int torviria_seekbar_color_seekbar_thumb_rom13_5 = 2131100363;
    public static final int torviria_seekbar_color_seekbar_tick_mark_rom13_5 = 2131100364;
    public static final int torviria_seekbar_progress_horizontal_second_color_rom13_5 = 2131100365;
    public static final int torviria_seekbar_strokecolor_seekbar_thumb_rom13_5 = 2131100366;
    public static final int torviria_seekbar_thumb_color_rom13_5 = 2131100367;
    public static final int torviria_seekbar_track_gradient_endColor_rom13_5 = 2131100368;
    public static final int torviria_seekbar_track_gradient_startColor_rom13_5 = 2131100369;
    /**
     * torviria_selection_ takes 722 to 730. checkbox_tick_color_night_rom14_0 (724) precedes
     * checkbox_tick_color_rom13_5 (725) because 'n' is below 'r'. text_color_rom13_5 (729)
     * precedes text_color_select_rom13_5 (730) because 'r' is below 's'.
     */
    public static final int torviria_selection_checkbox_background_color_rom13_5 = 2131100370;
    public static final int torviria_selection_checkbox_frame_color_rom13_5 = 2131100371;
    public static final int torviria_selection_checkbox_tick_color_night_rom14_0 = 2131100372;
    public static final int torviria_selection_checkbox_tick_color_rom13_5 = 2131100373;
    public static final int torviria_selection_disable_text_color_rom13_5 = 2131100374;
    public static final int torviria_selection_radio_background_color_rom13_5 = 2131100375;
    public static final int torviria_selection_radio_frame_color_rom13_5 = 2131100376;
    public static final int torviria_selection_text_color_rom13_5 = 2131100377;
    public static final int torviria_selection_text_color_select_rom13_5 = 2131100378;
    public static final int torviria_vblank_assist_text_color_rom13_5 = 2131100379;
    public static final int torviria_vblank_text_color_rom13_5 = 2131100380;
    public static final int torviria_vclickdrawable_background_rom13_5 = 2131100381;
    /**
     * torviria_vcomponents_moveboolbutton_ has 16 entries, 734 to 749: four bg_, six ring_ and six
     * thumb_. Within each color, beginColor_disable_rom13_5 precedes beginColor_rom13_5, which
     * precedes beginColor_rom14_0, because 'd' is below 'r' and "13" is below "14". The bg_ names
     * have no disable forms, hence four rather than six.
     */
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom13_5 = 2131100382;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom14_0 = 2131100383;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom13_5 = 2131100384;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom14_0 = 2131100385;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_disable_rom13_5 = 2131100386;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom13_5 = 2131100387;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom14_0 = 2131100388;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_disable_rom13_5 = 2131100389;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom13_5 = 2131100390;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom14_0 = 2131100391;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_disable_rom13_5 = 2131100392;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom13_5 = 2131100393;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom14_0 = 2131100394;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_disable_rom13_5 = 2131100395;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom13_5 = 2131100396;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom14_0 = 2131100397;
    /**
     * torviria_vdialog_btn_default_text_color (750) sorts between the vcomponents_ and vedittext_
     * names by "vc" < "vd" < "ve". The twelve vedittext_ names, 751 to 762, put edittext_ before
     * round_ before textfield_. line_color_red (756) precedes line_color_rom13_5 (757) because 'e'
     * is below 'o'.
     */
    public static final int torviria_vdialog_btn_default_text_color = 2131100398;
    public static final int torviria_vedittext_edittext_bg_disable_solid_rom13_5 = 2131100399;
    public static final int torviria_vedittext_edittext_bg_disable_stroke_rom13_5 = 2131100400;
    public static final int torviria_vedittext_edittext_bg_normal_solid_rom13_5 = 2131100401;
    public static final int torviria_vedittext_edittext_bg_normal_stroke_rom13_5 = 2131100402;
    public static final int torviria_vedittext_edittext_cursor_color_rom13_5 = 2131100403;
    public static final int torviria_vedittext_edittext_line_color_red_rom13_5 = 2131100404;
    public static final int torviria_vedittext_edittext_line_color_rom13_5 = 2131100405;
    public static final int torviria_vedittext_edittext_textcolor_hightlight_rom13_5 = 2131100406;
    public static final int torviria_vedittext_round_textcolor_hint_normal_rom13_5 = 2131100407;
    public static final int torviria_vedittext_round_textcolor_rom13_5 = 2131100408;
    public static final int torviria_vedittext_textfield_bg_light_line_selector_solidcolor_rom13_5 = 2131100409;
    public static final int torviria_vedittext_textfield_bg_light_line_selector_strokecolor_rom13_5 = 2131100410;
    /**
     * torviria_vlinearmenu_ takes 763 to 775, thirteen names. background_color precedes
     * background_stroke_color ('c' below 's'). The three icon_ names run normal, selected,
     * spot_shadow. The two tabletpad_ names sit between stroke_color and text_, since "st" < "ta"
     * < "te".
     */
    public static final int torviria_vlinearmenu_background_color_rom13_5 = 2131100411;
    public static final int torviria_vlinearmenu_background_stroke_color_rom13_5 = 2131100412;
    public static final int torviria_vlinearmenu_color_button_background_rom13_5 = 2131100413;
    public static final int torviria_vlinearmenu_icon_normal_rom13_5 = 2131100414;
    public static final int torviria_vlinearmenu_icon_selected_rom13_5 = 2131100415;
    public static final int torviria_vlinearmenu_icon_spot_shadow_rom13_5 = 2131100416;
    public static final int torviria_vlinearmenu_item_dim_layer_end_color_rom13_5 = 2131100417;
    public static final int torviria_vlinearmenu_shadow_color_end_rom13_5 = 2131100418;
    public static final int torviria_vlinearmenu_stroke_color_rom13_5 = 2131100419;
    public static final int torviria_vlinearmenu_tabletpad_background_color_rom13_5 = 2131100420;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5 = 2131100421;
    public static final int torviria_vlinearmenu_text_normal_rom13_5 = 2131100422;
    public static final int torviria_vlinearmenu_text_selected_rom13_5 = 2131100423;
    /**
     * torviria_vlist_text_type_color (776) precedes the vlistitem_ names (777 to 785) because,
     * after "vlist", '_' (0x5F) is below 'i' (0x69). The vlistpopupwindow_ names (786 to 793)
     * follow vlistitem_ since "vlisti" is below "vlistp". content_title_color_rom13_0 and _rom14_0
     * sit together at 778 and 779.
     */
    public static final int torviria_vlist_text_type_color_rom13_0 = 2131100424;
    public static final int torviria_vlistitem_badge_color_rom13_0 = 2131100425;
    public static final int torviria_vlistitem_content_title_color_rom13_0 = 2131100426;
    public static final int torviria_vlistitem_content_title_color_rom14_0 = 2131100427;
    public static final int torviria_vlistitem_heading_title_color_rom13_0 = 2131100428;
    public static final int torviria_vlistitem_subtitle_color_rom13_0 = 2131100429;
    public static final int torviria_vlistitem_summary_color_pad_rom13_0 = 2131100430;
    public static final int torviria_vlistitem_summary_color_rom13_0 = 2131100431;
    public static final int torviria_vlistitem_text_type_color_normal_rom13_0 = 2131100432;
    public static final int torviria_vlistitem_text_type_color_pressed_rom13_0 = 2131100433;
    /**
     * In the vlistpopupwindow_ names, item_background_selector_color_noglobaltheme_rom13_0 (787)
     * precedes item_background_selector_color_rom13_0 (788) because 'n' is below 'r'. The
     * scrollbar_thumbDrawable_color name (793) closes the block because "sc" is above "po".
     */
    public static final int torviria_vlistpopupwindow_group_divider_color_rom13_0 = 2131100434;
    public static final int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom13_0 = 2131100435;
    public static final int torviria_vlistpopupwindow_item_background_selector_color_rom13_0 = 2131100436;
    public static final int torviria_vlistpopupwindow_item_mark_color_rom13_5 = 2131100437;
    public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 2131100438;
    public static final int torviria_vlistpopupwindow_menu_background_rom13_0 = 2131100439;
    public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0 = 2131100440;
    public static final int torviria_vlistpopupwindow_scrollbar_thumbDrawable_color_rom13_5 = 2131100441;
    /**
     * torviria_vmoveboolbutton_, seven names at 794 to 800, sorts after vlistpopupwindow_ ('l'
     * below 'm') and before vrecyclerview_ ('m' below 'r'). globaltheme_loadingColor_rom14_0 (796)
     * lands between bg_end (795) and ring_begin (797) because 'g' falls between 'b' and 'r'.
     */
    public static final int torviria_vmoveboolbutton_bg_begin_color_rom13_5 = 2131100442;
    public static final int torviria_vmoveboolbutton_bg_end_color_rom13_5 = 2131100443;
    public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_rom14_0 = 2131100444;
    public static final int torviria_vmoveboolbutton_ring_begin_color_rom13_5 = 2131100445;
    public static final int torviria_vmoveboolbutton_ring_end_color_rom13_5 = 2131100446;
    public static final int torviria_vmoveboolbutton_thumb_begin_color_rom13_5 = 2131100447;
    public static final int torviria_vmoveboolbutton_thumb_end_color_rom13_5 = 2131100448;
    /**
     * vrecyclerview_item_high_light_background is 801. The four vscrollbar_ names run
     * fastThumbDrawable (802), popupView_text_color_rom13_5 (803), popupView_text_color_rom14_0
     * (804) and thumbDrawable (805), ordered by 'f' < 'p' < 't'.
     */
    public static final int torviria_vrecyclerview_item_high_light_background_rom13_5 = 2131100449;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_rom13_5 = 2131100450;
    public static final int torviria_vscrollbar_popupView_text_color_rom13_5 = 2131100451;
    public static final int torviria_vscrollbar_popupView_text_color_rom14_0 = 2131100452;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom13_5 = 2131100453;
    /**
     * torviria_vsearchview_ takes 806 to 819. The two 2_ names lead because '2' (0x32) is below
     * every letter. right_button_color_light_rom13_0 (813) precedes right_button_color_rom13_0
     * (814) because 'l' is below 'r'. The _rom13_0 and _rom14_0 forms of right_button_line and
     * search_content_line sit in adjacent pairs.
     */
    public static final int torviria_vsearchview_2_content_background_color_rom13_0 = 2131100454;
    public static final int torviria_vsearchview_2_right_button_color_rom13_0 = 2131100455;
    public static final int torviria_vsearchview_edit_text_color_rom13_0 = 2131100456;
    public static final int torviria_vsearchview_highlight_inverse_light_rom13_0 = 2131100457;
    public static final int torviria_vsearchview_hint_text_color_rom13_0 = 2131100458;
    public static final int torviria_vsearchview_result_background_dark_rom13_0 = 2131100459;
    public static final int torviria_vsearchview_result_background_light_rom13_0 = 2131100460;
    public static final int torviria_vsearchview_right_button_color_light_rom13_0 = 2131100461;
    public static final int torviria_vsearchview_right_button_color_rom13_0 = 2131100462;
    public static final int torviria_vsearchview_right_button_line_rom13_0 = 2131100463;
    public static final int torviria_vsearchview_right_button_line_rom14_0 = 2131100464;
    public static final int torviria_vsearchview_search_content_line_rom13_0 = 2131100465;
    public static final int torviria_vsearchview_search_content_line_rom14_0 = 2131100466;
    public static final int torviria_vsearchview_text_cursor_color_rom13_0 = 2131100467;
    /**
     * vseekbar_toast_color_rom14_0 (820), vspinner_tick_color_rom13_0 (821) and the six
     * vtablayout_ names (822 to 827) follow vsearchview_ by "vse" below "vsp" below "vt". In
     * vtablayout_, icon_bg_color precedes icon_bg_mask_color because 'c' is below 'm'.
     */
    public static final int torviria_vseekbar_toast_color_rom14_0 = 2131100468;
    public static final int torviria_vspinner_tick_color_rom13_0 = 2131100469;
    public static final int torviria_vtablayout_icon_bg_color_rom13_0 = 2131100470;
    public static final int torviria_vtablayout_icon_bg_mask_color_rom13_0 = 2131100471;
    public static final int torviria_vtablayout_item_indicator_color_rom13_0 = 2131100472;
    public static final int torviria_vtablayout_item_normal_color_rom13_0 = 2131100473;
    public static final int torviria_vtablayout_item_select_color_rom13_0 = 2131100474;
    public static final int torviria_vtablayout_tab_item_color_rom13_0 = 2131100475;
    /**
     * torviria_vtoolbar_ is 30 names, 828 to 857. Divider, menu_icon, menu_text, subtitle and
     * title colors each have four forms in the same order: black_style_nonight, plain,
     * white_style_nonight, white_style. For example divider_color holds 829 to 832, because 'b' <
     * 'r' < 'w' and "white_style_n" is below "white_style_r".
     */
    public static final int torviria_vtoolbar_button_text_normal_light_rom13_5 = 2131100476;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_rom13_5 = 2131100477;
    public static final int torviria_vtoolbar_divider_color_rom13_5 = 2131100478;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_rom13_5 = 2131100479;
    public static final int torviria_vtoolbar_divider_color_white_style_rom13_5 = 2131100480;
    public static final int torviria_vtoolbar_horizontal_line_color_black_style_nonight_rom13_5 = 2131100481;
    public static final int torviria_vtoolbar_horizontal_line_color_light_rom13_5 = 2131100482;
    public static final int torviria_vtoolbar_horizontal_line_color_white_style_nonight_rom13_5 = 2131100483;
    public static final int torviria_vtoolbar_horizontal_line_color_white_style_rom13_5 = 2131100484;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom13_5 = 2131100485;
    public static final int torviria_vtoolbar_menu_icon_color_rom13_5 = 2131100486;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom13_5 = 2131100487;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom13_5 = 2131100488;
    public static final int torviria_vtoolbar_menu_text_color_black_style_nonight_rom13_5 = 2131100489;
    public static final int torviria_vtoolbar_menu_text_color_rom13_5 = 2131100490;
    public static final int torviria_vtoolbar_menu_text_color_white_style_nonight_rom13_5 = 2131100491;
    public static final int torviria_vtoolbar_menu_text_color_white_style_rom13_5 = 2131100492;
    /**
     * padtablet_background_color_black_nonightrom13_5 (845) precedes black_rom13_5 (846) because
     * 'n' is below 'r'. white_nonight_rom13_5 (847) then precedes white_rom13_5 (848) the same
     * way. The next name, subtitle_text_color_black_style_nonight_rom13_5, is 849.
     */
    public static final int torviria_vtoolbar_padtablet_background_color_black_nonightrom13_5 = 2131100493;
    public static final int torviria_vtoolbar_padtablet_background_color_black_rom13_5 = 2131100494;
    public static final int torviria_vtoolbar_padtablet_background_color_white_nonight_rom13_5 = 2131100495;
    public static final int torviria_vtoolbar_padtablet_background_color_white_rom13_5 = 2131100496;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5 = 2131100497;
    public static final int torviria_vtoolbar_subtitle_text_color_rom13_5 = 2131100498;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5 = 2131100499;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom13_5 = 2131100500;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5 = 2131100501;
    public static final int torviria_vtoolbar_title_text_color_rom13_5 = 2131100502;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5 = 2131100503;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom13_5 = 2131100504;
    /**
     * torviria_vtoolbar_vertical_line_color_rom13_5 is entry 857 (0x7F060359), the last of the 190
     * torviria_ names, because 'v' is above 't' for the title_ names before it. The following
     * constant continues at 858 with no gap.
     */
    public static final int torviria_vtoolbar_vertical_line_color_rom13_5 = 2131100505;
    /**
     * preference_ names follow the torviria_ block because 'p' is above 'o'. The first one,
     * preference_fallback_accent_color, is entry 858 (0x7F06035A).
     */
    public static final int preference_fallback_accent_color = 2131100506;
    /**
     * preference_selected_background_color (859) is followed by the primary_ run, 860 to 868,
     * since "pre" is below "pri". The primary_dark_material pair precedes the primary_material
     * pair ('d' below 'm'). primary_text_dark_disable_only (864) precedes primary_text_default_*
     * (865, 866) by "da" below "de", and primary_text_disabled_* (867, 868) follows them by "def"
     * below "dis".
     */
    public static final int preference_selected_background_color = 2131100507;
    public static final int primary_dark_material_dark = 2131100508;
    public static final int primary_dark_material_light = 2131100509;
    public static final int primary_material_dark = 2131100510;
    public static final int primary_material_light = 2131100511;
    public static final int primary_text_dark_disable_only = 2131100512;
    public static final int primary_text_default_material_dark = 2131100513;
    public static final int primary_text_default_material_light = 2131100514;
    public static final int primary_text_disabled_material_dark = 2131100515;
    public static final int primary_text_disabled_material_light = 2131100516;
    /**
     * The privacy_ names (869 to 871) follow primary_ because "prim" is below "priv". The
     * progress_ names (872 to 875) follow because "pri" is below "pro".
     * progress_control_panel_background_color precedes its _night form by the prefix rule, and
     * both precede _background_stroke because 'c' and 'n' are below 's'.
     */
    public static final int privacy_button_color_selector = 2131100517;
    public static final int privacy_content_color = 2131100518;
    public static final int privacy_revoke_color = 2131100519;
    public static final int progress_control_panel_background_color = 2131100520;
    public static final int progress_control_panel_background_color_night = 2131100521;
    public static final int progress_control_panel_background_stroke = 2131100522;
    public static final int progress_layout_text_view_text_color = 2131100523;
    /**
     * The three radio_button_suggest_ names (876 to 878) precede
     * radiobutton_themeable_attribute_color (879) because, after "radio", '_' (0x5F) sorts below
     * 'b' (0x62). Within the three, bg_color precedes bg_new_color ('c' below 'n') and both
     * precede text_color.
     */
    public static final int radio_button_suggest_bg_color = 2131100524;
    public static final int radio_button_suggest_bg_new_color = 2131100525;
    public static final int radio_button_suggest_text_color = 2131100526;
    public static final int radiobutton_themeable_attribute_color = 2131100527;
    /**
     * read_me_content_text_color (880) precedes readme_text_color (881) by the same
     * '_'-below-letter rule. readme_text_color precedes readme_text_color_ai (882) because a
     * prefix sorts first. rename_tv_warning_text_color (883) follows because "rea" is below "ren".
     */
    public static final int read_me_content_text_color = 2131100528;
    public static final int readme_text_color = 2131100529;
    public static final int readme_text_color_ai = 2131100530;
    public static final int rename_tv_warning_text_color = 2131100531;
    public static final int ripple_material_dark = 2131100532;
    public static final int ripple_material_light = 2131100533;
    /**
     * search_background_night_color (886) precedes search_cursor_color (887) because 'b' is below
     * 'c'. Both precede the four secondary_text_ names (888 to 891) because "sea" is below "sec".
     * Within those, the default pair precedes the disabled pair because "de" is below "di".
     */
    public static final int search_background_night_color = 2131100534;
    public static final int search_cursor_color = 2131100535;
    public static final int secondary_text_default_material_dark = 2131100536;
    public static final int secondary_text_default_material_light = 2131100537;
    public static final int secondary_text_disabled_material_dark = 2131100538;
    public static final int secondary_text_disabled_material_light = 2131100539;
    /**
     * seekbar_progress_color (892), select_color (893) and the five setting_ names (894 to 898)
     * follow "see" < "sel" < "set". Inside setting_, arrow, bg, speaker, sync_list_title_bg and
     * title sort by their first letters, with "sp" below "sy".
     */
    public static final int seekbar_progress_color = 2131100540;
    public static final int select_color = 2131100541;
    public static final int setting_arrow_color = 2131100542;
    public static final int setting_bg_color = 2131100543;
    public static final int setting_speaker_color = 2131100544;
    public static final int setting_sync_list_title_bg_color = 2131100545;
    public static final int setting_title_color = 2131100546;
    /**
     * speak_control_close_color (899) and speak_control_title_color (900) precede split_line_color
     * (901) because "spe" is below "spl". The six switch_thumb_ names that follow (902 to 907) run
     * disabled, plain and normal pairs, ordered by 'd' < 'm' < 'n'.
     */
    public static final int speak_control_close_color = 2131100547;
    public static final int speak_control_title_color = 2131100548;
    public static final int split_line_color = 2131100549;
    public static final int switch_thumb_disabled_material_dark = 2131100550;
    public static final int switch_thumb_disabled_material_light = 2131100551;
    public static final int switch_thumb_material_dark = 2131100552;
    public static final int switch_thumb_material_light = 2131100553;
    public static final int switch_thumb_normal_material_dark = 2131100554;
    public static final int switch_thumb_normal_material_light = 2131100555;
    /**
     * sync_icon_border_color (908) precedes system_warning_text_color (909) because "syn" is below
     * "sys". teaching_bg_color (910) precedes teaching_os9_color (911) because 'b' is below 'o'.
     */
    public static final int sync_icon_border_color = 2131100556;
    public static final int system_warning_text_color = 2131100557;
    public static final int teaching_bg_color = 2131100558;
    public static final int teaching_os9_color = 2131100559;
    /**
     * test_color (912) precedes test_mtrl_calendar_day (913) because "test_c" is below "test_m".
     * test_mtrl_calendar_day_selected (914) follows by the prefix rule. tooltip_background_dark
     * and _light take 915 and 916.
     */
    public static final int test_color = 2131100560;
    public static final int test_mtrl_calendar_day = 2131100561;
    public static final int test_mtrl_calendar_day_selected = 2131100562;
    public static final int tooltip_background_dark = 2131100563;
    public static final int tooltip_background_light = 2131100564;
    /**
     * transparent (917) comes after tooltip_ by "too" below "tra". The four tv_ names (918 to 921)
     * follow it by 'r' below 'v', with tv_title_flag_text_color ahead of
     * tv_toolbar_edit_text_color because "ti" is below "to". type_empty_text_color (922) comes
     * after them because 'v' is below 'y'.
     */
    public static final int transparent = 2131100565;
    public static final int tv_guide_title_color = 2131100566;
    public static final int tv_new_user_tips_text_color = 2131100567;
    public static final int tv_title_flag_text_color = 2131100568;
    public static final int tv_toolbar_edit_text_color = 2131100569;
    public static final int type_empty_text_color = 2131100570;
    /**
     * The vigour_ run is 54 names, 923 (0x7F06039B) to 976. It holds alert_dialog_ (923 to 931),
     * btn_ (932, 933), color_ (934 to 956) and preference_ (957 to 976). Among the alert names,
     * the six btn_cancel/del/ok names with their _pressed forms precede the three btn_text_ names
     * because "btn_o" is below "btn_t".
     */
    public static final int vigour_alert_dialog_btn_cancel = 2131100571;
    public static final int vigour_alert_dialog_btn_cancel_pressed = 2131100572;
    public static final int vigour_alert_dialog_btn_del = 2131100573;
    public static final int vigour_alert_dialog_btn_del_pressed = 2131100574;
    public static final int vigour_alert_dialog_btn_ok = 2131100575;
    public static final int vigour_alert_dialog_btn_ok_pressed = 2131100576;
    public static final int vigour_alert_dialog_btn_text_cancel = 2131100577;
    public static final int vigour_alert_dialog_btn_text_del = 2131100578;
    public static final int vigour_alert_dialog_btn_text_ok = 2131100579;
    public static final int vigour_btn_hightlight_text = 2131100580;
    public static final int vigour_btn_normal_text = 2131100581;
    public static final int vigour_color_btn_background = 2131100582;
    public static final int vigour_color_btn_hightlight_background = 2131100583;
    public static final int vigour_color_btn_hightlight_background_pressed = 2131100584;
    public static final int vigour_color_btn_hightlight_text = 2131100585;
    public static final int vigour_color_btn_hightlight_text_pressed = 2131100586;
    public static final int vigour_color_btn_normal_background = 2131100587;
    public static final int vigour_color_btn_normal_text = 2131100588;
    public static final int vigour_color_btn_normal_text_pressed = 2131100589;
    public static final int vigour_color_edittext_hint_text = 2131100590;
    public static final int vigour_color_edittext_line = 2131100591;
    public static final int vigour_color_edittext_text = 2131100592;
    public static final int vigour_color_preference_subtitle = 2131100593;
    public static final int vigour_color_preference_subtitle_dark = 2131100594;
    public static final int vigour_color_preference_summary = 2131100595;
    public static final int vigour_color_preference_summary_dark = 2131100596;
    public static final int vigour_color_preference_title = 2131100597;
    public static final int vigour_color_preference_title_dark = 2131100598;
    /**
     * vigour_color_seekbar_ holds six names, 951 to 956. thumb (953) precedes thumb_OS2_5 (954) by
     * the prefix rule. thumb_OS2_5 precedes tick_mark (955) because 'h' is below 'i'.
     * tick_mark_OS2_5 (956) follows its plain form the same way.
     */
    public static final int vigour_color_seekbar_level_background = 2131100599;
    public static final int vigour_color_seekbar_progress = 2131100600;
    public static final int vigour_color_seekbar_thumb = 2131100601;
    public static final int vigour_color_seekbar_thumb_OS2_5 = 2131100602;
    public static final int vigour_color_seekbar_tick_mark = 2131100603;
    public static final int vigour_color_seekbar_tick_mark_OS2_5 = 2131100604;
    /**
     * vigour_preference_ holds 20 names, 957 to 976, with subtitle, summary and title each in a
     * set of four: plain, _dark, _dark_disabled, _disabled. For subtitle those are 965 to 968: the
     * plain name is a prefix of the rest, _dark is a prefix of _dark_disabled, and "da" is below
     * "di".
     */
    public static final int vigour_preference_category_divider_color_dark = 2131100605;
    public static final int vigour_preference_category_divider_color_light = 2131100606;
    public static final int vigour_preference_category_text_color_dark = 2131100607;
    public static final int vigour_preference_category_text_color_light = 2131100608;
    public static final int vigour_preference_dialog_message_text_color = 2131100609;
    public static final int vigour_preference_edit_text_bottom_line = 2131100610;
    public static final int vigour_preference_edit_text_cursor_color = 2131100611;
    public static final int vigour_preference_edit_text_hint_color_light = 2131100612;
    public static final int vigour_preference_subtitle_text_color = 2131100613;
    public static final int vigour_preference_subtitle_text_color_dark = 2131100614;
    public static final int vigour_preference_subtitle_text_color_dark_disabled = 2131100615;
    public static final int vigour_preference_subtitle_text_color_disabled = 2131100616;
    public static final int vigour_preference_summary_text_color = 2131100617;
    public static final int vigour_preference_summary_text_color_dark = 2131100618;
    public static final int vigour_preference_summary_text_color_dark_disabled = 2131100619;
    public static final int vigour_preference_summary_text_color_disabled = 2131100620;
    public static final int vigour_preference_title_text_color = 2131100621;
    public static final int vigour_preference_title_text_color_dark = 2131100622;
    public static final int vigour_preference_title_text_color_dark_disabled = 2131100623;
    public static final int vigour_preference_title_text_color_disabled = 2131100624;
    /**
     * Entry 977 starts the last prefixed run, placed after every vigour_ name because "vig" is
     * below "viv". Its preference_highlight_color suffix has no link to the vigour_preference_
     * names above; only spelling sets the position.
     */
    public static final int vivo_preference_highlight_color = 2131100625;
    /**
     * The _upgrade_ run is 178 names, 978 (0x7F0603D2) to 1155. Its first 40 names end in suffixes
     * of digits and capital letters, ordered by raw character codes. "00_FFF" (978) precedes
     * "0A_000" (979) because '0' is below 'A'. "1A1A1A" (982) precedes "1A_000" (983) because '1'
     * (0x31) is below '_' (0x5F).
     */
    public static final int vivo_upgrade_00_FFF = 2131100626;
    public static final int vivo_upgrade_0A_000 = 2131100627;
    public static final int vivo_upgrade_0F_000 = 2131100628;
    public static final int vivo_upgrade_0F_FFF = 2131100629;
    public static final int vivo_upgrade_1A1A1A = 2131100630;
    public static final int vivo_upgrade_1A_000 = 2131100631;
    public static final int vivo_upgrade_1A_579CF8 = 2131100632;
    public static final int vivo_upgrade_1A_FFF = 2131100633;
    public static final int vivo_upgrade_1E1E1E = 2131100634;
    public static final int vivo_upgrade_282828 = 2131100635;
    public static final int vivo_upgrade_2A72FF = 2131100636;
    /**
     * The same character rule places "333" (989) before "3D3D3D" (990) because '3' is below 'D'.
     * "999" (998) precedes "99_000" (999) because '9' is below '_'. "AAA" (1001) comes only after
     * every digit-led suffix, since 'A' (0x41) is above '9' (0x39).
     */
    public static final int vivo_upgrade_333 = 2131100637;
    public static final int vivo_upgrade_3D3D3D = 2131100638;
    public static final int vivo_upgrade_3D_579CF8 = 2131100639;
    public static final int vivo_upgrade_4D_456FFF = 2131100640;
    public static final int vivo_upgrade_4D_668BDD = 2131100641;
    public static final int vivo_upgrade_579CF8 = 2131100642;
    public static final int vivo_upgrade_59_FFF = 2131100643;
    public static final int vivo_upgrade_668BDD = 2131100644;
    public static final int vivo_upgrade_66_000 = 2131100645;
    public static final int vivo_upgrade_999 = 2131100646;
    public static final int vivo_upgrade_99_000 = 2131100647;
    public static final int vivo_upgrade_99_FFF = 2131100648;
    public static final int vivo_upgrade_AAA = 2131100649;
    public static final int vivo_upgrade_B2B2B2 = 2131100650;
    public static final int vivo_upgrade_BFBFBF = 2131100651;
    public static final int vivo_upgrade_D1D1D1 = 2131100652;
    public static final int vivo_upgrade_DE_FFF = 2131100653;
    public static final int vivo_upgrade_E02020 = 2131100654;
    public static final int vivo_upgrade_E13939 = 2131100655;
    public static final int vivo_upgrade_E4E4E4 = 2131100656;
    public static final int vivo_upgrade_E5E5E5 = 2131100657;
    public static final int vivo_upgrade_E6_579CF8 = 2131100658;
    /**
     * After "E6_", the suffixes "579CF8" (1010), "F55353" (1011) and "FFF" (1012) sort by '5'
     * below 'F' and then "F5" below "FF". "FFD45E" (1016) precedes "OF_000" (1017) because 'F' is
     * below 'O'. "OF_000" precedes black (1018) because capital letters sort below lowercase ones.
     */
    public static final int vivo_upgrade_E6_F55353 = 2131100659;
    public static final int vivo_upgrade_E6_FFF = 2131100660;
    public static final int vivo_upgrade_EBEBEB = 2131100661;
    public static final int vivo_upgrade_F2F2F2 = 2131100662;
    public static final int vivo_upgrade_F55353 = 2131100663;
    public static final int vivo_upgrade_FFD45E = 2131100664;
    public static final int vivo_upgrade_OF_000 = 2131100665;
    public static final int vivo_upgrade_black = 2131100666;
    public static final int vivo_upgrade_blue = 2131100667;
    /**
     * Most color families here come as _day, _day_night, _night, for example checkbox_text_color
     * at 1020 to 1022, ordered by the prefix rule and 'd' below 'n'. Some families have only two
     * members: download_progress_color_day and _day_night (1035, 1036) have no _night form, so
     * positions cannot be found by counting in threes.
     */
    public static final int vivo_upgrade_checkbox_text_color_day = 2131100668;
    public static final int vivo_upgrade_checkbox_text_color_day_night = 2131100669;
    public static final int vivo_upgrade_checkbox_text_color_night = 2131100670;
    public static final int vivo_upgrade_checkbox_unselect_color_day_night = 2131100671;
    public static final int vivo_upgrade_desc_text_color_day = 2131100672;
    public static final int vivo_upgrade_desc_text_color_day_night = 2131100673;
    public static final int vivo_upgrade_desc_text_color_night = 2131100674;
    public static final int vivo_upgrade_description_color = 2131100675;
    public static final int vivo_upgrade_description_content_color = 2131100676;
    public static final int vivo_upgrade_dialog_bg_color_day = 2131100677;
    public static final int vivo_upgrade_dialog_bg_color_day_night = 2131100678;
    public static final int vivo_upgrade_dialog_bg_color_night = 2131100679;
    public static final int vivo_upgrade_download_progress_bg_color_day = 2131100680;
    public static final int vivo_upgrade_download_progress_bg_color_day_night = 2131100681;
    public static final int vivo_upgrade_download_progress_bg_color_night = 2131100682;
    public static final int vivo_upgrade_download_progress_color_day = 2131100683;
    public static final int vivo_upgrade_download_progress_color_day_night = 2131100684;
    public static final int vivo_upgrade_download_progress_text_color_day = 2131100685;
    public static final int vivo_upgrade_download_progress_text_color_day_night = 2131100686;
    public static final int vivo_upgrade_error_message_text_color_day = 2131100687;
    public static final int vivo_upgrade_error_message_text_color_day_night = 2131100688;
    public static final int vivo_upgrade_install_message_text_color_day = 2131100689;
    public static final int vivo_upgrade_install_message_text_color_day_night = 2131100690;
    /**
     * line_color has four members: _day (1043), _day_night (1044), _gdpr (1045) and _night (1046).
     * The _gdpr form lands in the middle because 'g' falls between 'd' and 'n'.
     */
    public static final int vivo_upgrade_line_color_day = 2131100691;
    public static final int vivo_upgrade_line_color_day_night = 2131100692;
    public static final int vivo_upgrade_line_color_gdpr = 2131100693;
    public static final int vivo_upgrade_line_color_night = 2131100694;
    /**
     * monster_ui_blue_ (1047 to 1049), okbtn_color_gdpr (1050), os11_ (1051 to 1060) and os20_
     * (1061 to 1092) follow letter and digit order. "mo" is below "ok", 'k' is below 's', and
     * "os11" is below "os20" because '1' is below '2'.
     */
    public static final int vivo_upgrade_monster_ui_blue_day = 2131100695;
    public static final int vivo_upgrade_monster_ui_blue_day_night = 2131100696;
    public static final int vivo_upgrade_monster_ui_blue_night = 2131100697;
    public static final int vivo_upgrade_okbtn_color_gdpr = 2131100698;
    public static final int vivo_upgrade_os11_negative_btn_bg_color_day = 2131100699;
    public static final int vivo_upgrade_os11_negative_btn_bg_color_day_night = 2131100700;
    public static final int vivo_upgrade_os11_negative_btn_bg_color_night = 2131100701;
    public static final int vivo_upgrade_os11_negative_btn_text_color_day = 2131100702;
    public static final int vivo_upgrade_os11_negative_btn_text_color_day_night = 2131100703;
    public static final int vivo_upgrade_os11_positive_btn_bg_color_day = 2131100704;
    public static final int vivo_upgrade_os11_positive_btn_bg_color_day_night = 2131100705;
    public static final int vivo_upgrade_os11_positive_btn_text_color_day = 2131100706;
    public static final int vivo_upgrade_os11_positive_btn_text_color_day_night = 2131100707;
    public static final int vivo_upgrade_os11_positive_btn_text_color_night = 2131100708;
    public static final int vivo_upgrade_os20_checkbox_text_color_day = 2131100709;
    public static final int vivo_upgrade_os20_checkbox_text_color_day_night = 2131100710;
    public static final int vivo_upgrade_os20_checkbox_text_color_night = 2131100711;
    public static final int vivo_upgrade_os20_checkbox_unselect_color_day = 2131100712;
    public static final int vivo_upgrade_os20_checkbox_unselect_color_day_night = 2131100713;
    public static final int vivo_upgrade_os20_checkbox_unselect_color_night = 2131100714;
    public static final int vivo_upgrade_os20_desc_text_color_day = 2131100715;
    public static final int vivo_upgrade_os20_desc_text_color_day_night = 2131100716;
    public static final int vivo_upgrade_os20_desc_text_color_night = 2131100717;
    public static final int vivo_upgrade_os20_dialog_bg_color_day = 2131100718;
    public static final int vivo_upgrade_os20_dialog_bg_color_day_night = 2131100719;
    public static final int vivo_upgrade_os20_dialog_bg_color_night = 2131100720;
    public static final int vivo_upgrade_os20_download_progress_bg_color_day = 2131100721;
    public static final int vivo_upgrade_os20_download_progress_bg_color_day_night = 2131100722;
    public static final int vivo_upgrade_os20_download_progress_bg_color_night = 2131100723;
    public static final int vivo_upgrade_os20_download_progress_text_color_day = 2131100724;
    public static final int vivo_upgrade_os20_download_progress_text_color_day_night = 2131100725;
    public static final int vivo_upgrade_os20_download_progress_text_color_night = 2131100726;
    public static final int vivo_upgrade_os20_error_message_text_color_day = 2131100727;
    public static final int vivo_upgrade_os20_error_message_text_color_day_night = 2131100728;
    public static final int vivo_upgrade_os20_error_message_text_color_night = 2131100729;
    public static final int vivo_upgrade_os20_negative_btn_text_color_day = 2131100730;
    public static final int vivo_upgrade_os20_negative_btn_text_color_day_night = 2131100731;
    public static final int vivo_upgrade_os20_negative_btn_text_color_night = 2131100732;
    /**
     * os20_single_btn_bg_color_day_night (1085) has no _day or _night partner. It sits between the
     * negative_btn_ names (1082 to 1084) and the subtitle_ names (1086 to 1088) because "ne" <
     * "si" < "su".
     */
    public static final int vivo_upgrade_os20_single_btn_bg_color_day_night = 2131100733;
    public static final int vivo_upgrade_os20_subtitle_text_color_day = 2131100734;
    public static final int vivo_upgrade_os20_subtitle_text_color_day_night = 2131100735;
    public static final int vivo_upgrade_os20_subtitle_text_color_night = 2131100736;
    /**
     * os20_title_text_color (1089) has no suffix and precedes os20_title_text_color_day (1090),
     * _day_night (1091) and _night (1092) by the prefix rule. The nine pad_os20_ names (1093 to
     * 1101) follow, because "os" is below "pa".
     */
    public static final int vivo_upgrade_os20_title_text_color = 2131100737;
    public static final int vivo_upgrade_os20_title_text_color_day = 2131100738;
    public static final int vivo_upgrade_os20_title_text_color_day_night = 2131100739;
    public static final int vivo_upgrade_os20_title_text_color_night = 2131100740;
    public static final int vivo_upgrade_pad_os20_checkbox_text_color_day = 2131100741;
    public static final int vivo_upgrade_pad_os20_checkbox_text_color_day_night = 2131100742;
    public static final int vivo_upgrade_pad_os20_checkbox_text_color_night = 2131100743;
    public static final int vivo_upgrade_pad_os20_subtitle_text_color_day = 2131100744;
    public static final int vivo_upgrade_pad_os20_subtitle_text_color_day_night = 2131100745;
    public static final int vivo_upgrade_pad_os20_subtitle_text_color_night = 2131100746;
    public static final int vivo_upgrade_pad_os20_title_text_color_day = 2131100747;
    public static final int vivo_upgrade_pad_os20_title_text_color_day_night = 2131100748;
    public static final int vivo_upgrade_pad_os20_title_text_color_night = 2131100749;
    /**
     * single_btn_bg_color_ (1102 to 1104), slash1_color (1105), subtitle_text_color_ (1106 to
     * 1108) and the two text_*_gdpr names (1109, 1110) lead to theme_color. theme_color (1111)
     * precedes _day (1112), _gdpr (1113) and _night (1114), ordered by 'd' < 'g' < 'n'.
     */
    public static final int vivo_upgrade_single_btn_bg_color_day = 2131100750;
    public static final int vivo_upgrade_single_btn_bg_color_day_night = 2131100751;
    public static final int vivo_upgrade_single_btn_bg_color_night = 2131100752;
    public static final int vivo_upgrade_slash1_color = 2131100753;
    public static final int vivo_upgrade_subtitle_text_color_day = 2131100754;
    public static final int vivo_upgrade_subtitle_text_color_day_night = 2131100755;
    public static final int vivo_upgrade_subtitle_text_color_night = 2131100756;
    public static final int vivo_upgrade_text_content_color_gdpr = 2131100757;
    public static final int vivo_upgrade_text_title_color_gdpr = 2131100758;
    public static final int vivo_upgrade_theme_color = 2131100759;
    public static final int vivo_upgrade_theme_color_day = 2131100760;
    public static final int vivo_upgrade_theme_color_gdpr = 2131100761;
    public static final int vivo_upgrade_theme_color_night = 2131100762;
    public static final int vivo_upgrade_title_text_color_day = 2131100763;
    public static final int vivo_upgrade_title_text_color_day_night = 2131100764;
    public static final int vivo_upgrade_title_text_color_night = 2131100765;
    /**
     * vigour_color_btn_round_background (1118) under the _upgrade_ prefix follows the
     * title_text_color_ triple (1115 to 1117) because "ti" is below "vi". It precedes the vos20_
     * names because "vi" is below "vo".
     */
    public static final int vivo_upgrade_vigour_color_btn_round_background = 2131100766;
    /**
     * The vos20_ block is 36 names, 1119 to 1154: twelve families with all three _day, _day_night
     * and _night forms. Unlike the os20_ and plain families above, positions here step by three.
     * For instance, dialog_bg_day is 1125 and line_color_day is 1143, six families later.
     */
    public static final int vivo_upgrade_vos20_checkbox_text_color_day = 2131100767;
    public static final int vivo_upgrade_vos20_checkbox_text_color_day_night = 2131100768;
    public static final int vivo_upgrade_vos20_checkbox_text_color_night = 2131100769;
    public static final int vivo_upgrade_vos20_desc_text_color_day = 2131100770;
    public static final int vivo_upgrade_vos20_desc_text_color_day_night = 2131100771;
    public static final int vivo_upgrade_vos20_desc_text_color_night = 2131100772;
    public static final int vivo_upgrade_vos20_dialog_bg_day = 2131100773;
    public static final int vivo_upgrade_vos20_dialog_bg_day_night = 2131100774;
    public static final int vivo_upgrade_vos20_dialog_bg_night = 2131100775;
    public static final int vivo_upgrade_vos20_download_progress_bg_color_day = 2131100776;
    public static final int vivo_upgrade_vos20_download_progress_bg_color_day_night = 2131100777;
    public static final int vivo_upgrade_vos20_download_progress_bg_color_night = 2131100778;
    public static final int vivo_upgrade_vos20_download_progress_color_day = 2131100779;
    public static final int vivo_upgrade_vos20_download_progress_color_day_night = 2131100780;
    public static final int vivo_upgrade_vos20_download_progress_color_night = 2131100781;
    public static final int vivo_upgrade_vos20_download_progress_text_color_day = 2131100782;
    public static final int vivo_upgrade_vos20_download_progress_text_color_day_night = 2131100783;
    public static final int vivo_upgrade_vos20_download_progress_text_color_night = 2131100784;
    public static final int vivo_upgrade_vos20_error_message_text_color_day = 2131100785;
    public static final int vivo_upgrade_vos20_error_message_text_color_day_night = 2131100786;
    public static final int vivo_upgrade_vos20_error_message_text_color_night = 2131100787;
    public static final int vivo_upgrade_vos20_install_message_text_color_day = 2131100788;
    public static final int vivo_upgrade_vos20_install_message_text_color_day_night = 2131100789;
    public static final int vivo_upgrade_vos20_install_message_text_color_night = 2131100790;
    public static final int vivo_upgrade_vos20_line_color_day = 2131100791;
    public static final int vivo_upgrade_vos20_line_color_day_night = 2131100792;
    public static final int vivo_upgrade_vos20_line_color_night = 2131100793;
    public static final int vivo_upgrade_vos20_subtitle_text_color_day = 2131100794;
    public static final int vivo_upgrade_vos20_subtitle_text_color_day_night = 2131100795;
    public static final int vivo_upgrade_vos20_subtitle_text_color_night = 2131100796;
    public static final int vivo_upgrade_vos20_theme_color_day = 2131100797;
    public static final int vivo_upgrade_vos20_theme_color_day_night = 2131100798;
    public static final int vivo_upgrade_vos20_theme_color_night = 2131100799;
    public static final int vivo_upgrade_vos20_title_text_color_day = 2131100800;
    public static final int vivo_upgrade_vos20_title_text_color_day_night = 2131100801;
    public static final int vivo_upgrade_vos20_title_text_color_night = 2131100802;
    /**
     * The _upgrade_ white name is entry 1155, the last of that run. The bare white constant that
     * follows is entry 1156, 2131100804 (0x7F060484), the final and highest value. It stays well
     * below Integer.MAX_VALUE (2147483647), so every ID here is a positive int.
     */
    public static final int vivo_upgrade_white = 2131100803;
    public static final int white = 2131100804;

    /**
     * The empty private constructor means only code inside the class could create an instance, and
     * none does. Together with final, this keeps R$color usable only through its static fields and
     * stops it from being subclassed.
     */
    private R$color() {
    }
}
