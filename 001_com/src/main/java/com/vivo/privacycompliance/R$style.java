/*
 * Android style resource IDs for a privacy button and a checkbox text appearance.
 */
package com.vivo.privacycompliance;

public final class R$style {
   public static final int PrivacyButton = 2131820930;
   public static final int VCheckBoxTextAppearance = 2131821335;

   private R$style() {
   }
}
