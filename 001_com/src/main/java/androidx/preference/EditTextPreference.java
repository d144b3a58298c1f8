/*
 * Edits one string value in a dialog the preference builds itself: a custom layout holding an
 * EditText, an optional title and an optional button. Construction runs t, which stores the
 * context, dialog texts, hint and input type. When j is false, E0 builds or reuses the dialog
 * through a2, shows it, and then tints the cursor, selection handles and field stroke through
 * theme callbacks. The dismiss listener commits the typed text only after a positive click, then
 * drops the dialog and EditText references so the next showing rebuilds them. The text also
 * survives instance-state saves through SavedState.
 */
package androidx.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;

/**
 * EditText 输入框
 */
public class EditTextPreference extends DialogPreference {

    private String t1;// 当前文本
    private CharSequence x1;// 对话框标题
    private CharSequence A1;// 按钮文字
    private boolean D1;// 点击外部是否取消对话框
    private Dialog w1;// 对话框
    private EditText y1;// 输入框
    private CharSequence C1;// 提示文字
    /**
     * Stays plain text unless t finds the VPreference_android_inputType attribute.
     */
    private int E1 = InputType.TYPE_CLASS_TEXT;// 输入类型
    /**
     * Holds DialogInterface.BUTTON_NEGATIVE or BUTTON_POSITIVE after a button click. E0 resets it
     * to 0 before each showing, so closing the dialog by back or an outside touch leaves it at 0
     * and nothing is committed.
     */
    private int z1;// 对话框按钮点击结果
    private Context u1;
    private int v1;// 样式资源
    /**
     * The default color of the last cursor tint applied by d2, used to skip repeating the same
     * tint. It is set to -1 when a null list is applied and reset to 0 on dismiss.
     */
    private int F1;// 光标颜色
    /**
     * The saved cursor color used by setViewDefaultColor. It is filled from a color resource when
     * null or when its default color is -1, and it is not cleared on dismiss.
     */
    private ColorStateList G1;// 光标颜色
    private boolean H1;// 是否是国内rom风格
    private androidx.preference.b_2 B1;// 对话框构建器
    // 重试显示输入法
    private final Runnable I1 = new Runnable() {
        @Override
        public void run() {
            // Re-enters b2, which reposts this runnable every 50 ms while showSoftInput fails,
            // until the one-second window checked by Z1 ends or focus is lost.
            b2();
        }
    };
    /**
     * -1 means no pending keyboard request; otherwise it holds a
     * SystemClock.currentThreadTimeMillis reading taken by e2(true).
     */
    private long J1 = -1L;// 请求显示输入法的时间

    public EditTextPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        H1 = VRomVersionUtils.isDomesticStyle16(context);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextPreference, defStyleAttr,
                defStyleRes);
        // When the useSimpleSummaryProvider attribute is true (default false here), the summary
        // comes from the shared SimpleSummaryProvider.
        if (l_2.b(a,
                R.styleable.EditTextPreference_useSimpleSummaryProvider,
                R.styleable.EditTextPreference_useSimpleSummaryProvider, false)) {
            setSummaryProvider(SimpleSummaryProvider.getInstance());
        }
        // Recycled before t runs, because t opens its own TypedArray for the VPreference
        // styleable.
        a.recycle();
        t(context, attrs, defStyleAttr, defStyleRes);
    }

    public EditTextPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EditTextPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, l_2.a(context, R.attr.editTextPreferenceStyle,
                android.R.attr.editTextPreferenceStyle));
    }

    // 是否在一秒内请求过显示输入法
    private boolean Z1() {
        // True only while a request is recorded and less than 1000 ms of the calling thread's
        // running time has passed. For example, with J1 = 5000, a reading of 5600 gives true, and
        // 6000 gives false because 6000 > 6000 fails.
        return J1 != -1 && J1 + 1000 > SystemClock.currentThreadTimeMillis();
    }

    //设置输入框背景的描边颜色
    private void c2(int strokeColor){
        try {
            // Expects the background set in a2: a LayerDrawable whose layer 0 is a
            // GradientDrawable. The stroke is 5 dp under domestic style 16 and 1 dp otherwise. If
            // y1 is null or the layers have another type, the exception is logged and the
            // background stays as it was.
            LayerDrawable mLayerDrawable = (LayerDrawable) y1.getBackground();
            GradientDrawable cursorFillRectDrawable = (GradientDrawable) mLayerDrawable.getDrawable(0);
            cursorFillRectDrawable.setStroke(VPixelUtils.dp2Px(H1 ? 5.0f : 1.0f), strokeColor);
            y1.setBackground(mLayerDrawable);
        }catch (Exception e){
            VLogUtils.e("vandroidxpreference_6.0.1.2","setEditTextBackground======",e);
        }
    }

    // 设置光标颜色
    private void d2(@Nullable ColorStateList color, @NonNull PorterDuff.Mode mode, boolean isSave) {
        // A null list always passes this check. A list whose default color equals F1 is skipped;
        // for example, after a blue tint, a second blue request does nothing.
        if (color == null || color.getDefaultColor() != F1) {
            // With no EditText, between a dismiss and the next a2, nothing is tinted and F1 and G1
            // keep their values.
            if(y1!=null) {
                Drawable cursor = y1.getTextCursorDrawable();
                y1.setTextCursorDrawable(VViewUtils.tintDrawableColor(cursor, color, mode));
                // Every call in this class passes false, so G1 changes only inside
                // setViewDefaultColor.
                if(isSave){
                    G1 = color;
                }
                F1 = (color != null) ? color.getDefaultColor() : -1;
            }
        }
    }

    // 记录或清除请求显示输入法的时间
    private void e2(boolean c) {
        J1 = c ? SystemClock.currentThreadTimeMillis() : -1;
    }

    // 设置选择手柄颜色
    private void f2(ColorStateList color) {
        // Needs y1 to be set. Each of the three handle drawables that exists is tinted with
        // SRC_IN, and null handles are left alone.
        Drawable selectHandleLeft = y1.getTextSelectHandleLeft();
        Drawable selectHandleRight = y1.getTextSelectHandleRight();
        Drawable selectHandle = y1.getTextSelectHandle();

        if(selectHandleLeft!=null){
            y1.setTextSelectHandleLeft(VViewUtils.tintDrawableColor(selectHandleLeft,color,PorterDuff.Mode.SRC_IN));
        }
        if(selectHandleRight!=null){
            y1.setTextSelectHandleRight(VViewUtils.tintDrawableColor(selectHandleRight,color,PorterDuff.Mode.SRC_IN));
        }
        if(selectHandle!=null){
            y1.setTextSelectHandle(VViewUtils.tintDrawableColor(selectHandle,color,PorterDuff.Mode.SRC_IN));
        }
    }

    @Override
    public void D0(View holder) {
        super.D0(holder);
        // After the inherited binding, any badge on k is hidden.
        if (k != null) {
            k.setBadgeVisible(false);
        }
    }

    @Override
    protected void E0() {
        // When j is set, the inherited E0 handles the click instead of this custom dialog.
        if(!j){
            // Passing null keeps a still-cached dialog; otherwise a2 builds a new one together
            // with its EditText.
            a2(null);
            // Cleared so that only a positive click made during this showing commits text on
            // dismiss.
            z1=0;
            if (w1 != null) {
                w1.show();
                // Runs after show so that the EditText exists while its colors change. In the
                // dynamic-color callbacks, day mode uses primary tone 40 for the cursor, handles
                // and stroke, and night mode uses tone 80. The hint uses neutral 70 in both modes,
                // and the text uses neutral 10 by day and 90 at night.
                VThemeIconUtils.setSystemColorOS4(w1.getContext(), VThemeIconUtils.getFollowSystemColor(), new VThemeIconUtils.ISystemColorRom14() {
                    @Override
                    public void setMyDynamicColor() {
                        VLogUtils.d("setMyDynamicColor");
                        d2(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(u1,VThemeIconUtils.MY_PRIMARY,VThemeIconUtils.MY_INDEX_40)),PorterDuff.Mode.SRC_IN,false);
                        f2(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(u1,VThemeIconUtils.MY_PRIMARY,VThemeIconUtils.MY_INDEX_40)));
                        c2(VThemeIconUtils.getMyDynamicColorByType(u1,VThemeIconUtils.MY_PRIMARY,VThemeIconUtils.MY_INDEX_40));
                        if(y1!=null){
                            y1.setHintTextColor(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(u1,VThemeIconUtils.MY_NEUTRAL,VThemeIconUtils.MY_INDEX_70)));
                            y1.setTextColor(VThemeIconUtils.getMyDynamicColorByType(u1,VThemeIconUtils.MY_NEUTRAL,VThemeIconUtils.MY_INDEX_10));
                        }
                    }

                    @Override
                    public void setMyDynamicColorNightMode() {
                        VLogUtils.d("setMyDynamicColorNightMode");
                        d2(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(u1,VThemeIconUtils.MY_PRIMARY,VThemeIconUtils.MY_INDEX_80)),PorterDuff.Mode.SRC_IN,false);
                        f2(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(u1,VThemeIconUtils.MY_PRIMARY,VThemeIconUtils.MY_INDEX_80)));
                        c2(VThemeIconUtils.getMyDynamicColorByType(u1,VThemeIconUtils.MY_PRIMARY,VThemeIconUtils.MY_INDEX_80));
                        if(y1!=null){
                            y1.setHintTextColor(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(u1,VThemeIconUtils.MY_NEUTRAL,VThemeIconUtils.MY_INDEX_70)));
                            y1.setTextColor(VThemeIconUtils.getMyDynamicColorByType(u1,VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90));
                        }
                    }

                    @Override
                    public void setSystemColorByDayModeRom14(@NonNull int[] systemColorArr) {
                        // The day callback tints the cursor and handles with entry 2 of the
                        // supplied array, and the night callback uses entry 1; stroke and text
                        // colors stay unchanged.
                        d2(ColorStateList.valueOf(systemColorArr[2]),PorterDuff.Mode.SRC_IN,false);
                        f2(ColorStateList.valueOf(systemColorArr[2]));
                    }

                    @Override
                    public void setSystemColorNightModeRom14(@NonNull int[] systemColorArr) {
                        d2(ColorStateList.valueOf(systemColorArr[1]),PorterDuff.Mode.SRC_IN,false);
                        f2(ColorStateList.valueOf(systemColorArr[1]));
                    }

                    @Override
                    public void setSystemColorRom13AndLess(float romVersion) {
                        int systemColorValue = VThemeIconUtils.getSystemPrimaryColor();
                        // A return of -1 is taken as no system color, so the cursor and handles
                        // keep their current tint.
                        if (systemColorValue != -1) {
                            d2(ColorStateList.valueOf(systemColorValue), PorterDuff.Mode.SRC_IN, false);
                            f2(ColorStateList.valueOf(systemColorValue));
                        }
                    }

                    @Override
                    public void setViewDefaultColor() {
                        // Resolves the fallback once: a ROM version of 15 or higher uses the rom15
                        // cursor color, and any lower version uses the rom13_5 color. The result
                        // is kept in G1 for later showings.
                        if(G1==null || G1.getDefaultColor() == -1){
                            if (VRomVersionUtils.getMergedRomVersion(u1) >= 15) {
                                G1 =ColorStateList.valueOf( ContextCompat.c(u1,R.color.torviria_preference_edit_text_cursor_color_rom15));
                            } else {
                                G1 =ColorStateList.valueOf( ContextCompat.c(u1,R.color.torviria_preference_edit_text_cursor_color_rom13_5));
                            }
                        }
                        d2(G1, PorterDuff.Mode.SRC_IN,false);
                        f2(G1);
                    }
                });

            }
        }
        else{
            super.E0();
        }
    }

    /**
     * 获得默认值
     */
    @Override
    protected Object onGetDefaultValue(@NonNull TypedArray a, int index) {
        // The XML default is read as a string and may be null.
        return a.getString(index);
    }

    /**
     * 设置恢复
     */
    @Override
    protected void onRestoreInstanceState(@Nullable Parcelable state) {
        // Only an exact SavedState is unpacked here; any other state, including null, goes to the
        // superclass unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Goes through setText so that dependents and the stored value follow the restored text.
        setText(myState.a);
    }

    /**
     * 保存实例状态
     */
    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // When s0() is true, only the inherited state is returned and the text is not written.
        if (s0()) {
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.a = getText();
        return myState;
    }

    /**
     * 设置初始值
     */
    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // The value e0 returns for the XML default becomes the text; that default may be null.
        setText(e0((String) defaultValue));
    }

    public CharSequence V1() {
        return C1;
    }

    public int W1() {
        return E1;
    }

    public interface h_2 {
    }

    @Nullable
    h_2 X1() {
        // Always returns null here.
        return null;
    }

    @Nullable
    public String getText() {
        return t1;
    }

    /**
     * 创建对话框
     */
    public Dialog a2(Dialog dialog) {
        // A passed dialog replaces the cached one, while null keeps the cache. A cached dialog
        // skips the whole build below and reuses the existing y1.
        if (dialog != null) {
            w1 = dialog;
        }
        if (w1 == null) {
            if(B1==null){
                B1 = new androidx.preference.b_2();
            }
            B1.s(2);
            B1.l(E1());
            B1.m(G1());
            B1.p(H1());
            // The negative listener records the choice and dismisses. The positive listener below
            // only records the choice and does not dismiss here.
            B1.n(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    z1 = DialogInterface.BUTTON_NEGATIVE;
                    dialog.dismiss();
                }
            });
            B1.q(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    z1 = DialogInterface.BUTTON_POSITIVE;
                }
            });
            LayoutInflater inflater = LayoutInflater.from(u1);
            // Inflated without a parent and handed to the builder as the dialog content.
            View messageView = inflater.inflate(R.layout.vigour_preference_dialog_layout, null);
            // The title view is shown only when the configured title is non-empty.
            if (!TextUtils.isEmpty(x1)) {
                TextView titleView = messageView.findViewById(R.id.message_title);
                if (titleView != null) {
                    titleView.setText(x1);
                    titleView.setVisibility(View.VISIBLE);
                }
            }
            // The extra button gets text and visibility only when its label is non-empty, and its
            // click listener does nothing.
            if (!TextUtils.isEmpty(A1)) {
                VButton button = messageView.findViewById(R.id.edit_text_button);
                if (button != null) {
                    button.setText(A1);
                    button.setVisibility(View.VISIBLE);
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            B1.t(messageView);
            w1 = androidx.preference.a_2.a(u1, B1).b();
            // Outside touches cancel the dialog only when veditDialogOutSideCancel is true; the
            // default is false.
            w1.setCanceledOnTouchOutside(D1);
            w1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Commits the typed string only after a positive click: it is stored through
                    // setText and then passed to I.
                    if (z1 == DialogInterface.BUTTON_POSITIVE&&y1!=null) {
                        setText(y1.getText().toString());
                        I(y1.getText().toString());
                    }
                    if(y1!=null) {
                        // When z is set, the field is reset to the stored text. After a negative
                        // click, this discards the edit.
                        if (z) {
                            y1.setText(getText());
                        }
                    }
                    // About 100 ms after dismiss, a hover-enter accessibility event is sent from
                    // the view returned by k().
                    if(k()!=null){
                        k().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                k().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                            }
                        },100);
                    }
                    // Dropping these references makes the next E0 build a fresh dialog and
                    // EditText. Resetting F1 to 0 lets the next tint through unless its default
                    // color is 0.
                    EditTextPreference.this.w1 = null;
                    y1 = null;
                    F1 = 0;
                }
            });
            // All field setup below is skipped when the layout has no view with the edit id.
            y1 =  messageView.findViewById(R.id.edit);
            if (y1 != null) {
                y1.setText(getText());
                if(c_4){
                    y1.setTextColor(VResUtils.getColor(Q(), VGlobalThemeUtils.getGlobalIdentifier(Q(), R.color.vigour_preference_dialog_message_text_color,true,"text_menu_color","color", "vivo")));
                }
                y1.setHint(V1());
                // The hint color is set only when VReflectionUtils.isOverSeas() is false. A ROM
                // version above 14 uses the rom15 color, and any lower version uses the rom13_5
                // color.
                if(!VReflectionUtils.isOverSeas()) {
                    y1.setHintTextColor(VRomVersionUtils.getMergedRomVersion(Q()) > 14 ?
                            Q().getResources().getColor(R.color.torviria_vigour_preference_edit_hint_text_color_rom15_0) :
                            Q().getResources().getColor(R.color.torviria_vigour_preference_edit_hint_text_color_rom13_5));
                }
                y1.setInputType(W1());
                // The field takes focus before the dialog is shown, so the
                // SOFT_INPUT_STATE_ALWAYS_VISIBLE mode set below can raise the keyboard for it.
                y1.requestFocus();
                y1.setTypeface(Typeface.DEFAULT);
                // H1 chooses the background, and c2 later restrokes layer 0 of whichever drawable
                // is set here.
                y1.setBackground(u1.getResources().getDrawable(H1 ?R.drawable.vigour_preference_dialog_text_background_rom16:R.drawable.vigour_preference_dialog_text_background));
                if(VRomVersionUtils.isDomesticStyle16(u1)){
                    // The cursor blinks only while the IME inset is visible. The insets are
                    // returned unchanged, so other inset handling still sees them.
                    y1.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                        @NonNull
                        @Override
                        public WindowInsets onApplyWindowInsets(@NonNull View view, @NonNull WindowInsets windowInsets) {
                            boolean inputMethodVisible = windowInsets.isVisible(WindowInsets.Type.ime());
                            y1.setCursorVisible(inputMethodVisible);
                            VLogUtils.i("vandroidxpreference_6.0.1.2"," inputMethodVisible  = " + inputMethodVisible +";");
                            return windowInsets;
                        }
                    });
                }
            }
        }
        // Puts the caret after the existing text; for example, "abc" gives selection 3. Any
        // exception is logged and ignored.
        if (w1 != null&& !TextUtils.isEmpty(getText())) {
            try {
                y1.setSelection(getText().length());
            }catch (Exception e){
                VLogUtils.e("vandroidxpreference_6.0.1.2","setSelection error:",e);
            }
        }
        if (w1 != null) {
            PreferenceDialogFragmentCompat.a_2.a(w1.getWindow());
        }
        // Asks for the keyboard whenever the window gains focus, and ADJUST_NOTHING stops the
        // window from resizing or panning for it.
        w1.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return w1;
    }

    /**
     * 显示输入法
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    void b2() {
        // Does nothing unless a keyboard request was recorded within the last second of thread
        // time.
        if (!Z1()) {
            return;
        }

        final View focused = y1;
        // With no EditText (the dialog is already dismissed), the request is cleared and no retry
        // follows.
        if (focused == null) {
            e2(false);
            return;
        }
        if (focused.isFocused()) {
            final InputMethodManager imm = (InputMethodManager) focused.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // When the keyboard is shown, the request is cleared. When it is not, any queued retry
            // is removed before a new one is posted 50 ms later, so only one retry is ever
            // pending.
            if (imm.showSoftInput(focused, 0)) {
                // Soft keyboard has been successfully shown.
                e2(false);
            } else {
                // Retry.
                focused.removeCallbacks(I1);
                focused.postDelayed(I1, 50);
            }
        } else {
            // Focus is lost. Give up.
            e2(false);
        }
    }

    /**
     * 设置文本
     */
    public void setText(@Nullable String text) {
        // The blocking state is compared before and after the change, and w0 is told only when it
        // flips. For example, changing "" to "a" turns blocking from true to false.
        final boolean wasBlocking = shouldDisableDependents();

        t1 = text;
        T0(text);

        final boolean isBlocking = shouldDisableDependents();
        if (isBlocking != wasBlocking) {
            w0(isBlocking);
        }

        v0();
    }

    /**
     * 初始化属性
     */
    @Override
    protected void t(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        super.t(context, attrs, defStyleAttr, defStyleRes);
        this.u1 = context;
        // Each initialisation starts a new builder, which a2 later fills in.
        B1 = new androidx.preference.b_2();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VPreference, defStyleAttr, defStyleRes);
        // -1 when the veditTextPreferenceStyle attribute is absent.
        v1 = a.getResourceId(R.styleable.VPreference_veditTextPreferenceStyle,-1);
        x1 = a.getText(R.styleable.VPreference_veditTextTitle);
        A1 = a.getText(R.styleable.VPreference_veditTextButton);
        D1 = a.getBoolean(R.styleable.VPreference_veditDialogOutSideCancel, false);
        int indexHint = R.styleable.VPreference_android_hint;
        // The hint and input type are overwritten only when their attributes exist, so the
        // defaults stay a null hint and TYPE_CLASS_TEXT.
        if (a.hasValue(indexHint)) {
            C1 =a.getText(indexHint);
        }

        final int indexInputType = R.styleable.VPreference_android_inputType;
        if (a.hasValue(indexInputType)) {
            E1 = a.getInt(indexInputType, InputType.TYPE_CLASS_TEXT);
        }
        a.recycle();
    }

    /**
     * 当依赖该首选项的首选项禁用
     */
    @Override
    public boolean shouldDisableDependents() {
        // Null or empty text disables dependents, in addition to whatever the superclass reports.
        return TextUtils.isEmpty(t1) || super.shouldDisableDependents();
    }

    public interface i_2 {
    }

    /**
     * SimpleSummaryProvider 实现 {@link Preference.SummaryProvider}为
     * {@link EditTextPreference} 类型的 {@link Preference} 元素，显示当前值
     */
    public static final class SimpleSummaryProvider implements Preference.SummaryProvider<EditTextPreference> {
        /**
         * Created on the first getInstance call and shared by every preference that uses it.
         */
        private static SimpleSummaryProvider a;

        private SimpleSummaryProvider() {
        }

        @NonNull
        public static SimpleSummaryProvider getInstance() {
            if (a == null) {
                a = new SimpleSummaryProvider();
            }
            return a;
        }

        /**
         * 如果值为空或空，则返回“not_set”字符串，否则返回文本内容。
         */
        @Nullable
        @Override
        public CharSequence provideSummary(@NonNull EditTextPreference preference) {
            if (TextUtils.isEmpty(preference.getText())) {
                // Null and "" both count as empty and get the not_set string.
                return preference.Q().getString(R.string.not_set);
            } else {
                return preference.getText();
            }
        }
    }

    /**
     * Parcels the text after the superclass state.
     */
    private static class SavedState extends BaseSavedState {
        String a;

        SavedState(Parcel source) {
            super(source);
            // The text is read after the superclass data, in the same order writeToParcel writes
            // it; changing one order without the other would misread the parcel.
            a = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(a);
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
