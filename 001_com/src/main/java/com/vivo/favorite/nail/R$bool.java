/*
 * Lists the boolean resource ids of the application package as compile-time constants, which are
 * read at run time with Resources.getBoolean. All share the prefix 0x7f05, made of package 0x7f
 * and type 0x05. Their entry indices run from 0x0000 to 0x0014, one per field, 21 in all.
 */
package com.vivo.favorite.nail;

/**
 * bool资源
 */
public final class R$bool {

    public static final int abc_action_bar_embed_tabs = 0x7f050000;

    public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;

    public static final int config_materialPreferenceIconSpaceReserved = 0x7f050002;

    public static final int m3_sys_typescale_body_large_text_all_caps = 0x7f050003;

    public static final int m3_sys_typescale_body_medium_text_all_caps = 0x7f050004;

    public static final int m3_sys_typescale_body_small_text_all_caps = 0x7f050005;

    public static final int m3_sys_typescale_display_large_text_all_caps = 0x7f050006;

    public static final int m3_sys_typescale_display_medium_text_all_caps = 0x7f050007;

    public static final int m3_sys_typescale_display_small_text_all_caps = 0x7f050008;

    public static final int m3_sys_typescale_headline_large_text_all_caps = 0x7f050009;

    public static final int m3_sys_typescale_headline_medium_text_all_caps = 0x7f05000a;

    public static final int m3_sys_typescale_headline_small_text_all_caps = 0x7f05000b;

    public static final int m3_sys_typescale_label_large_text_all_caps = 0x7f05000c;

    public static final int m3_sys_typescale_label_medium_text_all_caps = 0x7f05000d;

    public static final int m3_sys_typescale_label_small_text_all_caps = 0x7f05000e;

    public static final int m3_sys_typescale_title_large_text_all_caps = 0x7f05000f;

    public static final int m3_sys_typescale_title_medium_text_all_caps = 0x7f050010;

    public static final int m3_sys_typescale_title_small_text_all_caps = 0x7f050011;

    public static final int mtrl_btn_textappearance_all_caps = 0x7f050012;

    /**
     * 0x7f050013 is entry 19. The boolean behind it comes from the resource table and can differ
     * by device configuration, so callers must read it at run time rather than assume a value.
     */
    public static final int torviria_vtoolbar_drawInEdit_rom13_5 = 0x7f050013;

    public static final int torviria_vtoolbar_isuselandstylewhenorientationland_rom13_5 = 0x7f050014;

    /**
     * Private constructor: the class is only a holder of constants.
     */
    private R$bool() {
    }
}
