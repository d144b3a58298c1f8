/*
 * Android view ID constants for the views in the privacy-compliance layouts, covering app info,
 * function items, buttons and privacy text areas. The class is a constant holder with a private
 * constructor.
 */
package com.vivo.privacycompliance;

public final class R$id {
   public static final int accessibility_app_content = 2131296281;
   public static final int appCenter = 2131296355;
   public static final int appContent = 2131296356;
   public static final int appCustomContent = 2131296357;
   public static final int appCustomContentCenter = 2131296358;
   public static final int appIcon = 2131296359;
   /**
    * Center-suffixed names, such as appIconCenter beside appIcon, have IDs of their own:
    * 2131296360 against 2131296359.
    */
   public static final int appIconCenter = 2131296360;
   public static final int appImag = 2131296361;
   public static final int appImagCenter = 2131296362;
   public static final int appName = 2131296363;
   public static final int appNameCenter = 2131296364;
   public static final int appSlogan = 2131296365;
   public static final int appSloganCenter = 2131296366;
   /**
    * Base and full function items each get button, container, description and title IDs, eight in
    * all.
    */
   public static final int base_fun_button = 2131296391;
   public static final int base_fun_container = 2131296392;
   public static final int base_fun_desc = 2131296393;
   public static final int base_fun_title = 2131296394;
   public static final int bottom_space_navigationbar = 2131296407;
   public static final int buttonArea = 2131296415;
   public static final int checkboxArea = 2131296436;
   public static final int empty_barrier = 2131296549;
   public static final int full_fun_button = 2131296599;
   public static final int full_fun_container = 2131296600;
   public static final int full_fun_desc = 2131296601;
   public static final int full_fun_title = 2131296602;
   public static final int negativeButton = 2131296822;
   public static final int operationArea = 2131296835;
   public static final int positiveButton = 2131296892;
   public static final int privacyContent = 2131296899;
   /**
    * privacyState and privacy_state are distinct constants, 2131296900 and 2131296910, and are not
    * interchangeable.
    */
   public static final int privacyState = 2131296900;
   public static final int privacyStateContent = 2131296901;
   public static final int privacy_compliance_content = 2131296902;
   public static final int privacy_compliance_root = 2131296903;
   public static final int privacy_state = 2131296910;
   public static final int retain_dialog_title = 2131296944;
   public static final int scrollerContent = 2131296995;

   private R$id() {
   }
}
