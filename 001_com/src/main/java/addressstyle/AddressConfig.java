package addressstyle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * Colours and size of an address picker, as its builder chose them.
 */
public interface AddressConfig {
    ColorStateList getTabTextColor(Context context);

    int getHintTextColor(Context context);

    void setThemeColor(int themeColor);

    int getBackgroundColor(Context context);

    int getHighlightColor(Context context);

    int getSelectedTextColor(Context context);

    int getLineColor(Context context);

    int getTitleTextColor(Context context);

    boolean isFollowSystemColor();

    int getThemeColor(Context context);

    Drawable getSelectedBackground(Context context);

    int getNormalTextColor(Context context);

    /** The picker's height in pixels, -1 for the layout's own choice. */
    int getBottomSheetHeight(Context context);
}
