package app.splitstack;

import android.app.Fragment;
import android.app.FragmentManager;

import com.vivo.rxui.view.base.BaseView;

import ui.control.StateListener;
import util.system.LogUtils;

/**
 * 基于系统 FragmentManager 的分屏栈，用于非 FragmentActivity 的页面
 */
public class FrameworkSplitStack extends BaseSplitStack {
    private final String TAG = "FrameworkSplitStack";
    private FragmentManager mFragmentManager;

    public FrameworkSplitStack(FragmentManager fragmentManager, BaseView rootView, boolean splitVisible) {
        super();
        LogUtils.debugIfForced(TAG, "FrameworkSplitStack init");
        mFragmentManager = fragmentManager;
        bindBaseView(rootView, splitVisible);
    }

    /**
     * Any fragment already in the content container is replaced by the new root.
     */
    private void replaceContentRoot(Fragment fragment, String tag) {
        if (mFragmentManager != null && mSplitViewHolder != null) {
            addTag(tag);
            mFragmentManager.beginTransaction()
                    .replace(mSplitViewHolder.getContentContainerId(), fragment, tag)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean isReady() {
        super.isReady();
        return mFragmentManager != null && mFragmentManager.getBackStackEntryCount() == 0;
    }

    @Override
    public void setState(Object state) {
        super.setState(state);
        if (state instanceof Fragment) {
            replaceContentRoot((Fragment) state, "tag_split_root_content_fragment");
        }
    }

    @Override
    public void attach(Object state) {
        super.attach(state);
        if (state instanceof Fragment && mFragmentManager != null && mSplitViewHolder != null) {
            // As in SupportSplitStack: content already shown keeps the focus on content.
            if (mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId()) != null) {
                updateFocusType(2);
                resetSplitViewLayout();
            } else {
                updateFocusType(1);
                refreshSplitView();
            }
            mFragmentManager.beginTransaction()
                    .replace(mSplitViewHolder.getMainContainerId(), (Fragment) state, "tag_split_main_fragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void detach() {
        super.detach();
        if (mFragmentManager != null && !mFragmentManager.isStateSaved()) {
            popLastTag();
            mFragmentManager.popBackStack();
        }
    }

    /**
     * Without fragment lifecycle callbacks here, the focus moves to content as soon as a root
     * asked to change focus is placed.
     */
    @Override
    public void apply(Object state, boolean checkResume) {
        super.apply(state, checkResume);
        if (state instanceof Fragment) {
            replaceContentRoot((Fragment) state, checkResume
                    ? "tag_split_root_content_fragment_resumeChangeFocus" : "tag_split_root_content_fragment");
            if (checkResume) {
                updateFocusType(2);
            }
        }
    }

    @Override
    public void backToMainShow(final StateListener callback) {
        super.backToMainShow(callback);
        StateListener callFocus = null;
        if (mFragmentManager != null && mSplitViewHolder != null) {
            final Fragment contentFragment = mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
            if (contentFragment != null) {
                // The content is removed once the focus is back on main.
                callFocus = new StateListener() {
                    @Override
                    public void onStart() {
                        refreshSplitView();
                        if (contentFragment.isAdded()) {
                            mFragmentManager.beginTransaction().remove(contentFragment).commitAllowingStateLoss();
                        }
                        if (callback != null) {
                            callback.onStart();
                        }
                    }
                };
            } else if (callback != null) {
                callback.onStart();
            }
        }
        updateFocusTypeWithCallback(1, callFocus);
    }
}
