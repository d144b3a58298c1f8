package support;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;

/**
 * Which layout shows an attachment type in a container of a given size, and the card colour
 * behind it.
 */
public final class LayerUtils {
    private LayerUtils() {
    }

    /**
     * Container type to the column of the size tables below: 3 is the small square (1_1), 1 the
     * wide cell (2_1), 2 the wide large cell (2_2), 4 the tall cell (4_1); any other is the large
     * square (4_2).
     */
    private static int sizeIndex(int containerType) {
        switch (containerType) {
            case 3:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 4:
                return 3;
            default:
                return 4;
        }
    }

    private static int[] sizedLayouts(int type) {
        switch (type) {
            case 1001:
                return new int[]{R.layout.view_birthday_1_1, R.layout.view_birthday_2_1, R.layout.view_birthday_2_2,
                        R.layout.view_birthday_4_1, R.layout.view_birthday_4_2};
            case 1101:
                return new int[]{R.layout.view_anniversary_1_1, R.layout.view_anniversary_2_1, R.layout.view_anniversary_2_2,
                        R.layout.view_anniversary_4_1, R.layout.view_anniversary_4_2};
            case 1601:
                return new int[]{R.layout.view_call_1_1, R.layout.view_call_2_1, R.layout.view_call_2_2,
                        R.layout.view_call_4_1, R.layout.view_call_4_2};
            case 1802:
                return new int[]{R.layout.view_travel_summary_1_1, R.layout.view_travel_summary_2_1,
                        R.layout.view_travel_summary_2_2, R.layout.view_travel_summary_4_1, R.layout.view_travel_summary_4_2};
            case 1804:
                return new int[]{R.layout.view_trip_summary_area_1_1, R.layout.view_trip_summary_area_2_1,
                        R.layout.view_trip_summary_area_2_2, R.layout.view_trip_summary_area_4_1,
                        R.layout.view_trip_summary_area_4_2};
            case 1401:
                return new int[]{R.layout.memory_watch_movie_1_1, R.layout.memory_watch_movie_2_1,
                        R.layout.memory_watch_movie_2_2, R.layout.memory_watch_movie_4_1, R.layout.memory_watch_movie_4_2};
            case 1701:
                return new int[]{R.layout.app_usage_duration_1_1, R.layout.app_usage_duration_2_1,
                        R.layout.app_usage_duration_2_2, R.layout.app_usage_duration_4_1, R.layout.app_usage_duration_4_2};
            case 1201:
            case 1301:
                return new int[]{R.layout.memory_sport_1_1, R.layout.memory_sport_2_1, R.layout.memory_sport_2_2,
                        R.layout.memory_sport_4_1, R.layout.memory_sport_4_2};
            case 1901:
            case 2101:
                return new int[]{R.layout.memory_achievement_1_1, R.layout.memory_achievement_2_1,
                        R.layout.memory_achievement_2_2, R.layout.memory_achievement_4_1, R.layout.memory_achievement_4_2};
            case 1803:
                return new int[]{R.layout.view_movie_summary_1_1, R.layout.view_movie_summary_2_1,
                        R.layout.view_movie_summary_2_2, R.layout.view_movie_summary_4_1, R.layout.view_movie_summary_4_2};
            case 1801:
                return new int[]{R.layout.view_sport_summary_1_1, R.layout.view_sport_summary_2_1,
                        R.layout.view_sport_summary_2_2, R.layout.view_sport_summary_4_1, R.layout.view_sport_summary_4_2};
            case 1501:
                return new int[]{R.layout.view_cultural_activities_1_1, R.layout.view_cultural_activities_2_1,
                        R.layout.view_cultural_activities_2_2, R.layout.view_cultural_activities_4_1,
                        R.layout.view_cultural_activities_4_2};
            default:
                return null;
        }
    }

    /** Image, video and map layers have one layout for every container size. */
    private static int singleLayout(int type) {
        switch (type) {
            case 101:
                return R.layout.memory_pic;
            case 201:
                return R.layout.memory_video;
            case 901:
            case 902:
            case 903:
                // The map binding looks up the rounded constraintLayout, which only this layout has.
                return R.layout.memory_multi_location;
            default:
                return 0;
        }
    }

    /** The layout of the type in this container, or 0 when the type has none. */
    public static int getLayoutId(int type, int containerType) {
        int single = singleLayout(type);
        if (single != 0) {
            return single;
        }
        int[] layouts = sizedLayouts(type);
        return layouts == null ? 0 : layouts[sizeIndex(containerType)];
    }

    /** The card colour behind the type's layer, or -1 where the layer covers the whole card. */
    public static int getBackgroundColor(int type) {
        return singleLayout(type) != 0 ? -1 : R.color.memory_attachment_layer_bg;
    }

    public static boolean isSameLayer(AttachmentInfoBean oldInfo, AttachmentInfoBean newInfo) {
        return oldInfo != null && newInfo != null && oldInfo.getType() == newInfo.getType();
    }

    /**
     * Types with a single layout keep the same layer view at every size, so they are rebound in
     * place instead of faded.
     */
    public static boolean isTransitionDisabled(int type) {
        return singleLayout(type) != 0;
    }
}
