/*
 * Shows a credential card's front and back photo slots inside a framed card with a title, a tip
 * text and a delete button, all configured from XML attributes. The two path fields are the state
 * everything else reads. setCardImages stores them after a 200 ms delay, sizes both slots from
 * their measured widths and loads rounded images. clearImages empties one or both paths and
 * restores the remembered height through syncCardHeight. updateVisibility, the click handlers and
 * the accessibility delegates then use the paths to decide whether the card is empty, which slot
 * offers an add action and which one opens a preview.
 */
package com.vivo.favorite.persondata.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.torviria.core.utils.VViewUtils;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.utils.ImageLoadUtils;
import com.vivo.favorite.common.utils.CornerRadiusUtils;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.skill.bean.AddImageViewEvent;
import com.vivo.favorite.persondata.utils.CardFragmentFactory;

import iconstyle.IconStyle;

import java.util.ArrayList;

import databinding.CardImageItemBinding;

public class IdCardItemImageView extends FrameLayout {
    /**
     * Callbacks use the same image types as clearImages: 0 for the whole empty card, 1 for the
     * front slot, 2 for the back slot.
     */
    public interface ImageActionListener {
        void onAddClick(int imageType);
        void onImageClick(int imageType);
    }

    private CardImageItemBinding binding;
    private Context context;
    /**
     * Height of the front slot, captured the first time images are set. It stays 0 until then, so
     * syncCardHeight does nothing before any image has been shown.
     */
    private int cardHeight;
    private ImageActionListener listener;
    /**
     * An empty string means the slot has no image. setCardImages and clearImages turn null into
     * empty, so after initView these paths are never null.
     */
    private String frontPath;
    private String backPath;

    public IdCardItemImageView(Context context) {
        super(context);
        initView(context, null);
    }

    public IdCardItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public IdCardItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Sets up three delegates. The outer card is announced as a button only while both slots are
     * empty. The two image views get numbered labels.
     */
    private void setupAccessibility() {
        // 整个区域无障碍描述
        binding.cardLayout.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Nothing added yet: the tip text becomes the description and a click action is
                // offered, which matches the card click listener that only fires in this state.
                if (StringUtil.isEmpty(frontPath) && StringUtil.isEmpty(backPath)) {
                    // 未添加证件照
                    info.setContentDescription(binding.tipText.getText()
                            .toString());
                    // 无障碍添加“按钮”角色
                    info.getExtras()
                            .putCharSequence("AccessibilityNodeInfo.roleDescription",
                                    ResourceUtils.getString(R.string.accessibility_button));
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                } else {
                    // The count covers filled slots only. One path set gives 1 and both set gives
                    // 2, which is passed as both the plural quantity and the format argument. The
                    // card then drops its click action because clicks go to the slots.
                    int addNum = 1;
                    if (StringUtil.isNotEmpty(frontPath) && StringUtil.isNotEmpty(backPath)) {
                        addNum = 2;

                    }
                    info.setContentDescription(
                            ResourceUtils.getQuantityString(R.plurals.photo_description_total, addNum, addNum) + " "
                                    + ResourceUtils.getString(
                                    R.string.favorite_setting_added));
                    info.setClickable(false);
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }
            }
        });
        binding.frontImage.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Reporting the class as a plain View changes how a screen reader presents the
                // image. The suffix "1" or "2" tells front from back.
                info.setClassName(View.class.getName());
                info.setContentDescription(ResourceUtils.getString(R.string.favorite_type_image) + "1");
            }
        });
        binding.backImage.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(View.class.getName());
                info.setContentDescription(ResourceUtils.getString(R.string.favorite_type_image) + "2");
            }
        });
    }

    @SuppressLint("CustomViewStyleable")
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflates the layout and attaches it to this FrameLayout. Every later step uses binding,
        // so this has to run first.
        binding = CardImageItemBinding.inflate(LayoutInflater.from(getContext()), this, true);

        // attrs is null when the view is built from code. Then the strings read below are null,
        // which is why each one goes through nullToEmpty.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CardImageItemView);

        String titleStr = ta.getString(R.styleable.CardImageItemView_itemImageTitle);
        String contentStr = ta.getString(R.styleable.CardImageItemView_itemImageContent);
        String delStr = ta.getString(R.styleable.CardImageItemView_itemImageDel);

        binding.titleView.setTitle(StringUtil.nullToEmpty(titleStr));
        // If the content attribute matches one of these five credential names, the tip uses the
        // tip_1 format; any other name uses the default tip format.
        if (StringUtil.nullToEmpty(contentStr).equals(ResourceUtils.getString(R.string.add_credential_type_hk_macau_travel_permit)) ||
                StringUtil.nullToEmpty(contentStr)
                        .equals(ResourceUtils.getString(R.string.add_credential_type_household_registration_book)) ||
                StringUtil.nullToEmpty(contentStr).equals(ResourceUtils.getString(R.string.add_credential_type_degree_certificate)) ||
                StringUtil.nullToEmpty(contentStr).equals(ResourceUtils.getString(R.string.add_credential_type_graduation_certificate)) ||
                StringUtil.nullToEmpty(contentStr).equals(ResourceUtils.getString(R.string.taxation_info_title))) {
            binding.tipText.setText(
                    ResourceUtils.getFormattedString(R.string.add_credential_card_image_tip_1, StringUtil.nullToEmpty(contentStr)));
        } else {
            binding.tipText.setText(ResourceUtils.getFormattedString(R.string.add_credential_card_image_tip, StringUtil.nullToEmpty(contentStr)));
        }
        binding.deleteButton.setText(StringUtil.nullToEmpty(delStr));
        FontUtils.setFontWeight(binding.deleteButton.getButtonTextView(), 500);

        // The attributes must be recycled after the last read; the TypedArray is not touched
        // again.
        ta.recycle();

        // Order matters: colors first, then clearImages(0) sets both paths to empty and shows the
        // empty state. Since cardHeight is still 0, its height sync is skipped.
        refreshThemeColors();
        clearImages(0);
        setupAccessibility();
        applyCornerRadius();
    }

    private void applyRoundedStyle(ImageView imageView, Drawable drawable) {
        // Applies the shared icon style to the image view, using the given drawable colored with
        // the theme color.
        IconStyle.apply(imageView, IconStyle.builder(1073309, 18.0f, 500, 3).drawable(drawable)
                .color(0, ThemeUtils.getThemeColor()));
    }

    /**
     * Posts an AddImageViewEvent on the bus before opening the preview. The list always holds
     * front then back, even when one is empty, and path picks the image to start on. The context
     * must be a BaseActivity, or the cast throws ClassCastException.
     */
    private void previewImage(String path) {
        RxBus.get().post(new AddImageViewEvent());
        ArrayList<String> photoList = new ArrayList<>();
        photoList.add(frontPath);
        photoList.add(backPath);
        CardFragmentFactory.previewImages((BaseActivity) context, photoList, path, "Credential Add");
    }

    private void applyCornerRadius() {
        // The outer card uses the fillet-level corner, while the inner row, empty background and
        // both slot frames share a fixed 5dp radius.
        CornerRadiusUtils.setFilletCorner(binding.cardLayout, 100);
        CornerRadiusUtils.setCornerRadius(binding.imageRowLayout, DensityUtils.dp2px(5f), 4);
        CornerRadiusUtils.setCornerRadius(binding.emptyBackground, DensityUtils.dp2px(5f), 4);
        CornerRadiusUtils.setCornerRadius(binding.frontCardLayout, DensityUtils.dp2px(5f), 4);
        CornerRadiusUtils.setCornerRadius(binding.backCardLayout, DensityUtils.dp2px(5f), 4);
    }

    private void refreshThemeColors() {
        // Guards calls that come before inflation, such as a configuration change during
        // construction.
        if (binding == null) return;
        binding.deleteButton.setTextColor(ThemeUtils.getThemeColor());
        // One tinted drawable is built per call and shared by all three add icons.
        Drawable drawable = VViewUtils.tintDrawableColor(ResourceUtils.getDrawable(R.drawable.img_add_icon),
                ColorStateList.valueOf(ThemeUtils.getThemeColor()));
        applyRoundedStyle(binding.frontAddIcon, drawable);
        applyRoundedStyle(binding.backAddIcon, drawable);
        applyRoundedStyle(binding.emptyAddIcon, drawable);
    }

    public void setImageActionListener(ImageActionListener listener) {
        this.listener = listener;
        // The action views are visible only on filled slots (see updateVisibility). The listener
        // field is read here without a null check, so a listener must be passed in.
        binding.frontActionView.setOnClickListener(v -> {
            listener.onAddClick(1);
        });
        binding.backActionView.setOnClickListener(v -> {
            listener.onAddClick(2);
        });

        binding.cardLayout.setOnClickListener(v -> {
            // A whole-card click counts only while both slots are empty. A slot frame click counts
            // only while that slot is empty. Image clicks preview only while the slot has a path.
            if (this.listener != null && StringUtil.isEmpty(frontPath) && StringUtil.isEmpty(backPath)) {
                listener.onImageClick(0);
            }
        });
        binding.frontCardLayout.setOnClickListener(v -> {
            if (this.listener != null && StringUtil.isEmpty(frontPath)) {
                listener.onImageClick(1);
            }
        });
        binding.backCardLayout.setOnClickListener(v -> {
            if (this.listener != null && StringUtil.isEmpty(backPath)) {
                listener.onImageClick(2);
            }
        });
        binding.frontImage.setOnClickListener(v -> {
            if (StringUtil.isNotEmpty(frontPath)) {
                previewImage(frontPath);
            }
        });
        binding.backImage.setOnClickListener(v -> {
            if (StringUtil.isNotEmpty(backPath)) {
                previewImage(backPath);
            }
        });
    }

    /**
     * Any type other than 1 or 2, such as 0, clears both slots. Each branch cancels pending Glide
     * loads on the affected image view before visibility and height are refreshed.
     */
    public void clearImages(int imageType) {
        if (imageType == 1) { // 正面
            frontPath = "";
            Glide.with(binding.frontImage.getContext())
                    .clear(binding.frontImage);
        } else if (imageType == 2) { // 反面
            backPath = "";
            Glide.with(binding.backImage.getContext())
                    .clear(binding.backImage);
        } else { // 清空所有证件图片
            frontPath = "";
            backPath = "";
            Glide.with(binding.frontImage.getContext())
                    .clear(binding.frontImage);
            Glide.with(binding.backImage.getContext())
                    .clear(binding.backImage);
        }
        updateVisibility();
        syncCardHeight();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted so that the drawables and colors are fetched again once the new configuration is
        // in place, for example after a theme or night-mode change.
        post(() -> {
            binding.cardLayout.setBackground(ResourceUtils.getDrawable(R.drawable.card_item_bg_2));
            binding.emptyBackground.setBackground(ResourceUtils.getDrawable(R.drawable.card_item_img_bg_2));
            binding.frontCardLayout.setBackground(ResourceUtils.getDrawable(R.drawable.card_item_img_bg_2));
            binding.backCardLayout.setBackground(ResourceUtils.getDrawable(R.drawable.card_item_img_bg_2));
            binding.tipText.setTextColor(ResourceUtils.getColor(R.color.text_color));
            refreshThemeColors();
            applyCornerRadius();
        });
    }

    /**
     * 同步两张卡片高度
     */
    public void syncCardHeight() {
        // Runs only once a height has been captured and both slots are empty. It puts the row, the
        // empty background and both slot frames back to that captured height.
        if (cardHeight > 0 && StringUtil.isEmpty(frontPath) && StringUtil.isEmpty(backPath)) {
            ViewGroup.LayoutParams paramsZ = binding.frontCardLayout.getLayoutParams();
            paramsZ.height = cardHeight;
            binding.frontCardLayout.setLayoutParams(paramsZ);

            ViewGroup.LayoutParams paramsZBg = binding.emptyBackground.getLayoutParams();
            paramsZBg.height = cardHeight;
            binding.emptyBackground.setLayoutParams(paramsZBg);

            ViewGroup.LayoutParams paramsS = binding.imageRowLayout.getLayoutParams();
            paramsS.height = cardHeight;
            binding.imageRowLayout.setLayoutParams(paramsS);

            ViewGroup.LayoutParams paramsF = binding.backCardLayout.getLayoutParams();
            paramsF.height = cardHeight;
            binding.backCardLayout.setLayoutParams(paramsF);
        }
    }

    public void setCardImages(String front, String back) {
        if (binding == null) {
            return;
        }
        // Widths are read inside the runnable, and getWidth returns 0 for a view that has not been
        // laid out yet. The 200 ms delay gives the layout time to be measured first.
        this.postDelayed(() -> {
            // Resets both paths, cancels old loads and restores heights before the new paths are
            // stored. This keeps a stale image from lingering when a slot is now empty.
            clearImages(0);

            frontPath = StringUtil.nullToEmpty(front);
            backPath = StringUtil.nullToEmpty(back);

            // 图片宽高比例
            int IMG_RATIO_WIDTH = 90;
            int IMG_RATIO_HEIGHT = 142;

            // If both inputs are null or empty, only the reset above takes effect and the card
            // stays in its empty state.
            if (StringUtil.isNotEmpty(front) || StringUtil.isNotEmpty(back)) {
                // The corner radius defaults to 8dp. If the empty background is a
                // GradientDrawable, its own corner radius is used instead, so the images match
                // that frame.
                int radius = DensityUtils.dp2px(binding.emptyBackground.getContext(), 8f);
                Drawable bg = binding.emptyBackground.getBackground();
                if (bg instanceof GradientDrawable) {
                    radius = (int) ((GradientDrawable) bg).getCornerRadius();
                }

                // 正面证件照
                ViewGroup.LayoutParams paramsZ = binding.frontCardLayout.getLayoutParams();
                int imgWidth = binding.frontCardLayout.getWidth();
                // 保存初始高度
                if (cardHeight <= 0) {
                    // Captured only once, before the first resize, so syncCardHeight can later
                    // restore the original height.
                    cardHeight = binding.frontCardLayout.getHeight();
                }
                // 设置图片正面高度
                paramsZ.height = (int) ((imgWidth * IMG_RATIO_WIDTH) / (IMG_RATIO_HEIGHT * 1f));
                binding.frontCardLayout.setLayoutParams(paramsZ);

                ViewGroup.LayoutParams paramsZBg = binding.emptyBackground.getLayoutParams();
                paramsZBg.height = paramsZ.height;
                binding.emptyBackground.setLayoutParams(paramsZBg);

                ViewGroup.LayoutParams paramsS = binding.imageRowLayout.getLayoutParams();
                paramsS.height = paramsZ.height;
                binding.imageRowLayout.setLayoutParams(paramsS);

                // 加载正面图片
                ImageLoadUtils.loadRoundImage(front, binding.frontImage, imgWidth, paramsZ.height, radius, 0);

                // 反面证件照
                ViewGroup.LayoutParams paramsF = binding.backCardLayout.getLayoutParams();
                // The back slot uses its own measured width, so its height can differ from the
                // front if the two frames are not the same width.
                int imgWidthB = binding.backCardLayout.getWidth();
                // 设置图片反面高度
                paramsF.height = (int) ((imgWidthB * IMG_RATIO_WIDTH) / (IMG_RATIO_HEIGHT * 1f));
                binding.backCardLayout.setLayoutParams(paramsF);

                // 加载反面图片
                ImageLoadUtils.loadRoundImage(back, binding.backImage, imgWidthB, paramsF.height, radius, 0);

                // Only called when at least one path is set. The empty case was already handled by
                // the updateVisibility inside clearImages.
                updateVisibility();
            }
        }, 200);
    }

    /**
     * When both slots are empty, only the empty background shows, and the slot frames are
     * INVISIBLE so they still take up space. Otherwise both frames show. A filled slot shows its
     * image and action view, and an empty slot shows its add icon.
     */
    public void updateVisibility() {
        if (binding == null) {
            return;
        }

        binding.emptyBackground.setVisibility(
                (StringUtil.isEmpty(frontPath) && StringUtil.isEmpty(backPath)) ? VISIBLE : GONE);

        if (StringUtil.isNotEmpty(frontPath) || StringUtil.isNotEmpty(backPath)) {
            binding.frontCardLayout.setVisibility(VISIBLE);
            binding.backCardLayout.setVisibility(VISIBLE);

            binding.frontActionView.setVisibility(StringUtil.isNotEmpty(frontPath) ? VISIBLE : GONE);
            binding.backActionView.setVisibility(StringUtil.isNotEmpty(backPath) ? VISIBLE : GONE);

            // 是否展示添加图标
            binding.frontAddIcon.setVisibility(StringUtil.isNotEmpty(frontPath) ? GONE : VISIBLE);
            binding.backAddIcon.setVisibility(StringUtil.isNotEmpty(backPath) ? GONE : VISIBLE);

            binding.frontImage.setVisibility(StringUtil.isNotEmpty(frontPath) ? VISIBLE : GONE);
            binding.backImage.setVisibility(StringUtil.isNotEmpty(backPath) ? VISIBLE : GONE);
        } else {
            binding.frontCardLayout.setVisibility(INVISIBLE);
            binding.backCardLayout.setVisibility(INVISIBLE);
        }
    }
}
