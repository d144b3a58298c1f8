/*
 * Names the four fill strategies and converts their exact names back to constants.
 */
package com.vivo.favorite.persondata.fillform;

import java.util.ArrayList;
import java.util.List;

public enum FillFormType {
  Native(),
  WebView(),
  Access(),
  Simulate();

  private static final List<String> LIST_TYPES = new ArrayList<>();

  static {
    for (FillFormType fillFormType : values()) {
      LIST_TYPES.add(fillFormType.name());
    }
  }

  /**
   * Matches the exact, case-sensitive constant name, so "Access" gives Access while "access" gives
   * null. str must be non-null.
   */
  public static FillFormType from(String str) {
    for (FillFormType fillFormType : values()) {
      if (str.equals(fillFormType.name())) {
        return fillFormType;
      }
    }
    return null;
  }

  public static boolean isValidType(String str) {
    // Checks names collected once in the static block. Null or unknown strings return false.
    return LIST_TYPES.contains(str);
  }

}
