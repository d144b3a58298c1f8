/*
 * Reads a view's XML attributes into two LayoutAttrs sets, one from the standard Android names and
 * one from the rxui response_ names, and decides whether the responsive set applies to the current
 * device. The constructor first reads three bit masks (status, device, OS) from the res-auto
 * namespace, then parses both sets. matchesResponsive checks those masks against a device's status
 * and type, and getEffectiveNumColumns picks the column count, preferring the responsive one when
 * useResponsive is on. A mask of 0 imposes no restriction, but if all three are 0 there is no
 * responsive config and matchesResponsive returns false.
 */
package responsive.attrs;

import android.text.TextUtils;
import android.util.AttributeSet;

import com.vivo.responsivecore.DeviceInfo;
import util.system.LogUtils;

public class ResponsiveAttrs {
    private final String TAG = "RxuiAttrs";
    /**
     * Set by the caller, not derived from the masks; only getEffectiveNumColumns consults it here.
     */
    private boolean useResponsive = false;
    /**
     * Start as empty sets so the no-arg constructor leaves the getters returning non-null objects;
     * the parsing constructor replaces both.
     */
    private LayoutAttrs androidAttrs = new LayoutAttrs();
    private LayoutAttrs responsiveAttrs = new LayoutAttrs();
    /**
     * Bit masks read as ints; 0 means that dimension is not constrained.
     */
    private int responsiveStatus;
    private int responsiveDevice;
    private int responsiveOs;

    public ResponsiveAttrs() {
    }

    // maps a device type name to its flag bit, 0 when empty or unknown
    private int parseDeviceType(String deviceType) {
        if (TextUtils.isEmpty(deviceType)) {
            return 0;
        } else {
            // Each known name gets a distinct power of two so it can be tested against the
            // responsiveDevice mask.
            switch (deviceType) {
                case "phone":
                    return 1;
                case "tablet":
                    return 2;
                case "foldable":
                    return 4;
                case "foldable_unfold":
                    return 8;
                default:
                    return 0;
            }
        }
    }

    /**
     * Passes unless a device mask is set and the name's bit is missing from it: with mask 5 a
     * tablet (2) fails because 5 & 2 is 0, while a phone (1) passes. An empty name, or an unknown
     * one that maps to 0, passes since any mask & 0 equals 0.
     */
    private boolean matchesDevice(String deviceType) {
        boolean ret = true;
        if (responsiveDevice > 0 && !TextUtils.isEmpty(deviceType)) {
            int type = this.parseDeviceType(deviceType);
            int r = responsiveDevice & type;
            LogUtils.debugIfForced("RxuiAttrs", "isDeviceTypeResponse type : " + type + " , responsiveDevice : " + responsiveDevice + ",ret:" + r);
            if ((responsiveDevice & type) != type) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Same subset test for the OS flag: with responsiveOs 3 and flag 2, 3 & 2 = 2 passes; with
     * responsiveOs 1, 1 & 2 = 0 fails. A 0 mask passes everything.
     */
    private boolean matchesOs(int android) {
        boolean res = true;
        if (this.responsiveOs > 0) {
            int r = this.responsiveOs & android;
            LogUtils.debugIfForced("RxuiAttrs", "isResponsiveOs os : " + android + " , responsiveOs : " + this.responsiveOs + ",ret:" + r);
            if ((responsiveOs & android) != android) {
                res = false;
            }
        }
        return res;
    }

    /**
     * Passes when every bit of status lies inside the mask: mask 6 accepts status 2, 4 or 6 but
     * rejects 1 (6 & 1 = 0) and 3 (6 & 3 = 2). A status of 0 always passes.
     */
    private boolean matchesStatus(int status) {
        boolean res = true;
        if (this.responsiveStatus > 0) {
            int r = this.responsiveStatus & status;
            LogUtils.debugIfForced("RxuiAttrs", "isResponsiveStatus responsive : " + status + " , responsiveStatus : " + responsiveStatus + ",ret:" + r);
            if ((responsiveStatus & status) != status) {
                res = false;
            }
        }
        return res;
    }

    public LayoutAttrs getAndroidAttrs() {
        return this.androidAttrs;
    }

    /**
     * Returns a fresh set, or null when attrs is null; the instance's androidAttrs field changes
     * only when the constructor assigns the result.
     */
    public LayoutAttrs parseAndroidAttrs(AttributeSet attrs) {
        LayoutAttrs androidAttrs1 = null;
        if (attrs != null) {
            androidAttrs1 = new LayoutAttrs();
            // An integer value such as -1 or -2 is kept; when it reads as 0 the resource reference
            // id is stored instead, so width may end up as a sentinel, a resource id or 0.
            int intVal = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "layout_width", 0);
            androidAttrs1.setLayoutWidth(intVal == 0 ? attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "layout_width", 0) : intVal);
            intVal = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "layout_height", 0);
            androidAttrs1.setLayoutHeight(intVal == 0 ? attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "layout_height", 0) : intVal);
            // getAttributeResourceValue yields nonzero only for a resource reference, so a literal
            // dimension leaves these fields at 0.
            androidAttrs1.setMinHeight(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "minHeight", 0));
            androidAttrs1.setMinWidth(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "minWidth", 0));
            androidAttrs1.setLayoutMargin(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "layout_margin", 0));
            androidAttrs1.setLayoutMarginTop(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "layout_marginTop", 0));
            androidAttrs1.setLayoutMarginBottom(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "layout_marginBottom", 0));
            androidAttrs1.setLayoutMarginStart(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "layout_marginStart", 0));
            androidAttrs1.setLayoutMarginEnd(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "layout_marginEnd", 0));
            androidAttrs1.setPadding(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "padding", 0));
            androidAttrs1.setPaddingTop(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "paddingTop", 0));
            androidAttrs1.setPaddingBottom(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "paddingBottom", 0));
            androidAttrs1.setPaddingStart(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "paddingStart", 0));
            androidAttrs1.setPaddingEnd(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "paddingEnd", 0));
            androidAttrs1.setBackground(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0));
            // Column count falls back through three names in turn: numColumns, then res-auto
            // spanCount, then rxui num_columns; the first nonzero value wins.
            intVal = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 0);
            if (intVal == 0) {
                intVal = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "spanCount", 0);
            }

            androidAttrs1.setNumColumns(intVal == 0 ? attrs.getAttributeIntValue("http://schemas.android.com/apk/rxui", "num_columns", 0) : intVal);
            // The Android set always scales by 1.0.
            androidAttrs1.setWidthProportion(1.0F);
            androidAttrs1.setHeightProportion(1.0F);
            // A result of -1 marks a missing orientation attribute.
            androidAttrs1.setOrientation(attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", -1));
        }

        return androidAttrs1;
    }

    /**
     * The responsive count replaces the Android one only when useResponsive is on and the
     * responsive count is positive: Android 2 and responsive 4 give 4 when on and 2 when off, and
     * responsive 0 gives 2 either way.
     */
    public int getEffectiveNumColumns() {
        int numColumns = this.getAndroidAttrs().getNumColumns();
        if (isUseResponsive() && this.getResponseAttrs().getNumColumns() > 0) {
            numColumns = this.getResponseAttrs().getNumColumns();
        }

        return numColumns;
    }

    public LayoutAttrs getResponseAttrs() {
        return this.responsiveAttrs;
    }

    /**
     * Returns null when attrs is null; otherwise each field is read from the rxui namespace under
     * its response_ name.
     */
    public LayoutAttrs parseResponseAttrs(AttributeSet attrs) {
        LayoutAttrs layoutAttrs = null;
        if (attrs != null) {
            layoutAttrs = new LayoutAttrs();
            // Width is resolved in three steps: integer value, then resource id, then keyword
            // strings, which map to -1 for match_parent or fill_parent and -2 for wrap_content;
            // any other string leaves 0.
            int intVal = attrs.getAttributeIntValue("http://schemas.android.com/apk/rxui", "response_layout_width", 0);
            intVal = intVal == 0 ? attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "response_layout_width", 0) : intVal;
            if (intVal == 0) {
                String s = attrs.getAttributeValue("http://schemas.android.com/apk/rxui", "response_layout_width");
                if (TextUtils.equals(s, "match_parent") || TextUtils.equals(s, "fill_parent")) {
                    intVal = -1;
                } else if (TextUtils.equals(s, "wrap_content")) {
                    intVal = -2;
                }
            }

            layoutAttrs.setLayoutWidth(intVal);
            // Height follows the same three-step resolution as width.
            intVal = attrs.getAttributeIntValue("http://schemas.android.com/apk/rxui", "response_layout_height", 0);
            intVal = intVal == 0 ? attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "response_layout_height", 0) : intVal;
            if (intVal == 0) {
                String s = attrs.getAttributeValue("http://schemas.android.com/apk/rxui", "response_layout_height");
                if (TextUtils.equals(s, "match_parent") || TextUtils.equals(s, "fill_parent")) {
                    intVal = -1;
                } else if (TextUtils.equals(s, "wrap_content")) {
                    intVal = -2;
                }
            }

            layoutAttrs.setLayoutHeight(intVal);
            layoutAttrs.setMinHeight(attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "response_minHeight", 0));
            layoutAttrs.setMinWidth(attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "response_minWidth", 0));
            layoutAttrs.setLayoutMargin(attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "response_layout_margin", 0));
            layoutAttrs.setLayoutMarginTop(attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "response_layout_marginTop", 0));
            layoutAttrs.setLayoutMarginBottom(attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "response_layout_marginBottom", 0));
            layoutAttrs.setLayoutMarginStart(attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "response_layout_marginStart", 0));
            layoutAttrs.setLayoutMarginEnd(attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "response_layout_marginEnd", 0));
            layoutAttrs.setPadding(attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "response_padding", 0));
            layoutAttrs.setPaddingTop(attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "response_paddingTop", 0));
            layoutAttrs.setPaddingBottom(attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "response_paddingBottom", 0));
            layoutAttrs.setPaddingStart(attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "response_paddingStart", 0));
            layoutAttrs.setPaddingEnd(attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "response_paddingEnd", 0));
            layoutAttrs.setBackground(attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "response_background", 0));
            // No fallback names here, so 0 means no responsive column count, which
            // getEffectiveNumColumns treats as not overriding.
            layoutAttrs.setNumColumns(attrs.getAttributeIntValue("http://schemas.android.com/apk/rxui", "response_num_columns", 0));
            // Proportions default to 0.0 in this set, not the 1.0 used for the Android set.
            layoutAttrs.setWidthProportion(attrs.getAttributeFloatValue("http://schemas.android.com/apk/rxui", "width_proportion", 0.0F));
            layoutAttrs.setHeightProportion(attrs.getAttributeFloatValue("http://schemas.android.com/apk/rxui", "height_proportion", 0.0F));
            // An integer orientation is kept; a -1 result triggers the string check, where
            // vertical becomes 1 and horizontal 0, and anything else stays -1.
            intVal = attrs.getAttributeIntValue("http://schemas.android.com/apk/rxui", "response_orientation", -1);
            if (intVal == -1) {
                String strVal = attrs.getAttributeValue("http://schemas.android.com/apk/rxui", "response_orientation");
                if (TextUtils.equals(strVal, "vertical")) {
                    intVal = 1;
                } else if (TextUtils.equals(strVal, "horizontal")) {
                    intVal = 0;
                }
            }

            layoutAttrs.setOrientation(intVal);
        }

        return layoutAttrs;
    }

    public boolean isUseResponsive() {
        return this.useResponsive;
    }

    /**
     * Short-circuits in order: no config returns false at once, then status, then device type, and
     * finally the OS test with flag 2; deviceInfo must be non-null once any config exists.
     */
    public boolean matchesResponsive(DeviceInfo deviceInfo) {
        return hasResponsiveConfig() && this.matchesStatus(deviceInfo.getResponsiveStatus()) && this.matchesDevice(deviceInfo.getDeviceType()) && this.matchesOs(2);
    }

    /**
     * True if any one mask is positive; a negative mask counts as unset here and in each match
     * method.
     */
    public boolean hasResponsiveConfig() {
        return responsiveStatus > 0 || responsiveDevice > 0 || responsiveOs > 0;
    }

    public void setUseResponsive(boolean use) {
        this.useResponsive = use;
    }

    @Override
    public String toString() {
        return "RxuiAttrs{ androidAttrs = " + this.androidAttrs + ", responseAttrs = " + this.responsiveAttrs + '}';
    }

    /**
     * attrs must be non-null, as it is read before any check; the three masks come from the
     * res-auto namespace with default 0 and are logged only when some config exists.
     */
    public ResponsiveAttrs(AttributeSet attrs, boolean use) {
        this.useResponsive = use;
        this.responsiveStatus = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "responsive_status", 0);
        this.responsiveDevice = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "responsive_device", 0);
        this.responsiveOs = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "responsive_os", 0);
        if (this.hasResponsiveConfig()) {
            LogUtils.debugIfForced("RxuiAttrs", "RxuiAttrs responsiveStatus : " + this.responsiveStatus + " , responsiveDevice : " + this.responsiveDevice + " , responsiveOs : " + this.responsiveOs);
        }

        // These replace the empty sets from the field initialisers, so the getters return the
        // parsed objects.
        this.androidAttrs = this.parseAndroidAttrs(attrs);
        this.responsiveAttrs = this.parseResponseAttrs(attrs);
    }
}
