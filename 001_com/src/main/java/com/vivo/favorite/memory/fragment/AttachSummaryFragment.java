/*
 * Shows a summary card for a memory attachment, giving a count for travel, trips, movie viewing or
 * sports over a year or a month. newInstance stores the attachment in the arguments. initData
 * reads it back, styles the card by type, and fills the count, unit, title and period texts. It
 * also sets the base fragment's time fields and builds a spoken description from the filled texts.
 * onDisplayUpdate pads the shadow layout so the card keeps a fixed width on tablets and foldables,
 * and it is rerun after widget setup, after data binding and after configuration changes. A posted
 * task renders the card to an image and offers it as drag data on long press.
 */
package com.vivo.favorite.memory.fragment;

import android.content.ClipData;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.core.utils.VPixelUtils;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.ui.fragment.BaseContentDetailFragment;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.ImageSaveUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.ShareUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.AttachmentType;
import com.vivo.favorite.memory.db.bean.attachment.IAttachment;
import com.vivo.favorite.memory.db.bean.attachment.MovieWatchingSummaryInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.SportSummaryInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.TravelSummaryInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.TripSummaryInfoBean;
import com.vivo.favorite.memory.utils.DateTimeUtils;

import app.AppContext;
import drag.DragHelper;

/**
 * Uses these inherited fields: activity, contentLinear, shadowLayout, rootView, startTime,
 * useShortFormat and timeTextView.
 */
public class AttachSummaryFragment extends BaseContentDetailFragment {

    private TextView titleView;
    private TextView timeView;
    private TextView countView;
    private TextView typeView;
    private LinearLayout descLayout;
    private LinearLayout locationLayout;
    private TextView countLocationView;
    private TextView typeLocationView;
    private TextView descTravelRegionView;
    private TextView descTravelLocationView;
    private AttachmentInfoBean attachmentInfo;

    // Renders the content card into an image that can be shared by dragging
    private void clipLongDataImage() {
        // The capture runs inside a posted task rather than inline. It draws contentLinear at its
        // current width and height onto a white ARGB_8888 bitmap.
        postIdleTask(() -> {
            LogUtils.logInfo("AttachSummaryFragment", "clipLongDataImage");

            View targetView = contentLinear;
            if (targetView == null) {
                LogUtils.logInfo("AttachSummaryFragment", "targetView is null");
                return;
            }

            Bitmap bitmap = ViewUtils.INSTANCE.createBitmapFromView(
                    targetView, targetView.getWidth(), targetView.getHeight(),
                    Color.WHITE, Bitmap.Config.ARGB_8888
            );

            // If the bitmap is null or the saved uri is null, the task ends without registering
            // any long-click drag.
            if (bitmap != null) {
                Uri imageUri = ImageSaveUtils.saveImageForShare(activity, bitmap, "drag_share");
                if (imageUri == null) {
                    LogUtils.logInfo("AttachSummaryFragment", "imageUri is null");
                    return;
                }

                // Read permission on the uri is granted before the clip data is built, so whoever
                // receives the drop can open the image.
                ShareUtils.grantUriPermission(activity, imageUri);

                ClipData.Item item = new ClipData.Item(imageUri);
                ClipData clipData = new ClipData("image",
                        new String[]{"image/*", "text/plain"},
                        item);

                DragHelper helper = new DragHelper(shadowLayout, imageUri);

                helper.setLocalOnly(false);
                
                helper.setClipData(clipData);

                // The long-click drag is wired only after the image has been saved and its uri
                // granted.
                setLongClickListener(helper);
            } else {
                LogUtils.logInfo("AttachSummaryFragment", "Failed to create bitmap from view");
            }
        });
    }

    /**
     * Reads the key that newInstance writes. With no arguments, attachmentInfo stays null, and
     * initData then fails on its first use.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            this.attachmentInfo = (AttachmentInfoBean) args.getParcelable("attachment_info");
        }
    }

    /**
     * Storing the attachment in the arguments lets a recreated fragment rebuild the same card
     * through loadArguments.
     */
    public static AttachSummaryFragment newInstance(AttachmentInfoBean attachmentInfo) {
        AttachSummaryFragment fragment = new AttachSummaryFragment();

        Bundle args = new Bundle();
        args.putParcelable("attachment_info", attachmentInfo);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Joins the time, title, count and type texts in that order with no separator, skipping views
     * that are unbound or empty. For example, no time, title 'Trips', count '5' and type 'times'
     * give 'Trips5times'. The result becomes the single spoken label of contentLinear.
     */
    private void updateContentDescription() {
        StringBuilder builder = new StringBuilder();

        if (timeView != null && !TextUtils.isEmpty(timeView.getText())) {
            builder.append(timeView.getText());
        }

        if (titleView != null && !TextUtils.isEmpty(titleView.getText())) {
            builder.append(titleView.getText());
        }

        if (countView != null && !TextUtils.isEmpty(countView.getText())) {
            builder.append(countView.getText());
        }

        if (typeView != null && !TextUtils.isEmpty(typeView.getText())) {
            builder.append(typeView.getText());
        }
        contentLinear.setContentDescription(builder);
    }

    @Override
    protected void onDisplayUpdate() {
        // Nothing happens until the widgets exist. Devices that are neither tablets nor foldables
        // keep the padding from the layout.
        if (shadowLayout == null) {
            return;
        }

        if (ActivityUtils.isPad(activity)) {
            // On tablets the card stays 320dp wide, the remaining width is split evenly into side
            // padding, and 70dp goes above and below. If 320dp converts to 960px, a 1600px screen
            // gives (1600 - 960) / 2 = 320px per side.
            int width = (DensityUtils.getScreenWidth(activity));
            ViewUtils.INSTANCE.setPadding(shadowLayout, (width - VPixelUtils.dp2Px(320.0F)) / 2,
                    VPixelUtils.dp2Px(70.0F),(width - VPixelUtils.dp2Px(320.0F)) / 2,
                    VPixelUtils.dp2Px(70.0F));
        } else if(DeviceUtils3.isFoldable()) {
            boolean isPortrait = activity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT;
            int topMargin = VPixelUtils.dp2Px(70.0F);
            int bottomMargin = VPixelUtils.dp2Px(70.0F);
            final int width;

            // In multi-window mode the window's own width is used. When the device is also
            // unfolded, the vertical padding grows to 160dp at the top and 110dp at the bottom.
            if (MultiWindowUtils.isInMultiWindowMode(activity)) {
                width = MultiWindowUtils.getMultiWindowWidth(activity);
                boolean isFolded = ScreenUtils2.isInFoldedMode(activity);
                if (!isFolded) {
                    topMargin = VPixelUtils.dp2Px(160.0F);
                    bottomMargin = VPixelUtils.dp2Px(110.0F);
                }
            }else{
                // Outside multi-window mode the width depends on the fold state and the
                // orientation.
                if (ScreenUtils2.isFoldState()){
                    width = isPortrait ? ScreenUtils2.getFoldWidthPortrait() :
                            ScreenUtils2.getFoldWidthLandscape();
                }else{
                    width = isPortrait ? ScreenUtils2.getFullWidthPortrait() :
                            ScreenUtils2.getFullWidthLandscape();
                }
            }
            // Side padding is clamped to at least 20dp. With 320dp as 960px and 20dp as 60px, a
            // 1000px width gives 20px, which is raised to 60px. Any width below 960px gives a
            // negative value, which is also raised to 60px.
            int leftRight = (width - VPixelUtils.dp2Px(320.0F)) / 2;
            if (leftRight < VPixelUtils.dp2Px(20.0F)){
                leftRight = VPixelUtils.dp2Px(20.0F);
            }
            ViewUtils.INSTANCE.setPadding(shadowLayout, leftRight, topMargin, leftRight,
                     bottomMargin);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_summary;
    }

    @Override
    protected void initData(Bundle inState) {
        super.initData(inState);
        LogUtils.logInfo("AttachSummaryFragment", "initData");

        loadArguments();

        Resources res = activity.getResources();
        int type = attachmentInfo.getType();
        // The image capture is queued before the switch fills the card texts.
        clipLongDataImage();

        switch (type) {
            // startTime first takes the start time for the display update. It is replaced by the
            // end time at the end of this case, so the base fragment is left holding the end time.
            // The trip case uses the same order.
            case AttachmentType.TRAVEL_SUMMARY: {
                IAttachment info = attachmentInfo.getInfoObject(TravelSummaryInfoBean.class);
                if (info != null && info instanceof TravelSummaryInfoBean) {
                    TravelSummaryInfoBean travelSummaryInfo = (TravelSummaryInfoBean) info;
                    startTime = travelSummaryInfo.getStartTime();
                    onDisplayUpdate();
                    int count = travelSummaryInfo.getTravelCnt();

                    countView.setText(String.valueOf(count));

                    contentLinear.setBackground(res.getDrawable(R.drawable.fsd_shape_blue_white_bg));
                    countView.setText(String.valueOf(count));
                    countView.setTextColor(res.getColor(R.color.memory_blue_txt_color));
                    typeView.setTextColor(res.getColor(R.color.memory_blue_txt_color));
                    typeView.setText(res.getText(R.string.ge_times));

                    // The title plural follows the count. Summary type 1 formats the period as
                    // year and month, and any other value formats it as year only.
                    titleView.setText(res.getQuantityString(R.plurals.travel_places, count));
                    if (travelSummaryInfo.getSummaryType() == 1) {
                        timeView.setText(DateTimeUtils.formatYearMonth(AppContext.getContext(),
                                travelSummaryInfo.getStartTime()));
                    } else {
                        timeView.setText(DateTimeUtils.formatYear(AppContext.getContext(),
                                travelSummaryInfo.getStartTime()));
                    }
                    useShortFormat = false;
                    startTime = travelSummaryInfo.getEndTime();
                }
            }
            break;
            // Trips count cities, use the travel_area plural and share the travel case's unit text
            // and blue styling. timeView is filled last, from the start time.
            case AttachmentType.TRIP_SUMMARY: {
                IAttachment info = attachmentInfo.getInfoObject(TripSummaryInfoBean.class);
                if (info != null && info instanceof TripSummaryInfoBean) {
                    TripSummaryInfoBean travelSummaryInfo = (TripSummaryInfoBean) info;
                    startTime = travelSummaryInfo.getStartTime();
                    onDisplayUpdate();

                    contentLinear.setBackground(res.getDrawable(R.drawable.fsd_shape_blue_white_bg));

                    if (travelSummaryInfo.getSummaryType() == 1) {
                        DateTimeUtils.formatYearMonth(AppContext.getContext(),
                                travelSummaryInfo.getStartTime());
                    } else {
                        DateTimeUtils.formatYear(AppContext.getContext(),
                                travelSummaryInfo.getStartTime());
                    }

                    int count = travelSummaryInfo.getTravelCity();
                    countView.setText(String.valueOf(count));
                    titleView.setText(getResources().getQuantityString(R.plurals.travel_area, count));
                    typeView.setText(res.getText(R.string.ge_times));

                    countView.setTextColor(res.getColor(R.color.memory_blue_txt_color));
                    typeView.setTextColor(res.getColor(R.color.memory_blue_txt_color));
                    useShortFormat = false;
                    startTime = travelSummaryInfo.getEndTime();

                    if (travelSummaryInfo.getSummaryType() == 1) {
                        timeView.setText(DateTimeUtils.formatYearMonth(AppContext.getContext(),
                                travelSummaryInfo.getStartTime()));
                    } else {
                        timeView.setText(DateTimeUtils.formatYear(AppContext.getContext(),
                                travelSummaryInfo.getStartTime()));
                    }
                }
            }
            break;
            case AttachmentType.MOVIE_VIEWING_SUMMARY: {
                // Styling is applied before the info check. A missing or wrong-typed bean
                // therefore leaves the background, colors and unit text set while the count, title
                // and time stay empty. Movie cards use the blue background with purple text.
                contentLinear.setBackground(res.getDrawable(R.drawable.fsd_shape_blue_white_bg));
                countView.setTextColor(res.getColor(R.color.memory_purple_txt_color));
                typeView.setTextColor(res.getColor(R.color.memory_purple_txt_color));
                typeView.setText(res.getText(R.string.count_times));
                IAttachment info = attachmentInfo.getInfoObject(MovieWatchingSummaryInfoBean.class);
                if (info != null && info instanceof MovieWatchingSummaryInfoBean) {
                    MovieWatchingSummaryInfoBean movieSummaryInfo = (MovieWatchingSummaryInfoBean) info;

                    countView.setText(String.valueOf(movieSummaryInfo.getCount()));
                    titleView.setText(res.getString(R.string.movie_summary_title));
                    if (movieSummaryInfo.getSummaryType() == 1) {
                        timeView.setText(DateTimeUtils.formatYearMonth(AppContext.getContext(),
                                movieSummaryInfo.getStartTime()));
                    } else {
                        timeView.setText(DateTimeUtils.formatYear(AppContext.getContext(),
                                movieSummaryInfo.getStartTime()));
                    }
                    useShortFormat = false;
                    startTime = movieSummaryInfo.getEndTime();
                }
            }
            break;
            case AttachmentType.SPORTS_SUMMARY: {
                // Sports cards use a green background with green text and otherwise follow the
                // movie case.
                contentLinear.setBackground(res.getDrawable(R.drawable.fsd_shape_green_white_bg));
                countView.setTextColor(res.getColor(R.color.memory_green_txt_color));
                typeView.setTextColor(res.getColor(R.color.memory_green_txt_color));
                typeView.setText(res.getText(R.string.count_times));
                IAttachment info = attachmentInfo.getInfoObject(SportSummaryInfoBean.class);
                if (info != null && info instanceof SportSummaryInfoBean) {
                    SportSummaryInfoBean sportSummaryInfo = (SportSummaryInfoBean) info;

                    countView.setText(String.valueOf(sportSummaryInfo.getCount()));
                    titleView.setText(res.getString(R.string.sport_summary_title));
                    if (sportSummaryInfo.getSummaryType() == 1) {
                        timeView.setText(DateTimeUtils.formatYearMonth(AppContext.getContext(),
                                sportSummaryInfo.getStartTime()));
                    } else {
                        timeView.setText(DateTimeUtils.formatYear(AppContext.getContext(),
                                sportSummaryInfo.getStartTime()));
                    }
                    useShortFormat = false;
                    startTime = sportSummaryInfo.getEndTime();
                }
            }
            break;
        }

        // Types outside the four cases fill nothing but still get the description and padding
        // passes. The description is built after the switch so that it reads the texts set above.
        updateContentDescription();
        onDisplayUpdate();
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        titleView = (TextView) rootView.findViewById(R.id.title_txt);
        timeView = (TextView) rootView.findViewById(R.id.time_txt);
        timeTextView = (TextView) rootView.findViewById(R.id.txt_time);
        countView = (TextView) rootView.findViewById(R.id.count_txt);
        typeView = (TextView) rootView.findViewById(R.id.type_txt);
        locationLayout = (LinearLayout) rootView.findViewById(R.id.location_layout);
        descLayout = (LinearLayout) rootView.findViewById(R.id.desc_layout);
        countLocationView = (TextView) rootView.findViewById(R.id.count_location);
        typeLocationView = (TextView) rootView.findViewById(R.id.type_location);
        descTravelRegionView = (TextView) rootView.findViewById(R.id.desc_travel_region);
        descTravelLocationView = (TextView) rootView.findViewById(R.id.desc_travel_location);
        timeTextView = (TextView) rootView.findViewById(R.id.txt_time);
        FontUtils.setFontWeight(countView, 600);
        FontUtils.setFontWeight(typeView, 600);
        FontUtils.setFontWeight(descTravelRegionView, 500);
        FontUtils.setFontWeight(countLocationView, 600);
        FontUtils.setFontWeight(typeLocationView, 600);
        FontUtils.setFontWeight(descTravelLocationView, 500);
        FontUtils.setFontWeight(titleView, 500);
        FontUtils.setFontWeight(timeView, 400);
        // Both count views also get the font's OpenType stylistic set ss04.
        countView.setFontFeatureSettings("ss04");
        countLocationView.setFontFeatureSettings("ss04");
        // Applied once widgets exist. onDisplayUpdate returns early if shadowLayout is null.
        onDisplayUpdate();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Padding depends on orientation, window width and fold state, so it is recomputed on
        // every configuration change through ThreadUtils.runOnUi.
        ThreadUtils.runOnUi(() -> {
            onDisplayUpdate();
        });
    }
}
