package com.vivo.favorite.collect.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.ui.fragment.AiSummaryDetailFragment;

/**
 * The AI summary detail of a saved item, hosting AiSummaryDetailFragment. The intent extras become
 * the fragment's arguments: the item under "infoBean", this app's package under "from",
 * "come_from_collection" under "come_from" and the opening page under "key_page_source".
 */
public class AiSummaryDetailActivity extends CollectFragmentHostActivity {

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
        startPage(activity, intent, "AiSummaryDetailActivity");
    }

    @Override
    protected Fragment createFragment() {
        // Deep links carry no extras; the fragment then reads the intent's data itself.
        AiSummaryDetailFragment detailFragment = new AiSummaryDetailFragment();
        detailFragment.setArguments(getIntent().getExtras());
        return detailFragment;
    }
}
