package com.vivo.favorite.collect.ui;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.ui.fragment.CollectAboutFragment;
import com.vivo.favorite.common.utils.AppJumpUtils;

/**
 * The "about favorite" guide that the list's guide item (classification 7) opens, hosting
 * CollectAboutFragment. Opened with "setting" = "setting" it counts as opened from the settings.
 */
public class CollectAboutFavoriteActivity extends CollectFragmentHostActivity {

    public static void launch(Context context, CollectInfoBean bean) {
        start(context, bean);
    }

    /** A context that is no activity starts the page in a new task. */
    public static void start(Context context, CollectInfoBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CollectAboutFavoriteActivity.class);
        if (bean != null) {
            intent.putExtra("infoBean", bean);
        }
        intent.putExtra("from", context.getPackageName());
        intent.putExtra("come_from", "come_from_collection");
        startPage(context, intent, "CollectAboutFavoriteActivity");
    }

    @Override
    protected Fragment createFragment() {
        boolean fromSettings = "setting".equals(getIntent().getStringExtra("setting"));
        return CollectAboutFragment.newInstance(false, fromSettings);
    }

    /**
     * Closes the page. When nothing of the app lies under it (it was opened from outside) and the
     * intent does not say otherwise ("backToMainPage", true by default), the main screen's collect
     * tab opens instead.
     */
    public void exitAndRedirect() {
        if (isTaskRoot() && getIntent().getBooleanExtra("backToMainPage", true)) {
            AppJumpUtils.jumpToMainTab(this, "tabCollect");
        }
        finish();
    }
}
