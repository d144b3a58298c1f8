/*
 * Guide panel with a title, a content text and three bottom buttons for update, progress and fail
 * status. The constructor inflates the layout into this view, keeps the children in fields,
 * registers itself as click listener for all three buttons and tints the fail button's subtext.
 * Clicks are forwarded to a single OnClickViewListener together with the matching type constant.
 * setShowButtonType uses the same constants to pick which button to bring up. Each attach
 * reapplies font weights and button margins sized by the screen level.
 */
package com.vivo.favorite.fdg.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;

import com.torviria.widget.button.VButton;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.ImageLoaderUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.fdg.R;

import io.reactivex.annotations.NonNull;

public class MultiModelGuideLayout extends ConstraintLayout implements View.OnClickListener {

    /**
     * Type codes shared by setShowButtonType and by the clickType passed to OnClickViewListener.
     */
    public static final int UPDATE_TYPE = 0;
    public static final int PROGRESS_TYPE = 1;
    public static final int FAIL_TYPE = 2;
    private static final String TAG = "MultiModelGuideLayout";
    private OnClickViewListener mOnClickViewListener;
    private FontSizeLimitTextView tvGuideTitle;
    private FontSizeLimitTextView tvGuideContent;
    private VButton btnUpdate;
    private VButton btnProgress;
    private VButton btnFailStatus;

    public MultiModelGuideLayout(Context context) {
        this(context, null);
    }

    public MultiModelGuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiModelGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * initView runs from this constructor, which the other constructors chain to, so the child
     * fields are filled before any public method can be called.
     */
    public MultiModelGuideLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated children directly to this layout, and the
        // returned view is this layout itself.
        View view = inflater.inflate(R.layout.layout_muitl_model_guide, this);
        tvGuideTitle = view.findViewById(R.id.tv_guide_title);
        tvGuideContent = view.findViewById(R.id.tv_guide_content);
        btnUpdate = view.findViewById(R.id.btn_update);
        btnProgress = view.findViewById(R.id.btn_progress);
        btnFailStatus = view.findViewById(R.id.btn_fail_status);
        btnUpdate.setOnClickListener(this);
        btnProgress.setOnClickListener(this);
        btnFailStatus.setOnClickListener(this);
        VFastScrollView scrollView = view.findViewById(R.id.muitl_scrollView);
        scrollView.setScrollBarEnabled(true);
        // Runs once at construction; a later theme change needs another call to
        // updateSubTextColor.
        updateSubTextColor();
    }

    /**
     * Chooses horizontal and bottom margins in dp from the screen level and applies the same pair
     * to all three buttons; despite its name, textSize is the horizontal margin. Level 0 keeps 30
     * and 32, level 1 gives 28 and 30, level 3 gives 16 and 20, level 4 gives 12 and 14, and any
     * other level, including 2, gives 26 and 28.
     */
    private void setBottomBtnMargins() {
        int screenLevel = ImageLoaderUtils.getScreenLevel(getContext());
        int btnMargin = 32;
        int textSize = 30;
        switch (screenLevel) {
            case 0:
                // keeps the initial values
                break;
            case 1:
                textSize = 28;
                btnMargin = 30;
                break;
            case 3:
                textSize = 16;
                btnMargin = 20;
                break;
            case 4:
                textSize = 12;
                btnMargin = 14;
                break;
            default:
                textSize = 26;
                btnMargin = 28;
                break;
        }
        ViewUtils.INSTANCE.setMarginHorizontal(btnProgress, DensityUtils.dp2px(textSize));
        ViewUtils.INSTANCE.setMarginBottom(btnProgress, DensityUtils.dp2px(btnMargin));

        ViewUtils.INSTANCE.setMarginHorizontal(btnUpdate, DensityUtils.dp2px(textSize));
        ViewUtils.INSTANCE.setMarginBottom(btnUpdate, DensityUtils.dp2px(btnMargin));

        ViewUtils.INSTANCE.setMarginHorizontal(btnFailStatus, DensityUtils.dp2px(textSize));
        ViewUtils.INSTANCE.setMarginBottom(btnFailStatus, DensityUtils.dp2px(btnMargin));
    }

    /**
     * False if any button is missing; otherwise true when at least one of the three is VISIBLE.
     */
    public boolean isButtonShow() {
        return btnProgress != null && btnUpdate != null && btnFailStatus != null
                && (btnProgress.getVisibility() == View.VISIBLE || btnUpdate.getVisibility() == View.VISIBLE || btnFailStatus.getVisibility() == View.VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FontUtils.setFontWeight(tvGuideTitle, 700);
        FontUtils.setFontWeight(tvGuideContent, 500);
        // Margins are recomputed on each attach, so a change of screen level takes effect the next
        // time the view is attached.
        setBottomBtnMargins();
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the stored buttons. Clicks from other views are ignored, as
        // are all clicks while no listener is set.
        if (v == btnProgress) {
            if (mOnClickViewListener != null) {
                mOnClickViewListener.onClickView(v, PROGRESS_TYPE);
            }
        } else if (v == btnUpdate) {
            if (mOnClickViewListener != null) {
                mOnClickViewListener.onClickView(v, UPDATE_TYPE);
            }
        } else if (v == btnFailStatus) {
            if (mOnClickViewListener != null) {
                mOnClickViewListener.onClickView(v, FAIL_TYPE);
            }
        }
    }

    /**
     * Each setter below returns quietly when its button was not found in the layout.
     */
    public void setBtnFailStatusContent(String text) {
        if (btnFailStatus == null) {
            return;
        }
        btnFailStatus.setText(text);
    }

    public void setBtnFailStatusSubText(String text) {
        if (btnFailStatus == null) {
            return;
        }
        btnFailStatus.setSubText(text);
    }

    public void setBtnProgressContent(String text) {
        if (btnProgress == null) {
            return;
        }
        btnProgress.setText(text);
    }

    public void setBtnProgressSubText(String text) {
        if (btnProgress == null) {
            return;
        }
        btnProgress.setSubText(text);
    }

    public void setBtnUpdateContent(String text) {
        if (btnUpdate == null) {
            return;
        }
        btnUpdate.setText(text);
    }

    public void setBtnUpdateSubText(String text) {
        if (btnUpdate == null) {
            return;
        }
        btnUpdate.setSubText(text);
    }

    public void setButtonProcess(float progress) {
        if (btnProgress == null) {
            return;
        }
        btnProgress.setProgress(progress);
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void setOnClickViewListener(@NonNull OnClickViewListener onClickViewListener) {
        mOnClickViewListener = onClickViewListener;
    }

    /**
     * For the chosen type, calls i() on that button if it is not VISIBLE and j() on each of the
     * other two that is not GONE. The visibility checks skip calls on buttons already in the
     * target state. Any other showType value changes nothing.
     */
    public void setShowButtonType(int showType) {
        LogUtils.debug(TAG, "isShowProcessButton showType:" + showType);
        if (btnProgress == null || btnUpdate == null || btnFailStatus == null) {
            return;
        }

        if (showType == UPDATE_TYPE) {
            if (btnUpdate.getVisibility() != View.VISIBLE) {
                btnUpdate.i();
            }

            if (btnProgress.getVisibility() != View.GONE) {
                btnProgress.j();
            }

            if (btnFailStatus.getVisibility() != View.GONE) {
                btnFailStatus.j();
            }
        } else if (showType == PROGRESS_TYPE) {
            if (btnProgress.getVisibility() != View.VISIBLE) {
                btnProgress.i();
            }
            if (btnUpdate.getVisibility() != View.GONE) {
                btnUpdate.j();
            }
            if (btnFailStatus.getVisibility() != View.GONE) {
                btnFailStatus.j();
            }
        } else if (showType == FAIL_TYPE) {
            if (btnFailStatus.getVisibility() != View.VISIBLE) {
                btnFailStatus.i();
            }
            if (btnUpdate.getVisibility() != View.GONE) {
                btnUpdate.j();
            }
            if (btnProgress.getVisibility() != View.GONE) {
                btnProgress.j();
            }
        }
    }

    public void updateSubTextColor() {
        if (btnFailStatus == null) {
            return;
        }
        int textColor = ThemeUtils.getTextColor();
        // 0.39 of 255 is 99.45, truncated to an alpha of 99 on the theme text color.
        int alphaColor = ColorUtils.setAlphaComponent(textColor, (int) (255 * 0.39));
        btnFailStatus.setSubTextColor(alphaColor);
    }

    /**
     * clickType is one of UPDATE_TYPE, PROGRESS_TYPE or FAIL_TYPE.
     */
    public interface OnClickViewListener {
        void onClickView(View v, int clickType);
    }
}
