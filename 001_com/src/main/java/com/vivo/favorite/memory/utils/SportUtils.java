package com.vivo.favorite.memory.utils;

import android.icu.text.MeasureFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;
import android.text.TextUtils;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.AttachmentType;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.db.bean.SportType;
import com.vivo.favorite.memory.db.bean.SportTypeInfo;
import com.vivo.favorite.memory.db.bean.attachment.IAttachment;
import com.vivo.favorite.memory.db.bean.attachment.SportsInfoBean;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.AppContext;

/**
 * Names, texts and display resources of the sport attachments. Sport names come from the
 * SportAnnotation labels of the SportType groups.
 */
public class SportUtils {
    public static final MeasureFormat measureFormat =
            MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT);

    private static Map<Integer, String> sportNames;

    private SportUtils() {
    }

    private static synchronized Map<Integer, String> getSportNames() {
        if (sportNames == null) {
            Map<Integer, String> names = new HashMap<>();
            for (Class<?> group : SportType.class.getDeclaredClasses()) {
                for (Field field : group.getDeclaredFields()) {
                    SportType.SportAnnotation label = field.getAnnotation(SportType.SportAnnotation.class);
                    if (label == null || field.getType() != int.class) {
                        continue;
                    }
                    try {
                        names.put(field.getInt(null), label.value());
                    } catch (IllegalAccessException e) {
                        // not readable: the type stays without a name
                    }
                }
            }
            sportNames = names;
        }
        return sportNames;
    }

    /** The sport's name, or an empty string for a type outside SportType. */
    public static String getSportTypeName(int type) {
        String name = getSportNames().get(type);
        return name == null ? "" : name;
    }

    public static String getSportName(int type) {
        return getSportTypeName(type);
    }

    public static SportTypeInfo getSportTypeInfo(int type) {
        return new SportTypeInfo(type, R.drawable.memory_sport_icon, R.drawable.memory_sport_bg,
                R.drawable.memory_sport_attach_bg, R.string.memory_sport_name);
    }

    /** Distances are stored in metres. */
    public static double toKilometers(double meters) {
        return meters / 1000d;
    }

    /** A duration in milliseconds as hh:mm:ss. */
    public static String formatDuration(long durationMs) {
        return DateTimeUtils.formatElapsedTime(durationMs);
    }

    /**
     * The card's line under the sport name: the distance when there is one, else the calories,
     * then the duration. Small cards (type 1) show only the first part.
     */
    public static String getSportDesc(SportsInfoBean info, int containerType) {
        StringBuilder builder = new StringBuilder();
        if (info.getDistance() != 0) {
            builder.append(measureFormat.format(new Measure(toKilometers(info.getDistance()), MeasureUnit.KILOMETER)));
        } else {
            builder.append(String.format(AppContext.getContext().getString(R.string.memory_attach_description_kcal),
                    info.getCalories()));
        }
        if (containerType != 1 && info.getDuration() > 0) {
            builder.append(" · ").append(formatDuration(info.getDuration() * 1000L));
        }
        return builder.toString();
    }

    /**
     * The detail line of a sport: start and end time, then the duration. With level 2 the distance
     * is put in front.
     */
    public static String formatSportDetail(SportsInfoBean info, int level) {
        StringBuilder builder = new StringBuilder();
        if (level >= 2 && info.getDistance() != 0) {
            builder.append(measureFormat.format(new Measure(toKilometers(info.getDistance()), MeasureUnit.KILOMETER)))
                    .append(" · ");
        }
        builder.append(DateTimeUtils.formatDateTime(info.getStartTime()));
        if (info.getEndTime() > info.getStartTime()) {
            builder.append(" - ").append(DateTimeUtils.formatDateTime(info.getEndTime()));
        }
        builder.append(" · ").append(formatDuration(info.getDuration() * 1000L));
        return builder.toString();
    }

    private static SportsInfoBean firstSport(MemoryInfoBean memoryInfo) {
        List<AttachmentInfoBean> attachments = memoryInfo.getAttachmentInfoList();
        if (attachments == null) {
            return null;
        }
        for (AttachmentInfoBean attachment : attachments) {
            if (attachment != null && attachment.getType() == AttachmentType.SPORTS) {
                IAttachment info = attachment.getInfoObject(SportsInfoBean.class);
                if (info instanceof SportsInfoBean) {
                    return (SportsInfoBean) info;
                }
            }
        }
        return null;
    }

    /**
     * A memory without title whose attachments hold a sport is titled with that sport's name. The
     * title is set on the bean only; nothing is written back.
     */
    public static void processMemory(MemoryInfoBean memoryInfo) {
        if (memoryInfo == null || !TextUtils.isEmpty(memoryInfo.getTitle())) {
            return;
        }
        SportsInfoBean sport = firstSport(memoryInfo);
        if (sport != null) {
            String name = getSportTypeName(sport.getType());
            if (!name.isEmpty()) {
                memoryInfo.setTitle(name);
            }
        }
    }

    public static void processMemoryList(List<MemoryInfoBean> memoryInfoList) {
        if (memoryInfoList == null) {
            return;
        }
        for (MemoryInfoBean memoryInfo : memoryInfoList) {
            processMemory(memoryInfo);
        }
    }

    /**
     * Once every attachment is gone, a title that only named the sport is dropped with them.
     */
    public static void handleAttachmentsCleared(MemoryInfoBean memoryInfo) {
        if (memoryInfo == null || TextUtils.isEmpty(memoryInfo.getTitle())) {
            return;
        }
        if (getSportNames().containsValue(memoryInfo.getTitle())) {
            memoryInfo.setTitle(null);
        }
    }
}
