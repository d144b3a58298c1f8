/*
 * Integer resource ids for the custom XML attributes the list row views declare; each value also
 * appears in an R$styleable array, where a row looks the attribute up by its position rather than
 * by its id.
 */
package com.torviria.widget.listitem;

public final class R$attr {
  public static final int contentWidgetType = 0x7f040127;

  public static final int headWidgetType = 0x7f040244;

  public static final int icon = 0x7f04025a;

  public static final int icon_size = 0x7f040266;

  public static final int showBadge = 0x7f04046b;

  public static final int showItemSelector = 0x7f04046e;

  public static final int showItemSelectorColor = 0x7f04046f;

  public static final int showLoading = 0x7f040470;

  public static final int subtitle = 0x7f0404b6;

  public static final int summary = 0x7f0404bf;

  public static final int textWidgetStr = 0x7f040527;

  public static final int title = 0x7f04053e;

  public static final int widgetLayout = 0x7f04062f;

  private R$attr() {}
}
