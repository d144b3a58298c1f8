/*
 * Drives an abstract page for adding a personal credential card, shown either full-screen with a
 * toolbar or as a dialog-style page with its own save button. Subclasses pass their views to the
 * setup methods. initData reads the fragment arguments, initializes PersonDataViewModel and
 * observes its image-path, save-result and image-status LiveData. isDialogMode is assigned only in
 * initToolbar and fillFormMode only in initData, so both must run before initEditListener and
 * doSpringScrollLayoutTouchEvent read them. Saving validates the edit views, requires a selected
 * owner, then posts the event from createResultEvent on RxBus and finishes the activity. Picked
 * images are cached, ordered into front/back, and either sent for card recognition or stored as
 * card images.
 */
package com.vivo.favorite.persondata.ui;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.AppContext;

import binding.PageBinding;

import com.torviria.widget.button.VButton;
import com.torviria.widget.responsive.VGridRelativeLayout;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.common.BaseVmFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.CardRequiredField;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.event.AddCertificateResultEvent;
import com.vivo.favorite.persondata.event.FillFormEvent;
import com.vivo.favorite.persondata.manager.EncryptionGuidanceNotificationManager;
import com.vivo.favorite.persondata.utils.PersonalDataConstant;
import com.vivo.favorite.persondata.utils.CardAddResultUtils;
import com.vivo.favorite.persondata.utils.CredentialUtils;
import com.vivo.favorite.persondata.view.IdCardItemEditView;
import com.vivo.favorite.persondata.view.IdCardItemImageView;
import com.vivo.favorite.persondata.view.IdCardItemSelectView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;

import viewmodel.PersonDataViewModel;

import databinding.CardHeaderBinding;

import helper.PersonDataHelper;
import cachedir.CacheDirProvider;

/**
 * V is the subclass's page binding; the view model type is fixed to PersonDataViewModel.
 */
public abstract class BaseAddCredentialFragment<V extends PageBinding> extends BaseVmFragment<V, PersonDataViewModel> {
    private static final String TAG = "BaseAddCredentialFragment";
    //底部填充
    private int bottomPadding;
    //完成按钮
    private VButton saveButton;
    //人员名称
    private String personName = "";
    //人员id
    private String personId = "";
    //卡片信息来源
    private String cardInfoSource;
    //填写已有卡片模式
    private int fillFormMode = 0;
    //一些可编辑的View
    private View[] editViews;
    //页面绑定布局
    private CardHeaderBinding binding2;
    //是否为弹窗模式
    private boolean isDialogMode;
    //当前页面模式
    private int uiMode;
    //当前证件类型
    protected int cardInfoType = 0;
    //滚动视图
    private VFastNestedScrollView contentScrollView;
    //内容布局
    private LinearLayout contentLayout;
    //正反面卡片路径
    public String frontImagePath;
    /**
     * Front and back paths are filled from imagePathsState, reset to "" when the user confirms
     * clearing a side, and read by buildImageList to supply whichever side was not just picked.
     */
    public String backImagePath;
    //选择图片 正反面类型 0 是多选 1正面 2 反面
    private int imageOrder = 0;
    /**
     * Created in initData; the imageStatus observer shows it while the status is 1 and dismisses
     * it for any other value, including null.
     */
    private LoadingDialog loadingDialog;
    //标签来源
    @PersonalDataConstant.JoviTagSource
    private int tagSource = 0;
    //证件类型名称
    public String cardTypeName;
    //网格布局
    public VGridRelativeLayout gridLayout;
    //滚动条 view
    private VFastNestedScrollView scrollView;

    /**
     * Callbacks that doBackEvent invokes after the exit confirmation dialog. onConfirm replaces
     * the default activity finish, and onCancel runs when the user declines.
     */
    public interface BackEventListener {
        void onConfirm();

        void onCancel();
    }

    //弹窗辅助
    public PersonDataHelper dialogHelper;
    //模糊效果辅助
    protected scroll.BlurScrollHelper blurHelper = new scroll.BlurScrollHelper();

    @Override
    protected Class<PersonDataViewModel> getViewModelClass() {
        return PersonDataViewModel.class;
    }

    @Override
    protected boolean needStatusBarPadding() {
        // Returns false; in full-screen mode initToolbar applies the status bar padding itself,
        // and dialog mode hides the status bar layout.
        return false;
    }

    /**
     * Stores the content layout and scroll view for the dialog-mode keyboard handling in
     * updateScrollViewPaddingBottom, installs tap-outside-to-dismiss-keyboard, and sets
     * mode-specific paddings. In dialog mode the save click is wired only if initEditListener has
     * already set saveButton.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void doSpringScrollLayoutTouchEvent(NestedScrollLayout nestedScrollLayout,
                               VFastNestedScrollView scrollView,
                               LinearLayout contentLayout) {
        this.contentLayout = contentLayout;
        this.contentScrollView = scrollView;
        if (scrollView != null) {
            // 开启滚动条
            scrollView.setScrollBarEnabled(true);
        }
        // On ACTION_DOWN outside the global visible rect of the focused EditText, the listener
        // hides the soft keyboard and clears focus. Touches inside the field, and non-EditText
        // focus, leave the keyboard up.
        nestedScrollLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN && activity != null) {
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus instanceof EditText) {
                    Rect outRect = new Rect();
                    currentFocus.getGlobalVisibleRect(outRect);
                    if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        currentFocus.clearFocus();
                    }
                }
            }
            // Not consuming the touch lets the nested scroll layout still scroll and pass events
            // to its children.
            return false;
        });
        if (contentLayout != null) {
            // Reads the base bottom padding after the current pass; addKeyBoardListener adds the
            // IME inset on top of it, so padding does not pile up across inset changes. In
            // full-screen mode the 12 dp set below runs first, so the posted read sees that value.
            contentLayout.post(() -> bottomPadding = contentLayout.getPaddingBottom());
            if (isDialogMode) {
                if (saveButton != null) {
                    //顶部内边距设为4dp
                    ViewUtils.INSTANCE.setPaddingTop(contentLayout, DensityUtils.dpToPx(4f));
                    updateScrollViewPaddingBottom();
                    saveButton.setOnClickListener(v -> {
                        // The button label only ends up in save's log line; the toolbar path
                        // passes "toolbar" instead.
                        String source = saveButton.getButtonTextView().getText().toString();
                        save(source);
                    });
                }
            } else {
                // The 122 dp top padding matches the 122 dp offset that onScreenChanged passes to
                // the scroll view in full-screen mode.
                ViewUtils.INSTANCE.setPaddingBottom(contentLayout, DensityUtils.dpToPx(12f));
                ViewUtils.INSTANCE.setPaddingTop(contentLayout, DensityUtils.dpToPx(122f));
                addKeyBoardListener(scrollView, contentLayout);
            }
        }
    }

    /**
     * 键盘弹窗优化
     *
     * @param scrollView
     * @param contentLayout
     */
    private void addKeyBoardListener(VFastNestedScrollView scrollView, LinearLayout contentLayout) {
        // Installs nothing unless the scroll view, the layout and the activity are all present. On
        // each insets dispatch it sets the bottom padding to the IME inset plus bottomPadding and
        // keeps the left and right padding captured here. It then scrolls so the focused
        // EditText's bottom edge sits at mid-window.
        if (scrollView != null && contentLayout != null && activity != null) {
            final int paddingLeft = contentLayout.getPaddingLeft();
            final int paddingRight = contentLayout.getPaddingRight();
            // Window height comes from the current window metrics, so in split or freeform windows
            // it is the window's height, not the display's.
            int screenHeight = activity.getSystemService(WindowManager.class)
                .getCurrentWindowMetrics()
                .getBounds()
                .height();
            // Example: a 2400 px window gives halfScreen 1200. A field whose bottom is at 1500 px
            // with scrollY 300 gives offset 300, so the view scrolls to 600.
            int halfScreen = screenHeight / 2;
            ViewCompat.setOnApplyWindowInsetsListener(contentLayout, (view, insets) -> {
                //系统插入区域
                Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
                //调整padding
                contentLayout.setPadding(paddingLeft, contentLayout.getPaddingTop(),
                    paddingRight, imeInsets.bottom + bottomPadding);
                contentLayout.requestLayout();
                //当前滚动位置下的偏移量
                contentLayout.post(() -> {
                    View focusView = contentLayout.findFocus();
                    if (focusView instanceof EditText) {
                        //计算焦点视图底部在窗口中的位置
                        int[] location = new int[2];
                        focusView.getLocationInWindow(location);
                        int viewBottom = location[1] + focusView.getHeight();
                        //当前滚动位置
                        int scrollPosition = scrollView.getScrollY();
                        //需要向上偏移的距离
                        int offset = viewBottom - halfScreen;
                        // A zero or negative offset means the field already sits above mid-window,
                        // so no scroll happens.
                        if (offset > 0) {
                            //在当前滚动位置基础上增加偏移
                            scrollView.smoothScrollTo(0, offset + scrollPosition);
                        }
                    }
                });
                // The insets are returned unconsumed so dispatch carries on unchanged.
                return insets;
            });
        }
    }

    /**
     * Called by the toolbar's right button and by the dialog save button. It stops silently
     * without an activity or when any field fails validation, and shows a toast when no owner with
     * a non-empty id is selected.
     */
    private void save(String source) {
        if (activity == null) {
            return;
        }
        boolean isPass = true;
        //校验输入
        for (View view : editViews) {
            if (view instanceof IdCardItemEditView) {
                IdCardItemEditView edit = (IdCardItemEditView) view;
                if (!StringUtil.isEmpty(edit.getInputText())) {
                    //重新校验一遍
                    edit.revalidate();
                    if (!edit.isValid()) {
                        isPass = false;
                        LogUtils.logSensitive(TAG, "failedView:" , edit.getTitleViewText());
                    }
                }
            }
        }
        if (!isPass) {
            return;
        }
        LogUtils.logFine(TAG, "save: " + source + " , cardInfoSource: " + cardInfoSource);
        if (viewModel.ownerState.getValue() == null || StringUtil.isEmpty(viewModel.ownerState.getValue().getId())) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.error_toast_tip_select_owner));
            return;
        }
        // Subclasses supply the event by overriding createResultEvent; handleAddResult then
        // decides whether anything happens.
        AddCertificateResultEvent event = createResultEvent();
        handleAddResult(event);
    }

    /**
     * 创建结果事件
     * @return
     */
    protected AddCertificateResultEvent createResultEvent() {
        return AddCertificateResultEvent.empty();
    }

    /**
     * 处理添加结果
     * @param event
     */
    private void handleAddResult(AddCertificateResultEvent event) {
        // A null or unsuccessful event leaves the page open with no message. The saveCardLiveData
        // dialogs also route their saves through here.
        if (event == null || !event.isSuccess()) {
            return;
        }
        // Dialog mode shows a result view via CardAddResultUtils; full-screen mode only shows a
        // toast.
        if (isDialogMode) {
            CardAddResultUtils.showAddResult(activity, cardTypeName, cardInfoType, event);
        } else {
            ToastUtils.showToast(activity, R.string.add_success);
        }
        if (StringUtil.isNotEmpty(cardInfoSource)) {//添加成功后带上cardInfoSource
            event.setFromTag(cardInfoSource);
        }
        // The result event is posted before any close, so subscribers receive it while this page
        // is still alive.
        RxBus.get().post(event);
        //填表模式下发送填表事件并延迟关闭页面，否则直接关闭页面
        if (fillFormMode != 0) {
            // The owner id is read from ownerState at this moment.
            RxBus.get().post(new FillFormEvent(cardInfoSource, viewModel.ownerState.getValue().getId()));
            //加密引导通知推送
            if (isDialogMode && !PackageUtils.isAppLocked(AppContext.getContext())) {
                // The notification is shown only in dialog mode when the app is not locked; the
                // fill-form path passes 0 and the plain path passes 1.
                EncryptionGuidanceNotificationManager.getInstance().showNotification(0);
            }
            //延迟关闭页面
            ThreadUtils.postUiDelayed(new Runnable() {
            @Override
            public void run() {
                // After the 200 ms delay the activity may already be gone or finishing, so the
                // finish call is guarded.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }}, 200);
        } else {
            if (isDialogMode && !PackageUtils.isAppLocked(AppContext.getContext())) {
                EncryptionGuidanceNotificationManager.getInstance().showNotification(1);
            }
            activity.finish();
        }
    }

    /**
     * 处理图库选择的图片
     *
     * @param uriList
     */
    public void onImagesPicked(ArrayList<Uri> uriList) {
        // Each URI is copied into a cache file named from a timestamp plus ".jpg", and the
        // returned paths keep the picked order.
        if (null == uriList || uriList.isEmpty()) {
            return;
        }
        ArrayList<String> imagePaths = new ArrayList<>();
        for (Uri uri : uriList) {
            String cachePath = CacheDirProvider.getInstance().getCachePath(FileUtils.getTimestamp() + ".jpg");
            imagePaths.add(FileUtils.copyUriToFile(uri, activity, cachePath));
        }
        // Card types not in isImageCardType are sent for recognition, with imageStatus 1 showing
        // the loading dialog. The image-only types just attach the images to the view model.
        if (!imagePaths.isEmpty() && !isImageCardType()) {
            viewModel.imageStatus.setValue(1);
            viewModel.loadCardInfo("", "", buildImageList(imagePaths));
        } else {
            viewModel.setCardImages(buildImageList(imagePaths));
        }
    }

    /**
     * Merges freshly picked paths with the stored front/back according to imageOrder; null input
     * is treated as empty. Order 0, or no stored paths, returns the list as is. Example: back
     * "b.jpg", imageOrder 1, picked ["p.jpg"] gives ["p.jpg", "b.jpg"]. Only the first picked path
     * is used for a single side, and with nothing picked the stored path for that side is kept.
     */
    private ArrayList<String> buildImageList(ArrayList<String> imagePaths) {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }

        if ((StringUtil.isEmpty(frontImagePath) &&
            StringUtil.isEmpty(backImagePath))
            || imageOrder == 0) {
            return imagePaths;
        } else {
            ArrayList<String> orderedList = new ArrayList<>();
            if (imageOrder == 1) {
                orderedList.add(!imagePaths.isEmpty() ? imagePaths.get(0) : frontImagePath);
                orderedList.add(StringUtil.nullToEmpty(backImagePath));
            }
            if (imageOrder == 2) {
                orderedList.add(StringUtil.nullToEmpty(frontImagePath));
                orderedList.add(!imagePaths.isEmpty() ? imagePaths.get(0) : backImagePath);
            }
            return orderedList;
        }
    }


    /**
     * These five card types are stored as images only; their pictures never go through
     * loadCardInfo.
     */
    private boolean isImageCardType() {
        return cardInfoType == CardInfoType.HK_MACAO_TRAVEL_PERMIT || cardInfoType == CardInfoType.HOUSEHOLD_REGISTRATION_BOOK
                || cardInfoType == CardInfoType.DEGREE_CERTIFICATE || cardInfoType == CardInfoType.GRADUATION_CERTIFICATE ||
                cardInfoType == CardInfoType.TAXATION;
    }

    /**
     * Without unsaved changes the activity finishes at once and the listener is not called.
     * Otherwise the exit dialog asks: confirm calls listener.onConfirm, or finishes when the
     * listener is null; cancel calls listener.onCancel if one is given. Nothing happens without an
     * activity or dialogHelper.
     */
    public void doBackEvent(final BackEventListener listener) {
        if (activity != null && !hasUnsavedChanges()) {
            activity.finish();
            return;
        }
        if (activity == null || dialogHelper == null) {
            return;
        }
        dialogHelper.confirmExit(confirm -> {
            if (confirm) {
                if (listener != null) {
                    listener.onConfirm();
                } else {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            } else {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }, cardTypeName);
    }


    /**
     * 是否需要输入确认
     *
     * @return 是否需要
     */
    protected boolean hasUnsavedChanges() {
        // The base returns false, so unless a subclass overrides this, back always closes the page
        // without asking.
        return false;
    }


    /**
     * onAddClick asks before clearing: order 1 empties the front path, 2 the back, and the view
     * clears that order in every confirmed case. onImageClick remembers the order for
     * buildImageList and opens the picker.
     */
    public void setImageItemListener(IdCardItemImageView itemImageView, @CardInfoType int cardInfoType) {
        itemImageView.setImageActionListener(new IdCardItemImageView.ImageActionListener() {
            @Override
            public void onAddClick(int orderType) {
                dialogHelper.confirmClearImage(confirm -> {
                    if (confirm) {
                        if (orderType == 1) {
                            //清除正面
                            frontImagePath = "";
                        }
                        if (orderType == 2) {
                            //清除反面
                            backImagePath = "";
                        }
                        itemImageView.clearImages(orderType);
                    }
                });
            }

            @Override
            public void onImageClick(int orderType) {
                imageOrder = orderType;
                // The third picker argument is 2 when imageOrder is 0 and 1 for a single side.
                dialogHelper.pickImage(9, cardInfoType, imageOrder == 0 ? 2 : 1);
            }
        });
    }

    /**
     * Returns early when the toolbar or views are null, leaving saveButton unset. Fill-form mode
     * uses the fill-form button and hides the add button; otherwise the fill-form button and view
     * are hidden. The save button shows only in dialog mode, and the fill-form view only in dialog
     * plus fill-form mode.
     */
    public void initEditListener(VToolbar toolbar,
                              CardHeaderBinding binding,
                              View... views) {
        if (toolbar == null || views == null) {
            return;
        }

        //赋值
        this.editViews = views;
        this.binding2 = binding;
        //显示控制
        if (fillFormMode != 0) {
            binding2.addButton.setVisibility(View.GONE);
            saveButton = binding2.fillFormButton;
        } else {
            binding2.fillFormButton.setVisibility(View.GONE);
            binding2.fillFormView.setVisibility(View.GONE);
            saveButton = binding2.addButton;
        }
        saveButton.setVisibility(isDialogMode ? View.VISIBLE : View.GONE);
        binding2.fillFormView.setVisibility(isDialogMode && fillFormMode != 0 ? View.VISIBLE : View.GONE);
        updateSaveState(toolbar, saveButton, views);

        for (View view : views) {
            if (view instanceof IdCardItemEditView) {
                IdCardItemEditView ieditView = (IdCardItemEditView) view;
                // Any field's error change re-evaluates all views, so both buttons reflect the
                // whole form.
                ieditView.setOnInputErrorListener((isError) -> {
                    updateSaveState(toolbar, saveButton, views);
                });
            }
        }

        // 布局完成后刷新导航栏布局
        binding2.navigationBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself after the first layout, so the refresh runs once.
                // The flag is true in freeform or in dialog mode on a fold screen, the same
                // expression used in refreshNavBarHeight, onConfigurationChanged and onResume.
                if (binding2 != null) {
                    BlurNavigationBarLayout blurNavigationBarLayout = binding2.navigationBarLayout;
                    blurNavigationBarLayout.refreshNavLayoutWithFlag(
                        isFreeform || (isDialogMode && ScreenUtils2.isFoldScreen()));
                    // 移除监听
                    binding2.navigationBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public void initToolbarTitle(VToolbar toolbar, IdCardItemSelectView personSelectView) {
        if (toolbar != null) {
            // The title string is formatted with cardTypeName, so it names the card type being
            // added.
            toolbar.setCenterTitleText(AppContext.getContext().getString(R.string.add_id_card_title, cardTypeName));
        }
        if (personSelectView != null) {
            // The person selector is hidden when tagSource is 1 and shown for any other value.
            personSelectView.setVisibility(tagSource == 1 ? View.GONE : View.VISIBLE);
        }
    }

    public void initToolbar(BlurStatusBarLayout statusBarLayout, VToolbar toolBar) {
        if (getArguments() != null) {
            // This is the only place isDialogMode is set, from the CARD_ADD_IS_DIALOG argument,
            // which defaults to false.
            isDialogMode = getArguments().getBoolean("CARD_ADD_IS_DIALOG", false);
        } else {
            isDialogMode = false;
        }
        if (isDialogMode) {
            statusBarLayout.setVisibility(View.GONE);
        } else {
            statusBarLayout.setVisibility(View.VISIBLE);
            applyStatusBarPadding();
            toolBar.C0(true, false);
            toolBar.setLeftButtonText(getText(R.string.cancel));
            toolBar.setRightButtonText(getText(R.string.finish_text));
            toolBar.setCenterTitleText("");
            toolBar.setMaxLines(1);
            // Cancel goes through the unsaved-changes check with no listener; finish saves with
            // the source "toolbar".
            toolBar.setLeftButtonClickListener(v -> doBackEvent(null));
            toolBar.setRightButtonClickListener(v -> save("toolbar"));
        }
    }


    /**
     * 根据导航栏高度更新滚动视图
     */
    @Override
    public void onScreenChanged() {
        // Does nothing until initEditListener has set binding2 and updateBlurView has set
        // scrollView. The navigation bar layout's current height is passed with a 122 dp offset in
        // full-screen mode, or 0 in dialog mode.
        if (binding2 != null) {

            // 导航栏高度
            int currentTopMargin = binding2.navigationBarLayout.getHeight();

            if (scrollView != null) {
                int targetOffsetDp = isDialogMode ? 0 : 122;
                scrollView.l(DensityUtils.dpToPx(targetOffsetDp), currentTopMargin);
            }
        }
    }

    @Override
    public void onLayoutChanged() {
        super.onLayoutChanged();
        // The navigation layout is refreshed before onScreenChanged reads its height.
        refreshNavBarHeight();
        updateScrollViewPaddingBottom();
        onScreenChanged();
    }

    private void refreshNavBarHeight() {
        if (binding2 != null) {
            // The multi-window state is computed only for the log line.
            boolean isMultiWindowMode = MultiWindowUtils.isInMultiWindow(getActivity());
            LogUtils.logInfo(TAG, "refreshNavBarHeight isSmallWindow: " + isFreeform + " isMultiWindow:" + isMultiWindowMode);
            binding2.navigationBarLayout.refreshNavLayoutWithFlag(isFreeform || (isDialogMode && ScreenUtils2.isFoldScreen()));
        }
    }

    public boolean isDialog() {
        return isDialogMode;
    }

    /**
     * 更新卡片信息
     *
     * @param cardImagePath
     */
    public void updateCardInfo(String cardImagePath, ArrayList<String> cardImageList) {
        // Passes an empty detail string, the single image path, and the list reordered by
        // imageOrder.
        viewModel.loadCardInfo("", cardImagePath, buildImageList(cardImageList));
    }

    /**
     * 更新个人信息
     *
     */
    public void updateOwnerInfo() {
        updateOwnerInfo(null);
    }

    /**
     * 根据字段
     *
     * @param field
     */
    public void updateOwnerInfo(CardRequiredField field) {
        // No-op before initData has created dialogHelper. With no field, a person with no existing
        // card id is set at once and the card id cleared. Otherwise the user must confirm
        // switching to that card id and person, and declining changes nothing. With a field, the
        // person is set directly.
        if (dialogHelper == null) {
            return;
        }
        dialogHelper.loadOwnerCard(viewModel.ownerState.getValue(), isDialogMode, person -> {
            if (field == null) {
                String cardId = viewModel.getPersonCardId(person.getId(), null);
                LogUtils.logInfo(TAG, "updateOwnerInfo personCardId: " + cardId);
                if (StringUtil.isEmpty(cardId)) {
                    viewModel.setPerson(person);
                    viewModel.setPersonCardId(null);
                } else {
                    dialogHelper.confirmCardUpdate(confirm -> {
                        if (confirm) {
                            viewModel.setPersonCardId(cardId);
                            viewModel.setPerson(person);
                        }
                    }, person.getPersonName(), cardTypeName);
                }
            } else {
                viewModel.setPerson(person);
            }
        });
    }

    public boolean isSelfPerson() {
        Person owner = viewModel.ownerState.getValue();
        // && binds tighter than ||, so the owner matches either by the personId argument or,
        // failing that, by the personName argument. Example: personId "" with personName equal to
        // the owner's name still returns true.
        return owner != null && StringUtil.isNotEmpty(personId) && personId.equals(owner.getId())
            || (owner != null && StringUtil.isNotEmpty(personName) && personName.equals(owner.getPersonName()));
    }

    public void modifyIndent(VGridRelativeLayout gridRelativeLayout) {
        // Stored so onConfigurationChanged can re-run this indentation after each configuration
        // change.
        this.gridLayout = gridRelativeLayout;
        View rootView = gridRelativeLayout.findViewById(R.id.add_child_root_view);
        VFastNestedScrollView vFastNestedScrollView = gridRelativeLayout.findViewById(R.id.scroll_view);
        // Both branches turn off grid indent and zero the root view's horizontal padding. This
        // branch applies the grid changes at once and forces the scroll bar on. The other posts
        // them to run later and also zeroes the scroll view's horizontal padding.
        if (gridRelativeLayout.b() && ScreenUtils2.isFoldScreen() && !isDialogMode) {
            gridRelativeLayout.setGridIndent(false);
            gridRelativeLayout.a();
            if (vFastNestedScrollView != null) {
                // 强制显示滚动条
                vFastNestedScrollView.setScrollBarEnabled(true);
                vFastNestedScrollView.g(true);
                vFastNestedScrollView.setGridIndent(true);
                vFastNestedScrollView.setIndentType(0);
            }
            if (rootView != null) {
                rootView.post(() -> {
                    rootView.setPadding(0, rootView.getPaddingTop(), 0, rootView.getPaddingBottom());
                    rootView.requestLayout();
                });
            }
        } else {
            gridRelativeLayout.post(() -> {
                gridRelativeLayout.setGridIndent(false);
                gridRelativeLayout.a();
                gridRelativeLayout.setPadding(0, gridRelativeLayout.getPaddingTop(), 0, gridRelativeLayout.getPaddingBottom());
                gridRelativeLayout.requestLayout();
            });

            if (vFastNestedScrollView != null) {
                vFastNestedScrollView.post(() -> {
                    vFastNestedScrollView.setGridIndent(false);
                    vFastNestedScrollView.a();
                    vFastNestedScrollView.setPadding(0, vFastNestedScrollView.getPaddingTop(), 0, vFastNestedScrollView.getPaddingBottom());
                    vFastNestedScrollView.requestLayout();
                });
            }
            if (rootView != null) {
                rootView.post(() -> {
                    rootView.setPadding(0, rootView.getPaddingTop(), 0, rootView.getPaddingBottom());
                    rootView.requestLayout();
                });
            }
        }
    }

    public void updateBlurView(NestedScrollLayout nestedScrollLayout,
                             BlurStatusBarLayout blurStatusBarLayout,
                             BlurNavigationBarLayout blurNavigationBarLayout,
                             VFastNestedScrollView scrollView) {
        // This scroll view is the one onScreenChanged and updateScrollViewPaddingBottom adjust, so
        // they do nothing until this method runs.
        this.scrollView = scrollView;
        blurStatusBarLayout.post(() -> {
            // 设置底色
            blurStatusBarLayout.setBackgroundColorResId(R.color.page_bg_color);
        });
        blurNavigationBarLayout.post(() -> {
            // 设置底色
            blurNavigationBarLayout.setBackgroundColorResId(R.color.page_bg_color);
        });
        blurStatusBarLayout.setBlurEnabled(true);
        blurNavigationBarLayout.setDividerBottom(false);
        blurNavigationBarLayout.setBlurEnabled(true);
        // The blur helper ties the scroll position of both scroll containers to the status and
        // navigation blur layouts, with two 12 dp arguments.
        blurHelper.bindScroll(nestedScrollLayout,
                scrollView,
                blurStatusBarLayout,
                blurNavigationBarLayout,
                null,
                DensityUtils.dpToPx(12f),
                DensityUtils.dpToPx(12f)
        );

        scrollView.post(() -> {
            //延迟刷新模糊效果
            blurNavigationBarLayout.postDelayed(()->{
                blurHelper.refresh();
                onScreenChanged();
            },100);
        });
    }

    public void updatePersonCardData(ArrayList<String> cardImages, boolean frontValid) {
        LogUtils.logInfo(TAG, "updatePersonCardData cardImages: " + JsonUtils2.toJson(cardImages));
        // Recognition runs only when images exist, the front is valid and the type is not
        // image-only; otherwise the reordered images are just attached.
        if (CollectionUtils.isCollectionNotEmpty(cardImages) && frontValid && !isImageCardType()) {
            viewModel.imageStatus.setValue(1);
            viewModel.loadCardInfo("", "", buildImageList(cardImages));
        } else {
            viewModel.setCardImages(buildImageList(cardImages));
        }
    }

    /**
     * Hooks for subclasses. onPersonCardLoaded runs when the user accepts loading an existing
     * card, onDataRefresh after image paths change and on configuration change, and
     * onConfigurationUpdated on configuration change.
     */
    protected void onPersonCardLoaded(PersonCard personCard) {}
    protected void onDataRefresh() {}
    protected void onConfigurationUpdated() {}

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the night-mode bits are compared; an undefined night mode skips the theme check and
        // leaves uiMode unchanged.
        int nightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightMode == Configuration.UI_MODE_NIGHT_YES || nightMode == Configuration.UI_MODE_NIGHT_NO) {
            if (nightMode != uiMode) {
                // dialogHelper is told about a theme change only when the night mode actually
                // differs from the stored one.
                if (dialogHelper != null) {
                    dialogHelper.onThemeChanged();
                }
            }
            uiMode = nightMode;
        }
        // After the navigation refresh and background reset, sizes are recomputed, the blur state
        // is reset on the next pass, the subclass hooks run, and the grid indentation is
        // reapplied.
        binding2.navigationBarLayout.refreshNavLayoutWithFlag(isFreeform || (isDialogMode && ScreenUtils2.isFoldScreen()));
        // 设置底色
        binding2.navigationBarLayout.post(() -> {
            // 设置底色
            binding2.navigationBarLayout.setBackgroundColorResId(R.color.page_bg_color);

        });
        //重置尺寸
        onLayoutChanged();
        binding2.navigationBarLayout.post(()-> {
            if (blurHelper != null) {
                blurHelper.resetState();
            }
        });
        onConfigurationUpdated();
        onDataRefresh();
        if(gridLayout!=null){
            modifyIndent(gridLayout);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Baseline night mode that onConfigurationChanged compares against.
        uiMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        Bundle arguments = getArguments();
        String personCardDetail = "";
        //默认值
        String personCardId = "";
        ArrayList<String> cardImages = null;
        int actionType = 0;
        // Without arguments, the person and card fields stay empty, the images stay null, and
        // cardInfoType stays 0.
        if (arguments != null) {
            personName = arguments.getString("PERSON_NAME");
            personId = arguments.getString("PERSON_ID");
            tagSource = arguments.getInt("TAG_SOURCE", 0);
            personCardId = arguments.getString("PERSON_CARD_ID");
            cardInfoType = arguments.getInt("CARD_INFO_TYPE");
            cardImages = arguments.getStringArrayList("CARD_INFO_IMAGES");
            personCardDetail = arguments.getString("CARD_INFO_DATA");
            fillFormMode = arguments.getInt("CARD_INFO_FILLFORM", 0);
            // A missing source becomes "", so later checks only test for emptiness.
            cardInfoSource = StringUtil.nullToEmpty(arguments.getString("CARD_INFO_SOURCE")).trim();
            actionType = arguments.getInt("CARD_ACTION_TYPE");
        }
        LogUtils.logInfo(TAG, "tagSource: " + tagSource);
        loadingDialog = new LoadingDialog(activity,
            ResourceUtils.getString(R.string.loading_to_spot));
        // cardTypeName feeds the title, the exit and clear dialogs, and the add-result view.
        cardTypeName = CredentialUtils.getCardTypeName(cardInfoType);
        //初始化人员及证件信息
        viewModel.initPerson(personId, personName, personCardId, cardInfoType, actionType, tagSource);
        dialogHelper = new PersonDataHelper(activity, viewModel.ownerState.getValue());
        //更新卡片信息
        viewModel.loadCardInfo(personCardDetail, "", cardImages);
        viewModel.imagePathsState.observe(getViewLifecycleOwner(), paths -> {
            if (paths != null) {
                // Index 0 is the front and index 1 the back; a missing index becomes "", and a
                // null array is ignored.
                frontImagePath = paths.length > 0 ? paths[0] : "";
                backImagePath = paths.length > 1 ? paths[1] : "";
                onDataRefresh();
            }
        });
        viewModel.saveCardLiveData.observe(getViewLifecycleOwner(), cardInfo -> {
            if (cardInfo != null && cardInfo.person != null && cardInfo.personCard != null) {
                String relation = cardInfo.person.getPersonName();
                // The dialogs name the person, falling back to the relationship description when
                // the name is empty.
                if (StringUtil.isEmpty(relation)) {
                    relation = cardInfo.person.getRelationshipDescription();
                }
                String cardPersonName = cardInfo.cardPersonName;
                // Status 1 asks whether to save a new card, and saves only on confirm.
                if (cardInfo.tipStatus == 1) {
                    dialogHelper.showNewCardTip(save -> {
                            if (save) {
                                AddCertificateResultEvent event = viewModel.saveCard(cardInfo);
                                handleAddResult(event);
                            }
                    }, relation, cardPersonName);
                }
                if (cardInfo.tipStatus == 2) {
                    // Status 2 means a card already exists. In fill-form mode the person is
                    // switched silently; otherwise a confirm loads that card into the form without
                    // saving.
                    if (fillFormMode != 0) {
                        viewModel.setPerson(cardInfo.person);
                    } else {
                        dialogHelper.showCardExistDialog(confirm -> {
                                if (confirm) {
                                    viewModel.setPerson(cardInfo.person);//更新已有卡片
                                    viewModel.setPersonCard(cardInfo.personCard);
                                    onPersonCardLoaded(cardInfo.personCard);

                                }
                        }, relation, cardTypeName);
                    }
                }
                // Status 3 also shows the exists dialog, but confirming saves the card.
                if (cardInfo.tipStatus == 3) {
                    dialogHelper.showCardExistDialog(confirm -> {
                            if (confirm) {//确认后保存
                                AddCertificateResultEvent event = viewModel.saveCard(cardInfo);
                                handleAddResult(event);
                            }
                    }, relation, cardTypeName);
                }
                if (cardInfo.tipStatus == 4) {
                    // Status 4 always saves; confirming only marks the person as self first. Other
                    // status values do nothing.
                    dialogHelper.showSelfDialog(confirm -> {
                            if (confirm) {
                                cardInfo.person.setIsSelf(true);
                            }
                            AddCertificateResultEvent event = viewModel.saveCard(cardInfo);
                            handleAddResult(event);
                    }, relation);
                }
            }
        });
        viewModel.imageStatus.observe(getViewLifecycleOwner(), status -> {
            if (null == loadingDialog) {
                return;
            }
            if (null != status && status == 1) {
                loadingDialog.show();
            } else {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 更新按钮状态
     *
     * @param toolbar
     * @param finishButton 完成按钮
     * @param views
     */
    private void updateSaveState(VToolbar toolbar, VButton finishButton, View... views) {
        // A field blocks saving when it is required and empty, or when its tip is shown. Example:
        // an optional empty field passes, but an optional field showing an error tip blocks. The
        // toolbar finish button and the given button are both updated.
        boolean isValid = true;
        for (View inputView : views) {
            if (inputView instanceof IdCardItemEditView) {
                IdCardItemEditView editView = (IdCardItemEditView) inputView;
                LogUtils.logSensitive(TAG, "updateSaveState failedView:" , editView.getTitleViewText() + " , " +editView.isTipShown());
                if (editView.isRequiredField() && !StringUtil.isNotEmpty(editView.getInputText()) || editView.isTipShown()) {
                    isValid = false;
                }
            }
        }
        toolbar.setRightButtonEnable(isValid);
        finishButton.setEnabled(isValid);
    }

    /**
     * A field is filled only when its trimmed text is empty or equals the "not selected" string,
     * so an existing real value is never overwritten, whatever ifNotExist is. A null value is
     * written as "".
     */
    protected void fillInputView(View targetView, String value, boolean ifNotExist, boolean fromSmartService) {

        if (targetView instanceof IdCardItemSelectView) {
            IdCardItemSelectView selectView = (IdCardItemSelectView) targetView;
            String currentText = selectView.getInputText().trim();
            if (StringUtil.isEmpty(currentText) ||
                TextUtils.equals(currentText, ResourceUtils.getString(R.string.not_selected))) {
                if (!ifNotExist || StringUtil.isEmpty(selectView.getInputText().trim())
                    || StringUtil.nullToEmpty(selectView.getInputText().trim()).equals(
                    ResourceUtils.getString(R.string.not_selected))) {
                    // Values from the smart service are parsed into the select view; other values
                    // update its shown value directly.
                    if (fromSmartService) {
                        selectView.parseInputValue(StringUtil.nullToEmpty(value));
                    } else {
                        selectView.updateValueView(StringUtil.nullToEmpty(value));
                    }
                }
            }

        }
        if (targetView instanceof IdCardItemEditView) {
            IdCardItemEditView editView = (IdCardItemEditView) targetView;
            String currentText = editView.getInputText().trim();
            if (StringUtil.isEmpty(currentText) ||
                TextUtils.equals(currentText, ResourceUtils.getString(R.string.not_selected))) {
                if (!ifNotExist || StringUtil.isEmpty(editView.getInputText().trim())
                        || StringUtil.nullToEmpty(editView.getInputText().trim()).equals(
                        ResourceUtils.getString(R.string.not_selected))) {
                    editView.setValueAndValidate(StringUtil.nullToEmpty(value));
                }
            }
        }
    }

    /**
     * Returns true at the first item with real input. Edit text counts unless it equals its hint
     * or the default nationality value, select text unless it equals its hint, and any non-empty
     * String counts. Other types and a null array count as no input.
     */
    public boolean hasAnyInput(Object... items) {
        if (items == null) return false;

        for (Object item : items) {
            if (item instanceof IdCardItemEditView) {
                IdCardItemEditView editView = (IdCardItemEditView) item;
                String text = editView.getInputText();
                String hint = editView.getHint();
                // 检查：不为空 && 不等于 hint && 不等于默认国籍
                if (StringUtil.isNotEmpty(text) &&
                    !text.equals(hint) &&
                    !text.equals(ResourceUtils.getString(R.string.nationalities_value))) {
                    return true;
                }
            } else if (item instanceof IdCardItemSelectView) {
                IdCardItemSelectView selectView = (IdCardItemSelectView) item;
                String text = selectView.getInputText();
                String hint = selectView.getHint();
                if (StringUtil.isNotEmpty(text) && !text.equals(hint)) {
                    return true;
                }
            } else if (item instanceof String && StringUtil.isNotEmpty((String) item)) {
                return true;
            }
        }
        return false;
    }

    private void updateScrollViewPaddingBottom() {
        if (scrollView != null) {
            // Dialog mode posts a padding of the card header root's height plus 12 dp, so that
            // height is read after layout. Example: a 160 px root with 36 px for 12 dp gives 196
            // px.
            if (isDialogMode) {
                // 计算弹窗模式下滚动容器的底部内边距
                binding2.getRoot().post(() -> {
                    int buttonHeight = binding2.getRoot().getHeight();
                    ViewUtils.INSTANCE.setPaddingBottom(scrollView,
                        buttonHeight + DensityUtils.dpToPx(12f));
                });
            } else {
                // 计算全屏模式下滚动容器的底部内边距
                int bottomPadding = NavBarUtils.getActivityNavBarHeight(getActivity());
                ViewUtils.INSTANCE.setPaddingBottom(scrollView, bottomPadding);
                //刷新模糊view
                binding2.navigationBarLayout.post(() -> {
                    if (blurHelper != null) {
                        blurHelper.refresh();
                    }
                });

            }
        }

        // 非弹窗模式，直接返回
        if (!isDialogMode) {
            return;
        }

        // 仅弹窗模式处理：为内容添加键盘监听，避免键盘遮挡
        if (contentLayout != null && contentScrollView != null) {
            // Runs on every call in dialog mode; setting the insets listener again replaces the
            // previous one rather than adding another.
            addKeyBoardListener(contentScrollView, contentLayout);
        }
    }

    /**
     * 是否需要处理 WindowInsets
     *
     * @return 是否需要
     */
    @Override
    protected boolean needWindowInsets() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the navigation layout and its background are refreshed, then paddings and the
        // navigation-height offset are recomputed.
        if (null != binding2) {
            // 刷新导航栏布局
            binding2.navigationBarLayout.refreshNavLayoutWithFlag(isFreeform || (isDialogMode && ScreenUtils2.isFoldScreen()));
            // 设置底色
            binding2.navigationBarLayout.post(() -> {
                // 设置底色
                binding2.navigationBarLayout.setBackgroundColorResId(R.color.page_bg_color);
            });
        }
        updateScrollViewPaddingBottom();
        onScreenChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper created in initData.
        dialogHelper.release();
    }
}
