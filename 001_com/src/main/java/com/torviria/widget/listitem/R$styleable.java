/*
 * Pairs two attribute id arrays with index constants: VListContent and VListHeading each list
 * R$attr ids in ascending order, and the constant named after an attribute gives that attribute's
 * position in its array, as used when reading a styled attribute set.
 */
package com.torviria.widget.listitem;

public final class R$styleable {
  public static final int VListContent_contentWidgetType = 0x00000000;

  public static final int VListContent_icon = 0x00000001;

  public static final int VListContent_icon_size = 0x00000002;

  public static final int VListContent_showBadge = 0x00000003;

  public static final int VListContent_showItemSelector = 0x00000004;

  public static final int VListContent_showItemSelectorColor = 0x00000005;

  public static final int VListContent_subtitle = 0x00000006;

  public static final int VListContent_summary = 0x00000007;

  public static final int VListContent_title = 0x00000008;

  public static final int VListContent_widgetLayout = 0x00000009;

  /**
   * Example: VListContent_icon is 1, and position 1 holds 0x7f04025a, which equals R$attr.icon.
   */
  public static final int[] VListContent = {
      0x7f040127, 0x7f04025a, 0x7f040266, 0x7f04046b,
      0x7f04046e, 0x7f04046f, 0x7f0404b6, 0x7f0404bf,
      0x7f04053e, 0x7f04062f
  };

  public static final int VListHeading_headWidgetType = 0x00000000;

  public static final int VListHeading_showLoading = 0x00000001;

  public static final int VListHeading_summary = 0x00000002;

  public static final int VListHeading_textWidgetStr = 0x00000003;

  public static final int VListHeading_title = 0x00000004;

  public static final int VListHeading_widgetLayout = 0x00000005;

  /**
   * VListHeading_summary is 2 and picks 0x7f0404bf, the same id that VListContent holds at
   * position 7, so both arrays share R$attr.summary.
   */
  public static final int[] VListHeading = {
      0x7f040244, 0x7f040470, 0x7f0404bf, 0x7f040527,
      0x7f04053e, 0x7f04062f
  };

  private R$styleable() {}
}
