/*
 * Shows a preference row with an introductory text containing an inline link, plus a looping
 * Lottie animation. The constructor only sets the layout, and the text and animation are rebuilt
 * in onBindViewHolder on every bind. The text comes from a string resource whose Annotation span
 * marked click=look_detail is colored and made clickable. Clicking that span opens a page through
 * TipsHelperSdk. getAnimationFile picks one of four animation assets from night mode and
 * orientation.
 */
package com.vivo.favorite.common.ui.preference;

import android.content.Context;
import android.text.Annotation;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.torviria.core.utils.VNightModeUtils;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.utils.OrientationUtils;
import com.vivo.tipshelper.TipsHelperSdk;

/**
 * description ：设置页说明项，带详情链接及动画
 */
public class SyncMemoryIntroducePreference extends Preference {

    /**
     * Every shorter constructor delegates down this chain, passing 0 for any style value not
     * given, to the four-argument constructor.
     */
    public SyncMemoryIntroducePreference(@NonNull Context context) {
        this(context, null);
    }

    public SyncMemoryIntroducePreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SyncMemoryIntroducePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SyncMemoryIntroducePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The bound view must contain function_illustrate_view as a TextView; the lottie view is
        // optional.
        setLayoutResource(R.layout.sync_memory_read_item);
    }


    /**
     * Picks one of four assets; for example, landscape in night mode gives the land_night file.
     */
    private String getAnimationFile() {
        boolean isDarkMode = VNightModeUtils.isNightMode(getContext());
        if (OrientationUtils.isLandscape()) {
            return isDarkMode ? "sync_memory_setting_land_night.json" : "sync_memory_setting_land.json";
        } else {
            return isDarkMode ? "sync_memory_setting_noland_night.json" : "sync_memory_setting_noland.json";
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        if (holder.itemView == null) {
            return;
        }
        // The row itself is made non-clickable so that only the link span inside the text reacts
        // to taps.
        holder.itemView.setClickable(false);

        TextView contentView = (TextView) holder.itemView.findViewById(R.id.function_illustrate_view);
        contentView.setClickable(true);
        // ClickableSpan receives touches only when the TextView uses LinkMovementMethod.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                try {
                    // The SDK is initialized again on every click before the jump, and any
                    // exception is logged at fine level so a failed jump does not propagate.
                    TipsHelperSdk.getInstance().init(getContext());
                    TipsHelperSdk.getInstance().jumpToTips(getContext(), 5, true);
                } catch (Exception e) {
                    LogUtils.logFine("SyncMemoryIntroducePreference", "jumpToTipsExplore error." + e.toString());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline; the color comes from the ForegroundColorSpan
                // added below.
                ds.setUnderlineText(false);
            }
        };

        // getText keeps the Annotation spans defined in the string resource, which getString would
        // drop.
        CharSequence text = getContext().getText(R.string.sync_memory_setting_subtitle_desc);
        SpannableString spannableString = new SpannableString(text);
        try {
            Annotation[] annotations = spannableString.getSpans(0, spannableString.length(), Annotation.class);
            //循环遍历，为Annotation所包含的文字设置超链接
            for (Annotation annotation : annotations) {
                // Only annotations with key click and value look_detail become links, and all
                // other annotated text stays plain.
                if ("click".equals(annotation.getKey()) && "look_detail".equals(annotation.getValue())) {
                    //获取标注的文字在string.xml中的起点和终点，以分别作为超链接的起点和终点
                    int start = spannableString.getSpanStart(annotation);
                    int end = spannableString.getSpanEnd(annotation);
                    // The color span and the click span cover the same start and end, so the
                    // highlighted text is exactly the clickable part.
                    spannableString.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // This sits inside the try block, so if building the spans throws, the TextView keeps
            // whatever text it already had.
            contentView.setText(spannableString);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("SyncMemoryIntroducePreference", "sync_memory_setting_subtitle_desc  look_detail：", e);
        }

        LottieAnimationView lottieView = holder.itemView.findViewById(R.id.function_lottie_view);
        if (lottieView != null) {
            lottieView.setRenderMode(RenderMode.HARDWARE);
            DeviceUtils2.setNightMode(lottieView, 0);
            lottieView.setForceDarkAllowed(false);
            // In Lottie, a repeat count of -1 means the animation loops indefinitely.
            lottieView.setRepeatCount(-1);
            // The asset is chosen on every bind, so a change in orientation or night mode takes
            // effect on the next rebind.
            lottieView.setAnimation(getAnimationFile());
            lottieView.playAnimation();
        }
    }

}
