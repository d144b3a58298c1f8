/*
 * Error panel for network and server failures. After inflation it binds an icon, a tip label and
 * two buttons, sizes them for large or compact layouts and may start the icon animation.
 * setExceptionType chooses the message, the icon and whether the settings button shows, or hides
 * the whole panel. The refresh button forwards clicks to a listener that can be set at any time;
 * the settings button opens the system settings screen. Backgrounds go to the inner layout, not
 * this view.
 */
package com.vivo.tipshelper.ui;

import device.DeviceTypeUtils;
import util.ImageUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torviria.widget.button.VButton;
import com.vivo.tipshelper.R;
import com.vivo.tipshelper.util.common.SLog;

public class NetWorkExceptionView extends LinearLayout {
    private TextView tipText;
    private LinearLayout exceptionLayout;
    private ImageView iconView;
    private VButton refreshButton;
    private VButton setButton;
    /**
     * Read at click time, so it can be set or replaced after inflation; while it is null, refresh
     * clicks do nothing.
     */
    private OnClickListener refreshClickListener;

    public NetWorkExceptionView(Context context) {
        super(context);
    }

    public NetWorkExceptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NetWorkExceptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 根据布局类型调整提示文字和按钮样式
     */
    private void updateButtonsLayout() {
        // Nothing is restyled unless both buttons were found; the tip label is optional.
        if (refreshButton != null && setButton != null) {
            LayoutParams param1 = (LayoutParams) refreshButton.getLayoutParams();
            LayoutParams param2 = (LayoutParams) setButton.getLayoutParams();
            int minTextSize;
            // Large layouts use wrap-content buttons at least 94 dp wide, a 20 sp tip and a 23 dp
            // gap above the settings button, with labels auto-sized up to 16 sp.
            if (DeviceTypeUtils.isLargeLayout()) {
                if (tipText != null) {
                    tipText.setTextSize(20);
                }
                param1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                refreshButton.setMinWidth(DeviceTypeUtils.dp2px(getContext(), 94.0f));
                param2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                setButton.setMinWidth(DeviceTypeUtils.dp2px(getContext(), 94.0f));
                param2.topMargin = DeviceTypeUtils.dp2px(getContext(), 23f);
                minTextSize = 16;

            } else {
                // Compact layouts use fixed 72 x 24 dp buttons with their own background, colour
                // and 12 sp text, and a 16 dp gap, with labels auto-sized up to 12 sp.
                if (tipText != null) {
                    tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
                refreshButton.setBackgroundResource(R.drawable.tips_sdk_bg_network_exception_tv);
                refreshButton.getButtonTextView().setTextSize(12);
                refreshButton.setTextColor(getResources().getColor(R.color.tips_sdk_more_title_color));
                param1.width = DeviceTypeUtils.dp2px(getContext(), 72.0f);
                param1.height = DeviceTypeUtils.dp2px(getContext(), 24.0f);
                setButton.setBackgroundResource(R.drawable.tips_sdk_bg_network_exception_tv);
                setButton.getButtonTextView().setTextSize(12);
                setButton.setTextColor(getResources().getColor(R.color.tips_sdk_more_title_color));
                param2.width = DeviceTypeUtils.dp2px(getContext(), 72.0f);
                param2.height = DeviceTypeUtils.dp2px(getContext(), 24.0f);
                param2.topMargin = DeviceTypeUtils.dp2px(getContext(), 16f);
                minTextSize = 12;
            }
            // The arguments are min 4, max minTextSize, step 1, in sp. Labels shrink from
            // 16 sp (12 in compact layouts) down to 4 sp until they fit.
            setButton.getButtonTextView().setAutoSizeTextTypeUniformWithConfiguration(4, minTextSize, 1, TypedValue.COMPLEX_UNIT_SP);
            refreshButton.getButtonTextView().setAutoSizeTextTypeUniformWithConfiguration(4, minTextSize, 1, TypedValue.COMPLEX_UNIT_SP);
            // The params were edited in place; setting them again makes the new sizes and margin
            // take effect.
            refreshButton.setLayoutParams(param1);
            setButton.setLayoutParams(param2);
        }
    }


    /**
     * 跳转到系统设置界面
     *
     * @param context
     */
    private void gotoNetworkSettings(Context context) {
        // Opens the top-level settings screen, not a network-specific page.
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        // The view's context may not be an Activity, and starting an activity from a non-activity
        // context needs NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failed start, such as no activity handling the intent, is logged and swallowed so the
        // click cannot crash the app.
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            SLog.e("NetworkExceptionView", "gotoNetWorkPage: ", ex);
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        exceptionLayout = findViewById(R.id.ll_network_exception);
        iconView = findViewById(R.id.iv_exception_icon);
        ImageUtils.applyImageStyle(iconView, false);
        // Large layouts animate the inflated icon at once; compact layouts wait until
        // setExceptionType swaps in an icon.
        if (DeviceTypeUtils.isLargeLayout()) {
            startIconAnimation();
        }

        refreshButton = findViewById(R.id.network_exception_tv_refresh);
        // A wrapper rather than the stored listener itself, so setRefreshClickListener works
        // before or after inflation.
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshClickListener != null) {
                    refreshClickListener.onClick(v);
                }
            }
        });
        setButton = findViewById(R.id.network_exception_tv_set);
        setButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNetworkSettings(getContext());
            }
        });
        tipText = findViewById(R.id.tv_net_exception_tip);
        DeviceTypeUtils.applyTextStyle(tipText, 60);
        // Runs last because it reads both buttons and the tip label found above.
        updateButtonsLayout();
    }

    @Override
    public void setBackgroundResource(int backgroundResource) {
        // 背景设置到内部布局上，而不是本视图
        if (exceptionLayout != null) {
            exceptionLayout.setBackgroundResource(backgroundResource);
        }
    }

    /**
     * 根据异常类型设置提示文字
     *
     * @param type
     */
    public void setExceptionType(int type) {
        // Needs inflation first. 1 shows the no-connection text and icon with the settings button;
        // 2 shows the network-error text with the generic exception icon and the settings button;
        // 3 shows the server-exception text with that icon and hides the settings button; any
        // other value hides the panel.
        switch (type) {
            case 1:
                this.setVisibility(View.VISIBLE);
                tipText.setText(R.string.tips_sdk_net_no_connect);
                setButton.setVisibility(View.VISIBLE);
                setButton.setText(getResources().getString(R.string.tips_sdk_set_net));
                iconView.setImageResource(R.drawable.tips_sdk_icon_net_no_connect);
                // setImageResource loads a new drawable, so the animation is started again on it.
                startIconAnimation();
                break;
            case 2:
                this.setVisibility(View.VISIBLE);
                tipText.setText(R.string.tips_sdk_error_net);
                setButton.setVisibility(View.VISIBLE);
                setButton.setText(getResources().getString(R.string.tips_sdk_set_net));
                iconView.setImageResource(R.drawable.tips_sdk_icon_network_exception_os);
                startIconAnimation();
                break;
            case 3:
                this.setVisibility(View.VISIBLE);
                tipText.setText(R.string.tips_sdk_server_exception);
                setButton.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.tips_sdk_icon_network_exception_os);
                startIconAnimation();
                break;
            default:
                this.setVisibility(View.GONE);
                break;
        }
    }

    public void setRefreshClickListener(OnClickListener listen) {
        refreshClickListener = listen;
    }

    /**
     * 播放动画
     */
    private void startIconAnimation() {
        try {
            if (iconView != null) {
                // A drawable that is not an AnimatedVectorDrawable throws here and is ignored by
                // the catch; reset before start replays the animation from its first frame.
                AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) iconView.getDrawable();
                animatedVectorDrawable.reset();
                animatedVectorDrawable.start();
            }
        } catch (Exception e) {
            // 图标不是动画矢量图时忽略
        }
    }


}
