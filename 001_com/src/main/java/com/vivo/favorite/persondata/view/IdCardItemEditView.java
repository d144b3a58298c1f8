/*
 * A form row that pairs a title with a single-value edit field, checks the typed value against a
 * per-code pattern and length limit, and animates an error tip and divider colour in and out. The
 * integer code in inputType drives everything: keyboard type and filters in applyInputFilters,
 * uppercase conversion in the TextWatcher, the length cap in checkMaxLength and the pattern in
 * validateInput. Text changes flow from the watcher into checkMaxLength and updateHint, while
 * validateInput runs only when a caller asks through setValueAndValidate or revalidate. Both
 * checks end in showErrorTip, which keeps a per-view error tag so that repeated requests for the
 * same state are ignored. Results reach the owner through OnInputErrorListener, where the argument
 * is true when the input passed.
 */
package com.vivo.favorite.persondata.view;

import android.app.Activity;
import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.edittext.b_2;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.common.utils.CornerRadiusUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.utils.CredentialUtils;

import anim.EditControlHost;
import databinding.IdCardItemEditBinding;

/**
 * Every constructor sets isValid to true and then runs _initView, so all configuration comes from
 * the styleable attributes passed in attrs (none for the one-argument constructor) plus the
 * setters below.
 */
public class IdCardItemEditView extends FrameLayout {
    private static final String TAG = "IdCardItemEditView";

    private IdCardItemEditBinding binding;

    /**
     * Cleared only by validateInput, for empty required input or a failed pattern; set back to
     * true at the start of each validateInput and when a required field gets non-empty text.
     */
    private boolean isValid;                    // 是否合法

    /**
     * Read once from the dividerShow attribute; when false, showErrorTip shows the divider only
     * while the error tip is visible. setDividerShow changes the divider's visibility but not this
     * field.
     */
    private boolean isDividerShow;

    /**
     * Marks the field as required: the hint is wrapped in the tip_must_add format, the required
     * mark is made visible, and validateInput treats empty input as invalid without showing a tip.
     */
    private boolean isNotNull;

    /**
     * Integer code from the itemType attribute or setInputType; code 16 also makes getInputText
     * strip every space before length and pattern checks.
     */
    private int inputType;

    /**
     * Final hint after the required-field formatting; the TextWatcher puts this value back on
     * every text change, bypassing updateHint's truncation.
     */
    private String hint;

    /**
     * True only when the context is an Activity in multi-window mode; recomputed in
     * onConfigurationChanged and used by updateHint to decide whether to shorten the hint.
     */
    private boolean isScreenSmall;

    /**
     * Kept so onConfigurationChanged can rebuild the same card background.
     */
    private int style;

    private String mRawHint; // 原始 hint 文本（未截断前的真实可用内容）
    /**
     * Used only by updateHint as the hint length above which shortening is tried; checkMaxLength
     * declares a local with the same name and does not touch this field.
     */
    private int maxLength = 5;

    /**
     * validateInput and checkMaxLength pass isValid, so true means the input passed;
     * showErrorTip's animation end passes true when the tip has just been hidden.
     */
    private OnInputErrorListener onInputErrorListener;

    public interface OnInputErrorListener {
        void onErrorChanged(boolean isError);
    }

    public IdCardItemEditView(Context context) {
        super(context);
        isValid = true;
        _initView(context, null);
    }

    public IdCardItemEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isValid = true;
        _initView(context, attrs);
    }

    public IdCardItemEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isValid = true;
        _initView(context, attrs);
    }

    /**
     * Shows or hides the error tip with a height and alpha animation plus a divider colour fade.
     * The text is replaced only when value is non-empty, so a hide call keeps the old message
     * visible while it fades out. The early return compares against the error tag rather than the
     * tip's visibility, so a second call asking for the state already requested, including a hide
     * when no error was ever shown, does nothing.
     */
    @SuppressLint("RestrictedApi")
    private void showErrorTip(final String value, final int visibility) {
        final int lineNormalColor = ResourceUtils.getColor(R.color.black_15);
        int lineErrorColor = ResourceUtils.getColor(R.color.privacy_revoke_color);

        if (StringUtil.isNotEmpty(value)) {
            binding.tipTextView.setText(value);
        }
        // Assumes the tip text view sits inside its own container view, whose height is the value
        // being animated.
        final View tipsContainer = (View) binding.tipTextView.getParent();
        final boolean tipsIsVisibility = (visibility == View.VISIBLE);
        if (isErrorTag(binding.valueEditText) == tipsIsVisibility) {
            return;
        }

        // With the divider hidden by attribute, it appears only while an error is shown and
        // disappears again with the tip.
        if (!isDividerShow) {
            binding.divider.setVisibility(tipsIsVisibility ? View.VISIBLE : View.GONE);
        }

        // tips渐入显示
        LogUtils.logInfo(TAG, "isErrorTip: " + tipsIsVisibility);
        // The tag is flipped before anything animates, so a call arriving mid-animation already
        // sees the new state and is ignored if it asks for the same one.
        setErrorTag(binding.valueEditText, tipsIsVisibility);

        // Both measure modes are MeasureSpec.UNSPECIFIED. Each view reports its
        // natural height whatever its current layout height is.
        int[] containerSize = measureView(tipsContainer, View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int tipContainerHeight = containerSize[1];
        int[] tipSize = measureView(binding.tipTextView, View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int tipTextViewHeight = tipSize[1];

        LogUtils.logInfo(TAG, "tipContainerHeight: " + tipContainerHeight + " , tipViewHeight: " + tipTextViewHeight);
        // The getParent().getParent() chain needs the container to sit at least two levels below
        // another parent, otherwise it throws.
        VViewUtils.setClipChildrenClipToPadding(tipsContainer, false);
        VViewUtils.setClipChildrenClipToPadding(tipsContainer.getParent(), false);
        VViewUtils.setClipChildrenClipToPadding(tipsContainer.getParent().getParent(), false);

        final Float[] tipsAlphaValue = tipsIsVisibility ? new Float[]{0.0f, 1.0f} : new Float[]{1.0f, 0.0f};
        LogUtils.logInfo(TAG, "tipsAlphaValue0: " + tipsAlphaValue[0] + " , tipsAlphaValue1: " + tipsAlphaValue[1]);
        // Natural container height includes the tip only while the tip is visible, since GONE
        // children add no height. With container 60 and tip 20: tip visible and showing gives 40
        // to 60, visible and hiding 60 to 40, gone and showing 60 to 80, gone and hiding 80 to 60.
        final Integer[] tipsMarginBottomValue = VViewUtils.isVisibility(binding.tipTextView) ? (tipsIsVisibility ? new Integer[]{tipContainerHeight - tipTextViewHeight, tipContainerHeight} : new Integer[]{tipContainerHeight, tipContainerHeight - tipTextViewHeight}) : (tipsIsVisibility ? new Integer[]{tipContainerHeight, tipContainerHeight + tipTextViewHeight} : new Integer[]{tipContainerHeight + tipTextViewHeight, tipContainerHeight});
        LogUtils.logInfo(TAG, "tipsMarginBottomValue0: " + tipsMarginBottomValue[0] + " , tipsMarginBottomValue1: " + tipsMarginBottomValue[1]);

        // The tip's height and alpha are driven from this callback; the listener hears the new
        // state only from onAnimationEnd, with true meaning the tip is now hidden.
        binding.valueEditText.t(tipsIsVisibility ? 2 : 0, true, new b_2() {
            @Override
            public void onAnimationCancel(@NonNull Animator animator) {
                // On cancel the container and alpha return to their start values, but visibility
                // still jumps to the target state.
                VViewUtils.setHeight(tipsContainer, tipsMarginBottomValue[0]);
                VViewUtils.setTransitionAlpha(binding.tipTextView, tipsAlphaValue[0]);
                VViewUtils.setVisibility(binding.tipTextView, tipsIsVisibility ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                // Final height and alpha are written again so the end state is exact whatever the
                // last update frame was.
                VViewUtils.setHeight(tipsContainer, tipsMarginBottomValue[1]);
                VViewUtils.setTransitionAlpha(binding.tipTextView, tipsAlphaValue[1]);
                VViewUtils.setVisibility(binding.tipTextView, tipsIsVisibility ? View.VISIBLE : View.GONE);
                if (onInputErrorListener != null) {
                    onInputErrorListener.onErrorChanged(!tipsIsVisibility);
                }
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationStart(@NonNull Animator animator) {
                // The tip is forced to its measured height and made visible even when hiding, so
                // the fade-out can actually be seen before onAnimationEnd sets GONE.
                VViewUtils.setHeight(binding.tipTextView, tipTextViewHeight);
                VViewUtils.setHeight(tipsContainer, tipsMarginBottomValue[0]);
                VViewUtils.setTransitionAlpha(binding.tipTextView, tipsAlphaValue[0]);
                VViewUtils.setVisibility(binding.tipTextView, View.VISIBLE);
            }

            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animator) {
                // progress is the animated fraction, from 0 to 1.
                float progress = VStringUtils.safeUnboxFloat(animator.getAnimatedFraction(), 1.0f);

                // Both values come from the start and end arrays at the same fraction, so height
                // and alpha move in step; for 40 to 60 at progress 0.5 the height set is 50.
                float currentTipsMarginBottomValue = EditControlHost.lerpInt(tipsMarginBottomValue[0], tipsMarginBottomValue[1], progress);
                VViewUtils.setHeight(tipsContainer, Math.round(currentTipsMarginBottomValue));

                float currentTipsAlphaValue = EditControlHost.lerpFloat(tipsAlphaValue[0], tipsAlphaValue[1], progress);
                VViewUtils.setTransitionAlpha(binding.tipTextView, currentTipsAlphaValue);
            }
        });

        // The divider fade is posted to the tip's message queue and runs on its own 250 ms
        // animator, separate from the tip animation, and nothing cancels it if the state flips
        // again.
        binding.tipTextView.post(() -> {
            // Both ends test the same condition written two ways: showing fades from the normal
            // colour to the error colour, hiding fades back.
            ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), (tipsIsVisibility ? lineNormalColor : lineErrorColor), visibility == View.VISIBLE ? lineErrorColor : lineNormalColor);
            valueAnimator.addUpdateListener(animation -> {
                int currentValue = (int) animation.getAnimatedValue();
                binding.divider.setDividerColor(currentValue);
            });
            valueAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
            valueAnimator.setDuration(250);
            valueAnimator.start();
        });
    }

    /**
     * Inflates the binding attached to this view, reads the attributes, then sets up hint, title,
     * required mark, card style, font-scale layout, filters and listeners. Order matters:
     * isScreenSmall and mRawHint must be set before updateHint, and every attribute must be read
     * before ta.recycle().
     */
    @SuppressLint("CustomViewStyleable")
    private void _initView(Context context, AttributeSet attrs) {
        int cardStyle;
        String title;
        binding = IdCardItemEditBinding.inflate(LayoutInflater.from(getContext()), this, true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CardItemView);
        isDividerShow = ta.getBoolean(R.styleable.CardItemView_dividerShow, true);
        binding.divider.setVisibility(isDividerShow ? View.VISIBLE : View.GONE);
        title = ta.getString(R.styleable.CardItemView_itemTitle);
        inputType = ta.getInt(R.styleable.CardItemView_itemType, 0);
        isNotNull = ta.getBoolean(R.styleable.CardItemView_isNotNull, false);
        hint = ta.getString(R.styleable.CardItemView_hint);
        // Only an Activity context can count as multi-window; any other context type leaves this
        // false.
        isScreenSmall = context instanceof Activity && MultiWindowUtils.isMultiWindow((Activity) context);
        if (isNotNull) {
            hint = ResourceUtils.getFormatString(R.string.tip_must_add, hint);
        }
        mRawHint = hint;
        // At construction the edit text has no width yet, so updateHint's available width is 0 and
        // the full hint is set even in multi-window mode.
        updateHint(mRawHint);
        binding.titleTextView.setText(StringUtil.nullToEmpty(title));
        // INVISIBLE rather than GONE keeps the mark's space, so optional and required rows line
        // up.
        binding.requiredMark.setVisibility(isNotNull ? VISIBLE : INVISIBLE);

        cardStyle = ta.getInt(R.styleable.CardItemView_cardStyle, 0);
        this.style = cardStyle;
        applyCardStyle(cardStyle, false);

        ta.recycle();
        // Posted so the title has been measured. The mark starts at the title's width, plus 4dp
        // when the title contains a full-width closing parenthesis or is exactly four characters;
        // at density 3 a 168px title gives 168 + 12 = 180px.
        binding.titleTextView.post(() -> {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.requiredMark.getLayoutParams();
            int width = binding.titleTextView.getMeasuredWidth();
            if (StringUtil.isNotEmpty(title) && (title.contains("）") || title.length() == 4)) {
                params.setMarginStart(width + DensityUtils.dp2px(binding.titleTextView.getContext(), 4f));
            } else {
                params.setMarginStart(width);
            }
            binding.requiredMark.setLayoutParams(params);
        });

        // Font scale comes from system settings, falling back to 1 when unset.
        float scale = Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE, 1f);
        // 14sp is converted to pixels, which already includes the font scale, and then set in
        // pixels so it is not scaled a second time; at density 3 and scale 1.3 this is 14 × 3 ×
        // 1.3 = 54.6px.
        float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        binding.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        binding.valueEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);

        // From scale 1.3 up, the title block is widened to 140dp, the title is capped at 112dp
        // (120dp with a full-width parenthesis), the edit field is set to 140dp and its text drops
        // to 12sp.
        if (scale >= 1.3f) { // 从这个字体缩放值开始调整布局
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.titleLayout.getLayoutParams();
            params.width = DensityUtils.dp2px(context, 140f);
            binding.titleLayout.setLayoutParams(params);

            int width = DensityUtils.dp2px(context, 112f);
            if (StringUtil.isNotEmpty(title) && title.contains("）")) {
                width = DensityUtils.dp2px(context, 120f);
            }
            binding.titleTextView.setMaxWidth(width);

            ViewUtils.INSTANCE.setWidth(binding.valueEditText, DensityUtils.dp2px(context, 140f));

            // Posted after the runnable above, so it runs later and sets the mark margin to the
            // plain measured width without the extra 4dp.
            binding.titleTextView.post(()->{
                ViewGroup.MarginLayoutParams markParams = (ViewGroup.MarginLayoutParams) binding.requiredMark.getLayoutParams();
                markParams.setMarginStart(binding.titleTextView.getMeasuredWidth());
                binding.requiredMark.setLayoutParams(markParams);
            });
            float currentTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
            binding.valueEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
        }
        applyInputFilters();
        initTextListeners();
    }

    /**
     * hintValue only decides whether to shorten; the text always comes from mRawHint. Example: a
     * 10-character raw hint measuring 300px in a 200px field gives 30px per character and 6
     * characters kept, then "..." appended. Nothing is cut while the field's width is still 0.
     */
    private void updateHint(String hintValue) {
        if (!isScreenSmall || StringUtil.nullToEmpty(hintValue).length() <= maxLength) {
            binding.valueEditText.setHint(StringUtil.nullToEmpty(mRawHint));
            return;
        }
        // 小屏下校验 hint 总渲染宽度，若仍超过输入框可用宽度，则二次裁剪
        String base = StringUtil.nullToEmpty(mRawHint);
        int availableWidth = binding.valueEditText.getWidth() - binding.valueEditText.getPaddingLeft() - binding.valueEditText.getPaddingRight();
        float singleWidth = binding.valueEditText.getPaint().measureText(base);
        if (availableWidth > 0 && singleWidth > availableWidth) {
            // Uses the average character width, so text with mixed widths may still overflow or
            // leave space.
            float perChar = singleWidth / base.length(); // 近似平均字符宽
            int allowChars = (int) (availableWidth / perChar);
            // Keeps substring in range when the average rounds high.
            allowChars = Math.min(allowChars, base.length());
            base = base.substring(0, allowChars) + "...";
        }
        binding.valueEditText.setHint(base);
    }

    // 初始化文本变化监听
    private void initTextListeners() {
        binding.valueEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the trimmed, possibly space-stripped text, so the over-length tip appears
                // as soon as the cap is passed during typing.
                String inputText = getInputText();
                checkMaxLength(inputText.length());
                // Non-empty text in a required field marks it valid and notifies true without
                // re-running the pattern; the pattern is checked again only by validateInput.
                if (!StringUtil.isEmpty(s.toString())) {
                    if (isNotNull) {
                        isValid = true;
                        if (onInputErrorListener != null) {
                            onInputErrorListener.onErrorChanged(true);
                        }
                    }
                    binding.valueEditText.setHint(hint);
                } else {
                    binding.valueEditText.setHint(hint);
                }

                // 检查文本是否包含小写字母，如果包含则将其转换为大写
                String originalString = s.toString().trim();
                String uppercaseString = originalString.toUpperCase();
                if (!originalString.equals(uppercaseString)) {
                    // 只在inputType为这些特定类型时，才将文本转换为大写
                    if (inputType == 32
                            || inputType == 16
                            || inputType == 2
                            || inputType == 13
                            || inputType == 11
                            || inputType == 5
                            || inputType == 19
                            || inputType == 20
                            || inputType == 6
                            || inputType == 31) {
                        // Removing the watcher around setText stops the replacement from
                        // re-entering onTextChanged and recursing.
                        binding.valueEditText.removeTextChangedListener(this); // 移除监听，避免重复回调

                        binding.valueEditText.setText(uppercaseString);

                        // Places the cursor after the inserted characters, clamped to the trimmed
                        // length; typing one letter at index 3 of a four-character value gives
                        // min(4, 4) = 4.
                        int newPosition = Math.min(start + count, originalString.length());
                        binding.valueEditText.setSelection(newPosition);

                        binding.valueEditText.addTextChangedListener(this);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // hint 动态优化
                updateHint(s.toString());
            }
        });
        // Returning true on ACTION_DOWN consumes the touch, so the field does not react to it;
        // that happens when isFastClickDefault returns true. Every other action returns false and
        // is handled normally.
        binding.valueEditText.setOnTouchListener((v, event)->{
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return FastClickUtils.isFastClickDefault();
            }
            return false;
        });
    }

    /**
     * Measures with size 0 and the given modes; with UNSPECIFIED the view reports its natural
     * size. A null view yields {0, 0}. The call replaces the view's measured size until the next
     * layout pass.
     */
    private int[] measureView(View view, int widthMode, int heightMode) {
        int[] size = new int[2];
        if (view == null) {
            return size;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, widthMode), View.MeasureSpec.makeMeasureSpec(0, heightMode));
        size[0] = view.getMeasuredWidth();
        size[1] = view.getMeasuredHeight();
        return size;
    }

    /**
     * The error state is stored as a tag on the view, keyed by the view's own id and defaulting to
     * false when unset.
     */
    private static boolean isErrorTag(View v) {
        return VViewUtils.getTag(v, v.getId(), Boolean.FALSE);
    }

    private static void setErrorTag(View v, boolean isError) {
        VViewUtils.setTag(v, v.getId(), isError);
    }

    // 应用输入过滤器
    private void applyInputFilters() {
        switch (inputType) {
            case 2: // 身份证号
                binding.valueEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // AllCaps uppercases as characters are entered and the 18-character cap matches
                // the 18-character pattern that code 2 uses in validateInput.
                InputFilter[] filters = new InputFilter[]{
                        new InputFilter.AllCaps(),
                        new InputFilter.LengthFilter(18)};
                binding.valueEditText.setFilters(filters);
                break;
            case 6:
            case 31:
            case 32:
                binding.valueEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case 7:
            case 14:
            case 25:
            case 34:
                binding.valueEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 36:
                // Code 36 allows two lines and ends longer text with an ellipsis.
                binding.valueEditText.setSingleLine(false);
                binding.valueEditText.setMaxLines(2);
                binding.valueEditText.setEllipsize(TextUtils.TruncateAt.END);
                break;
            default:
                break;
        }
    }

    /**
     * setText fires the watcher first, so the length check and uppercase conversion have already
     * run when validateInput reads the text back.
     */
    public void setValueAndValidate(String value) {
        value = StringUtil.nullToEmpty(value).trim();
        binding.valueEditText.setText(value);
        validateInput(getInputText());
    }

    public void revalidate() {
        validateInput(getInputText());
    }

    public String getHint() {
        return hint;
    }

    /**
     * Returns trimmed text; for code 16 all inner spaces go too, so "AB 12 34" becomes "AB1234",
     * which counts as 6 for the length and 6-to-8 pattern checks.
     */
    public String getInputText() {
        if (binding.valueEditText.getText() == null) {
            return "";
        }
        String inputText = StringUtil.nullToEmpty(binding.valueEditText.getText().toString().trim());
        if (inputType == 16) {
            inputText = inputText.replace(" ", "");
        }
        return inputText;
    }

    public String getTipContent() {
        return binding.tipTextView.getText().toString();
    }

    public TextView getTitleTextView() {
        return binding.titleTextView;
    }

    public String getTitleViewText() {
        return binding.titleTextView.getText().toString();
    }

    public VEditText getValueEditText() {
        return binding.valueEditText;
    }

    /**
     * Resets isValid, then handles required-but-empty input by notifying false and returning
     * before showErrorTip, so a tip already on screen is left as it is. Empty optional input stays
     * valid and hides the tip. Otherwise the pattern for inputType decides validity and the tip
     * text, and unknown codes stay valid.
     */
    public void validateInput(final String input) {
        isValid = true;
        String tip = "";
        if (isNotNull) {  // 如果不能为空
            if (StringUtil.isEmpty(input)) { // 为空时只通知监听，不显示错误提示
                isValid = false;
                if (onInputErrorListener != null) {
                    onInputErrorListener.onErrorChanged(isValid);
                }
                return;
            }
        }
        if (StringUtil.isNotEmpty(input)) {
            switch (inputType) {
                case 1:
                    isValid = CredentialUtils.matches(input, "^[\\u4E00-\\u9FA5\\p{P}\\p{S}]{0,32}$");
                    tip = ResourceUtils.getString(R.string.error_tip_issuing_authority);
                    break;
                case 2:
                    // Eighteen characters: a non-zero digit, five digits, a year starting 19 or
                    // 20, month 01 to 12, day 01 to 31, three digits, then a digit or X or x.
                    isValid = CredentialUtils.matches(input, "^[1-9]\\d{5}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");
                    tip = ResourceUtils.getString(R.string.input_id_card_number);
                    break;
                case 3:
                    isValid = CredentialUtils.matches(input, "^[\\u4e00-\\u9fa5a-zA-Z0-9,\uff0c.\u3002\\-()'\\s]+$");
                    tip = ResourceUtils.getString(R.string.regex_info_error_tip);
                    break;
                case 4:
                    isValid = CredentialUtils.matches(input, "[\\u4e00-\\u9fa5a-zA-Z.,\uff0c\u3002]+");
                    tip = ResourceUtils.getString(R.string.error_tip_degree_certificate_graduation_school);
                    break;
                case 5:
                    // Exactly nine letters or digits, with the lookaheads requiring at least one
                    // letter and one digit.
                    isValid = CredentialUtils.matches(input, "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{9}$");
                    tip = ResourceUtils.getString(R.string.passport_input_error_hint);
                    break;
                case 6:
                    isValid = CredentialUtils.matches(input, "^[A-Z]{1,40}$");
                    tip = ResourceUtils.getString(R.string.error_tip_full_name_en);
                    break;
                case 7:
                    isValid = CredentialUtils.matches(input, "^\\d{13,19}$");
                    tip = ResourceUtils.getString(R.string.add_error_tip_bank_card_number);
                    break;
                case 8:
                    isValid = CredentialUtils.matches(input, "^[\\u4E00-\\u9FA5A-Za-z\\s]{1,30}$");
                    tip = ResourceUtils.getString(R.string.regex_name_tip_format);
                    break;
                case 9:
                    isValid = CredentialUtils.matches(input, "^[1-9]\\d{5}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");
                    tip = ResourceUtils.getString(R.string.error_tip_id_card_number_1);
                    break;
                case 10:
                    isValid = CredentialUtils.matches(input, "^[a-zA-Z0-9]{9,20}$");
                    tip = ResourceUtils.getString(R.string.error_toast_tip_social_security_bank_nun);
                    break;
                case 11:
                    // Only uppercase letters pass, which is why code 11 is in the watcher's
                    // uppercase list.
                    isValid = CredentialUtils.matches(input, "^[A-Z0-9]{15,18}$");
                    tip = ResourceUtils.getString(R.string.owner_input_error_tip_taxation_number);
                    break;
                case 12:
                    isValid = CredentialUtils.matches(input, "^[\\u4e00-\\u9fa5a-zA-Z0-9\\p{Punct}]{0,50}$");
                    tip = ResourceUtils.getString(R.string.input_error_tip_taxation_company);
                    break;
                case 13:
                    // The last character may be a digit or uppercase X only; a typed x is
                    // uppercased by the watcher because code 13 is in its list.
                    isValid = CredentialUtils.matches(input, "^\\d{17}[\\dX]$");
                    tip = ResourceUtils.getString(R.string.error_tip_person_driver_license_number);
                    break;
                case 14:
                    isValid = CredentialUtils.matches(input, "^\\d{12}$");
                    tip = ResourceUtils.getString(R.string.error_tip_drive_license_file_number);
                    break;
                case 15:
                    isValid = CredentialUtils.matches(input, "^[A-Za-z0-9\\u4E00-\\u9FA5]{1,10}$");
                    tip = ResourceUtils.getString(R.string.error_tip_drive_license_vehicle_type);
                    break;
                case 16:
                    isValid = CredentialUtils.matches(input, "^.{6,8}$");
                    tip = ResourceUtils.getString(R.string.car_drive_input_error_license_number_tip);
                    break;
                case 17:
                    isValid = CredentialUtils.matches(input, "^[\\u4E00-\\u9FA5A-Za-z\\s]{1,20}$");
                    tip = ResourceUtils.getString(R.string.regex_name_tip_format);
                    break;
                case 18:
                    isValid = CredentialUtils.matches(input, "^[\\u4e00-\\u9fa5A-Za-z0-9\\-]{1,30}$");
                    tip = ResourceUtils.getString(R.string.error_tip_car_license_brand_model_2);
                    break;
                case 19:
                    // Seventeen uppercase letters or digits, with I, O and Q excluded from the
                    // letter ranges.
                    isValid = CredentialUtils.matches(input, "^[A-HJ-NPR-Z0-9]{17}$");
                    tip = ResourceUtils.getString(R.string.error_tip_vehicle_identification_number_2);
                    break;
                case 20:
                    isValid = CredentialUtils.matches(input, "^[A-Za-z0-9]{1,20}$");
                    tip = ResourceUtils.getString(R.string.error_tip_taxation_number);
                    break;
                case 21:
                    isValid = CredentialUtils.matches(input, "^[A-Za-z0-9]{9}$");
                    tip = ResourceUtils.getString(R.string.error_tip_hk_macao_pass_number);
                    break;
                case 22:
                    // Accepts whole numbers from 50 to 250 inclusive; checkMaxLength caps this
                    // code at 5 characters.
                    isValid = CredentialUtils.matches(input, "^(?:[5-9]\\d|1\\d\\d|2[0-4]\\d|250)$");
                    tip = ResourceUtils.getString(R.string.error_tip_height);
                    break;
                case 23:
                    isValid = CredentialUtils.matches(input,
                            "^(?=.*[\\u4e00-\\u9fa5A-Za-z])[\\u4e00-\\u9fa5A-Za-z0-9\u00b7\\-\\(\\)\uff08\uff09&\u3001\uff0c,\u3002.\\s]{1,50}$");
                    tip = ResourceUtils.getString(R.string.error_tip_degree_certificate_graduation_school);
                    break;
                case 24:
                    isValid = CredentialUtils.matches(input, "^[A-Za-z0-9]{1,17}$");
                    tip = ResourceUtils.getString(R.string.modify_certificate_no_title);
                    break;
                case 25:
                    isValid = CredentialUtils.matches(input, "^\\d{18}$");
                    tip = ResourceUtils.getString(R.string.error_tip_graduation_certificate);
                    break;
                case 26:
                    // Eleven digits beginning with 1 followed by a digit from 3 to 9.
                    isValid = CredentialUtils.matches(input, "^1[3-9]\\d{9}$");
                    tip = ResourceUtils.getString(R.string.owner_input_error_tip);
                    break;
                case 27:
                    isValid = CredentialUtils.matches(input, "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
                    tip = ResourceUtils.getString(R.string.owner_input_error_tip_mailbox);
                    break;
                case 28:
                    isValid = CredentialUtils.matches(input, "^[\\u4E00-\\u9FA5]{1,20}$");
                    tip = ResourceUtils.getString(R.string.error_tip_name_number);
                    break;
                case 29:
                    isValid = CredentialUtils.matches(input, "^[\\u4E00-\\u9FA5\\p{P}\\p{S}]{0,20}$");
                    tip = ResourceUtils.getString(R.string.error_tip_issuing_authority);
                    break;
                case 30:
                    isValid = CredentialUtils.matches(input, "^[\\u4E00-\\u9FA5\\p{P}\\p{S}]{0,10}$");
                    tip = ResourceUtils.getString(R.string.error_tip_issuing_authority);
                    break;
                case 31:
                    isValid = CredentialUtils.matches(input, "^[A-Z]{1,20}$");
                    tip = ResourceUtils.getString(R.string.error_tip_full_name_en);
                    break;
                case 32:
                    isValid = CredentialUtils.matches(input, "^[A-Z]{1,20}$");
                    tip = ResourceUtils.getString(R.string.error_tip_full_name_en);
                    break;
                case 33:
                    isValid = CredentialUtils.matches(input, "^[\\u4E00-\\u9FA5A-Za-z\\s]{1,50}$");
                    tip = ResourceUtils.getString(R.string.regex_name_tip_format);
                    break;
                case 34:
                    isValid = CredentialUtils.matches(input, "^\\d{13,19}$");
                    tip = ResourceUtils.getString(R.string.error_toast_tip_social_security_bank_no);
                    break;
                case 35:
                    isValid = CredentialUtils.matches(input, "^[\\u4E00-\\u9FA5]{1,50}$");
                    tip = ResourceUtils.getString(R.string.error_tip_name_number);
                    break;
                // isValid keeps the true set at the top, so codes without a pattern always pass.
                default:
                    tip = "";
                    break;
            }
        }
        // The message is passed only when invalid; on success an empty string leaves the old text
        // in place for the fade-out.
        showErrorTip(isValid ? "" : tip, isValid ? View.GONE : View.VISIBLE);
        if (onInputErrorListener != null) {
            onInputErrorListener.onErrorChanged(isValid);
        }
    }

    /**
     * Posted so the restyling runs after the new configuration has been applied.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 使用 post 方法确保配置更改后的代码在下一个消息循环中执行
        post(() -> {
            // force is true here, so the background is rebuilt for the new configuration.
            applyCardStyle(style, true);
            binding.divider.setDividerColor(ResourceUtils.getColor(R.color.black_15));
            binding.titleTextView.setTextColor(ResourceUtils.getColor(R.color.text_color));
            binding.valueEditText.setTextColor(ResourceUtils.getColor(R.color.text_color));
            binding.valueEditText.setHintTextColor(ResourceUtils.getColor(R.color.black_35));
            // 动态检测是否多窗口模式并更新 isScreenSmall
            isScreenSmall = getContext() instanceof Activity && MultiWindowUtils.isMultiWindow((Activity) getContext());
            // 重新优化 hint，若进入非 split 模式则恢复完整内容
            CharSequence currentHint = binding.valueEditText.getHint();
            // The current hint only supplies a length for updateHint's test; the text shown is
            // rebuilt from mRawHint, so leaving multi-window mode restores the full hint.
            updateHint(currentHint != null ? currentHint.toString() : "");
        });
    }

    /**
     * Called only for views inflated from XML, so instances created in code keep the colours from
     * the layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        binding.divider.setDividerColor(ResourceUtils.getColor(R.color.black_15));
        binding.titleTextView.setTextColor(ResourceUtils.getColor(R.color.text_color));
        binding.valueEditText.setTextColor(ResourceUtils.getColor(R.color.text_color));
        binding.valueEditText.setHintTextColor(ResourceUtils.getColor(R.color.black_35));
    }

    public boolean isValid() {
        return isValid;
    }

    /**
     * Only changes visibility; showErrorTip still follows the value of isDividerShow read at
     * inflation.
     */
    public void setDividerShow(boolean show) {
        binding.divider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Reapplies the keyboard setup for the new code but does not revalidate; the new pattern and
     * cap take effect on the next edit or validation call.
     */
    public void setInputType(int inputType) {
        this.inputType = inputType;
        applyInputFilters();
    }

    public void setOnInputErrorListener(OnInputErrorListener listener) {
        this.onInputErrorListener = listener;
    }

    public void setTitleName(String name) {
        binding.titleTextView.setText(name);
    }

    /**
     * Unlike setValueAndValidate this does not trim or validate, though the watcher still runs the
     * length check and uppercase conversion.
     */
    public void setValueEditText(String value) {
        binding.valueEditText.setText(value);
    }

    public boolean isRequiredField() {
        return this.isNotNull;
    }

    /**
     * Reads real visibility, which can differ from the error tag mid-animation: a tip being hidden
     * stays VISIBLE until onAnimationEnd.
     */
    public boolean isTipShown() {
        return binding.tipTextView.getVisibility() == View.VISIBLE;
    }

    /**
     * Maps inputType to a character cap, with codes not listed giving 0, which disables the check.
     * When the length exceeds the cap, and the title is not the passport_nationality string, the
     * limit tip is shown; otherwise the tip is hidden. For code 16 the cap is 8, so a 9-character
     * value shows the tip. isValid is passed to the listener unchanged.
     */
    public void checkMaxLength(int length) {
        boolean isMax = false;
        String tip = "";
        // This local shadows the field of the same name, which stays at its own value.
        int maxLength = 0;
        switch (inputType) {
            case 1:
            case 8:
            case 18:
                maxLength = 30;
                break;
            case 2:
            case 9:
            case 11:
            case 13:
            case 25:
                maxLength = 18;
                break;
            case 3:
            case 27:
                maxLength = 100;
                break;
            case 4:
            case 12:
            case 23:
            case 33:
            case 35:
                maxLength = 50;
                break;
            case 5:
            case 21:
                maxLength = 9;
                break;
            case 6:
                maxLength = 40;
                break;
            case 7:
            case 34:
                maxLength = 19;
                break;
            case 10:
            case 17:
            case 20:
            case 28:
            case 29:
            case 31:
            case 32:
                maxLength = 20;
                break;
            case 14:
                maxLength = 12;
                break;
            case 15:
            case 30:
                maxLength = 10;
                break;
            case 16:
                maxLength = 8;
                break;
            case 19:
            case 24:
                maxLength = 17;
                break;
            case 22:
                maxLength = 5;
                break;
            case 26:
                maxLength = 11;
                break;
        }
        if (maxLength > 0 && length > maxLength && !TextUtils.equals(binding.titleTextView.getText().toString().trim(), ResourceUtils.getString(R.string.passport_nationality))) {
            isMax = true;
            tip = ResourceUtils.getString(R.string.owner_limit_tip);
        }
        showErrorTip(isMax ? tip : "", isMax ? View.VISIBLE : View.GONE);
        if (onInputErrorListener != null) {
            onInputErrorListener.onErrorChanged(isValid);
        }
    }

    /**
     * 调节添加背景
     * @param cardStyle 调节样式    1：单独样式 2：头部样式 3：尾部样式
     * @param force 传给背景 drawable 的标志，配置变化时为 true
     */
    public void applyCardStyle(int cardStyle, boolean force) {
        // Every call sets 20dp horizontal padding and a fresh background. Style 1 adds 4dp top and
        // bottom padding, centres vertically and rounds the container. Style 2 adds top padding,
        // aligns to the bottom and passes true for the first two corner flags. Style 3 adds bottom
        // padding, aligns to the top and passes true for the last two. Other values get only the
        // padding and background.
        ViewUtils.INSTANCE.setPaddingHorizontal(binding.cardContainer, DensityUtils.dp2px(getContext(), 20));
        int radius = VThemeIconUtils.getFilletByStyle(binding.cardContainer.getContext(), 100, true);
        com.torviria.widget.vclickdrawable.c_2 drawable = new com.torviria.widget.vclickdrawable.c_2(getContext(), cardStyle, force);
        drawable.P(radius);
        binding.cardContainer.setBackground(drawable);
        if (1 == cardStyle) {
            ViewUtils.INSTANCE.setPaddingTop(binding.cardContainer, DensityUtils.dp2px(binding.cardContainer.getContext(), 4));
            ViewUtils.INSTANCE.setPaddingBottom(binding.cardContainer, DensityUtils.dp2px(binding.cardContainer.getContext(), 4));
            binding.cardContainer.setGravity(Gravity.CENTER_VERTICAL);
            CornerRadiusUtils.setRoundCorner(binding.cardContainer, 100);
        } else if (2 == cardStyle) {
            ViewUtils.INSTANCE.setPaddingTop(binding.cardContainer, DensityUtils.dp2px(binding.cardContainer.getContext(), 4));
            binding.cardContainer.setGravity(Gravity.BOTTOM);
            G2CornerUtil.setViewG2Corner(binding.cardContainer, radius, true, true, false, false);
        } else if (3 == cardStyle) {
            ViewUtils.INSTANCE.setPaddingBottom(binding.cardContainer, DensityUtils.dp2px(binding.cardContainer.getContext(), 4));
            binding.cardContainer.setGravity(Gravity.TOP);
            G2CornerUtil.setViewG2Corner(binding.cardContainer, radius, false, false, true, true);
        }
    }

    /**
     * A null key listener stops keyboard entry, while setText from code still changes the value.
     */
    public void disableInput() {
        binding.valueEditText.setKeyListener(null);
    }
}
