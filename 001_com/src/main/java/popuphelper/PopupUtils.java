package popuphelper;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.vivo.favorite.R;
import com.vivo.responsivecore.DeviceInfo;

/**
 * Sizes and colours of the list popup, worked out from the window it opens in.
 */
public final class PopupUtils {
    /** Gap kept free above and below the list, in dp. */
    private static final int WINDOW_MARGIN_DP = 24;

    private PopupUtils() {
    }

    private static boolean isLandscape(Context context, DeviceInfo info) {
        if (info != null) return info.orientation == Configuration.ORIENTATION_LANDSCAPE;
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static boolean isTablet(DeviceInfo info) {
        return info != null && info.deviceType == 2;
    }

    /**
     * How many rows the list shows before it scrolls; the half row tells the user there is more.
     */
    public static float getVisibleItemCount(Context context, DeviceInfo info) {
        if (isLandscape(context, info) && !isTablet(info)) {
            return 4.5f;
        }
        return isTablet(info) ? 9.5f : 7.5f;
    }

    /** The list height: the measured rows, at most the window height less a margin at each end. */
    public static int getListHeight(Context context, float visibleCount, int measuredHeight, DeviceInfo info) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int windowHeight = info != null && info.getScreenHeight() > 0 ? info.getScreenHeight() : dm.heightPixels;
        int max = windowHeight - Math.round(2 * WINDOW_MARGIN_DP * dm.density);
        if (max <= 0) return measuredHeight;
        return Math.min(measuredHeight, max);
    }

    public static int getMaxWidth(Context context, DeviceInfo info) {
        return context.getResources().getDimensionPixelSize(isTablet(info)
                ? R.dimen.torviria_vlistpopupwindow_max_width_pad_rom13_5 : R.dimen.torviria_vlistpopupwindow_max_width_rom13_5);
    }

    public static int getMinWidth(Context context, DeviceInfo info) {
        return context.getResources().getDimensionPixelSize(R.dimen.torviria_vlistpopupwindow_min_width_rom13_5);
    }

    public static int getTextColorRes(DeviceInfo info) {
        return isTablet(info) ? R.color.torviria_vlistpopupwindow_text_color_pad_rom13_5 : R.color.torviria_vlistpopupwindow_text_color_rom13_5;
    }

    /**
     * Puts the row content (layoutRes) where the placeholder stubId stands in the row, keeping its
     * place among its siblings. A merge layout works too.
     */
    public static void inflateItemContent(View row, int stubId, int layoutRes) {
        View stub = row.findViewById(stubId);
        if (stub instanceof ViewStub && layoutRes != 0 && stub.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) stub.getParent();
            int index = parent.indexOfChild(stub);
            parent.removeViewAt(index);
            int before = parent.getChildCount();
            LayoutInflater.from(row.getContext()).inflate(layoutRes, parent, true);
            int added = parent.getChildCount() - before;
            for (int i = 0; i < added; i++) {
                View child = parent.getChildAt(before + i);
                parent.removeViewAt(before + i);
                parent.addView(child, index + i);
            }
        }
    }
}
