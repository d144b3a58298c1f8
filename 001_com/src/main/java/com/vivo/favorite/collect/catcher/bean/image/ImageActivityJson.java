/*
 * Configuration model that extends BaseConfigBean with a list of package entries. Each entry names
 * a package and the activity names listed for it.
 */
package com.vivo.favorite.collect.catcher.bean.image;

import com.vivo.favorite.collect.catcher.bean.BaseConfigBean;

import java.util.List;

public class ImageActivityJson extends BaseConfigBean {


  private List<PackageItem> packageList;

  public List<PackageItem> getPackageList() {
    return packageList;
  }

  public void setPackageList(List<PackageItem> packageList) {
    this.packageList = packageList;
  }

  /**
   * The static nested class can be created without an outer instance. Its activities list stays
   * null until it is set.
   */
  public static class PackageItem {
    private String packageName;
    private List<String> activities;

    public List<String> getActivities() {
      return activities;
    }

    public String getPackageName() {
      return packageName;
    }

    public void setActivities(List<String> activities) {
      this.activities = activities;
    }

    public void setPackageName(String packageName) {
      this.packageName = packageName;
    }
  }

}
