/*
 * Integer view ids for the parts of a list row (title, subtitle, summary, icon, badge, arrow,
 * loading bar, switch and widget), plus ids for layout helpers and for the trailing widget type
 * and icon size choices.
 */
package com.torviria.widget.listitem;

public final class R$id {
  public static final int arrow = 0x7f090070;

  public static final int arrow_blue_type = 0x7f090071;

  public static final int arrow_down_type = 0x7f090072;

  public static final int arrow_right_type = 0x7f090073;

  public static final int arrow_up_type = 0x7f090074;

  public static final int badge = 0x7f090085;

  public static final int custom_type = 0x7f0900ef;

  public static final int guideline = 0x7f090168;

  public static final int icon = 0x7f090173;

  public static final int icon_size_24 = 0x7f090179;

  public static final int icon_size_30 = 0x7f09017a;

  public static final int icon_size_36 = 0x7f09017b;

  public static final int icon_size_48 = 0x7f09017c;

  public static final int icon_size_64 = 0x7f09017d;

  public static final int left_barrier = 0x7f0901ab;

  public static final int loading = 0x7f0901c9;

  public static final int none_type = 0x7f09023a;

  public static final int right_barrier = 0x7f0902b5;

  public static final int subtitle = 0x7f090336;

  public static final int summary = 0x7f090337;

  /**
   * VListBase assigns this id to the switch it creates on demand in ensureSwitchView.
   */
  public static final int switch_btn = 0x7f09033f;

  public static final int switch_type = 0x7f090340;

  public static final int text_type = 0x7f090376;

  public static final int title = 0x7f09037e;

  /**
   * VListBase gives this id to a custom trailing view whose own id is View.NO_ID when it is added.
   */
  public static final int widget = 0x7f09041f;

  private R$id() {}
}
