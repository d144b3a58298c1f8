/*
 * Shows the detail page for one attached file, such as a document, a video or an audio clip, and
 * lets the user open or drag it. A factory method packs the file's metadata into the arguments,
 * and initData reads them back. The file type derived from the suffix then picks the card
 * background, icon, button label, remark, open action and drag action. An IO-thread check of
 * whether the file exists drives button visibility; it runs once at creation and again on every
 * resume except the first. The card's margins are recomputed whenever the display configuration
 * changes.
 */
package com.vivo.favorite.common.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.core.utils.VPixelUtils;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.TimeUtils;
import com.vivo.favorite.common.R;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.DragAndDropUtils;
import com.vivo.favorite.common.utils.FileTypeUtils;
import com.vivo.favorite.common.utils.MediaOpenUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.EllipsizingTextView;

public class AttachDocumentDetailFragment extends BaseContentDetailFragment {

	private static final String TAG = "AttachDocumentDetailFrag";

	private ImageView mImageView;
	private String mFileName2;
	private String mFilePath2;
	private String mSuffix;
	private EllipsizingTextView mFileNameTxt;
	private TextView mTimeText;
	private String mContentId;
	private long mDuration;
	private String mSource;
	/** 是否跳过OnResume的逻辑，第一次加载时，有onCreate先执行一次，在onResume也会执行一次，导致重复 */
	private boolean mSkipNextResume = true;

	/**
	 * 检查文件是否存在
	 * */
	private void checkAttachmentExist() {
		// Runs off the main thread and stores the result in the inherited isOriginExist. Button
		// visibility is refreshed back on the UI thread, because views may only be touched there.
		ThreadUtils.executeIO2(() -> {
			if (!FileUtils.isFileExist(mFilePath2)) {
				LogUtils.logInfo(TAG, "file not exist");
				isOriginExist = false;
			} else {
				LogUtils.logInfo(TAG, "file exist");
				isOriginExist = true;
			}
			ThreadUtils.runOnUi(() -> updateButtonsVisibility());
		});
	}

	/**
	 * With no arguments bundle every field keeps its default, and mSuffix stays null. Missing keys
	 * give null for strings, except source and size, which default to the empty string; duration
	 * defaults to 0. startTime, sizeText and viewType are inherited fields that the base class
	 * displays.
	 */
	private void loadArguments() {
		Bundle bundle = getArguments();
		if(bundle != null) {
			mContentId = bundle.getString("content_id");
			mFileName2 = bundle.getString("file_name");
			mFilePath2 = bundle.getString("file_path");
			mSuffix = bundle.getString("file_suffix");
			mDuration = bundle.getLong("file_duration", 0);
			startTime = bundle.getLong("file_dataTime");
			mSource = bundle.getString("file_source", "");
			sizeText = bundle.getString("file_size","");
			viewType = bundle.getInt("page_type");
			LogUtils.logInfo(TAG, "mFileName: " + mFileName2 + ", mFilePath: " + mFilePath2 + ", mSuffix: " + mSuffix + ", mContentId:content_id");
		}
	}

	/**
	 * Stores no content id, duration or source. An audio file created this way therefore takes the
	 * music branch, because mSource becomes "" rather than "3".
	 */
	public static AttachDocumentDetailFragment newFileInstance(String fileName, String filePath, String suffix, long datatime, String size, int pageType) {
		AttachDocumentDetailFragment f = new AttachDocumentDetailFragment();
		Bundle b = new Bundle();
		b.putString("file_name", fileName);
		b.putString("file_path", filePath);
		b.putString("file_suffix", suffix);
		b.putLong("file_dataTime", datatime);
		b.putString("file_size", size);
		b.putInt("page_type", pageType);
		f.setArguments(b);
		return f;
	}

	/**
	 * A source of "3" makes an audio file show its duration, label the button for the recorder,
	 * and open through openRecord with this content id.
	 */
	public static AttachDocumentDetailFragment newContentInstance(String id, String fileName, String filePath, String suffix, long duration, long datatime, String source, String size, int pageType) {
		AttachDocumentDetailFragment f = new AttachDocumentDetailFragment();
		Bundle b = new Bundle();
		b.putString("content_id", id);
		b.putString("file_name", fileName);
		b.putString("file_path", filePath);
		b.putString("file_suffix", suffix);
		b.putLong("file_duration", duration);
		b.putLong("file_dataTime", datatime);
		b.putString("file_source", source);
		b.putString("file_size",size);
		b.putInt("page_type", pageType);
		f.setArguments(b);
		return f;
	}

	@Override
	protected View getAnchorView() {
		return mImageView;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_document_detail;
	}

	@Override
	protected void initParams() {
	}

	/**
	 * Arguments must be loaded before anything reads mSuffix. The view fields used here must
	 * already have been assigned by initWidgets.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		loadArguments();

		contentLinear.setBackgroundResource(FileTypeUtils.getBackgroundRes(FileTypeUtils.getFileType(mSuffix)));

		initButtons();
		setTimeAndSize(true);
		updateSmallWindowLayout();
		mImageView.setBackgroundResource(FileTypeUtils.getIconRes(FileTypeUtils.getFileType(mSuffix)));
		mFileNameTxt.setText(mFileName2);
		contentLinear.setContentDescription(mFileName2);
		final String suffix = FileTypeUtils.getFileType(mSuffix);
		LogUtils.logInfo(TAG, "initData "+" mSuffix:"+mSuffix+"   suffix:"+suffix+"   mSource:"+mSource);
		// If the derived type is empty, the button text and remark keep their layout defaults.
		// onGoClick then also does nothing of its own.
		if (!TextUtils.isEmpty(suffix)) {
			switch (suffix) {
				case "ppt":
					goButton.setText(activity.getResources().getString(R.string.go_to_vivo_document));
					setRemark(activity.getResources().getString(R.string.go_to_vivo_document_zh));
					break;
				case "mp4":
					goButton.setText(activity.getResources().getString(R.string.go_to_picture));
					setRemark(activity.getResources().getString(R.string.go_to_picture_zh));
					break;
				case "audio":
					// Only recordings show a duration in mTimeText. For example, with source "3"
					// and mDuration set, the formatted length replaces whatever that text view
					// held.
					if ("3".equals(mSource)) {
						mTimeText.setText(TimeUtils.formatDuration(mDuration));
						goButton.setText(activity.getResources().getString(R.string.go_to_recorder));
						setRemark(activity.getResources().getString(R.string.go_to_recorder_zh));
					} else {
						goButton.setText(activity.getResources().getString(R.string.go_to_music));
						setRemark(activity.getResources().getString(R.string.go_to_music_zh));
					}
					break;
				default:
					goButton.setText(activity.getResources().getString(R.string.go_to_vivo_document));
					setRemark(activity.getResources().getString(R.string.go_to_vivo_document_zh));
					break;
			}
		}

		checkAttachmentExist();

		// The long-press handler uses the final type captured above, so it matches the label
		// chosen at creation. Audio always starts a recording drag regardless of source. Documents
		// get the raw suffix rather than the derived type.
		shadowLayout.setOnLongClickListener(v -> {
			v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
			if ("audio".equals(suffix)) {
				DragAndDropUtils.startDragRecord(getContext(), mImageView, mFilePath2);
			} else if ("mp4".equals(suffix)) {
				DragAndDropUtils.startDragVideo(getContext(), mImageView, mFilePath2);
			} else {
				DragAndDropUtils.startDragDocument(getContext(), mImageView, mFilePath2, mSuffix);
			}
			return true;
		});
	}

	@Override
	protected void initWidgets() {
		super.initWidgets();
		mImageView = rootView.findViewById(R.id.img);
		mFileNameTxt = rootView.findViewById(R.id.filename_txt);
		mTimeText = rootView.findViewById(R.id.time_txt);
		timeTextView = rootView.findViewById(R.id.txt_time);
		// Applies margins as soon as the card view exists, before any configuration change.
		onDisplayUpdate();
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Margins are recalculated for the new configuration. The small-window layout is updated
		// as well.
		ThreadUtils.runOnUi(() -> {
			onDisplayUpdate();
			updateSmallWindowLayout();
		});
	}

	/**
	 * Returns early when shadowLayout has not been bound yet. In a small window the side margin is
	 * half of what the window width leaves beyond a 320dp card, with a floor of 20dp. A 400dp
	 * window gives (400-320)/2 = 40dp, while a 340dp window gives 10dp, which is raised to 20dp.
	 * Outside small windows, margins change only on large screens; otherwise the layout's own
	 * margins stay.
	 */
	@Override
	protected void onDisplayUpdate() {
		if (shadowLayout == null) {
			return;
		}
		if (ActivityUtils.isSmallWindow(activity)) {
			final int limit = (DensityUtils.getWindowWidth(activity) - VPixelUtils.dp2Px(320)) / 2;
			final int margin = limit < VPixelUtils.dp2Px(20) ? VPixelUtils.dp2Px(20) : limit;
			ViewUtils.setMargins(shadowLayout, margin, VPixelUtils.dp2Px(70), margin, VPixelUtils.dp2Px(70));
		} else {
			if (DeviceUtils3.isLargeScreen()) {
				int orientation = activity.getResources().getConfiguration().orientation;
				int screenWidth;
				int marginTop = VPixelUtils.dp2Px(70);
				int marginBottom = VPixelUtils.dp2Px(70);
				// In multi-window mode the window's own width is used. In portrait it also gets
				// larger top and bottom margins, 160dp and 110dp instead of 70dp.
				if (MultiWindowUtils.isInMultiWindow(activity)) {
					screenWidth = MultiWindowUtils.getMultiWindowWidth(activity);
					if (!ScreenUtils2.isLandscape(activity)) {
						marginTop = VPixelUtils.dp2Px(160);
						marginBottom = VPixelUtils.dp2Px(110);
					}
				} else {
					if (ScreenUtils2.isInnerScreen()) {
						screenWidth = orientation == Configuration.ORIENTATION_PORTRAIT ? ScreenUtils2.getInnerPortraitWidth() : ScreenUtils2.getInnerLandscapeWidth();
					} else {
						screenWidth = orientation == Configuration.ORIENTATION_PORTRAIT ? ScreenUtils2.getPortraitWidth() : ScreenUtils2.getLandscapeWidth();
					}
				}
				// This is the same centring rule as the small-window branch, applied to the chosen
				// screen or window width.
				final int margin = (screenWidth - VPixelUtils.dp2Px(320)) / 2;
				final int marginW = margin < VPixelUtils.dp2Px(20) ? VPixelUtils.dp2Px(20) : margin;
				ViewUtils.setMargins(shadowLayout, marginW, marginTop, marginW, marginBottom);
			}
		}
	}

	@Override
	public void onGoClick() {
		super.onGoClick();
		String suffix = FileTypeUtils.getFileType(mSuffix);
		if (!TextUtils.isEmpty(suffix)) {
			switch (suffix) {
				case "ppt":
					FileUtils.openFile(activity, mFilePath2, FileUtils.getMimeType(suffix), null);
					break;
				case "mp4":
					FileUtils.openFile(activity, mFilePath2, "video/*", null);
					break;
				case "audio":
					if ("3".equals(mSource)) {
						MediaOpenUtils.openRecord(activity, mFilePath2, mContentId);
					} else {
						MediaOpenUtils.openAudio(activity, mFilePath2, "");
					}
					break;
				default:
					FileUtils.openFile(activity, mFilePath2, FileUtils.getMimeType(suffix), null);
					break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume follows creation, where initData has already started the existence
		// check, so it is skipped once. Every later resume runs the check again.
		if (mSkipNextResume) {
			mSkipNextResume = false;
			return;
		}
		//从其他页面返回后，检查附件是否存在
		checkAttachmentExist();
	}

}
