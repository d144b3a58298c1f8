/*
 * Android layout resource IDs for the privacy-compliance dialogs and view, in rom13, rom13_5 and
 * rom14 variants; the private constructor blocks instances.
 */
package com.vivo.privacycompliance;

public final class R$layout {
   public static final int torviria_dialog_a_privacycompliance_rom13 = 2131493046;
   public static final int torviria_dialog_a_privacycompliance_rom14 = 2131493047;
   public static final int torviria_dialog_b_privacycompliance_rom14 = 2131493048;
   public static final int torviria_dialog_privacy_retain_rom13_5 = 2131493054;
   public static final int torviria_dialog_privacy_retain_rom14 = 2131493055;
   public static final int torviria_layout_privacycompliance_rom14 = 2131493068;

   private R$layout() {
   }
}
