package com.vivo.favorite.common.ui.fragment;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.BaseFragment;

/**
 * getLayoutId returns 0, so subclasses that inflate a layout must override it.
 */
public class BaseDetailFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    protected void showSystemUi() {
        if (activity != null && activity.getWindow() != null) {
            // Immersive layout flags that hide the status and navigation bars
            activity.getWindow().getDecorView().setSystemUiVisibility(12054);
        } else {
            LogUtils.i("BaseDetailFragment", "mActivity is null");
        }
    }

    /**
     * Assumes activity and its window are present; unlike showSystemUi, there is no null check.
     */
    protected void hideSystemUi() {
        // Layout flags that keep the status and navigation bars visible
        activity.getWindow().getDecorView().setSystemUiVisibility(10000);
    }

    protected void updateSystemUiVisibility(boolean isShowOpeView) {
        LogUtils.i("BaseDetailFragment", "isShowOpeView " + isShowOpeView);
        // true calls hideSystemUi and false calls showSystemUi.
        if (isShowOpeView) {
            hideSystemUi();
        } else {
            showSystemUi();
        }
    }
}
