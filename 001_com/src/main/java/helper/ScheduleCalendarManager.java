package helper;

import android.Manifest;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.collect.data.event.CollectEvent;
import com.vivo.favorite.common.db.bean.ScheduleItem;
import com.vivo.favorite.common.manager.BaseCalendarManager;

/**
 * Adds a schedule the AI found in a saved item to the calendar: the calendar app's new-event
 * screen opens on the schedule; once the calendar reports a new event, a CollectEvent with result
 * code 1900 carries the schedule, and the detail page marks it as associated. Without calendar
 * permission the schedule waits as the pending item until the permission is granted.
 */
public class ScheduleCalendarManager extends BaseCalendarManager {

    private static final String TAG = "ScheduleCalendarManager";
    public static final int REQUEST_CODE_CALENDAR = 10001;

    private static volatile ScheduleCalendarManager instance;

    private ScheduleItem pendingItem;

    private ScheduleCalendarManager() {
    }

    public static ScheduleCalendarManager getInstance() {
        if (instance == null) {
            synchronized (ScheduleCalendarManager.class) {
                if (instance == null) {
                    instance = new ScheduleCalendarManager();
                }
            }
        }
        return instance;
    }

    /** The schedule waiting for the calendar permission or for the calendar's answer, or null. */
    public ScheduleItem getPendingItem() {
        return pendingItem;
    }

    /** Opens the calendar on the schedule, asking for the calendar permission first when needed. */
    public void requestInsert(Fragment fragment, ScheduleItem item) {
        if (fragment == null || item == null) {
            return;
        }
        if (hasCalendarPermission()) {
            insertSchedule(fragment, item);
        } else {
            pendingItem = item;
            fragment.requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR}, REQUEST_CODE_CALENDAR);
        }
    }

    /** Opens the calendar's new-event screen on the schedule; nothing opens without a calendar. */
    public void insertSchedule(Fragment fragment, ScheduleItem item) {
        if (fragment == null || item == null) {
            return;
        }
        pendingItem = item;
        if (!openEventEdit(2, fragment, JsonUtils2.toJson(item))) {
            LogUtils.logInfo(TAG, "insertSchedule: calendar not opened");
            pendingItem = null;
        }
    }

    @Override
    protected void onEventsChanged(boolean selfChange, Uri uri) {
        ScheduleItem item = pendingItem;
        if (item == null) {
            return;
        }
        CollectEvent event = new CollectEvent(TAG, 1900);
        event.setScheduleItem(item);
        RxBus.get().post(event);
    }

    @Override
    protected void refreshData() {
        pendingItem = null;
    }
}
