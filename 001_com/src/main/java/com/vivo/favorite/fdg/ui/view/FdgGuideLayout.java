/*
 * Drives a guide panel whose children are looked up by id: a title, a content line, a
 * download-progress line, an action button and a loading layout. Each text setter writes into
 * those children and records the request in a Content object. It also records a flag saying
 * whether the download line was set last. A text view fades in when it was empty before the
 * update. Clickable text comes from formatting a string resource with the clickable word as its
 * last argument, then coloring and linking that word. onConfigurationChanged replays the recorded
 * request so the text is formatted again from resources.
 */
package com.vivo.favorite.fdg.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.VButton;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.ImageLoaderUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.fdg.R;

public class FdgGuideLayout extends LinearLayout {
    private static final String TAG = "FdgGuideLayout";
    /**
     * The last text request, read only by onConfigurationChanged. Every setContent,
     * setClickContent and setDownloadProcessText call replaces it.
     */
    private Content mContent;
    /**
     * getView checks this first and calls findViewById when it has no entry for the id.
     */
    private final SparseArray<? extends View> mViewArray = new SparseArray();
    /**
     * True after either setDownloadProcessText call and false after setContent or setClickContent.
     * It decides which setter onConfigurationChanged replays.
     */
    private Boolean isDownloadingTextShow = false;

    public FdgGuideLayout(Context context) {
        this(context, null);
    }

    public FdgGuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FdgGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FdgGuideLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void setTextViewText(int viewId, int stringRes) {
        checkAttached();
        TextView view = getView(viewId);
        view.setText(stringRes);
    }

    /**
     * A zero resource clears the content line and leaves the loading layout alone.
     * showLoading(true) depends on this: it calls setContent(0), and calling back into showLoading
     * from here would loop. The stored Content has no listener, so a configuration change never
     * replays it.
     */
    public void setContent(int content) {
        int viewId = R.id.tv_guide_content;
        TextView textView = getView(viewId);
        mContent = new Content(content, 0, "", null);
        isDownloadingTextShow = false;
        // Read before the text changes, so the fade plays only when the line was empty before this
        // call.
        boolean needShowAppearAnim = textView.length() == 0;
        if (content != 0) {
            showLoading(false);
            setTextViewText(viewId, content);
        } else {
            ((TextView) getView(viewId)).setText("");
        }
        if (needShowAppearAnim) {
            showAppear(textView);
        }
    }

    /**
     * The stored Content has no arguments, so a configuration change replays this overload rather
     * than the one that takes arguments.
     */
    public void setDownloadProcessText(int stringRes, String process, int stringClickRes, View.OnClickListener listener) {
        mContent = new Content(stringRes,stringClickRes,process, listener);
        isDownloadingTextShow = true;
        int viewId = R.id.download_process;
        TextView textView = getView(viewId);
        boolean needShowAppearAnim = textView.length() == 0;
        setTextViewText(viewId, stringRes, process, stringClickRes, listener);

        if (needShowAppearAnim) {
            showAppear(textView);
        }
    }

    public void setContent(String content) {
        int viewId = R.id.tv_guide_content;
        TextView textView = getView(viewId);
        mContent = new Content(content, 0, "", null);
        isDownloadingTextShow = false;
        boolean needShowAppearAnim = textView.length() == 0;
        if (StringUtil.isNotEmpty(content)) {
            showLoading(false);
            setTextViewText(viewId, content);
        } else {
            ((TextView) getView(viewId)).setText("");
        }
        if (needShowAppearAnim) {
            showAppear(textView);
        }
    }

    private void setTextViewText(int viewId, String text) {
        checkAttached();
        TextView view = getView(viewId);
        view.setText(text);
    }

    /**
     * Formats stringResId with the clickable string as its last argument. process comes before it
     * unless process is empty.
     */
    private void setTextViewText(int viewId, int stringResId, String process, int stringClickRes, final View.OnClickListener listener) {
        checkAttached();
        final TextView view = getView(viewId);
        String otherStrings = getContext().getString(stringClickRes);
        String word;
        if ("".equals(process)) {
            word = getContext().getString(stringResId,otherStrings);
        } else {
            word = getContext().getString(stringResId, process, otherStrings);
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(word);

        // onClick only forwards to the listener, so with a null listener the colored word does
        // nothing. updateDrawState removes the link underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // lastIndexOf links only the final occurrence, so a word that also appears earlier stays
        // plain there. Example: for a 20-character result ending in a 6-character clickable word,
        // startIndex is 14 and the span covers 14 up to 20, end exclusive.
        int startIndex = word.lastIndexOf(otherStrings);
        // If the formatted text does not contain the clickable word, the text is shown plain with
        // no span.
        if (startIndex < 0) {
            LogUtils.warn(TAG, "setTextViewText(), click content not found");
            view.setText(word);
            return;
        }
        int endIndex = startIndex + otherStrings.length();
        spannableString.setSpan(clickableSpan, startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置可点击文字的前景色
        int colorBlue = ResourceUtils.getColor(R.color.filter_panel_light_color);
        // When system color mode is on, the third entry of the system palette replaces the
        // resource color.
        if (VThemeIconUtils.isSystemColorModeEnable()) {
            colorBlue = VThemeIconUtils.getSystemColorList()[2];
        }
        spannableString.setSpan(new ForegroundColorSpan(colorBlue), startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //不设置MovementMethod，点击事件不会响应
        view.setText(spannableString);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The arguments are stored on the Content so that a configuration change replays this
     * overload.
     */
    public void setDownloadProcessText(int stringRes, String arguments, String process, int stringClickRes, View.OnClickListener listener) {
        mContent = new Content(stringRes,stringClickRes,process, listener);
        mContent.arguments = arguments;
        isDownloadingTextShow = true;
        int viewId = R.id.download_process;
        TextView textView = getView(viewId);
        boolean needShowAppearAnim = textView.length() == 0;
        setTextViewText(viewId, stringRes, arguments, process, stringClickRes, listener);

        if (needShowAppearAnim) {
            showAppear(textView);
        }
    }

    /**
     * Builds the span the same way as the overload above. The difference is that arguments is
     * always the first format argument and content, when not empty, the second.
     */
    private void setTextViewText(int viewId, int stringResId, String arguments, String content, int stringClickRes, final View.OnClickListener listener) {
        checkAttached();
        final TextView view = getView(viewId);
        String otherStrings = getContext().getString(stringClickRes);
        String word;
        if ("".equals(content)) {
            word = getContext().getString(stringResId,arguments,otherStrings);
        } else {
            word = getContext().getString(stringResId, arguments, content, otherStrings);
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(word);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        int startIndex = word.lastIndexOf(otherStrings);
        if (startIndex < 0) {
            LogUtils.warn(TAG, "setTextViewText(), click content not found");
            view.setText(word);
            return;
        }
        int endIndex = startIndex + otherStrings.length();
        spannableString.setSpan(clickableSpan, startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置可点击文字的前景色
        int colorBlue = ResourceUtils.getColor(R.color.filter_panel_light_color);
        if (VThemeIconUtils.isSystemColorModeEnable()) {
            colorBlue = VThemeIconUtils.getSystemColorList()[2];
        }
        spannableString.setSpan(new ForegroundColorSpan(colorBlue), startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //不设置MovementMethod，点击事件不会响应
        view.setText(spannableString);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Only logs. Callers go on to use the child views either way.
     */
    private void checkAttached() {
        if (!isAttachedToWindow()) {
            LogUtils.warn(TAG, "view is not attached to window");
        }
    }

    /**
     * The cast is unchecked, so a wrong type for an id fails with ClassCastException at the
     * caller's assignment.
     */
    private <T extends View> T getView(int id) {
        T view = (T) mViewArray.get(id);
        return view == null ? findViewById(id) : view;
    }

    /**
     * Margins in dp follow the image style. Style 0 keeps 30 top and 32 bottom, and higher styles
     * shrink them down to 12 and 14 at style 4. Unknown styles reuse style 2's 26 and 28. For
     * example, style 3 gives 16 dp above and 20 dp below, converted to pixels.
     */
    private void setBottomBtnMargins() {
        int imageStyle = ImageLoaderUtils.getStyle(getContext());
        int bootom = 32;
        int top = 30;
        switch (imageStyle) {
            case 0:
                break;
            case 1:
                top = 28;
                bootom = 30;
                break;
            case 2:
                top = 26;
                bootom = 28;
                break;
            case 3:
                top = 16;
                bootom = 20;
                break;
            case 4:
                top = 12;
                bootom = 14;
                break;
            default:
                top = 26;
                bootom = 28;
                break;
        }

        VButton bottomButton = getView(R.id.btn_action);
        ViewUtils viewUtils = ViewUtils.INSTANCE;
        viewUtils.setTopMargin(bottomButton, DensityUtils.dp2px(top));
        viewUtils.setBottomMargin(bottomButton, DensityUtils.dp2px(bootom));
    }

    private void showAppear(View view) {
        // Clears any fade in progress so a repeated update restarts from transparent. The new fade
        // waits 100 ms, then runs for 250 ms.
        view.clearAnimation();
        AlphaAnimation appearAnimation = new AlphaAnimation(0.0f, 1.0f);
        appearAnimation.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        appearAnimation.setStartOffset(100);
        appearAnimation.setDuration(250);
        view.startAnimation(appearAnimation);
    }

    public boolean isButtonShow() {
        // Only VISIBLE counts. INVISIBLE and GONE both return false.
        return getView(R.id.btn_action).getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Font weights and button margins are reapplied on every attach, so reattaching picks up a
        // changed image style.
        FontUtils.setFontWeight(getView(R.id.tv_guide_title), 700);
        FontUtils.setFontWeight(getView(R.id.tv_guide_content), 500);
        FontUtils.setFontWeight(getView(R.id.download_process), 500);
        setBottomBtnMargins();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing is replayed without a listener, which rules out both setContent forms. Whether
        // arguments were stored picks the download overload; otherwise the clickable content line
        // is rebuilt. Fetching the strings again lets them follow the new configuration.
        if (mContent != null && mContent.listener != null) {
            if (isDownloadingTextShow && mContent.arguments != null) {
                setDownloadProcessText(mContent.resId, mContent.arguments, mContent.downloadingProcess, mContent.clickResId, mContent.listener);
            } else if (isDownloadingTextShow) {
                setDownloadProcessText(mContent.resId, mContent.downloadingProcess, mContent.clickResId, mContent.listener);
            } else {
                setClickContent(mContent.resId, mContent.clickResId, mContent.listener);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The label is resolved once, at call time. onConfigurationChanged does not refresh it.
     */
    public void setButtonClick(int sringRes, @NonNull View.OnClickListener listener) {
        checkAttached();
        VButton btnAction = getView(R.id.btn_action);
        btnAction.setText(getContext().getString(sringRes));
        btnAction.setOnClickListener(listener);
    }

    /**
     * Passes an empty process, so the clickable string is the only format argument. Loading is
     * hidden only for a nonzero resource, after the text and fade are in place. A zero resource
     * just clears the line.
     */
    public void setClickContent(int stringRes, int stringClickRes, View.OnClickListener listener) {
        mContent = new Content(stringRes, stringClickRes, "", listener);
        isDownloadingTextShow = false;
        int viewId = R.id.tv_guide_content;
        TextView textView = getView(viewId);
        boolean needShowAppearAnim = textView.length() == 0;
        if (stringRes != 0) {
            setTextViewText(viewId, stringRes, "", stringClickRes, listener);
        } else {
            textView.setText("");
        }
        if (needShowAppearAnim) {
            showAppear(textView);
        }
        if (stringRes != 0) {
            showLoading(false);
        }
    }

    /**
     * Plain resource text that is not recorded in Content, so a configuration change does not
     * replay it.
     */
    public void setTitle(int title) {
        int viewRes = R.id.tv_guide_title;
        setTextViewText(viewRes, title);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Logs every call, including ones that repeat the current visibility.
        LogUtils.debug(TAG, "ForceDirectGraphFragment,  setVisibility: " + visibility);
    }

    public void showButton(boolean show) {
        checkAttached();
        getView(R.id.btn_action).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showDownloadProcess(boolean show) {
        checkAttached();
        getView(R.id.download_process).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * With show true, the content line is emptied first through setContent(0). Visibility is
     * written only when it differs from the current value.
     */
    public void showLoading(boolean show) {
        View view = getView(R.id.loading_layout);
        int visible = show ? View.VISIBLE : View.GONE;
        if (show) {
            setContent(0);
        }
        if (visible != view.getVisibility()) {
            view.setVisibility(visible);
       }
    }

    /**
     * Snapshot of the last text request. The int constructor leaves content and arguments null.
     * The String constructor leaves resId at 0, and its one caller here passes a null listener.
     */
    private static class Content {
        int resId;
        int clickResId;
        String downloadingProcess;
        String content;
        /**
         * Set only by the overload that takes arguments. A null value picks the other download
         * overload on replay.
         */
        String arguments;
        View.OnClickListener listener;

        Content(int resId, int clickResId, String downloadingProcess, View.OnClickListener listener) {
            this.resId = resId;
            this.clickResId = clickResId;
            this.downloadingProcess = downloadingProcess;
            this.listener = listener;
        }
        Content(String content, int clickResId, String downloadingProcess, View.OnClickListener listener) {
            this.content = content;
            this.clickResId = clickResId;
            this.downloadingProcess = downloadingProcess;
            this.listener = listener;
        }
    }

}
