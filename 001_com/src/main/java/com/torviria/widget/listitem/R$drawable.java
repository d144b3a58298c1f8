/*
 * Integer resource ids for the list row's drawables: a badge background and arrow icons pointing
 * right, down and up, in normal, pressed, disable and blue normal forms, under the rom13_0,
 * rom13_5 and rom14_0 name suffixes. Each field is a static final int that is set once, when the
 * class loads.
 */
package com.torviria.widget.listitem;

public final class R$drawable {
  public static final int torviria_vlistitem_badge_background_rom13_0;

  /**
   * The disable and normal ids for the content arrow sit beside an id with only the suffix for the
   * same arrow, which gets its value in the static block below; the heading, down and up arrows
   * follow the same naming pattern.
   */
  public static final int torviria_vlistitem_content_icon_arrow_right_disable_rom14_0 = 0x7f0802d1;

  public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom14_0 = 0x7f0802d2;

  public static final int torviria_vlistitem_content_icon_arrow_right_rom14_0;

  public static final int torviria_vlistitem_heading_icon_arrow_right_disable_rom14_0 = 0x7f0802d4;

  public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0 = 0x7f0802d5;

  public static final int torviria_vlistitem_heading_icon_arrow_right_rom14_0;

  public static final int torviria_vlistitem_icon_arrow_disable_rom13_0 = 0x7f0802d7;

  public static final int torviria_vlistitem_icon_arrow_down_normal_rom13_5 = 0x7f0802d8;

  public static final int torviria_vlistitem_icon_arrow_down_normal_rom14_0 = 0x7f0802d9;

  public static final int torviria_vlistitem_icon_arrow_down_pressed_rom13_5 = 0x7f0802da;

  public static final int torviria_vlistitem_icon_arrow_down_pressed_rom14_0 = 0x7f0802db;

  public static final int torviria_vlistitem_icon_arrow_down_rom13_5;

  public static final int torviria_vlistitem_icon_arrow_down_rom14_0;

  public static final int torviria_vlistitem_icon_arrow_normal_rom13_0 = 0x7f0802de;

  public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5;

  public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0;

  public static final int torviria_vlistitem_icon_arrow_rom13_0;

  public static final int torviria_vlistitem_icon_arrow_up_normal_rom13_5 = 0x7f0802e2;

  public static final int torviria_vlistitem_icon_arrow_up_normal_rom14_0 = 0x7f0802e3;

  public static final int torviria_vlistitem_icon_arrow_up_pressed_rom13_5 = 0x7f0802e4;

  public static final int torviria_vlistitem_icon_arrow_up_pressed_rom14_0 = 0x7f0802e5;

  public static final int torviria_vlistitem_icon_arrow_up_rom13_5;

  public static final int torviria_vlistitem_icon_arrow_up_rom14_0;

  static {
    // Fields assigned here rather than at their declaration are blank finals, not compile-time
    // constants, so other classes fetch the value at run time and a switch cannot use them as case
    // labels; each of the ten fields declared above without an initializer is assigned exactly
    // once here.
    torviria_vlistitem_badge_background_rom13_0 = 0x7f0802d0;
    torviria_vlistitem_content_icon_arrow_right_rom14_0 = 0x7f0802d3;
    torviria_vlistitem_heading_icon_arrow_right_rom14_0 = 0x7f0802d6;
    torviria_vlistitem_icon_arrow_down_rom13_5 = 0x7f0802dc;
    torviria_vlistitem_icon_arrow_down_rom14_0 = 0x7f0802dd;
    torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5 = 0x7f0802df;
    torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0 = 0x7f0802e0;
    torviria_vlistitem_icon_arrow_rom13_0 = 0x7f0802e1;
    torviria_vlistitem_icon_arrow_up_rom13_5 = 0x7f0802e6;
    torviria_vlistitem_icon_arrow_up_rom14_0 = 0x7f0802e7;
  }

  /**
   * The private constructor keeps this holder from being instantiated, so only its static fields
   * are reachable.
   */
  private R$drawable() {}
}
