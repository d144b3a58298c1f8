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
import com.vivo.favorite.collect.ui.fragment.AiSummaryDetailFragment;
import com.vivo.favorite.common.BaseActivity;

/**
 * The AI summary detail of a saved item, hosting AiSummaryDetailFragment. The intent extras become
 * the fragment's arguments: the item under "infoBean", this app's package under "from",
 * "come_from_collection" under "come_from" and the opening page under "key_page_source".
 */
public class AiSummaryDetailActivity extends BaseActivity {

    private AiSummaryDetailFragment detailFragment;

    public static void launchDetail(Activity activity, CollectInfoBean bean, String pageSource) {
        start(activity, bean, pageSource);
    }

    public static void start(Activity activity, CollectInfoBean bean, String pageSource) {
        if (activity == null || bean == null) {
            return;
        }
        Intent intent = new Intent(activity, AiSummaryDetailActivity.class);
        intent.putExtra("infoBean", bean);
        intent.putExtra("from", activity.getPackageName());
        intent.putExtra("come_from", "come_from_collection");
        intent.putExtra("key_page_source", pageSource);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("AiSummaryDetailActivity", "start e: ", e);
        }
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setFullScreenDisplay();
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_fragment, null);
        setContentView(rootView);
        setTitle(getString(R.string.detail));
        // Deep links carry no extras; the fragment then reads the intent's data itself.
        detailFragment = new AiSummaryDetailFragment();
        detailFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(rootView.getId(), detailFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (detailFragment != null) {
            fragmentManager.beginTransaction().remove(detailFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshStatusBarIconColor();
        refreshNavBarIconColor();
    }
}
