/*
 * Collects a person's surname and given name in two edit rows, checks them as the user types, and
 * saves them only after the user logs in or passes account verification. Saving runs on an IO
 * thread: a duplicate-name lookup in PersonDataManager either opens a same-name dialog on the UI
 * thread or stores the person directly, posts an EventBus event that depends on the temp-form
 * flag, and then shows a toast and clears both inputs on the UI thread. The confirm button follows
 * the soft keyboard. A WindowInsetsAnimation callback computes an offset at start, scales it by
 * the animation fraction, and swaps it for layout margins at the end. In landscape or tablet mode,
 * updateLayoutWindowInsets also drives a 240 ms ValueAnimator. Scroll bottom margin, grid indent
 * and navigation blur alpha are recomputed on resume, configuration change, freeform change and
 * scroll events.
 */
package com.vivo.favorite.persondata.ui.fragment.personinfo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.responsive.VGridConstraintLayout;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.utils.AppIconUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.MainTabMapper;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.ui.fragment.BaseBlurTabFragment;
import com.vivo.favorite.persondata.ui.fragment.CredentialListFragment;
import com.vivo.favorite.persondata.ui.fragment.TempFillFormFragment;
import com.vivo.favorite.persondata.utils.CredentialUtils;
import com.vivo.favorite.persondata.view.CustomItemEditView;
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import app.AppContext;

import blur.BlurHost;
import scroll.BlurScrollHelper;

import dialog.NameSaveDialog;

import event.TempPersonAddedEvent;
import personevent.AddNewPersonEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import scroll.ScrollListener;

/**
 * @Description : 添加个人信息界面
 */
public class AddPersonFragment extends BaseBlurTabFragment {

    private static final String TAG = "AddPersonFragment";

    /**
     * Bundle keys written by newInstance; initWidgets reads the temp-form flag back from the
     * arguments.
     */
    private static final String PARAM_PERSON_ID = "person_id";
    private static final String PARAM_IS_TEMP_FILL_FORM = "is_temp_fill_form";
    /**
     * Matches a whole string of 0 to 32 characters, each either an ideograph in U+4E00..U+9FA5 or
     * a Unicode punctuation or symbol character; so "张三" passes while Latin letters, digits and
     * spaces fail. It is tested against the combined name in clickConfirmAddBtn.
     */
    private static final String PARAM_NAME_REGEX = "^[\\u4E00-\\u9FA5\\p{P}\\p{S}]{0,32}$";
    /**
     * Per-field length limits enforced by InputTextWatcher: more than 20 characters in the given
     * name or more than 10 in the surname disables confirm and shows the limit tip; exactly 20 or
     * 10 is still accepted.
     */
    private static final int FIRST_NAME_LIMIT = 20;
    private static final int LAST_NAME_LIMIT = 10;
    private VEditText lastNameEdit;
    private VEditText firstNameEdit;
    private CustomItemEditView firstNameView;
    private CustomItemEditView lastNameView;

    private VButton confirmButton;
    private TextView tipView;
    private VGridConstraintLayout gridContainer;
    private ConstraintLayout descLayout;
    /**
     * Created lazily by animateButtonTranslation and reused for later runs; cancelled, stripped of
     * listeners and dropped in onDestroyView.
     */
    private ValueAnimator buttonAnimator;
    /**
     * Last insets handled by updateLayoutWindowInsets, so a repeated delivery of equal insets does
     * no work.
     */
    private WindowInsets lastInsets;
    /**
     * Read once in initWidgets; it is one of the conditions modifyGridIndent needs before it
     * switches to indent mode.
     */
    private boolean isSupportIndent;
    /**
     * Set only by freeformListener for this activity's task; it blocks grid indent and sends
     * updateNavBarHeight down its split/freeform branch.
     */
    private boolean isFreeform;
    private NestedScrollRefreshLoadMoreLayout scrollRefreshLayout;
    private VBlurLinearLayout blurLayout;
    private VFastNestedScrollView scrollView;
    private ConstraintLayout inputLayout;
    /**
     * Built in the constructor so it already exists when onResume and onRecycle use it; its views
     * are bound once, in the first onResume.
     */
    private BlurScrollHelper blurController;
    private boolean isBlurInitialized;
    private BlurHost blurHost;
    private BlurNavigationBarLayout navBlurLayout;
    private ConstraintLayout contentLayout;
    /**
     * Taken from the arguments; it selects the scroll margins, the top blur layout passed to the
     * blur helper, the event type posted after saving and the button's bottom margin.
     */
    private boolean isTempFillForm;
    /**
     * Set only when the parent is CredentialListFragment; otherwise it stays null and
     * updateCoordinatorVisibility and onRecycle skip coordinator work.
     */
    private VCommonLayoutCoordinator layoutCoordinator;

    /**
     * Pixel distance computed in the insets animation's onStart, multiplied by the animation
     * fraction in onProgress and reset to 0 in onEnd; isKeyboardShown decides its sign.
     */
    private int buttonTranslationY = 0;
    /**
     * True when the IME bottom inset is greater than 0 at animation start.
     */
    private boolean isKeyboardShown = false;


    /**
     * 创建AddPersonFragment
     *
     * @param personId 个人的唯一标识Id
     * @param isTempFillForm 是否是临时表单填写页面
     * @return 返回创建的实例
     */
    public static AddPersonFragment newInstance(String personId, boolean isTempFillForm) {
        // Values go into arguments instead of constructor parameters because the framework
        // recreates fragments through the no-argument constructor and restores only the arguments
        // Bundle.
        AddPersonFragment fragment = new AddPersonFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_PERSON_ID, personId);
        bundle.putBoolean(PARAM_IS_TEMP_FILL_FORM, isTempFillForm);
        fragment.setArguments(bundle);
        return fragment;
    }

    public AddPersonFragment() {
        blurController = new BlurScrollHelper();
        isBlurInitialized = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_person_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ThreadUtils.runOnUi(() -> updateNavBarHeight());
    }

    @Override
    protected void initWidgets() {
        // Arguments can be null when the fragment is built without newInstance; isTempFillForm
        // then keeps its default false.
        Bundle args = getArguments();
        if (args != null) {
            isTempFillForm = args.getBoolean(PARAM_IS_TEMP_FILL_FORM, false);
        }

        lastNameView = rootView.findViewById(R.id.last_name_edit_view);
        firstNameView = rootView.findViewById(R.id.first_name_edit_view);
        gridContainer = rootView.findViewById(R.id.container_content);
        descLayout = rootView.findViewById(R.id.add_person_desc_layout);
        scrollRefreshLayout = rootView.findViewById(R.id.nested_scroll_layout);
        scrollView = rootView.findViewById(R.id.person_info_root_rv);

        // The edit texts and tip view come from the custom rows, so the rows must be found first;
        // the single tip view in the given-name row shows messages for both fields.
        lastNameEdit = lastNameView.getEditTextView();
        firstNameEdit = firstNameView.getEditTextView();
        tipView = firstNameView.getInputTipView();
        confirmButton = rootView.findViewById(R.id.confirm_add_btn);
        inputLayout = rootView.findViewById(R.id.add_person_input_layout);
        contentLayout = rootView.findViewById(R.id.add_person_content_layout);

        isSupportIndent = gridContainer.b();

        // The button is disabled before the watchers are attached, so only typing can enable it.
        initLastNameView();
        initFirstNameView();
        initConfirmAddBtn();
        addTextWatchers();

        // Blur sources depend on the host. A temp-form parent supplies its status blur layout from
        // its view. A credential-list parent supplies its top blur layout and coordinator. A
        // BlurHost activity supplies the navigation blur layout; otherwise that layout is looked
        // up in the parent's view and its blur status is switched off.
        Fragment parentFragment = this.getParentFragment();
        if (parentFragment instanceof TempFillFormFragment) {
            View v = parentFragment.getView();
            if (v != null) {
                blurLayout = v.findViewById(R.id.blur_status_layout);
            }
        }
        if (parentFragment instanceof CredentialListFragment) {
            blurLayout = ((CredentialListFragment) parentFragment).getTopBlurLayout();
            layoutCoordinator = ((CredentialListFragment) parentFragment).getCommonLayoutCoordinator();
        }
        Object parentActivity = getActivity();
        if (parentActivity instanceof BlurHost) {
            blurHost = (BlurHost) getActivity();
            navBlurLayout = blurHost.getBlurNavigationLayout();
        } else {
            if (parentFragment != null) {
                View v = parentFragment.getView();
                if (v != null) {
                    navBlurLayout = v.findViewById(R.id.blur_navigation_layout);
                    navBlurLayout.setBlurStatus(false);
                }
            }
        }

        // Registered here and unregistered in onDestroyView, so freeform callbacks pair with the
        // view's lifetime.
        FreeformObserverRegistry.register(freeformListener);
        modifyGridIndent();
        updateTopMargin();
        // Installed last because the callback reads confirmButton, scrollView and inputLayout,
        // which are assigned above.
        setWindowInsetsCallback();
    }

    @Override
    protected boolean needStatusBarPadding() {
        return false;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.logInfo(TAG, "onConfigurationChanged()");
        // Window size or orientation may have changed, so the bottom margin and grid indent are
        // recomputed.
        updateNavBarHeight();
        modifyGridIndent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The animator is cancelled and its listeners are removed so no update touches
        // confirmButton after the view is gone; lastInsets is cleared so the next view handles its
        // first insets.
        FreeformObserverRegistry.unregister(freeformListener);
        if (buttonAnimator != null) {
            buttonAnimator.cancel();
            buttonAnimator.removeAllUpdateListeners();
            buttonAnimator.removeAllListeners();
            buttonAnimator = null;
            lastInsets = null;
        }
        if (rootView != null) {
            // Detaches the insets animation callback so it no longer calls back into this fragment
            // after its view is destroyed.
            rootView.setWindowInsetsAnimationCallback(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo(TAG, "onResume()");

        // Binding happens once per fragment instance, with 12 dp side and bottom margins; the top
        // blur layout is passed only for the temp form, and navBlurLayout is null if none was
        // found.
        if (!isBlurInitialized) {
            int widthMargin = DensityUtils.dp2px(12.0f);
            int bottomMargin = DensityUtils.dp2px(12.0f);
            blurController.bindViews(scrollRefreshLayout, scrollView, isTempFillForm ? blurLayout : null,
                navBlurLayout, null, widthMargin, bottomMargin);
            blurController.setBlurEnabled(true);
            isBlurInitialized = true;
        }

        // Recomputed on every resume so the bottom margin matches the navigation bar state at the
        // time the page returns.
        updateNavBarHeight();
        if (scrollRefreshLayout != null) {
            scrollRefreshLayout.h(insetsAnimationCallback);
        }
        if (blurHost != null) {
            // The alpha calculation needs blurHost, so it is queued only when the activity
            // provides one.
            ThreadUtils.runOnUi(() -> updateNavBarAlpha());
        }
        if (blurController != null) {
            blurController.setVisible(true);
        }
        // Reapplies the same background styles that initLastNameView and initFirstNameView set.
        if (lastNameView != null) {
            lastNameView.setBackgroundStyle(2, false);
        }
        if (firstNameView != null) {
            firstNameView.setBackgroundStyle(3, false);
        }
        if (blurController != null) {
            blurController.refreshBlur();
        }
    }

    @Override
    protected boolean needWindowInsets() {
        return true;
    }

    @Override
    public void updateLayoutWindowInsets(WindowInsets insets) {
        super.updateLayoutWindowInsets(insets);
        LogUtils.logInfo(TAG, "updateLayoutWindowInsets");
        // Null or unchanged insets are ignored; WindowInsets.equals compares content, so a new
        // object with the same values is also skipped.
        if (insets == null || insets.equals(lastInsets)) {
            LogUtils.logInfo(TAG, "Insets is null or not changed");
            return;
        }
        lastInsets = insets;
        updateTopMargin();
        // Only in landscape or tablet mode does this path move the button; posting to scrollView
        // runs applyWindowInsets after the pending layout pass, so view positions are up to date.
        if ((activity != null && MultiWindowUtils.isLandscape(activity))
                || screen.ScreenStateManager.getInstance().isTabletMode()) {
            if (scrollView != null) {
                scrollView.post(() -> applyWindowInsets(insets));
            }
        }
    }

    @Override
    public void updateViewBottom() {
        super.updateViewBottom();
        LogUtils.logInfo(TAG, "updateViewBottom()");
        updateNavBarHeight();
    }

    /**
     * 非临时表单时由CommonLayoutCoordinator刷新滚动视图，临时表单时刷新模糊效果
     */
    @Override
    public void onRecycle() {
        if (!isTempFillForm && layoutCoordinator != null) {
            layoutCoordinator.setBlurAnchors(scrollRefreshLayout, scrollView, false);
        }
        if (isTempFillForm) {
            if (blurController != null) {
                blurController.refreshBlur();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateCoordinatorVisibility(isVisibleToUser);
    }

    /**
     * When shown, it anchors the coordinator's top to the coordinator's own target views, turns on
     * top and bottom blur-alpha refresh and refreshes the blur; when hidden, it only turns the
     * alpha refresh off.
     */
    public void updateCoordinatorVisibility(boolean suggestShow) {
        if (layoutCoordinator == null) {
            return;
        }
        if (suggestShow) {
            View scrollerView = layoutCoordinator.getTargetScrollView();
            View nestedView = layoutCoordinator.getTargetNestScroll();
            layoutCoordinator.setRefreshTopViewBlurAlpha(true);
            layoutCoordinator.setRefreshBottomViewBlurAlpha(true);
            layoutCoordinator.setTopAnchors(nestedView, scrollerView, false, false);
            layoutCoordinator.refreshBlur();
        } else {
            layoutCoordinator.setRefreshTopViewBlurAlpha(false);
            layoutCoordinator.setRefreshBottomViewBlurAlpha(false);
        }
    }

    private void updateTopMargin() {
        if (scrollRefreshLayout != null && inputLayout != null) {
            // 11 dp top gap above the input block, which is 33 px at density 3.
            int height = DensityUtils.dp2px(11.0f);
            VViewUtils.setMarginTop(inputLayout, height);
        }
    }

    private void initLastNameView() {
        if (lastNameView == null) {
            return;
        }
        lastNameView.setInputTitle(ResourceUtils.getString2(R.string.basicInfo_last_name));
        lastNameView.setEditTextHint(ResourceUtils.getString2(R.string.last_name_edit_hint));
        // The surname row draws a divider and the given-name row does not.
        lastNameView.setIsShowDivider(true);
        lastNameView.setBackgroundStyle(2, false);
    }

    private void initFirstNameView() {
        if (firstNameView == null) {
            return;
        }
        firstNameView.setInputTitle(ResourceUtils.getString2(R.string.basicInfo_first_name));
        firstNameView.setEditTextHint(ResourceUtils.getString2(R.string.first_name_edit_hint));
        firstNameView.setIsShowDivider(false);
        firstNameView.setBackgroundStyle(3, false);
    }

    private void initConfirmAddBtn() {
        if (confirmButton == null) {
            return;
        }
        // Stays disabled until InputTextWatcher sees acceptable text.
        confirmButton.setEnabled(false);
        // Both branches run clickConfirmAddBtn from the account callback: after a login when the
        // user is signed out, or after verification when signed in.
        confirmButton.setOnClickListener(v -> {
            if (!account.AccountManager.getInstance().isLogin()) {
                account.AccountManager.getInstance().login(activity, "com.vivo.favorite",
                    "personal_data", 2, result -> clickConfirmAddBtn());
            } else {
                account.AccountManager.getInstance().verify("com.vivo.favorite.personal.10007",
                    activity, (result, userInfo) -> clickConfirmAddBtn());
            }
        });
    }

    private void clickConfirmAddBtn() {
        if (lastNameEdit == null || firstNameEdit == null) {
            return;
        }
        // The keyboard is hidden before validation, so the insets animation returns the button to
        // its resting layout.
        AppIconUtils.hideSoftInput(activity, firstNameEdit);
        String lastName = lastNameEdit.getText().toString();
        String firstName = firstNameEdit.getText().toString();
        final String personName = CredentialUtils.buildPersonName(firstName,
            lastName, true);

        // On a regex failure, the button is disabled and the tip is shown and announced for
        // accessibility; the next text change lets the watcher re-enable the button.
        if (!CredentialUtils.matchesRegex(personName, PARAM_NAME_REGEX)) {
            setConfirmEnabled(false);
            tipView.setText(R.string.error_tip_issuing_authority);
            tipView.setVisibility(View.VISIBLE);
            tipView.announceForAccessibility(tipView.getText());
            return;
        }

        // The duplicate lookup runs on an IO thread. A match opens the dialog on the UI thread,
        // while a new name is saved on the same IO thread.
        ThreadUtils.executeIO2(() -> {
            if (PersonDataManager.get().isHasPersonName(personName)) {
                ThreadUtils.runOnUi(() -> confirmAddPerson(personName, firstName, lastName));
            } else {
                savePerson(personName, firstName, lastName);
            }
        });
    }

    private void savePerson(String personName, String firstName, String lastName) {
        // Starts as the failure text and is replaced only when the database insert succeeds, so a
        // blank name or a failed insert both toast failure.
        String tipText = ResourceUtils.getString2(R.string.select_owner_add_failed);
        if (StringUtil.isNotBlank(personName)) {
            Person person = new Person();
            // A new person gets a fresh id from FileUtils.generateId and is marked as not self.
            person.setId(FileUtils.generateId());
            person.setFirstName(firstName);
            person.setLastName(lastName);
            person.setPersonName(personName);
            person.setIsSelf(false);
            if (PersonDataManager.get().addSinglePerson(person)) {
                tipText = ResourceUtils.getString2(R.string.select_owner_add_success);
                // The event type chosen depends on the temp-form flag, so in each mode only one of
                // the two event types is posted.
                if (isTempFillForm) {
                    EventBus.getDefault().post(new TempPersonAddedEvent(person));
                } else {
                    EventBus.getDefault().post(new AddNewPersonEvent(person));
                }
            }
        }
        final String text = tipText;
        // Toast and field clearing run on the UI thread; clearing fires both watchers with empty
        // text, which disables the confirm button again.
        ThreadUtils.runOnUi(() -> {
            ToastUtils.showToast(text);
            lastNameEdit.setText("");
            firstNameEdit.setText("");
        });
    }

    private void confirmAddPerson(String personName, String firstName, String lastName) {
        // 相同姓名回调
        NameSaveDialog.Callback callback = new NameSaveDialog.Callback() {
            @Override
            public void onCancel() {
                // nothing to do.
            }

            @Override
            public void onConfirm(String firstName, String lastName) {
                ThreadUtils.executeIO2(() -> savePerson(personName, firstName, lastName));
            }
        };

        // 相同姓名弹窗
        new NameSaveDialog(activity, true, firstName, lastName, callback);
    }

    private void setConfirmEnabled(boolean enable) {
        if (confirmButton != null) {
            confirmButton.setEnabled(enable);
        }
    }

    /**
     * Each watcher gets its own field plus the other one, so its blank check sees both names
     * together.
     */
    private void addTextWatchers() {
        if (lastNameEdit != null && firstNameEdit != null) {
            lastNameEdit.addTextChangedListener(new InputTextWatcher(lastNameEdit, firstNameEdit, PARAM_NAME_REGEX));
            firstNameEdit.addTextChangedListener(new InputTextWatcher(firstNameEdit, lastNameEdit, PARAM_NAME_REGEX));
        }
    }

    private void setWindowInsetsCallback() {
        if (activity == null || rootView == null) {
            return;
        }
        LogUtils.logInfo(TAG, "setWindowInsetsAnimationCallback");
        // ADJUST_NOTHING stops the window from resizing or panning for the IME, so the button
        // offsets below are the only response to the keyboard; STATE_HIDDEN keeps the keyboard
        // closed when the page opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // DISPATCH_MODE_STOP keeps the animation from being dispatched to child views. The
        // callbacks run in order: onStart records the target offset, onProgress applies a fraction
        // of it, and onEnd replaces the offset with layout margins.
        rootView.setWindowInsetsAnimationCallback(new WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP) {
            @Override
            public void onEnd(WindowInsetsAnimation animation) {
                super.onEnd(animation);
                LogUtils.logInfo(TAG, "WindowInsetsAnimation onEnd");
                if (activity != null) {
                    // At the end the IME inset is read from the decor view; updateButtonLayout
                    // then sets margins and clears the translation.
                    WindowInsets rootInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                    if (rootInsets != null) {
                        int imeBottom = rootInsets.getInsets(WindowInsets.Type.ime()).bottom;
                        updateButtonLayout(imeBottom);
                    }
                    // Reset so that a new offset is computed at the next animation start.
                    buttonTranslationY = 0;
                    isKeyboardShown = false;
                }
            }

            @Override
            public @NonNull
            WindowInsets onProgress(@NonNull WindowInsets windowInsets, @NonNull List<WindowInsetsAnimation> runningAnimations) {
                // Only a non-negative offset is applied. Example: offset 300 px at fraction 0.5
                // gives -150 px (upward) while the keyboard opens and +150 px while it closes.
                if (confirmButton != null && buttonTranslationY >= 0) {
                    // The first running animation is used as the source of progress.
                    WindowInsetsAnimation imeAnim = runningAnimations.get(0);
                    if (imeAnim != null) {
                        float progress = imeAnim.getInterpolatedFraction();
                        confirmButton.setTranslationY(
                            ((isKeyboardShown ? -buttonTranslationY : buttonTranslationY) * progress));
                    }
                }
                return windowInsets;
            }

            @Override
            public WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation,
                                                        WindowInsetsAnimation.Bounds bounds) {
                LogUtils.logInfo(TAG, "WindowInsetsAnimation onStart");
                if (activity == null) {
                    return super.onStart(animation, bounds);
                }
                WindowInsets rootInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (rootInsets == null) {
                    return super.onStart(animation, bounds);
                }
                int imeBottom = rootInsets.getInsets(WindowInsets.Type.ime()).bottom;
                // A positive IME bottom inset read at start is treated as the keyboard opening.
                isKeyboardShown = imeBottom > 0;
                buttonTranslationY = computeButtonTranslation(imeBottom);
                LogUtils.logInfo(TAG, "onStart isShowKeyboard=" + isKeyboardShown + "; mButtonTranslationY=" + buttonTranslationY);
                return super.onStart(animation, bounds);
            }
        });
    }

    private void updateButtonLayout(int imeHeight) {
        if (confirmButton == null || scrollView == null) {
            return;
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) confirmButton.getLayoutParams();
        // On large screens, and on other screens with no IME, only params.bottomToBottom and a fixed 24dp
        // bottom margin (0 for the temp form) are set.
        if (ScreenUtils2.isLargeScreen()) {
            if (imeHeight <= 0) {
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                params.bottomMargin = isTempFillForm ? 0 : DensityUtils.dp2px(24.0f);
            } else {
                params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                params.bottomMargin = isTempFillForm ? 0 : DensityUtils.dp2px(24.0f);
            }
        } else {
            if (imeHeight <= 0) {
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                params.bottomMargin = isTempFillForm ? 0 : DensityUtils.dp2px(24.0f);
            } else {
                // Small screen with the IME open. Example at density 3: IME 900 px and scroll
                // bottom margin 282 px give 900 + 72 - 282 + 72 = 762 px, or 690 px for the temp
                // form.
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                ViewGroup.MarginLayoutParams scrollParams = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
                params.bottomMargin = imeHeight + DensityUtils.dp2px(24.0f) - scrollParams.bottomMargin +
                                      (isTempFillForm ? 0 : DensityUtils.dp2px(24.0f));
            }
        }
        confirmButton.setLayoutParams(params);
        // The margin now carries the offset, so the translation is cleared; otherwise the button
        // would be moved twice.
        confirmButton.setTranslationY(0);
    }

    /**
     * Returns a distance in pixels, or 0 when a needed view or the activity is missing. The screen
     * height comes from the display's real metrics, which include the system bars.
     */
    private int computeButtonTranslation(int imeHeight) {
        if (activity == null || scrollView == null || inputLayout == null || confirmButton == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int screenHeight = dm.heightPixels;
        LogUtils.logInfo(TAG, "screenHeight:" + screenHeight + "; imeHeight:" + imeHeight);
        int inputY = getYLocationInWindow(inputLayout);
        // Before the first layout the height is 0, so the measured height is used instead.
        int inputHeight = inputLayout.getHeight() > 0 ? inputLayout.getHeight() : inputLayout.getMeasuredHeight();
        int buttonY = getYLocationInWindow(confirmButton);
        int buttonHeight = confirmButton.getHeight() > 0 ? confirmButton.getHeight() : confirmButton.getMeasuredHeight();
        LogUtils.logInfo(TAG, "inputLayoutYLocation:" + inputY +
                              "; inputLayoutHeight:" + inputHeight +
                              "; buttonYLocation:" + buttonY +
                              "; buttonHeight:" + buttonHeight);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        int margin = DensityUtils.dp2px(24.0f);
        // The button overlaps when the button, the IME and a 24 dp gap need more room than lies
        // below the input block. Example: screen 2400, input top 600, input height 400 leave 1400
        // px; IME 900 + button 144 + gap 72 = 1116, so there is no overlap.
        boolean isButtonOverInput = (margin + imeHeight + buttonHeight) > (screenHeight - inputY - inputHeight);
        LogUtils.logInfo(TAG, "isButtonOverInput:" + isButtonOverInput);
        if (ScreenUtils2.isLargeScreen() || isButtonOverInput) {
            if (imeHeight > 0) {
                // Moves the button to 16 dp below the input block. Example: button top 2100 gives
                // 2100 - 600 - 400 - 48 = 1052 px.
                return buttonY - inputY - inputHeight - DensityUtils.dp2px(16.0f);
            } else {
                // With no IME, this is the space between the button's bottom and the screen
                // bottom, minus the scroll view's bottom margin.
                return screenHeight - buttonY - buttonHeight - marginLayoutParams.bottomMargin;
            }
        } else {
            if (imeHeight > 0) {
                // Lifts the button just clear of the IME with a 24 dp gap. Continuing the example:
                // 900 - (2400 - 2100) + 144 + 72 = 816 px.
                return imeHeight - (screenHeight - buttonY) + buttonHeight + DensityUtils.dp2px(24.0f);
            } else {
                return screenHeight - buttonY - buttonHeight - marginLayoutParams.bottomMargin;
            }
        }
    }

    /**
     * Window y position of the view; a negative value (view partly above the window top) becomes
     * 0, as does a null view.
     */
    private int getYLocationInWindow(View view) {
        if (view != null) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int y = location[1];
            return y >= 0 ? y : 0;
        }
        return 0;
    }

    private void animateButtonTranslation(int translationY, int imeHeight) {
        if (confirmButton == null) {
            return;
        }
        // The animator is reused. cancel() ends a running previous run, which fires its end
        // listener, and then the old listeners are removed so only the newest target drives the
        // button.
        if (buttonAnimator == null) {
            buttonAnimator = ValueAnimator.ofFloat(0f, 1f);
        } else {
            buttonAnimator.cancel();
            buttonAnimator.removeAllUpdateListeners();
            buttonAnimator.removeAllListeners();
        }
        buttonAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                if (confirmButton != null) {
                    // The animated value goes from 0 to 1, so the translation moves from 0 to
                    // translationY.
                    confirmButton.setTranslationY(translationY * (float) animation.getAnimatedValue());
                }
            }
        });
        buttonAnimator.setDuration(240);
        // The control points (0.2, 0) and (0, 1) form an ease-out curve over the 240 ms run.
        buttonAnimator.setInterpolator(new PathInterpolator(0.2f, 0f, 0f, 1.0f));
        buttonAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.logInfo(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.logInfo(TAG, "onAnimationEnd");
                // After the animation, the translation is replaced by layout margins for the same
                // IME height.
                updateButtonLayout(imeHeight);
            }
        });
        buttonAnimator.start();
    }

    private void applyWindowInsets(WindowInsets insets) {
        if (insets == null) {
            return;
        }
        // Reads the IME height from the insets passed in, not from the decor view.
        int imeHeight = insets.getInsets(WindowInsets.Type.ime()).bottom;
        int translation = computeButtonTranslation(imeHeight);
        if (translation >= 0) {
            // An open keyboard negates the offset so the button moves up. Example: IME 900 px and
            // offset 816 px animate to -816 px, while a negative offset skips the animation and
            // goes straight to layout.
            translation = imeHeight > 0 ? -translation : translation;
            animateButtonTranslation(translation, imeHeight);
        } else {
            updateButtonLayout(imeHeight);
        }
    }

    private class InputTextWatcher implements TextWatcher {

        private final VEditText editView;
        private final VEditText otherEditView;
        private final String limitRule;

        InputTextWatcher(VEditText editView, VEditText otherEditView, String limitRule) {
            this.editView = editView;
            this.otherEditView = otherEditView;
            this.limitRule = limitRule;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The other field's text is joined with the new text, so the blank check fails only
            // when both fields together are blank.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(otherEditView.getText().toString()).append(s.toString());
            editView.requestFocus();
            editView.setCursorVisible(true);
            // The decision depends on the field just edited. Empty text disables the button.
            // Combined whitespace disables it without a tip. Text over that field's limit disables
            // it and shows the limit tip. Anything else hides the tip and enables the button.
            if (s.length() != 0) {
                if (StringUtil.isBlank(stringBuilder.toString())) {
                    tipView.setVisibility(View.GONE);
                    setConfirmEnabled(false);
                } else if ((editView == firstNameEdit && editView.getText().length() > FIRST_NAME_LIMIT)
                           || (editView == lastNameEdit && editView.getText().length() > LAST_NAME_LIMIT)) {
                    setConfirmEnabled(false);
                    tipView.setText(R.string.owner_limit_tip);
                    tipView.setVisibility(View.VISIBLE);
                    tipView.announceForAccessibility(tipView.getText());
                } else {
                    tipView.setVisibility(View.GONE);
                    setConfirmEnabled(true);
                }
            } else {
                tipView.setVisibility(View.GONE);
                setConfirmEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Every scroll callback recomputes the navigation blur alpha, so it tracks where the content
     * ends while scrolling.
     */
    private final ScrollListener insetsAnimationCallback = new ScrollListener() {
        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            updateNavBarAlpha();
        }

        @Override
        public void onScrollStart() {
            updateNavBarAlpha();
        }

        @Override
        public void onScrollOffset(float distanceY) {
            updateNavBarAlpha();
        }

        @Override
        public void onScrollStop() {
            updateNavBarAlpha();
        }

        @Override
        public void onScrollReset() {
            updateNavBarAlpha();
        }
    };

    private final FreeformStateObserver freeformListener = new FreeformStateObserver(new FreeformStateObserver.FreeformCallback() {
        @Override
        public void onVivoFreeformAdded(boolean isFreeformMode, int taskId) {
            // Events for other tasks are ignored; only this activity's task updates isFreeform,
            // the bottom margin and the indent.
            if (getActivity() != null && getActivity().getTaskId() == taskId) {
                isFreeform = true;
                LogUtils.logInfo(TAG, "onVivoFreeformAdded");
                updateNavBarHeight();
                modifyGridIndent();
            }
        }

        @Override
        public void onVivoFreeformRemoved(boolean isFreeformMode, int taskId) {
            if (getActivity() != null && getActivity().getTaskId() == taskId) {
                isFreeform = false;
                updateNavBarHeight();
                modifyGridIndent();
            }
        }
    });

    private void modifyGridIndent() {
        if (gridContainer == null || activity == null) {
            return;
        }
        // Landscape state is captured before posting; the posted block then reads layout params
        // after the grid has been laid out.
        boolean isLandScape = MultiWindowUtils.isLandscape(activity);
        LogUtils.logInfo(TAG, "modifyGridIndent isSupportIndent：" + isSupportIndent +
                              "; isLandScapeMode：" + isLandScape);
        gridContainer.post(() -> {
            if (gridContainer == null || activity == null) {
                return;
            }
            // Indent mode needs indent support, an unfolded foldable device, portrait and no
            // freeform. It zeroes the side margins of the description and input blocks and then
            // enables grid indent in a second post. Otherwise, indent is turned off and the
            // margins are restored to 24 dp for the description and 20 dp for the input block.
            if (isSupportIndent && DeviceUtils3.isFoldableDevice() && DeviceUtils3.isUnfolded(activity)
                    && !isLandScape && !isFreeform) {
                ViewGroup.MarginLayoutParams descLayoutParams = (ViewGroup.MarginLayoutParams) descLayout.getLayoutParams();
                descLayoutParams.setMarginStart(DensityUtils.dp2px(0f));
                descLayoutParams.setMarginEnd(DensityUtils.dp2px(0f));
                descLayout.setLayoutParams(descLayoutParams);

                ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) inputLayout.getLayoutParams();
                contentParams.setMarginStart(DensityUtils.dp2px(0f));
                contentParams.setMarginEnd(DensityUtils.dp2px(0f));
                inputLayout.setLayoutParams(contentParams);

                gridContainer.post(() -> {
                    gridContainer.setGridIndent(true);
                    gridContainer.d();
                });

            } else {
                gridContainer.setGridIndent(false);
                gridContainer.a();

                ViewGroup.MarginLayoutParams descLayoutParams = (ViewGroup.MarginLayoutParams) descLayout.getLayoutParams();
                descLayoutParams.setMarginStart(DensityUtils.dp2px(24f));
                descLayoutParams.setMarginEnd(DensityUtils.dp2px(24f));
                descLayout.setLayoutParams(descLayoutParams);

                ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) inputLayout.getLayoutParams();
                contentParams.setMarginStart(DensityUtils.dp2px(20f));
                contentParams.setMarginEnd(DensityUtils.dp2px(20f));
                inputLayout.setLayoutParams(contentParams);
            }
        });
    }

    private void updateNavBarHeight() {
        if (getActivity() == null || getContext() == null) {
            return;
        }
        if (isTempFillForm) {
            // The temp form uses a fixed 174 dp top margin for the scroll view.
            ViewUtils.INSTANCE.setMarginTop(scrollView, DensityUtils.dp2px(174f));
            ViewUtils.INSTANCE.setMarginBottom(scrollView, DensityUtils.dp2px(66f));
        } else {
            // Outside the temp form, onRecycle re-anchors the coordinator's blur to this page's
            // scroll views.
            onRecycle();
        }
        // 1 when the navigation bar or the taskbar is shown, and 0 otherwise.
        int navbarMode = (ViewUtils.isNavigationBarShown(AppContext.getContext())
                          || NavBarUtils.isTaskbarShownForOthers(AppContext.getContext())) ? 1 : 0;
        boolean isSplitScreen = MultiWindowUtils.isSplitScreen(getContext());
        boolean isGestureMode = NavBarUtils.isGestureNavEnabled(AppContext.getContext());
        int basicMargin = DensityUtils.dp2px(66f);
        int navigationBarHeight = NavBarUtils.getActivityNavBarHeight(getActivity());
        int fixMarginHeight = DensityUtils.dp2px(28f);
        // Base bottom margin is 66dp + 28dp, 282 px at density 3; the navigation or gesture bar
        // height is then added. In landscape the page is too short for the 28dp gap: 66dp alone
        // keeps the scroll view above the confirm button and leaves the input block in view.
        int scrollRefreshHeight = basicMargin + (MultiWindowUtils.isLandscape(getActivity()) ? 0 : fixMarginHeight);
        // In split screen or freeform, the navigation bar height is added only when the bar sits
        // at the bottom of the activity, or in split screen with a taskbar on pad or fold devices.
        // If the position lookup throws, the position stays null and only the taskbar rule can add
        // height.
        if (isSplitScreen || isFreeform) {
            NavBarUtils.NavBarPos navigationBarPos = null;
            try {
                navigationBarPos = NavBarUtils.getNavBarPosInActivity(getActivity());
            } catch (NavBarUtils.InvalidParamException e) {
                LogUtils.logFatalWithThrowable(TAG, "refreshNavBarHeight getNavBarPosInActivity error!", e);
            }
            if (NavBarUtils.NavBarPos.Bottom == navigationBarPos) {
                scrollRefreshHeight += navigationBarHeight;
            } else {
                boolean isTaskBar = NavBarUtils.isTaskbarShownForOthers(AppContext.getContext());
                if (isSplitScreen && isTaskBar
                    && (ScreenUtils2.isPadMode(getContext())
                        || ScreenUtils2.isFoldMode(getContext()))) {
                    scrollRefreshHeight += navigationBarHeight;
                }
            }
        } else {
            // In full screen, a visible navigation bar or taskbar adds the navigation bar height
            // and gesture navigation adds the gesture bar height instead. Example at density 3 in
            // portrait: 282 + 126 = 408 px with a 126 px navigation bar.
            if (navbarMode != 0) {
                scrollRefreshHeight += navigationBarHeight;
            } else if (isGestureMode) {
                scrollRefreshHeight += NavBarUtils.getGestureBarHeight(getContext());
            }
        }
        LogUtils.logInfo(TAG, "navigationBarHeight = " + navigationBarHeight
                              + "; bottomMargin = " + scrollRefreshHeight);
        ViewUtils.INSTANCE.setMarginBottom(scrollView, scrollRefreshHeight);
    }

    /**
     * Decides whether the content reaches the navigation blur bar and sets the personal-data tab's
     * blur alpha to match.
     */
    private void updateNavBarAlpha() {
        if (contentLayout == null || blurHost == null) {
            return;
        }
        int currentIndex = MainTabMapper.getPersonalDataPageIndex();
        int[] coords = new int[2];
        contentLayout.getLocationInWindow(coords);
        int currentY = coords[1];
        int marginBottom = DensityUtils.dp2px(30.0f);
        // Space below the content plus 30 dp. Example: screen 2400, content top 300 and height
        // 1500 give 2400 - 300 - 1500 + 90 = 690 px.
        int layoutBottom = ScreenUtils2.getScreenHeight(getContext())
                           - currentY - contentLayout.getHeight() + marginBottom;
        // If that space is at least the blur bar's height (690 >= 200 in the example), the content
        // ends above the bar and its blur alpha is 0; otherwise it is 1.
        boolean toHigh = layoutBottom >= blurHost.getBlurNavigationLayout().getHeight();
        blurHost.setNavigationBlurAlpha(currentIndex, toHigh ? 0f : 1f);
    }
}
