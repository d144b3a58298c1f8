/*
 * Single Android string resource ID, for the privacy dialog radio button name.
 */
package com.vivo.privacycompliance;

public final class R$string {
   public static final int origin_privacy_dialog_radio_button_name_rom13_5 = 2131755395;

   private R$string() {
   }
}
