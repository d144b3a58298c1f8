/*
 * Shows the detail card for one saved attachment, which may be an html page, note, txt, music or
 * any other file type, and opens the item in a matching app when the go button is pressed.
 * newInstance packs the arguments, loadArguments reads them back in initData, and the suffix then
 * picks the text, images, button label, drag behaviour and icon. initData uses views bound in
 * initWidgets, so it must run after them. The last step of initData checks on an IO thread whether
 * the source item still exists, and then refreshes the buttons on the UI thread. Later resumes and
 * configuration changes repeat the existence check and the layout pass.
 */
package com.vivo.favorite.common.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.torviria.core.utils.VPixelUtils;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.common.R;
import com.vivo.favorite.support.globalsearch.GlobalSearchHelper;
import com.vivo.favorite.common.utils.DragAndDropUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.FileTypeUtils;
import com.vivo.favorite.common.utils.CornerRadiusUtils;
import com.vivo.favorite.common.utils.ImageLoadUtils;
import com.vivo.favorite.common.utils.MediaOpenUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;

import statistics.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * html详情
 */
public class AttachHtmlDetailFragment extends BaseContentDetailFragment {
    private static final String TAG = "AttachHtmlDetailFragment";
    private ImageView typeIconView;
    private TextView titleView;
    private TextView descView;
    private AppCompatImageView htmlImageView;
    private TextView nameView;
    private ImageView maskView;

    /**
     * Description text for the card; it is an empty string, not null, when the argument is absent.
     */
    private String descName;

    /**
     * For notes, the path field holds the note guid used both in the provider lookup and in
     * openNote; for html it is the URL passed as fsd_url.
     */
    private String fileName3;
    private String filePath3;
    /**
     * Chooses the branch in every suffix switch below; null or unknown values take the default
     * branches.
     */
    private String fileSuffix;
    private String thumbnailPath;
    /**
     * The first onResume skips the existence check because initData has just started one.
     */
    private boolean isFirstResume = true;

    /**
     * Writes isOriginExist from a background thread and then posts updateButtonsVisibility to the
     * UI thread, so the buttons reflect the result only after the lookup finishes.
     */
    private void checkAttachmentExist() {
        ThreadUtils.executeIO2(() -> {
            // html and txt items are both looked up by the numeric id in extraText through global
            // search, not by file path.
            if ("html".equals(fileSuffix)) {
                isOriginExist = isHtmlExist(extraText);
            } else if ("note".equals(fileSuffix)) {
                isOriginExist = isNoteExist(filePath3);
            } else if ("txt".equals(fileSuffix)) {
                isOriginExist = isHtmlExist(extraText);
            } else {
                isOriginExist = FileUtils.isFileExist(filePath3);
            }
            ThreadUtils.runOnUi(()->{
                updateButtonsVisibility();
            });
        });
    }

    /**
     * Keys match those written by newInstance; with no arguments every field keeps its current
     * value, and missing long or int keys read as 0.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            extraText = args.getString("content_id");
            fileName3 = args.getString("file_name");
            filePath3 = args.getString("file_path");
            fileSuffix = args.getString("file_suffix");
            descName = args.getString("file_descName", "");
            startTime = args.getLong("file_dataTime");
            thumbnailPath = args.getString("thumbnail_path");
            viewType = args.getInt("page_type");
            LogUtils.debug(TAG, "mContentId: " + extraText + ", mFileName: " + fileName3
                + ", mFilePath: " + filePath3
                + ", mSuffix: " + fileSuffix);
        }
    }

    /**
     * html是否存在
     */
    private boolean isHtmlExist(String id) {
        List<Long> idList = new ArrayList<>();
        // The id must parse as a long, because Long.valueOf throws for null or non-numeric text.
        idList.add(Long.valueOf(id));
        List<?> list = GlobalSearchHelper.getInstance().queryByIds(idList);
        // The item counts as present when the search returns at least one row for the id.
        boolean isExist = !list.isEmpty();
        LogUtils.debug(TAG, "id = "+id+", html exist: "+isExist);
        return isExist;
    }

    /**
     * note是否存在
     */
    private boolean isNoteExist(String guid) {
        // Returns true only when the notes provider returns a cursor with more than zero rows; any
        // exception is logged and yields false, and the cursor is closed in every case.
        boolean hasNote = false;
        Cursor cursor = null;
        try {
            Context context = getContext();
            if (context == null) {
                LogUtils.warn(TAG, "getContext null");
            }
            // 0 equals PackageManager.PERMISSION_GRANTED; a denial is only logged and the query is
            // still attempted.
            int permission = getContext().checkCallingOrSelfPermission("com.provider.notesaccess");
            if (permission != 0) {
                LogUtils.warn(TAG, "note provider permission denied");
            }

            Uri noteUri = Uri.parse("content://com.provider.notes/note_exist");
            // The guid is passed as a selection argument, not concatenated into the selection
            // string.
            cursor = getContext().getContentResolver().query(noteUri, null, " guid = ? ", new String[]{guid}, null);
            if (cursor != null) {
                LogUtils.debug(TAG, "cursor not null, count: "+cursor.getCount());
                hasNote = cursor.getCount() > 0;
            } else {
                LogUtils.debug(TAG, "cursor is null");
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "query note error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtils.debug(TAG, "guid = "+guid+", noteExist: "+hasNote);
        return hasNote;
    }

    /**
     * Stores every value in the argument bundle under the keys that loadArguments reads, so the
     * values are still there when the fragment is recreated from its arguments.
     */
    public static AttachHtmlDetailFragment newInstance(String contentId, String fileName,
            String filePath, String suffix, String descName, long startTime, String thumbnailPath, int viewType) {
        AttachHtmlDetailFragment fragment = new AttachHtmlDetailFragment();
        Bundle args = new Bundle();
        args.putString("content_id", contentId);
        args.putString("file_name", fileName);
        args.putString("file_path", filePath);
        args.putString("file_suffix", suffix);
        args.putString("file_descName", descName);
        args.putLong("file_dataTime", startTime);
        args.putString("thumbnail_path", thumbnailPath);
        args.putInt("page_type", viewType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View getAnchorView() {
        return htmlImageView;
    }

    @Override
    public void onGoClick() {
        super.onGoClick();
        LogUtils.debug(TAG, "openFileWithSystemApp  mSuffix: " + fileSuffix
                + ", mFilePath: " + filePath3
                + ", mFileName: " + fileName3
                + ", thumbnailPath: " + thumbnailPath);

        if (TextUtils.isEmpty(fileSuffix)) {
            return;
        }
        switch (fileSuffix) {
            case "note":
                MediaOpenUtils.openNote(activity, filePath3);
                // The statistics event is reported only for notes opened from page type 1.
                if (viewType == 1) {
                    StatisticsReporter.reportEvent("memento_attachments", "detail", 601, "", "", "");
                }
                break;
            case "txt":
                try {
                    // The text viewer receives the title, description and file path as extras; a
                    // failure to start the activity is logged rather than thrown.
                    Intent addressIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("favorite://text"));
                    addressIntent.putExtra("fsd_title", fileName3);
                    addressIntent.putExtra("fsd_desc_content", descName);
                    addressIntent.putExtra("fsd_txt_file_path", filePath3);
                    addressIntent.putExtra("from", activity.getPackageName());
                    addressIntent.putExtra("come_from", "come_from_fsd");
                    LogUtils.debug(TAG, "openFileWithSystemApp SUFFIX_TXT_TYPE: " + addressIntent.getExtras());
                    startActivity(addressIntent);
                } catch (Exception e) {
                    LogUtils.error(TAG, "intent", e);
                }
                break;
            case "html":
                if (TextUtils.isEmpty(filePath3)) {
                    return;
                }
                try {
                    Intent intentHtml = new Intent(Intent.ACTION_VIEW, Uri.parse("favorite://article"));
                    intentHtml.putExtra("fsd_url", filePath3);
                    intentHtml.putExtra("fsd_title", fileName3);
                    intentHtml.putExtra("from", activity.getPackageName());
                    intentHtml.putExtra("come_from", "come_from_fsd");
                    intentHtml.putExtra("id", extraText);
                    startActivity(intentHtml);
                } catch (Exception e) {
                    LogUtils.error(TAG, "intentHtml", e);
                }
                break;
            case "music":
                // Music is opened with the file name and description, not with the file path.
                MediaOpenUtils.openMusic(activity, fileName3, descName);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDisplayUpdate() {
        if (shadowLayout == null) {
            return;
        }
        // The phone check comes before the pad check; a device that is neither keeps its current
        // margins.
        if (ActivityUtils.isPhoneScreen(activity)) {
            int width = (DensityUtils.getScreenWidth(activity) - VPixelUtils.dp2Px(320)) / 2;
            width = width < VPixelUtils.dp2Px(20) ? VPixelUtils.dp2Px(20) : width;
            ViewUtils.INSTANCE.setMargins(shadowLayout, width, VPixelUtils.dp2Px(70), width, VPixelUtils.dp2Px(70));
        } else if (DeviceUtils3.isPad()) {
            int topPadding = VPixelUtils.dp2Px(70);
            int bottomPadding = VPixelUtils.dp2Px(70);
            int width;
            int orientation = activity.getResources().getConfiguration().orientation;
            // In multi-window mode the window width replaces the screen width, and a non-landscape
            // window gets larger top and bottom margins (160 and 110 dp instead of 70).
            if(MultiWindowUtils.isInMultiWindow(activity)) {
                width = MultiWindowUtils.getMultiWindowWidth(activity);
                if(!ScreenUtils2.isLandscape(activity)) {
                    topPadding = VPixelUtils.dp2Px(160);
                    bottomPadding = VPixelUtils.dp2Px(110);
                }
            } else {
                // Foldables use their own fixed widths for portrait and landscape instead of the
                // general screen widths.
                if(ScreenUtils2.isFoldable()) {
                    width = orientation == Configuration.ORIENTATION_PORTRAIT ? ScreenUtils2.getFoldPortraitWidth() : ScreenUtils2.getFoldLandscapeWidth();
                } else {
                    width = orientation == Configuration.ORIENTATION_PORTRAIT ? ScreenUtils2.getPortraitWidth() : ScreenUtils2.getLandscapeWidth();
                }
            }
            width = (width - VPixelUtils.dp2Px(320)) / 2;
            width = width < VPixelUtils.dp2Px(20) ? VPixelUtils.dp2Px(20) : width;
            ViewUtils.INSTANCE.setMargins(shadowLayout, width, topPadding, width, bottomPadding);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_html_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadArguments();
        maskView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.card_text_gradient_mask_16));
        contentLinear.setBackgroundResource(FileTypeUtils.getCardBackground(fileSuffix));
        initButtons();
        setTimeAndAddress();
        updateSmallWindowLayout();

        LogUtils.debug(TAG, "initData  mSuffix: " + fileSuffix
                + ", mFilePath: " + filePath3
                + ", mFileName: " + fileName3
                + ", thumbnailPath: " + thumbnailPath
                + " mDescTxt: " + descView);

        if ("html".equals(fileSuffix)) {
            goButton.setText(activity.getResources().getString(R.string.go_to_collect));
            // An html item with a description shows the text with the mask over it; without one,
            // the thumbnail is shown instead, and with neither, the views keep their layout
            // defaults and only a warning is logged.
            if (StringUtil.isEmpty(descName)) {
                if (!StringUtil.isEmpty(thumbnailPath)) {
                    htmlImageView.setVisibility(View.VISIBLE);
                    maskView.setVisibility(View.GONE);
                    descView.setVisibility(View.GONE);
                    ImageLoadUtils.loadRoundedImage(thumbnailPath, htmlImageView, DensityUtils.dp2px(16.0F), -1);
                } else {
                    LogUtils.warn(TAG, "initData mDescName and mThumbnailPath are invalid!");
                }
            } else {
                htmlImageView.setVisibility(View.GONE);
                maskView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.VISIBLE);
                // Unlimited lines and no ellipsis let the html description run its full length
                // under the gradient mask.
                descView.setMaxLines(Integer.MAX_VALUE);
                descView.setEllipsize(null);
            }
            this.goButton.setText(activity.getResources().getString(R.string.go_to_collect));
            setRemark(activity.getResources().getString(R.string.go_to_collect_zh));
        } else if ("note".equals(fileSuffix)) {
            // If the notes app is not installed, the go button is hidden and the note cannot be
            // opened from here.
            ViewUtils.INSTANCE.setHeight(maskView, DensityUtils.dp2px(160));
            if (PackageUtils.isPackageInstalled(activity, "com.android.notes")) {
                this.goButton.setText(activity.getResources().getString(R.string.go_to_note));
                setRemark(activity.getResources().getString(R.string.go_to_note_zh));
            } else {
                this.goButton.setVisibility(View.GONE);
            }
        } else if ("music".equals(fileSuffix)) {
            this.goButton.setText(activity.getResources().getString(R.string.go_to_music));
            setRemark(activity.getResources().getString(R.string.go_to_music_zh));
            htmlImageView.setVisibility(View.VISIBLE);
            nameView.setText(descName);
            nameView.setVisibility(View.VISIBLE);
        } else {
            this.goButton.setText(activity.getResources().getString(R.string.go_to_collect));
            setRemark(activity.getResources().getString(R.string.go_to_collect_zh));
        }

        // A long press drags html and music items as files at filePath3 and all other types as
        // text; returning true consumes the long click.
        shadowLayout.setOnLongClickListener(v -> {
            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            if ("html".equals(fileSuffix)) {
                DragAndDropUtils.dragFile(descView, filePath3);
            } else if ("note".equals(fileSuffix)) {
                DragAndDropUtils.dragText(descView, descName, descView.getTextSize());
            } else if ("music".equals(fileSuffix)) {
                DragAndDropUtils.dragFile(nameView, filePath3);
            } else {
                DragAndDropUtils.dragText(descView, descName, descView.getTextSize());
            }
            return true;
        });

        if ("note".equals(fileSuffix)) {
            if (!TextUtils.isEmpty(fileName3)) {
                titleView.setText(fileName3);
                descView.setText(descName);
            } else {
                titleView.setText(descName);
                ThreadUtils.postUiDelayed(() -> {
                    if (titleView == null || descView == null) {
                        return;
                    }
                    if (titleView.getLayout() != null) {
                        // An ellipsis start of 0 means the first line is not cut off, so the whole
                        // text fits in the title and the description is cleared.
                        if (titleView.getLayout().getEllipsisStart(0) == 0) {
                            descView.setText("");
                        } else {
                            String desc = (String) titleView.getText().subSequence(titleView.getLayout().getEllipsisStart(0), titleView.getText().length());
                            descView.setText(desc);
                            String title = (String) titleView.getText().subSequence(0, titleView.getLayout().getEllipsisStart(0));
                            titleView.setText(title);
                        }
                    } else {
                        descView.setText(descName);
                    }
                }, 100L);
            }
        } else {
            // For non-note items, a missing file name hides the title, and the description always
            // shows descName.
            if (TextUtils.isEmpty(fileName3)) {
                ViewUtils.INSTANCE.setVisibility(titleView, View.GONE);
            } else {
                titleView.setText(fileName3);
            }
            descView.setText(descName);

        }
        // txt items use a fixed text icon; all other types get their icon from FileTypeUtils by
        // suffix.
        if ("txt".equals(fileSuffix)) {
            typeIconView.setBackgroundResource(R.drawable.card_icon_text);
        } else {
            typeIconView.setBackgroundResource(FileTypeUtils.getTypeIcon(fileSuffix));
        }
        //TalkBack朗读
        contentLinear.postDelayed(() -> {
            // Builds the TalkBack text by joining the title and description without a separator;
            // its 200 ms delay is longer than the 100 ms note split above, so it reads the text
            // after the split.
            StringBuilder contentDescription = new StringBuilder();
            if (titleView != null && !TextUtils.isEmpty(titleView.getText())) {
                contentDescription.append(titleView.getText());
            }
            if (descView != null && !TextUtils.isEmpty(descView.getText())) {
                contentDescription.append(descView.getText());
            }
            contentLinear.setContentDescription(contentDescription);
        }, 200);

        // Runs last, after all views have been set up, so the buttons it updates are already
        // configured for the suffix.
        checkAttachmentExist();
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // The title is drawn at weight 600 and the description at weight 400.
        typeIconView = rootView.findViewById(R.id.img);
        titleView = rootView.findViewById(R.id.title_txt);
        FontUtils.setFontWeight(titleView, 600);
        descView = rootView.findViewById(R.id.desc_txt);
        FontUtils.setFontWeight(descView, 400);
        htmlImageView = rootView.findViewById(R.id.html_image);
        nameView = rootView.findViewById(R.id.name_txt);
        timeTextView = rootView.findViewById(R.id.txt_time);
        maskView = rootView.findViewById(R.id.text_mask);
        // The footer is the same view as the title; a click on it sends a hover-enter
        // accessibility event so that TalkBack focuses it.
        footerView = rootView.findViewById(R.id.title_txt);
        footerView.setOnClickListener(v -> footerView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER));
        // Margins are applied as soon as the views are bound, before any data is loaded.
        onDisplayUpdate();
        // Line height is derived from the current text size, for example a 40 px description gets
        // round(40 × 1.65) = 66 px and a 40 px title gets 52 px.
        descView.setLineHeight((int) Math.round(descView.getTextSize() * 1.65));
        titleView.setLineHeight((int) Math.round(titleView.getTextSize() * 1.3));
    }

    @Override
    protected void initParams() {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ThreadUtils.runOnUi(() -> {
            onDisplayUpdate();
            updateSmallWindowLayout();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The mask's 16 radius is applied again on every resume, not only on the first one.
        CornerRadiusUtils.setCornerRadius(maskView, 16);
        //首次加载不需要检查原文件是否存在，上一个方法已经加载了
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        // Later resumes repeat the existence check, so the buttons are refreshed when the user
        // returns to the page.
        checkAttachmentExist();
    }
}
