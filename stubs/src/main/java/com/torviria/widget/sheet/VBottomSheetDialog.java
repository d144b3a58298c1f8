// Stand-in for the torviria toolkit's bottom sheet dialog (com.torviria.widget.sheet.VBottomSheetDialog): an
// AppCompatDialog at the bottom of the window with a handle bar, a title and the content, rounded at the top;
// q0(state) expands (3), collapses (4) or hides (5) it. Short names are the callers'.
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class VBottomSheetDialog extends AppCompatDialog {
    private final LinearLayout sheet;
    private final View handleBar;
    private final TextView titleView;
    private final FrameLayout contentPanel;
    private final GradientDrawable background = new GradientDrawable();
    private int state = VBottomSheetBehavior.STATE_EXPANDED;
    private int peekHeight = -1;
    private boolean dividerVisible;
    private boolean created;

    public VBottomSheetDialog(Context context) {
        this(context, 0);
    }

    public VBottomSheetDialog(Context context, int theme) {
        super(context, theme);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        float r = VThemeIconUtils.getFilletByStyle(context, 100, true) * 2f;
        background.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        background.setColor(VNightModeUtils.isNightMode(context) ? 0xFF2B2B2B : 0xFFFFFFFF);
        sheet.setBackground(background);
        handleBar = new View(context);
        GradientDrawable hb = new GradientDrawable();
        hb.setColor(0x33000000);
        hb.setCornerRadius(VPixelUtils.dp2Px(context, 2));
        handleBar.setBackground(hb);
        LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(VPixelUtils.dp2Px(context, 36), VPixelUtils.dp2Px(context, 4));
        hlp.gravity = Gravity.CENTER_HORIZONTAL;
        hlp.topMargin = VPixelUtils.dp2Px(context, 8);
        handleBar.setVisibility(View.GONE);
        sheet.addView(handleBar, hlp);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(VNightModeUtils.isNightMode(context) ? 0xFFFFFFFF : 0xFF000000);
        int pad = VPixelUtils.dp2Px(context, 16);
        titleView.setPadding(pad, pad, pad, pad / 2);
        titleView.setVisibility(View.GONE);
        sheet.addView(titleView);
        contentPanel = new FrameLayout(context);
        sheet.addView(contentPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        super.setContentView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(0));
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        created = true;
    }

    @Override
    public void setContentView(View view) {
        contentPanel.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            contentPanel.addView(view);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResId, contentPanel, false));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        setContentView(view);
    }

    /** Sets the title. */
    public void s0(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        s0(title);
    }

    /** Shows the handle bar. */
    public void k0(boolean show) {
        handleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows a divider under the title. */
    public void b0(boolean show) {
        dividerVisible = show;
        titleView.setBackground(show ? new android.graphics.drawable.InsetDrawable(new ColorDrawable(0x1F000000), 0, 0, 0, 0) : null);
    }

    /** Whether a tap outside closes the sheet. */
    public void e0(boolean cancelOnTouchOutside) {
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    /** Peek height of the collapsed sheet (0: the whole content). */
    public void i0(int height) {
        peekHeight = height;
    }

    /** Sheet background colour. */
    public void c0(int color) {
        background.setColor(color);
    }

    /** Lays the content out again for the current screen. */
    public void M() {
        int max = getContext().getResources().getDisplayMetrics().heightPixels * 9 / 10;
        contentPanel.setMinimumHeight(0);
        ViewGroup.LayoutParams lp = contentPanel.getLayoutParams();
        contentPanel.measure(View.MeasureSpec.makeMeasureSpec(getContext().getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST));
        lp.height = contentPanel.getMeasuredHeight() >= max ? max : ViewGroup.LayoutParams.WRAP_CONTENT;
        contentPanel.setLayoutParams(lp);
    }

    /** Moves the sheet to a state: 3 expanded, 4 collapsed, 5 hidden (closes it). */
    public void q0(int newState) {
        state = newState;
        if (newState == VBottomSheetBehavior.STATE_HIDDEN) {
            sheet.animate().translationY(sheet.getHeight()).setDuration(200).withEndAction(this::dismiss).start();
            return;
        }
        int target = 0;
        if (newState == VBottomSheetBehavior.STATE_COLLAPSED && peekHeight > 0 && sheet.getHeight() > peekHeight) {
            target = sheet.getHeight() - peekHeight;
        }
        sheet.animate().translationY(target).setDuration(200).start();
    }

    public int getState() {
        return state;
    }

    /** Follows a configuration change (size, night mode). */
    public void a0(Configuration configuration) {
        background.setColor(VNightModeUtils.isNightMode(getContext()) ? 0xFF2B2B2B : 0xFFFFFFFF);
        if (created) M();
    }

    @Override
    public void show() {
        super.show();
        sheet.setTranslationY(0);
    }
}
