/*
 * Builds a bottom bar with a move action and a close action. It slides up when multi-select starts
 * and slides down and hides when it ends. initView inflates the layout into this FrameLayout,
 * styles both icons, sets the card's bottom margin, starts the controls disabled, and sets
 * accessibility data and optional blur. It then builds the two animators that enterMultiSelect and
 * exitMultiSelect start. The cancelable setters toggle the enabled state of the card and of the
 * move and close groups, and the getters expose the inner layouts.
 */
package com.vivo.favorite.collect.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VPixelUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.collect.R;

import app.AppContext;
import t6.ButtonStyleHelper;
import eb.ButtonStyler;

public class CollectListBottomDialog extends FrameLayout {
    /**
     * Kept from the constructor; initView uses it for inflation and setupAnimators for the dp
     * conversion.
     */
    private final Context context;
    private CardView contentCardView;
    private LinearLayout itemsWrapper;
    private LinearLayout layoutMove;
    private ImageView moveImage;
    private TextView moveText;
    private LinearLayout layoutClose;
    private ImageView closeImage;
    private TextView closeText;
    private AnimatorSet enterAnimator;
    private AnimatorSet exitAnimator;

    public CollectListBottomDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CollectListBottomDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CollectListBottomDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @NonNull
    private ButtonStyleHelper.Params createButtonStyle(int toneToken, int iconResId) {
        // Combines the tone token with fixed numeric arguments, the icon to fall back on, and a
        // color read once from the selector resource. initView turns the result into the icon
        // drawable.
        return ButtonStyler.getFontSymbolParams(
                        toneToken,
                        16f,
                        500,
                        4
                )
                .setDefaultResId(iconResId)
                .setColor(
                        0,
                        ContextCompat.getColor(
                                getContext(),
                                R.color.collect_list_bottom_color_selector
                        )
                );
    }

    /**
     * 初始化动画管理器（入场/退场动画逻辑统一）
     */
    private void setupAnimators() {
        // Distance of both slides, converted from 111 dp; at density 2 that is 222 px. The bar is
        // set GONE first, so it stays hidden until the first enter, whose start listener makes it
        // visible just as it begins sliding from offsetY.
        int offsetY = DensityUtils.dp2px(context, 111f);
        // 入场动画
        setVisibility(GONE); // 先设置为隐藏
        PathInterpolator vInterpolator = new PathInterpolator(0.4f, 0.14f, 0.2f, 1.0f);
        // Enter slides from offsetY to 0 over 250 ms.
        Animator translationY = ObjectAnimator.ofFloat(this, "translationY", offsetY, 0f)
                .setDuration(250);
        translationY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
            }
        });
        translationY.setInterpolator(vInterpolator);
        // 退场动画
        Animator animator = ObjectAnimator.ofFloat(this, "translationY",
                0f,
                offsetY).setDuration(250);
        // Exit moves translationY from 0 to offsetY, the reverse of the enter slide. For example,
        // offsetY 333 px gives 0 to 333.
        animator.setInterpolator(vInterpolator);
        // GONE is set only at the end, so the bar stays visible while it slides out and afterwards
        // takes no space and no touches.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        animator.setInterpolator(vInterpolator);

        // Each slide gets its own AnimatorSet; enterMultiSelect and exitMultiSelect only call
        // start on them.
        enterAnimator = new AnimatorSet();
        enterAnimator.play(translationY);

        exitAnimator = new AnimatorSet();
        exitAnimator.play(animator);
    }

    private void initView() {
        // attachToRoot true adds the layout's views under this FrameLayout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.collect_list_bottom_layout, this, true);

        // 初始化组件
        contentCardView = findViewById(R.id.bottom_layout);
        itemsWrapper = findViewById(R.id.layout_wrapper);

        layoutMove = findViewById(R.id.note_bottom_func_move);
        moveImage = findViewById(R.id.bottom_move_image);

        ButtonStyleHelper.Params moveButtonStyle = createButtonStyle(1073431, R.drawable.move_img);
        // The icon drawable is made from the style and the default drawable it names.
        moveImage.setImageDrawable(ButtonStyler.createDrawable(moveButtonStyle, ResourceUtils.getDrawable(moveButtonStyle.getDefaultResId())));
        moveText = findViewById(R.id.bottom_move_text);

        layoutClose = findViewById(R.id.note_bottom_func_close);
        closeImage = findViewById(R.id.bottom_close_image);
        ButtonStyleHelper.Params closeButtonStyle = createButtonStyle(1073300, R.drawable.close_icon);
        closeImage.setImageDrawable(ButtonStyler.createDrawable(closeButtonStyle, ResourceUtils.getDrawable(closeButtonStyle.getDefaultResId())));
        closeText = findViewById(R.id.bottom_close_text);

        // Must follow the lookup of contentCardView, which it changes.
        applyBottomMargin();

        // Disables the card and both icons and texts, so the bar starts inert; layoutMove itself
        // is changed only by setMoveCancelable.
        setCancelable(false);

        // 子View的无障碍辅助定义
        itemsWrapper.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The whole wrapper is announced with the close text, the role description from
                // collect_accessibility_button, and a click action.
                info.setContentDescription(closeText.getText());
                info.getExtras().putCharSequence(
                        "AccessibilityNodeInfo.roleDescription",
                        ResourceUtils.getString(R.string.collect_accessibility_button));
                info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            }
        });

        // Blur is set up only when the system supports it. When the callback reports consume as
        // true, the card's background and outline shadow colors are cleared so only the blur
        // shows. The shadow color setters exist from API 28, hence the P check.
        if (VBlurUtils.isSystemSupportBlur()) {
            VBlurUtils.setBlurEffect(itemsWrapper,
                    1,
                    null,
                    false,
                    true,
                    false,
                    false,
                    (consume) -> {
                        if (consume) {
                            contentCardView.setCardBackgroundColor(0);
                            if (DeviceUtils2.isAtLeastP()) {
                                contentCardView.setOutlineAmbientShadowColor(0);
                                contentCardView.setOutlineSpotShadowColor(0);
                            }
                        }
                    });
        }

        // Built last; it also sets the bar GONE, so the view is hidden once construction ends.
        setupAnimators();
    }

    private void applyBottomMargin() {
        if (contentCardView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = contentCardView.getLayoutParams();
        // Only MarginLayoutParams carry margins; other params are left as they are.
        // setLayoutParams makes the new 20 dp bottom margin take effect in a new layout.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            int bottomMarginInPx = VPixelUtils.dp2Px(20f);
            marginLayoutParams.bottomMargin = bottomMarginInPx;
            contentCardView.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * 进入多选模式：显示并播放入场动画
     */
    public void enterMultiSelect() {
        LogUtils.info("CollectListBottomDialog", "enterMultiSelect");
        // Controls are disabled again before the bar slides in.
        setCancelable(false);
        if (enterAnimator != null) {
            enterAnimator.start();
        }
    }

    /**
     * 退出多选模式：播放退场动画并隐藏
     */
    public void exitMultiSelect() {
        LogUtils.info("CollectListBottomDialog", "exitMultiSelect");
        if (exitAnimator != null) {
            exitAnimator.start();
        }
    }

    public CardView getContentCardView() {
        return contentCardView;
    }

    public LinearLayout getItemsWrapper() {
        return itemsWrapper;
    }

    public LinearLayout getLayoutClose() {
        return layoutClose;
    }

    public LinearLayout getLayoutMove() {
        return layoutMove;
    }

    /**
     * Enables or disables the card and both icon and text pairs. Each view is null-checked, since
     * findViewById gives null when the layout lacks the id.
     */
    public void setCancelable(boolean cancelable) {
        if (contentCardView != null) {
            contentCardView.setEnabled(cancelable);
        }
        if (moveImage != null) {
            moveImage.setEnabled(cancelable);
        }
        if (moveText != null) {
            moveText.setEnabled(cancelable);
        }
        if (closeImage != null) {
            closeImage.setEnabled(cancelable);
        }
        if (closeText != null) {
            closeText.setEnabled(cancelable);
        }
    }

    /**
     * Like setCancelable, but only for the card and the close pair.
     */
    public void setCloseCancelable(boolean cancelable) {
        if (contentCardView != null) {
            contentCardView.setEnabled(cancelable);
        }
        if (closeImage != null) {
            closeImage.setEnabled(cancelable);
        }
        if (closeText != null) {
            closeText.setEnabled(cancelable);
        }
    }

    /**
     * Move pair plus layoutMove; the card is not touched.
     */
    public void setMoveCancelable(boolean cancelable) {
        if (moveImage != null) {
            moveImage.setEnabled(cancelable);
        }
        if (moveText != null) {
            moveText.setEnabled(cancelable);
        }
        if (layoutMove != null) {
            layoutMove.setEnabled(cancelable);
        }
    }

}
