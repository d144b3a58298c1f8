/*
 * Android color resource IDs for the privacy dialog, privacy view and retain dialog, every name
 * ending in rom13_5. The class holds only constants and cannot be instantiated.
 */
package com.vivo.privacycompliance;

public final class R$color {
   /**
    * The thirteen values run consecutively from 2131100303 to 2131100315, one apart, in the order
    * listed.
    */
   public static final int origin_privacy_dialog_app_name_color_rom13_5 = 2131100303;
   public static final int origin_privacy_dialog_negative_button_color_rom13_5 = 2131100304;
   public static final int origin_privacy_view_app_name_color_rom13_5 = 2131100305;
   public static final int origin_privacy_view_app_slogan_color_rom13_5 = 2131100306;
   public static final int origin_privacy_view_background_color_rom13_5 = 2131100307;
   public static final int origin_privacy_view_checkbox_hint_color_rom13_5 = 2131100308;
   public static final int origin_privacy_view_negative_button_color_rom13_5 = 2131100309;
   public static final int origin_privacy_view_positive_button_alpha_color_rom13_5 = 2131100310;
   public static final int origin_privacy_view_positive_button_color_rom13_5 = 2131100311;
   public static final int origin_privacy_view_state_color_rom13_5 = 2131100312;
   public static final int origin_retain_dialog_func_desc_color_rom13_5 = 2131100313;
   public static final int origin_retain_dialog_func_title_color_rom13_5 = 2131100314;
   public static final int origin_retain_dialog_privacy_state_color_rom13_5 = 2131100315;

   /**
    * Private so the class serves only as a constant holder.
    */
   private R$color() {
   }
}
