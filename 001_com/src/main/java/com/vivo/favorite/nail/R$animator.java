/*
 * Holds the integer ids for the animator-type resources of the application package, one
 * compile-time constant per resource name. All values share package byte 0x7f and type byte 0x02
 * and differ only in the low entry index, which runs from 0x0001 to 0x004a here. Because javac
 * inlines constant fields, any class that reads these ids fixes the number at compile time. Such a
 * class must be recompiled if the resource table renumbers them.
 */
package com.vivo.favorite.nail;

public final class R$animator {

    /**
     * 0x7f020001 is entry 1 of type 0x02. It is resolved through the Resources lookup by number,
     * so it must agree with the packaged table; otherwise AnimatorInflater.loadAnimator throws
     * Resources.NotFoundException.
     */
    public static final int activity_close_enter = 0x7f020001;

    public static final int activity_close_exit = 0x7f020002;

    /**
     * This shares its name with R$anim.activity_open_enter (0x7f01000c) but has a different id,
     * 0x7f020003. The two classes keep separate name spaces because the type byte differs, so the
     * class prefix in a reference decides which resource is loaded.
     */
    public static final int activity_open_enter = 0x7f020003;

    public static final int activity_open_exit = 0x7f020004;

    public static final int design_appbar_state_list_animator = 0x7f020005;

    public static final int design_fab_hide_motion_spec = 0x7f020006;

    public static final int design_fab_show_motion_spec = 0x7f020007;

    public static final int fragment_close_enter = 0x7f020008;

    public static final int fragment_close_exit = 0x7f020009;

    public static final int fragment_fade_enter = 0x7f02000a;

    public static final int fragment_fade_exit = 0x7f02000b;

    public static final int fragment_open_enter = 0x7f02000c;

    public static final int fragment_open_exit = 0x7f02000d;

    public static final int linear_indeterminate_line1_head_interpolator = 0x7f02000e;

    public static final int linear_indeterminate_line1_tail_interpolator = 0x7f02000f;

    public static final int linear_indeterminate_line2_head_interpolator = 0x7f020010;

    public static final int linear_indeterminate_line2_tail_interpolator = 0x7f020011;

    public static final int m3_btn_elevated_btn_state_list_anim = 0x7f020012;

    public static final int m3_btn_state_list_anim = 0x7f020013;

    public static final int m3_card_elevated_state_list_anim = 0x7f020014;

    public static final int m3_card_state_list_anim = 0x7f020015;

    public static final int m3_chip_state_list_anim = 0x7f020016;

    public static final int m3_elevated_chip_state_list_anim = 0x7f020017;

    public static final int mtrl_btn_state_list_anim = 0x7f020018;

    public static final int mtrl_btn_unelevated_state_list_anim = 0x7f020019;

    public static final int mtrl_card_state_list_anim = 0x7f02001a;

    public static final int mtrl_chip_state_list_anim = 0x7f02001b;

    public static final int mtrl_extended_fab_change_size_collapse_motion_spec = 0x7f02001c;

    public static final int mtrl_extended_fab_change_size_expand_motion_spec = 0x7f02001d;

    public static final int mtrl_extended_fab_hide_motion_spec = 0x7f02001e;

    public static final int mtrl_extended_fab_show_motion_spec = 0x7f02001f;

    /**
     * An id like this one is passed to AnimatorInflater.loadStateListAnimator when its resource
     * holds a state-list animator. The id alone does not say which inflater method fits; the XML
     * root element does.
     */
    public static final int mtrl_extended_fab_state_list_animator = 0x7f020020;

    public static final int mtrl_fab_hide_motion_spec = 0x7f020021;

    public static final int mtrl_fab_show_motion_spec = 0x7f020022;

    public static final int mtrl_fab_transformation_sheet_collapse_spec = 0x7f020023;

    public static final int mtrl_fab_transformation_sheet_expand_spec = 0x7f020024;

    /**
     * The originui_vcheckbox_ ids continue the same sequence: 0x25 is 37, and each following field
     * in this class adds one, up to 0x4a (74) at the last.
     */
    public static final int originui_vcheckbox_bg_path_data_150_100_rom14_0 = 0x7f020025;

    public static final int originui_vcheckbox_bg_path_data_200_133_rom13_5 = 0x7f020026;

    public static final int originui_vcheckbox_fill_alpha_17_100_0_1_rom14_0 = 0x7f020027;

    public static final int originui_vcheckbox_fill_alpha_17_117_1_0_rom13_5 = 0x7f020028;

    public static final int originui_vcheckbox_fill_alpha_17_133_0_1_rom13_5 = 0x7f020029;

    public static final int originui_vcheckbox_fill_alpha_17_133_1_0_rom13_5 = 0x7f02002a;

    public static final int originui_vcheckbox_fill_alpha_17_83_1_001_rom14_0 = 0x7f02002b;

    public static final int originui_vcheckbox_fill_alpha_33_100_001_1_rom14_0 = 0x7f02002c;

    public static final int originui_vcheckbox_fill_alpha_33_133_0_1_rom13_5 = 0x7f02002d;

    public static final int originui_vcheckbox_fill_color_100_0_bg_frame_rom14_0 = 0x7f02002e;

    public static final int originui_vcheckbox_fill_color_100_0_frame_bg_rom14_0 = 0x7f02002f;

    public static final int originui_vcheckbox_fill_color_167_133_tick_tick_rom13_5 = 0x7f020030;

    public static final int originui_vcheckbox_fill_color_200_0_e0_ff_rom14_0 = 0x7f020031;

    public static final int originui_vcheckbox_fill_color_200_0_ff_e0_rom14_0 = 0x7f020032;

    public static final int originui_vcheckbox_fill_color_300_0_bg_frame_rom13_5 = 0x7f020033;

    public static final int originui_vcheckbox_fill_color_300_0_frame_bg_rom13_5 = 0x7f020034;

    public static final int originui_vcheckbox_frame_path_data_100_0_rom14_0 = 0x7f020035;

    public static final int originui_vcheckbox_frame_path_data_133_0_rom13_5 = 0x7f020036;

    public static final int originui_vcheckbox_picture_bg_path_data_150_100_rom14_0 = 0x7f020037;

    /**
     * Every value in this class is distinct, so each name resolves to its own resource; 0x7f020038
     * belongs to this field alone.
     */
    public static final int originui_vcheckbox_scalexy_100_0_100_0_rom14_0 = 0x7f020038;

    public static final int originui_vcheckbox_scalexy_100_0_scalexy_150_100_rom14_0 = 0x7f020039;

    public static final int originui_vcheckbox_scalexy_133_0_133_0_rom13_5 = 0x7f02003a;

    public static final int originui_vcheckbox_scalexy_133_0_scalexy_200_133_rom13_5 = 0x7f02003b;

    public static final int originui_vcheckbox_scalexy_133_117_scalexy_200_250_rom13_5 = 0x7f02003c;

    public static final int originui_vcheckbox_scalexy_133_17_scalexy_200_150_rom13_5 = 0x7f02003d;

    public static final int originui_vcheckbox_scalexy_150_100_150_100_rom14_0 = 0x7f02003e;

    public static final int originui_vcheckbox_scalexy_167_133_167_133_rom13_5 = 0x7f02003f;

    public static final int originui_vcheckbox_scalexy_200_133_200_133_rom13_5 = 0x7f020040;

    public static final int originui_vcheckbox_tick_path_data_100_0_33_100_rom13_5 = 0x7f020041;

    public static final int originui_vcheckbox_tick_path_data_133_0_rom13_5 = 0x7f020042;

    public static final int originui_vcheckbox_tick_path_data_200_133_rom13_5 = 0x7f020043;

    public static final int originui_vcheckbox_tick_path_data_33_100_117_133_rom14_0 = 0x7f020044;

    public static final int originui_vcheckbox_tick_path_data_33_133_167_167_rom13_5 = 0x7f020045;

    public static final int originui_vcheckbox_tick_path_data_67_0_33_67_rom14_0 = 0x7f020046;

    public static final int originui_vcheckbox_translatex_283_0_0_1_rom14_0 = 0x7f020047;

    public static final int originui_vcheckbox_translatex_350_0_0_1_rom13_5 = 0x7f020048;

    public static final int originui_vcheckbox_translatex_383_0_0_1_rom13_5 = 0x7f020049;

    /**
     * 0x7f02004a is the last id: 0x4a is 74, matching the 74 fields, which fill entries 1 through
     * 74.
     */
    public static final int originui_vcheckbox_translatex_567_0_0_1_rom13_5 = 0x7f02004a;

    /**
     * Private, so this holder of static constants cannot be instantiated.
     */
    private R$animator() {
    }
}
