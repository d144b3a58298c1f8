/*
 * Shows one collected item in an InspirationDetailFragment. launch stores the CollectInfoBean as a
 * Serializable extra under "collect_info" and starts this activity. onCreate passes the whole
 * extras bundle unchanged as the fragment's arguments, so any key the fragment needs must be put
 * there by launch.
 */
package com.vivo.favorite.collect.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.ui.fragment.InspirationDetailFragment;
import com.vivo.favorite.common.BaseActivity;

public class InspirationDetailActivity extends BaseActivity {

    private InspirationDetailFragment fragment;

    public static void launch(Context context, CollectInfoBean bean) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, InspirationDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("collect_info", bean);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspiration_detail);
        setTitle(getString(R.string.collect_list_inspiration_detail));
        setFullScreenDisplay();
        fragment = new InspirationDetailFragment();
        Bundle extras = getIntent().getExtras();
        fragment.setArguments(extras);
        // replace rather than add, so the container holds only this fragment even when a recreated
        // activity builds a new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_linear, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null && fragment != null) {
            // commit() would throw once instance state has been saved, which is normal by
            // onDestroy, so commitAllowingStateLoss is used.
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

}
