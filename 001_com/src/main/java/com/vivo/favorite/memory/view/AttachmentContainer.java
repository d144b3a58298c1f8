/*
 * Lays out one memory attachment inside a rounded card. bind asks LayerFactory for the layout
 * matching the attachment type and container type, puts it in as child 0, sets the card color and
 * calls a type-specific binder. Image and video binders load thumbnails from a file, a Uri or the
 * ThumbCache webp file, while map and driving binders fall back to ThumbLoader. An optional
 * foreground layer above the content holds a blurred copy, filled by BlurTask for non-media types,
 * and a "+N" tip. init must run before bind and setContainerType. setCellSize supplies the load
 * and transition sizes.
 */
package com.vivo.favorite.memory.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.TimeUtils;
import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.common.utils.BackgroundTaskUtils;
import com.vivo.favorite.common.utils.ImageLoadUtils;
import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.SportTypeInfo;
import com.vivo.favorite.memory.db.bean.AttachmentType;
import com.vivo.favorite.memory.db.bean.attachment.AnniversaryInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.AppUsageInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.CallInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.CulturalActivitiesInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.DrivingInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.FileInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.GameAchievementInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.IAttachment;
import com.vivo.favorite.memory.db.bean.attachment.MapInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.MovieWatchingInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.MovieWatchingSummaryInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.SportAchievementInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.SportSummaryInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.SportsInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.TravelSummaryInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.TripSummaryInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.WalkingInfoBean;
import com.vivo.favorite.memory.utils.DateTimeUtils;
import com.vivo.favorite.memory.utils.SportUtils;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.Response;

import app.AppContext;

import support.LayerFactory;
import support.LayerUtils;
import support.MedalService;
import support.ThumbCache;
import support.ViewVisibilityUtils;

import helper.TransitionHelper;

import thumbnail.ThumbLoader;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 附件容器,根据附件类型和尺寸大小布局内容
 */
public class AttachmentContainer extends FrameLayout {
    private static final String TAG = "AttachmentContainer";
    /**
     * Cell sizes stay 0 until setCellSize is called. Image loads request cellWidth for both width
     * and height, and setContainerType builds transition sizes from all three.
     */
    private int cellWidth = 0;
    private int cellHeight = 0;
    private int largeCellHeight = 0;
    /**
     * 图片圆角半径，
     */
    private float roundRadius;
    /**
     * 特殊卡片类型背景色
     */
    private int bgColorRes;
    private boolean measureEnabled = true;
    /**
     * Shared card background. updateRoundBackground creates it, then bind and bindSports recolor
     * it in place and reapply it with setBackground.
     */
    private VRoundedCornerDrawable background;
    /**
     * Comes from the XML type attribute, or 0 when that is absent, and changes later only through
     * setContainerType. Together with the attachment type it selects the layer layout.
     */
    private int containerType;
    private TransitionHelper transition;
    /**
     * Comes from the XML isTop attribute, default false, and is only passed on to the map and
     * driving thumbnail loads.
     */
    private final boolean isTop;
    /**
     * The first bind with showForeground true inflates it. While it is null, updateMoreLayout does
     * nothing.
     */
    private RoundedConstraintLayout foregroundLayout;
    private TextView moreTips;
    /**
     * Package-private so BlurTask can hand it to ImageLoadUtils.loadBlurBitmap. It stays null
     * until the foreground is inflated, and while it is null showBlurPlaceholder does nothing.
     */
    RoundedCornerImageView blurImage;
    private RoundedCornerImageView moreBgImage;
    /**
     * Last bound attachment. bind compares it by reference to skip repeat work and passes it to
     * LayerUtils.isSameLayer to decide whether the child must be swapped.
     */
    private AttachmentInfoBean attachmentInfo;
    /**
     * Created once in init. While it is null, bind returns before changing anything visible.
     */
    private LayerFactory layerFactory;
    /**
     * Local file path from the most recent loadThumbnail call. Every call overwrites it, even with
     * null, and getPath reads it.
     */
    public String path;
    /**
     * -1 marks "not read yet", so the first filletLevelChanged call reports a change unless the
     * system level is also -1.
     */
    private int filletLevel = -1;

    public AttachmentContainer(@NonNull Context context) {
        this(context, null);
    }

    public AttachmentContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachmentContainer(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the container type and isTop from the layout attributes. recycle releases the
        // TypedArray, so it must come after both reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.AttachmentContainer);
        containerType = typedArray.getInt(R.styleable.AttachmentContainer_type, 0);
        isTop = typedArray.getBoolean(R.styleable.AttachmentContainer_isTop, false);
        typedArray.recycle();
    }

    private void bindBirthday(View view) {
        // Only the description's font weight is set here; the birthday layout takes no values from
        // the attachment.
        TextView desc = view.findViewById(R.id.birthday_desc);
        FontUtils.setFontWeight(desc, 500);
    }

    private void bindMap(AttachmentInfoBean info, View contentView) {
        // Returns without touching the views when the payload is not a MapInfoBean (this also
        // covers null) or when its location list is empty. A cached thumbnail named guid + ".webp"
        // is loaded directly. Otherwise the image view is queued on ThumbLoader and the loader is
        // started. If the cached file fails to load, createImageLoadListener deletes it and queues
        // the view the same way.
        IAttachment attachment = info.getInfoObject(MapInfoBean.class);
        if (!(attachment instanceof MapInfoBean)
                || CollectionUtils.isCollectionEmpty(((MapInfoBean) attachment).getLocList())) {
            return;
        }
        VReflectionUtils.setNightMode(contentView, 0);
        ImageView imageView = contentView.findViewById(R.id.map_img);
        // The corner radius is applied only when the layout really uses a RoundedCornerImageView.
        if (imageView instanceof RoundedCornerImageView) {
            ((RoundedCornerImageView) imageView).setCornerRadiusConvert(roundRadius);
        }
        RoundedConstraintLayout constraintLayout = contentView.findViewById(R.id.constraintLayout);
        constraintLayout.setCornerRadiusConvert(roundRadius);
        File tempFile = null;
        // Cached thumbnails are keyed by the attachment GUID plus ".webp". An empty path means
        // nothing is cached and leaves tempFile null, which sends the view to ThumbLoader.
        String thumbPath = ThumbCache.getInstance().getThumbPath(info.getGuid() + ".webp");
        if (!TextUtils.isEmpty(thumbPath)) {
            tempFile = new File(thumbPath);
        }
        if (tempFile != null && tempFile.exists()) {
            ImageLoadUtils.loadMapThumb(thumbPath, imageView,
                    createImageLoadListener(info, imageView, tempFile),
                    cellWidth, cellHeight, R.drawable.shape_map_item_bg, (int) roundRadius, isTop);
        } else {
            ThumbLoader.getInstance().enqueue(imageView, info);
            ThumbLoader.getInstance().start();
        }
    }

    private void bindTravelSummary(AttachmentInfoBean info, View contentView, int containerType) {
        // Shows the number of regions travelled, with a plural label, and the period. Summary type
        // 1 formats the start time as year and month; any other value formats it as year only.
        // getQuantityString picks the wording form from placeCount, so a count of 1 and a count of
        // 5 can get different labels.
        IAttachment attachment = info.getInfoObject(TravelSummaryInfoBean.class);
        if (!(attachment instanceof TravelSummaryInfoBean)) {
            return;
        }
        TravelSummaryInfoBean travelInfo = (TravelSummaryInfoBean) attachment;
        FontSizeLimitTextView timesView = contentView.findViewById(R.id.count);
        TextView allTimesUnit = contentView.findViewById(R.id.unit);
        TextView allTimes = contentView.findViewById(R.id.project);
        TextView dateDescView = contentView.findViewById(R.id.time);
        FontUtils.setFontWeight(timesView, 600);
        FontUtils.setFontWeight(allTimesUnit, 600);
        FontUtils.setFontWeight(allTimes, 500);
        FontUtils.setFontWeight(dateDescView, 400);
        timesView.setFontFeatureSettings("ss04");
        int placeCount = travelInfo.getTravelRegion();
        timesView.setText(String.valueOf(placeCount));
        allTimesUnit.setText(R.string.ge_times);
        allTimes.setText(AppContext.get().getResources()
                .getQuantityString(R.plurals.travel_places, placeCount));

        if (travelInfo.getSummaryType() == 1) {
            dateDescView.setText(DateTimeUtils.formatYearMonth(AppContext.get(), travelInfo.getStartTime()));
        } else {
            dateDescView.setText(DateTimeUtils.formatYear(AppContext.get(), travelInfo.getStartTime()));
        }
        // Container types 1 and 3 get 72sp and types 2 and 4
        // get 46sp. Other types keep the layout size but still get the level limit of 4.
        if (DeviceUtils3.shouldAdjustTextSize()) {
            if (containerType == 1) {
                timesView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 72f);
            } else if (containerType == 3) {
                timesView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 72f);
            } else if (containerType == 4) {
                timesView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 46f);
            } else if (containerType == 2) {
                timesView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 46f);
            }
            timesView.setTextSizeLevelLimit(4);
        }
    }

    private void bindTripSummary(AttachmentInfoBean info, View contentView, int containerType) {
        // Works like bindTravelSummary but counts cities and uses the area_ views. Text is set
        // only on the views the layout actually contains.
        IAttachment attachment = info.getInfoObject(TripSummaryInfoBean.class);
        if (!(attachment instanceof TripSummaryInfoBean)) {
            return;
        }
        TripSummaryInfoBean travelInfo = (TripSummaryInfoBean) attachment;
        FontSizeLimitTextView timesView = contentView.findViewById(R.id.area_count);
        TextView allTimesUnit = contentView.findViewById(R.id.area_unit);
        TextView dateDescView = contentView.findViewById(R.id.area_time);
        TextView cityView = contentView.findViewById(R.id.area);
        int placeCount = travelInfo.getTravelCity();
        if (timesView != null) {
            timesView.setText(String.valueOf(placeCount));
        }
        if (dateDescView != null) {
            if (travelInfo.getSummaryType() == 1) {
                dateDescView.setText(DateTimeUtils.formatYearMonth(AppContext.get(), travelInfo.getStartTime()));
            } else {
                dateDescView.setText(DateTimeUtils.formatYear(AppContext.get(), travelInfo.getStartTime()));
            }
        }
        if (cityView != null) {
            cityView.setText(AppContext.get().getResources()
                    .getQuantityString(R.plurals.travel_area, placeCount));
        }
        FontUtils.setFontWeight(timesView, 600);
        FontUtils.setFontWeight(allTimesUnit, 600);
        FontUtils.setFontWeight(dateDescView, 400);
        FontUtils.setFontWeight(cityView, 500);
        timesView.setFontFeatureSettings("ss04");
        // Uses the same size table as bindTravelSummary: 72sp for types 1 and 3, 46sp for types 2
        // and 4, and a level limit of 4 for every type.
        if (DeviceUtils3.shouldAdjustTextSize()) {
            if (containerType == 1) {
                timesView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 72f);
            } else if (containerType == 3) {
                timesView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 72f);
            } else if (containerType == 4) {
                timesView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 46f);
            } else if (containerType == 2) {
                timesView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 46f);
            }
            timesView.setTextSizeLevelLimit(4);
        }
    }

    private void bindDriving(AttachmentInfoBean info, View contentView) {
        // Uses the same thumbnail path as bindMap. It requires a non-empty trajectory list and
        // expects map_img to be a RoundedCornerImageView.
        IAttachment attachment = info.getInfoObject(DrivingInfoBean.class);
        if (!(attachment instanceof DrivingInfoBean)
                || CollectionUtils.isCollectionEmpty(((DrivingInfoBean) attachment).getTrajectories())) {
            return;
        }
        VReflectionUtils.setNightMode(contentView, 0);
        RoundedCornerImageView imageView = contentView.findViewById(R.id.map_img);
        imageView.setCornerRadiusConvert(roundRadius);
        RoundedConstraintLayout constraintLayout = contentView.findViewById(R.id.constraintLayout);
        constraintLayout.setCornerRadiusConvert(roundRadius);
        File tempFile = null;
        String thumbPath = ThumbCache.getInstance().getThumbPath(info.getGuid() + ".webp");
        if (!TextUtils.isEmpty(thumbPath)) {
            tempFile = new File(thumbPath);
        }
        if (tempFile != null && tempFile.exists()) {
            ImageLoadUtils.loadMapThumb(thumbPath, imageView,
                    createImageLoadListener(info, imageView, tempFile),
                    cellWidth, cellHeight, R.drawable.shape_map_item_bg, (int) roundRadius, isTop);
        } else {
            ThumbLoader.getInstance().enqueue(imageView, info);
            ThumbLoader.getInstance().start();
        }
    }


    private void bindMovie(AttachmentInfoBean info, View contentView) {
        // Container type 4 shows only the start date; every other type shows the range from start
        // to end. It reads the containerType field rather than taking a parameter, so it follows
        // setContainerType directly.
        IAttachment attachment = info.getInfoObject(MovieWatchingInfoBean.class);
        if (attachment == null) {
            return;
        }

        MovieWatchingInfoBean bean = (MovieWatchingInfoBean) attachment;
        TextView nameView = contentView.findViewById(R.id.movie_name);
        TextView dateView = contentView.findViewById(R.id.date);
        nameView.setText(bean.getMovieName());
        if (containerType == 4) {
            dateView.setText(TimeUtils.formatDate(bean.getStartTime()));
        } else {
            dateView.setText(TimeUtils.formatDateRange(bean.getStartTime(), bean.getEndTime()));
        }
        FontUtils.setFontWeight(nameView, 500);
        FontUtils.setFontWeight(dateView, 400);
    }


    private void bindSportSummary(AttachmentInfoBean info, View contentView, int containerType) {
        // Fills the summary layout with the activity count and the period. Summary type 1 gets a
        // year-and-month label; any other type, such as 2, gets only the year of the start time.
        IAttachment attachment = info.getInfoObject(SportSummaryInfoBean.class);
        if (attachment == null) {
            return;
        }

        SportSummaryInfoBean summaryInfo = (SportSummaryInfoBean) attachment;
        FontSizeLimitTextView countView = contentView.findViewById(R.id.count);
        TextView unitView = contentView.findViewById(R.id.unit);
        TextView projectView = contentView.findViewById(R.id.project);
        TextView timeView = contentView.findViewById(R.id.time);

        countView.setText(String.valueOf(summaryInfo.getCount()));
        if (summaryInfo.getSummaryType() == 1) {
            timeView.setText(DateTimeUtils.formatYearMonth(AppContext.get(), summaryInfo.getStartTime()));
        } else {
            timeView.setText(DateTimeUtils.formatYear(AppContext.get(), summaryInfo.getStartTime()));
        }
        FontUtils.setFontWeight(countView, 600);
        FontUtils.setFontWeight(unitView, 600);
        FontUtils.setFontWeight(projectView, 500);
        FontUtils.setFontWeight(timeView, 400);

        countView.setFontFeatureSettings("ss04");
        // 72sp for container types 1 and 3, 46sp for types 2 and 4. Other types keep the layout
        // size, yet the level limit of 4 still applies to them.
        if (DeviceUtils3.shouldAdjustTextSize()) {
            if (containerType == 1) {
                countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 72f);
            } else if (containerType == 3) {
                countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 72f);
            } else if (containerType == 4) {
                countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 46f);
            } else if (containerType == 2) {
                countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 46f);
            }
            countView.setTextSizeLevelLimit(4);
        }
    }

    private void bindSports(AttachmentInfoBean info, View contentView, int containerType) {
        // SportUtils supplies the icon, name and background for the sport type. The description
        // text depends on the container type passed in.
        IAttachment attachment = info.getInfoObject(SportsInfoBean.class);
        if (attachment == null) {
            return;
        }

        SportsInfoBean sportsInfo = (SportsInfoBean) attachment;
        ImageView iconView = contentView.findViewById(R.id.sport_icon);
        TextView titleView = contentView.findViewById(R.id.title);
        TextView descView = contentView.findViewById(R.id.desc);

        SportTypeInfo sportTypeInfo = SportUtils.getSportTypeInfo(sportsInfo.getType());
        iconView.setBackgroundResource(R.drawable.shape_sport_icon_white_bg);
        iconView.setImageResource(sportTypeInfo.getIconResId());
        titleView.setText(sportTypeInfo.getNameResId());
        descView.setText(SportUtils.getSportDesc(sportsInfo, containerType));
        FontUtils.setFontWeight(titleView, 500);
        FontUtils.setFontWeight(descView, 400);
        // Only a GradientDrawable background contributes a color, and its default color recolors
        // the shared card background. bgColorRes is left unchanged, so bind's own color check
        // still compares against the last type-based resource.
        Drawable bg = ResourceUtils.getDrawable(sportTypeInfo.getBgResId());
        if (bg instanceof GradientDrawable) {
            GradientDrawable gd = (GradientDrawable) bg;
            background.setColor(gd.getColor().getDefaultColor());
            setBackground(background);
        }

    }

    private void bindAchievement(AttachmentInfoBean info, View contentView) {
        // If an icon URL is stored, the icon loads at once. Otherwise the default icon is shown
        // and the medal icon is requested by medal ID. A non-empty "data" string in the JSON
        // response becomes the icon: it is saved into the attachment, persisted through
        // MemoryDataManager and then loaded on the UI thread, so later binds use the stored URL.
        // The title is set synchronously in both cases.
        IAttachment attachment = info.getInfoObject(SportAchievementInfoBean.class);
        if (attachment == null) {
            return;
        }
        SportAchievementInfoBean achievementInfo = (SportAchievementInfoBean) attachment;
        ImageView imageView = contentView.findViewById(R.id.sport_icon);
        TextView titleView = contentView.findViewById(R.id.title);

        if (!TextUtils.isEmpty(achievementInfo.getIcon())) {
            ImageLoadUtils.loadIcon(achievementInfo.getIcon(), imageView, R.drawable.ic_achievement);
        } else {
            imageView.setImageResource(R.drawable.ic_achievement);
            MedalService.getInstance().requestMedalIcon(achievementInfo.getMedalId(), new Callback() {
                // Captured when the callback is created, so logElapsed measures the time from the
                // request to its response.
                long startTime = SystemClock.uptimeMillis();

                @Override
                public void onResponse(Call call, Response response) {
                    String responseStr = null;
                    try {
                        LogUtils.logElapsed(TAG, "loadAchievementsData, response=" + response.toString(), startTime);
                        // Reading the body, parsing the JSON or persisting can throw. Any
                        // exception is only logged, and the default icon stays.
                        responseStr = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseStr);
                        String icon = jsonObject.optString("data");
                        if (!TextUtils.isEmpty(icon)) {
                            achievementInfo.setIcon(icon);
                            info.setInfoObject(achievementInfo);
                            MemoryDataManager.get().updateAttachment(info);
                            // The image view must be changed on the UI thread, so the load is
                            // posted through ThreadUtils.runOnUi.
                            ThreadUtils.runOnUi(() -> {
                                if (imageView != null) {
                                    ImageLoadUtils.loadIcon(icon, imageView, R.drawable.ic_achievement);
                                }
                            });
                        }
                    } catch (Exception e) {
                        LogUtils.logVerbose(TAG, "loadAchievementsData e2=" + e.getMessage());
                    }
                }

                // A network failure is only logged, and the default achievement icon remains.
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.logVerbose(TAG, "loadAchievementsData requestMedalIcon onFailure, "
                            + e.getMessage());
                }
            });
        }

        titleView.setText(achievementInfo.getTitle());
        FontUtils.setFontWeight(titleView, 500);
    }


    private void bindAnniversary(AttachmentInfoBean info, View contentView) {
        // Shows the year gap as the number, and the title when the layout has a title view. The
        // movie_name view here only gets a font weight.
        IAttachment attachment = info.getInfoObject(AnniversaryInfoBean.class);
        if (!(attachment instanceof AnniversaryInfoBean)) {
            return;
        }

        AnniversaryInfoBean anniversaryInfo = (AnniversaryInfoBean) attachment;
        TextView countView = contentView.findViewById(R.id.anniversary_number);
        countView.setText(String.valueOf(anniversaryInfo.getYearGap()));
        TextView titleView = contentView.findViewById(R.id.anniversary_name);
        TextView desc = contentView.findViewById(R.id.movie_name);
        if(titleView!= null){
            titleView.setText(anniversaryInfo.getTitle());
        }
        FontUtils.setFontWeight(countView, 600);
        FontUtils.setFontWeight(desc, 500);
        countView.setFontFeatureSettings("ss04");
    }


    private void bindAppUsage(AttachmentInfoBean info, View contentView) {
        // Uses the installed app's icon for the package, or a default icon when PackageUtils
        // returns null, and formats the usage duration. The title view is only styled here.
        IAttachment attachment = info.getInfoObject(AppUsageInfoBean.class);
        if (attachment == null) {
            return;
        }

        AppUsageInfoBean appUsageInfoBean = (AppUsageInfoBean) attachment;
        ImageView imageView = contentView.findViewById(R.id.app_icon);
        TextView titleView = contentView.findViewById(R.id.title);
        TextView durationView = contentView.findViewById(R.id.duration);

        Drawable appIcon = PackageUtils.getAppIcon(appUsageInfoBean.getPkgName());
        if (appIcon != null) {
            imageView.setImageDrawable(appIcon);
        } else {
            imageView.setImageResource(R.drawable.ic_app_default);
        }
        durationView.setText(TimeUtils.formatDuration(getContext(), appUsageInfoBean.getDuration()));
        FontUtils.setFontWeight(titleView, 500);
        FontUtils.setFontWeight(durationView, 400);
    }

    private void bindWalking(AttachmentInfoBean info, View contentView) {
        IAttachment attachment = info.getInfoObject(WalkingInfoBean.class);
        if (attachment == null) {
            return;
        }

        WalkingInfoBean walkingInfo = (WalkingInfoBean) attachment;
        View root = contentView.findViewById(R.id.root);
        ImageView iconView = contentView.findViewById(R.id.sport_icon);
        TextView titleView = contentView.findViewById(R.id.title);
        TextView descView = contentView.findViewById(R.id.desc);

        iconView.setBackgroundResource(R.drawable.shape_sport_icon_white_bg);
        iconView.setImageResource(R.drawable.ic_walk);
        titleView.setText(R.string.continuous_walking);
        // The step count is both the plural quantity and the format argument. So 1 step and 1200
        // steps can select different plural forms, and each still shows its own number.
        descView.setText(getResources().getQuantityString(R.plurals.walk_number,
                walkingInfo.getStep(), walkingInfo.getStep()));
        FontUtils.setFontWeight(titleView, 500);
        FontUtils.setFontWeight(descView, 400);
    }

    private void bindCall(AttachmentInfoBean info, View contentView) {
        // Unlike the other binders, a missing or mismatched payload still sets the default call
        // icon instead of leaving the view untouched.
        IAttachment attachment = info.getInfoObject(CallInfoBean.class);
        ImageView imageView = contentView.findViewById(R.id.img_call);
        if (attachment instanceof CallInfoBean) {
            CallInfoBean callInfo = (CallInfoBean) attachment;
            TextView callNameView = contentView.findViewById(R.id.number);
            // The contact name is preferred; a null or empty name falls back to the raw number.
            String callName = !TextUtils.isEmpty(callInfo.getContactName()) ? callInfo.getContactName() : callInfo.getNumber();
            callNameView.setText(callName);

            TextView callTimeView = contentView.findViewById(R.id.call_time);
            // The duration is end minus start. For example, a start of 1000 and an end of 61000
            // pass 60000 to formatElapsedTime.
            String callTime = DateTimeUtils.formatElapsedTime(callInfo.getEndTime() - callInfo.getStartTime());
            callTimeView.setText(callTime);
            // icon_call is passed as the default resource for the contact thumbnail load.
            ImageLoadUtils.loadContactThumb(callInfo.getContactThumbUri(), imageView, R.drawable.icon_call);
            FontUtils.setFontWeight(callNameView, 500);
        } else {
            imageView.setImageResource(R.drawable.icon_call);
        }
    }

    private void bindCultural(AttachmentInfoBean attachmentInfo, View contentView) {
        // The date style depends on the container type. Types 4 and 5 show the start date, type 3
        // shows a short start date, and all other types show the range from start to end.
        IAttachment attachment = attachmentInfo.getInfoObject(CulturalActivitiesInfoBean.class);
        if (attachment == null) {
            return;
        }

        CulturalActivitiesInfoBean bean = (CulturalActivitiesInfoBean) attachment;
        ImageView imageView = contentView.findViewById(R.id.activity_icon);
        TextView scenicNameView = contentView.findViewById(R.id.activity_name);
        TextView dateView = contentView.findViewById(R.id.date);

        scenicNameView.setText(bean.getTitle());
        if (containerType == 4 || containerType == 5) {
            dateView.setText(TimeUtils.formatDate(bean.getStartTime()));
        } else if (containerType == 3) {
            dateView.setText(TimeUtils.formatShortDate(bean.getStartTime()));
        } else {
            dateView.setText(TimeUtils.formatDateRange(bean.getStartTime(), bean.getEndTime()));
        }

        FontUtils.setFontWeight(scenicNameView, 500);
        FontUtils.setFontWeight(dateView, 400);
    }

    private void bindGameAchievement(AttachmentInfoBean info, View contentView) {
        // Loads the game logo from its URL when one is present, otherwise shows the default
        // achievement icon. Unlike bindAchievement, nothing is fetched or persisted.
        IAttachment attachment = info.getInfoObject(GameAchievementInfoBean.class);
        if (attachment == null) {
            return;
        }
        GameAchievementInfoBean achievementInfo = (GameAchievementInfoBean) attachment;
        View root = contentView.findViewById(R.id.root);
        ImageView imageView = contentView.findViewById(R.id.sport_icon);
        TextView titleView = contentView.findViewById(R.id.title);

        if (!TextUtils.isEmpty(achievementInfo.getLogoUrl())) {
            ImageLoadUtils.loadIcon(achievementInfo.getLogoUrl(), imageView, R.drawable.ic_achievement);
        } else {
            imageView.setImageResource(R.drawable.ic_achievement);
        }

        titleView.setText(achievementInfo.getAchievementName());

        FontUtils.setFontWeight(titleView, 500);
    }

    private void bindImage(AttachmentInfoBean info, View contentView) {
        // An externalPath is resolved once into a content Uri on an IO thread. On success the Uri
        // is stored, externalPath is cleared and the attachment is persisted, so later binds skip
        // resolution and go straight to loadThumbnail.
        IAttachment attachment = info.getInfoObject(FileInfoBean.class);
        if (!(attachment instanceof FileInfoBean)) {
            return;
        }
        FileInfoBean bean = (FileInfoBean) attachment;
        RoundedCornerImageView imageView = contentView.findViewById(R.id.img);
        imageView.setCornerRadiusConvert(roundRadius);
        RoundedConstraintLayout constraintLayout = contentView.findViewById(R.id.constraintLayout);
        constraintLayout.setCornerRadiusConvert(roundRadius);
        String externalPath = bean.getExternalPath();
        LogUtils.d(TAG, "loadImageData externalPath:" + externalPath + ",guid==" + info.getGuid());
        if (!TextUtils.isEmpty(externalPath)) {
            ThreadUtils.executeIO2(() -> {
                Uri uri = FileUtils.getImageUri(AppContext.get(), externalPath);
                LogUtils.d(TAG, "loadImageData uri:" + uri);
                if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                    bean.setUri(uri);
                    bean.setExternalPath("");
                    info.setInfoObject(bean);
                    MemoryDataManager.get().updateAttachment(info);
                }
                // Runs even when no Uri was found, so loadThumbnail can still fall back to the
                // file path or the cached thumbnail.
                ThreadUtils.runOnUi(() -> {
                    loadThumbnail(bean, imageView, (int) roundRadius, info);
                });
            });
        } else {
            loadThumbnail(bean, imageView, (int) roundRadius, info);
        }
    }

    private void bindVideo(AttachmentInfoBean info, View contentView) {
        // Styles the duration label and the rounded frame. It then resolves externalPath and loads
        // the thumbnail the same way bindImage does, but uses a video Uri lookup.
        IAttachment attachment = info.getInfoObject(FileInfoBean.class);
        if (!(attachment instanceof FileInfoBean)) {
            return;
        }

        FileInfoBean bean = (FileInfoBean) attachment;
        RoundedCornerImageView videoImage = contentView.findViewById(R.id.img_video);
        TextView timeView = contentView.findViewById(R.id.tv_video_time);

        // Expects the label's background in the layout to be a GradientDrawable; any other
        // drawable throws ClassCastException at this cast.
        GradientDrawable gradientDrawable = (GradientDrawable) timeView.getBackground();
        // Radii are given as four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so only the bottom corners are rounded. A radius of 24 gives
        // {0,0,0,0,24,24,24,24}.
        gradientDrawable.setCornerRadii(
                new float[]{0, 0, 0, 0, roundRadius, roundRadius, roundRadius, roundRadius});
        timeView.setBackground(gradientDrawable);

        videoImage.setCornerRadiusConvert(roundRadius);
        FontUtils.setFontWeight(timeView, 500);
        timeView.setText(DateTimeUtils.formatDateTime(bean.getDuration()));
        RoundedConstraintLayout videoLayout = contentView.findViewById(R.id.video_layout);
        videoLayout.setWillNotDraw(false);
        videoLayout.setCornerRadiusConvert(roundRadius);
        String externalPath = bean.getExternalPath();
        LogUtils.d(TAG, "loadVideoData externalPath:" + externalPath + ",guid==" + info.getGuid());

        if (!TextUtils.isEmpty(externalPath)) {
            ThreadUtils.executeIO2(() -> {
                Uri uri = FileUtils.getVideoUri(AppContext.get(), externalPath);
                LogUtils.d(TAG, "loadVideoData uri:" + uri);
                if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                    bean.setUri(uri);
                    bean.setExternalPath("");
                    info.setInfoObject(bean);
                    MemoryDataManager.get().updateAttachment(info);
                }
                ThreadUtils.runOnUi(() -> {
                    loadThumbnail(bean, videoImage, (int) roundRadius, info);
                });
            });
        } else {
            loadThumbnail(bean, videoImage, (int) roundRadius, info);
        }
    }

    private void loadThumbnail(@NonNull FileInfoBean fileInfo, @NonNull RoundedCornerImageView imageView,
                               int roundRadius, AttachmentInfoBean info) {
        // Picks the image source in order. With neither a path nor a Uri, only the ThumbCache webp
        // is tried, and nothing is shown when it is missing. Otherwise an existing local file wins
        // over the Uri. Each branch also loads the same source blurred into blurImage. Width and
        // height are both cellWidth, so the request is square.
        Uri uri = fileInfo.getUri();
        String filePath = fileInfo.getPath();
        // uri is overwritten only when the new value is non-null, while path always takes the new
        // value, null included. getUri and getPath expose these.
        if (uri != null) {
            this.uri = uri.toString();
        }
        this.path = filePath;
        if (TextUtils.isEmpty(fileInfo.getPath()) && (uri == null || TextUtils.isEmpty(uri.toString()))) {
            String thumbPath = ThumbCache.getInstance().getThumbPath(info.getGuid() + ".webp");
            LogUtils.d(TAG, "loadImageUri thumbPath:" + thumbPath);
            if (!TextUtils.isEmpty(thumbPath)) {
                File thumbFile = new File(thumbPath);
                if (thumbFile.exists()) {
                    ImageLoadUtils.loadRoundedThumb(thumbPath, imageView,
                            cellWidth, cellWidth, roundRadius);
                    ImageLoadUtils.loadBlurFile(thumbPath, blurImage, R.drawable.shape_blur_img_place_holder);
                }
            }
        } else {
            // If the file or Uri load fails, this listener swaps in the cached thumbnail instead.
            RequestListener<Bitmap> blurCreateBitmapListener = createBlurLoadListener(info, imageView, roundRadius);
            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                //本地查找
                ImageLoadUtils.loadRoundedFile(filePath, imageView, blurCreateBitmapListener,
                        cellWidth, cellWidth, roundRadius);
                ImageLoadUtils.loadBlurFile(filePath, blurImage, R.drawable.shape_blur_img_place_holder);
            } else {
                ImageLoadUtils.loadRoundedUri(uri, imageView, blurCreateBitmapListener,
                        cellWidth, cellWidth, roundRadius);
                ImageLoadUtils.loadBlurUri(uri, blurImage, R.drawable.shape_blur_img_place_holder);
            }
        }
    }

    private RequestListener<Bitmap> createBlurLoadListener(AttachmentInfoBean info, ImageView imageView, int roundRadius) {
        // Returning true from onLoadFailed tells Glide the failure is handled, so the target does
        // not receive it. The posted fallback then loads the cached thumbnail and its blur if the
        // file exists. Returning false from onResourceReady lets Glide deliver the bitmap
        // normally.
        return new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // post moves the fallback onto the view's message queue rather than starting a new
                // load inside the failing request's callback.
                post(() -> {
                    String thumbPath = ThumbCache.getInstance().getThumbPath(info.getGuid() + ".webp");
                    if (!TextUtils.isEmpty(thumbPath)) {
                        File thumbFile = new File(thumbPath);
                        if (thumbFile.exists()) {
                            ImageLoadUtils.loadRoundedThumb(thumbPath, imageView, cellWidth, cellWidth, roundRadius);
                            ImageLoadUtils.loadBlurFile(thumbPath, blurImage, R.drawable.shape_blur_img_place_holder);
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };
    }

    private RequestListener<Bitmap> createImageLoadListener(AttachmentInfoBean info, ImageView imageView, File file) {
        // On failure the cached file is deleted and the view is queued on ThumbLoader again.
        // Returning false still lets Glide pass the failure on to the target.
        return new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                post(() -> {
                    if (file != null && file.exists()) {
                        // Once the file is deleted, the next bindMap or bindDriving finds no file
                        // and goes to ThumbLoader instead of retrying the same file.
                        file.delete();
                    }
                    ThumbLoader.getInstance().enqueue(imageView, info);
                    ThumbLoader.getInstance().start();
                });
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };
    }

    public void setCellSize(int cellWidth, int cellHeight, int largeCellHeight) {
        // Must be called before loads or setContainerType need the sizes. It does not rebind or
        // relayout on its own.
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.largeCellHeight = largeCellHeight;
    }

    private void removeFromParent(View view) {
        // addView throws IllegalStateException for a view that already has a parent, so bind
        // detaches reused layer views first. Null views and views without a parent are ignored.
        if (view != null && view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
    }

    public void setMoreVisible(boolean moreVisible, int count) {
        // Shortcut for updateMoreLayout at full opacity.
        updateMoreLayout(moreVisible, count, 1);
    }

    public void updateMoreLayout(boolean moreVisible, int count, float alpha) {
        // The tip shows count plus one, so a count of 4 gives "+5". Hiding uses GONE, so the layer
        // takes no space, and the tip text is left as it was.
        if (foregroundLayout != null) {
            if (moreVisible) {
                ViewVisibilityUtils.setVisibility(foregroundLayout, VISIBLE);
                ViewVisibilityUtils.setAlpha(foregroundLayout, alpha);
                moreTips.setText("+" + (count + 1));
            } else {
                ViewVisibilityUtils.setVisibility(foregroundLayout, GONE);
            }
        }
    }

    private boolean filletLevelChanged() {
        // Compares the cached level with the system fillet level and stores the new value. A
        // change is therefore reported once, and later calls return false until the level changes
        // again. bind evaluates this last in a short-circuit condition, so the cache updates only
        // when the same instance is rebound without force.
        boolean fileLevelChanged = false;
        if (filletLevel != (VThemeIconUtils.getSystemFilletLevel())) {
            fileLevelChanged = true;
        }
        filletLevel = VThemeIconUtils.getSystemFilletLevel();
        return fileLevelChanged;
    }

    public void bind(AttachmentInfoBean info, boolean forceReBind, boolean showForeground) {
        // Returns early in four cases: info is null; the same instance is rebound without force
        // and the fillet level has not changed; init has not yet created layerFactory; or no
        // layout or view exists for the type pair. Otherwise it sets the card color, swaps the
        // child if needed, records info, prepares or hides the foreground, and runs the type's
        // binder.
        if (info == null) {
            return;
        }

        // Identity, not equality, is compared, so a new bean with identical content still rebinds.
        if (info == attachmentInfo && !forceReBind && !filletLevelChanged()) {
            return;
        }

        if (layerFactory == null) {
            return;
        }

        String id = layerFactory.getLayerKey(info.getType(), containerType);
        int layoutId = LayerUtils.getLayoutId(info.getType(), containerType);
        // A layout ID of 0 means the type pair has no layout, and the factory is not asked for a
        // view.
        View contentView = layoutId == 0 ? null : layerFactory.getLayerView(id, layoutId);
        if (contentView == null) {
            return;
        }
        int bgResId = LayerUtils.getBackgroundColor(info.getType());
        // -1 means the type has no special color, and the current background stays as it is.
        // Otherwise the drawable is recolored only when the resource differs from the last one
        // applied, so two items in a row with the same resource ID skip setColor.
        if (bgResId == -1) {
            //do nothing
        } else if (bgColorRes != bgResId){
            background.setColor(getContext().getColor(bgResId));
            setBackground(background);
            bgColorRes = bgResId;
        }
        // Forced binds always go through the swap. Otherwise the child is replaced only when
        // LayerUtils reports that the old and new attachments need different layers.
        if (forceReBind || !LayerUtils.isSameLayer(attachmentInfo, info)) {
            View oldContent = getChildAt(0);

            // Three cases. An empty container just adds the view. An unforced change replaces the
            // old child at once. A forced change, unless the type disables transitions, adds the
            // new view invisible and lets TransitionHelper animate between the two. A forced
            // change with transitions disabled leaves the children as they are.
            if (oldContent == null) {
                removeFromParent(contentView);
                // Index 0 keeps the content beneath the foreground layer, which is a later child.
                addView(contentView, 0);
            } else if (!forceReBind) {
                removeFromParent(contentView);
                removeView(oldContent);
                addView(contentView, 0);
            } else if (!LayerUtils.isTransitionDisabled(info.getType())) {
                removeFromParent(contentView);
                // Starting at alpha 0 keeps the new view from appearing at full opacity before the
                // transition starts.
                contentView.setAlpha(0f);
                addView(contentView, 0);
                transition.startTransition(contentView, oldContent);
            }
        }
        // Recorded before the type-specific binders run, so even a binder that returns early
        // leaves this as the current attachment.
        this.attachmentInfo = info;

        if (showForeground) {
            if (foregroundLayout == null) {
                // View.inflate with this container as root attaches the layout to the container
                // and returns the container, which is why findViewById follows. Because it is
                // added after child 0, it draws on top.
                foregroundLayout = (RoundedConstraintLayout) View.inflate(getContext(), R.layout.memory_layer_forground_layout, this)
                        .findViewById(R.id.root_layout);
                blurImage = foregroundLayout.findViewById(R.id.img_fg);
                moreBgImage = foregroundLayout.findViewById(R.id.more_bg);
                moreTips = foregroundLayout.findViewById(R.id.more_tips);
                FontUtils.setFontWeight(moreTips, 600);
            }
            foregroundLayout.setWillNotDraw(false);
            // The radius is reapplied on every foreground bind, so a changed roundRadius reaches
            // the foreground views.
            foregroundLayout.setCornerRadiusConvert(roundRadius);
            moreBgImage.setCornerRadiusConvert(roundRadius);
            blurImage.setCornerRadiusConvert(roundRadius);

            // Clears the previous attachment's blur and count. showBlurPlaceholder or
            // loadThumbnail fills in the blur again.
            blurImage.setImageResource(0);
            moreTips.setText("");
        } else {
            if (foregroundLayout != null) {
                // Hidden rather than removed, so a later bind can reuse it. It becomes visible
                // again only through updateMoreLayout, because the showForeground branch above
                // does not change visibility.
                ViewVisibilityUtils.setVisibility(foregroundLayout, GONE);
            }
        }
        // Image and video return here and skip showBlurPlaceholder, because loadThumbnail loads
        // their blur from the same source.
        if (info.getType() == AttachmentType.IMAGE) {
            bindImage(info, contentView);
            return;
        } else if (info.getType() == AttachmentType.VIDEO) {
            bindVideo(info, contentView);
            return;
        }

        // Each check is a separate if rather than an else-if chain. The matching binder fills the
        // view, and a type that matches none keeps the bare layout.
        if (info.getType() == AttachmentType.BIRTHDAY) {  // 生日
            bindBirthday(contentView);
        } if (info.getType() == AttachmentType.ANNIVERSARY) {  // 纪念日
            bindAnniversary(info, contentView);
        } if (info.getType() == AttachmentType.CALL) {  // 通话
            bindCall(info, contentView);
        } if (info.getType() == AttachmentType.TRAVEL_SUMMARY) {  // 出门小结
            bindTravelSummary(info, contentView, containerType);
        } if (info.getType() == AttachmentType.MAP_SINGLE_LOC
                || info.getType() == AttachmentType.MAP_MULTIPLE_LOC) {  // 地图
            bindMap(info, contentView);
        } if (info.getType() == AttachmentType.TRIP_SUMMARY) {  // 出行小结
            bindTripSummary(info, contentView, containerType);
        } if (info.getType() == AttachmentType.MAP_DRIVING) {  // 自驾
            bindDriving(info, contentView);
        } if (info.getType() == AttachmentType.MOVIE_WATCHING) {  // 去电影院
            bindMovie(info, contentView);
        } if (info.getType() == AttachmentType.APP_USAGE_DURATION) {  // 应用使用
            bindAppUsage(info, contentView);
        } if (info.getType() == AttachmentType.WALKING) {  // 连续步行
            bindWalking(info, contentView);
        } if (info.getType() == AttachmentType.SPORTS) {  // 运动
            bindSports(info, contentView, containerType);
        } if (info.getType() == AttachmentType.ACHIEVEMENT_SPORT) {  // 成就
            bindAchievement(info, contentView);
        } if (info.getType() == AttachmentType.ACHIEVEMENT_GAME) {  // 成就
            bindGameAchievement(info, contentView);
        } if (info.getType() == AttachmentType.MOVIE_VIEWING_SUMMARY) {  // 电影小结
            bindMovieSummary(info, contentView, containerType);
        } if (info.getType() == AttachmentType.SPORTS_SUMMARY) {  // 运动小结
            bindSportSummary(info, contentView, containerType);
        } if (info.getType() == AttachmentType.CULTURAL_ACTIVITIES) {  // 文化活动
            bindCultural(info, contentView);
        }
        // Runs for every non-media type, including types that no binder matched.
        showBlurPlaceholder(contentView);
    }

    private void showBlurPlaceholder(View contentView) {
        // Does nothing until the foreground exists. After setting the placeholder it waits, then
        // BlurTask captures contentView; if the view still has no size by then, the capture yields
        // null.
        if (blurImage != null) {
            blurImage.setImageResource(R.drawable.shape_blur_img_place_holder);
            //300ms后截取内容视图，生成前景模糊图片
            contentView.postDelayed(() -> {
                if (contentView!=null) {
                    BackgroundTaskUtils.execute(new BlurTask(AttachmentContainer.this, contentView));
                }
            }, 300);
        }
    }

    private void bindMovieSummary(AttachmentInfoBean info, View contentView, int containerType) {
        // Follows the same pattern as bindSportSummary, with the movie count. Summary type 1
        // labels the period with year and month and anything else with the year, and the count
        // size follows the 72sp/46sp table when text size adjustment applies.
        IAttachment attachment = info.getInfoObject(MovieWatchingSummaryInfoBean.class);
        if (attachment == null) {
            return;
        }

        MovieWatchingSummaryInfoBean summaryInfo = (MovieWatchingSummaryInfoBean) attachment;
        FontSizeLimitTextView countView = contentView.findViewById(R.id.count);
        TextView unitView = contentView.findViewById(R.id.unit);
        TextView projectView = contentView.findViewById(R.id.project);
        TextView timeView = contentView.findViewById(R.id.time);

        countView.setText(String.valueOf(summaryInfo.getCount()));
        if (summaryInfo.getSummaryType() == 1) {
            timeView.setText(DateTimeUtils.formatYearMonth(AppContext.get(), summaryInfo.getStartTime()));
        } else {
            timeView.setText(DateTimeUtils.formatYear(AppContext.get(), summaryInfo.getStartTime()));
        }
        FontUtils.setFontWeight(countView, 600);
        FontUtils.setFontWeight(unitView, 600);
        FontUtils.setFontWeight(projectView, 500);
        FontUtils.setFontWeight(timeView, 400);
        countView.setFontFeatureSettings("ss04");
        if (DeviceUtils3.shouldAdjustTextSize()) {
            if (containerType == 1) {
                countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 72f);
            } else if (containerType == 3) {
                countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 72f);
            } else if (containerType == 4) {
                countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 46f);
            } else if (containerType == 2) {
                countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 46f);
            }
            countView.setTextSizeLevelLimit(4);
        }
    }

    public String getPath() {
        // Set by loadThumbnail; null until an image or video has been loaded here.
        return path;
    }

    public String getUri() {
        // Last non-null Uri string from loadThumbnail. Unlike path, it keeps its value when a
        // later item has no Uri.
        return uri;
    }

    public String uri;

    public void refresh(AttachmentInfoBean attachmentBean, boolean showForeground) {
        // Unforced bind: the same attachment instance is skipped unless the fillet level has
        // changed.
        bind(attachmentBean, false, showForeground);
    }

    public AttachmentInfoBean getAttachmentInfo() {
        return attachmentInfo;
    }

    public void setAttachmentInfo(AttachmentInfoBean attachmentInfo) {
        // Replacing the reference changes what bind's identity check and LayerUtils.isSameLayer
        // compare against on the next bind.
        this.attachmentInfo = attachmentInfo;
    }

    public int getContainerType() {
        return containerType;
    }

    public void setContainerType(int containerType) {
        // Show sizes come from the new type and hide sizes from the old one; a forced rebind
        // without foreground then swaps in the new layout. Type 1 is cellWidth by cellHeight, type
        // 2 cellWidth by largeCellHeight, type 3 a cellHeight square, type 4 cellHeight by
        // largeCellHeight, and any other type a largeCellHeight square. With cells of 300, 140 and
        // 300, moving from type 1 to type 3 shows 140x140 and hides 300x140. Requires init, since
        // transition is used here.
        if (this.containerType == containerType) {
            return;
        }
        if (containerType == 1) {
            transition.setShowViewWidth(cellWidth);
            transition.setShowViewHeight(cellHeight);
        } else if (containerType == 2) {
            transition.setShowViewWidth(cellWidth);
            transition.setShowViewHeight(largeCellHeight);
        } else if (containerType == 3) {
            transition.setShowViewWidth(cellHeight);
            transition.setShowViewHeight(cellHeight);
        } else if (containerType == 4) {
            transition.setShowViewWidth(cellHeight);
            transition.setShowViewHeight(largeCellHeight);
        } else {
            transition.setShowViewWidth(largeCellHeight);
            transition.setShowViewHeight(largeCellHeight);
        }

        if (this.containerType == 1) {
            transition.setHideViewWidth(cellWidth);
            transition.setHideViewHeight(cellHeight);
        } else if (this.containerType == 2) {
            transition.setHideViewWidth(cellWidth);
            transition.setHideViewHeight(largeCellHeight);
        } else if (this.containerType == 3) {
            transition.setHideViewWidth(cellHeight);
            transition.setHideViewHeight(cellHeight);
        } else if (this.containerType == 4) {
            transition.setHideViewWidth(cellHeight);
            transition.setHideViewHeight(largeCellHeight);
        } else {
            transition.setHideViewWidth(largeCellHeight);
            transition.setHideViewHeight(largeCellHeight);
        }
        // Assigned only after the hide sizes are read from the old value, and before bind, so the
        // new layout is the one chosen.
        this.containerType = containerType;
        bind(attachmentInfo, true, false);
    }


    public void init(float roundRadius, int borderSize1px) {
        // The factory and transition are created only once, so repeated calls just update the
        // background.
        if (layerFactory == null) {
            layerFactory = new LayerFactory();
        }
        if (transition == null) {
            transition = new TransitionHelper(this);
        }
        updateRoundBackground(roundRadius, borderSize1px);
    }

    /**
     * 卡片背景
     */
    public void updateRoundBackground(float roundRadius, int borderSize1px) {
        // An unchanged radius skips the rebuild. The field starts at 0, so a first call with 0
        // returns before any drawable exists. setRoundRadiusForShare also changes the field
        // without rebuilding, so a later call with that same radius is skipped.
        if (this.roundRadius == roundRadius) {
            return;
        }
        // The new drawable takes the bgColorRes color, or transparent while none is set, plus the
        // edge color and the border width.
        this.roundRadius = roundRadius;
        // 卡片背景
        background = new VRoundedCornerDrawable(roundRadius,
                bgColorRes!=0?AppContext.get().getResources().getColor(bgColorRes):Color.TRANSPARENT,
                AppContext.get().getResources().getColor(R.color.memory_item_edg_color),
                borderSize1px);
        background.setDrawG2RoundRectRadii(true);
        setBackground(background);
    }

    /**
     * 设置卡片分享时的圆角
     */
    public void setRoundRadiusForShare(float roundRadius) {
        // Only the field changes. The card background stays as it was built, and the binders and
        // the foreground pick up the new radius on the next bind.
        this.roundRadius = roundRadius;
    }


    @Override
    protected void onDetachedFromWindow() {
        // Any running transition is cancelled so it does not continue on a view that has left the
        // window.
        super.onDetachedFromWindow();
        if (transition != null) {
            transition.cancel();
        }
    }

    public void setMeasure(boolean measureEnabled) {
        this.measureEnabled = measureEnabled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

}
