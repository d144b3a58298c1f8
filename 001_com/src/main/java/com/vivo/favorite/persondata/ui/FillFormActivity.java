/*
 * Runs one form-fill pass. It reads the launch Uri and its bundle extra, then waits for
 * onGuideClosed and checks device and system support. From there it either hands the work to
 * PersonDataInputManager (source from_blue_v_app) or starts a timeout timer and recognizes either
 * the given file id or a fresh screenshot that it uploads first. Recognition answers return
 * through RecognizeCallback and FillResultConsumer, which write the shared noResult, stage and
 * credentialManager fields and call back into endDataWait, dismissScanLoadingView and
 * showCredentialDialog. dismissScanLoadingView closes the page while noResult is still true, so
 * only a non-empty match keeps it open for the card dialog. The page also closes on pause unless
 * AiFillDataManager asks to keep it, on any configuration change, on changeStatus and on a
 * FillFormEvent.
 */
package com.vivo.favorite.persondata.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.DrawableLoader;
import com.vivo.favorite.base.utils.FileNameUtils;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.IntentExtrasUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.common.utils.CornerRadiusUtils;
import com.vivo.favorite.base.utils.DeviceUtils;
import com.vivo.favorite.common.utils.FullScreenShotUtils;
import com.vivo.favorite.common.utils.MediaOpenUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.ResettableTimer;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.vcode.DataParam;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.event.FillFormEvent;
import com.vivo.favorite.persondata.fillform.FillFormManager;
import com.vivo.favorite.persondata.fillform.during.FillFormPaths;
import com.vivo.favorite.persondata.skill.bean.PersonDataContentInfo;
import com.vivo.favorite.persondata.skill.bean.PersonResultData;
import com.vivo.favorite.persondata.skill.manager.PersonDataInputManager;
import com.vivo.favorite.persondata.utils.AsyncUtils;
import com.vivo.favorite.persondata.utils.CardFragmentFactory;
import com.vivo.favorite.persondata.utils.CardTypeUtils;
import com.vivo.favorite.persondata.utils.FormFillHelper;

import account.AccountHelper;
import app.AppContext;
import binder.BinderWrapper;
import callback.BlueFillCallback;
import loading.LoadingView;
import loading.ScreenshotLoader;
import navbar.NavBarState;
import recognize.RecognizeTaskManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import vivo.accessibilityenhance.server.AccessibilityEnhanceInfo;

import aifill.AiFillDataManager;
import credential.CredentialDialogManager;
import filldata.ImageCacheManager;

public class FillFormActivity extends BaseFillFormActivity {
    private static final String TAG = "FillFormActivity";

    private String sessionId;
    /**
     * Starts true and is overwritten by RecognizeCallback and FillResultConsumer; while it is
     * true, dismissScanLoadingView finishes the page, so a successful match must leave it false.
     */
    boolean noResult = true;
    /**
     * True when more than 1000 ms passed between go_start_time and getBundle; it stretches the
     * screenshot delay in initData from 100 ms to 500 ms.
     */
    private boolean slowStart;
    /**
     * Set by initData and cleared by the first endDataWait, so each wait reports its stage exactly
     * once.
     */
    private boolean awaitingResult;
    private ScreenshotLoader screenshotLoader;
    private LoadingView loadingView;

    /**
     * Name of the current step, reported by endDataWait: "screenshot", "upload", "recognize", then
     * "fill" once a match is found.
     */
    @DataParam.StageAnnotation
    String stage;
    String pageName;
    private String fileId;

    CredentialDialogManager credentialManager;

    BlueFillCallback blueCallback;

    private String sourceFrom;
    private LinearLayout tipsLayout;
    private FrameLayout loadingLayout;

    /**
     * Id of the recognition request in flight; each getPicResponseData replaces it after
     * cancelling the old one, and onDestroy cancels the last.
     */
    private String requestId = null;
    /**
     * Starts as the Uri's trace_id; getPicResponseData replaces it with the trace id it was given,
     * or with requestId when that is empty.
     */
    private String traceId;

    /**
     * Built once in initData and reused; onDestroy cancels, releases and nulls it.
     */
    private ResettableTimer timeoutTimer;
    /**
     * Carries enhance info, component maps and the original image path from getBundle and
     * requestScreenShot into the fill.
     */
    FillFormManager.FillFormRequest fillParams;

    @Override
    public void refreshNavBarHeight() {
        // Only a visible guide needs its bottom padding refreshed for the new navigation bar
        // height.
        if (guideView.getVisibility() == View.VISIBLE) {
            guideView.updateBottomPadding();
        }
    }

    @Override
    @SuppressLint("MissingInflatedId")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug(TAG, "onCreate");

        // Zero animation resources make the page appear without a transition.
        overridePendingTransition(0, 0);
        RxBus.get().register(this);

        // Must exist before getBundle, which writes the bundle values into it.
        fillParams = new FillFormManager.FillFormRequest();

        getBundle();

        // The layout is set after getBundle; every findViewById below depends on it.
        setContentView(R.layout.activity_credential_dialog);

        guideView = findViewById(R.id.guide_person_data_view);
        loadingLayout = findViewById(R.id.loading_layout);
        contentLayout = findViewById(R.id.content_layout);

        // 500 is the font weight passed for the tips text; the tips layout gets a 20 corner
        // radius.
        FontUtils.setFontWeight((TextView) findViewById(R.id.tips_text), 500);
        tipsLayout = findViewById(R.id.tips_layout);
        CornerRadiusUtils.setCornerRadius(tipsLayout, 20);

        initAuthorizeManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.info(TAG, "onDestroy");
        // Runs before the other teardown so an unfinished fill can still close accessibility in
        // releaseCredentialDialog.
        releaseCredentialDialog();

        RxBus.get().unregister(this);

        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
        }
        // Only the blue-app path installed a PersonDataInputManager callback, in
        // startPersonDataInput, so only that path clears it.
        if ("from_blue_v_app".equals(sourceFrom)) {
            PersonDataInputManager.getInstance().setCallback(null);
        }
        // 4 matches the request code passed to AccountHelper.login in dismissScanLoadingView.
        AccountHelper.getInstance().unregister(4);

        // Clears the jumping flag that startPersonDataInput or the card-page opening may have set.
        AiFillDataManager.getInstance().setJumping(false);

        // Stops the last recognition request: its answers are keyed by its requestId, the cloud
        // chat by the traceId it was sent under.
        if (!TextUtils.isEmpty(requestId)) {
            RecognizeTaskManager.getInstance().cancel(requestId);
        }
        RecognizeTaskManager.getInstance().cancel(traceId);
        // Nulling the timer makes any later dismissScanLoadingView only log instead of touching
        // it.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.release();
            timeoutTimer = null;
        }
    }

    @RxBus.Subscribe
    public void onFillFormEvent(FillFormEvent fillFormEvent) {
        if (credentialManager != null) {
            credentialManager.hideDialog();
            credentialManager.finishFill(fillFormEvent.getPayload());
        }

        finish();
    }
    @Override
    protected void onPause() {
        LogUtils.debug(TAG, "onPause");
        super.onPause();
        // endDataWait reports a failure only if the wait is still open; a finished wait makes it a
        // no-op.
        endDataWait(false);
        dismissLoadingView();
        // Unless AiFillDataManager asks to keep the page, leaving the foreground ends the whole
        // pass.
        if (!AiFillDataManager.getInstance().shouldKeepPage()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The jumping flag is cleared and the manager resumed only when AiFillDataManager reports
        // no dialog shown.
        if (!AiFillDataManager.getInstance().isDialogShown()) {
            AiFillDataManager.getInstance().setJumping(false);
            if (credentialManager != null) {
                credentialManager.onResume();
            }
        }
    }

    /**
     * Reads from, enterType, name, file_id, sid and trace_id from the Uri, and the callback
     * binder, page type, maps and image path from the "bundle" extra.
     */
    private void getBundle() {
        Uri uri = getIntent().getData();
        LogUtils.debug(TAG, "uri:" + uri);
        if (uri != null) {
            sourceFrom = uri.getQueryParameter("from");
            String enterType = uri.getQueryParameter("enterType");
            pageName = uri.getQueryParameter("name");

            // FormFillHelper keeps from and enterType statically, so later reports use this
            // launch's values.
            FormFillHelper.setFrom(sourceFrom);
            FormFillHelper.setEnterType(enterType);

            fileId = uri.getQueryParameter("file_id");
            sessionId = uri.getQueryParameter("sid");
            traceId = uri.getQueryParameter("trace_id");
        }

        Intent intent = getIntent();
        Bundle bundle = IntentExtrasUtils.getBundle(intent, "bundle", null);
        if (bundle != null) {
            IBinder binder = bundle.getBinder("resultCallback");
            // The callback is taken only from a BinderWrapper; any other binder leaves
            // blueCallback null, and success or failure then goes unreported.
            if (binder != null && binder instanceof BinderWrapper) {
                blueCallback = ((BinderWrapper) binder).getBlueCallback();
            }

            AccessibilityEnhanceInfo pageType = bundle.getParcelable("pageType",
                    AccessibilityEnhanceInfo.class);
            fillParams.enhanceInfo = pageType;

            fillParams.urlComponentMap = (HashMap) bundle.getSerializable("urlComponentMap");
            fillParams.componentNameMap = (HashMap) bundle.getSerializable("componentNameMap");
            // The path is written only when the key is present, so an absent key leaves the field
            // untouched.
            if (bundle.containsKey("originalImagePath")) {
                fillParams.originalImagePath = bundle.getString("originalImagePath");
            }
        }

        long goFillFormTime = getIntent().getLongExtra("go_start_time", -1);
        // Example: go_start_time 1500 ms before now gives 1500 > 1000, so slowStart is true; a
        // missing extra reads -1 and leaves it false.
        if (goFillFormTime > 0) {
            slowStart = (System.currentTimeMillis() - goFillFormTime) > 1000;
        }

        // The image cache is cleared on a pool thread so the UI thread is not held up.
        ThreadUtils.executePool(() -> ImageCacheManager.getInstance().clear());
    }

    /**
     * Moves to the recognize stage and sends response plus the caller's trace and session ids to
     * AsyncUtils.requestPicResponse. A RecognizeCallback that carries fromScreenshot receives the
     * answer.
     */
    private void getPicResponseData(String response, String traceId, String sessionId, boolean fromScreenshot) {
        LogUtils.debug(TAG, "getPicResponseData: " + response);
        stage = "recognize";

        // 取消上一次的识别请求
        if (!TextUtils.isEmpty(requestId)) {
            RecognizeTaskManager.getInstance().cancel(requestId);
        }

        // A fresh id per call lets the next call or onDestroy cancel exactly this request.
        requestId = StringUtil.randomId();
        if (TextUtils.isEmpty(traceId)) {
            this.traceId = requestId;
        } else {
            this.traceId = traceId;
        }

        AsyncUtils.requestPicResponse(response, traceId, sessionId, requestId, new RecognizeCallback(this, fromScreenshot));
    }

    /**
     * Registers a callback that maps onStart to the loading view, onFail to dismissing it and
     * onSuccess to the jumping flag, then asks PersonDataInputManager to start. Every callback is
     * ignored once the page is finishing or destroyed.
     */
    private void startPersonDataInput() {
        PersonDataInputManager.getInstance().setCallback(new AsyncUtils.Callback() {
            @Override
            public void onStart() {
                if (!isFinishing() && !FillFormActivity.this.isDestroyed()) {
                    // The manager may call back off the main thread, so view work is posted to the
                    // UI thread.
                    ThreadUtils.runOnUiThread(FillFormActivity.this::startLoadingView);
                }
            }

            @Override
            public void onFail() {
                if (!isFinishing() && !FillFormActivity.this.isDestroyed()) {
                    ThreadUtils.runOnUiThread(FillFormActivity.this::dismissLoadingView);
                }
            }

            @Override
            public void onSuccess() {
                if (!isFinishing() && !FillFormActivity.this.isDestroyed()) {
                    AiFillDataManager.getInstance().setJumping(true);
                }
            }
        });

        int actionType = getIntent().getIntExtra("action_type", 0);
        LogUtils.debug(TAG, "actionType:" + actionType);
        // action_type 7 goes to resumeCatch; any other value, including the default 0, goes
        // to requestScreenShot.
        if (actionType == 7) {
            PersonDataInputManager.getInstance().resumeCatch(fileId);
        } else {
            PersonDataInputManager.getInstance().requestScreenShot(fileId);
        }
    }

    /**
     * Binds the base class's bottom sheet and creates the dialog manager; its callback turns the
     * content background animation off. initData calls this, and RecognizeCallback and
     * onActivityResult call it lazily when the manager is null.
     */
    final void initCredentialDialogManager() {
        bottomSheet = findViewById(R.id.fill_bottom_sheet);
        credentialManager = new CredentialDialogManager(this, bottomSheet, () -> setContentBgAnim(false));
    }

    /**
     * Opens the wait, starts the timeout, and then starts recognition either from fileId directly
     * or from a delayed screen capture.
     */
    private void initData() {
        LogUtils.debug(TAG, "initData");
        this.awaitingResult = true;
        if (this.timeoutTimer == null) {
            // 20000 ms on large screens, 10000 ms otherwise.
            long totalMsg = ScreenUtils2.isLargeScreen() ? 20000L : 10000L;
            timeoutTimer = new ResettableTimer(totalMsg, 10000L, () -> {
                LogUtils.info(TAG, "timeout");
                // On timeout the wait ends as a failure and the page is dismissed with code -1,
                // which showToast maps to the generic recognition-failed text.
                if (!isFinishing() && !isDestroyed()) {
                    ThreadUtils.runOnUiThread(() -> {
                        endDataWait(false);
                        dismissScanLoadingView(true, -1);
                    });
                }
            });
        }
        timeoutTimer.start();
        initCredentialDialogManager();
        if (!TextUtils.isEmpty(fileId)) {
            // The loading view starts after 250 ms on low-performance devices, otherwise after 50
            // ms; meanwhile recognition of the existing file starts immediately with
            // fromScreenshot false.
            ThreadUtils.runOnUiThreadDelayed(this::startLoadingView, DeviceUtils3.isLowPerformance() ? 250L : 50L);
            getPicResponseData(fileId, traceId, sessionId, false);
        } else {
            ThreadUtils.executeDelayed(this::requestScreenShot, slowStart ? 500L : 100L);
        }

    }

    /**
     * If the dialog never completed a fill and the source is not the blue app, accessibility is
     * closed before the manager is released.
     */
    private void releaseCredentialDialog() {
        if (credentialManager != null) {
            if (!credentialManager.isFilled() && !"from_blue_v_app".equals(sourceFrom)) {
                FillFormManager.getInstance().closeAccessibility();
            }
            credentialManager.release();
            credentialManager = null;
        }
    }

    /**
     * Captures the screen as bytes for upload and saves a second capture to a new jpg under
     * FillFormPaths.screenshotDir. It records that path in fillParams, then continues on the UI
     * thread.
     */
    private void requestScreenShot() {
        stage = "screenshot";
        LogUtils.debug(TAG, "requestScreenShot");
        byte[] bitmapBytes = DrawableLoader.captureScreenBytes(true);
        String screenshotPath = FillFormPaths.screenshotDir + "/" + FileNameUtils.createName() + ".jpg";
        File screenshotDir = new File(FillFormPaths.screenshotDir);
        // mkdirs runs first so saveToFile has a directory to write into.
        if (!screenshotDir.exists()) {
            screenshotDir.mkdirs();
        }
        DrawableLoader.saveToFile(screenshotPath, ScreenUtils2.captureScreen(AppContext.getContext()));
        fillParams.originalImagePath = screenshotPath;

        ThreadUtils.runOnUiThread(() -> {
            // 截屏成功
            if (bitmapBytes != null) {
                LogUtils.debug(TAG, "requestScreenShot onSuccess");
                if (!isFinishing() && !isDestroyed()) {
                    ThreadUtils.runOnUiThreadDelayed(FillFormActivity.this::startLoadingView,
                            DeviceUtils3.isLowPerformance() ? 250L : 50L);
                    // true marks the later recognition as coming from a screenshot.
                    uploadScreenShot(bitmapBytes, true);
                }
            } else {
                LogUtils.debug(TAG, "requestScreenShot onFail");
                if (!isFinishing() && !isDestroyed()) {
                    finish();
                }
            }
        });
    }

    /**
     * Reports the current stage once, with success or failure, and closes the wait. Example: a
     * timeout reports a failure, and a later onPause then reports nothing.
     */
    final void endDataWait(boolean success) {
        if (awaitingResult) {
            awaitingResult = false;
            FormFillHelper.reportStage(success, stage);
        }
    }

    /**
     * 展示卡片弹窗
     */
    final void showCredentialDialog() {
        LogUtils.debug(TAG, "showCredentialDialog");
        if (credentialManager == null) {
            return;
        }

        // When NavBarState asks for it, the content gets a bottom margin equal to the navigation
        // bar height so the dialog sits above the bar.
        if (NavBarState.getInstance().shouldAdjustMargin()) {
            ViewUtils.INSTANCE.setMarginBottom(contentLayout, NavBarUtils.getNavBarHeight());
        }

        credentialManager.show();
    }

    /**
     * Maps a code to a toast text and forwards the same text to blueCallback.onFail. Example: -1
     * from the timeout or -2 from a failed discern reaches the last branch and shows the
     * recognition-failed-again text.
     */
    private void showToast(int code) {
        LogUtils.debug(TAG, "showToast:" + code);
        String failReason;
        if (code == -100) {
            failReason = ResourceUtils.getString(R.string.toast_network_not_linked);
        } else if (code == 10019 || code == 10020) {
            failReason = ResourceUtils.getString(R.string.toast_not_filling);
        } else {
            failReason = ResourceUtils.getString(R.string.toast_recognition_failed_again);
        }
        ToastUtils.showText(AppContext.getContext(), failReason);

        try {
            if (blueCallback != null) {
                blueCallback.onFail(failReason);
            }
        } catch (RemoteException e) {
            LogUtils.error(TAG, "mFillBlueCallback e: " + e);
        }
    }

    /**
     * 开始加载数据识别，需要分别处理平板和手机
     */
    private void startLoadingView() {
        LogUtils.debug(TAG, "startLoadingView");
        // On a pad the loader needs a full-screen shot, which arrives asynchronously; a failed
        // shot dismisses the loading state.
        if (ScreenUtils2.isPad()) {
            FullScreenShotUtils.requestFullScreenShot(new FullScreenShotUtils.ScreenShotCallback() {
                @Override
                public void onFail() {
                    LogUtils.error(TAG, "requestFullScreenShot onFail");
                    dismissLoadingView();
                }

                @Override
                public void onSuccess(String filePath) {
                    LogUtils.debug(TAG, "onSuccess filePath:" + filePath);

                    screenshotLoader = new ScreenshotLoader(filePath);
                    loadingView = screenshotLoader.load(FillFormActivity.this, -1f, -1f);
                    // The callback may not run on the main thread, so the view is added on the UI
                    // thread.
                    ThreadUtils.runOnUiThread(() -> loadingLayout.addView(loadingView.getView()));
                }
            });
        } else {
            // 手机上不用截屏
            screenshotLoader = new ScreenshotLoader("");
            loadingView = screenshotLoader.load(this, 0f, 0f);
            loadingLayout.addView(loadingView.getView());
        }
        // The tips become visible at once, even on a pad where the loading view is still waiting
        // for its screenshot.
        tipsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Enters the upload stage with fresh local trace and session ids; the same ids go on to
     * getPicResponseData on success. On failure the upload's own code reaches
     * dismissScanLoadingView and the toast.
     */
    private void uploadScreenShot(byte[] bytes, boolean fromScreenshot) {
        stage = "upload";
        String traceId = StringUtil.randomId();
        String sessionId = StringUtil.randomId();
        AsyncUtils.uploadFile(bytes, traceId, sessionId, new AsyncUtils.UploadCallback() {
            @Override
            public void onSuccess(String response) {
                if (!isFinishing() && !FillFormActivity.this.isDestroyed()) {
                    getPicResponseData(response, traceId, sessionId, fromScreenshot);
                }
            }

            @Override
            public void onFail(int code) {
                LogUtils.debug(TAG, "uploadFile onFail:" + code);

                if (!isFinishing() && !FillFormActivity.this.isDestroyed()) {
                    ThreadUtils.runOnUiThread(() -> {
                        endDataWait(false);
                        dismissScanLoadingView(true, code);
                    });
                }
            }
        });
    }

    /**
     * -10000 with no toast: this closes loading views and still finishes the page while noResult
     * is true, but it never shows a toast.
     */
    final void dismissLoadingView() {
        dismissScanLoadingView(false, -10000);
    }

    final void dismissScanLoadingView(boolean needToast, int code) {
        // Cancels the timeout under the activity lock so a pending timeout does not fire after the
        // dismiss.
        synchronized (this) {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            } else {
                LogUtils.debug(TAG, "mCancellableResettableTimer is null");
            }
        }
        // Without the bound layouts there is nothing to hide, so the method returns before the
        // 10018 and finish handling.
        if (loadingLayout == null || tipsLayout == null) {
            LogUtils.debug(TAG, "dismissScanLoadingView mLoadingView is null");
            return;
        }

        // 10018, passed on by RecognizeCallback for a -10 failure, leads to the account flow. This
        // branch always finishes the page and skips the loading cleanup below.
        if (code == 10018) {
            if (!AccountHelper.getInstance().isLogin()) {
                // 当前非登录状态，弹出登录页
                AccountHelper.getInstance().login(this,
                        "com.vivo.favorite",
                        "personal_data",
                        4,
                        result -> authorizeManager.checkAuthorize());
                finish();
            } else {
                // 查询账号状态
                AccountHelper.getInstance().requestUserInfo("com.vivo.favorite.personal.10008",
                        FillFormActivity.this, (result, bundle) -> {
                            LogUtils.debug(TAG, "userInfoReceive code=" + result.getCode() + ", msg=" + result.getMsg());
                            // Only result code 200 shows the retry hint; any other code is only
                            // logged.
                            if (result.getCode() == 200) {
                                ToastUtils.show(AppContext.getContext(),
                                        R.string.retry_after_account_valide_success);
                            }
                        });
                // The finish is delayed 1000 ms so the user info request can still report back.
                ThreadUtils.postDelayed(this::finish, 1000L);
            }
            return;
        }

        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
            // The layout is hidden 450 ms after the dismiss call rather than at once.
            ThreadUtils.runOnUiThreadDelayed(() -> {
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }, 450L);
        }
        tipsLayout.setVisibility(View.GONE);
        // After a successful match noResult is false, so the page stays for the dialog. Otherwise
        // it finishes after 333 ms on phones or 450 ms on pads, and then shows the toast if asked.
        if (noResult) {
            ThreadUtils.runOnUiThreadDelayed(() -> {
                finish();
                if (needToast) {
                    showToast(code);
                }
            }, !ScreenUtils2.isPad() ? 333L : 450L);
        }
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    public void changeStatus(boolean status) {
        // Any status change, true or false, closes the page.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles an image picked under request code 1001. It restarts the timeout, ensures the
        // dialog manager exists and shows its loading state, then sends the first EXTRA_STREAM
        // image to AI recognition as a single entry.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            timeoutTimer.start();
            if (credentialManager == null) {
                initCredentialDialogManager();
            }
            credentialManager.showLoading();
            // 获取图片路径
            ArrayList<Uri> uris = IntentExtrasUtils.getParcelableArrayList(data, Intent.EXTRA_STREAM, null);
            Uri selectImageUri = uris.get(0);
            String imagePath = MediaOpenUtils.getPath(this, selectImageUri);

            LogUtils.debug(TAG, "onActivityResult imagePath:" + imagePath);
            List<PersonDataContentInfo> contentInfo = new ArrayList<>();
            PersonDataContentInfo personDataContentInfo = new PersonDataContentInfo();
            personDataContentInfo.setRecognizeId(UUID.randomUUID().toString());
            personDataContentInfo.setImageUri(imagePath);
            // -1 is the value passed to CardTypeUtils.getType for the entry's type.
            personDataContentInfo.setType(CardTypeUtils.getType(-1));
            contentInfo.add(personDataContentInfo);

            PersonDataInputManager.getInstance().startToDiscernByAi(UUID.randomUUID().toString(), getString(
                    R.string.fill_form_recognition), contentInfo, new PersonDataInputManager.DiscernCallback() {
                @Override
                public void onProgress(float progress) {

                }

                @Override
                public void onFail(String message, int code, String message1) {
                    LogUtils.debug(TAG, "onDiscernFailed: " + code + "," + "message:" + message1);
                    // Codes 200 and 205 are not handled as failures here. Any other code cancels
                    // the timeout, dismisses the dialog and shows the generic failure toast
                    // through code -2.
                    if (code != 200 && code != 205 && !isFinishing() && !isDestroyed()) {
                        ThreadUtils.runOnUiThread(() -> {
                            timeoutTimer.cancel();
                            credentialManager.dismiss();
                            showToast(-2);
                        });
                    }
                }

                @Override
                public void onResult(List<PersonResultData> dataBeans) {
                    if (!isFinishing() && !FillFormActivity.this.isDestroyed()) {
                        // The timeout is cancelled as soon as any result arrives, whether or not a
                        // card matches.
                        ThreadUtils.runOnUiThread(() -> timeoutTimer.cancel());
                        LogUtils.debug(TAG, "startToDiscernByAi Success: " + JsonUtils2.toJson(dataBeans));
                        if (CollectionUtils.isNotEmpty(dataBeans)) {
                            boolean success = false;
                            ArrayList<String> imageList;
                            // Only the first result whose card type AiFillDataManager supports
                            // opens a card page. Example: for [unsupported, A, B] only A is opened
                            // and B is ignored.
                            for (PersonResultData dataBean : dataBeans) {
                                if (AiFillDataManager.getInstance().getSupportedCardTypes().contains(dataBean.getCardType())) {
                                    imageList = new ArrayList<>();
                                    imageList.add(StringUtil.nonNull(dataBean.getImageUri()));
                                    success = true;
                                    AiFillDataManager.getInstance().setJumping(true);
                                    CardFragmentFactory.openCardPage(FillFormActivity.this,
                                            ResourceUtils.getString(R.string.fill_form_recognition),
                                            AiFillDataManager.getInstance().getCardName(dataBean.getCardType()),
                                            imageList, dataBean.getContent(), "", "", 0, 5,
                                            true, 2);
                                    break;
                                }
                            }
                            // On a match the dialog is dismissed 666 ms later; with no supported
                            // type it is dismissed at once with the card-fail toast. An empty list
                            // reaches neither branch.
                            if (success) {
                                ThreadUtils.runOnUiThreadDelayed(() -> {
                                    if (credentialManager != null) {
                                        credentialManager.dismiss();
                                    }
                                }, 666L);
                            } else {
                                ThreadUtils.runOnUiThread(() -> {
                                    if (credentialManager != null) {
                                        credentialManager.dismiss();
                                    }
                                    ToastUtils.show(FillFormActivity.this, R.string.toast_card_fail_again);
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 配置变化时关闭页面
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        finish();
    }

    @Override
    protected void onGuideClosed() {
        LogUtils.debug(TAG, "checkSupportFill");
        // Both device and system must be supported. The blue-app source starts
        // PersonDataInputManager after 300 ms; any other source first cancels the pending
        // accessibility close, then starts the local flow.
        if (DeviceUtils.isSupportedDevice() && DeviceUtils.isSupportedSystem()) {
            if ("from_blue_v_app".equals(sourceFrom)) {
                ThreadUtils.postDelayed(this::startPersonDataInput, 300L);
            } else {
                FillFormManager.getInstance().cancelCloseAccess();
                initData();
            }
        } else {
            // Unsupported devices see the unsupported notice and the page closes.
            AppJumpUtils.showUnsupported();
            finish();
        }
    }
}
