/*
 * Shows the detail card for one attachment of a saved memory, such as a call, movie, anniversary,
 * cultural event, game or sport achievement, workout, walk, app usage or birthday, and checks
 * whether the record it came from still exists. newInstance packs the attachment, the memory and a
 * creation time into the arguments. initData unpacks them, styles the card for the attachment
 * type, sets the time fields that setTimeAndAddress reads, and then starts the source check. Each
 * check writes isOriginExist and calls refreshStatus, and onGoClick reads the same flag before it
 * opens the source app. Checks run again on later resumes and after granted permission requests,
 * and the card is also offered as a drag-and-drop image.
 */
package com.vivo.favorite.memory.fragment;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.vivo.aisdk.awareness.api.ResponseResult;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.TimeUtils;
import com.vivo.favorite.common.ui.fragment.BaseContentDetailFragment;
import com.vivo.favorite.common.utils.AppIconUtils;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.ImageLoadUtils;
import com.vivo.favorite.common.utils.ImageLoaderUtils;
import com.vivo.favorite.common.utils.ImageSaveUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.ShareUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.aisdk.ResponseData;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.AttachmentType;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.db.bean.SportTypeInfo;
import com.vivo.favorite.memory.db.bean.attachment.AnniversaryInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.AppUsageInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.CallInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.CulturalActivitiesInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.GameAchievementInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.IAttachment;
import com.vivo.favorite.memory.db.bean.attachment.MovieWatchingInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.SportAchievementInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.SportsInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.WalkingInfoBean;
import com.vivo.favorite.memory.utils.DateTimeUtils;
import com.vivo.favorite.memory.utils.SportUtils;

import drag.DragHelper;

import ed.MedalRepository;

import statistics.StatisticsReporter;

import x7.ResultCallback;

import java.util.List;

public class AttachCallMovieFragment extends BaseContentDetailFragment {
    private static final String TAG = "AttachCallMovieFragment";
    /**
     * Argument keys shared by newInstance, which writes them, and readArguments, which reads them
     * back. Both sides must use the same constants.
     */
    private static final String EXTRA_ATTACHMENTINFO_INFO = "attachment_info";
    private static final String EXTRA_MEMORYINFOBEAN_INFO = "memoryinfobean_info";
    private static final String EXTRA_CREATETIME = "create_time";
    private RelativeLayout imgLayout;
    private ImageView imgType;
    private TextView titleText;
    private TextView timeText;
    private TextView importantDateText;
    private AttachmentInfoBean attachmentInfo;
    private long createTime;
    private MemoryInfoBean memoryInfo;
    /**
     * Event URI that queryCalendar checks. Only the ANNIVERSARY branch of initData sets it, so it
     * stays null for every other attachment type.
     */
    private Uri calendarEventUri;
    /**
     * Receives the game-achievement existence result from queryGameAchievements. It is optional,
     * and each call site checks it for null first.
     */
    private OnResultListener onResultListener;

    private final String shareImageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/summary_share_images/";
    /**
     * Lets onResume skip only its first call. initData already ends with queryAttachmentData, so
     * only later resumes, such as coming back from another app, check the source again.
     */
    private boolean skipFirstResume = true;
    /**
     * Number that queryCallHistory looks up in the call log. The CALL branch of initData fills it,
     * and it stays null if that attachment cannot be read as a CallInfoBean.
     */
    private String callNumber;

    /**
     * Sends each attachment type to its own source check. MOVIE_WATCHING, CULTURAL_ACTIVITIES,
     * WALKING, APP_USAGE_DURATION and BIRTHDAY match no branch, so for them isOriginExist keeps
     * whatever value it already had and refreshStatus is not called.
     */
    private void queryAttachmentData() {
        // Checks whether the original source of the attachment still exists
        int type = attachmentInfo.getType();
        if (type == AttachmentType.ACHIEVEMENT_GAME) {
            queryGameAchievements();
        } else if (type == AttachmentType.CALL) {
            queryCallHistory();
        } else if (type == AttachmentType.ANNIVERSARY) {
            queryCalendar();
        } else if (type == AttachmentType.SPORTS || type == AttachmentType.ACHIEVEMENT_SPORT) {
            // Sports and sport achievements only check whether the package is installed. This runs
            // synchronously, so the status is refreshed right away on the calling thread.
            isOriginExist = PackageUtils.isPackageInstalled(activity, "com.vivo.health");
            refreshStatus();
        }
    }

    /**
     * Turns the card into an image that can be dragged out. The work goes through postIdleTask,
     * and the bitmap takes contentLinear's current width and height, so it needs a laid-out view
     * to get real dimensions.
     */
    private void scheduleLongImageShare() {
        postIdleTask(() -> {
            LogUtils.logInfo(TAG, "clipLongDataImage");
            View targetView = contentLinear;
            if(targetView == null) {
                LogUtils.logInfo(TAG, "targetView is null");
                return;
            }
            // Draws the view onto a white ARGB_8888 bitmap. For example, a 1080 by 1800 pixel card
            // needs about 1080 * 1800 * 4 bytes, roughly 7.8 MB.
            Bitmap bitmap = ViewUtils.INSTANCE.createBitmap(targetView, targetView.getWidth(), targetView.getHeight(), Color.WHITE, Bitmap.Config.ARGB_8888);
            if(bitmap == null) {
                LogUtils.logInfo(TAG, "Failed to create bitmap from view");
                return;
            }
            // Saves the bitmap and returns a content URI. A null URI ends the setup, so no drag
            // listener is attached in that case.
            Uri imageUri = ImageSaveUtils.saveBitmap(activity, bitmap, "drag_share");
            if (imageUri == null) {
                LogUtils.logInfo(TAG, "imageUri is null");
                return;
            }
            // The URI is granted before it goes into the ClipData, so the app that receives the
            // drop can read the image.
            ShareUtils.grantUriPermission(activity, imageUri);
            ClipData.Item item = new ClipData.Item(imageUri);
            // The clip advertises both an image type and plain text, so drop targets that accept
            // either one can take it.
            String[] supportedMimeTypes = {"image/*", ClipDescription.MIMETYPE_TEXT_PLAIN};
            ClipData data = new ClipData("image", supportedMimeTypes, item);
            // Drag starts from shadowLayout with the system drag shadow turned off. The helper is
            // installed as the long-click listener, so a long press starts the drag.
            DragHelper dragHelper = new DragHelper(shadowLayout, imageUri);
            dragHelper.setShadowEnabled(false);
            dragHelper.setClipData(data);
            setLongClickListener(dragHelper);
        });
    }

    /**
     * Fills attachmentInfo, createTime and memoryInfo from the bundle built by newInstance. With
     * no arguments the fields keep their defaults, and initData reads attachmentInfo right after
     * this call.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.attachmentInfo = bundle.getParcelable(EXTRA_ATTACHMENTINFO_INFO);
            this.createTime = bundle.getLong(EXTRA_CREATETIME);
            this.memoryInfo = bundle.getParcelable(EXTRA_MEMORYINFOBEAN_INFO);
        }
    }

    /**
     * Factory that stores the three values under the shared keys. Constructing the fragment
     * directly would leave readArguments with nothing to read.
     */
    public static AttachCallMovieFragment newInstance(AttachmentInfoBean memoryInfo, MemoryInfoBean infoBean, long createTime) {
        AttachCallMovieFragment fragment = new AttachCallMovieFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ATTACHMENTINFO_INFO, memoryInfo);
        bundle.putParcelable(EXTRA_MEMORYINFOBEAN_INFO, infoBean);
        bundle.putLong(EXTRA_CREATETIME, createTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * On a pool thread, first checks that the calendar package is installed and only then whether
     * the event still exists. The assignment inside the if stores the install result, so a missing
     * package leaves isOriginExist false and skips the event lookup.
     */
    private void queryCalendar() {
        ThreadUtils.executePool(() -> {
            if (isOriginExist = PackageUtils.isPackageInstalled(activity, "com.evmerel.calendar")) {
                isOriginExist = DeviceUtils2.isEventExist(activity, calendarEventUri);
            }
            LogUtils.logInfo(TAG, "queryCalendar mIsOriginExist=" + isOriginExist);
            // The status is refreshed on the UI thread because this code runs on a pool thread and
            // refreshStatus changes view visibility.
            ThreadUtils.runOnUi(() -> refreshStatus());
        });
    }

    /**
     * Checks on a pool thread whether callNumber still has a call-log entry, then refreshes the
     * buttons on the UI thread. onRequestPermissionsResult runs it again once request code 3 is
     * fully granted.
     */
    private void queryCallHistory() {
        LogUtils.logFine(TAG, "queryCallHistory");
        ThreadUtils.executePool(() -> {
            isOriginExist = DeviceUtils2.isCallLogExist(activity, callNumber);
            LogUtils.logInfo(TAG, "queryCallHistory mIsOriginExist=" + isOriginExist);
            ThreadUtils.runOnUi(() -> refreshStatus());
        });
    }

    /**
     * Three synchronous checks come before the remote query: the game package must be installed,
     * attachmentInfo must be set, and the attachment must read as a GameAchievementInfoBean. Each
     * failure sets isOriginExist to false, refreshes, and reports false to the listener.
     */
    private void queryGameAchievements() {
        LogUtils.logFine(TAG, "queryGameAchievementsDelete");
        if (!PackageUtils.isPackageInstalled(activity, "com.vivo.game")) {
            LogUtils.logInfo(TAG, "com.vivo.game is not install");
            isOriginExist = false;
            refreshStatus();
            if (onResultListener != null) {
                onResultListener.onResult(false);
            }
            return;
        }
        if (attachmentInfo == null) {
            LogUtils.logFine(TAG, "mAttachmentInfo is null, return");
            isOriginExist = false;
            refreshStatus();
            if (onResultListener != null) {
                onResultListener.onResult(false);
            }
            return;
        }

        IAttachment attachment = attachmentInfo.getInfoObject(GameAchievementInfoBean.class);
        if (attachment == null) {
            LogUtils.logFine(TAG, "attachment is null, return");
            isOriginExist = false;
            refreshStatus();
            if (onResultListener != null) {
                onResultListener.onResult(false);
            }
            return;
        }
        GameAchievementInfoBean infoBean = (GameAchievementInfoBean) attachment;
        final String extId = infoBean.getMedalId();
        // Asks the medal repository for the stored medal id. The result arrives in the callback
        // below, and onDestroy releases this repository.
        MedalRepository.getInstance(null).queryMedals(extId,new ResultCallback<ResponseResult>() {
            @Override
            public void onCallBack(ResponseResult responseResult) {
                // Each validation step below only logs and returns. In those cases isOriginExist
                // keeps its prior value, no refresh is posted, and the listener is not called.
                if (responseResult == null) {
                    LogUtils.logInfo(TAG, "queryGameAchievementsDelete, responseResult is null");
                    return;
                }
                // Two status codes are checked: the outer result must be 200, and the parsed
                // params code must be 0. Only then is the data list read.
                if (responseResult.getCode() != 200) {
                    LogUtils.logInfo(TAG, "queryGameAchievementsDelete, responseResult code=" + responseResult.getCode());
                    return;
                }

                ResponseData serviceResult = JsonUtils2.fromJson(responseResult.getData(), ResponseData.class);
                if (serviceResult == null) {
                    LogUtils.logInfo(TAG, "queryGameAchievementsDelete, responseData is null");
                    return;
                }

                ResponseData.ParamsBean paramsBean = serviceResult.getParams();
                if (paramsBean == null) {
                    LogUtils.logInfo(TAG, "queryGameAchievementsDelete, responseData paramsBean is null");
                    return;
                }
                if (paramsBean.getCode() != 0) {
                    LogUtils.logInfo(TAG, "queryGameAchievementsDelete, responseData paramsBean code=" + paramsBean.getCode());
                    return;
                }
                List<String> dataList = paramsBean.getData();
                // The source counts as existing only if the returned list contains this medal id.
                // For example, a list of "a" and "b" with extId "c" gives false, and a null or
                // empty list also gives false.
                isOriginExist = dataList != null && !dataList.isEmpty() && dataList.contains(extId);
                // The refresh is posted to the UI thread, but the listener below is called
                // directly on the thread that delivered the callback.
                ThreadUtils.runOnUi(() -> refreshStatus());
                LogUtils.logInfo(TAG, "queryGameAchievementsDelete,onCallBack mIsOriginExist=" + isOriginExist + ", data=" + responseResult.getData());
                if (onResultListener != null) {
                    onResultListener.onResult(isOriginExist);
                }
            }
        });
    }

    /**
     * Hiding the delete button comes after updateButtonsVisibility, so it is the last visibility
     * set on deleteButton here. If the source exists, the button is left as
     * updateButtonsVisibility set it.
     */
    private void refreshStatus() {
        updateButtonsVisibility();
        if (!this.isOriginExist) {
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGoClick() {
        super.onGoClick();
        LogUtils.logInfo(TAG, "openFileWithSystemApp mAttachmentInfo.infoJson: " + attachmentInfo.getInfoJson() + "  mIsOriginExist:" + isOriginExist);
        if (!isOriginExist) {
            return;
        }

        int attachType = attachmentInfo.getType();
        switch (attachType) {
            case AttachmentType.CALL:
                try {
                    //跳转vivo phone Intent，查看通话详情
                    IAttachment attachment = attachmentInfo.getInfoObject(CallInfoBean.class);
                    if (attachment instanceof CallInfoBean) {
                        CallInfoBean infoBean = (CallInfoBean) attachment;
                        // Opens the call-log item in the contacts package, passing the number as
                        // an extra. NEW_TASK is set along with read-URI permission on the intent.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage("com.android.contacts");
                        intent.setType("vnd.android.cursor.item/calls");
                        intent.putExtra("com.android.contacts.call_log_number", infoBean.getNumber());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    LogUtils.logVerbose(TAG, "CALL e" + e);
                }
                break;
            case AttachmentType.ANNIVERSARY:
                try {
                    // The package is checked again here because it may have been removed since the
                    // last check. Returning early also skips the statistics report at the end of
                    // this method.
                    if (!PackageUtils.isPackageInstalled(activity, "com.evmerel.calendar")) {
                        LogUtils.logInfo(TAG, "com.evmerel.calendar is not install");
                        return;
                    }
                    IAttachment attachment = attachmentInfo.getInfoObject(AnniversaryInfoBean.class);
                    if (attachment instanceof AnniversaryInfoBean) {
                        AnniversaryInfoBean infoBean = (AnniversaryInfoBean) attachment;
                        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, infoBean.getEventId());
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                        intent.setPackage("com.evmerel.calendar");
                        intent.putExtra("app_package", "com.vivo.favorite");
                        intent.putExtra("app_version", AppIconUtils.getAppVersion(activity));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    LogUtils.logVerbose(TAG, "ANNIVERSARY e" + e);
                }
                break;

            case AttachmentType.SPORTS:
                // Both health cases need the package installed and then follow the deeplink stored
                // on the bean. A bean of the wrong type or a null bean does nothing, but still
                // falls through to the report.
                if (!PackageUtils.isPackageInstalled(activity, "com.vivo.health")) {
                    LogUtils.logInfo(TAG, "com.vivo.health is not install");
                    return;
                }
                IAttachment sportsBean = attachmentInfo.getInfoObject(SportsInfoBean.class);
                if (sportsBean != null && sportsBean instanceof SportsInfoBean) {
                    SportsInfoBean bean = (SportsInfoBean) sportsBean;
                    AppJumpUtils.jumpByDeeplink(activity, bean.getDeeplink());
                }
                break;
            case AttachmentType.ACHIEVEMENT_SPORT:
                //跳转天行健详情
                if (!PackageUtils.isPackageInstalled(activity, "com.vivo.health")) {
                    LogUtils.logInfo(TAG, "com.vivo.health is not install");
                    return;
                }
                IAttachment appUsageInfoBeanIAttachment = attachmentInfo.getInfoObject(SportAchievementInfoBean.class);
                if (appUsageInfoBeanIAttachment != null && appUsageInfoBeanIAttachment instanceof SportAchievementInfoBean) {
                    SportAchievementInfoBean bean = (SportAchievementInfoBean) appUsageInfoBeanIAttachment;
                    AppJumpUtils.jumpByDeeplink(activity, bean.getDeeplink());
                }
                break;
            case AttachmentType.ACHIEVEMENT_GAME:
                if (!PackageUtils.isPackageInstalled(activity, "com.vivo.game")) {
                    LogUtils.logInfo(TAG, "com.vivo.game is not install");
                    return;
                }
                // Game achievements use the deeplink stored on GameAchievementInfoBean. An
                // instanceof check that fails leaves the click with no navigation.
                IAttachment iAttachment = attachmentInfo.getInfoObject(GameAchievementInfoBean.class);
                if (iAttachment instanceof GameAchievementInfoBean) {
                    GameAchievementInfoBean infoBean = (GameAchievementInfoBean) iAttachment;
                    AppJumpUtils.jumpByDeeplink(activity, infoBean.getDeepLink());
                }
                break;
            default:
                break;
        }

        //记录go的埋点
        if (goButton != null) {
            // Reports the click with the attachment type and the memory's session, memory id and
            // guid. Any early return above, including one for a missing package or a missing
            // source, skips this report.
            StatisticsReporter.reportEvent(
                    "memento_attachments",
                    "detail",
                    attachType,
                    memoryInfo.getAieSessionId(),
                    memoryInfo.getAieMemoryId() + "",
                    memoryInfo.getGuid());
        }

    }

    @Override
    protected void onDisplayUpdate() {
        if (shadowLayout == null) {
            return;
        }

        if (ActivityUtils.isSmallWindow(activity)) {
            int scene_width = DensityUtils.getScreenWidth(activity);
            // Splits the space left over after 320dp evenly between the two sides. For example, a
            // 1080px-wide window at density 3 gives (1080 - 960) / 2 = 60px on each side.
            int margin = (scene_width - VPixelUtils.dp2Px(320)) / 2;
            ViewUtils.INSTANCE.setMargins(shadowLayout, margin, VPixelUtils.dp2Px(70), margin,
                    VPixelUtils.dp2Px(70));
        } else {
            if (DeviceUtils3.isPad()) {
                int screenWidth = 0;
                int currentOrientation = activity.getResources().getConfiguration().orientation;
                int topMargin = VPixelUtils.dp2Px(70);
                int bottomMargin = VPixelUtils.dp2Px(70);
                // In multi-window mode the window width is used, and a window that is not full
                // gets larger top and bottom margins of 160dp and 110dp.
                if (MultiWindowUtils.isInMultiWindow(activity)) {
                    screenWidth = MultiWindowUtils.getMultiWindowWidth(activity);
                    if (!ScreenUtils2.isFullWindow(activity)) {
                        topMargin = VPixelUtils.dp2Px(160);
                        bottomMargin = VPixelUtils.dp2Px(110);
                    }
                } else {
                    // Outside multi-window mode the width comes from the inner or outer screen
                    // size for the current orientation.
                    if (ScreenUtils2.isInnerScreen()) {
                        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                            screenWidth = ScreenUtils2.getInnerPortraitWidth();
                        } else {
                            screenWidth = ScreenUtils2.getInnerLandscapeWidth();
                        }
                    } else {
                        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                            screenWidth = ScreenUtils2.getPortraitWidth();
                        } else {
                            screenWidth = ScreenUtils2.getLandscapeWidth();
                        }
                    }
                }
                int margin = (screenWidth - VPixelUtils.dp2Px(320)) / 2;
                // The side margin never drops below 20dp. For example, 680px of width at density 2
                // gives (680 - 640) / 2 = 20px, which is raised to 40px.
                if (margin < VPixelUtils.dp2Px(20)) {
                    margin = VPixelUtils.dp2Px(20);
                }
                ViewUtils.INSTANCE.setMargins(shadowLayout, margin, topMargin,
                        margin, bottomMargin);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call_movie;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // readArguments must run before the switch because every branch reads attachmentInfo. The
        // drag image is scheduled before the card content is filled in.
        super.initData(savedInstanceState);
        readArguments();
        int attachType = attachmentInfo.getType();
        scheduleLongImageShare();
        // Each case sets startTime, and where needed endTime and useShortFormat. setTimeAndAddress
        // reads them after the switch.
        switch (attachType) {
            case AttachmentType.CALL:
                // Each branch sets the icon size and its top offset on its own. Values vary by
                // type, such as 138dp for calls and 164dp for anniversaries.
                ViewUtils.INSTANCE.setSize(imgLayout, DensityUtils.dp2px(138), DensityUtils.dp2px(138));
                ViewUtils.INSTANCE.setTopMargin(imgLayout, DensityUtils.dp2px(68));
                contentLinear.setBackgroundResource(R.drawable.fsd_shape_black_white_bg);
                imgType.setVisibility(View.VISIBLE);
                IAttachment callMemoryInfoBean = attachmentInfo.getInfoObject(CallInfoBean.class);
                if (callMemoryInfoBean instanceof CallInfoBean) {
                    CallInfoBean infoBean = (CallInfoBean) callMemoryInfoBean;
                    callNumber = infoBean.getNumber();
                    // Shows the contact name, or the raw number when the name is empty. The
                    // duration line is end time minus start time, so a call from 1000 to 61000
                    // gives 60000 passed to formatElapsedTime.
                    titleText.setText(TextUtils.isEmpty(infoBean.getContactName()) ? callNumber : infoBean.getContactName());
                    timeText.setText(getResources().getString(R.string.call_time, DateTimeUtils.formatElapsedTime(infoBean.getEndTime() - infoBean.getStartTime())));
                    ViewUtils.INSTANCE.setTopMargin(titleText, DensityUtils.dp2px(30));

                    startTime = infoBean.getStartTime();
                    endTime = infoBean.getEndTime();
                    // initButtons runs before goButton.setText in every branch that sets a label.
                    // Branches that never call it, such as movie, walking and birthday, do not
                    // touch goButton here.
                    initButtons();
                    goButton.setText(activity.getResources().getString(R.string.go_to_vivo_phone));
                    ImageLoadUtils.loadAvatar(infoBean.getContactThumbUri(), imgType, R.drawable.icon_call);
                    // This may ask for call-log permission. When all requested permissions are
                    // granted, onRequestPermissionsResult re-runs queryCallHistory for request
                    // code 3.
                    ShareUtils.checkCallLogPermission(activity);
                } else {
                    // When the attachment cannot be read as a CallInfoBean, only the default icon
                    // is set. callNumber and the time fields stay unset in that case.
                    imgType.setImageResource(R.drawable.icon_call);
                }
                break;

            case AttachmentType.MOVIE_WATCHING:
                contentLinear.setBackground(activity.getResources().getDrawable(R.drawable.fsd_shape_blue_white_bg));
                imgType.setBackground(activity.getResources().getDrawable(R.drawable.ic_attach_movie));
                ViewUtils.INSTANCE.setSize(imgLayout, DensityUtils.dp2px(114), DensityUtils.dp2px(114));
                ViewUtils.INSTANCE.setTopMargin(imgLayout, DensityUtils.dp2px(80));
                IAttachment movieMemoryInfoBean = attachmentInfo.getInfoObject(MovieWatchingInfoBean.class);
                if (movieMemoryInfoBean instanceof MovieWatchingInfoBean) {
                    MovieWatchingInfoBean infoBean = (MovieWatchingInfoBean) movieMemoryInfoBean;
                    titleText.setText(infoBean.getMovieName());
                    ViewUtils.INSTANCE.setTopMargin(titleText, DensityUtils.dp2px(42));
                    // The visible time is a formatted start-to-end range. The start time alone
                    // becomes startTime for setTimeAndAddress.
                    String movieTime = TimeUtils.formatTimeRange(infoBean.getStartTime(), infoBean.getEndTime());
                    timeText.setText(movieTime);

                    useShortFormat = false;
                    startTime = infoBean.getStartTime();
                    contentLinear.setContentDescription(titleText.getText().toString() + "," + timeText.getText().toString());
                }
                break;
            case AttachmentType.ANNIVERSARY:
                contentLinear.setBackground(activity.getResources().getDrawable(R.drawable.fsd_shape_yellow_white_bg));
                imgType.setBackground(activity.getResources().getDrawable(R.drawable.detail_shape_white_val_bg));
                AnniversaryInfoBean anniversaryInfoBean = null;
                IAttachment memoryInfoBean = attachmentInfo.getInfoObject(AnniversaryInfoBean.class);
                ViewUtils.INSTANCE.setSize(imgLayout, DensityUtils.dp2px(164), DensityUtils.dp2px(164));
                ViewUtils.INSTANCE.setTopMargin(imgLayout, DensityUtils.dp2px(44));
                if (memoryInfoBean instanceof AnniversaryInfoBean) {
                    anniversaryInfoBean = (AnniversaryInfoBean) memoryInfoBean;
                    FontUtils.setFontWeight(importantDateText, 600);
                    // Shows the year count as plain text next to a fixed label. Concatenating with
                    // an empty string turns the number into its decimal form, so 5 becomes "5".
                    importantDateText.setText("" + anniversaryInfoBean.getYearGap());
                    importantDateText.setVisibility(View.VISIBLE);
                    titleText.setText(getResources().getString(R.string.anniversary_year));
                    ViewUtils.INSTANCE.setTopMargin(titleText, DensityUtils.dp2px(20));
                    timeText.setText(anniversaryInfoBean.getTitle());

                    useShortFormat = false;
                    startTime = anniversaryInfoBean.getInstanceTime();
                    // Stores the event URI that queryCalendar checks later. This is the only place
                    // it is set.
                    calendarEventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, ((AnniversaryInfoBean) anniversaryInfoBean).getEventId());
                    // This may ask for calendar permission. When all requested permissions are
                    // granted, request code 4 runs queryCalendar again.
                    ShareUtils.checkCalendarPermission(activity);
                    initButtons();
                    goButton.setText(activity.getResources().getString(R.string.go_to_vivo_calendars));
                    // Builds the spoken description from the title, the year count and the label,
                    // joined with no separators.
                    contentLinear.setContentDescription(timeText.getText().toString() + importantDateText.getText().toString() + titleText.getText().toString());
                }
                break;
            case AttachmentType.CULTURAL_ACTIVITIES:
                contentLinear.setBackground(activity.getResources().getDrawable(R.drawable.fsd_shape_red_white_bg));
                imgType.setBackground(activity.getResources().getDrawable(R.drawable.ic_music_activity));
                ViewUtils.INSTANCE.setSize(imgLayout, DensityUtils.dp2px(132), DensityUtils.dp2px(132));
                ViewUtils.INSTANCE.setTopMargin(imgLayout, DensityUtils.dp2px(71));
                IAttachment cultualMemoryInfoBean = attachmentInfo.getInfoObject(CulturalActivitiesInfoBean.class);
                if (cultualMemoryInfoBean != null && cultualMemoryInfoBean instanceof CulturalActivitiesInfoBean) {
                    CulturalActivitiesInfoBean infoBean = (CulturalActivitiesInfoBean) cultualMemoryInfoBean;
                    titleText.setText(infoBean.getTitle());
                    // Caps the title's font scaling at level 5 so that a large system font size
                    // does not push the title out of the card.
                    ImageLoaderUtils.limitFontLevel(activity, titleText, 5);
                    ViewUtils.INSTANCE.setTopMargin(titleText, DensityUtils.dp2px(33));
                    String cultualTime = TimeUtils.formatTimeRange(infoBean.getStartTime(), infoBean.getEndTime());
                    timeText.setText(cultualTime);

                    useShortFormat = false;
                    // startTime takes the activity's end time here, even though the visible range
                    // shows both ends.
                    startTime = infoBean.getEndTime();
                    contentLinear.setContentDescription(titleText.getText().toString() + "," + timeText.getText().toString());
                }
                break;
            case AttachmentType.ACHIEVEMENT_GAME:
                contentLinear.setBackground(activity.getResources().getDrawable(R.drawable.shape_black_bg));
                ViewUtils.INSTANCE.setSize(imgLayout, DensityUtils.dp2px(156), DensityUtils.dp2px(156));
                ViewUtils.INSTANCE.setTopMargin(imgLayout, DensityUtils.dp2px(63));
                titleText.setTextColor(activity.getResources().getColor(R.color.white));
                ViewUtils.INSTANCE.setTopMargin(titleText, DensityUtils.dp2px(26));
                GameAchievementInfoBean achievementInfoBean = null;
                IAttachment achieveMemoryInfoBean = attachmentInfo.getInfoObject(GameAchievementInfoBean.class);
                if (achieveMemoryInfoBean instanceof GameAchievementInfoBean) {
                    achievementInfoBean = (GameAchievementInfoBean) achieveMemoryInfoBean;
                    titleText.setText(achievementInfoBean.getAchievementName());
                    useShortFormat = false;
                    startTime = achievementInfoBean.getTimestamp();
                    // Uses the remote logo when one is given and the bundled achievement icon
                    // otherwise. loadUrl also receives that icon as its fallback.
                    if (!TextUtils.isEmpty(achievementInfoBean.getLogoUrl())) {
                        ImageLoadUtils.loadUrl(achievementInfoBean.getLogoUrl(), imgType, R.drawable.ic_achievement);
                    } else {
                        imgType.setImageResource(R.drawable.ic_achievement);
                    }
                    initButtons();
                    goButton.setText(activity.getResources().getString(R.string.go_to_vivo_games_center));
                }
                break;
            case AttachmentType.SPORTS:
                ViewUtils.INSTANCE.setSize(imgLayout, DensityUtils.dp2px(120), DensityUtils.dp2px(120));
                ViewUtils.INSTANCE.setTopMargin(imgLayout, DensityUtils.dp2px(68));
                IAttachment sportsBean = attachmentInfo.getInfoObject(SportsInfoBean.class);
                // If the attachment is not a SportsInfoBean, the branch ends after sizing, with no
                // text, times or buttons set.
                if (sportsBean == null || !(sportsBean instanceof SportsInfoBean)) {
                    break;
                }
                SportsInfoBean bean = (SportsInfoBean) sportsBean;
                int type = bean.getType();
                // The sport type picks both the background resource and the icon from the same
                // SportTypeInfo.
                SportTypeInfo info = SportUtils.getSportTypeInfo(type);
                Drawable drawable = ContextCompat.getDrawable(activity, info.getAttachBgResId());
                // Both branches show the same resource; a LayerDrawable is set from the
                // already-loaded instance, and anything else is set by resource id.
                if (drawable != null && drawable instanceof LayerDrawable) {
                    LayerDrawable layerDrawableChecked = (LayerDrawable) drawable;
                    contentLinear.setBackgroundDrawable(layerDrawableChecked);
                } else {
                    contentLinear.setBackgroundResource(info.getAttachBgResId());
                }
                imgType.setImageResource(info.getIconResId());
                ViewUtils.INSTANCE.setTopMargin(titleText, DensityUtils.dp2px(48));
                titleText.setText(SportUtils.getSportName(type));
                // The detail line comes from SportUtils with format mode 2. The same bean also
                // feeds the spoken description built below.
                String sportTime = SportUtils.formatSportDetail(bean, 2);
                timeText.setText(sportTime);
                startTime = bean.getStartTime();
                endTime = bean.getEndTime();
                initButtons();
                goButton.setText(activity.getResources().getString(R.string.go_to_vivo_healthy));
                ImageLoaderUtils.limitFontLevel(activity, goButton.getButtonTextView(), 6);

                StringBuilder description = new StringBuilder();
                description.append(SportUtils.getSportName(type));
                double distance = bean.getDistance();
                // Distance is only spoken when it is non-zero. It is converted to kilometers and
                // formatted with ICU's measure format.
                if (distance != 0.0) {
                    double km = SportUtils.toKilometers(distance);
                    Measure measure = new Measure(km, MeasureUnit.KILOMETER);
                    description.append(SportUtils.measureFormat.format(measure));
                }
                description.append(String.format(ResourceUtils.getString(R.string.memory_attach_description_kcal), bean.getCalories()))
                        .append(" \u00b7 ")
                        .append(DateTimeUtils.formatDurationDescription(bean.getDuration() * 1000L));

                contentLinear.setContentDescription(titleText.getText().toString() + "," + description.toString());
                break;
            case AttachmentType.WALKING:
                contentLinear.setBackground(activity.getResources().getDrawable(R.drawable.shape_walk_blue_white_bg));
                imgType.setImageResource(R.drawable.ic_walk);
                ViewUtils.INSTANCE.setSize(imgLayout, DensityUtils.dp2px(138), DensityUtils.dp2px(138));
                ViewUtils.INSTANCE.setTopMargin(imgLayout, DensityUtils.dp2px(68));
                WalkingInfoBean walkingInfoBean = null;
                IAttachment walkingMemoryInfoBean = attachmentInfo.getInfoObject(WalkingInfoBean.class);
                if (walkingMemoryInfoBean instanceof WalkingInfoBean) {
                    walkingInfoBean = (WalkingInfoBean) walkingMemoryInfoBean;
                    titleText.setText(getResources().getString(R.string.continuous_walking));
                    ViewUtils.INSTANCE.setTopMargin(titleText, DensityUtils.dp2px(30));
                    // The step count is both the plural quantity and the format argument. For
                    // example, 1 picks the singular form and 2500 picks the plural form with 2500
                    // inserted.
                    timeText.setText(getResources().getQuantityString(R.plurals.walk_number, walkingInfoBean.getStep(), walkingInfoBean.getStep()));

                    startTime = walkingInfoBean.getStartTime();
                    endTime = walkingInfoBean.getEndTime();
                    contentLinear.setContentDescription(titleText.getText().toString()
                            + timeText.getText().toString());
                }
                break;
            case AttachmentType.APP_USAGE_DURATION:
                AppUsageInfoBean appUsageBean = null;
                IAttachment appUsageInfoBeanIAttachment = attachmentInfo.getInfoObject(AppUsageInfoBean.class);
                ViewUtils.INSTANCE.setSize(imgLayout, DensityUtils.dp2px(138), DensityUtils.dp2px(138));
                ViewUtils.INSTANCE.setTopMargin(imgLayout, DensityUtils.dp2px(68));
                contentLinear.setBackgroundResource(R.drawable.fsd_shape_black_white_bg);
                if (appUsageInfoBeanIAttachment != null && appUsageInfoBeanIAttachment instanceof AppUsageInfoBean) {
                    appUsageBean = (AppUsageInfoBean) appUsageInfoBeanIAttachment;
                    // Uses the installed app's icon when one is found and a default image
                    // otherwise.
                    Drawable appIcon = PackageUtils.getAppIcon(appUsageBean.getPkgName());
                    if (appIcon != null) {
                        imgType.setBackground(appIcon);
                    } else {
                        imgType.setImageResource(R.drawable.ic_app_default);
                    }
                    titleText.setText(getResources().getString(R.string.app_user_time));
                    ViewUtils.INSTANCE.setTopMargin(titleText, DensityUtils.dp2px(30));
                    timeText.setText(TimeUtils.formatDuration(activity, appUsageBean.getDuration()));

                    useShortFormat = false;
                    startTime = appUsageBean.getStartTimeMillis();
                }
                break;
            case AttachmentType.ACHIEVEMENT_SPORT:
                SportAchievementInfoBean appUsageSportsBean = null;
                ViewUtils.INSTANCE.setSize(imgLayout, DensityUtils.dp2px(156), DensityUtils.dp2px(156));
                ViewUtils.INSTANCE.setTopMargin(imgLayout, DensityUtils.dp2px(63));
                contentLinear.setBackground(activity.getResources().getDrawable(R.drawable.shape_black_bg));
                titleText.setTextColor(activity.getResources().getColor(R.color.white));
                IAttachment sportsMemoryInfoBean = attachmentInfo.getInfoObject(SportAchievementInfoBean.class);
                if (sportsMemoryInfoBean != null && sportsMemoryInfoBean instanceof SportAchievementInfoBean) {
                    appUsageSportsBean = (SportAchievementInfoBean) sportsMemoryInfoBean;
                    titleText.setText(appUsageSportsBean.getTitle());
                    ViewUtils.INSTANCE.setTopMargin(titleText, DensityUtils.dp2px(26));

                    useShortFormat = false;
                    startTime = appUsageSportsBean.getCreateTimestamp();
                    initButtons();
                    goButton.setText(activity.getResources().getString(R.string.go_to_vivo_healthy));
                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(imgType.getContext())
                            .load(appUsageSportsBean.getIcon()).error(R.drawable.ic_achievement)).centerCrop())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(imgType);
                }
                break;
            case AttachmentType.BIRTHDAY:
                contentLinear.setBackgroundResource(R.drawable.fsd_shape_black_white_bg);
                imgType.setImageResource(R.drawable.icon_birthday);
                ViewUtils.INSTANCE.setSize(imgLayout, DensityUtils.dp2px(138), DensityUtils.dp2px(138));
                ViewUtils.INSTANCE.setTopMargin(imgLayout, DensityUtils.dp2px(68));
                imgType.setVisibility(View.VISIBLE);
                useShortFormat = false;
                // Birthday cards have no attachment bean to read, so the time comes from the
                // createTime argument.
                startTime = createTime;
                LogUtils.logInfo(TAG, "initData, mDataTime：" + startTime);
                titleText.setText(activity.getResources().getString(R.string.happy_birthday));
                ViewUtils.INSTANCE.setTopMargin(titleText, DensityUtils.dp2px(30));
                timeText.setText(activity.getResources().getString(R.string.happy_birthday_desc));
                contentLinear.setContentDescription(titleText.getText().toString() + "," + timeText.getText().toString());
                break;
            default:
                break;
        }
        // setTimeAndAddress runs after the switch so it sees the time fields each branch set. The
        // source check runs last, once callNumber and calendarEventUri are filled in.
        setTimeAndAddress();
        queryAttachmentData();
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // Also fills timeTextView, which is not used elsewhere in this class, alongside the card's
        // own views.
        imgType = rootView.findViewById(R.id.img_type);
        titleText = rootView.findViewById(R.id.title_txt);
        timeText = rootView.findViewById(R.id.time_txt);
        timeTextView = rootView.findViewById(R.id.txt_time);
        importantDateText = rootView.findViewById(R.id.important_date);
        imgLayout = rootView.findViewById(R.id.img_layout);
        // Margins are applied as soon as the views are found. onDisplayUpdate returns without
        // doing anything while shadowLayout is still null.
        onDisplayUpdate();
        FontUtils.setFontWeight(titleText, 500);
        FontUtils.setFontWeight(timeText, 400);
        VReflectionUtils.setNightMode(imgType, 0);
        // Turns on the font's "ss04" stylistic set for the anniversary number.
        importantDateText.setFontFeatureSettings("ss04");
    }

    @Override
    protected boolean needWindowInsets() {
        return super.needWindowInsets();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Margins are recomputed on the UI thread after a size or orientation change, since the
        // available width may have changed.
        ThreadUtils.runOnUi(() -> onDisplayUpdate());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the repository that queryGameAchievements uses.
        MedalRepository.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nothing happens unless every requested permission was granted. Request code 3 re-checks
        // the call log and code 4 re-checks the calendar.
        if (!ShareUtils.isAllGranted(grantResults)) {
            return;
        }
        if (requestCode == 3) {
            queryCallHistory();
        } else if (requestCode == 4) {
            queryCalendar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }
        queryAttachmentData();
    }

    /**
     * Sets the single listener for game-achievement results. Setting a new one replaces any
     * earlier listener, and null turns notification off.
     */
    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Callback for the game-achievement source check. It is passed false on each local failure,
     * and otherwise whether the medal id was found.
     */
    public interface OnResultListener {
        void onResult(boolean startdlt);
    }
}
