package app.nail.util;

import android.content.Context;

import com.vivo.favorite.model.NailEntity;
import com.vivo.favorite.nail.data.model.Nail;

import app.favorite.report.VCodeDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage reports of the nail: items shown in the menu, items opened or deleted, and entries
 * received for the nail. Each is a trace event handed to the data tracker.
 */
public class NailStatsUtils {
    private static final String EVENT_EXPOSURE = "nail|exposure";
    private static final String EVENT_OPERATION = "nail|operation";
    private static final String EVENT_ENTITY = "nail|add";

    private NailStatsUtils() {
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static Map<String, String> nailParams(Nail nail) {
        Map<String, String> params = new HashMap<>();
        params.put("app", orEmpty(nail.getPackageName()));
        params.put("app_label", orEmpty(nail.getPackageLabel()));
        params.put("type", String.valueOf(nail.getType()));
        params.put("favorite_type", String.valueOf(nail.getFavoriteType()));
        return params;
    }

    public static void reportNailExposure(Nail nail) {
        if (nail == null) {
            return;
        }
        VCodeDataUtils.onTraceEvent(EVENT_EXPOSURE, nailParams(nail));
    }

    /** action 0: the item was opened; 1: it was deleted. */
    public static void reportNailOperation(Context context, Nail nail, int action) {
        if (nail == null) {
            return;
        }
        Map<String, String> params = nailParams(nail);
        params.put("action", action == 0 ? "open" : action == 1 ? "delete" : String.valueOf(action));
        VCodeDataUtils.onTraceEvent(EVENT_OPERATION, params);
    }

    public static void reportNailEntity(NailEntity nailEntity) {
        if (nailEntity == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("app", orEmpty(nailEntity.getPackageName()));
        params.put("app_label", orEmpty(nailEntity.getPackageLabel()));
        params.put("favorite_type", String.valueOf(nailEntity.getFavoriteType()));
        params.put("from_detail", String.valueOf(nailEntity.getIsFromDetail()));
        VCodeDataUtils.onTraceEvent(EVENT_ENTITY, params);
    }
}
