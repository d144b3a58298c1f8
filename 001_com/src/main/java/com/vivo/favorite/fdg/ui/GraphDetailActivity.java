/*
 * Shows GraphDetailFragment and passes the launch extras on as its arguments. start packs an
 * integer list, a position and a label id into those extras and launches the screen for a result.
 * dispatchTouchEvent gives the fragment the first look at each ACTION_DOWN in screen coordinates
 * and swallows the event when the fragment handles it. onDestroy removes the fragment.
 */
package com.vivo.favorite.fdg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.fdg.R;

import java.util.ArrayList;

public class GraphDetailActivity extends BaseActivity {
    private GraphDetailFragment detailFragment;

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fsd_fragment);
        // Logs the wall-clock start time for timing the launch.
        LogUtils.logInfo("GraphDetailActivity", "start time1：" + System.currentTimeMillis());
        this.detailFragment = new GraphDetailFragment();
        // Extras can be null when the activity is started without any; the fragment then gets null
        // arguments.
        Bundle extras = getIntent().getExtras();
        this.detailFragment.setArguments(extras);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_linear, this.detailFragment).commit();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setNavigationBarColor(ResourceUtils.getColor(R.color.page_bg_color));
        setFullScreenDisplay();
    }

    /**
     * Request code 200 is what
     * the caller's onActivityResult receives.
     */
    public static void start(Activity activity, String labelId, ArrayList<Integer> infoList, int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(activity, GraphDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("info_list", infoList);
        bundle.putInt("position", position);
        bundle.putString("label_id", labelId);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 200);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (this.detailFragment == null) {
            // Without a fragment, every touch is dispatched normally.
            return super.dispatchTouchEvent(motionEvent);
        }
        // When the fragment handles a touch outside its tag, the down event is
        // consumed and never reaches the views.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // getRawX and getRawY are screen coordinates, not coordinates relative to a view, and
            // are cast to int before the fragment checks them.
            if (this.detailFragment.onTouchOutsideTag((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                return true;
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (this.detailFragment != null) {
            // As in onDestroy elsewhere, commitAllowingStateLoss avoids the IllegalStateException
            // a plain commit throws after the state has been saved.
            supportFragmentManager.beginTransaction().remove(this.detailFragment).commitAllowingStateLoss();
        }
    }
}
