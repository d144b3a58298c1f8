/*
 * Holds a mood's id plus int values for its name, description, icon, start and end colours and
 * button styling. Only the three button values have setters; the rest are fixed at construction.
 * toString reports name, desc, icon and both colours but leaves out id and the button fields.
 */
package com.vivo.favorite.memory.db.bean;

public class MoodInfoBean {

  private long id;
  private int name;
  private int desc;
  private int icon;
  private int startColor;
  private int endColor;

  private int btnIcon;
  private int btnTextColor;
  private int btnBgColor;

  /**
   * The arguments are positional and all but id are int, so swapping, for example, startColor and
   * endColor still compiles.
   */
  public MoodInfoBean(long id, int name, int desc, int icon, int startColor,
      int endColor, int btnIcon, int btnTextColor, int btnBgColor) {
    this.id = id;
    this.name = name;
    this.desc = desc;
    this.icon = icon;
    this.startColor = startColor;
    this.endColor = endColor;
    this.btnIcon = btnIcon;
    this.btnTextColor = btnTextColor;
    this.btnBgColor = btnBgColor;
  }

  public int getBtnBgColor() {
    return btnBgColor;
  }

  public int getBtnIcon() {
    return btnIcon;
  }

  public int getBtnTextColor() {
    return btnTextColor;
  }

  public int getDesc() {
    return desc;
  }

  public int getEndColor() {
    return endColor;
  }

  public int getIcon() {
    return icon;
  }

  public long getId() {
    return id;
  }

  public int getName() {
    return name;
  }

  public int getStartColor() {
    return startColor;
  }

  public void setBtnBgColor(int btnBgColor) {
    this.btnBgColor = btnBgColor;
  }

  public void setBtnIcon(int btnIcon) {
    this.btnIcon = btnIcon;
  }

  public void setBtnTextColor(int btnTextColor) {
    this.btnTextColor = btnTextColor;
  }

  @Override
  public String toString() {
    return "MoodInfoBean{"
        + ", name=" + name
        + ", desc=" + desc
        + ", icon=" + icon
        + ", startColor=" + startColor
        + ", endColor=" + endColor
        + '}';
  }

}
