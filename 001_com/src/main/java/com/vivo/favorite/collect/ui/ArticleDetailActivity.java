package com.vivo.favorite.collect.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.ui.fragment.ArticleDetailFragment;

/**
 * The web page detail of a saved item, hosting ArticleDetailFragment. The intent extras become the
 * fragment's arguments: the item under "infoBean", this app's package under "from" and
 * "come_from_collection" under "come_from".
 */
public class ArticleDetailActivity extends CollectFragmentHostActivity {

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
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("infoBean", bean);
        intent.putExtra("from", context.getPackageName());
        intent.putExtra("come_from", "come_from_collection");
        startPage(context, intent, "ArticleDetailActivity");
    }

    @Override
    protected Fragment createFragment() {
        // Deep links carry no extras; the fragment then reads the intent's data itself.
        ArticleDetailFragment detailFragment = new ArticleDetailFragment();
        detailFragment.setArguments(getIntent().getExtras());
        return detailFragment;
    }
}
