package com.vivo.favorite.collect.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.ui.fragment.ArticleDetailFragment;
import com.vivo.favorite.common.BaseActivity;

/**
 * The web page detail of a saved item, hosting ArticleDetailFragment. The intent extras become the
 * fragment's arguments: the item under "infoBean", this app's package under "from" and
 * "come_from_collection" under "come_from".
 */
public class ArticleDetailActivity extends BaseActivity {

    private ArticleDetailFragment detailFragment;

    private static Intent buildIntent(Context context, CollectInfoBean bean) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("infoBean", bean);
        intent.putExtra("from", context.getPackageName());
        intent.putExtra("come_from", "come_from_collection");
        return intent;
    }

    public static void launchFromActivity(Activity activity, CollectInfoBean bean) {
        start(activity, bean);
    }

    /** A context that is no activity starts the page in a new task. */
    public static void launchFromContext(Context context, CollectInfoBean bean) {
        start(context, bean);
    }

    public static void start(Context context, CollectInfoBean bean) {
        if (context == null || bean == null) {
            return;
        }
        Intent intent = buildIntent(context, bean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("ArticleDetailActivity", "start e: ", e);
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
        detailFragment = new ArticleDetailFragment();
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
