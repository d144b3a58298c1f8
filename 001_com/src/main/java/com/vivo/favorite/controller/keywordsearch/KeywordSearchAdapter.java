/*
 * Binds favorite entities into search result rows, picking a layout from each entity's item type:
 * article layouts for types 0, 3 and 6, and image, text, file and music layouts for 1, 2, 5 and 7.
 * Each bind first applies shared row styling, then hands type-specific filling to
 * FavoriteItemBinder and FavoriteItemLayouter. setSearchKeyword passes the keyword on to
 * FavoriteItemBinder rather than keeping it here.
 */
package com.vivo.favorite.controller.keywordsearch;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vivo.favorite.manager.GlideManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.utils.ResUtils;

import java.util.List;

import app.favorite.FavoriteItemLayouter;
import app.favorite.adapter.FavoriteItemBinder;

import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.FavoriteLog;
import app.util.ResourceHelper;
import app.util.FeatureUtils;

public class KeywordSearchAdapter extends BaseMultiItemQuickAdapter<FavoriteEntity, BaseViewHolder> {

    /**
     * Fixed target height for image results; the width is worked out on each bind from the screen
     * width.
     */
    private static final int itemImageHeight = ResourceHelper.getDimenPixelSize(R.dimen.item_image_height);

    private Context context;

    public KeywordSearchAdapter(Context context, List<FavoriteEntity> data) {
        super(data);
        addItemType(0, R.layout.item_search_article);
        addItemType(1, R.layout.item_search_img); // 图片
        addItemType(2, R.layout.item_search_text); // 文本
        addItemType(3, R.layout.item_search_article);
        addItemType(5, R.layout.item_search_file); // 文件
        addItemType(6, R.layout.item_search_article);
        addItemType(7, R.layout.item_search_music);
        this.context = context;
    }

    /**
     * Makes the row container clickable and focusable and gives it a press selector background for
     * night or day mode as found at bind time.
     */
    private void applyItemStyle(View content) {
        content.setClickable(true);
        content.setFocusable(true);
        if (CommonUtils.isNightModeUsed()) {
            content.setBackground(ResourceHelper.getDrawable(R.drawable.item_click_selector_night));
        } else {
            content.setBackground(ResourceHelper.getDrawable(R.drawable.item_click_selector));
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, FavoriteEntity item) {
        FavoriteLog.debug("KeywordSearchAdapter", "convert:  " + item.getTitle());
        // The bottom divider shows only on a row whose entity equals the last item of the list,
        // compared with equals rather than by position.
        holder.setGone(R.id.bottom_div, !item.equals(mData.get(mData.size() - 1)));
        View contentView = holder.getView(R.id.normal_container);
        int padding = ResUtils.getDimensionPixelSize(R.dimen.favorite_toolbar_margin_start_end);
        // Horizontal padding is set on every bind because holders are reused across items and
        // types.
        contentView.setPadding(padding, 0, padding, 0);
        applyItemStyle(contentView);
        // 视图类型与构造方法中 addItemType 的编号对应
        switch (holder.getItemViewType()) {
            case 7:
                FavoriteItemBinder.bindMusicItem(holder, item);
                FavoriteItemLayouter.alignInfoToTitleOrArtist(holder, item);
                break;
            case 5:
                FavoriteItemBinder.bindFileItem(holder, item);
                FavoriteItemLayouter.alignInfoToTitleOrArtist(holder, item);
                break;
            case 2:
                FavoriteItemBinder.bindSearchItem(holder, item);
                break;
            case 1: {
                ImageView imageView = holder.getView(R.id.iv_item_search_img);
                // Image width is the screen width minus twice 24 dp converted to pixels; the image
                // is loaded at that width and the fixed item height.
                int width = FeatureUtils.getScreenWidth(context) - DisplayUtils.dpToPx(24.0F) * 2;
                FavoriteLog.debug("KeywordSearchAdapter", "convert: width =  " + width);
                GlideManager.loadRoundedCornersImageSized(item.getImageUri(), imageView, width, itemImageHeight);
                FavoriteItemBinder.bindTitleOnly(holder, item);
                break;
            }
            case 0:
            case 3:
            case 6:
                holder.setText(R.id.tv_item_favorite_title, item.getTitle());
                FavoriteItemLayouter.layoutFavoriteInfo(holder, item, false);
                FavoriteItemBinder.bindSearchItem(holder, item);
                break;


        }
    }

    /**
     * Passes the keyword to FavoriteItemBinder through a static call; this adapter keeps no copy
     * of it.
     */
    public void setSearchKeyword(String keyword) {
        FavoriteItemBinder.setKeyword(keyword);
    }
}
