/*
 * Binds keyword search results to list rows and picks a binder from each row's view type. convert
 * first stores the row's context and the app width in fields, and every binder reads those fields,
 * so the binders should only run from convert. The binders share helpers: bindTitle sets the
 * title, bindTimeAndSource builds the source and time line and the summary, and bindCommonItem
 * adds the file size line. setupTagView sizes the tag row from the stored width minus a margin
 * that depends on the layout.
 */
package com.vivo.favorite.collect.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vivo.favorite.base.utils.AppUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.TextViewUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.utils.TimeUtils;
import com.vivo.favorite.collect.utils.UrlHashUtils;
import com.vivo.favorite.collect.utils.UrlUtils;
import com.vivo.favorite.collect.widget.CustomTagView;

import baselib.DpUtils;
import baselib.ImageLoader;
import baselib.MimeTypeMapping;

public class KeywordSearchAdapter extends BaseMultiItemQuickAdapter<CollectInfoBean, BaseViewHolder> {
    /**
     * Available app width in pixels, used as the base for every tag row width. It is refreshed on
     * each convert call.
     */
    private int contentWidth;
    /**
     * Context of the row being bound. convert sets it before any binder runs.
     */
    private Context context;

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CollectInfoBean item) {
        // Both fields are reset for every row, so any change in app width is picked up by the next
        // bind.
        this.context = holder.itemView.getContext();
        this.contentWidth = ScreenUtils2.getAppWidth(this.context);
        // Types 1 to 4, 5 and 6 each pick their own binder. Any other value, say 0 or 7, falls
        // into the != 5 branch and is shown as a web row, so only type 5 reaches bindDocItem.
        int itemViewType = holder.getItemViewType();
        if (itemViewType == 1) {
            bindWebItem(holder, item);
        } else if (itemViewType == 2) {
            bindImageItem(holder, item);
        } else if (itemViewType == 3) {
            bindVideoItem(holder, item);
        } else if (itemViewType == 4) {
            bindAudioItem(holder, item);
        } else if (itemViewType == 6) {
            bindNoteItem(holder, item);
        } else if (itemViewType != 5) {
            bindWebItem(holder, item);
        } else {
            bindDocItem(holder, item);
        }
    }

    /**
     * Starts with no data list supplied, so rows come only from data set later.
     */
    protected KeywordSearchAdapter() {
        super(null);
    }

    private void bindTitle(BaseViewHolder holder, CollectInfoBean data) {
        holder.setText(R.id.tv_item_collect_title, data.getTitle());
    }

    private void bindNoteItem(BaseViewHolder holder, CollectInfoBean data) {
        bindTitle(holder, data);
        bindTimeAndSource(holder, data);
        // Note and image rows subtract a 68dp margin, while web, video, audio and document rows
        // subtract 130dp. At an app width of 1080px and 3x density, this gives 1080 - 204 = 876px
        // here, against 1080 - 390 = 690px for the others.
        setupTagView(holder, data, this.contentWidth - ScreenUtils.dpToPx(this.context, 68.0f));
        holder.setText(R.id.tv_style, ResourceUtils.getString(R.string.favorite_type_note));
        holder.setBackgroundRes(R.id.iv_icon, R.drawable.collect_txt_icon);
    }

    private void bindVideoItem(BaseViewHolder holder, CollectInfoBean data) {
        bindTitle(holder, data);
        bindTimeAndSource(holder, data);
        // The default video picture is set as the background before the load starts. The same
        // drawable is also passed to ImageLoader, together with 4dp corners.
        holder.setBackgroundRes(R.id.iv_item_collect_picture, R.drawable.collect_default_video_img);
        setupTagView(holder, data, this.contentWidth - ScreenUtils.dpToPx(this.context, 130.0f));
        ImageLoader.loadImage(UrlUtils.formatUrl(data.getUrl()), (ImageView) holder.getView(R.id.iv_item_collect_picture), DpUtils.dp(4.0f), R.drawable.collect_default_video_img);
        holder.setText(R.id.tv_style, ResourceUtils.getString(R.string.favorite_type_video));
        holder.setBackgroundRes(R.id.iv_icon, R.drawable.collect_video_icon);
    }

    private void bindAudioItem(BaseViewHolder holder, CollectInfoBean data) {
        // bindCommonItem already binds the title, the time and source, the size line and the 130dp
        // tag width, so only the audio visuals are left to set.
        bindCommonItem(holder, data);
        holder.setBackgroundRes(R.id.iv_item_collect_picture, R.drawable.collect_audio_img);
        holder.setText(R.id.tv_style, ResourceUtils.getString(R.string.favorite_type_audio));
        holder.setBackgroundRes(R.id.iv_icon, R.drawable.collect_audio_icon);
        ImageLoader.loadImage(UrlUtils.formatUrl(data.getUrl()), (ImageView) holder.getView(R.id.iv_item_collect_picture), DpUtils.dp(4.0f), R.drawable.collect_audio_img);
    }

    private void bindDocItem(BaseViewHolder holder, CollectInfoBean data) {
        bindCommonItem(holder, data);
        // The icon name is built from the MIME type. For example, an extension of PDF is
        // lowercased to pdf, a mapped value replaces it if the mapping has one, and the drawable
        // name becomes collect_file_img_pdf.
        String imgMimeType = "";
        String extension = FileUtils.getExtensionFromMime(data.getMimeType());
        if (!TextUtils.isEmpty(extension)) {
            imgMimeType = extension.toLowerCase();
            String mappedMimeType = MimeTypeMapping.mimeTypeMap.get(imgMimeType);
            if (!TextUtils.isEmpty(mappedMimeType)) {
                imgMimeType = mappedMimeType;
            }
        }
        holder.setBackgroundRes(R.id.iv_item_collect_picture, FileUtils.getDrawableId(this.context, "collect_file_img_" + imgMimeType));
        holder.setText(R.id.tv_style, ResourceUtils.getString(R.string.favorite_type_doc));
        holder.setBackgroundRes(R.id.iv_icon, R.drawable.collect_document_icon);
    }

    private void bindCommonItem(BaseViewHolder holder, CollectInfoBean data) {
        bindTitle(holder, data);
        bindTimeAndSource(holder, data);
        String subTitle = data.getFileSize();
        // setGone receives true when a file size exists, and false when the size is null or empty.
        if (!TextUtils.isEmpty(subTitle)) {
            holder.setText(R.id.sub_title, subTitle);
            holder.setGone(R.id.sub_title, true);
        } else {
            holder.setGone(R.id.sub_title, false);
        }
        setupTagView(holder, data, this.contentWidth - ScreenUtils.dpToPx(this.context, 130.0f));
    }

    private void bindTimeAndSource(BaseViewHolder holder, CollectInfoBean data) {
        String appName;
        String packageName = data.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            appName = AppUtils.getAppName(this.context, packageName);
        } else {
            appName = "";
        }
        // If a package name resolves to an app name, the line is that name, then the divider
        // string, then the formatted time. With no package or an empty name, only the time is
        // shown, so no divider is left hanging.
        String timeStr = TimeUtils.formatTime(data.getCreateTimeDes());
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(appName)) {
            sb.append(appName);
            sb.append(ResourceUtils.getString(R.string.notification_divider));
        }
        sb.append(timeStr);
        // Both width limits are applied on every bind. tv_style is limited here, before the
        // calling binder sets its text.
        TextViewUtils.limitWidth((TextView) holder.getView(R.id.tv_origin_time), 500);
        TextViewUtils.limitWidth((TextView) holder.getView(R.id.tv_style), 500);
        holder.setText(R.id.tv_origin_time, sb);
        String summary = data.getSummary();
        // setGone for the source view gets true only when a summary exists. The early return stops
        // the false call below from overriding it.
        if (!TextUtils.isEmpty(summary)) {
            holder.setText(R.id.tv_item_collect_source, summary);
            holder.setGone(R.id.tv_item_collect_source, true);
            return;
        }
        holder.setGone(R.id.tv_item_collect_source, false);
    }

    private void bindWebItem(BaseViewHolder holder, CollectInfoBean data) {
        bindTitle(holder, data);
        bindTimeAndSource(holder, data);
        holder.setBackgroundRes(R.id.iv_item_collect_picture, R.drawable.collect_web_page_img);
        setupTagView(holder, data, this.contentWidth - ScreenUtils.dpToPx(this.context, 130.0f));
        // z stays true except for classification 100, where false is passed to setGone for the
        // icon container.
        boolean z = true;
        if (data.getClassification() == 100) {
            z = false;
        }
        holder.setGone(R.id.iv_item_icon_linear, z);
        holder.setText(R.id.tv_style, ResourceUtils.getString(R.string.favorite_type_html));
        holder.setBackgroundRes(R.id.iv_icon, R.drawable.collect_web_icon);
    }

    private void bindImageItem(BaseViewHolder holder, CollectInfoBean data) {
        // Images are loaded by the string form of the hash of the formatted URL, not by the URL
        // itself, with 8dp corners. With no URL, the rounded background is set directly and no
        // load starts.
        if (!TextUtils.isEmpty(data.getUrl())) {
            ImageLoader.loadImage(String.valueOf(UrlHashUtils.hash(UrlUtils.formatUrl(data.getUrl()))), (ImageView) holder.getView(R.id.iv_item_collect_picture), DpUtils.dp(8.0f), R.drawable.border_corner_bg_8);
        } else {
            holder.setBackgroundRes(R.id.iv_item_collect_picture, R.drawable.border_corner_bg_8);
        }
        bindTimeAndSource(holder, data);
        setupTagView(holder, data, this.contentWidth - ScreenUtils.dpToPx(this.context, 68.0f));
        holder.setBackgroundRes(R.id.iv_icon, R.drawable.collect_pic_icon);
        holder.setText(R.id.tv_style, ResourceUtils.getString(R.string.favorite_type_image));
    }

    private void setupTagView(BaseViewHolder holder, CollectInfoBean data, int width) {
        // Each bind gives the tag view a new width and a new more-click listener, so a recycled
        // row never keeps the width of its previous item.
        CustomTagView customTagView = (CustomTagView) holder.getView(R.id.ll_item_collect_label);
        customTagView.setTagView(width);
        customTagView.setOnMoreClickListener(() -> onMoreClick());
    }

    // The "more" tag click does nothing in search results.
    private static void onMoreClick() {
    }
}
