/*
 * Tracks the split-screen state of a screen: which pane has focus, whether the split pane is
 * visible, the main fragment and an ordered list of unique tags. Focus and layout changes go to a
 * SplitViewHolder, but only after bindBaseView has found one. The static factory builds a
 * controller on the support fragment manager and falls back to the framework one for plain
 * activities. setState moves focus to type 2 and hides the empty container, while apply hides the
 * empty container and the fragment mask.
 */
package app.splitstack;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.vivo.rxui.view.base.BaseView;
import com.vivo.rxui.view.splitview.impl.SplitViewHolder;

import java.util.ArrayList;
import java.util.List;

import ui.control.FragmentCallback;
import ui.control.StateListener;
import ui.control.ViewController;
import util.system.LogUtils;

public class BaseSplitStack implements ViewController {
    public BaseView mBaseView;
    public Object lock = new Object();
    public Object mMainFragment;
    public List<FragmentCallback> listeners = new ArrayList<>();
    public SplitViewHolder mSplitViewHolder = null;
    public boolean mSplitVisible = false;
    /**
     * Starts at 0. Only the value 1 shows focus on the main pane, and any other value, 0 or 2
     * included, passes false to showFocusMain.
     */
    public int mFocusType = 0;
    public List<String> mTags = new ArrayList<>();

    /**
     * Returns null when the context is not an Activity. If building the support controller throws,
     * the error is logged and the finally block still falls back, because a FragmentActivity is
     * also an Activity.
     */
    public static ViewController createBaseSplitStack(Context context, BaseView baseView, boolean splitVisible) {
        LogUtils.debugIfLogCtrlOpen("BaseSplitStack", "createBaseSplitStack context : " + context + ", " + baseView);
        BaseSplitStack controller = null;
        try {
            if (context instanceof FragmentActivity) {
                FragmentActivity splitAct = (FragmentActivity) context;
                controller = new SupportSplitStack(splitAct.getSupportFragmentManager(), baseView, splitVisible);
            }
        } catch (Throwable e) {
            LogUtils.error("BaseSplitStack", "createBaseSplitStack e : " + e);
        } finally {
            // Fall back to the framework fragment manager
            if (controller == null && context instanceof Activity) {
                Activity splitAct = (Activity) context;
                controller = new FrameworkSplitStack(splitAct.getFragmentManager(), baseView, splitVisible);
            }
        }
        return controller;
    }

    /**
     * Returns true only on a real change, so repeated show or hide calls leave the state unchanged
     * and return false.
     */
    private boolean updateSplitState(boolean splitVisible) {
        if (this.mSplitVisible != splitVisible) {
            LogUtils.debugIfForced("BaseSplitStack", "updateSplitState from :" + this.mSplitVisible + ", to " + splitVisible);
            this.mSplitVisible = splitVisible;
            return true;
        }
        return false;
    }

    @Override
    public void reset() {
        // With no listener this only logs, because backToMainShow does nothing else here.
        backToMainShow(null);
    }

    @Override
    public boolean isReady() {
        // The base class never reports itself ready.
        return false;
    }

    @Override
    public Object getState() {
        return mMainFragment;
    }

    @Override
    public void setState(Object state) {
        LogUtils.debugIfLogCtrlOpen("BaseSplitStack", "startRootFragment fragment" + state);
        // The state argument is only logged and not stored; use attach to keep a fragment that
        // getState can return.
        updateFocusType(2);
        resetSplitViewLayout();
    }

    @Override
    public void attach(Object keepState) {
        LogUtils.debugIfLogCtrlOpen("BaseSplitStack", "addMainFragment fragment : " + keepState);
        // Keeps the object for getState and replaces any earlier one.
        mMainFragment = keepState;
    }

    @Override
    public void detach() {
        LogUtils.debugIfLogCtrlOpen("BaseSplitStack", "popBackStack");
    }

    @Override
    public void apply(Object fragment, boolean animation) {
        LogUtils.debugIfLogCtrlOpen("BaseSplitStack", "startRootFragment fragment" + fragment + ", resumeChangeFocus:" + animation);
        resetSplitViewLayout();
        resetSplitViewFocus();
    }

    public void addTag(String tag) {
        // Null, empty and duplicate tags are ignored, so mTags holds unique tags in the order they
        // were added.
        if (!TextUtils.isEmpty(tag) && !mTags.contains(tag)) {
            LogUtils.debugIfForced("BaseSplitStack", "addTag" + tag);
            mTags.add(tag);
        }
    }

    public void backToMainShow(StateListener listener) {
        LogUtils.debugIfLogCtrlOpen("BaseSplitStack", "backToMainShow mFocusType :" + mFocusType + ", " + listener);
    }

    public void bindBaseView(BaseView baseView, boolean splitVisible) {
        this.mBaseView = baseView;
        // Set directly, not through updateSplitState, so no change is logged here.
        mSplitVisible = splitVisible;
        // A holder bound earlier is kept when the new view has no SplitViewHolder.
        if (baseView != null && baseView.getBaseViewHolder() instanceof SplitViewHolder) {
            this.mSplitViewHolder = (SplitViewHolder) baseView.getBaseViewHolder();
            LogUtils.debugIfLogCtrlOpen("BaseSplitStack", "bindBaseView mSplitViewHolder :" + mSplitViewHolder);
        }
    }

    public int getFocusType() {
        return mFocusType;
    }

    public void resetSplitViewLayout() {
        // Holder calls are no-ops until bindBaseView finds a SplitViewHolder.
        if (mSplitViewHolder != null) {
            mSplitViewHolder.hideEmptyContainer();
        }
    }

    public void resetSplitViewFocus() {
        if (mSplitViewHolder != null) {
            mSplitViewHolder.hideFragmentMask();
        }
    }

    public void onSplitHide() {
        LogUtils.debugIfForced("BaseSplitStack", "onSplitHide");
        updateSplitState(false);
    }

    public void onSplitShow() {
        LogUtils.debugIfForced("BaseSplitStack", "onSplitShow");
        updateSplitState(true);
    }

    /**
     * Removes the most recently added tag; an empty list is left alone.
     */
    public void popLastTag() {
        if (mTags.size() > 0) {
            int size = mTags.size();
            String tag = mTags.remove(size - 1);
            LogUtils.debugIfForced("BaseSplitStack", "popLastTag" + tag);
            mTags.remove(tag);
        }
    }

    /**
     * Does the opposite of resetSplitViewLayout by showing the empty container again.
     */
    public void refreshSplitView() {
        if (mSplitViewHolder != null) {
            mSplitViewHolder.showEmptyContainer();
        }
    }

    public boolean updateFocusType(int focusType) {
        LogUtils.debugIfForced("BaseSplitStack", "updateFocusType type :" + focusType);
        return updateFocusTypeWithCallback(focusType, null);
    }

    /**
     * For example, with mFocusType 0, a call with 1 stores 1, calls showFocusMain(true, listener)
     * and returns true. A second call with 1 returns false. When the focus changes but no holder
     * is bound, the listener is never called.
     */
    public boolean updateFocusTypeWithCallback(int focusType, StateListener listener) {
        if (mFocusType != focusType) {
            LogUtils.debugIfLogCtrlOpen("BaseSplitStack", "updateFocusType onFocusChangeCallBack from :" + mFocusType + ", to " + focusType);
            this.mFocusType = focusType;
            if (this.mSplitViewHolder != null) {
                if (focusType == 1) {
                    mSplitViewHolder.showFocusMain(true, listener);
                } else {
                    mSplitViewHolder.showFocusMain(false, listener);
                }
            }
            return true;
        } else {
            // Focus is unchanged, so notify the listener directly
            if (listener != null) {
                listener.onStart();
            }
            return false;
        }
    }

}
