/*
 * Maps drawable resource names to fixed int ids through a table of 588 public static final fields
 * and no methods, so nothing here runs beyond class loading and no call order is needed. Each
 * field holds the value of the field before it plus one, which gives one unbroken run from
 * 0x7f08016f to 0x7f0803ba. In Android's generated R-class form, such ids are handed to the
 * platform's resource lookup, which resolves each one against the resource table packaged with the
 * app. The only shared state is these constants, and since none can be reassigned, every reader
 * and thread sees the same table.
 */
package com.vivo.favorite;

/**
 * Declared final with a private constructor, so it can be neither subclassed nor instantiated and
 * serves only as a namespace for its constants. Every field is a static final int with a constant
 * initializer, so javac copies each value into any class that reads it. Such reads therefore do
 * not load this class, and the ids can serve as switch case labels. A changed value here reaches a
 * caller only once that caller is recompiled, and a value that disagrees with the packaged
 * resource table makes Resources lookups throw Resources.NotFoundException or return another
 * drawable.
 */
public final class R$drawable {
    /**
     * Lowest id in the table and the base of the run: the field k places below it holds 0x7f08016f
     * + k. Ten places down, for example, the radio animation field holds 0x7f08016f + 10 =
     * 0x7f080179. In decimal this base reads 2131231087. Every id here is positive as a Java int
     * because the top byte 0x7f is below 0x80, so signed comparison and sorting order them the
     * same way unsigned comparison would.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08016f;
    public static final int abc_action_bar_item_background_material = 0x7f080170;
    public static final int abc_btn_borderless_material = 0x7f080171;
    public static final int abc_btn_check_material = 0x7f080172;
    public static final int abc_btn_check_material_anim = 0x7f080173;
    /**
     * The _000 and _015 suffixes sit on adjacent ids, 0x7f080174 and 0x7f080175, which are offsets
     * 5 and 6 from the base. The digits belong to the names only and say nothing about the spacing
     * of the ids.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080174;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080175;
    public static final int abc_btn_colored_material = 0x7f080176;
    public static final int abc_btn_default_mtrl_shape = 0x7f080177;
    public static final int abc_btn_radio_material = 0x7f080178;
    public static final int abc_btn_radio_material_anim = 0x7f080179;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08017a;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08017b;
    /**
     * The same holds for _00001 and _00012: they take 0x7f08017c and 0x7f08017d, one apart, even
     * though the digits in the names are eleven apart.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08017c;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08017d;
    public static final int abc_cab_background_internal_bg = 0x7f08017e;
    public static final int abc_cab_background_top_material = 0x7f08017f;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080180;
    public static final int abc_control_background_material = 0x7f080181;
    public static final int abc_dialog_material_background = 0x7f080182;
    public static final int abc_edit_text_material = 0x7f080183;
    /**
     * The abc_ic_ names run across thirteen consecutive ids, 0x7f080184 through 0x7f080190. Their
     * order in the table follows the listing, not any grouping by icon kind.
     */
    public static final int abc_ic_ab_back_material = 0x7f080184;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080185;
    public static final int abc_ic_clear_material = 0x7f080186;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080187;
    public static final int abc_ic_go_search_api_material = 0x7f080188;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080189;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08018a;
    public static final int abc_ic_menu_overflow_material = 0x7f08018b;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08018c;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08018d;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08018e;
    public static final int abc_ic_search_api_material = 0x7f08018f;
    public static final int abc_ic_voice_search_api_material = 0x7f080190;
    /**
     * Where a dark and a light name share a stem, the dark one comes first and the light one sits
     * one id higher, as with 0x7f080197 and 0x7f080198. The focused and longpressed fields in this
     * stretch have no such partner, so a +1 step from them lands on an unrelated name.
     */
    public static final int abc_item_background_holo_dark = 0x7f080191;
    public static final int abc_item_background_holo_light = 0x7f080192;
    public static final int abc_list_divider_material = 0x7f080193;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080194;
    public static final int abc_list_focused_holo = 0x7f080195;
    public static final int abc_list_longpressed_holo = 0x7f080196;
    public static final int abc_list_pressed_holo_dark = 0x7f080197;
    public static final int abc_list_pressed_holo_light = 0x7f080198;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080199;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f08019a;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08019b;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08019c;
    public static final int abc_list_selector_holo_dark = 0x7f08019d;
    public static final int abc_list_selector_holo_light = 0x7f08019e;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08019f;
    public static final int abc_popup_background_mtrl_mult = 0x7f0801a0;
    public static final int abc_ratingbar_indicator_material = 0x7f0801a1;
    public static final int abc_ratingbar_material = 0x7f0801a2;
    public static final int abc_ratingbar_small_material = 0x7f0801a3;
    /**
     * The five scrubber fields take 0x7f0801a4 through 0x7f0801a8, and the three seekbar fields
     * follow at once from 0x7f0801a9 to 0x7f0801ab. No gap marks where one widget's drawables end
     * and the next begin.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0801a4;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0801a5;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0801a6;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0801a7;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f0801a8;
    public static final int abc_seekbar_thumb_material = 0x7f0801a9;
    public static final int abc_seekbar_tick_mark_material = 0x7f0801aa;
    public static final int abc_seekbar_track_material = 0x7f0801ab;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f0801ac;
    public static final int abc_spinner_textfield_background_material = 0x7f0801ad;
    public static final int abc_star_black_48dp = 0x7f0801ae;
    public static final int abc_star_half_black_48dp = 0x7f0801af;
    public static final int abc_switch_thumb_material = 0x7f0801b0;
    public static final int abc_switch_track_mtrl_alpha = 0x7f0801b1;
    public static final int abc_tab_indicator_material = 0x7f0801b2;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f0801b3;
    public static final int abc_text_cursor_material = 0x7f0801b4;
    public static final int abc_text_select_handle_left_mtrl = 0x7f0801b5;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f0801b6;
    public static final int abc_text_select_handle_right_mtrl = 0x7f0801b7;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f0801b8;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f0801b9;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0801ba;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0801bb;
    public static final int abc_textfield_search_material = 0x7f0801bc;
    /**
     * Last field with the abc_ prefix. 0x7f0801bd is the base plus 78, so that prefix covers 79
     * consecutive ids, 0x7f08016f through 0x7f0801bd.
     */
    public static final int abc_vector_test = 0x7f0801bd;
    /**
     * Starts a run of unprefixed names at 0x7f0801be, directly after the abc_ block. Groups are
     * never separated by unused ids, so the numbers alone give no boundary between one set of
     * drawables and another.
     */
    public static final int alert_dialog_btn_background_del = 0x7f0801be;
    /**
     * anim_empty_night and anim_empty_normal differ by one, 0x7f0801bf and 0x7f0801c0, with the
     * _night name first. In the ic_label_ pairs further down, the _night name comes second, so a
     * name and its _night counterpart have no fixed order or offset across the table.
     */
    public static final int anim_empty_night = 0x7f0801bf;
    public static final int anim_empty_normal = 0x7f0801c0;
    public static final int avd_hide_password = 0x7f0801c1;
    public static final int avd_show_password = 0x7f0801c2;
    /**
     * Nine bg_ fields take 0x7f0801c3 through 0x7f0801cb. Within them, bg_label_manager_item is
     * 0x7f0801c7 and its _night name 0x7f0801c8.
     */
    public static final int bg_activity_btn_blue = 0x7f0801c3;
    public static final int bg_activity_btn_grey = 0x7f0801c4;
    public static final int bg_favorite_open_btn = 0x7f0801c5;
    public static final int bg_label_favourite = 0x7f0801c6;
    public static final int bg_label_manager_item = 0x7f0801c7;
    public static final int bg_label_manager_item_night = 0x7f0801c8;
    public static final int bg_search_default = 0x7f0801c9;
    public static final int bg_setting_item_gray = 0x7f0801ca;
    public static final int bg_suggest_selection = 0x7f0801cb;
    /**
     * The two brvah_ fields take 0x7f0801cc and 0x7f0801cd. The second name extends the first, and
     * the ids follow the same order.
     */
    public static final int brvah_sample_footer_loading = 0x7f0801cc;
    public static final int brvah_sample_footer_loading_progress = 0x7f0801cd;
    /**
     * Eight btn_ fields take 0x7f0801ce through 0x7f0801d5. Each resting-state name is followed
     * one id later by the animation that starts from that state: btn_radio_off_mtrl is 0x7f0801d2,
     * and btn_radio_off_to_on_mtrl_animation is 0x7f0801d3.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0801ce;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0801cf;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0801d0;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0801d1;
    public static final int btn_radio_off_mtrl = 0x7f0801d2;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0801d3;
    public static final int btn_radio_on_mtrl = 0x7f0801d4;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0801d5;
    /**
     * The two cursor fields take 0x7f0801d6 and 0x7f0801d7. The trailing 9 in the first name is
     * part of the identifier and plays no part in its value.
     */
    public static final int cursor_edit_text9 = 0x7f0801d6;
    public static final int cursor_search = 0x7f0801d7;
    /**
     * Five design_ fields take 0x7f0801d8 through 0x7f0801dc. The visibility icon and its _off
     * form are adjacent at 0x7f0801d9 and 0x7f0801da.
     */
    public static final int design_fab_background = 0x7f0801d8;
    public static final int design_ic_visibility = 0x7f0801d9;
    public static final int design_ic_visibility_off = 0x7f0801da;
    public static final int design_password_eye = 0x7f0801db;
    public static final int design_snackbar_background = 0x7f0801dc;
    /**
     * The edit, enlarge and floating-ball background fields take 0x7f0801dd to 0x7f0801df and
     * close the stretch before the ic_ names.
     */
    public static final int edit_selector = 0x7f0801dd;
    public static final int enlarge_selector = 0x7f0801de;
    public static final int floatingball_default_background = 0x7f0801df;
    /**
     * First of 83 ic_ fields, spanning 0x7f0801e0 through 0x7f080232. 0x7f0801e0 + 82 = 0x7f080232
     * confirms that the prefix occupies one block with no other names inside it.
     */
    public static final int ic_account = 0x7f0801e0;
    public static final int ic_add = 0x7f0801e1;
    public static final int ic_add_label = 0x7f0801e2;
    /**
     * ic_app_add is 0x7f0801e3 and ic_app_add_night is 0x7f0801e4. The same one-step spacing holds
     * for the clipboard, delete and guide-close pairs in this block.
     */
    public static final int ic_app_add = 0x7f0801e3;
    public static final int ic_app_add_night = 0x7f0801e4;
    public static final int ic_arrow_down_24dp = 0x7f0801e5;
    public static final int ic_change = 0x7f0801e6;
    public static final int ic_clear = 0x7f0801e7;
    public static final int ic_clipboard_close = 0x7f0801e8;
    public static final int ic_clipboard_close_night = 0x7f0801e9;
    public static final int ic_clock_black_24dp = 0x7f0801ea;
    public static final int ic_delete_svg = 0x7f0801eb;
    public static final int ic_delete_svg_night = 0x7f0801ec;
    public static final int ic_enlarge = 0x7f0801ed;
    public static final int ic_favorite_card_div = 0x7f0801ee;
    public static final int ic_fingerprint = 0x7f0801ef;
    public static final int ic_flymode = 0x7f0801f0;
    public static final int ic_guide_close = 0x7f0801f1;
    public static final int ic_guide_close_night = 0x7f0801f2;
    public static final int ic_keyboard_black_24dp = 0x7f0801f3;
    /**
     * The plain label icon is 0x7f0801f4, while ic_label_night sits at 0x7f08020d, 25 ids later,
     * among the topic names. Stepping from a day id to its night id is therefore +1 for most pairs
     * but not for this one.
     */
    public static final int ic_label = 0x7f0801f4;
    /**
     * Seventeen topic pairs follow, each as a day name then its _night name one id higher. The day
     * ids are odd from automobile through movie (0x7f0801f5 … 0x7f08020b). They are even from
     * science through tour (0x7f08020e … 0x7f080216), because ic_label_night at 0x7f08020d pushes
     * everything after it up by one.
     */
    public static final int ic_label_automobile = 0x7f0801f5;
    public static final int ic_label_automobile_night = 0x7f0801f6;
    public static final int ic_label_culture = 0x7f0801f7;
    public static final int ic_label_culture_night = 0x7f0801f8;
    public static final int ic_label_default = 0x7f0801f9;
    public static final int ic_label_default_night = 0x7f0801fa;
    public static final int ic_label_entertainment = 0x7f0801fb;
    public static final int ic_label_entertainment_night = 0x7f0801fc;
    public static final int ic_label_fashion = 0x7f0801fd;
    public static final int ic_label_fashion_night = 0x7f0801fe;
    public static final int ic_label_finance = 0x7f0801ff;
    public static final int ic_label_finance_night = 0x7f080200;
    public static final int ic_label_food = 0x7f080201;
    public static final int ic_label_food_night = 0x7f080202;
    public static final int ic_label_house = 0x7f080203;
    public static final int ic_label_house_night = 0x7f080204;
    public static final int ic_label_life = 0x7f080205;
    public static final int ic_label_life_night = 0x7f080206;
    public static final int ic_label_management = 0x7f080207;
    public static final int ic_label_management_night = 0x7f080208;
    public static final int ic_label_military = 0x7f080209;
    public static final int ic_label_military_night = 0x7f08020a;
    public static final int ic_label_movie = 0x7f08020b;
    public static final int ic_label_movie_night = 0x7f08020c;
    /**
     * This single field sits between the movie and science pairs, which shifts the parity of every
     * later topic pair, as traced above.
     */
    public static final int ic_label_night = 0x7f08020d;
    public static final int ic_label_science = 0x7f08020e;
    public static final int ic_label_science_night = 0x7f08020f;
    public static final int ic_label_society = 0x7f080210;
    public static final int ic_label_society_night = 0x7f080211;
    public static final int ic_label_sports = 0x7f080212;
    public static final int ic_label_sports_night = 0x7f080213;
    public static final int ic_label_staff = 0x7f080214;
    public static final int ic_label_staff_night = 0x7f080215;
    public static final int ic_label_tour = 0x7f080216;
    public static final int ic_label_tour_night = 0x7f080217;
    public static final int ic_launcher_background = 0x7f080218;
    /**
     * The three ic_m3_chip_ fields take 0x7f080219 to 0x7f08021b. The four ic_mtrl_ fields below
     * take 0x7f08021e to 0x7f080221, with the ic_masker and ic_more fields between them.
     */
    public static final int ic_m3_chip_check = 0x7f080219;
    public static final int ic_m3_chip_checked_circle = 0x7f08021a;
    public static final int ic_m3_chip_close = 0x7f08021b;
    public static final int ic_masker = 0x7f08021c;
    public static final int ic_more = 0x7f08021d;
    public static final int ic_mtrl_checked_circle = 0x7f08021e;
    public static final int ic_mtrl_chip_checked_black = 0x7f08021f;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080220;
    public static final int ic_mtrl_chip_close_circle = 0x7f080221;
    /**
     * Four ic_nail_ fields take 0x7f080222 through 0x7f080225. The history icon and its _night
     * name are adjacent at 0x7f080223 and 0x7f080224.
     */
    public static final int ic_nail_ball_default = 0x7f080222;
    public static final int ic_nail_history = 0x7f080223;
    public static final int ic_nail_history_night = 0x7f080224;
    public static final int ic_nail_menu_delete = 0x7f080225;
    public static final int ic_narrow = 0x7f080226;
    public static final int ic_network = 0x7f080227;
    public static final int ic_privacy_policy = 0x7f080228;
    public static final int ic_safecenter = 0x7f080229;
    public static final int ic_search = 0x7f08022a;
    public static final int ic_share = 0x7f08022b;
    public static final int ic_side_switch = 0x7f08022c;
    public static final int ic_sound = 0x7f08022d;
    public static final int ic_speak_close = 0x7f08022e;
    public static final int ic_speak_open = 0x7f08022f;
    public static final int ic_system = 0x7f080230;
    /**
     * 0x7f080231 is the second-to-last ic_ id. ic_wifi at 0x7f080232 ends that prefix.
     */
    public static final int ic_vector_favorite_detail_nail = 0x7f080231;
    public static final int ic_wifi = 0x7f080232;
    /**
     * Twenty icon_ fields take 0x7f080233 through 0x7f080246. The document-type names doc, link,
     * music, pdf, ppt, txt, vcf and xls each have a _night name one id above. cancel, edit, search
     * and setting have none, so the block alternates unevenly.
     */
    public static final int icon_cancel = 0x7f080233;
    public static final int icon_doc = 0x7f080234;
    public static final int icon_doc_night = 0x7f080235;
    public static final int icon_edit = 0x7f080236;
    public static final int icon_link = 0x7f080237;
    public static final int icon_link_night = 0x7f080238;
    public static final int icon_music = 0x7f080239;
    public static final int icon_music_night = 0x7f08023a;
    public static final int icon_pdf = 0x7f08023b;
    public static final int icon_pdf_night = 0x7f08023c;
    public static final int icon_ppt = 0x7f08023d;
    public static final int icon_ppt_night = 0x7f08023e;
    public static final int icon_search = 0x7f08023f;
    public static final int icon_setting = 0x7f080240;
    public static final int icon_txt = 0x7f080241;
    public static final int icon_txt_night = 0x7f080242;
    public static final int icon_vcf = 0x7f080243;
    public static final int icon_vcf_night = 0x7f080244;
    public static final int icon_xls = 0x7f080245;
    public static final int icon_xls_night = 0x7f080246;
    /**
     * Three day and _night pairs follow, each one id apart: img_open_fail at
     * 0x7f080247/0x7f080248, input_delete at 0x7f080249/0x7f08024a, and item_click_selector at
     * 0x7f08024b/0x7f08024c.
     */
    public static final int img_open_fail = 0x7f080247;
    public static final int img_open_fail_night = 0x7f080248;
    public static final int input_delete = 0x7f080249;
    public static final int input_delete_night = 0x7f08024a;
    public static final int item_click_selector = 0x7f08024b;
    public static final int item_click_selector_night = 0x7f08024c;
    public static final int jovi_va_translate_playsound_gray = 0x7f08024d;
    public static final int jovi_va_translate_playsound_playing_blue = 0x7f08024e;
    public static final int jovicollect = 0x7f08024f;
    public static final int jovicollect_n = 0x7f080250;
    /**
     * Four lottie_ fields take 0x7f080251 through 0x7f080254 in the order bg, bg_night,
     * bg_night_without_corner, bg_without_corner. The _without_corner form therefore sits 3 ids
     * above lottie_bg but only 1 above lottie_bg_night.
     */
    public static final int lottie_bg = 0x7f080251;
    public static final int lottie_bg_night = 0x7f080252;
    public static final int lottie_bg_night_without_corner = 0x7f080253;
    public static final int lottie_bg_without_corner = 0x7f080254;
    /**
     * Eight m3_ fields take 0x7f080255 through 0x7f08025c. The three tab indicator and background
     * names at the end are contiguous with the ripple names before them.
     */
    public static final int m3_appbar_background = 0x7f080255;
    public static final int m3_popupmenu_background_overlay = 0x7f080256;
    public static final int m3_radiobutton_ripple = 0x7f080257;
    public static final int m3_selection_control_ripple = 0x7f080258;
    public static final int m3_tabs_background = 0x7f080259;
    public static final int m3_tabs_line_indicator = 0x7f08025a;
    public static final int m3_tabs_rounded_line_indicator = 0x7f08025b;
    public static final int m3_tabs_transparent_background = 0x7f08025c;
    /**
     * Ten material_ fields take 0x7f08025d through 0x7f080266. The four keyboard-arrow icons among
     * them occupy 0x7f080261 to 0x7f080264.
     */
    public static final int material_cursor_drawable = 0x7f08025d;
    public static final int material_ic_calendar_black_24dp = 0x7f08025e;
    public static final int material_ic_clear_black_24dp = 0x7f08025f;
    public static final int material_ic_edit_black_24dp = 0x7f080260;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080261;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080262;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080263;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080264;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080265;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080266;
    /**
     * A lone unprefixed field at 0x7f080267 sits between the material_ and mtrl_ blocks and takes
     * the next id without any gap.
     */
    public static final int more_selector = 0x7f080267;
    /**
     * Ten mtrl_ fields take 0x7f080268 through 0x7f080271. The two drop-down arrow icons, down
     * then up, are adjacent at 0x7f08026a and 0x7f08026b.
     */
    public static final int mtrl_dialog_background = 0x7f080268;
    public static final int mtrl_dropdown_arrow = 0x7f080269;
    public static final int mtrl_ic_arrow_drop_down = 0x7f08026a;
    public static final int mtrl_ic_arrow_drop_up = 0x7f08026b;
    public static final int mtrl_ic_cancel = 0x7f08026c;
    public static final int mtrl_ic_error = 0x7f08026d;
    public static final int mtrl_navigation_bar_item_background = 0x7f08026e;
    public static final int mtrl_popupmenu_background = 0x7f08026f;
    public static final int mtrl_popupmenu_background_overlay = 0x7f080270;
    public static final int mtrl_tabs_default_indicator = 0x7f080271;
    /**
     * Five nail_ fields take 0x7f080272 through 0x7f080276. Each round-corner name is followed one
     * id later by its _night form, and the selector closes the group.
     */
    public static final int nail_ball_round_corner = 0x7f080272;
    public static final int nail_ball_round_corner_night = 0x7f080273;
    public static final int nail_menu_round_corner = 0x7f080274;
    public static final int nail_menu_round_corner_night = 0x7f080275;
    public static final int nail_selector = 0x7f080276;
    public static final int narrow_selector = 0x7f080277;
    /**
     * navigation_empty_icon and noti_icon take 0x7f080278 and 0x7f080279, directly before the
     * notification_ names.
     */
    public static final int navigation_empty_icon = 0x7f080278;
    public static final int noti_icon = 0x7f080279;
    /**
     * Thirteen notification_ fields take 0x7f08027a through 0x7f080286. The single notify_panel_
     * field follows at 0x7f080287.
     */
    public static final int notification_action_background = 0x7f08027a;
    public static final int notification_bg = 0x7f08027b;
    public static final int notification_bg_low = 0x7f08027c;
    public static final int notification_bg_low_normal = 0x7f08027d;
    public static final int notification_bg_low_pressed = 0x7f08027e;
    public static final int notification_bg_normal = 0x7f08027f;
    public static final int notification_bg_normal_pressed = 0x7f080280;
    public static final int notification_icon = 0x7f080281;
    public static final int notification_icon_background = 0x7f080282;
    public static final int notification_new = 0x7f080283;
    public static final int notification_template_icon_bg = 0x7f080284;
    public static final int notification_template_icon_low_bg = 0x7f080285;
    public static final int notification_tile_bg = 0x7f080286;
    public static final int notify_panel_notification_icon_bg = 0x7f080287;
    /**
     * Opens the torviria_ block, which spans 0x7f080288 through 0x7f080334, 173 ids in all. One
     * field inside it carries a different prefix. The rom suffixes in these names are part of the
     * identifiers and do not change the numbering, which stays one per field.
     */
    public static final int torviria_anim_fab_rom14_0 = 0x7f080288;
    public static final int torviria_dialog_background_rom13_5 = 0x7f080289;
    public static final int torviria_dialog_scrollbar_vertical_rom13_5 = 0x7f08028a;
    public static final int torviria_scrollbar_handle_vertical_rom13_0 = 0x7f08028b;
    public static final int torviria_scrollbar_vigour_fastscroll_text_bg_rom13_0 = 0x7f08028c;
    public static final int torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0 = 0x7f08028d;
    public static final int torviria_seekbar_horizontal_rom13_5 = 0x7f08028e;
    public static final int torviria_seekbar_level_horizontal_light_rom13_5 = 0x7f08028f;
    public static final int torviria_seekbar_level_thumb_disable_rom13_5 = 0x7f080290;
    public static final int torviria_seekbar_level_thumb_rom13_5 = 0x7f080291;
    public static final int torviria_seekbar_level_tick_mark_rom13_5 = 0x7f080292;
    public static final int torviria_seekbar_progress_horizontal_light_rom13_5 = 0x7f080293;
    public static final int torviria_seekbar_progress_horizontal_secondery_bg_light_rom13_5 = 0x7f080294;
    public static final int torviria_seekbar_thumb_light_rom13_5 = 0x7f080295;
    public static final int torviria_seekbar_thumb_normal_light_disable_rom13_5 = 0x7f080296;
    public static final int torviria_seekbar_thumb_normal_light_enable_rom13_5 = 0x7f080297;
    public static final int torviria_seekbar_thumb_normal_light_rom13_5 = 0x7f080298;
    public static final int torviria_seekbar_toast_bg_rom14_0 = 0x7f080299;
    public static final int torviria_toolbar_icon_back_rom13_5 = 0x7f08029a;
    /**
     * Forty-four vcheckbox fields, 0x7f08029b through 0x7f0802c6, come in 22 pairs. Each pair is a
     * rom13_5 name on an odd id followed by the same stem with rom14_0 on the next even id, as in
     * torviria_vcheckbox_on_normal_light_rom13_5 = 0x7f0802b5 and its rom14_0 form = 0x7f0802b6.
     */
    public static final int torviria_vcheckbox_all_none_anim_off_light_rom13_5 = 0x7f08029b;
    public static final int torviria_vcheckbox_all_none_anim_off_light_rom14_0 = 0x7f08029c;
    public static final int torviria_vcheckbox_all_none_anim_on_light_rom13_5 = 0x7f08029d;
    public static final int torviria_vcheckbox_all_none_anim_on_light_rom14_0 = 0x7f08029e;
    public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_rom13_5 = 0x7f08029f;
    public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_rom14_0 = 0x7f0802a0;
    public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_rom13_5 = 0x7f0802a1;
    public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_rom14_0 = 0x7f0802a2;
    public static final int torviria_vcheckbox_all_none_picture_anim_off_light_rom13_5 = 0x7f0802a3;
    public static final int torviria_vcheckbox_all_none_picture_anim_off_light_rom14_0 = 0x7f0802a4;
    public static final int torviria_vcheckbox_all_none_picture_anim_on_light_rom13_5 = 0x7f0802a5;
    public static final int torviria_vcheckbox_all_none_picture_anim_on_light_rom14_0 = 0x7f0802a6;
    public static final int torviria_vcheckbox_all_part_anim_off_light_rom13_5 = 0x7f0802a7;
    public static final int torviria_vcheckbox_all_part_anim_off_light_rom14_0 = 0x7f0802a8;
    public static final int torviria_vcheckbox_all_part_anim_on_light_rom13_5 = 0x7f0802a9;
    public static final int torviria_vcheckbox_all_part_anim_on_light_rom14_0 = 0x7f0802aa;
    public static final int torviria_vcheckbox_all_part_picture_anim_off_light_rom13_5 = 0x7f0802ab;
    public static final int torviria_vcheckbox_all_part_picture_anim_off_light_rom14_0 = 0x7f0802ac;
    public static final int torviria_vcheckbox_all_part_picture_anim_on_light_rom13_5 = 0x7f0802ad;
    public static final int torviria_vcheckbox_all_part_picture_anim_on_light_rom14_0 = 0x7f0802ae;
    public static final int torviria_vcheckbox_dialog_off_normal_light_rom13_5 = 0x7f0802af;
    public static final int torviria_vcheckbox_dialog_off_normal_light_rom14_0 = 0x7f0802b0;
    public static final int torviria_vcheckbox_dialog_on_normal_light_rom13_5 = 0x7f0802b1;
    public static final int torviria_vcheckbox_dialog_on_normal_light_rom14_0 = 0x7f0802b2;
    public static final int torviria_vcheckbox_off_normal_light_rom13_5 = 0x7f0802b3;
    public static final int torviria_vcheckbox_off_normal_light_rom14_0 = 0x7f0802b4;
    public static final int torviria_vcheckbox_on_normal_light_rom13_5 = 0x7f0802b5;
    public static final int torviria_vcheckbox_on_normal_light_rom14_0 = 0x7f0802b6;
    public static final int torviria_vcheckbox_part_none_anim_off_light_rom13_5 = 0x7f0802b7;
    public static final int torviria_vcheckbox_part_none_anim_off_light_rom14_0 = 0x7f0802b8;
    public static final int torviria_vcheckbox_part_none_anim_on_light_rom13_5 = 0x7f0802b9;
    public static final int torviria_vcheckbox_part_none_anim_on_light_rom14_0 = 0x7f0802ba;
    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_rom13_5 = 0x7f0802bb;
    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_rom14_0 = 0x7f0802bc;
    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_rom13_5 = 0x7f0802bd;
    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_rom14_0 = 0x7f0802be;
    public static final int torviria_vcheckbox_part_on_normal_light_rom13_5 = 0x7f0802bf;
    public static final int torviria_vcheckbox_part_on_normal_light_rom14_0 = 0x7f0802c0;
    public static final int torviria_vcheckbox_picture_off_normal_light_rom13_5 = 0x7f0802c1;
    public static final int torviria_vcheckbox_picture_off_normal_light_rom14_0 = 0x7f0802c2;
    public static final int torviria_vcheckbox_picture_on_normal_light_rom13_5 = 0x7f0802c3;
    public static final int torviria_vcheckbox_picture_on_normal_light_rom14_0 = 0x7f0802c4;
    public static final int torviria_vcheckbox_picture_part_on_normal_light_rom13_5 = 0x7f0802c5;
    public static final int torviria_vcheckbox_picture_part_on_normal_light_rom14_0 = 0x7f0802c6;
    /**
     * Six vedittext fields take 0x7f0802c7 through 0x7f0802cc. The red-stroke background name
     * comes first, one id below the plain 1dp stroke name.
     */
    public static final int torviria_vedittext_textfield_bg_light_bottomline_stroke_1dp_red_rom13_5 = 0x7f0802c7;
    public static final int torviria_vedittext_textfield_bg_light_bottomline_stroke_1dp_rom13_5 = 0x7f0802c8;
    public static final int torviria_vedittext_textfield_bg_light_bottomline_stroke_bold_5dp_rom13_5 = 0x7f0802c9;
    public static final int torviria_vedittext_textfield_bg_light_round_stroke_no_rom13_5 = 0x7f0802ca;
    public static final int torviria_vedittext_textfield_bg_light_round_stroke_rom13_5 = 0x7f0802cb;
    public static final int torviria_vedittext_textfield_bg_text_cursor_rom13_5 = 0x7f0802cc;
    /**
     * The three vlinearmenu fields take 0x7f0802cd to 0x7f0802cf, between the vedittext and
     * vlistitem blocks.
     */
    public static final int torviria_vlinearmenu_background_rom13_5 = 0x7f0802cd;
    public static final int torviria_vlinearmenu_background_shape_rom13_5 = 0x7f0802ce;
    public static final int torviria_vlinearmenu_icon_more_rom13_5 = 0x7f0802cf;
    /**
     * Twenty-four vlistitem fields take 0x7f0802d0 through 0x7f0802e7, mixing rom13_0, rom13_5 and
     * rom14_0 names. Pairs are adjacent only where both versions exist, for example the down-arrow
     * normal icon at 0x7f0802d8 for rom13_5 and 0x7f0802d9 for rom14_0.
     */
    public static final int torviria_vlistitem_badge_background_rom13_0 = 0x7f0802d0;
    public static final int torviria_vlistitem_content_icon_arrow_right_disable_rom14_0 = 0x7f0802d1;
    public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom14_0 = 0x7f0802d2;
    public static final int torviria_vlistitem_content_icon_arrow_right_rom14_0 = 0x7f0802d3;
    public static final int torviria_vlistitem_heading_icon_arrow_right_disable_rom14_0 = 0x7f0802d4;
    public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0 = 0x7f0802d5;
    public static final int torviria_vlistitem_heading_icon_arrow_right_rom14_0 = 0x7f0802d6;
    public static final int torviria_vlistitem_icon_arrow_disable_rom13_0 = 0x7f0802d7;
    public static final int torviria_vlistitem_icon_arrow_down_normal_rom13_5 = 0x7f0802d8;
    public static final int torviria_vlistitem_icon_arrow_down_normal_rom14_0 = 0x7f0802d9;
    public static final int torviria_vlistitem_icon_arrow_down_pressed_rom13_5 = 0x7f0802da;
    public static final int torviria_vlistitem_icon_arrow_down_pressed_rom14_0 = 0x7f0802db;
    public static final int torviria_vlistitem_icon_arrow_down_rom13_5 = 0x7f0802dc;
    public static final int torviria_vlistitem_icon_arrow_down_rom14_0 = 0x7f0802dd;
    public static final int torviria_vlistitem_icon_arrow_normal_rom13_0 = 0x7f0802de;
    public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5 = 0x7f0802df;
    public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0 = 0x7f0802e0;
    public static final int torviria_vlistitem_icon_arrow_rom13_0 = 0x7f0802e1;
    public static final int torviria_vlistitem_icon_arrow_up_normal_rom13_5 = 0x7f0802e2;
    public static final int torviria_vlistitem_icon_arrow_up_normal_rom14_0 = 0x7f0802e3;
    public static final int torviria_vlistitem_icon_arrow_up_pressed_rom13_5 = 0x7f0802e4;
    public static final int torviria_vlistitem_icon_arrow_up_pressed_rom14_0 = 0x7f0802e5;
    public static final int torviria_vlistitem_icon_arrow_up_rom13_5 = 0x7f0802e6;
    public static final int torviria_vlistitem_icon_arrow_up_rom14_0 = 0x7f0802e7;
    /**
     * Three vlistpopupwindow fields take 0x7f0802e8 to 0x7f0802ea. Seven vprogress fields follow
     * from 0x7f0802eb to 0x7f0802f1.
     */
    public static final int torviria_vlistpopupwindow_dot_rom13_0 = 0x7f0802e8;
    public static final int torviria_vlistpopupwindow_popup_background_rom13_0 = 0x7f0802e9;
    public static final int torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0 = 0x7f0802ea;
    public static final int torviria_vprogress_horizontal_light_rom13_5 = 0x7f0802eb;
    public static final int torviria_vprogress_light_change_color_rom12_0 = 0x7f0802ec;
    public static final int torviria_vprogress_light_change_color_rom13_5 = 0x7f0802ed;
    public static final int torviria_vprogress_light_rom12_0 = 0x7f0802ee;
    public static final int torviria_vprogress_light_rom13_5 = 0x7f0802ef;
    public static final int torviria_vprogress_light_v17_change_color_rom13_5 = 0x7f0802f0;
    public static final int torviria_vprogress_light_v17_rom13_5 = 0x7f0802f1;
    /**
     * Four vradiobutton fields take 0x7f0802f2 through 0x7f0802f5: two animation names, then the
     * off and on resting states.
     */
    public static final int torviria_vradiobutton_light_anim_off_rom13_5 = 0x7f0802f2;
    public static final int torviria_vradiobutton_light_anim_on_rom13_5 = 0x7f0802f3;
    public static final int torviria_vradiobutton_off_normal_light_rom13_5 = 0x7f0802f4;
    public static final int torviria_vradiobutton_on_normal_light_rom13_5 = 0x7f0802f5;
    /**
     * Six vsearchview fields take 0x7f0802f6 through 0x7f0802fb. The clear icon's dark and light
     * forms sit at 0x7f0802f7 and 0x7f0802f8.
     */
    public static final int torviria_vsearchview_2_content_bg_rom13_0 = 0x7f0802f6;
    public static final int torviria_vsearchview_icon_clear_dark_rom13_0 = 0x7f0802f7;
    public static final int torviria_vsearchview_icon_clear_light_rom13_0 = 0x7f0802f8;
    public static final int torviria_vsearchview_icon_search_dark_rom13_0 = 0x7f0802f9;
    public static final int torviria_vsearchview_text_cursor_rom13_0 = 0x7f0802fa;
    public static final int torviria_vsearchview_view_icon_search_light_rom13_0 = 0x7f0802fb;
    /**
     * The vspinner tick and the two vtablayout drawables take 0x7f0802fc to 0x7f0802fe, just
     * before the vtoolbar icons.
     */
    public static final int torviria_vspinner_tick_rom13_0 = 0x7f0802fc;
    public static final int torviria_vtablayout_default_indicator_rom13_0 = 0x7f0802fd;
    public static final int torviria_vtablayout_icon_mask_bg_rom13_0 = 0x7f0802fe;
    /**
     * Fifty-four vtoolbar icon fields take 0x7f0802ff through 0x7f080334, counting the one
     * differently prefixed field among them. 0x7f0802ff + 53 = 0x7f080334 checks the count.
     */
    public static final int torviria_vtoolbar_icon_add_rom13_5 = 0x7f0802ff;
    public static final int torviria_vtoolbar_icon_adjust_font_rom13_5 = 0x7f080300;
    public static final int torviria_vtoolbar_icon_all_view_rom13_5 = 0x7f080301;
    public static final int torviria_vtoolbar_icon_bill_rom13_5 = 0x7f080302;
    public static final int torviria_vtoolbar_icon_camera_rom13_5 = 0x7f080303;
    public static final int torviria_vtoolbar_icon_choose_rom13_5 = 0x7f080304;
    public static final int torviria_vtoolbar_icon_close_x_rom13_5 = 0x7f080305;
    public static final int torviria_vtoolbar_icon_complete_rom13_5 = 0x7f080306;
    public static final int torviria_vtoolbar_icon_contact_rom13_5 = 0x7f080307;
    public static final int torviria_vtoolbar_icon_convert_doc_rom13_5 = 0x7f080308;
    public static final int torviria_vtoolbar_icon_delete_rom13_5 = 0x7f080309;
    public static final int torviria_vtoolbar_icon_delivery_rom13_5 = 0x7f08030a;
    public static final int torviria_vtoolbar_icon_details_rom13_5 = 0x7f08030b;
    public static final int torviria_vtoolbar_icon_edit_rom13_5 = 0x7f08030c;
    public static final int torviria_vtoolbar_icon_email_rom13_5 = 0x7f08030d;
    public static final int torviria_vtoolbar_icon_export_rom13_5 = 0x7f08030e;
    public static final int torviria_vtoolbar_icon_filter_rom13_5 = 0x7f08030f;
    public static final int torviria_vtoolbar_icon_fun_description_rom13_5 = 0x7f080310;
    public static final int torviria_vtoolbar_icon_game_data_rom13_5 = 0x7f080311;
    public static final int torviria_vtoolbar_icon_help_rom13_5 = 0x7f080312;
    public static final int torviria_vtoolbar_icon_history_rom13_5 = 0x7f080313;
    public static final int torviria_vtoolbar_icon_home_rom13_5 = 0x7f080314;
    /**
     * Its value 0x7f080315 lies between its neighbours 0x7f080314 and 0x7f080316, so the block
     * stays gap-free across it. Readers must use this exact identifier to get this id.
     */
    public static final int originui_vtoolbar_icon_label_rom13_5_rom13_5 = 0x7f080315;
    public static final int torviria_vtoolbar_icon_like_rom13_5 = 0x7f080316;
    public static final int torviria_vtoolbar_icon_list_rom13_5 = 0x7f080317;
    public static final int torviria_vtoolbar_icon_listen_off_rom13_5 = 0x7f080318;
    public static final int torviria_vtoolbar_icon_listen_on_rom13_5 = 0x7f080319;
    public static final int torviria_vtoolbar_icon_menu_rom13_5 = 0x7f08031a;
    public static final int torviria_vtoolbar_icon_message_rom13_5 = 0x7f08031b;
    public static final int torviria_vtoolbar_icon_more_rom13_5 = 0x7f08031c;
    public static final int torviria_vtoolbar_icon_music_recognizer_rom13_5 = 0x7f08031d;
    public static final int torviria_vtoolbar_icon_next_rom13_5 = 0x7f08031e;
    public static final int torviria_vtoolbar_icon_option_rom13_5 = 0x7f08031f;
    public static final int torviria_vtoolbar_icon_palace_grid_rom13_5 = 0x7f080320;
    public static final int torviria_vtoolbar_icon_picture_rom13_5 = 0x7f080321;
    public static final int torviria_vtoolbar_icon_previous_rom13_5 = 0x7f080322;
    public static final int torviria_vtoolbar_icon_projection_screen_rom13_5 = 0x7f080323;
    public static final int torviria_vtoolbar_icon_ring_bell_rom13_5 = 0x7f080324;
    public static final int torviria_vtoolbar_icon_save_rom13_5 = 0x7f080325;
    public static final int torviria_vtoolbar_icon_scan_card_rom13_5 = 0x7f080326;
    public static final int torviria_vtoolbar_icon_scan_rom13_5 = 0x7f080327;
    public static final int torviria_vtoolbar_icon_schedule_rom13_5 = 0x7f080328;
    public static final int torviria_vtoolbar_icon_search_rom13_5 = 0x7f080329;
    public static final int torviria_vtoolbar_icon_settings_rom13_5 = 0x7f08032a;
    public static final int torviria_vtoolbar_icon_share_rom13_5 = 0x7f08032b;
    public static final int torviria_vtoolbar_icon_shop_cart_rom13_5 = 0x7f08032c;
    public static final int torviria_vtoolbar_icon_sort_rom13_5 = 0x7f08032d;
    public static final int torviria_vtoolbar_icon_timer_rom13_5 = 0x7f08032e;
    public static final int torviria_vtoolbar_icon_traffic_switch_rom13_5 = 0x7f08032f;
    public static final int torviria_vtoolbar_icon_unlock_rom13_5 = 0x7f080330;
    public static final int torviria_vtoolbar_icon_video_rom13_5 = 0x7f080331;
    public static final int torviria_vtoolbar_icon_voice_rom13_5 = 0x7f080332;
    public static final int torviria_vtoolbar_icon_window_scale_big_rom13_5 = 0x7f080333;
    public static final int torviria_vtoolbar_icon_window_scale_small_rom13_5 = 0x7f080334;
    /**
     * Unprefixed names resume at 0x7f080335, the id right after the last torviria_ field at
     * 0x7f080334.
     */
    public static final int preference_list_divider_material = 0x7f080335;
    public static final int progress_control_panel_bg = 0x7f080336;
    public static final int search_empty_night = 0x7f080337;
    public static final int search_empty_normal = 0x7f080338;
    public static final int search_selector = 0x7f080339;
    public static final int seekbar_thumb = 0x7f08033a;
    public static final int serch = 0x7f08033b;
    public static final int setting_add_button_bg = 0x7f08033c;
    public static final int settings_selector = 0x7f08033d;
    public static final int share_selector = 0x7f08033e;
    /**
     * Eight speak_ fields take 0x7f08033f through 0x7f080346. The close and open selectors are not
     * adjacent: speak_close_selector is 0x7f080340, and speak_open_selector is 0x7f080343.
     */
    public static final int speak_close = 0x7f08033f;
    public static final int speak_close_selector = 0x7f080340;
    public static final int speak_control_progressbar = 0x7f080341;
    public static final int speak_next = 0x7f080342;
    public static final int speak_open_selector = 0x7f080343;
    public static final int speak_pause = 0x7f080344;
    public static final int speak_progress_thumb = 0x7f080345;
    public static final int speak_speaking = 0x7f080346;
    /**
     * Three status_notify_ fields take 0x7f080347 to 0x7f080349 in the order next, pause, play.
     */
    public static final int status_notify_next = 0x7f080347;
    public static final int status_notify_pause = 0x7f080348;
    public static final int status_notify_play = 0x7f080349;
    public static final int test_custom_background = 0x7f08034a;
    public static final int thumb = 0x7f08034b;
    public static final int tooltip_frame_dark = 0x7f08034c;
    public static final int tooltip_frame_light = 0x7f08034d;
    public static final int txt_more = 0x7f08034e;
    public static final int version_flag = 0x7f08034f;
    /**
     * Thirty-five vigour_ fields take 0x7f080350 through 0x7f080372. The first nine are the
     * alert-dialog buttons, grouped by state (background, normal, pressed) and then by action
     * (cancel, del, ok). The same action therefore recurs every 3 ids: normal_ok 0x7f080355 =
     * background_ok 0x7f080352 + 3.
     */
    public static final int vigour_alert_dialog_btn_background_cancel = 0x7f080350;
    public static final int vigour_alert_dialog_btn_background_del = 0x7f080351;
    public static final int vigour_alert_dialog_btn_background_ok = 0x7f080352;
    public static final int vigour_alert_dialog_btn_normal_cancel = 0x7f080353;
    public static final int vigour_alert_dialog_btn_normal_del = 0x7f080354;
    public static final int vigour_alert_dialog_btn_normal_ok = 0x7f080355;
    public static final int vigour_alert_dialog_btn_pressed_cancel = 0x7f080356;
    public static final int vigour_alert_dialog_btn_pressed_del = 0x7f080357;
    public static final int vigour_alert_dialog_btn_pressed_ok = 0x7f080358;
    public static final int vigour_btn_hightlight_background = 0x7f080359;
    public static final int vigour_btn_hightlight_background_normal = 0x7f08035a;
    public static final int vigour_btn_hightlight_background_pressed = 0x7f08035b;
    public static final int vigour_btn_normal_background = 0x7f08035c;
    public static final int vigour_edittext_bold_line_background = 0x7f08035d;
    public static final int vigour_edittext_line_background = 0x7f08035e;
    /**
     * Eight vigour_icon_arrow fields take 0x7f08035f through 0x7f080366. Dark and light forms of
     * the same state are not always adjacent, as with arrow_dark at 0x7f08035f and arrow_light at
     * 0x7f080362.
     */
    public static final int vigour_icon_arrow_dark = 0x7f08035f;
    public static final int vigour_icon_arrow_disable_dark = 0x7f080360;
    public static final int vigour_icon_arrow_disable_light = 0x7f080361;
    public static final int vigour_icon_arrow_light = 0x7f080362;
    public static final int vigour_icon_arrow_normal_dark = 0x7f080363;
    public static final int vigour_icon_arrow_normal_light = 0x7f080364;
    public static final int vigour_icon_arrow_pressed_dark = 0x7f080365;
    public static final int vigour_icon_arrow_pressed_light = 0x7f080366;
    public static final int vigour_icon_edit_clear = 0x7f080367;
    public static final int vigour_preference_dialog_text_background = 0x7f080368;
    public static final int vigour_preference_edit_text_cursor_background = 0x7f080369;
    /**
     * Nine vigour_seekbar fields take 0x7f08036a through 0x7f080372 and close the vigour_ block.
     * The os2_5 names sit beside their plain forms, as with 0x7f08036c and 0x7f08036d.
     */
    public static final int vigour_seekbar_displaysize_progressdrawable = 0x7f08036a;
    public static final int vigour_seekbar_fontadapt_progressdrawable = 0x7f08036b;
    public static final int vigour_seekbar_level_horizontal_light = 0x7f08036c;
    public static final int vigour_seekbar_level_horizontal_light_os2_5 = 0x7f08036d;
    public static final int vigour_seekbar_level_thumb_light = 0x7f08036e;
    public static final int vigour_seekbar_level_thumb_normal_light = 0x7f08036f;
    public static final int vigour_seekbar_level_thumb_os25 = 0x7f080370;
    public static final int vigour_seekbar_level_tick_mark = 0x7f080371;
    public static final int vigour_seekbar_level_tick_mark_os2_5 = 0x7f080372;
    /**
     * The last 72 fields span 0x7f080373 through 0x7f0803ba. 0x7f080373 + 71 = 0x7f0803ba.
     */
    public static final int vivo_favorite_notification = 0x7f080373;
    /**
     * The digit suffix 0 to 4 runs in step with the id here: color_0 is 0x7f080374 and color_4 is
     * 0x7f080378. The five white names follow with the same layout, from 0x7f080379 to 0x7f08037d.
     */
    public static final int vivo_noti_download_anim_color_0_rom3 = 0x7f080374;
    public static final int vivo_noti_download_anim_color_1_rom3 = 0x7f080375;
    public static final int vivo_noti_download_anim_color_2_rom3 = 0x7f080376;
    public static final int vivo_noti_download_anim_color_3_rom3 = 0x7f080377;
    public static final int vivo_noti_download_anim_color_4_rom3 = 0x7f080378;
    public static final int vivo_noti_download_anim_white_0_rom3 = 0x7f080379;
    public static final int vivo_noti_download_anim_white_1_rom3 = 0x7f08037a;
    public static final int vivo_noti_download_anim_white_2_rom3 = 0x7f08037b;
    public static final int vivo_noti_download_anim_white_3_rom3 = 0x7f08037c;
    public static final int vivo_noti_download_anim_white_4_rom3 = 0x7f08037d;
    /**
     * From here to the end, 61 fields share one longer prefix and take 0x7f08037e through
     * 0x7f0803ba. The _pad, _gdpr and os-numbered forms sit next to their base names only where
     * the listing puts them together.
     */
    public static final int vivo_upgrade_checkbox_checked = 0x7f08037e;
    public static final int vivo_upgrade_checkbox_checked_pad = 0x7f08037f;
    public static final int vivo_upgrade_checkbox_pad_os20 = 0x7f080380;
    public static final int vivo_upgrade_checkbox_select = 0x7f080381;
    public static final int vivo_upgrade_checkbox_select_gdpr = 0x7f080382;
    public static final int vivo_upgrade_checkbox_select_pad = 0x7f080383;
    public static final int vivo_upgrade_checkbox_svg = 0x7f080384;
    public static final int vivo_upgrade_checkbox_unchecked = 0x7f080385;
    public static final int vivo_upgrade_checkbox_unchecked_pad = 0x7f080386;
    public static final int vivo_upgrade_checked = 0x7f080387;
    public static final int vivo_upgrade_custom_btn_bg_gdpr = 0x7f080388;
    public static final int vivo_upgrade_custom_btn_dark_gdpr = 0x7f080389;
    public static final int vivo_upgrade_dialog_bg = 0x7f08038a;
    public static final int vivo_upgrade_dialog_bg_gdpr = 0x7f08038b;
    public static final int vivo_upgrade_dialog_bg_vos20 = 0x7f08038c;
    public static final int vivo_upgrade_dialog_os11_btnemphasize = 0x7f08038d;
    public static final int vivo_upgrade_dialog_os11_btnnoemphasize = 0x7f08038e;
    public static final int vivo_upgrade_dialog_os20_btnemphasize = 0x7f08038f;
    public static final int vivo_upgrade_dialog_os20_checkbox_selected_bg_svg = 0x7f080390;
    public static final int vivo_upgrade_dialog_os20_checkbox_unselected_svg = 0x7f080391;
    public static final int vivo_upgrade_download_notification_icon = 0x7f080392;
    public static final int vivo_upgrade_download_notification_icon_android8 = 0x7f080393;
    public static final int vivo_upgrade_download_notification_icon_black = 0x7f080394;
    public static final int vivo_upgrade_download_notification_icon_image = 0x7f080395;
    public static final int vivo_upgrade_download_notification_icon_rom3 = 0x7f080396;
    public static final int vivo_upgrade_download_notification_icon_white = 0x7f080397;
    public static final int vivo_upgrade_downloadfailed_notification_icon = 0x7f080398;
    public static final int vivo_upgrade_downloadfailed_notification_icon_rom3 = 0x7f080399;
    public static final int vivo_upgrade_jar_stat2_sys_download_rom3 = 0x7f08039a;
    public static final int vivo_upgrade_jar_stat3_sys_download_anim_b_rom3 = 0x7f08039b;
    public static final int vivo_upgrade_jar_stat3_sys_download_anim_w_rom3 = 0x7f08039c;
    /**
     * Five rom4 color frames take 0x7f08039d through 0x7f0803a1, again with suffix n at the first
     * id plus n.
     */
    public static final int vivo_upgrade_noti_download_anim_color_0_rom4 = 0x7f08039d;
    public static final int vivo_upgrade_noti_download_anim_color_1_rom4 = 0x7f08039e;
    public static final int vivo_upgrade_noti_download_anim_color_2_rom4 = 0x7f08039f;
    public static final int vivo_upgrade_noti_download_anim_color_3_rom4 = 0x7f0803a0;
    public static final int vivo_upgrade_noti_download_anim_color_4_rom4 = 0x7f0803a1;
    /**
     * Four download-failed names take 0x7f0803a2 through 0x7f0803a5: black, black_rom8, white,
     * white_rom8. Each _rom8 form is one id above its colour name.
     */
    public static final int vivo_upgrade_notify_downloadfailed_black = 0x7f0803a2;
    public static final int vivo_upgrade_notify_downloadfailed_black_rom8 = 0x7f0803a3;
    public static final int vivo_upgrade_notify_downloadfailed_white = 0x7f0803a4;
    public static final int vivo_upgrade_notify_downloadfailed_white_rom8 = 0x7f0803a5;
    public static final int vivo_upgrade_pad_os20_checkbox_checked = 0x7f0803a6;
    public static final int vivo_upgrade_pad_os20_checkbox_unchecked = 0x7f0803a7;
    /**
     * Seven horizontal progress variants take 0x7f0803a8 through 0x7f0803ae. The indeterminate
     * horizontal name follows at 0x7f0803af.
     */
    public static final int vivo_upgrade_progress_horizontal = 0x7f0803a8;
    public static final int vivo_upgrade_progress_horizontal_day = 0x7f0803a9;
    public static final int vivo_upgrade_progress_horizontal_gdpr = 0x7f0803aa;
    public static final int vivo_upgrade_progress_horizontal_night = 0x7f0803ab;
    public static final int vivo_upgrade_progress_horizontal_os11 = 0x7f0803ac;
    public static final int vivo_upgrade_progress_horizontal_os20 = 0x7f0803ad;
    public static final int vivo_upgrade_progress_horizontal_vos = 0x7f0803ae;
    public static final int vivo_upgrade_progress_indeterminate_horizontal = 0x7f0803af;
    /**
     * The three numbered indeterminate names take 0x7f0803b0 to 0x7f0803b2, so suffix n sits at
     * 0x7f0803af + n for n from 1 to 3.
     */
    public static final int vivo_upgrade_progressbar_indeterminate1 = 0x7f0803b0;
    public static final int vivo_upgrade_progressbar_indeterminate2 = 0x7f0803b1;
    public static final int vivo_upgrade_progressbar_indeterminate3 = 0x7f0803b2;
    public static final int vivo_upgrade_stat_sys_download_android8 = 0x7f0803b3;
    public static final int vivo_upgrade_unchecked = 0x7f0803b4;
    /**
     * Six check-button names take 0x7f0803b5 through 0x7f0803ba. The two animation names come
     * first, then the off and on states, each in disable then normal form.
     */
    public static final int vivo_upgrade_vigour_btn_check_light_anim_off = 0x7f0803b5;
    public static final int vivo_upgrade_vigour_btn_check_light_anim_on = 0x7f0803b6;
    public static final int vivo_upgrade_vigour_btn_check_off_disable_light = 0x7f0803b7;
    public static final int vivo_upgrade_vigour_btn_check_off_normal_light = 0x7f0803b8;
    public static final int vivo_upgrade_vigour_btn_check_on_disable_light = 0x7f0803b9;
    /**
     * Highest id in the table, 0x7f0803ba or 2131231674 in decimal. Subtracting the first id gives
     * 0x24b = 587, which together with the first field accounts for all 588 constants, so the run
     * has no gaps and no repeats.
     */
    public static final int vivo_upgrade_vigour_btn_check_on_normal_light = 0x7f0803ba;

    /**
     * Private, so no instance can be created with new from outside the class. The table is meant
     * to be read only through its static fields.
     */
    private R$drawable() {
    }
}
