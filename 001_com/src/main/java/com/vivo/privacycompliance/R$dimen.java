/*
 * Android dimension resource IDs for the sizes, margins and text sizes of the privacy dialog,
 * retain dialog and privacy view, with rom13_5, rom14 and pad variants named side by side. The
 * class only holds constants and cannot be instantiated.
 */
package com.vivo.privacycompliance;

public final class R$dimen {
   /**
    * Values increase by exactly one per line, from 2131165943 here to 2131166000 on the last
    * constant: 58 IDs with no gaps.
    */
   public static final int origin_privacy_dialog_A_content_topMargin_rom13_5 = 2131165943;
   public static final int origin_privacy_dialog_B_content_topMargin_rom13_5 = 2131165944;
   public static final int origin_privacy_dialog_B_privacy_topMargin_rom13_5 = 2131165945;
   public static final int origin_privacy_dialog_checkArea_topMargin_rom13_5 = 2131165946;
   public static final int origin_privacy_dialog_content_bottomMargin_rom13_5 = 2131165947;
   public static final int origin_privacy_dialog_dialog_radiobutton_margin_start_rom13_5 = 2131165948;
   public static final int origin_privacy_dialog_dialog_view_margin_rom13_5 = 2131165949;
   public static final int origin_privacy_dialog_operation_topMargin_rom13_5 = 2131165950;
   /**
    * The rom14 operation and privacy top margins sit beside their rom13_5 counterparts, each with
    * its own ID, so the two variants can hold different sizes.
    */
   public static final int origin_privacy_dialog_operation_topMargin_rom14 = 2131165951;
   public static final int origin_privacy_dialog_privacy_topMargin_rom13_5 = 2131165952;
   public static final int origin_privacy_dialog_privacy_topMargin_rom14 = 2131165953;
   public static final int origin_privacy_dialog_scroller_topMargin_rom13_5 = 2131165954;
   /**
    * Retain dialog margins and padding follow, 2131165955 through 2131165960.
    */
   public static final int origin_privacy_retain_dialog_funcitem_endMargin_rom13_5 = 2131165955;
   public static final int origin_privacy_retain_dialog_funcitem_innerPaddind_rom13_5 = 2131165956;
   public static final int origin_privacy_retain_dialog_state_bottomMargin_rom13_5 = 2131165957;
   public static final int origin_privacy_retain_dialog_state_topMargin_rom13_5 = 2131165958;
   public static final int origin_privacy_retain_dialog_title_bottomMargin_rom13_5 = 2131165959;
   public static final int origin_privacy_retain_dialog_title_topMargin_rom13_5 = 2131165960;
   /**
    * Privacy view constants run from here to the end of the class, covering content, app name,
    * slogan, icon, button, scroll and text-size dimensions.
    */
   public static final int origin_privacy_view_appContent_topmargin_rom13_5 = 2131165961;
   public static final int origin_privacy_view_appName_text_size_rom13_5 = 2131165962;
   public static final int origin_privacy_view_appName_topMargin_rom13_5 = 2131165963;
   public static final int origin_privacy_view_appSlogan_text_size_rom13_5 = 2131165964;
   public static final int origin_privacy_view_appSlogan_topMargin_rom14_0 = 2131165965;
   public static final int origin_privacy_view_app_icon_size_rom13_5 = 2131165966;
   /**
    * Pad entries come in landscape and portrait pairs, each with an ID of its own, as with
    * buttonView_bottommargin here.
    */
   public static final int origin_privacy_view_buttonView_bottommargin_pad_landscape = 2131165967;
   public static final int origin_privacy_view_buttonView_bottommargin_pad_portrait = 2131165968;
   public static final int origin_privacy_view_buttonView_bottommargin_rom13_5 = 2131165969;
   public static final int origin_privacy_view_button_bottomMargin_rom13_5 = 2131165970;
   public static final int origin_privacy_view_button_minHeight_pad_rom13_5 = 2131165971;
   public static final int origin_privacy_view_button_minHeight_rom13_5 = 2131165972;
   /**
    * The one_third landscape pad spacing sits beside the plain pad spacing and the phone spacing
    * at 2131165975, as three separate IDs.
    */
   public static final int origin_privacy_view_button_space_pad_landscape_one_third_rom13_5 = 2131165973;
   public static final int origin_privacy_view_button_space_pad_rom13_5 = 2131165974;
   public static final int origin_privacy_view_button_space_rom13_5 = 2131165975;
   public static final int origin_privacy_view_button_start_end_margin_rom13_5 = 2131165976;
   public static final int origin_privacy_view_button_topMargin_rom13_5 = 2131165977;
   public static final int origin_privacy_view_checkArea_topMargin_rom13_5 = 2131165978;
   public static final int origin_privacy_view_content_margin_rom13_5 = 2131165979;
   /**
    * Pad content start/end margins split into first and second variants, each split again by
    * orientation, giving four IDs: 2131165980, 2131165981, 2131165983 and 2131165984.
    */
   public static final int origin_privacy_view_content_margin_start_end_pad_first_landscape = 2131165980;
   public static final int origin_privacy_view_content_margin_start_end_pad_first_portrait = 2131165981;
   public static final int origin_privacy_view_content_margin_start_end_pad_landscape_one_third_rom13_5 = 2131165982;
   public static final int origin_privacy_view_content_margin_start_end_pad_second_landscape = 2131165983;
   public static final int origin_privacy_view_content_margin_start_end_pad_second_portrait = 2131165984;
   public static final int origin_privacy_view_content_topMargin_pad_landscape_rom13_5 = 2131165985;
   public static final int origin_privacy_view_content_topMargin_pad_portrait_rom13_5 = 2131165986;
   public static final int origin_privacy_view_content_topMargin_rom13_5 = 2131165987;
   public static final int origin_privacy_view_content_width_pad_rom13_5 = 2131165988;
   public static final int origin_privacy_view_operationArea_topmargin_rom13_5 = 2131165989;
   public static final int origin_privacy_view_operation_topMargin_rom13_5 = 2131165990;
   public static final int origin_privacy_view_privacy_topMargin_rom13_5 = 2131165991;
   public static final int origin_privacy_view_private_state_text_size_rom13_5 = 2131165992;
   public static final int origin_privacy_view_scrollView_bottommargin_rom13_5 = 2131165993;
   public static final int origin_privacy_view_scroll_content_topMargin_rom13_5 = 2131165994;
   /**
    * Text sizes close the list. The number in each name is part of the name only; the constant
    * holds an ID, not that size.
    */
   public static final int origin_privacy_view_text_size_11_sp_rom13_5 = 2131165995;
   public static final int origin_privacy_view_text_size_12_sp_rom13_5 = 2131165996;
   public static final int origin_privacy_view_text_size_15_sp_rom13_5 = 2131165997;
   public static final int origin_privacy_view_text_size_16_dp_rom13_5 = 2131165998;
   public static final int origin_privacy_view_text_size_16_sp_rom13_5 = 2131165999;
   public static final int origin_privacy_view_text_size_24_sp_rom13_5 = 2131166000;

   /**
    * Private so no instance is ever made.
    */
   private R$dimen() {
   }
}
