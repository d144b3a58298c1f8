/*
 * Hosts a TextDetailsFragment for a collected text item and passes the launching intent's extras
 * to it as arguments. Both entry points build the same extras: the bean, the caller's package, the
 * "EditStatus" flag and the "come_from" marker. viewDetail starts the activity for a result with
 * code 200 and logs failures, while start launches it plainly and lets exceptions propagate. The
 * activity forwards the agreement callback, removes the fragment in onDestroy, and lets the
 * fragment handle the back key first.
 */
package com.vivo.favorite.collect.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.ui.fragment.TextDetailsFragment;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.utils.SettingsUtils2;

/**
 * 文本详情页面
 */
public class TextDetailsActivity extends BaseActivity {


    /**
     * Null until onCreate creates it; agreeRequest, onDestroy and onKeyDown all check for that.
     */
    private TextDetailsFragment detailFragment;

    public static void viewDetail(Activity activity, boolean recordReadVideo, CollectInfoBean collectInfo) {
        Intent intent = new Intent(activity, TextDetailsActivity.class);
        intent.putExtra("infoBean", collectInfo);
        intent.putExtra("from", activity.getPackageName());
        // The recordReadVideo argument is what the fragment receives as "EditStatus".
        intent.putExtra("EditStatus", recordReadVideo);
        intent.putExtra("come_from", "come_from_collection");
        try {
            activity.startActivityForResult(intent, 200);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("TextDetailsActivity", "viewDetail e: ", e);
        }
    }

    /**
     * Unlike viewDetail, this returns no result and does not catch launch failures.
     */
    public static void start(Context context, boolean editNameState, CollectInfoBean collectInfo) {
        Intent intent = new Intent(context, TextDetailsActivity.class);
        intent.putExtra("infoBean", collectInfo);
        intent.putExtra("from", context.getPackageName());
        intent.putExtra("EditStatus", editNameState);
        intent.putExtra("come_from", "come_from_collection");
        context.startActivity(intent);
    }



    @Override
    public void agreeRequest() {
        super.agreeRequest();
        if (SettingsUtils2.isAgreementAccepted(this) && this.detailFragment != null) {
            this.detailFragment.onAgreeRequest();
        }
    }




    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here full-screen mode is set after super.onCreate.
        setFullScreenDisplay();
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(R.layout.activity_fragment, null);
        setContentView(rootView);
        setTitle(getString(R.string.detail));
        // Without an intent, the activity finishes instead of adding the fragment.
        if (getIntent() != null) {
            checkGuideShowCondition(false);
            detailFragment = new TextDetailsFragment();
            Bundle bundle = getIntent().getExtras();
            detailFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The fragment goes into the inflated root by that root's id, so the root of
            // activity_fragment must carry an id.
            fragmentManager.beginTransaction().replace(rootView.getId(), detailFragment).commit();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (this.detailFragment != null) {
            // Uses commitAllowingStateLoss because state may already be saved by onDestroy.
            fragmentManager.beginTransaction().remove(detailFragment).commitAllowingStateLoss();
        }
    }



    /**
     * 处理按下键盘监听.
     *
     * @param keyCode keyCode
     * @param event   KeyEvent
     * @return 是否处理了事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed when the fragment reports it handled the press. Otherwise the
        // default handling runs, which normally closes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.detailFragment != null) {
            if (this.detailFragment.handleBackPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
