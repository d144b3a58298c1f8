/*
 * Maps each animation resource name to the integer id the Android resource table gives it, so code
 * can name the resource by a Java field instead of a bare number. Each field is a compile-time
 * constant, so javac copies its value into every class that reads it; a changed value reaches
 * callers compiled earlier only after they are rebuilt. The ids follow the standard 0xPPTTEEEE
 * layout: 0x7f is the application package, 0x01 is the type shared by every field in this class,
 * and the low four hex digits are the entry index. Here the index runs from 0x0000 to 0x008a, one
 * value per field.
 */
package com.vivo.favorite.nail;

/**
 * 动画资源
 */
public final class R$anim {

    /**
     * Entry 0 of type 0x01: 0x7f010000 splits into package 0x7f, type 0x01 and entry 0x0000.
     * Lookup goes by this number, not by the field name, so the value must match the resource
     * table packaged with the app. An id the table lacks makes the Resources lookup throw
     * Resources.NotFoundException.
     */
    public static final int abc_fade_in = 0x7f010000;

    public static final int abc_fade_out = 0x7f010001;

    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

    public static final int abc_popup_enter = 0x7f010003;

    public static final int abc_popup_exit = 0x7f010004;

    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

    public static final int abc_slide_in_bottom = 0x7f010006;

    public static final int abc_slide_in_top = 0x7f010007;

    public static final int abc_slide_out_bottom = 0x7f010008;

    public static final int abc_slide_out_top = 0x7f010009;

    /**
     * 0x7f01000a decodes to entry 0x000a, which is index 10. Counting abc_fade_in as index 0, this
     * is the eleventh field of the class.
     */
    public static final int abc_tooltip_enter = 0x7f01000a;

    public static final int abc_tooltip_exit = 0x7f01000b;

    /**
     * R$animator has a field with the same name, but its value is 0x7f020003. The two do not clash
     * because the type byte differs: 0x01 here, 0x02 there. Swapping one constant for the other
     * therefore loads a different resource that happens to share the name.
     */
    public static final int activity_open_enter = 0x7f01000c;

    public static final int activity_pophidden_anim = 0x7f01000d;

    public static final int activity_popshow_anim = 0x7f01000e;

    public static final int activity_right_pophidden_anim = 0x7f01000f;

    public static final int activity_right_popshow_anim = 0x7f010010;

    /**
     * Ids of this type can be passed to AnimationUtils.loadAnimation or
     * AnimationUtils.loadInterpolator. Which call succeeds depends on the root element of the XML
     * behind the id, not on words such as interpolator or anim in the field name.
     */
    public static final int bomb_enter_interpolator = 0x7f010011;

    public static final int bomb_enter_top_anim = 0x7f010012;

    public static final int bottom_activity_pophidden_anim = 0x7f010013;

    public static final int bottom_activity_popshow_anim = 0x7f010014;

    public static final int bottom_activity_right_pophidden_anim = 0x7f010015;

    public static final int bottom_activity_right_popshow_anim = 0x7f010016;

    /**
     * Fields that share a prefix, like this btn_checkbox_ group, still get independent ids.
     * Nothing in the numbering ties a group together, so code that handles a group must list each
     * constant itself rather than add offsets to the first one.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010017;

    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010018;

    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010019;

    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f01001a;

    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f01001b;

    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001c;

    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001d;

    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001e;

    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001f;

    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010020;

    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010021;

    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010022;

    public static final int design_bottom_sheet_slide_in = 0x7f010023;

    public static final int design_bottom_sheet_slide_out = 0x7f010024;

    public static final int design_snackbar_in = 0x7f010025;

    public static final int design_snackbar_out = 0x7f010026;

    /**
     * Ids are plain ints, so the compiler does not stop an id of another type from being passed
     * where an animation is expected. The second byte is the quick check: 0x7f010027 here has type
     * 0x01, while a bool id from R$bool has type 0x05.
     */
    public static final int dialog_left_in = 0x7f010027;

    public static final int dialog_left_out = 0x7f010028;

    public static final int dismiss_alpha_popupwindow_interpolator = 0x7f010029;

    public static final int dismiss_popupwindow_interpolator = 0x7f01002a;

    public static final int end_popupwindow_interpolator = 0x7f01002b;

    public static final int enter_alpha_popupwindow_interpolator = 0x7f01002c;

    public static final int enter_right = 0x7f01002d;

    public static final int exit_alpha_anim = 0x7f01002e;

    public static final int exit_left = 0x7f01002f;

    public static final int finish_enter_left = 0x7f010030;

    public static final int finish_exit_right = 0x7f010031;

    public static final int fragment_fast_out_extra_slow_in = 0x7f010032;

    public static final int mtrl_bottom_sheet_slide_in = 0x7f010033;

    public static final int mtrl_bottom_sheet_slide_out = 0x7f010034;

    public static final int mtrl_card_lowers_interpolator = 0x7f010035;

    /**
     * Worked check: 0x36 is 54, so this is the 55th field. Because the values rise by one from
     * field to field, subtracting 0x7f010000 from any value here gives its zero-based position in
     * the class.
     */
    public static final int torviria_anim_fab_down_rom14_0 = 0x7f010036;

    public static final int torviria_anim_fab_up_rom14_0 = 0x7f010037;

    public static final int torviria_anim_touch_down_interpolator_rom13_0 = 0x7f010038;

    public static final int torviria_anim_touch_up_interpolator_rom13_0 = 0x7f010039;

    public static final int torviria_dialog_center_window_enter_interpolator_rom13_5 = 0x7f01003a;

    public static final int torviria_dialog_center_window_enter_interpolator_rom13_5_loading = 0x7f01003b;

    public static final int torviria_dialog_center_window_enter_interpolator_second_rom13_5 = 0x7f01003c;

    public static final int torviria_dialog_center_window_enter_rom_13_5 = 0x7f01003d;

    public static final int torviria_dialog_center_window_enter_rom_13_5_loading = 0x7f01003e;

    public static final int torviria_dialog_center_window_exit_interpolator_rom13_5 = 0x7f01003f;

    public static final int torviria_dialog_center_window_exit_rom13_5 = 0x7f010040;

    public static final int torviria_dialog_center_window_exit_rom13_5_loading = 0x7f010041;

    public static final int torviria_dialog_center_window_interpolator_rom13_5 = 0x7f010042;

    public static final int torviria_dialog_menu_enter_interpolator_rom13_5 = 0x7f010043;

    public static final int torviria_dialog_menu_enter_interpolator_rom14_0_ime = 0x7f010044;

    public static final int torviria_dialog_menu_exit_interpolator_rom13_5 = 0x7f010045;

    public static final int torviria_dialog_menu_exit_interpolator_rom14_0 = 0x7f010046;

    public static final int torviria_dialog_menu_exit_interpolator_rom14_0_ime = 0x7f010047;

    public static final int torviria_dialog_menu_exit_interpolator_rom14_0_ime_alpha = 0x7f010048;

    public static final int torviria_dialog_menu_window_enter_rom13_5 = 0x7f010049;

    public static final int torviria_dialog_menu_window_enter_rom14_0_ime = 0x7f01004a;

    public static final int torviria_dialog_menu_window_enter_special = 0x7f01004b;

    public static final int torviria_dialog_menu_window_enter_spring_back_interpolator_rom13_5 = 0x7f01004c;

    public static final int torviria_dialog_menu_window_exit_rom13_5 = 0x7f01004d;

    public static final int torviria_dialog_menu_window_exit_rom14_0 = 0x7f01004e;

    public static final int torviria_dialog_menu_window_exit_rom14_0_ime = 0x7f01004f;

    public static final int torviria_dialog_menu_window_exit_special = 0x7f010050;

    public static final int torviria_dialog_menu_window_exit_spring_back_interpolator_rom13_5 = 0x7f010051;

    public static final int torviria_seekbar_popup_dismiss_rom14_0 = 0x7f010052;

    public static final int torviria_seekbar_popup_interpolator_rom14_0 = 0x7f010053;

    public static final int torviria_seekbar_popup_show_rom14_0 = 0x7f010054;

    public static final int torviria_seekbar_popup_view_dismiss_rom14_0 = 0x7f010055;

    public static final int torviria_seekbar_popup_view_show_rom14_0 = 0x7f010056;

    public static final int torviria_seekbar_shrink_interpolator_rom13_5 = 0x7f010057;

    public static final int torviria_seekbar_strengthen_interpolator_rom13_5 = 0x7f010058;

    public static final int torviria_seekbar_translate_interpolar_rom14_0 = 0x7f010059;

    /**
     * 0x7f01005a is entry 0x5a, which is 90. The numbers inside the field name play no part in
     * forming the id; only the entry index does.
     */
    public static final int originui_vcheckbox_013_046_024_10_interpolator = 0x7f01005a;

    public static final int originui_vcheckbox_013_0_0833_10_interpolator = 0x7f01005b;

    public static final int originui_vcheckbox_0167_0167_0833_0833_interpolator = 0x7f01005c;

    public static final int originui_vcheckbox_0167_0167_0833_10_interpolator = 0x7f01005d;

    public static final int originui_vcheckbox_0167_0167_083_10_interpolator = 0x7f01005e;

    public static final int originui_vcheckbox_0167_0_024_10_interpolator = 0x7f01005f;

    public static final int originui_vcheckbox_0167_0_025_10_interpolator = 0x7f010060;

    public static final int originui_vcheckbox_0167_0_0833_10_interpolator = 0x7f010061;

    public static final int originui_vcheckbox_017_0_025_10_interpolator = 0x7f010062;

    public static final int originui_vcheckbox_017_0_0833_0793_interpolator = 0x7f010063;

    public static final int originui_vcheckbox_017_0_0833_0833_interpolator = 0x7f010064;

    public static final int originui_vcheckbox_017_0_0833_10_interpolator = 0x7f010065;

    public static final int originui_vcheckbox_017_0_083_10_interpolator = 0x7f010066;

    public static final int originui_vcheckbox_01_0001_0714_10_interpolator = 0x7f010067;

    public static final int originui_vcheckbox_0248_0_0232_10_interpolator = 0x7f010068;

    public static final int originui_vcheckbox_025_0173_025_10_interpolator = 0x7f010069;

    public static final int originui_vcheckbox_028_04_02_10_interpolator = 0x7f01006a;

    public static final int originui_vcheckbox_028_0_024_10_interpolator = 0x7f01006b;

    public static final int originui_vcheckbox_033_0_025_10_interpolator = 0x7f01006c;

    public static final int originui_vcheckbox_033_0_067_10_interpolator = 0x7f01006d;

    public static final int originui_vcheckbox_0_0_062_10_interpolator = 0x7f01006e;

    /**
     * Switch case labels must be constant expressions. These static final ints qualify while they
     * stay final constants, so they can appear as case labels in code compiled against them.
     */
    public static final int torviria_vlinearmenu_anim_layout_touch_down_interpolator_rom13_5 = 0x7f01006f;

    public static final int torviria_vlinearmenu_anim_layout_touch_up_interpolator_rom13_5 = 0x7f010070;

    public static final int torviria_vlistpopupwindow_window_enter_anim_up_center_anim_rom13_0 = 0x7f010071;

    public static final int torviria_vlistpopupwindow_window_enter_anim_up_left_anim_rom13_0 = 0x7f010072;

    public static final int torviria_vlistpopupwindow_window_enter_anim_up_right_anim_rom13_0 = 0x7f010073;

    public static final int torviria_vlistpopupwindow_window_enter_down_center_anim_rom13_0 = 0x7f010074;

    public static final int torviria_vlistpopupwindow_window_enter_down_left_anim_rom13_0 = 0x7f010075;

    public static final int torviria_vlistpopupwindow_window_enter_down_right_anim_rom13_0 = 0x7f010076;

    public static final int torviria_vlistpopupwindow_window_exit_anim_up_center_anim_rom13_0 = 0x7f010077;

    public static final int torviria_vlistpopupwindow_window_exit_anim_up_left_anim_rom13_0 = 0x7f010078;

    public static final int torviria_vlistpopupwindow_window_exit_anim_up_right_anim_rom13_0 = 0x7f010079;

    public static final int torviria_vlistpopupwindow_window_exit_down_center_anim_rom13_0 = 0x7f01007a;

    public static final int torviria_vlistpopupwindow_window_exit_down_left_anim_rom13_0 = 0x7f01007b;

    public static final int torviria_vlistpopupwindow_window_exit_down_right_anim_rom13_0 = 0x7f01007c;

    public static final int torviria_vlistpopupwindow_window_interpolator_enter_alpha_rom13_0 = 0x7f01007d;

    public static final int torviria_vlistpopupwindow_window_interpolator_enter_scale_rom13_0 = 0x7f01007e;

    public static final int torviria_vlistpopupwindow_window_interpolator_enter_spring_scale_rom13_0 = 0x7f01007f;

    public static final int torviria_vlistpopupwindow_window_interpolator_exit_alpha_scale_rom13_0 = 0x7f010080;

    public static final int pophidden_anim = 0x7f010081;

    public static final int popshow_anim = 0x7f010082;

    public static final int start_popupwindow_interpolator = 0x7f010083;

    public static final int vigour_dialog_input_enter_interpolator = 0x7f010084;

    public static final int vigour_dialog_input_exit_interpolator = 0x7f010085;

    public static final int vigour_dialog_input_exit_interpolator_alpha = 0x7f010086;

    public static final int vigour_dialog_input_window_enter = 0x7f010087;

    public static final int vigour_dialog_input_window_exit = 0x7f010088;

    /**
     * The last two values, 0x7f010089 and 0x7f01008a, are indices 137 and 138. That gives 139
     * animation ids in all, one for each field.
     */
    public static final int vivo_upgrade_vigour_anim_layout_touch_down_interpolator = 0x7f010089;

    public static final int vivo_upgrade_vigour_anim_layout_touch_up_interpolator = 0x7f01008a;

    /**
     * The private constructor keeps the class from being instantiated; it holds only static
     * constants, so there is no state to create.
     */
    private R$anim() {
    }
}
