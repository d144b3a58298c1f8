/*
 * Integer constants naming three custom attributes; the private constructor keeps the class a pure
 * holder.
 */
package com.vivo.privacycompliance;

public final class R$attr {
   public static final int is_adapter_text_size = 2130969219;
   public static final int is_observer_navigationBar = 2130969220;
   public static final int start_anim_bottom = 2130969752;

   private R$attr() {
   }
}
