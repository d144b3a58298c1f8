/*
 * Integer resource ids for the colors of the list row's text, badge and selector background, with
 * name suffixes such as rom13_0 and rom14_0 naming variants, and one summary color kept apart for
 * pad.
 */
package com.torviria.widget.listitem;

public final class R$color {
  public static final int torviria_list_item_selector_background = 0x7f0602bf;

  public static final int torviria_vlist_text_type_color_rom13_0;

  public static final int torviria_vlistitem_badge_color_rom13_0 = 0x7f060309;

  public static final int torviria_vlistitem_content_title_color_rom13_0;

  public static final int torviria_vlistitem_content_title_color_rom14_0;

  public static final int torviria_vlistitem_heading_title_color_rom13_0;

  public static final int torviria_vlistitem_subtitle_color_rom13_0;

  public static final int torviria_vlistitem_summary_color_pad_rom13_0;

  public static final int torviria_vlistitem_summary_color_rom13_0;

  public static final int torviria_vlistitem_text_type_color_normal_rom13_0 = 0x7f060310;

  public static final int torviria_vlistitem_text_type_color_pressed_rom13_0 = 0x7f060311;

  static {
    // These fields get their values in this static block rather than in their declarations, so
    // Java does not treat them as compile-time constants: other classes read them at run time, and
    // they cannot serve as case labels in a switch.
    torviria_vlist_text_type_color_rom13_0 = 0x7f060308;
    torviria_vlistitem_content_title_color_rom13_0 = 0x7f06030a;
    torviria_vlistitem_content_title_color_rom14_0 = 0x7f06030b;
    torviria_vlistitem_heading_title_color_rom13_0 = 0x7f06030c;
    torviria_vlistitem_subtitle_color_rom13_0 = 0x7f06030d;
    torviria_vlistitem_summary_color_pad_rom13_0 = 0x7f06030e;
    torviria_vlistitem_summary_color_rom13_0 = 0x7f06030f;
  }

  private R$color() {}
}
