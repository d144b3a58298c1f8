/*
 * Attribute set for privacy_compliance_view, with index constants into it.
 */
package com.vivo.privacycompliance;

public final class R$styleable {
   public static final int[] privacy_compliance_view;
   /**
    * Each index selects its attribute's ID from the array: index 1 yields 2130969220, matching
    * R$attr.is_observer_navigationBar.
    */
   public static final int privacy_compliance_view_is_adapter_text_size = 0;
   public static final int privacy_compliance_view_is_observer_navigationBar = 1;
   public static final int privacy_compliance_view_start_anim_bottom = 2;

   static {
      privacy_compliance_view = new int[]{2130969219, 2130969220, 2130969752};
   }

   private R$styleable() {
   }
}
