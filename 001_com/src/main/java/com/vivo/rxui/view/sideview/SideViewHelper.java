/*
 * Keeps track of the fragment the side view treats as current and reports changes to
 * FragmentChangeListener instances. notifyFragmentChanged picks a tag: the one given, or else the
 * name of the previous back stack entry, or else the tag of the second-to-last fragment. It then
 * finds that fragment in the manager's fragment list, stores it through updateNowFragment and
 * calls each listener with the fragment and its list index. resetFragments runs this with no tag
 * before it asks the manager to pop the back stack. The lock makes concurrent notifications run
 * one after another.
 */
package com.vivo.rxui.view.sideview;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.vivo.libresponsive.R;

import java.util.ArrayList;
import java.util.List;

import util.system.LogUtils;

public class SideViewHelper {

    private final String TAG = "SideViewHelper";
    public static final int ENTER_RIGHT_ANIM = R.anim.enter_right;
    public static final int EXIT_LEFT_ANIM = R.anim.exit_left;

    public static final int FINISH_ENTER_LEFT_ANIM = R.anim.finish_enter_left;
    public static final int FINISH_EXIT_RIGHT_ANIM = R.anim.finish_exit_right;
    public static final int CONTAINER_ID = R.id.container_content;
    /**
     * Only updateNowFragment sets this, and only to non-null fragments; clearNow is the only path
     * back to null.
     */
    public Fragment nowFragment = null;

    private Object lock = new Object();

    protected boolean slideEnabled;

    public void clearNow() {
        LogUtils.debugIfForced(TAG, "clearNow");
        nowFragment = null;
    }

    public interface FragmentChangeListener {
        public void onFragmentChanged(Fragment fragment, int currentIndex);
    }

    public void notifyFragmentChanged(FragmentManager fragmentManager, String tag) {
        synchronized (lock) {
            if (fragmentManager != null) {
                List<Fragment> mFragments = fragmentManager.getFragments();
                int totalSize = mFragments.size();
                int size = fragmentManager.getBackStackEntryCount();

                LogUtils.debugIfForced(TAG, "size:" + size + ",totalSize:" + totalSize);

                // Both the back stack and the fragment list must be non-empty, so fragments added
                // without a back stack entry never trigger a notification.
                if (size == 0 || totalSize == 0) {
                    return;
                }

                Fragment nowFragment = null;
                boolean hasFragment = false;
                int fragmentIndex = 0;

                //如果没有指定要获取的 Fragment 名，就取前一个 Fragment 的名称
                if (TextUtils.isEmpty(tag)) {
                    // Example: back stack [A, B, C] gives size 3, so entry 1 is read and tag
                    // becomes "B"; an empty name leaves hasFragment false and ends the call.
                    if (size > 1) {
                        //回退栈中有多条记录时，取倒数第二条记录的名称
                        FragmentManager.BackStackEntry second = fragmentManager.getBackStackEntryAt(size - 2);
                        if (second != null) {
                            tag = second.getName();
                            hasFragment = !TextUtils.isEmpty(tag);
                        }
                    } else if (totalSize > 1) {
                        //否则取 Fragment 列表中的倒数第二个
                        fragmentIndex = totalSize - 2;
                        nowFragment = mFragments.get(fragmentIndex);
                        if (nowFragment != null) {
                            tag = nowFragment.getTag();
                            hasFragment = true;
                        }
                    }
                } else {
                    //存在指定要获取的 Fragment 名，就在回退栈中查找该名称
                    for (int i = 0; i < size; i++) {
                        FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
                        if (entry != null && TextUtils.equals(entry.getName(), tag)) {
                            hasFragment = true;
                            break;
                        }
                    }
                }

                if (!hasFragment) {
                    return;
                }

                //按名称在 Fragment 列表中查找对应的 Fragment 及其位置
                if (!TextUtils.isEmpty(tag)) {
                    hasFragment = false;
                    for (int i = 0; i < mFragments.size(); i++) {
                        nowFragment = mFragments.get(i);
                        if (nowFragment != null && TextUtils.equals(nowFragment.getTag(), tag)) {
                            fragmentIndex = i;
                            hasFragment = true;
                            break;
                        }
                    }
                }
                LogUtils.debugIfForced(TAG, "notify hasFragment : " + hasFragment + " , fragment : " + nowFragment);

                // Listeners run in list order while the lock is held, and null entries are
                // skipped; the index passed is the fragment's position in getFragments.
                if (hasFragment) {
                    //通知侧边栏更改
                    updateNowFragment(nowFragment);

                    // 通知所有监听者
                    if (listeners.size() > 0) {
                        for (int i = 0; i < listeners.size(); i++) {
                            FragmentChangeListener listener = listeners.get(i);
                            if (listener != null) {
                                listener.onFragmentChanged(nowFragment, fragmentIndex);
                            }
                        }
                    }
                }
            } else {
                LogUtils.warn("JordanTest", "null!");
            }
        }
    }

    List<FragmentChangeListener> listeners = new ArrayList<>();

    public void resetFragments(FragmentManager fragmentManager) {

        if (fragmentManager == null) return;
        notifyFragmentChanged(fragmentManager, null);
        // The notification reads the back stack as it stands before the pop is requested, so
        // listeners receive the entry below the current top.
        fragmentManager.popBackStack();

    }

    public void setSlideEnabled(boolean enable) {
        slideEnabled = enable;
    }

    protected void updateNowFragment(Fragment fragment) {
        LogUtils.debugIfForced(TAG, "updateNowFragment nowFragment : " + nowFragment + " , fragment : " + fragment);
        // A null fragment is ignored, so the previous current fragment is kept.
        if (fragment != null) {
            nowFragment = fragment;
        }
    }
}
