package historyutils;

import android.content.Context;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.vivo.favorite.R;

/**
 * Sizes and colours of the search history view, and whether the system is new enough (ROM 13
 * and later) for its current style.
 */
public final class SearchHistoryUtils {
    private static final float NEW_STYLE_MIN_ROM = 13.0f;

    private SearchHistoryUtils() {
    }

    public static boolean isSupportNewStyle(Context context) {
        return context != null && VRomVersionUtils.getMergedRomVersion(context) >= NEW_STYLE_MIN_ROM;
    }

    public static int getDimensionPx(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getColor(Context context, int colorRes) {
        return VResUtils.getColor(context, colorRes);
    }

    public static int getTitleTextColorRes() {
        return R.color.torviria_sh_title_color_light;
    }

    public static int getButtonHeightGear6Res() {
        return R.dimen.torviria_search_history_button_height_gear6;
    }

    public static int getButtonHeightGear7Res() {
        return R.dimen.torviria_search_history_button_height_gear7;
    }

    public static int getButtonHeightRes() {
        return R.dimen.torviria_search_history_button_height;
    }

    public static int getDeleteImgSizeRes() {
        return R.dimen.torviria_search_history_delete_img_size;
    }

    public static int getDeleteOffsetExtraRes() {
        return R.dimen.torviria_search_history_delete_offset_extra;
    }

    public static int getDeleteReservedWidthRes() {
        return R.dimen.torviria_search_history_delete_reserved_width;
    }

    public static int getDeleteTextMarginStartRes() {
        return R.dimen.torviria_search_history_delete_text_margin_start;
    }

    public static int getDeleteTextSizeRes() {
        return R.dimen.torviria_search_history_delete_text_size;
    }

    public static int getListItemHeightRes() {
        return R.dimen.torviria_search_history_list_item_height;
    }

    public static int getOneLineHeightGear6Res() {
        return R.dimen.torviria_search_history_one_line_height_gear6;
    }

    public static int getOneLineHeightGear7Res() {
        return R.dimen.torviria_search_history_one_line_height_gear7;
    }

    public static int getOneLineHeightRes() {
        return R.dimen.torviria_search_history_one_line_height;
    }

    public static int getPageStartEndMarginRes() {
        return R.dimen.torviria_search_history_page_start_end_margin;
    }

    public static int getTagPaddingGear6Res() {
        return R.dimen.torviria_search_history_tag_padding_gear6;
    }

    public static int getTagPaddingGear7Res() {
        return R.dimen.torviria_search_history_tag_padding_gear7;
    }

    public static int getTagStartEndMarginRes() {
        return R.dimen.torviria_search_history_tag_start_end_margin;
    }

    public static int getTagTopMarginRes() {
        return R.dimen.torviria_search_history_tag_top_margin;
    }

    public static int getTagWidthMarginRes() {
        return R.dimen.torviria_search_history_tag_width_margin;
    }

    public static int getTitleMinHeightRes() {
        return R.dimen.torviria_search_history_title_min_height;
    }

    public static int getTitleTextSizeRes() {
        return R.dimen.torviria_search_history_title_text_size;
    }
}
