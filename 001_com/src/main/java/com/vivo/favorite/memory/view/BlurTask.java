/*
 * Captures an attachment's content view as a bitmap and passes it to ImageLoadUtils.loadBlurBitmap
 * to fill the container's foreground blur image, with the placeholder shape as fallback.
 * AttachmentContainer starts it through BackgroundTaskUtils after a bind.
 */
package com.vivo.favorite.memory.view;

import android.graphics.Bitmap;
import android.view.View;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.utils.BackgroundTaskUtils;
import com.vivo.favorite.common.utils.ImageLoadUtils;
import com.vivo.favorite.memory.R;

/**
 * 模糊处理Task
 */
class BlurTask extends BackgroundTaskUtils.AsyncTask<Bitmap> {
    private static final String TAG = "AttachmentContainer";
    final AttachmentContainer container;
    final View attachmentView;

    BlurTask(AttachmentContainer container, View contentView) {
        this.container = container;
        this.attachmentView = contentView;
    }

    @Override
    protected Bitmap captureView() {
        // Returns a bitmap only when the view has a positive width and height. A null view, a zero
        // size or any exception while drawing gives null, and each case is logged under the
        // container's tag.
        if (attachmentView != null) {
            try {
                if (attachmentView.getWidth() > 0 && attachmentView.getHeight() > 0) {
                    return ImageLoadUtils.createViewBitmap(attachmentView);
                }
                LogUtils.logVerbose(TAG, "loadBlurImgFg call attachmentView width or height <= 0");
            } catch (Exception exception) {
                LogUtils.logVerbose(TAG, "loadBlurImgFg call " + exception.getMessage());
                return null;
            }
        }
        LogUtils.d(TAG, "loadBlurImgFg call attachmentView is null");
        return null;
    }

    @Override
    protected void showResult(Bitmap bitmap) {
        ImageLoadUtils.loadBlurBitmap(bitmap, container.blurImage, R.drawable.shape_blur_img_place_holder);
    }
}
