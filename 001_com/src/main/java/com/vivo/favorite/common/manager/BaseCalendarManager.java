/*
 * Turns a saved item's JSON into calendar events, hands them to the calendar app's new-event
 * screen, and watches the calendar for the change that follows. openEventEdit picks one of two
 * parsers by card type, each yielding a list of Schedule objects, which is sent as one JSON string
 * in an ACTION_INSERT intent. After the screen starts, a ContentObserver is registered on calendar
 * events; its first reported change goes to the subclass's onEventsChanged, then the observer is
 * removed and refreshData runs. Subclasses supply both hooks, while install, version and
 * permission checks guard the calendar jumps.
 */
package com.vivo.favorite.common.manager;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;

import androidx.fragment.app.Fragment;

import com.google.gson.annotations.SerializedName;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.IntParser;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.db.bean.ClassificationItem;
import com.vivo.favorite.common.db.bean.Content;
import com.vivo.favorite.common.db.bean.ScheduleItem;
import com.vivo.favorite.common.db.bean.Slot;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.utils.AppIconUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.AppContext;

public abstract class BaseCalendarManager {
    private static final String TAG = "BaseCalendarManager";

    private static final String[] eventColumns = {
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.EVENT_LOCATION
    };

    /**
     * Comes from the app-wide AppContext and serves the content resolver, install check and
     * version lookup; screens are started from the Activity or Fragment the caller passes in.
     */
    private final Context context;
    /**
     * Sent unchanged as the intent_multievent_calendar_id extra of every insert request.
     */
    private final long sourceId = 1;

    /**
     * One event as written into the extra_events_list JSON. The SerializedName keys match the slot
     * keys that parseNoteSchedules reads, so both parsers produce the same shape.
     */
    protected static class Schedule implements Serializable {
        @SerializedName("beginTime")
        private long beginTime;

        @SerializedName("endTime")
        private long endTime;

        @SerializedName("eventTimezone")
        private String eventTimezone;

        @SerializedName("allDay")
        private int allDay;

        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private String description;

        @SerializedName("eventLocation")
        private String eventLocation;

        @SerializedName("rrule")
        private String rrule;

        @SerializedName("reminderMethod")
        private int reminderMethod;

        @SerializedName("reminderMinutes")
        private int[] reminderMinutes;

        /**
         * Stays 1 for note schedules that carry no lunarEvent slot, while parseCollectSchedules
         * writes 0 when its item lacks the value.
         */
        @SerializedName("lunarEvent")
        private int lunarEvent = 1;

        public Schedule() {
        }

        public int getAllDay() {
            return allDay;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public String getDescription() {
            return description;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getEventLocation() {
            return eventLocation;
        }

        public String getEventTimezone() {
            return eventTimezone;
        }

        public int getLunarEvent() {
            return lunarEvent;
        }

        public int getReminderMethod() {
            return reminderMethod;
        }

        public int[] getReminderMinutes() {
            return reminderMinutes;
        }

        public String getRrule() {
            return rrule;
        }

        public String getTitle() {
            return title;
        }

        public void setAllDay(int allDay) {
            this.allDay = allDay;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setEventLocation(String eventLocation) {
            this.eventLocation = eventLocation;
        }

        public void setEventTimezone(String eventTimezone) {
            this.eventTimezone = eventTimezone;
        }

        public void setLunarEvent(int lunarEvent) {
            this.lunarEvent = lunarEvent;
        }

        public void setReminderMethod(int reminderMethod) {
            this.reminderMethod = reminderMethod;
        }

        public void setReminderMinutes(int[] reminderMinutes) {
            this.reminderMinutes = reminderMinutes;
        }

        public void setRrule(String rrule) {
            this.rrule = rrule;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    protected BaseCalendarManager() {
        context = AppContext.getContext();
    }

    // 这里是自定义新建日程界面入参的数据结构
    private List<Schedule> parseNoteSchedules(String content) {
        // An empty list, never null, comes back for JSON that fails to parse or has no
        // classification, so openEventEdit's single empty check covers both cases.
        List<Schedule> list = new ArrayList<>();
        Content item = JsonUtils2.fromJson(content, Content.class);
        if (item == null || item.getClassification() == null || item.getClassification().isEmpty()) {
            return list;
        }
        // Only the first classification group is read. Each item in it that has slots adds exactly
        // one Schedule.
        List<ClassificationItem> classificationItems = item.getClassification().get(0);
        if (classificationItems == null || classificationItems.isEmpty()) {
            return list;
        }

        List<Slot> slots;
        for (ClassificationItem classificationItem : classificationItems) {
            // Items without slots are skipped entirely, so a group of such items gives an empty
            // list.
            if (classificationItem.getSlots() == null || classificationItem.getSlots().isEmpty()) {
                continue;
            }

            // 组装数据
            Schedule schedule = new Schedule();
            slots = classificationItem.getSlots();
            // Slots are applied in order, so a repeated key keeps its last value. Unknown keys are
            // ignored and leave the field at its default.
            for (Slot slot : slots) {
                if ("beginTime".equals(slot.getSlotKey())) {
                    schedule.setBeginTime(IntParser.parseLong(slot.getSlotValue()));
                } else if ("endTime".equals(slot.getSlotKey())) {
                    schedule.setEndTime(IntParser.parseLong(slot.getSlotValue()));
                } else if ("eventTimezone".equals(slot.getSlotKey())) {
                    schedule.setEventTimezone(slot.getSlotValue());
                } else if ("allDay".equals(slot.getSlotKey())) {
                    schedule.setAllDay(IntParser.parseInt(slot.getSlotValue()));
                } else if ("title".equals(slot.getSlotKey())) {
                    schedule.setTitle(slot.getSlotValue());
                } else if ("description".equals(slot.getSlotKey())) {
                    schedule.setDescription(slot.getSlotValue());
                } else if ("eventLocation".equals(slot.getSlotKey())) {
                    schedule.setEventLocation(slot.getSlotValue());
                } else if ("rrule".equals(slot.getSlotKey())) {
                    schedule.setRrule(slot.getSlotValue());
                } else if ("reminderMethod".equals(slot.getSlotKey())) {
                    schedule.setReminderMethod(IntParser.parseInt(slot.getSlotValue()));
                } else if ("reminderMinutes".equals(slot.getSlotKey())) {
                    String reminderMinutesString = slot.getSlotValue();
                    // A null reminderMinutes value throws NullPointerException, which nothing in
                    // this method catches.
                    Objects.requireNonNull(reminderMinutesString);
                    // Brackets are stripped before splitting on commas. For example, "[10, 30]"
                    // becomes "10, 30", then the pieces "10" and " 30", which trim and parse to 10
                    // and 30.
                    String[] numbers = reminderMinutesString.replaceAll("[\\[\\]]", "").split(",");
                    List<Integer> reminderMinutes = new ArrayList<>();
                    for (String number : numbers) {
                        try {
                            int reminder = Integer.parseInt(number.trim());
                            reminderMinutes.add(reminder);
                        } catch (NumberFormatException e) {
                            // A bad entry is logged and dropped while the rest are kept. An empty
                            // value splits to one empty piece, fails to parse here, and so yields
                            // an empty array.
                            LogUtils.logError(TAG, "NumberFormatException: " + e);
                        }
                    }
                    schedule.setReminderMinutes(reminderMinutes.stream().mapToInt(Integer::intValue).toArray());
                } else if ("lunarEvent".equals(slot.getSlotKey())) {
                    schedule.setLunarEvent(IntParser.parseInt(slot.getSlotValue()));
                }
            }
            list.add(schedule);
        }
        return list;
    }

    // 这里是插入到日历应用的收藏日程信息
    private List<Schedule> parseCollectSchedules(String content) {
        List<Schedule> list = new ArrayList<>();
        // A flat item with one field per event property, giving at most one Schedule.
        ScheduleItem item = JsonUtils2.fromJson(content, ScheduleItem.class);
        if (item == null) {
            return list;
        }

        // Missing boxed numbers fall back to 0, and strings are copied as they are, null included.
        // Any exception while building is logged and leaves the list empty.
        try {
            Schedule schedule = new Schedule();
            schedule.setBeginTime(item.getBeginTime() != null ? item.getBeginTime() : 0L);
            schedule.setEndTime(item.getEndTime() != null ? item.getEndTime() : 0L);
            schedule.setEventTimezone(item.getEventTimezone());

            schedule.setAllDay(item.getAllDay() != null ? item.getAllDay() : 0);
            schedule.setTitle(item.getTitle());
            schedule.setDescription(item.getDescription());
            schedule.setEventLocation(item.getEventLocation());
            schedule.setRrule(item.getRrule());
            schedule.setReminderMethod(item.getReminderMethod() != null ? item.getReminderMethod() : 0);
            if (item.getReminderMinutes() != null && !item.getReminderMinutes().isEmpty()) {
                schedule.setReminderMinutes(item.getReminderMinutes().stream().mapToInt(Integer::intValue).toArray());
            } else {
                // A missing or empty list becomes a zero-length array, so this path never leaves
                // reminderMinutes null.
                schedule.setReminderMinutes(new int[0]);
            }

            schedule.setLunarEvent(item.getLunarEvent() != null ? item.getLunarEvent() : 0);
            list.add(schedule);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "getCollectScheduleList e: ", e);
        }
        return list;
    }

    private void registerObserver() {
        // Passing true also reports changes to descendant URIs, so an edit to a single event such
        // as events/130 fires the observer.
        context.getContentResolver().registerContentObserver(CalendarContract.Events.CONTENT_URI, true, calendarObserver);
    }

    /**
     * The handler is bound to the main looper, so both callbacks and the subclass hooks they reach
     * run on the main thread.
     */
    private final ContentObserver calendarObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // 监听到日历应用的数据改变时回调
            LogUtils.logInfo(TAG, "selfChange = " + selfChange + "; Events Data changed at: " + uri.getLastPathSegment() + "; uri = " + uri);

            // 处理事件变化
            onEventsChanged(selfChange, uri);
            // Removing the observer after the first reported change makes each registration fire
            // once, so refreshData runs once for each successful openEventEdit.
            unregisterObserverAndRefresh();
        }
    };

    public static boolean isCalendarSupported() {
        long min = 7120;
        long currVersion = PackageUtils.getVersionCode("com.evmerel.calendar");
        // The check is strictly greater-than: a version code of 7120 gives false, and 7121 gives
        // true.
        boolean isSupportCalendar = currVersion > min;
        LogUtils.logInfo(TAG, "isSupportCalendar currVersion: " + currVersion + ",targetMinVersion: " + min);
        return isSupportCalendar;
    }

    /**
     * Called from the observer with the changed URI, before the observer is removed and
     * refreshData runs.
     */
    protected abstract void onEventsChanged(boolean selfChange, Uri uri);

    /**
     * Called by unregisterObserverAndRefresh, after the observer is gone.
     */
    protected abstract void refreshData();

    /**
     * When the calendar is missing, an install prompt is shown with the bundled file path and
     * false is returned. Callers then stop without starting any calendar screen.
     */
    protected boolean checkCalendarInstalled() {
        if (!AppJumpUtils.isCalendarInstalled(context)) {
            String desc = ResourceUtils.getString(R.string.add_install_calendar_data);
            String filePath = "/system/custom/app/VivoCalendar/VivoCalendar.apk";
            PackageUtils.promptInstall(context, desc, filePath, true);
            return false;
        }
        return true;
    }

    /**
     * Shows a toast asking for a calendar update and returns false when isCalendarSupported fails.
     */
    protected boolean checkCalendarVersion() {
        if (!isCalendarSupported()) {
            ToastUtils.showToast(AppContext.getContext(), R.string.toast_update_calendar_data);
            return false;
        }
        return true;
    }

    /**
     * The passed Activity starts the view screen, and the install check runs first so no intent is
     * fired when the calendar is absent.
     */
    protected void openEvent(Activity context, long eventID) {
        if (!checkCalendarInstalled()) {
            return;
        }

        // 拼接URI，例如：content://com.android.calendar/events/130
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID);
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
        context.startActivity(intent);
    }

    /**
     * 去新建日程
     */
    protected boolean openEventEdit(int mCardTypeID, Object context, String extraData) {
        // Returns false, with no observer registered, when the calendar is missing, the data
        // yields no schedules, or the caller is neither an Activity nor a Fragment.
        if (!checkCalendarInstalled()) {
            return false;
        }

        LogUtils.logInfo(TAG, "openEventEdit from = " + mCardTypeID + "; extraData = " + extraData);
        List<Schedule> schedules = null;
        // Card type 1 uses the classification/slot parser and 2 the flat schedule parser. Any
        // other value leaves schedules null, and the next check returns false.
        if (mCardTypeID == 1) {
            schedules = parseNoteSchedules(extraData);
        } else if (mCardTypeID == 2) {
            schedules = parseCollectSchedules(extraData);
        }
        if (schedules == null || schedules.isEmpty()) {
            return false;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_INSERT);
        intent.setData(CalendarContract.Events.CONTENT_URI); // means new event

        //-- 若要在跳转页面设置默认值--
        intent.putExtra("app_package", "com.vivo.favorite");
        intent.putExtra("app_version", AppIconUtils.getAppVersion(this.context));
        intent.putExtra("intent_multievent_calendar_id", sourceId);

        intent.setType("vnd.android.cursor.dir/multievents");
        // The whole list travels as one JSON string under extra_events_list, and the same string
        // is logged through the sensitive-log helper.
        String jsonSchedule = JsonUtils2.toJson(schedules);
        LogUtils.logSensitiveCombined(TAG, "openEventEdit ", jsonSchedule);
        intent.putExtra("extra_events_list", jsonSchedule);
        // The result comes back to this Activity or Fragment under request code 10000. The
        // observer is registered only after the screen has been started.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 10000);

            // ------<注册监听日历数据变化
            registerObserver();
            return true;
        }

        if (context instanceof Fragment) {
            ((Fragment) context).startActivityForResult(intent, 10000);

            // ------<注册监听日历数据变化
            registerObserver();
            return true;
        }
        return false;
    }

    /**
     * Public, so callers can also drop the observer and refresh on their own, for example when the
     * user returns without saving.
     */
    public void unregisterObserverAndRefresh() {
        context.getContentResolver().unregisterContentObserver(calendarObserver);
        refreshData();
    }


    /** The app may read and write the calendar (both permissions granted). */
    public static boolean hasCalendarPermission() {
        // Uses the app-wide context, and reports no permission when that context is not available.
        Context context = app.AppContext.getContext();
        if (context == null) {
            return false;
        }
        // Both READ_CALENDAR and WRITE_CALENDAR must be granted; either one alone gives false.
        return context.checkSelfPermission(android.Manifest.permission.READ_CALENDAR) == android.content.pm.PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(android.Manifest.permission.WRITE_CALENDAR) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }
}
