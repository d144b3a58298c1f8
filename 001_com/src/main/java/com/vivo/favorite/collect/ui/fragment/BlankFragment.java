/*
 * Shows a placeholder page for a saved item that has no detail content: an optional guide
 * animation with text, and a description and button that appear only when the arguments carry a
 * CollectInfoBean. newInstance stores the bean under "infoBean", and initWidgets reads it back
 * through loadArguments before building the views. The button runs goViewDetail, which tries
 * several ways of opening the item's source in turn. The Context kept from onAttach is shared by
 * the background, app-name and travel-guide calls. The blurred background is made on a pool thread
 * and applied on the UI thread.
 */
package com.vivo.favorite.collect.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.button.VButton;
import app.AppContext;
import com.vivo.favorite.base.utils.BitmapUtils;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.utils.CallerVerifier;
import com.vivo.favorite.collect.utils.CollectJumpUtils;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.common.utils.BlurUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.base.utils.ToastUtils;

import java.io.Serializable;

public class BlankFragment extends CollectDetailBaseFragment {
    private Context context;
    /**
     * Read only in initWidgets, so setGuideHidden must be called before the widgets are built to
     * change what is shown.
     */
    private boolean guideHidden;
    private CollectInfoBean passedCollectInfo;
    private LinearLayout rootContainer;
    private LottieAnimationView guideAnimationView;
    private TextView guideClickText;
    private TextView guideClickDescriptionText;
    private VButton goDetailButton;
    /**
     * Filled in initWidgets and passed with deviceId to CallerVerifier when deciding whether the
     * travel guide can be opened.
     */
    private int travelGuideSupport;
    private String deviceId;

    /**
     * Each way of opening returns as soon as one succeeds: island, then the dynamic deeplink
     * check, then scheme, then card, and last the travel guide for classification 10 or 11. For
     * other classifications, a click where every attempt fails shows nothing.
     */
    private void goViewDetail() {
        if (passedCollectInfo == null) return;
        if (CollectJumpUtils.openInIsland(getActivity(), passedCollectInfo)) return;
        // The check reports its result through a callback, so the remaining attempts run only
        // inside it and only when it reports failure.
        CollectJumpUtils.checkDynamicDeeplink(getActivity(), passedCollectInfo, success -> {
            if (success) {
                return;
            }
            if (CollectJumpUtils.tryOpenByScheme(getActivity(), passedCollectInfo)) {
                return;
            }
            if (CollectJumpUtils.tryOpenByCard(getActivity(), passedCollectInfo)) {
                return;
            }
            int classification = passedCollectInfo.getClassification();
            // Travel guide entries
            if (10 == classification || 11 == classification) {
                // Both the support check and the provider URI check must pass; if either fails, a
                // toast tells the user instead of attempting the jump.
                if (CallerVerifier.isTravelGuideSupported(deviceId, travelGuideSupport)
                        && CollectJumpUtils.isUriAvailable("content://com.vivo.ai.copilot.travelguide/TravelGuide",
                        passedCollectInfo.getExtras())) {
                    // A missing target activity is only logged, so the click then has no visible
                    // effect.
                    try {
                        CollectJumpUtils.openTravelGuide(context, passedCollectInfo.getExtras());
                    } catch (ActivityNotFoundException e) {
                        LogUtils.logVerbose("BlankFragment", "ActivityNotFoundException e:" + e.getMessage());
                    }
                } else {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.favorite_travel_guide_is_null_tips));
                }
            }
        });
    }

    /**
     * Missing arguments, or a value of another type, leave passedCollectInfo null, which hides the
     * description and button in initWidgets.
     */
    private void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            Serializable serializable = arguments.getSerializable("infoBean");
            if (serializable instanceof CollectInfoBean) {
                passedCollectInfo = (CollectInfoBean) serializable;
            }
        }
    }

    /**
     * With blur off, a plain page colour is set. With blur on in multi-window, nothing is set and
     * the layout's own background stays. Otherwise the blur is built off the UI thread and applied
     * on it; a null drawable leaves the background unchanged.
     */
    private void initLayoutBackground() {
        if (rootContainer == null) {
            return;
        }
        if (!BlurUtils.isBlurEnabled()) {
            rootContainer.setBackgroundColor(ResourceUtils.getColor(R.color.page_background_color));
        } else {
            if (MultiWindowUtils.isMultiWindow(context)) {
                return;
            }
            ThreadUtils.executePool(() -> {
                Drawable drawable = BitmapUtils.createBlurDrawable(R.drawable.svg_memory_bg, 21.25f, 0.1f);
                ThreadUtils.runOnUi(() -> {
                    if (drawable != null) {
                        rootContainer.setBackground(drawable);
                    }
                });
            });
        }
    }

    /**
     * The key must match the one read in loadArguments; a null bean fails the instanceof check
     * there, so the page shows no button.
     */
    public static BlankFragment newInstance(CollectInfoBean collectInfoBean) {
        BlankFragment fragment = new BlankFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("infoBean", collectInfoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setGuideHidden(boolean guideHidden) {
        this.guideHidden = guideHidden;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the multi-window check, the app-name lookup and openTravelGuide, which all run
        // after attach.
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blank;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // Must run before the passedCollectInfo check further down, which decides whether the
        // button is shown.
        loadArguments();
        travelGuideSupport = AppJumpUtils.getMetaDataInt(AppContext.getContext(), "copilot_support_travel_guide");
        deviceId = DeviceUtils3.getDeviceId();
        guideAnimationView = rootView.findViewById(R.id.iv_guide_click);
        guideClickText = rootView.findViewById(R.id.tv_guide_click_text);
        rootContainer = rootView.findViewById(R.id.root_container);
        // Runs after rootContainer is looked up, because it returns early when that view is null.
        initLayoutBackground();
        guideClickDescriptionText = rootView.findViewById(R.id.iv_guide_click_description_text);
        goDetailButton = rootView.findViewById(R.id.go_click_details);
        guideClickText.setText(R.string.collect_no_content_detail);
        guideClickDescriptionText.setText(R.string.collect_go_road_book_detail_tips);
        guideAnimationView.setVisibility(guideHidden ? View.GONE : View.VISIBLE);
        guideClickText.setVisibility(guideHidden ? View.GONE : View.VISIBLE);
        // A running animation is cancelled and moved to its end before a new one is loaded. The
        // lighter animation file is used when the device is not high-end.
        if (guideAnimationView.getVisibility() == View.VISIBLE) {
            if (guideAnimationView.isAnimating()) {
                guideAnimationView.cancelAnimation();
                guideAnimationView.setProgress(1.0f);
            }
            guideAnimationView.setAnimation(DeviceUtils2.isHighEndDevice() ? R.raw.content_no_page_guide
                    : R.raw.content_no_page_guide_50);
            guideAnimationView.playAnimation();
        }
        if (passedCollectInfo != null) {
            LogUtils.logInfo("BlankFragment", "mCollectInfoBean = " + passedCollectInfo);
            int classification = passedCollectInfo.getClassification();
            String pkg = passedCollectInfo.getPackageName();
            // For classifications 3, 4, 10 and 11, or this one package, the button names the
            // source app. It falls back to the generic text when the app name is empty.
            if (classification == 3 ||
                    classification == 4 ||
                    "com.sina.weibo".equals(pkg) ||
                    10 == classification || 11 == classification) {
                String appName = PackageUtils.getAppName(context, pkg);
                if (StringUtil.isNotEmpty(appName)) {
                    goDetailButton.setText(ResourceUtils.getFormattedString(R.string.collect_go_view_detail, appName));
                } else {
                    goDetailButton.setText(ResourceUtils.getString(R.string.go_to_check_toast));
                }
            } else {
                goDetailButton.setText(ResourceUtils.getString(R.string.go_to_check_toast));
            }
            guideClickDescriptionText.setVisibility(View.VISIBLE);
            goDetailButton.setVisibility(View.VISIBLE);
            goDetailButton.setOnClickListener((v) -> goViewDetail());
        } else {
            guideClickDescriptionText.setVisibility(View.GONE);
            goDetailButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean needStatusBarPadding() {
        return false;
    }
}
