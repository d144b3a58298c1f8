/*
 * Shows an explanatory line whose tail is a themed, underline-free link that opens the app's
 * settings screen with a fragment key in its extras. The text and link are built only when a new
 * view is bound. On a tap the current activity from ConfigManager is tried first, and when it is
 * the auto-fill settings activity it is finished after the start. Without a usable activity the
 * screen is started from the application context in a new, cleared task, and start failures in
 * either branch are logged rather than thrown.
 */
package com.vivo.favorite.common.ui.preference;


import com.vivo.favorite.common.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.common.manager.ConfigManager;
import com.vivo.favorite.common.utils.AppIconUtils;
import com.vivo.favorite.common.widget.FontSizeLimitTextView;

import app.AppContext;

public class FillFormExpositoryPreference extends Preference{

    /**
     * Last bound text view, compared by identity with the holder's view to decide whether to
     * rebuild the text.
     */
    private FontSizeLimitTextView expositoryView;

    public FillFormExpositoryPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.layout_fillform_expository);
    }

    public FillFormExpositoryPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FillFormExpositoryPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillFormExpositoryPreference(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // The text and span are built whenever a different view is bound. Later binds of the same
        // view keep it as it is.
        if (expositoryView != holder.findViewById(R.id.tv_fillform)){
            expositoryView = (FontSizeLimitTextView) holder.findViewById(R.id.tv_fillform);
            String beforString = ResourceUtils.getString(R.string.preference_data_share_expository);
            String afterString = ResourceUtils.getString(R.string.to_open);
            SpannableStringBuilder builder = new SpannableStringBuilder(beforString + afterString);
            // The span covers only the appended part. Example: a 10-character beforString and a
            // 4-character afterString give start 10 and end 14.
            int start = beforString.length();
            int end = start + afterString.length();
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent();
                    // The target is found by action and, below, restricted to this app's own
                    // package, so no other app can answer the intent.
                    intent.setAction("com.vivo.favorite.ui.SettingActivity");
                    Bundle bundle = new Bundle();
                    bundle.putString(":settings:fragment_args_key", "favourite_fast_fill_setting");
                    intent.putExtra(":settings:show_fragment_args", bundle);
                    intent.putExtra("from", "com.vivo.favorite");
                    // May return null or a finishing activity, which isActivityAvailable is used
                    // to screen out before it is used as the launcher.
                    Activity activity = ConfigManager.getInstance().getCurrentActivity();
                    if (AppIconUtils.isActivityAvailable(activity)) {
                        try {
                            intent.setPackage(activity.getPackageName());
                            activity.startActivity(intent);
                            // Finishing the auto-fill settings activity after the start keeps it
                            // from staying in the back stack beneath the new screen.
                            if ("com.vivo.favorite.common.ui.SettingAutoFillActivity".equals(activity.getComponentName().getClassName())){
                                activity.finish();
                            }
                        } catch (Exception e) {
                            LogUtils.log("FillFormExpositoryPreference", "context available jump SettingActivity error:" + e.getMessage());
                        }
                    } else {
                        // NEW_TASK is required to start an activity from a non-activity context,
                        // and CLEAR_TASK also empties any existing task for it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        try {
                            intent.setPackage(AppContext.getContext().getPackageName());
                            AppContext.getContext().startActivity(intent);
                        } catch (Exception e) {
                            LogUtils.log("FillFormExpositoryPreference", "jump SettingActivity error:" + e.getMessage());
                        }
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Tints the link with the theme color and drops the default underline that
                    // ClickableSpan draws.
                    ds.setColor(ThemeUtils.getThemeColor());
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            expositoryView.setText(builder);
            // Without LinkMovementMethod the ClickableSpan would receive no taps.
            expositoryView.setMovementMethod(LinkMovementMethod.getInstance());
            // Applied once per new view, together with the text.
            FontUtils.setFontWeight(expositoryView, 400);
        }
    }
}
