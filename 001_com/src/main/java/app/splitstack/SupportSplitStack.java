/*
 * Places fragments for a two-pane split layout through a FragmentManager: one main fragment in the
 * main container under "tag_split_main_fragment", and a root content fragment in the content
 * container under one of two root tags, with later pages on the back stack. A lifecycle callback
 * registered in the constructor tags each new fragment view and, for fragments under the
 * resume-focus tag, switches focus once after they resume. A pop first finds the fragment it will
 * expose, records it as the content fragment and notifies listeners, then pops; detach defers a
 * pop that follows the last one within 350 ms. release undoes the registration and a pending
 * deferred pop.
 */
package app.splitstack;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.libresponsive.R;
import com.vivo.rxui.view.base.BaseView;
import com.vivo.rxui.view.splitview.impl.SplitViewHolder;

import animate.AnimateConfig;
import animate.FragmentSlideTransition;
import ui.control.FragmentCallback;
import ui.control.StateListener;
import util.system.LogUtils;

import java.util.List;

/**
 * 基于FragmentManager的分屏栈，管理主页面与内容页面的Fragment
 */
public class SupportSplitStack extends BaseSplitStack {
    private final String TAG = "SupportSplitStack";
    private final int defaultSplitState = -1;
    /**
     * Every method that uses it, except isFragmentAnimating, checks it for null first; with null,
     * nothing is registered, placed or popped.
     */
    private FragmentManager mFragmentManager;
    /**
     * Fragment recorded as shown in the content pane; set by setState and apply, cleared by
     * backToMainShow, and moved by the notification before a pop, which leaves mRootFragment
     * alone.
     */
    private Fragment mContentFragment = null;
    /**
     * Fragment last placed as the content root by setState or apply; backToMainShow clears it.
     */
    private Fragment mRootFragment = null;
    /**
     * Wall-clock time in ms of the last immediate pop in detach; starting at zero, the first
     * detach always pops at once.
     */
    private long lastPopTime = 0;
    /**
     * Bound to the main looper, so the deferred pop runs on the main thread; release removes
     * delayedEndRunnable from it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept so release can unregister it; null when no manager was given or after release.
     */
    private FragmentManager.FragmentLifecycleCallbacks lifecycleCallbacks;

    public SupportSplitStack(FragmentManager fragmentManager, BaseView rootView, boolean compoundView) {
        super();
        LogUtils.debugIfForced(TAG, "SupportSplitStack init");
        mFragmentManager = fragmentManager;
        bindBaseView(rootView, compoundView);
        // 注册Fragment生命周期回调
        if (mFragmentManager != null) {
            // The false argument registers for this manager's own fragments only, not fragments
            // nested in their child managers.
            mFragmentManager.registerFragmentLifecycleCallbacks(lifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(FragmentManager fm, final Fragment f, View v, Bundle savedInstanceState) {
                    if (f != null && v != null) {
                        // The name joins the fragment's and the view's hash codes, so a fresh view
                        // of the same fragment normally gets a different name.
                        String name = "RXUI_TransitionName_f" + f.hashCode() + "_v" + v.hashCode();
                        LogUtils.debugIfLogCtrlOpen(TAG, "onFragmentViewCreated f:" + f + " , v:" + v + ",name:" + name);
                        v.setTransitionName(name);

                        if (f instanceof StateListener) {
                            StateListener listener = (StateListener) f;
                            LogUtils.debugIfLogCtrlOpen(TAG, "onFragmentViewCreated onFocusChangeCallBack = " + listener);
                            // Lets code holding only the view reach the fragment's StateListener.
                            // onFragmentViewDestroyed clears this tag when the view is destroyed.
                            v.setTag(R.id.tag_rxui_view_fragment_onfocuschangecallback, listener);
                        }

                        // When f.getView() is a different view from v, that outer view gets a tag
                        // pointing back to v.
                        if (f.getView() != null && f.getView() != v) {
                            LogUtils.debugIfLogCtrlOpen(TAG, "onFragmentViewCreated v != getView : " + f.getView());
                            f.getView().setTag(R.id.tag_rxui_fragment_getview_oncreateview, v);
                        }

                        // The flag goes on the view that onFragmentResumed later reads through f.getView(), which is
                        // the wrapper when f.getView() differs from v.
                        if ("tag_split_root_content_fragment_resumeChangeFocus".equals(f.getTag())) {
                            // 标记resume时需要切换焦点
                            if (f.getView() != null && f.getView() != v) {
                                f.getView().setTag(R.id.tag_rxui_view_fragment_resume_focue, true);
                            } else {
                                v.setTag(R.id.tag_rxui_view_fragment_resume_focue, true);
                            }
                        }
                    }
                }

                @Override
                public void onFragmentResumed(FragmentManager fm, final Fragment f) {
                    if (f != null) {
                        LogUtils.debugIfLogCtrlOpen(TAG, "onFragmentResumed f : " + f + " , mSplitState : "
                                + mSplitVisible + " , view : " + f.getView());
                        // Only fragments added under the resume-focus tag get the deferred focus
                        // switch; all others pass through untouched.
                        if ("tag_split_root_content_fragment_resumeChangeFocus".equals(f.getTag())) {
                            View v = f.getView();
                            if (v != null) {
                                Object flag = v.getTag(R.id.tag_rxui_view_fragment_resume_focue);
                                // Cleared before posting, so the switch happens once per marked
                                // view even if the fragment pauses and resumes again; only a newly
                                // created view is marked again.
                                if (flag instanceof Boolean && (boolean) flag) {
                                    v.setTag(R.id.tag_rxui_view_fragment_resume_focue, false);
                                    // Posting defers the focus switch until the current resume
                                    // dispatch has returned and the view's queue runs it.
                                    v.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Re-checked when the post runs, since state can
                                            // change in between. If f.isResumed() is false, the focus
                                            // update is skipped.
                                            if (f.isResumed()) {
                                                if (f instanceof StateListener) {
                                                    StateListener listener = (StateListener) f;
                                                    listener.onStop();
                                                }
                                                // listener.onStop() fires before focus type 2 is applied.
                                                // listener.onStart() fires only from the update's
                                                // callback.
                                                updateFocusTypeWithCallback(2, new StateListener() {
                                                    @Override
                                                    public void onStart() {
                                                        if (f instanceof StateListener) {
                                                            StateListener listener = (StateListener) f;
                                                            listener.onStart();
                                                        }
                                                    }
                                                });
                                            } else {
                                                LogUtils.debugIfLogCtrlOpen(TAG, "onFragmentResumed updateFocusType fail,no resume ,f : " + f);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                    super.onFragmentViewDestroyed(fm, f);
                    // A fragment that reports no view gets no cleanup.
                    View v = f.getView();
                    if (v != null) {
                        LogUtils.debugIfLogCtrlOpen(TAG, "onFragmentViewDestroyed f:" + f + " , v:" + v);
                        v.setTag(R.id.tag_rxui_view_fragment_onfocuschangecallback, null);
                        v.setTag(R.id.tag_rxui_fragment_getview_oncreateview, null);
                    }
                }
            }, false);
        }
    }

    /**
     * Used only by doPopBackStack, with a null name, so getNotifyTag derives the target from the
     * stack and its lastNoMainFragment step never applies.
     */
    private void notifyFragmentChanged(FragmentManager fragmentBase, String name) {
        notifyTaggedFragment(fragmentBase, name, false);
    }

    /**
     * Runs under lock. Returns without change when the back stack or the fragment list is empty, or when no
     * tag resolves. On a match, f becomes the content fragment but not the root, and a(f) is
     * called on each non-null listener.
     */
    private void notifyTaggedFragment(FragmentManager fragmentBase, String name, boolean lastNoMainFragment) {
        synchronized (lock) {
            if (fragmentBase != null) {
                boolean hasFragment = false;
                List<Fragment> fragmentList = fragmentBase.getFragments();
                int totalSize = fragmentList.size();
                int size = fragmentBase.getBackStackEntryCount();
                LogUtils.debugIfForced(TAG, "size:" + size + ",totalSize:" + totalSize);
                if (size == 0 || totalSize == 0) {
                    return;
                }
                Fragment f = null;
                // Repeats the empty checks and may choose a fragment by position; null or empty
                // also means the chosen fragment is already the current state.
                String tagName = getNotifyTag(fragmentBase, name, lastNoMainFragment);
                if (TextUtils.isEmpty(tagName)) {
                    LogUtils.debugIfLogCtrlOpen(TAG, "notify tag null, :" + name + ",isLast:" + lastNoMainFragment);
                    return;
                }
                if (!TextUtils.isEmpty(tagName)) {
                    // The first fragment in list order whose tag equals tagName wins; with no
                    // match, f ends on the last element but hasFragment stays false, so nothing
                    // changes.
                    for (int i = 0; i < fragmentList.size(); i++) {
                        f = fragmentList.get(i);
                        if (f != null) {
                            LogUtils.debugIfLogCtrlOpen(TAG, "notify fragment : " + f + ",j:" + i);
                            if (TextUtils.equals(f.getTag(), tagName)) {
                                hasFragment = true;
                                break;
                            }
                        }
                    }
                }

                LogUtils.debugIfLogCtrlOpen(TAG, "notify hasFragment : " + hasFragment + " , fragment : " + f);

                // Compared with getCurrentFragment again, so notifying for the fragment already
                // held as state is skipped; listeners are called in list order while the lock is
                // held.
                if (hasFragment && f != getCurrentFragment()) {
                    updateContentFragment(f, false);
                    if (listeners.size() > 0) {
                        for (int i = 0; i < listeners.size(); i++) {
                            FragmentCallback listener = listeners.get(i);
                            if (listener != null) {
                                listener.a(f);
                            }
                        }
                    }
                }
            } else {
                LogUtils.warn(TAG, "null!");
            }
        }
    }

    private void startRootFragment(FragmentManager mFragmentManager, Fragment fragment, @IdRes int idContent, @AnimRes @AnimatorRes int enter, @AnimRes @AnimatorRes int exit, @AnimRes @AnimatorRes int popEnter, @AnimRes @AnimatorRes int popExit, boolean doAnim) {
        // Uses the default root tag.
        startRootFragmentWithTag(mFragmentManager, fragment, idContent, enter, exit, popEnter, popExit, doAnim, "tag_split_root_content_fragment");
    }

    private void startRootFragmentWithTag(FragmentManager mFragmentManager, Fragment fragment,
                                          @IdRes int idContent, @AnimRes @AnimatorRes int enter,
                                          @AnimRes @AnimatorRes int exit, @AnimRes @AnimatorRes int popEnter,
                                          @AnimRes @AnimatorRes int popExit, boolean doAnim, String tag) {
        // Always passes addToBackStack false, so the root placement is not a back stack entry and
        // a later pop cannot undo it.
        startContentRootFragment(mFragmentManager, fragment,
                idContent, enter,
                exit, popEnter,
                popExit, doAnim, tag, false);
    }

    /**
     * Unwinds from back stack entry 0 by name, or by its id when the entry has no name. Any throwable is logged
     * and swallowed so the new root is still placed.
     */
    private void startContentRootFragment(FragmentManager fragmentManager, Fragment fragment,
                                          @IdRes int idContent, @AnimRes @AnimatorRes int enter,
                                          @AnimRes @AnimatorRes int exit, @AnimRes @AnimatorRes int popEnter,
                                          @AnimRes @AnimatorRes int popExit, boolean doAnim, String tag, boolean addToBackStack) {
        if (fragmentManager != null && fragment != null) {
            // Empties the back stack first, so no content pages stay stacked above the new root.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                try {
                    FragmentManager.BackStackEntry backStackEntryAt = mFragmentManager.getBackStackEntryAt(0);
                    LogUtils.debugIfLogCtrlOpen(TAG, "startContentRootFragment BackStackEntryCount = "
                            + mFragmentManager.getBackStackEntryCount() + " , " + backStackEntryAt);

                    if (backStackEntryAt != null && !TextUtils.isEmpty(backStackEntryAt.getName())) {
                        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so entry 0 itself
                        // and every entry above it are popped, leaving the stack empty.
                        mFragmentManager.popBackStackImmediate(backStackEntryAt.getName(), 1);
                    } else {
                        mFragmentManager.popBackStackImmediate(backStackEntryAt.getId(), 1);
                    }
                } catch (Throwable e) {
                    LogUtils.error(TAG, "startContentRootFragment popBackStackImmediate : " + e.getMessage());
                }
            }

            // Looks up the previous root under the requested tag and under whichever of the two
            // root tags differs from it. Example: with the resume-focus tag, the first lookup uses
            // it, the second is skipped and the third uses the default tag.
            Fragment oldTagRootContentFragment = mFragmentManager.findFragmentByTag(tag);
            Fragment oldResemeTagRootContentFragment = null;
            if (!tag.equals("tag_split_root_content_fragment_resumeChangeFocus")) {
                oldResemeTagRootContentFragment = mFragmentManager.findFragmentByTag("tag_split_root_content_fragment_resumeChangeFocus");
            }

            Fragment oldDefaultTagRootContentFragment = null;
            if (!tag.equals("tag_split_root_content_fragment")) {
                oldDefaultTagRootContentFragment = mFragmentManager.findFragmentByTag("tag_split_root_content_fragment");
            }

            LogUtils.debugIfLogCtrlOpen(TAG, "startContentRootFragment oldTagRootContentFragment = " + oldTagRootContentFragment
                    + ", fragment:" + fragment + ", oldResemeTagRootContentFragment:" + oldResemeTagRootContentFragment + ", oldDefaultTagRootContentFragment:" + oldDefaultTagRootContentFragment);

            // With doAnim false no custom animation or transition is set on this transaction.
            FragmentTransaction mAddRootTransition = fragmentManager.beginTransaction();
            // Animated path: old roots are removed in separate transactions committed at once, so
            // they are out of the manager before the replace is queued; the non-animated path
            // removes them inside the replace transaction itself.
            if (doAnim) {
                // Any positive resource id counts as custom. The -1 values passed by the default
                // paths fall back to activity_open_enter, applied only when mSplitVisible is set,
                // plus the slide transitions from setFragmentTransition.
                if (enter > 0 || exit > 0 || popEnter > 0 || popExit > 0) {
                    mAddRootTransition.setCustomAnimations(enter, exit, popEnter, popExit);
                } else {
                    if (mSplitVisible) {
                        mAddRootTransition.setCustomAnimations(R.anim.activity_open_enter, 0, 0, 0);
                    }
                    // 设置Fragment专属过渡动画
                    setFragmentTransition(fragment, true);
                }

                // Each removal skips a fragment that is the one being placed or is no longer
                // added.
                if (oldTagRootContentFragment != null && oldTagRootContentFragment != fragment && oldTagRootContentFragment.isAdded()) {
                    FragmentTransaction mOldRootRemove = mFragmentManager.beginTransaction();
                    mOldRootRemove.remove(oldTagRootContentFragment);
                    mOldRootRemove.commitNowAllowingStateLoss();
                }

                if (oldResemeTagRootContentFragment != null && oldResemeTagRootContentFragment != fragment && oldResemeTagRootContentFragment.isAdded()) {
                    FragmentTransaction mOldRootRemove = mFragmentManager.beginTransaction();
                    mOldRootRemove.remove(oldResemeTagRootContentFragment);
                    mOldRootRemove.commitNowAllowingStateLoss();
                }

                if (oldDefaultTagRootContentFragment != null && oldDefaultTagRootContentFragment != fragment && oldDefaultTagRootContentFragment.isAdded()) {
                    FragmentTransaction mOldRootRemove = mFragmentManager.beginTransaction();
                    mOldRootRemove.remove(oldDefaultTagRootContentFragment);
                    mOldRootRemove.commitNowAllowingStateLoss();
                }
            } else {
                if (oldTagRootContentFragment != null && oldTagRootContentFragment != fragment && oldTagRootContentFragment.isAdded()) {
                    mAddRootTransition.remove(oldTagRootContentFragment);
                }

                if (oldResemeTagRootContentFragment != null && oldResemeTagRootContentFragment != fragment && oldResemeTagRootContentFragment.isAdded()) {
                    mAddRootTransition.remove(oldResemeTagRootContentFragment);
                }

                if (oldDefaultTagRootContentFragment != null && oldDefaultTagRootContentFragment != fragment && oldDefaultTagRootContentFragment.isAdded()) {
                    mAddRootTransition.remove(oldDefaultTagRootContentFragment);
                }
            }
            addTag(tag);
            // replace also removes any other fragment added to idContent, then adds fragment under
            // tag.
            mAddRootTransition.replace(idContent, fragment, tag);
            if (addToBackStack) {
                mAddRootTransition.addToBackStack(tag);
            }
            // Committed asynchronously and allowed after state is saved, so the new root appears
            // when the manager next runs its pending transactions.
            mAddRootTransition.commitAllowingStateLoss();
        }
    }

    private void startRootFragmentNoAnim(FragmentManager mFragmentManager, Fragment fragment, @IdRes int idContent, boolean doAnim) {
        // All four animation ids are -1, so with doAnim true the default path applies: the open
        // animation when the split is visible, plus the slide transitions.
        startRootFragment(mFragmentManager, fragment, idContent, -1, -1, -1, -1, doAnim);
    }



    /**
     * reset true also records the fragment as root; reset with null clears both, as backToMainShow
     * does.
     */
    private void updateContentFragment(Fragment fragment, boolean reset) {
        LogUtils.debugIfLogCtrlOpen(TAG, "updateContentFragment contentFragment : "
                + mContentFragment + " , fragment : " + fragment + " ,isRoot:" + reset);
        mContentFragment = fragment;
        if (reset) {
            mRootFragment = fragment;
        }
    }

    /**
     * 查找出栈后需要通知的Fragment
     *
     * @param fragmentBase
     * @param notifyTag
     * @param lastNoMainFragment
     * @return 需要通知的fragment的tag
     */
    private String getNotifyTag(FragmentManager fragmentBase, String notifyTag, boolean lastNoMainFragment) {
        String tagName = null;
        if (fragmentBase != null) {
            boolean hasFragment = false;
            boolean isPopTag = false;
            Fragment f = null;
            List<Fragment> fragmentList = fragmentBase.getFragments();
            int totalSize = fragmentList.size();
            int size = fragmentBase.getBackStackEntryCount();
            LogUtils.debugIfLogCtrlOpen(TAG, "getNotifyTag size:" + size + ",totalSize:" + totalSize);
            // Returns null when the back stack or the fragment list is empty; otherwise the first
            // matching case below picks a candidate tag from the given name, the back stack or the
            // fragment list.
            if (size == 0 || totalSize == 0) {
                return null;
            }
            // A given name only counts when some back stack entry carries it; the fragment lookup
            // below then searches for that same name.
            if (!TextUtils.isEmpty(notifyTag)) {
                for (int i = 0; i < size; i++) {
                    FragmentManager.BackStackEntry e = fragmentBase.getBackStackEntryAt(i);
                    if (e != null && TextUtils.equals(e.getName(), notifyTag)) {
                        isPopTag = true;
                        break;
                    }
                }

            } else if (size > 1) {
                // Two or more entries: takes the name of the entry below the top, the one the next
                // pop exposes. Example: entries [A, B, C] give index 1, name B; an unnamed entry
                // yields null.
                FragmentManager.BackStackEntry e = fragmentBase.getBackStackEntryAt(size - 2);
                if (e != null) {
                    notifyTag = e.getName();
                    if (TextUtils.isEmpty(notifyTag)) {
                        isPopTag = false;
                    } else {
                        isPopTag = true;
                    }
                }

            } else if (totalSize > 2) {
                // Exactly one entry remains here. With three or more fragments, takes the
                // second-to-last; if it or the last is the main fragment, takes the third-to-last
                // instead. Example: [root, main, page] has main second-to-last, so root is chosen.
                f = fragmentList.get(totalSize - 2);
                if (f != null) {
                    notifyTag = f.getTag();
                    Fragment lastFragment = fragmentList.get(totalSize - 1);
                    if (TextUtils.equals(notifyTag, "tag_split_main_fragment")
                            || TextUtils.equals(lastFragment.getTag(), "tag_split_main_fragment")) {
                        isPopTag = true;
                        f = fragmentList.get(totalSize - 3);
                        notifyTag = f.getTag();
                        LogUtils.debugIfLogCtrlOpen(TAG, "getNotifyTag totalSize:" + totalSize + ",position:" + 0
                                + ",tag:" + notifyTag);
                    } else {
                        isPopTag = true;
                    }
                } else {
                    isPopTag = false;
                }
            } else if (totalSize > 1) {
                // One entry and exactly two fragments: the first fragment counts only if it
                // carries one of the two root tags; a single fragment yields null.
                f = fragmentList.get(totalSize - 2);
                if (f != null && (TextUtils.equals(f.getTag(), "tag_split_root_content_fragment")
                        || TextUtils.equals(f.getTag(), "tag_split_root_content_fragment_resumeChangeFocus"))) {
                    isPopTag = true;
                    notifyTag = f.getTag();

                } else {
                    isPopTag = false;
                }
            }
            if (!isPopTag) {
                return null;
            }
            // Searches the list for the first fragment with that tag; without a match, hasFragment
            // stays false and the result is null.
            if (!TextUtils.isEmpty(notifyTag)) {
                for (int i = 0; i < fragmentList.size(); i++) {
                    f = fragmentList.get(i);
                    if (f != null) {
                        LogUtils.debugIfLogCtrlOpen(TAG, "getNotifyTag fragment : " + f + ",j:" + i);
                        if (TextUtils.equals(f.getTag(), notifyTag)) {
                            hasFragment = true;
                            // With lastNoMainFragment the result moves to the fragment just before
                            // the match, or two before when that one is the main fragment and an
                            // earlier one exists; a match at index 0 stays as it is.
                            if (lastNoMainFragment) {
                                if (i > 0) {
                                    f = fragmentList.get(i - 1);
                                    if (f != null && TextUtils.equals(f.getTag(), "tag_split_main_fragment")) {
                                        if (i > 1) {
                                            LogUtils.debugIfLogCtrlOpen(TAG, "getNotifyTag main,return last, fragment : " + f + ",j:" + i);
                                            f = fragmentList.get(i - 2);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

            } else {
                // Reached only from the three-or-more-fragments case when the chosen fragment has
                // no tag; its empty tag comes back, which callers treat as no result.
                hasFragment = isPopTag;
            }

            LogUtils.debugIfLogCtrlOpen(TAG, "getNotifyTag hasFragment : " + hasFragment + " , fragment : " + f);
            // Null when the chosen fragment is already the current state, so a pop onto it
            // notifies nobody.
            if (hasFragment && f != getCurrentFragment()) {
                tagName = f.getTag();
            }
        } else {
            LogUtils.warn(TAG, "getNotifyTag null!");
        }
        return tagName;
    }

    /**
     * Null when the base state is not a Fragment.
     */
    private Fragment getCurrentFragment() {
        Fragment currentFragment = null;
        if (getState() instanceof Fragment) {
            currentFragment = (Fragment) getState();
        }
        return currentFragment;
    }

    public boolean isFragmentAnimating(String tag) {
        // 判断tag对应的Fragment视图是否处于滑动动画过程中
        if (!TextUtils.isEmpty(tag)) {
            Fragment tagFragment = mFragmentManager.findFragmentByTag(tag);
            if (tagFragment != null && tagFragment.getView() != null) {
                int w = tagFragment.getView().getWidth();
                float x = tagFragment.getView().getX();
                float end = -0.3f * w;
                LogUtils.debugIfLogCtrlOpen(TAG, "isFragmentAnimating tag : " + tag + " , tagFragment.x:" + x + ", W:" + w + ",end:" + end);

                // Example: width 1000 gives end -300; x = 500 (sliding in from the right) or x =
                // -150 (partly slid left) counts as animating, while x = 0, x = -300 or a zero
                // width does not. The bounds mirror the 1 and 0.3 slide fractions in
                // setFragmentTransition.
                if (w > 0 && x != 0 && x < w && x > end) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Roots skip the right slide-in enter transition. Open slides last 350 ms and close slides last 250 ms.
     * Without a holder nothing is set.
     */
    public void setFragmentTransition(Fragment mFragment, boolean isRoot) {
        if (mSplitViewHolder == null) {
            LogUtils.error(TAG, "setFragmentTransition mSplitViewHolder null ");
            return;
        }

        // Enter and return slide along the right edge with the content-pane interpolators; exit
        // and reenter slide along the left with the main-pane interpolators.
        if (!isRoot) {
            AnimateConfig rightInConfig = new AnimateConfig(AnimateConfig.MODE_NONE, 0f, 1f, mSplitViewHolder.contentOpenInterpolator);
            FragmentSlideTransition slideIn = new FragmentSlideTransition(Gravity.RIGHT, rightInConfig, 350);
            mFragment.setEnterTransition(slideIn);
        }

        AnimateConfig leftOutConfig = new AnimateConfig(AnimateConfig.MODE_FIRST, 0f, 0.3f, mSplitViewHolder.mainOpenInterpolator);
        FragmentSlideTransition slideOut = new FragmentSlideTransition(Gravity.LEFT, leftOutConfig, 350);
        mFragment.setExitTransition(slideOut);

        AnimateConfig leftInConfig = new AnimateConfig(AnimateConfig.MODE_SECOND, 0f, 0.3f, mSplitViewHolder.mainCloseInterpolator);
        FragmentSlideTransition slideIn = new FragmentSlideTransition(Gravity.LEFT, leftInConfig, 250);
        mFragment.setReenterTransition(slideIn);

        AnimateConfig rightOutConfig = new AnimateConfig(AnimateConfig.MODE_THIRD, 0f, 1f, mSplitViewHolder.contentCloseInterpolator);
        FragmentSlideTransition slideOut2 = new FragmentSlideTransition(Gravity.RIGHT, rightOutConfig, 250);
        mFragment.setReturnTransition(slideOut2);
    }

    @Override
    public boolean isReady() {
        super.isReady();
        // The result from super is ignored. Ready only when a manager exists and its back stack is empty.
        return mFragmentManager != null && mFragmentManager.getBackStackEntryCount() == 0;
    }

    @Override
    public void setState(Object state) {
        super.setState(state);
        if (state instanceof Fragment) {
            Fragment f = (Fragment) state;

            // Like apply but with doAnim true: clears the back stack, places f as root with the
            // default animation and slide transitions, and records it as content and root. Without
            // manager or holder only super runs.
            if (mFragmentManager != null && mSplitViewHolder != null) {
                startRootFragmentNoAnim(mFragmentManager, f, mSplitViewHolder.getContentContainerId(), true);
                updateContentFragment(f, true);
            }
        }
    }

    @Override
    public void attach(Object state) {
        super.attach(state);
        if (state instanceof Fragment) {
            Fragment f = (Fragment) state;
            if (mFragmentManager != null && mSplitViewHolder != null) {
                // The content container's current fragment decides the focus type: 2 with a layout
                // reset when one is there, 1 with a refresh when it is empty.
                Fragment idContentFragment = mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
                LogUtils.debugIfForced(TAG, "addMainFragment idContentFragment = " + idContentFragment);
                if (idContentFragment != null) {
                    updateFocusType(2);
                    resetSplitViewLayout();
                } else {
                    updateFocusType(1);
                    refreshSplitView();
                }

                Fragment oldTagMainFragment = mFragmentManager.findFragmentByTag("tag_split_main_fragment");
                LogUtils.debugIfForced(TAG, "addMainFragment oldTagMainFragment = " + oldTagMainFragment);
                // An older main fragment is removed at once so the main tag is not left on it; the
                // replace below then clears anything else still in the main container.
                if (oldTagMainFragment != null && oldTagMainFragment != f && oldTagMainFragment.isAdded()) {
                    FragmentTransaction mOldMainRemove = mFragmentManager.beginTransaction();
                    mOldMainRemove.remove(oldTagMainFragment);
                    mOldMainRemove.commitNowAllowingStateLoss();
                }

                FragmentTransaction mReplaceMainTransition = mFragmentManager.beginTransaction();
                mReplaceMainTransition.replace(mSplitViewHolder.getMainContainerId(), f, "tag_split_main_fragment");
                mReplaceMainTransition.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void detach() {
        super.detach();

        // 距上次出栈不足动画时长时延迟执行出栈
        if (mFragmentManager != null) {
            // Pops at once when 350 ms or more have passed since the last immediate pop, otherwise
            // schedules delayedEndRunnable 350 ms out. Example: pops at t = 0 and t = 200 leave
            // the second to run at about t = 550. Only immediate pops update lastPopTime, and each
            // deferred detach schedules one more pop.
            long pop = System.currentTimeMillis() - lastPopTime;
            if (pop >= 350L) {
                lastPopTime = System.currentTimeMillis();
                doPopBackStack();
            } else {
                LogUtils.debugIfLogCtrlOpen(TAG, "popBackStack duration:" + pop);
                mainHandler.postDelayed(delayedEndRunnable, 350L);
            }
        }
    }

    @Override
    public void apply(Object state, boolean checkResume) {
        super.apply(state, checkResume);
        if (state instanceof Fragment) {
            Fragment f = (Fragment) state;
            if (mFragmentManager != null && mSplitViewHolder != null) {
                // The resume tag makes onFragmentViewCreated flag the fragment's view, so onFragmentResumed switches focus once
                // the fragment resumes.
                String tagRoot = checkResume ? "tag_split_root_content_fragment_resumeChangeFocus" : "tag_split_root_content_fragment";
                // No animation and no slide transitions, unlike setState; the back stack is still
                // cleared before f is placed.
                startContentRootFragment(mFragmentManager, f, mSplitViewHolder.getContentContainerId(),
                        -1, -1, -1,
                        -1, false, tagRoot, false);
                updateContentFragment(f, true);
            }
        }
    }

    /**
     * Switches focus to type 1. When the content container holds a fragment, its removal, a
     * refresh and the caller's callback wait for the focus update's onStart; otherwise the
     * callback runs at once. Without manager or holder the callback is not run here.
     */
    @Override
    public void backToMainShow(StateListener callback) {
        super.backToMainShow(callback);
        StateListener callFocus = null;
        // detach content fragment
        if (mFragmentManager != null && mSplitViewHolder != null) {
            Fragment idContentFragment = mFragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
            if (idContentFragment != null) {
                callFocus = new StateListener() {
                    @Override
                    public void onStart() {
                        LogUtils.debugIfLogCtrlOpen(TAG, "backToMainShow onBackToMainCallBack:" + idContentFragment);
                        refreshSplitView();
                        // Checked again at onStart, since the fragment may have been removed
                        // between the call and the focus update.
                        if (idContentFragment != null && idContentFragment.isAdded()) {
                            FragmentTransaction mDetachContentRootTransition = mFragmentManager.beginTransaction();
                            mDetachContentRootTransition.remove(idContentFragment);
                            mDetachContentRootTransition.commitAllowingStateLoss();
                        }

                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                };
            } else if (callback != null) {
                callback.onStart();
            }
            // Content and root are cleared at once, before the deferred removal.
            updateContentFragment(null, true);
        }
        updateFocusTypeWithCallback(1, callFocus);
    }

    @Override
    public void onSplitHide() {
        super.onSplitHide();
    }

    @Override
    public void onSplitShow() {
        super.onSplitShow();
    }

    /**
     * The fragment shown in the content pane, null when none is.
     */
    public Fragment getContentFragment() {
        return mContentFragment;
    }

    /**
     * Stops listening to the fragment manager and drops a pending delayed pop, for a split view
     * that is released before its fragment manager.
     */
    public void release() {
        mainHandler.removeCallbacks(delayedEndRunnable);
        if (mFragmentManager != null && lifecycleCallbacks != null) {
            mFragmentManager.unregisterFragmentLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    public void doPopBackStack() {
        if (mFragmentManager != null) {
            // popBackStack throws once state is saved, so nothing is notified or popped then.
            if (mFragmentManager.isStateSaved()) {
                LogUtils.debugIfLogCtrlOpen(TAG, "doPopBackStack isStateSaved return");
                return;
            }

            // If the fragment the pop will expose is still sliding, the pop is dropped, not
            // retried.
            String tag = getNotifyTag(mFragmentManager, null, false);
            if (!TextUtils.isEmpty(tag) && isFragmentAnimating(tag)) {
                return;
            }

            notifyFragmentChanged(mFragmentManager, null);

            // Notification runs before popLastTag() and popBackStack(), so getNotifyTag still sees the stack
            // before the pop and names the fragment the pop will expose.
            popLastTag();
            // popBackStack is asynchronous; the top entry is removed when the manager next runs
            // pending actions.
            mFragmentManager.popBackStack();
        }
    }

    /**
     * Wraps the pop in one more main-thread post, so it runs a queue turn after the delay; release
     * removes this outer runnable, not an inner post already queued.
     */
    Runnable delayedEndRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.debugIfLogCtrlOpen(TAG, "delayedEndAnimation run");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    doPopBackStack();
                }
            });
        }
    };
}
