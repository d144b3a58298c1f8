package com.vivo.favorite.collect.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.common.BaseActivity;

/**
 * A full-screen page of a saved item that hosts one fragment in activity_fragment, titled "detail".
 * The fragment is removed with the page.
 */
public abstract class CollectFragmentHostActivity extends BaseActivity {

    private Fragment hostedFragment;

    /** Starts the page; a context that is no activity starts it in a new task. */
    protected static void startPage(Context context, Intent intent, String tag) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(tag, "start e: ", e);
        }
    }

    /** The fragment this page shows, built from its intent. */
    protected abstract Fragment createFragment();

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
        hostedFragment = createFragment();
        getSupportFragmentManager().beginTransaction().replace(rootView.getId(), hostedFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hostedFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(hostedFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshStatusBarIconColor();
        refreshNavBarIconColor();
    }
}
