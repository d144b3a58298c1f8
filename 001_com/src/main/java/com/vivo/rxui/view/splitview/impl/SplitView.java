/*
 * A BaseView that switches between a split layout and a single layout according to device info. It
 * coordinates edit mode, full mode and back-key handling across a SplitViewHolder, a
 * BaseSplitStack and an optional PanelController. initView calls init, which builds the holder,
 * works out the first split state, creates the stack with it and hooks up mask clicks and focus
 * changes. onDisplayUpdated works out split state again and runs doSplitShow or doSplitHide only
 * when it changes. Every state change goes through an update helper that returns true only on a
 * real change, so a repeated request does not repeat holder or panel calls.
 */
package com.vivo.rxui.view.splitview.impl;

import util.system.LogUtils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import app.splitstack.BaseSplitStack;

import com.vivo.rxui.view.base.BaseView;
import com.vivo.rxui.view.sideview.SideView;

import ui.control.IndexListener;
import ui.control.PanelController;
import ui.control.SplitControl;
import ui.control.ViewController;

public class SplitView extends BaseView implements SplitControl {
    private final String tag = "SplitView";
    private PanelController panelController;
    //0: 非编辑, 1: 主栏编辑, 2: 内容栏编辑
    private int editMode = 0;
    /**
     * Can become true only through enterFullMode, which requires split state; exitFullMode clears
     * it whatever the split state.
     */
    private boolean fullMode;
    private boolean splitState;
    /**
     * Set only by the three-argument constructor; when it is a SideView, back keys go to it first.
     */
    private View rootContainer;
    /**
     * When false, onKeyDown never tries handleBackKey and passes back presses to super.
     */
    private boolean supportBackContent = true;
    /**
     * When true, doSplitHide clears edit mode before the holder hides; when false, editMode
     * survives the hide.
     */
    private boolean splitHideExitEdit = true;

    public SplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SplitView(Context context, AttributeSet attrs, View root) {
        super(context, attrs);
        rootContainer = root;
    }

    /**
     * Logs every request but returns true only when the mode changes; callers use that to skip
     * side effects for repeated requests.
     */
    private boolean updateEditMode(int newMode) {
        LogUtils.debugIfLogCtrlOpen(tag, "updateEditMode from :" + editMode + ", to " + newMode);
        if (editMode != newMode) {
            editMode = newMode;
            return true;
        }
        return false;
    }

    private boolean updateFullMode(boolean mode) {
        LogUtils.debugIfLogCtrlOpen(tag, "updateFullMode from :" + fullMode + ", to " + mode);
        if (fullMode != mode) {
            fullMode = mode;
            return true;
        }
        return false;
    }

    private boolean updateSplitState(boolean state) {
        LogUtils.debugIfLogCtrlOpen(tag, "updateSplitState from :" + splitState + ", to " + state);
        if (splitState != state) {
            splitState = state;
            return true;
        }
        return false;
    }

    /**
     * 编辑状态隐藏
     */
    private void checkEditHide() {
        LogUtils.debugIfLogCtrlOpen(tag, "checkEditHide mEditMode :" + editMode);
        switch (editMode) {
            case 1:
                if (getSplitViewHolder() != null) {
                    getSplitViewHolder().exitEditMain(false);
                }
                break;
            case 2:
                if (getSplitViewHolder() != null) {
                    getSplitViewHolder().exitEditContent(false);
                }
                break;
        }
    }

    /**
     * 编辑状态显示
     */
    private void checkEditShow() {
        LogUtils.debugIfLogCtrlOpen(tag, "checkEditShow mEditMode :" + editMode);
        switch (editMode) {
            case 1:
                if (getSplitViewHolder() != null) {
                    getSplitViewHolder().enterEditMain(false);
                }
                break;
            case 2:
                if (getSplitViewHolder() != null) {
                    getSplitViewHolder().enterEditContent(false);
                }
                break;
        }
    }

    /**
     * Returns null when the stack is not a BaseSplitStack, and every caller checks for that.
     */
    private BaseSplitStack getBaseSplitStack() {
        if (stack instanceof BaseSplitStack) {
            return (BaseSplitStack) stack;
        }
        return null;
    }

    /**
     * Returns false when there is no SideView root, and handleBackKey then reports the key as
     * unhandled.
     */
    private boolean dispatchSideKeyEvent(int keyCode, KeyEvent event) {
        if (rootContainer instanceof SideView) {
            return ((SideView) rootContainer).handleSideKeyEvent(keyCode, event);
        }
        return false;
    }

    /**
     * Order: optional edit exit, full mode exit without animation, main move reset, holder hide,
     * edit replay, stack onSplitHide, panel finish. splitState is already false here, so
     * exitFullMode is used because it has no split check.
     */
    private void doSplitHide() {
        LogUtils.debugIfForced(tag, "doSplitHide");
        if (splitHideExitEdit) {
            exitEditMode(false);
        }
        exitFullMode(false);//分屏隐藏时退出全屏
        resetLayout();
        if (getSplitViewHolder() != null) {
            getSplitViewHolder().doSplitHide();
        }
        checkEditHide();
        if (getISplitStack() instanceof BaseSplitStack) {
            ((BaseSplitStack) getISplitStack()).onSplitHide();
        }
        if (panelController != null) {
            panelController.finish();
        }
    }

    /**
     * Mirrors doSplitHide: the holder shows, any kept edit mode is entered again without a real
     * change, the stack is told, and the panel is reset.
     */
    private void doSplitShow() {
        LogUtils.debugIfForced(tag, "doSplitShow");
        if (getSplitViewHolder() != null) {
            getSplitViewHolder().doSplitShow();
        }
        checkEditShow();
        if (getISplitStack() instanceof BaseSplitStack) {
            ((BaseSplitStack) getISplitStack()).onSplitShow();
        }
        if (panelController != null) {
            panelController.reset();
        }
    }

    /**
     * Example, moving from mode 1: focus type becomes 2, the holder leaves main edit, enters
     * content edit only when split, and the panel gets mode 2. When not split, editMode still
     * becomes 2, so checkEditShow can apply it on the next show.
     */
    private void enterEditContentMode(boolean realChange) {
        int lastMode = editMode;
        if (updateEditMode(2)) {
            if (getBaseSplitStack() != null) {
                getBaseSplitStack().updateFocusType(2);
            }
            if (lastMode == 1) {
                LogUtils.debugIfForced(tag, "enterEditMain auto exit main");
                if (getSplitViewHolder() != null) {
                    getSplitViewHolder().exitEditMain(realChange);
                }
            }
            if (getSplitViewHolder() != null) {
                if (splitState) {
                    getSplitViewHolder().enterEditContent(realChange);
                } else {
                    LogUtils.debugIfLogCtrlOpen(tag, "enterEditContent no show view");
                }
            }
            if (panelController != null) {
                panelController.setMode(2);
            }
        }
    }

    /**
     * Same as enterEditContentMode with the roles swapped: focus type 1, content edit is left
     * first if it was active, and the panel gets mode 1.
     */
    private void enterEditMainMode(boolean realChange) {
        int lastMode = editMode;
        if (updateEditMode(1)) {
            if (getBaseSplitStack() != null) {
                getBaseSplitStack().updateFocusType(1);
            }
            if (lastMode == 2) {
                LogUtils.debugIfForced(tag, "enterEditMain auto exit contont");
                if (getSplitViewHolder() != null) {
                    getSplitViewHolder().exitEditContent(realChange);
                }
            }
            if (getSplitViewHolder() != null) {
                if (splitState) {
                    getSplitViewHolder().enterEditMain(realChange);
                } else {
                    LogUtils.debugIfLogCtrlOpen(tag, "enterEditMain no show view");
                }
            }
            if (panelController != null) {
                panelController.setMode(1);
            }
        }
    }

    /**
     * The request is dropped without changing fullMode when the view is not split, there is no
     * holder, or a full-mode animation is running.
     */
    private void enterFullMode(boolean animated) {
        if (splitState) {
            if (getSplitViewHolder() != null && !getSplitViewHolder().isFullModeAnimating()) {
                if (updateFullMode(true)) {
                    getSplitViewHolder().enterFullMode(animated);
                    if (panelController != null) {
                        panelController.show();
                    }
                }
            }
        }
    }

    /**
     * Exits whichever side was being edited and sets the panel to mode 0. If editMode is already
     * 0, update returns false and nothing else happens.
     */
    private void exitEditMode(boolean realChange) {
        int lastEditMode = editMode;
        if (updateEditMode(0)) {
            switch (lastEditMode) {
                case 1:
                    if (getSplitViewHolder() != null) {
                        getSplitViewHolder().exitEditMain(realChange);
                    }
                    break;
                case 2:
                    if (getSplitViewHolder() != null) {
                        getSplitViewHolder().exitEditContent(realChange);
                    }
                    break;
                default:
                    LogUtils.debugIfForced(tag, "enterEditMode exitEditMode : " + lastEditMode + ", not support");
                    break;
            }

            if (panelController != null) {
                // The panel controller receives the non-edit mode 0.
                panelController.setMode(0);
            }
        }
    }

    /**
     * The holder and deviceInfo are needed before resolveSplitState, which returns false without
     * them. The stack is then created with the resolved state.
     */
    private void init(Context context, AttributeSet attrs) {
        LogUtils.debugIfForced(tag, "init");
        viewHolder = new SplitViewHolder(context, this, attrs);
        deviceInfo = getDeviceInfo2(getContext());
        updateSplitState(resolveSplitState());
        LogUtils.debugIfForced(tag, "init mSplitState:" + splitState);
        stack = BaseSplitStack.createBaseSplitStack(context, this, splitState);

        if (getSplitViewHolder() != null) {
            getSplitViewHolder().setSplitState(splitState);
            getSplitViewHolder().setMaskClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitEditFromMask();
                }
            });
            getSplitViewHolder().setFocusListener(new IndexListener() {
                @Override
                public void onIndexChanged(int currentIndex) {
                    if (panelController != null) {
                        panelController.onIndexChanged(currentIndex);
                    }
                }
            });
        }

        // Makes the view focusable and asks for focus, so onKeyDown can receive the back key.
        setFocusableInTouchMode(true);
        setFocusable(true);
        this.requestFocus();
        this.requestFocusFromTouch();

        if (panelController != null) {
            panelController.release();
        }

    }

    /**
     * True only when the mask for the side being edited is visible; with editMode 0 it is always
     * false.
     */
    private boolean isEditMaskShowing() {
        if (isEditMode()) {
            switch (editMode) {
                case 1:
                    if (getSplitViewHolder() != null && getSplitViewHolder().isMainMaskVisible()) {
                        return true;
                    }
                    break;
                case 2:
                    if (getSplitViewHolder() != null && getSplitViewHolder().isContentMaskVisible()) {
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    private boolean isSideShown() {
        if (rootContainer instanceof SideView) {
            return ((SideView) rootContainer).isMainSideShown() || ((SideView) rootContainer).isSupplySideShown();
        }
        return false;
    }

    /**
     * False when deviceInfo or the holder is missing; otherwise the holder's response strategy
     * decides.
     */
    private boolean resolveSplitState() {
        return deviceInfo != null && getSplitViewHolder() != null ? getSplitViewHolder().checkResponseStrategy(deviceInfo) : false;
    }

    public boolean getSplitState() {
        return splitState;
    }

    /**
     * The panel animates only when the holder accepts the move, so both move to the same finalX.
     */
    public void dispatchMainMove(float finalX, float velocityX, int velocityY) {
        if (getSplitViewHolder() != null && getSplitViewHolder().onMainMove(finalX, velocityX, velocityY)) {
            if (panelController != null) {
                panelController.animateTo(finalX, velocityX, velocityY);
            }
        }
    }

    public void resetLayout() {
        if (getSplitViewHolder() != null) {
            getSplitViewHolder().resetMainMove();
        }
    }

    public void setEditMaskParam(boolean isMain, boolean param) {
        if (getSplitViewHolder() != null) {
            getSplitViewHolder().setEditMaskParam(isMain, param);
        }
    }

    @Override
    public void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        init(context, attrs);

    }

    /**
     * When split state does not change, only a view that is still split checks its layout width
     * again; a change runs the full show or hide sequence.
     */
    @Override
    public void onDisplayUpdated() {
        super.onDisplayUpdated();
        boolean now = resolveSplitState();
        LogUtils.debugIfForced(tag, "onDisplayUpdate splitState :" + now);
        if (updateSplitState(now)) {
            if (now) {
                doSplitShow();
            } else {
                doSplitHide();
            }
        } else if (getSplitState() && getSplitViewHolder() != null) {
            getSplitViewHolder().checkLayoutWidthParam();
        }
    }

    public ViewController getISplitStack() {
        if (stack instanceof ViewController) {
            return (ViewController) stack;
        }
        return null;
    }

    public int getMainWidth() {
        if (getSplitViewHolder() != null) {
            return getSplitViewHolder().getMainWidth();
        }
        return 0;
    }

    public Rect getSplitContentRectInWindow() {
        if (getSplitViewHolder() != null) {
            return getSplitViewHolder().getSplitContentRectInWindow();
        }
        return null;
    }

    public Rect getSplitLineRectInWindow() {
        if (getSplitViewHolder() != null) {
            return getSplitViewHolder().getStatusBarRect();
        }
        return null;
    }

    public Rect getSplitMainRectInWindow() {
        if (getSplitViewHolder() != null) {
            return getSplitViewHolder().getSplitMainRectInWindow();
        }
        return null;
    }

    public SplitViewHolder getSplitViewHolder() {
        if (viewHolder instanceof SplitViewHolder) {
            return (SplitViewHolder) viewHolder;
        }
        return null;
    }

    /**
     * The back key is handled in fixed priority order: shown side view, showing edit mask, a stack
     * that is not ready (detach), split full mode (exit), then single layout with a focus type
     * other than 1 (reset the stack). When a side is shown, the SideView's answer is returned
     * without trying the later cases.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isSideShown()) {//是否有侧边栏 自行进行侧边栏摁键处理
                LogUtils.debugIfLogCtrlOpen(tag, "onKeyDown rootContainer Back First");
                return dispatchSideKeyEvent(keyCode, event);
            } else if (isEditMaskShowing()) {
                exitEditFromMask();
                return true;
            } else if (getISplitStack() != null && !getISplitStack().isReady()) {
                LogUtils.debugIfLogCtrlOpen(tag, "onKeyDown popBackStack");
                getISplitStack().detach();
                return true;
            } else if (splitState && getISplitStack() != null && getISplitStack().isReady() && isFullMode()) {
                LogUtils.debugIfLogCtrlOpen(tag, "onKeyDown exitFullMode");
                exitFullModeAnimated();
                return true;
            } else if (!splitState && getISplitStack() != null && getISplitStack().isReady() && getBaseSplitStack() != null && getBaseSplitStack().getFocusType() != 1) {
                LogUtils.debugIfLogCtrlOpen(tag, "onKeyDown backToMainShow");
                getBaseSplitStack().reset();
                return true;
            } else {
                LogUtils.debugIfLogCtrlOpen(tag, "doKeyEvent back return !");
            }
        }
        return false;
    }

    /**
     * realChange follows splitState, so the holder gets a real edit change only when split; any
     * type other than 1 or 2 is logged and ignored.
     */
    public void enterEditMode(int editType) {
        switch (editType) {
            case 1:
                enterEditMainMode(splitState);
                break;
            case 2:
                enterEditContentMode(splitState);
                break;
            default:
                LogUtils.debugIfForced(tag, "enterEditMode editMode : " + editType + ", not support");
                break;
        }
    }

    public void enterFullModeAnimated() {
        enterFullMode(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Back presses that handleBackKey declines, and every other key, go on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.debugIfForced(tag, "onKeyDown:" + keyCode + ",mBack:" + supportBackContent);
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && supportBackContent) {
            if (handleBackKey(keyCode, event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The panel size is updated only when layoutContent reports a change, but addStatusBarView
     * runs on every layout pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getSplitViewHolder() != null) {
            int width = getWidth();
            if (getSplitViewHolder().layoutContent(width)) {
                if (panelController != null) {
                    panelController.setSize(width, getSplitViewHolder().getMainWidth());
                }

            }
            getSplitViewHolder().addStatusBarView(this);
        }
    }

    /**
     * Used by mask clicks and by the back key; realChange is true only when split.
     */
    public void exitEditFromMask() {
        exitEditMode(splitState);
    }

    /**
     * Only a split view can start an animated exit; the public exitFullMode has no such check.
     */
    public void exitFullModeAnimated() {
        if (splitState) {
            exitFullMode(true);
        }
    }

    /**
     * 设置空白填充布局
     *
     * @param view
     */
    public void setEmptyContentView(View view) {
        if (getSplitViewHolder() != null) {
            getSplitViewHolder().setEmptyView(view, null);
        }
    }

    /**
     * 分屏控制
     *
     * @param enabled
     */
    public void setFullMode(boolean enabled) {
        // The whole request is dropped when the view is not split, there is no holder, or an
        // animation is running; both directions run without animation.
        LogUtils.debugIfLogCtrlOpen(tag, "setFullMode fullMode : " + enabled + ", mSplitState:" + splitState);
        if (!splitState || getSplitViewHolder() == null || getSplitViewHolder().isFullModeAnimating()) {
            return;
        }
        if (enabled) {
            enterFullMode(false);
        } else {
            exitFullMode(false);
        }
    }

    /**
     * The progress listener is attached only if the holder already exists, and it forwards each
     * progress value to setScale on the controller passed in here.
     */
    public void setOnSplitViewListener(final PanelController listener) {
        panelController = listener;
        if (getSplitViewHolder() != null) {
            getSplitViewHolder().setProgressListener(new SplitViewHolder.SplitProgressListener() {
                @Override
                public void onProgress(float progress) {
                    if (listener != null) {
                        listener.setScale(progress);
                    }
                }
            });
        }
    }

    /**
     * 收起时退出编辑
     *
     * @param enabled
     */
    public void setSplitHideExitEdit(boolean enabled) {
        if (splitHideExitEdit != enabled) {
            LogUtils.debugIfLogCtrlOpen(tag, "setSplitHideExitEdit from : " + splitHideExitEdit + " , to : " + enabled);
            splitHideExitEdit = enabled;
        }
    }

    public void setSupportBackContent(boolean back) {
        LogUtils.debugIfLogCtrlOpen(tag, "setSupportBackContent back :" + back);
        supportBackContent = back;
    }

    /**
     * 退出全屏模式
     *
     * @param animated
     */
    public void exitFullMode(boolean animated) {
        if (getSplitViewHolder() != null && !getSplitViewHolder().isFullModeAnimating()) {
            if (updateFullMode(false)) {
                getSplitViewHolder().exitFullMode(animated);
                if (panelController != null) {
                    panelController.hide();
                }
            }
        }
    }

    public boolean isEditMode() {
        return editMode != 0;
    }

    public boolean isFullMode() {
        return fullMode;
    }

}
