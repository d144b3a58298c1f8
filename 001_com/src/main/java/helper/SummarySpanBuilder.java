package helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.common.db.bean.NERData;
import com.vivo.favorite.common.db.bean.NERDetail;

import java.util.List;

/**
 * Builds the AI summary text of a saved item: the summary with the time entities the AI found in
 * it (NERDetail data with a start time) as link spans; a tap on one opens the calendar's new-event
 * screen at that time, titled after the item (the summary view's movement method is a
 * LinkMovementMethod).
 */
public class SummarySpanBuilder {
    private static final String TAG = "SummarySpanBuilder";

    private static volatile SummarySpanBuilder sInstance;

    private SummarySpanBuilder() {
    }

    public static SummarySpanBuilder getInstance() {
        if (sInstance == null) {
            synchronized (SummarySpanBuilder.class) {
                if (sInstance == null) {
                    sInstance = new SummarySpanBuilder();
                }
            }
        }
        return sInstance;
    }

    /** The summary with its time entities as links; null for a null summary. */
    public SpannableStringBuilder build(Context context, String summary, List<NERDetail> nerDetails,
            CollectInfoBean info) {
        if (summary == null) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(summary);
        if (context == null || nerDetails == null) {
            return builder;
        }
        String title = info != null ? info.getTitle() : null;
        for (NERDetail detail : nerDetails) {
            if (detail == null || detail.getDataSet() == null) {
                continue;
            }
            for (NERData data : detail.getDataSet()) {
                String value = valueOf(data);
                long begin = parseTime(data, true);
                if (TextUtils.isEmpty(value) || begin <= 0) {
                    continue;
                }
                long end = parseTime(data, false);
                int start = summary.indexOf(value);
                while (start >= 0) {
                    int stop = start + value.length();
                    if (builder.getSpans(start, stop, TimeSpan.class).length == 0) {
                        builder.setSpan(new TimeSpan(title, begin, end), start, stop,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    start = summary.indexOf(value, stop);
                }
            }
        }
        return builder;
    }

    private static String valueOf(NERData data) {
        try {
            return data != null ? data.getValue() : null;
        } catch (RuntimeException e) {
            // a field missing from the JSON is not initialised
            return null;
        }
    }

    /** The entity's start (or end) time in milliseconds, 0 when it has none. */
    private static long parseTime(NERData data, boolean start) {
        try {
            String time = start ? data.getStartTime() : data.getEndTime();
            return TextUtils.isEmpty(time) ? 0L : Long.parseLong(time.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    private static final class TimeSpan extends ClickableSpan {
        private final String title;
        private final long begin;
        private final long end;

        TimeSpan(String title, long begin, long end) {
            this.title = title;
            this.begin = begin;
            this.end = end;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin)
                    .putExtra(CalendarContract.Events.TITLE, title);
            if (end > begin) {
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end);
            }
            try {
                widget.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.logInfo(TAG, "no calendar: " + e);
            }
        }
    }
}
