/*
 * Hosts a DetailFragment that shows a collected item and passes the launching intent's extras to
 * it unchanged as arguments. viewDetail starts the activity for a result with request code 200,
 * putting the bean under "infoBean" and the caller's package name under "from". The activity
 * forwards the agreement callback to the fragment, removes the fragment in onDestroy, and
 * refreshes the status and navigation bar icon colours on each resume.
 */
package com.vivo.favorite.collect.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.ui.fragment.DetailFragment;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.utils.SettingsUtils2;

/**
 * 收藏详情页面
 */
public class ImageCollectDetailActivity extends BaseActivity {




    /**
     * Null until onCreate creates it; agreeRequest and onDestroy both check for that.
     */
    private DetailFragment detailFragment;

    public static void viewDetail(Activity activity, CollectInfoBean bean) {
        Intent intent = new Intent(activity, ImageCollectDetailActivity.class);
        intent.putExtra("infoBean", bean);
        intent.putExtra("from", activity.getPackageName());
        try {
            // Launch failures are logged, not rethrown, so the calling activity continues.
            activity.startActivityForResult(intent, 200);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("CollectDetailActivity", "viewDetail e: ", e);
        }
    }

    @Override
    public void agreeRequest() {
        super.agreeRequest();


        // Forwards the callback only when the agreement is now accepted and the fragment exists.
        if (SettingsUtils2.isAgreementAccepted(this) && this.detailFragment != null) {
            this.detailFragment.onAgreeRequest();
        }
    }


    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Unlike TextDetailsActivity, this runs before super.onCreate.
        setFullScreenDisplay();
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(R.layout.activity_fragment, null);
        setContentView(rootView);
        setTitle(getString(R.string.detail));
        if (getIntent() != null) {
            checkGuideShowCondition(false);
            detailFragment = new DetailFragment();
            Bundle bundle = getIntent().getExtras();
            detailFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The fragment is placed into the inflated root by that root's id, so the root of
            // activity_fragment must carry an id.
            fragmentManager.beginTransaction().replace(rootView.getId(), detailFragment).commit();
        } else {
            // Without an intent there is nothing to show, so the page closes at once.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (this.detailFragment != null) {
            // Allows state loss because by onDestroy the state may already be saved, and a plain
            // commit would then throw IllegalStateException.
            fragmentManager.beginTransaction().remove(detailFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so that the bar icon colours follow the current theme.
        refreshStatusBarIconColor();
        refreshNavBarIconColor();
    }
}
