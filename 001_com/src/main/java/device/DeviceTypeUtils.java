package device;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.vivo.tipshelper.util.common.ReflectUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The kind of device the app runs on.
 */
public final class DeviceTypeUtils {
    /** Screens at least this wide (in dp) use the large layouts. */
    private static final int LARGE_LAYOUT_MIN_DP = 600;

    private DeviceTypeUtils() {
    }

    public static boolean isPad() {
        return VDeviceUtils.isPad();
    }

    /** "pad", "foldable" or "phone". */
    public static String getDeviceType() {
        if (isPad()) {
            return "pad";
        }
        return VDeviceUtils.isFold() ? "foldable" : "phone";
    }

    /** Phones other than foldables keep pages upright; pads and foldables rotate freely. */
    public static boolean needsPortraitLock(Context context) {
        return !isPad() && !VDeviceUtils.isFold() && !isLargeLayout();
    }

    /** Whether the device is of the maker's performance sub-brand. */
    public static boolean isIqoo() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        return brand.contains("iqoo") || "iqoo".equalsIgnoreCase(ReflectUtil.getSystemProperties("ro.vivo.product.series", ""));
    }

    /** The system's ROM version, such as 14.0. */
    public static float getRomVersion() {
        return VRomVersionUtils.getCurrentRomVersion();
    }

    /** "true" or "false", for page parameters. */
    public static String isDarkMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return String.valueOf(mode == Configuration.UI_MODE_NIGHT_YES);
    }

    /** Whether the screen is wide enough for the large layouts (pads, unfolded foldables). */
    public static boolean isLargeLayout() {
        Configuration config = Resources.getSystem().getConfiguration();
        return isPad() || config.smallestScreenWidthDp >= LARGE_LAYOUT_MIN_DP;
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The loading spinner sits a third of the way down the screen. */
    public static int getLoadingTopMargin(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels / 3;
    }

    /** dp to pixels. */
    public static int toPixel(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        return dp2px(context, dp);
    }

    /** Gives the text the font weight (as in 60 for medium). */
    public static void applyTextStyle(TextView textView, int weight) {
        if (textView == null) {
            return;
        }
        VTextWeightUtils.setTextWeightCustom(textView, weight);
    }

    /** Device facts a guide page asks for, as a map the caller may add to. */
    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        info.put("model", Build.MODEL);
        info.put("brand", Build.BRAND);
        info.put("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
        info.put("romVersion", String.valueOf(getRomVersion()));
        info.put("deviceType", getDeviceType());
        info.put("isIqoo", String.valueOf(isIqoo()));
        info.put("screenWidth", String.valueOf(dm.widthPixels));
        info.put("screenHeight", String.valueOf(dm.heightPixels));
        info.put("density", String.valueOf(dm.density));
        info.put("language", Locale.getDefault().toLanguageTag());
        info.put("isDarkMode", isDarkMode(context));
        return info;
    }
}
