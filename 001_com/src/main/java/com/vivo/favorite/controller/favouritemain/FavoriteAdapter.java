/*
 * Binds favorite entries to list rows by view type, and drives the clipboard suggestion, shortcut
 * guide and home-card guide rows. The constructor maps types 0 to 9 to layouts. convert applies
 * the full-screen padding and the selection background, then hands off to a bind method for the
 * type. The article, file and music binders fill in text and label icons, then call
 * bindDescription, which reads text already placed in views to build the spoken description. The
 * mode stored by changeMode is read at bind time to disable row buttons, and listener fields set
 * from outside receive row actions; while a listener is null, its buttons do nothing.
 */
package com.vivo.favorite.controller.favouritemain;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.favorite.manager.GlideManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.utils.FoldScreenLayoutUtils;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.utils.TalkBackUtils;
import com.vivo.favorite.utils.TimestampFormatter;
import com.vivo.favorite.widget.editor.EditSelectedItem;
import com.vivo.favorite.widget.editor.base.BaseEditAdapter;
import com.vivo.favorite.widget.editor.base.BaseEditViewHolder;

import app.galteria.PrefsBridge;
import app.favorite.FavoriteItemLayouter;

import java.util.ArrayList;
import java.util.List;

import app.util.FavoriteLog;
import app.util.FileSizeUtil;
import app.util.FontWeightUtil;
import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.HttpUtils;
import app.util.PackageUtils;
import app.util.ResourceHelper;
import app.util.FeatureUtils;
import app.util.ThemeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteAdapter extends BaseEditAdapter<FavoriteEntity> {

    /**
     * Set once in the constructor. When true, convert sizes image rows to the screen width, varies
     * the top padding by position and toggles the bottom divider.
     */
    private boolean fullScreen;

    /**
     * Fixed pixel height for full-screen image loads. Being static final, it is resolved once when
     * the class loads.
     */
    private static final int itemImageHeight = ResourceHelper.getDimenPixelSize(R.dimen.item_image_height);

    /**
     * Attached to normal_container by the file, music and article binders, so a row keeps the
     * listener that was current when it was last bound.
     */
    private View.OnTouchListener touchListener;
    /**
     * Receives save and delete taps from the clipboard card.
     */
    private ItemActionListener actionListener;
    /**
     * Receives the go-to-add link and close taps from the home-card guide.
     */
    private HomeCardListener homeCardListener;
    /**
     * Receives the add link and close taps from the shortcut guide.
     */
    private ShortcutListener shortcutListener;

    /**
     * Filled with view types 4, 8 and 9 and handed to the base adapter by getShieldEditViewType.
     */
    private List<Integer> shieldViewTypes;

    // 258 为编辑管理模式，此时条目内按钮不可用
    private int editMode = 257;

    /**
     * Keeps a local copy because every bind method compares it with 258. Rows show a new mode only
     * when they are bound again.
     */
    @Override
    public void changeMode(int mode) {
        super.changeMode(mode);
        editMode = mode;
    }

    /**
     * Registers one layout per view type. Types 0, 3 and 6 share the article layout, and convert
     * binds all three in the same branch.
     */
    public FavoriteAdapter(List list, boolean fullScreen) {
        super(list);
        this.fullScreen = fullScreen;
        // 普通文章
        addItemType(0, R.layout.item_favourite_article);
        // 图文
        addItemType(1, R.layout.item_favourite_img);
        // 文字
        addItemType(2, R.layout.item_favourite_text);
        addItemType(3, R.layout.item_favourite_article);
        // 剪切板
        addItemType(4, R.layout.clipboar_item_layout);
        // 文件
        addItemType(5, R.layout.item_favorite_file);

        addItemType(6, R.layout.item_favourite_article);

        //音乐
        addItemType(7, R.layout.item_favorite_music);
        //收藏快捷指令指导
        addItemType(8, R.layout.item_shortcut_guide);

        // 卡片推荐入口
        addItemType(9, R.layout.item_smart_home_card_guide);
        // item层面的，这种类型的被屏蔽掉
        initShieldViewTypes();
    }

    /**
     * Builds the spoken description by joining, with no separators, an image prefix for
     * classification 1, the title, the size or artist text, the source app label and, unless
     * classification is 3, the formatted time. Size and artist are read back from their TextViews,
     * so callers must set those first, as bindFileItem and bindMusicItem do.
     */
    private void bindDescription(BaseEditViewHolder holder, FavoriteEntity entity) {
        String descroption = "";
        if (entity.getClassification() == 1) {
            descroption += ResUtils.getString(R.string.favorite_type_img);
        }
        descroption += entity.getTitle();
        if (entity.getClassification() == 5) {
            TextView textView = holder.getView(R.id.tv_item_favorite_size);
            descroption += textView.getText().toString();
        } else if (entity.getClassification() == 7) {
            TextView textView = holder.getView(R.id.tv_item_favorite_artist);
            descroption += textView.getText().toString();
        }
        // A stored package label wins. Only a null label falls back to the installed app's label,
        // so an empty label adds nothing.
        descroption += entity.getPackageLabel() == null ? PackageUtils.getAppLabel(mContext, entity.getPackageName()) : entity.getPackageLabel();
        if (entity.getClassification() != 3) {
            descroption += TimestampFormatter.formatTimestamp(entity.getCreateTimeDes());
        }
        EditSelectedItem container = holder.getView(R.id.root_container);
        View checkView = container.getLeftView();
        // In edit mode the description is announced with the check state. A missing or
        // non-CheckBox left view counts as unchecked.
        if (editMode == 258) {
            boolean isChecked = (checkView != null && checkView instanceof CheckBox) ? ((CheckBox) checkView).isChecked() : false;
            TalkBackUtils.setAccessibilityChecked(container, descroption, isChecked);
        } else {
            TalkBackUtils.setAccessibilityRole(container, descroption);
        }
    }

    /**
     * Styles the clipboard suggestion card and wires its close and add buttons. The add text color
     * is primary palette level 2 (night) or 3 (day) on newer ROMs with system color mode,
     * otherwise the theme's primary color.
     */
    private void bindClipboardItem(BaseEditViewHolder holder, FavoriteEntity entity) {
        LinearLayout container = holder.getView(R.id.clipboard_container);
        int disableColor;
        if (CommonUtils.isVRomVersion14OrLater() && ThemeUtils.isSystemColorModeEnabled()) {
            if (CommonUtils.isNightModeUsed()) {
                disableColor = ThemeUtils.getPrimaryColorByLevel(2);
                ThemeUtils.setRoundBackground(container,
                        ThemeUtils.getNeutralColor(1),
                        ResUtils.getDimensionPixelSize(R.dimen.favourite_main_label_manager_btn_bounder_width),
                        ThemeUtils.getNeutralColor(2));
            } else {
                disableColor = ThemeUtils.getPrimaryColorByLevel(3);
                ThemeUtils.setDefaultRoundBackground(container,
                        ResUtils.getDimensionPixelSize(R.dimen.favourite_main_label_manager_btn_bounder_width),
                        ResUtils.getColor(R.color.favorite_div_color));
            }
        } else {
            disableColor = ThemeUtils.getPrimaryColor();
            int fillColor, borderColor;
            if (CommonUtils.isNightModeUsed()) {
                fillColor = ResUtils.getColor(R.color.clipboard_night_fill_color);
                borderColor = ResUtils.getColor(R.color.clipboard_night_stroke_color);
            } else {
                borderColor = ResUtils.getColor(R.color.favorite_div_color);
                fillColor = Color.WHITE;
            }
            ThemeUtils.setRoundBackground(container,
                    fillColor,
                    ResUtils.getDimensionPixelSize(R.dimen.favourite_main_label_manager_btn_bounder_width),
                    borderColor);
        }
        // Replaces the container's layout params with match_parent width and wrap_content
        // height, plus equal start and end margins.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int leftAndRightMargin = ResourceHelper.getDimenPixelSize(R.dimen.label_search_title_margin_end);
        lp.setMarginStart(leftAndRightMargin);
        lp.setMarginEnd(leftAndRightMargin);
        lp.topMargin = ResUtils.getDimensionPixelSize(R.dimen.guide_known_jovi_margin_top);
        container.setLayoutParams(lp);
        TalkBackUtils.disableAccessibilityActions(holder.getView(R.id.clipboard_root));
        // Hides the selection box for this card. Type 4 is also one of the shielded edit types.
        EditSelectedItem container2 = holder.getView(R.id.clipboard_root);
        View checkView = container2.getLeftView();
        if (checkView != null) {
            checkView.setVisibility(View.GONE);
        }
        TextView tvTitle = holder.getView(R.id.content_title);
        TextView content = holder.getView(R.id.favorite_content);
        FontWeightUtil.setFontWeight(tvTitle, "VIVO_65");
        FontWeightUtil.setFontWeight(content, "FZS");
        ImageView close = holder.getView(R.id.item_close);
        if (CommonUtils.isNightModeUsed()) {
            CommonUtils.setNightMode(close, 0);
            close.setImageResource(R.drawable.ic_clipboard_close_night);
        } else {
            close.setImageResource(R.drawable.ic_clipboard_close);
        }
        TextView add = holder.getView(R.id.add_favorite);
        add.setTextColor(disableColor);
        FontWeightUtil.setFontWeight(add, "VIVO_75");
        add.setText(mContext.getString(R.string.clipboard_add_favorite));
        // Re-enabling here clears a disabled state left by an earlier tap on this recycled view.
        // The edit-mode check below can still disable it.
        add.setEnabled(true);
        View root = holder.getView(R.id.clipboard_root);
        root.setFocusable(true);
        root.setClickable(false);
        if (editMode == 258) {
            close.setEnabled(false);
            add.setEnabled(false);
        } else {
            close.setEnabled(true);
            add.setEnabled(true);
        }
        // A web URL is shown as the content under the URL title. Any other text shows the entity
        // title under the text title.
        if (HttpUtils.isHttpUrl(entity.getUrl())) {
            tvTitle.setText(mContext.getString(R.string.add_favorite_by_url_from_clipboard));
            content.setText(entity.getUrl());
        } else {
            tvTitle.setText(mContext.getString(R.string.add_favorite_by_text_from_clipboard));
            content.setText(entity.getTitle());
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemDeleted(entity);
                }
            }
        });
        // After a tap the button shows the adding text and stays disabled until the row is bound
        // again, so repeated taps send one save.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemSaved(entity);
                }
                add.setText(mContext.getString(R.string.adding_favorite));
                add.setEnabled(false);
            }
        });
    }

    /**
     * 绑定主屏卡片推荐整个view
     *
     * @param holder
     */
    private void bindHomeCardGuide(BaseEditViewHolder holder) {
        View container = holder.getView(R.id.home_card_container);
        int disableColor;
        // Uses the same palette choice as the clipboard card: neutral level 1 or 8 for the
        // background and primary level 2 or 3 for the link, or fixed colors when system color mode
        // is off.
        if (CommonUtils.isVRomVersion14OrLater() && ThemeUtils.isSystemColorModeEnabled()) {
            int backgroundColor;
            if (CommonUtils.isNightModeUsed()) {
                backgroundColor = ThemeUtils.getNeutralColor(1);
                disableColor = ThemeUtils.getPrimaryColorByLevel(2);
            } else {
                backgroundColor = ThemeUtils.getNeutralColor(8);
                disableColor = ThemeUtils.getPrimaryColorByLevel(3);
            }
            container.setBackgroundColor(backgroundColor);
        } else {
            if (CommonUtils.isNightModeUsed()) {
                container.setBackgroundColor(ResUtils.getColor(R.color.card_guide_night_bg_color));
            } else {
                container.setBackgroundColor(ResUtils.getColor(R.color.card_guide_normal_bg_color));
            }
            disableColor = ThemeUtils.getPrimaryColor();
        }
        View root = holder.getView(R.id.edit_menu_home_card);
        TalkBackUtils.disableAccessibilityActions(root);
        TextView tvTitle = holder.getView(R.id.tv_guide_title);
        FontWeightUtil.setFontWeight(tvTitle, "FES");
        ImageView close = holder.getView(R.id.tv_cancel_home_card);
        close.setContentDescription(ResUtils.getString(R.string.btn_detail_close));
        CommonUtils.setButtonClassDelegate(close);
        if (CommonUtils.isNightModeUsed()) {
            CommonUtils.setNightMode(close, 0);
            close.setImageResource(R.drawable.ic_guide_close_night);
        } else {
            close.setImageResource(R.drawable.ic_guide_close);
        }
        // Same view as root. Its left check box is hidden because this guide row takes no
        // selection.
        EditSelectedItem container2 = holder.getView(R.id.edit_menu_home_card);
        View checkView = container2.getLeftView();
        if (checkView != null) {
            checkView.setVisibility(View.GONE);
        }
        root.setFocusable(true);
        root.setClickable(false);
        // In edit mode both the row and its close button are disabled, so the guide cannot be
        // acted on while managing items.
        if (editMode == 258) {
            root.setEnabled(false);
            close.setEnabled(false);
        } else {
            root.setEnabled(true);
            close.setEnabled(true);
        }
        // Only the go-to-add part of the title becomes a link, drawn in the accent color with no
        // underline.
        ResourceHelper.setClickableText(tvTitle, R.string.favorite_home_card_guide_title,
                disableColor,
                new ResourceHelper.ClickablePair(R.string.go_to_add,
                        new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                if (homeCardListener != null) {
                                    homeCardListener.onGoToAdd();
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                //去除下划线
                                ds.setUnderlineText(false);
                            }
                        }

                )
        );

        // Closing saves the shown flag before notifying. With no listener set, neither happens, so
        // the guide can appear again.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeCardListener != null) {
                    PrefsBridge.getInstance().putBoolean("has_show_favorite_home_card", true);
                    homeCardListener.cancel();
                }
            }
        });
    }

    /**
     * Fills the file row: title, file-type icon, source and date line, size and label icon. It
     * then builds the description, which reads the size text set here.
     */
    private void bindFileItem(BaseEditViewHolder holder, FavoriteEntity entity) {
        TextView title = holder.getView(R.id.tv_item_favorite_title);
        title.setText(entity.getTitle());
        FontWeightUtil.setFontWeight(title, "FZS");
        ImageView imageView = holder.getView(R.id.iv_item_favorite_picture);
        if (CommonUtils.isNightModeUsed()) {
            CommonUtils.setNightMode(imageView, 0);
        }
        holder.setImageDrawable(R.id.iv_item_favorite_picture, FavoriteUtils.getFileIcon(entity));
        holder.setText(R.id.tv_item_favorite_title, entity.getTitle());

        String packageName = entity.getPackageLabel() == null ? PackageUtils.getAppLabel(mContext, entity.getPackageName()) : entity.getPackageLabel();
        String dateDesc = TimestampFormatter.formatTimestamp(entity.getCreateTimeDes());
        String originStr = packageName + ResourceHelper.getString(R.string.notification_divider) + dateDesc;
        holder.setText(R.id.tv_item_favorite_info, originStr);

        // A stored size takes precedence. Otherwise the size is read from the URL path, and it
        // stays empty when the URL is empty or six characters or shorter.
        String fileSize = "";
        if (!TextUtils.isEmpty(entity.getFileSize())) {
            fileSize = entity.getFileSize();
        } else {
            String path = entity.getUrl();
            if (!TextUtils.isEmpty(path) && path.length() > 6) {
                if (path.startsWith("file://")) {
                    path = path.substring(6);
                }
                fileSize = FileSizeUtil.getFileSize(path);
            }
        }
        holder.setText(R.id.tv_item_favorite_size, fileSize);

        int iconId = CommonUtils.isNightModeUsed() ? R.drawable.ic_label_night : R.drawable.ic_label;
        //设置标签
        holder.setImageResource(R.id.tv_item_favorite_label, iconId);
        // The setGone flag is true exactly when the entity has a non-empty label.
        holder.setGone(R.id.tv_item_favorite_label, !TextUtils.isEmpty(entity.getLabel()));

        // 填充标题内容描述
        bindDescription(holder, entity);

        // Lets the outside touch listener see touches on the content area of this row.
        holder.getView(R.id.normal_container).setOnTouchListener(touchListener);
    }

    /**
     * Fills the music row. The artist comes from the entity when it has one, otherwise from
     * artistName in the JSON extras. The cover comes from the stored image URI, falling back to
     * smallImage in the extras.
     */
    private void bindMusicItem(BaseEditViewHolder holder, FavoriteEntity entity) {
        TextView mTextTitle = holder.getView(R.id.tv_item_favorite_title);
        mTextTitle.setText(entity.getTitle());
        FontWeightUtil.setFontWeight(mTextTitle, "FZS");

        String extras = entity.getExtras();
        ImageView mMusicIcon = holder.getView(R.id.iv_item_favorite_picture);
        TextView mTextArtist = holder.getView(R.id.tv_item_favorite_artist);
        String bigImage = entity.getImageUri();
        if (!TextUtils.isEmpty(extras)) {
            try {
                // get() throws JSONException for a missing key. A missing "artistName" (with no
                // stored artist) therefore ends in the catch block, which hides the artist line
                // even though it was just made visible.
                JSONObject jsonObject = new JSONObject(extras);
                mTextArtist.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(entity.getMusicArtist())) {
                    mTextArtist.setText(entity.getMusicArtist());
                } else {
                    mTextArtist.setText((String) jsonObject.get("artistName"));
                }
                // Falls back to smallImage only when no image URI is stored and that value is a
                // string. Otherwise bigImage keeps its value, which may be empty.
                if (TextUtils.isEmpty(bigImage)) {
                    Object object = jsonObject.opt("smallImage");
                    if (object instanceof String) {
                        bigImage = (String) jsonObject.get("smallImage");
                    }
                }
                FavoriteUtils.setMusicIcon(mMusicIcon, bigImage);
            } catch (JSONException e) {
                FavoriteLog.error("FavoriteAdapter", "JSONException", e);
                FavoriteUtils.setMusicIcon(mMusicIcon, bigImage);
                mTextArtist.setVisibility(View.GONE);
            }
        } else {
            // With no extras there is no artist source besides the entity, and in this branch the
            // artist line is hidden even if the entity has one.
            FavoriteUtils.setMusicIcon(mMusicIcon, bigImage);
            mTextArtist.setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_item_favorite_title, entity.getTitle());

        String packageName = entity.getPackageLabel() == null ? PackageUtils.getAppLabel(mContext, entity.getPackageName()) : entity.getPackageLabel();
        String dateDesc = TimestampFormatter.formatTimestamp(entity.getCreateTimeDes());
        String originStr = packageName + ResourceHelper.getString(R.string.notification_divider) + dateDesc;
        TextView mTextInfo = holder.getView(R.id.tv_item_favorite_info);
        mTextInfo.setText(originStr);

        int iconId = CommonUtils.isNightModeUsed() ? R.drawable.ic_label_night : R.drawable.ic_label;
        //设置标签
        holder.setImageResource(R.id.tv_item_favorite_label, iconId);
        holder.setGone(R.id.tv_item_favorite_label, !TextUtils.isEmpty(entity.getLabel()));

        // 填充标题内容描述
        bindDescription(holder, entity);
        holder.getView(R.id.normal_container).setOnTouchListener(touchListener);
    }

    /**
     * Shared binder for article, text and image rows. It sets the title (except for images), the
     * source line and the label icon, then builds the description.
     */
    private void bindArticleItem(BaseEditViewHolder holder, FavoriteEntity entity) {
        // Image rows (classification 1) skip the title here, and convert's image branch does not
        // set it either.
        if (1 != entity.getClassification()) {
            TextView title = holder.getView(R.id.tv_item_favorite_title);
            title.setText(entity.getTitle());
            FontWeightUtil.setFontWeight(title, "FZS");
        }
        String packageName = entity.getPackageLabel() == null ? PackageUtils.getAppLabel(mContext, entity.getPackageName()) : entity.getPackageLabel();
        // Items from the clipboard package show the clipboard name instead of an app label.
        if (TextUtils.equals(entity.getPackageName(), "com.android.clipboard")) {
            packageName = mContext.getString(R.string.str_clipboard);
        }
        String dateDesc = TimestampFormatter.formatTimestamp(entity.getCreateTimeDes());
        // Type 4 entries show only the source name. Others read as source, divider, then formatted
        // date.
        String originStr = packageName + (entity.getType() == 4 ? "" : ResourceHelper.getString(R.string.notification_divider))
                + (entity.getType() == 4 ? "" : dateDesc);
        holder.setText(R.id.tv_item_favorite_info, originStr);

        int iconId = CommonUtils.isNightModeUsed() ? R.drawable.ic_label_night : R.drawable.ic_label;
        //设置标签
        holder.setImageResource(R.id.tv_item_favorite_label, iconId);
        holder.setGone(R.id.tv_item_favorite_label, !TextUtils.isEmpty(entity.getLabel()));

        // 填充标题内容描述
        bindDescription(holder, entity);

        holder.getView(R.id.normal_container).setOnTouchListener(touchListener);
    }

    /**
     * Mirrors bindHomeCardGuide for the shortcut guide. Here, both the add link and close save the
     * shortcut flag, the link calls onAddShortcut and close calls onGoToAdd.
     */
    private void bindShortcutGuide(BaseEditViewHolder holder) {
        View container = holder.getView(R.id.shortcut_container);
        int disableColor;
        if (CommonUtils.isVRomVersion14OrLater() && ThemeUtils.isSystemColorModeEnabled()) {
            int backgroundColor;
            if (CommonUtils.isNightModeUsed()) {
                backgroundColor = ThemeUtils.getNeutralColor(1);
                disableColor = ThemeUtils.getPrimaryColorByLevel(2);
            } else {
                backgroundColor = ThemeUtils.getNeutralColor(8);
                disableColor = ThemeUtils.getPrimaryColorByLevel(3);
            }
            container.setBackgroundColor(backgroundColor);
        } else {
            if (CommonUtils.isNightModeUsed()) {
                container.setBackgroundColor(ResUtils.getColor(R.color.card_guide_night_bg_color));
            } else {
                container.setBackgroundColor(ResUtils.getColor(R.color.card_guide_normal_bg_color));
            }
            disableColor = ThemeUtils.getPrimaryColor();
        }
        View root = holder.getView(R.id.edit_menu_shortcut);
        TalkBackUtils.disableAccessibilityActions(root);
        TextView tvTitle = holder.getView(R.id.tv_guide_title);
        FontWeightUtil.setFontWeight(tvTitle, "FES");
        ImageView close = holder.getView(R.id.tv_cancel_shortcut);
        close.setContentDescription(ResUtils.getString(R.string.btn_detail_close));
        CommonUtils.setButtonClassDelegate(close);
        if (CommonUtils.isNightModeUsed()) {
            CommonUtils.setNightMode(close, 0);
            close.setImageResource(R.drawable.ic_guide_close_night);
        } else {
            close.setImageResource(R.drawable.ic_guide_close);
        }
        EditSelectedItem container2 = holder.getView(R.id.edit_menu_shortcut);
        // A null check the home-card binder lacks: if the view is missing, hiding the check box is
        // simply skipped.
        if (container2 != null) {
            View checkView = container2.getLeftView();
            if (checkView != null) {
                checkView.setVisibility(View.GONE);
            }
        }
        root.setFocusable(true);
        root.setClickable(false);
        if (editMode == 258) {
            root.setEnabled(false);
            close.setEnabled(false);
        } else {
            root.setEnabled(true);
            close.setEnabled(true);
        }
        ResourceHelper.setClickableText(tvTitle, R.string.favorite_home_shortcut_guide_title,
                disableColor,
                new ResourceHelper.ClickablePair(R.string.go_to_add,
                        new ClickableSpan() {
                            // The shown flag is saved before onAddShortcut, and only when a
                            // listener is set.
                            @Override
                            public void onClick(@NonNull View widget) {
                                if (shortcutListener != null) {
                                    PrefsBridge.getInstance().putBoolean("has_show_shortcut_card", true);
                                    shortcutListener.onAddShortcut();
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                //去除下划线
                                ds.setUnderlineText(false);
                            }
                        }

                )
        );

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shortcutListener != null) {
                    PrefsBridge.getInstance().putBoolean("has_show_shortcut_card", true);
                    shortcutListener.onGoToAdd();
                }
            }
        });
    }

    /**
     * 初始化item层面的，需要屏蔽编辑的view类型
     */
    private void initShieldViewTypes() {
        // Called only from the constructor, so the list holds 4, 8 and 9 once each.
        if (shieldViewTypes == null) {
            shieldViewTypes = new ArrayList<Integer>();
        }
        //剪切板
        shieldViewTypes.add(4);
        //主屏快捷指令
        shieldViewTypes.add(8);
        //主屏卡片推荐
        shieldViewTypes.add(9);
    }

    @Override
    protected List<Integer> getShieldEditViewType() {
        return shieldViewTypes;
    }

    /**
     * Runs the base binding, then sets padding and the selection background, then binds by view
     * type. View types outside 0 to 9 get only the padding and background.
     */
    @Override
    protected void convert(@NonNull BaseEditViewHolder holder, FavoriteEntity item) {
        super.convert(holder, item);

        // 全面屏适配
        int padding;

        // Full-screen mode changes the divider and top padding by position. Otherwise every row
        // gets a 16dp top padding.
        if (fullScreen) {
            holder.isFullScreen(true);
            // Compared with equals, so any item equal to the last element is handled as the last.
            if (item.equals(mData.get(mData.size() - 1))) {
                holder.setGone(R.id.bottom_div, false);
            } else if (holder.getView(R.id.bottom_div) != null) {
                holder.setGone(R.id.bottom_div, true);
            }
            // The first row gets no top padding and each later row gets 16dp, e.g. 48px on a 3x
            // density screen.
            if (item.equals(mData.get(0))) {
                padding = DisplayUtils.dpToPx(0.0F);
            } else {
                padding = DisplayUtils.dpToPx(16.0F);
            }
        } else {
            holder.isFullScreen(false);
            padding = DisplayUtils.dpToPx(16.0F);
        }

        View normalContainer = holder.getView(R.id.normal_container);
        if (normalContainer != null) {
            int leftEndPadding = ResUtils.getDimensionPixelSize(R.dimen.favorite_toolbar_margin_start_end);
            normalContainer.setPadding(leftEndPadding, padding, leftEndPadding, 0);
            // On a folded device, full-screen rows get the fold layout padding on top of the
            // padding set above.
            if (fullScreen && FeatureUtils.isFolded()) {
                FoldScreenLayoutUtils.applyListPadding(normalContainer);
            }
        }

        // Called on every bind so a recycled view drops a highlight it showed at its old position.
        updateItemBackground(holder);

        switch (holder.getItemViewType()) {
            case 0:
            case 3:
            case 6:
                holder.setText(R.id.tv_item_favorite_title, item.getTitle());
                bindArticleItem(holder, item);
                // Title is set before the shared binder, then the info line is laid out against
                // it.
                FavoriteItemLayouter.layoutFavoriteInfo(holder, item, true);
                break;
            case 2:
                bindArticleItem(holder, item);
                holder.setText(R.id.tv_item_favorite_title, item.getTitle());
                break;
            case 1:
                ImageView imgView = holder.getView(R.id.iv_item_favorite_img);
                // Full-screen images are sized to the screen minus 24dp on each side, e.g. 1080px
                // width at 3x density gives 1080 - 2 × 72 = 936px, at the fixed item height.
                if (fullScreen) {
                    int horizontalPadding = DisplayUtils.dpToPx(24.0F);
                    int width = FeatureUtils.getScreenWidth(mContext) - horizontalPadding * 2;
                    FavoriteLog.debug("FavoriteAdapter", "convert: width =  " + width);
                    GlideManager.loadRoundedCornersImageSized(item.getImageUri(), imgView, width, itemImageHeight);
                } else {
                    GlideManager.loadRoundedCornersImage(item.getImageUri(), imgView);
                }
                bindArticleItem(holder, item);
                break;
            case 4:
                bindClipboardItem(holder, item);
                break;
            case 5:
                bindFileItem(holder, item);
                FavoriteItemLayouter.alignInfoToTitleOrArtist(holder, item);
                break;
            case 7:
                bindMusicItem(holder, item);
                FavoriteItemLayouter.alignInfoToTitleOrArtist(holder, item);
                break;
            case 8:
                bindShortcutGuide(holder);
                break;
            case 9:
                bindHomeCardGuide(holder);
                break;
        }
    }

    /**
     * Highlights the row at the adapter's current position mPosition and clears the background of
     * every other row. Rows without normal_container are left alone.
     */
    public void updateItemBackground(BaseEditViewHolder holder) {
        View view = holder.getView(R.id.normal_container);
        if (view == null) {
            return;
        }
        int color;
        // The highlight is neutral level 2 (night) or 8 (day) under system color mode, otherwise a
        // fixed resource color.
        if (CommonUtils.isVRomVersion14OrLater() && ThemeUtils.isSystemColorModeEnabled()) {
            if (CommonUtils.isNightModeUsed()) {
                color = ThemeUtils.getNeutralColor(2);
            } else {
                color = ThemeUtils.getNeutralColor(8);
            }
        } else {
            color = ResUtils.getColor(R.color.item_selected_background_color);
        }
        if (holder.getAdapterPosition() == mPosition) {
            view.setBackgroundColor(color);
        } else {
            view.setBackground(null);
        }
    }

    public void setTouchListener(View.OnTouchListener listener) {
        this.touchListener = listener;
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Callbacks from the clipboard card: save from the add button, delete from the close button.
     */
    public interface ItemActionListener {

        void onItemSaved(FavoriteEntity entity);

        void onItemDeleted(FavoriteEntity entity);
    }

    /**
     * Callbacks from the home-card guide: onGoToAdd from the title link, cancel from the close
     * button after the shown flag is saved.
     */
    public interface HomeCardListener {

        void onGoToAdd();

        void cancel();

    }

    /**
     * Callbacks from the shortcut guide: onAddShortcut from the title link, onGoToAdd from the
     * close button.
     */
    public interface ShortcutListener {

        void onGoToAdd();

        void onAddShortcut();

    }

    public void setHomeCardListener(HomeCardListener homeCardListener) {
        this.homeCardListener = homeCardListener;
    }

    public void setShortcutListener(ShortcutListener shortcutListener) {
        this.shortcutListener = shortcutListener;
    }

}
