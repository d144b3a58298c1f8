/*
 * Shows a card-picking bottom sheet for filling a visa form, identified by a trace id from the
 * intent. When the guide closes and form filling is supported and enabled, it builds the sheet
 * manager, may show a screenshot loading view, then checks the fill JSON on an IO thread, loads
 * cards and shows the sheet after a short delay. If filling is not available, it opens settings
 * and finishes. Outcomes are posted as FillFormDataEvents on RxBus tagged with the trace id. A
 * separate path in onActivityResult sends a picked image to AI recognition and opens the card page
 * for the first visa-type result.
 */
package com.vivo.favorite.persondata.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.IntentExtrasUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.common.utils.FullScreenShotUtils;
import com.vivo.favorite.common.utils.MediaOpenUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.skill.bean.FillFormDataEvent;
import com.vivo.favorite.persondata.skill.bean.PersonDataContentInfo;
import com.vivo.favorite.persondata.skill.bean.PersonResultData;
import com.vivo.favorite.persondata.skill.manager.PersonDataInputManager;
import com.vivo.favorite.persondata.ui.dialog.CertificateDataBottomSheet;
import com.vivo.favorite.persondata.utils.CardFragmentFactory;
import com.vivo.favorite.persondata.utils.CardTypeUtils;
import com.vivo.favorite.persondata.view.GuidePersonDataView;

import app.AppContext;

import navbar.NavBarState;

import loading.LoadingView;
import loading.ScreenshotLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import credential.CredentialDialogManager;
import visafill.VisaFillHelper;

import aifill.AiFillDataManager;

public class VisaFillFormActivity extends BaseFillFormActivity {
    private static final String TAG = "VisaFillFormActivity";

    /**
     * loadingLayout hosts the screenshot loading view; screenshotView is set to null on dismiss so
     * that the dismissal runs only once.
     */
    private FrameLayout loadingLayout;
    private ScreenshotLoader screenshotHelper;
    private LoadingView screenshotView;

    private LinearLayout tipsLayout;

    private CredentialDialogManager credentialDialogManager;
    /**
     * traceId tags every posted event; dataId is what PersonDataInputManager returns for it and is
     * the key used for the visa fill JSON lookup.
     */
    private String traceId;
    private String dataId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_credential_dialog);
        initViews();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        guideView = findViewById(R.id.guide_person_data_view);
        loadingLayout = findViewById(R.id.loading_layout);
        contentLayout = findViewById(R.id.content_layout);
        tipsLayout = findViewById(R.id.tips_layout);
    }

    /**
     * Must run before filterVisaData, which calls loadCards on the manager without a null check.
     * Closing the sheet reverses the background animation, and confirming posts a success event
     * with the chosen data.
     */
    private void initCredentialDialogManager() {
        bottomSheet = findViewById(R.id.fill_bottom_sheet);
        credentialDialogManager = new CredentialDialogManager(this, bottomSheet, () -> setContentBgAnim(false));
        credentialDialogManager.setConfirmListener(data -> {
            LogUtils.logInfo(TAG, "doConfirm");
            RxBus.get().post(FillFormDataEvent.getSuccessFillFormDataEvent("", data, traceId));
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        traceId = getIntent().getStringExtra("fill_form_trace_id");
        dataId = PersonDataInputManager.getInstance().getFillFormDataJson(traceId);
        initAuthorizeManager();
    }

    /**
     * 显示卡框
     */
    private void showCredentialDialog() {
        LogUtils.logInfo(TAG, "showCredentialDialog");
        if (credentialDialogManager == null) {
            return;
        }
        // A bottom margin equal to the nav bar height keeps the content above the bar when
        // NavBarState asks for it.
        if (NavBarState.getInstance().shouldAdjustMargin()) {
            ViewUtils.INSTANCE.setMarginBottom(contentLayout, NavBarUtils.getNavBarHeight());
        }
        credentialDialogManager.show();
    }

    @Override
    protected void onGuideClosed() {
        super.onGuideClosed();
        // Both settings checks must pass; otherwise the user is sent to settings and this screen
        // closes.
        if (SettingsUtils2.isFillSupported() && SettingsUtils2.isFillEnabled()) {
            //填充开关打开
            initCredentialDialogManager();
            // On supported devices the loading view is prepared first, and filtering starts 350 ms
            // (pad) or 50 ms (other devices) after it is ready. Unsupported devices filter right
            // away with no loading view.
            if (DeviceUtils3.isDeviceSupported()) {
                //先准备截图，再过滤数据
                prepareScreenshot(() -> {
                    ThreadUtils.postUiDelayed(() -> filterVisaData(), ScreenUtils2.isPad() ? 350L : 50L);
                });
            } else {
                filterVisaData();
            }
        } else {
            AppJumpUtils.jumpToSettings();
            finish();
        }
    }

    /**
     * On a pad a real full-screen shot is requested, and the follow-up runs after the shot view is
     * attached, or on failure right after the loading state is cleared. Elsewhere a loader with an
     * empty path is added and the follow-up runs at once.
     */
    private void prepareScreenshot(Runnable runnable) {
        if (ScreenUtils2.isPad()) {
            //申请截图
            FullScreenShotUtils.takeScreenShot(new FullScreenShotUtils.ScreenShotCallback() {
                @Override
                public void onFail() {
                    LogUtils.logVerbose(TAG, "requestFullScreenShot onFail");
                    dismissScanLoadingView();
                    if (runnable != null) {
                        runnable.run();
                    }
                }

                @Override
                public void onSuccess(String imagePath) {
                    LogUtils.logInfo(TAG, "onSuccess filePath:" + imagePath);
                    screenshotHelper = new ScreenshotLoader(imagePath);
                    screenshotView = screenshotHelper.load(VisaFillFormActivity.this, -1.0F, -1.0F);
                    // Attaching the view and running the follow-up are posted to the UI thread,
                    // and the follow-up runs only after the view is added.
                    ThreadUtils.runOnUi(() -> {
                        loadingLayout.addView(screenshotView.getView());
                        if (runnable != null) {
                            runnable.run();
                        }
                    });
                }
            });
        } else {
            screenshotHelper = new ScreenshotLoader("");
            screenshotView = screenshotHelper.load(this, 0.0F, 0.0F);
            loadingLayout.addView(screenshotView.getView());
            if (runnable != null) {
                runnable.run();
            }
        }
        tipsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Repeat calls only hide the tips again, because screenshotView is null after the first call;
     * the layout itself is hidden 400 ms after dismiss starts.
     */
    private void dismissScanLoadingView() {
        if (screenshotView != null) {
            screenshotView.dismiss();
            screenshotView = null;
            ThreadUtils.postUiDelayed(() -> loadingLayout.setVisibility(View.GONE), 400L);
        }
        tipsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and of those only request code 1001.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001:
                // The manager may not exist yet if the guide has not closed with filling enabled,
                // so it is created here before loading is shown.
                if (credentialDialogManager == null) {
                    initCredentialDialogManager();
                }
                credentialDialogManager.showLoading();
                // Only the first shared Uri is used, and it is turned into a file path for
                // recognition.
                Uri imageUri = (Uri) IntentExtrasUtils.getParcelableList(data, Intent.EXTRA_STREAM, null).get(0);
                String imagePath = MediaOpenUtils.getImagePath(this, imageUri);
                LogUtils.logInfo(TAG, "onActivityResult imagePath:" + imagePath);

                // A single content item with a fresh recognition id and the image path is sent;
                // its type comes from CardTypeUtils.getCardType(-1).
                final List<PersonDataContentInfo> mContents = new ArrayList<>();
                PersonDataContentInfo dataContentInfo = new PersonDataContentInfo();
                dataContentInfo.setRecognizeId(UUID.randomUUID().toString());
                dataContentInfo.setImageUri(imagePath);
                dataContentInfo.setType(CardTypeUtils.getCardType(-1));
                mContents.add(dataContentInfo);
                PersonDataInputManager.getInstance().startToDiscernByAi(
                        UUID.randomUUID().toString(),
                        getString(R.string.fill_form_recognition),
                        mContents,
                        new PersonDataInputManager.DiscernCallback() {
                            @Override
                            public void onProgress(float progress) {

                            }

                            @Override
                            public void onResult(List<PersonResultData> resultDatas) {
                                // Results that arrive after the activity is finishing or destroyed
                                // are dropped.
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                LogUtils.logInfo(TAG, "startToDiscernByAi Success: " + JsonUtils2.toJson(resultDatas));
                                if (CollectionUtils.isCollectionNotEmpty(resultDatas)) {
                                    PersonResultData personResultData = null;
                                    // Picks the first result whose card type is in
                                    // VisaFillHelper's visa card types; other results are ignored.
                                    for (PersonResultData data : resultDatas) {
                                        if (VisaFillHelper.getInstance().getVisaCardTypes().contains(data.getCardType())) {
                                            personResultData = data;
                                            break;
                                        }
                                    }
                                    if (personResultData != null) {
                                        ArrayList<String> mContentList = new ArrayList<>();
                                        mContentList.add(StringUtil.valueOrEmpty(personResultData.getImageUri()));

                                        // Opens the card page with the recognized content and the
                                        // image path, then dismisses the sheet 666 ms later.
                                        CardFragmentFactory.openCardPage(VisaFillFormActivity.this,
                                                ResourceUtils.getString2(R.string.fill_form_recognition),
                                                AiFillDataManager.getInstance().getCardName(personResultData.getCardType()),
                                                mContentList, personResultData.getContent(),
                                                "", "",
                                                0, 11,
                                                true, 2);
                                        ThreadUtils.postUiDelayed(() -> {
                                            if (credentialDialogManager != null) {
                                                credentialDialogManager.dismiss();
                                            }
                                        }, 333 * 2);
                                    } else {
                                        // No visa-type result: the sheet is dismissed and a retry
                                        // toast is shown.
                                        ThreadUtils.runOnUi(() -> {
                                            if (credentialDialogManager != null) {
                                                credentialDialogManager.dismiss();
                                            }
                                            ToastUtils.showToast(VisaFillFormActivity.this, R.string.toast_card_fail_again);
                                        });
                                    }
                                } else {
                                    ThreadUtils.runOnUi(() -> {
                                        if (credentialDialogManager != null) {
                                            credentialDialogManager.dismiss();
                                        }
                                        ToastUtils.showToast(VisaFillFormActivity.this, R.string.toast_card_fail_again);
                                    });
                                }
                            }

                            @Override
                            public void onFail(String requestId, int responseCode, String responseMessage) {
                                LogUtils.logInfo(TAG, "onDiscernFailed: " + responseCode + ",message:" + responseMessage);
                                // For codes 200 and 205 nothing happens here, so the sheet stays
                                // in its loading state; any other code dismisses it and shows a
                                // retry toast.
                                if (responseCode != 200
                                        && responseCode != 205) {
                                    ThreadUtils.runOnUi(() -> {
                                        if (credentialDialogManager != null) {
                                            credentialDialogManager.dismiss();
                                        }
                                        ToastUtils.showToast(AppContext.getContext(), ResourceUtils.getString2(R.string.toast_recognition_failed_again));
                                    });
                                }
                            }
                        }
                );
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading view still showing and releases the sheet manager if it was ever
        // created.
        if (screenshotView != null) {
            screenshotView.dismiss();
            screenshotView = null;
        }
        if (credentialDialogManager != null) {
            credentialDialogManager.release();
        }
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume clears the paused flag in AiFillDataManager.
        AiFillDataManager.getInstance().setFillPaused(false);
    }

    private void filterVisaData() {
        ThreadUtils.executeIO2(() -> {
            // An empty fill JSON for dataId posts an error event and finishes without showing the
            // sheet.
            if (TextUtils.isEmpty(VisaFillHelper.getInstance().getFillJson(dataId))) {
                LogUtils.logInfo(TAG, "json is empty");
                RxBus.get().post(FillFormDataEvent.getErrorFillFormDataEvent("", traceId));
                ThreadUtils.runOnUi(this::finish);
                return;
            }
            // Cards are loaded on the IO thread before any UI step, so the sheet has data when it
            // is shown.
            credentialDialogManager.loadCards();
            ThreadUtils.runOnUi(() -> {
                // On a phone the loading view is removed at once; on a pad it stays until the
                // delayed step 283 ms later.
                if (!ScreenUtils2.isPad()) {
                    dismissScanLoadingView();
                }
                //延迟后展示弹框
                ThreadUtils.postUiDelayed(() -> {
                    if (ScreenUtils2.isPad()) {
                        dismissScanLoadingView();
                    }
                    showCredentialDialog();
                    setContentBgAnim(true);
                    // After the sheet is shown, an error-kind event carrying -1000 and the trace
                    // id is posted.
                    RxBus.get().post(FillFormDataEvent.getErrorFillFormDataEvent("", -1000, traceId));
                }, 283L);
            });
        });
    }
}
