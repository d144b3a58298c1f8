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
import com.vivo.favorite.collect.ui.fragment.CollectAboutFragment;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.utils.AppJumpUtils;

/**
 * The "about favorite" guide that the list's guide item (classification 7) opens, hosting
 * CollectAboutFragment. Opened with "setting" = "setting" it counts as opened from the settings.
 */
public class CollectAboutFavoriteActivity extends BaseActivity {

    private CollectAboutFragment aboutFragment;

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
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("CollectAboutFavoriteActivity", "start e: ", e);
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
        boolean fromSettings = "setting".equals(getIntent().getStringExtra("setting"));
        aboutFragment = CollectAboutFragment.newInstance(false, fromSettings);
        getSupportFragmentManager().beginTransaction().replace(rootView.getId(), aboutFragment).commit();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (aboutFragment != null) {
            fragmentManager.beginTransaction().remove(aboutFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshStatusBarIconColor();
        refreshNavBarIconColor();
    }
}
