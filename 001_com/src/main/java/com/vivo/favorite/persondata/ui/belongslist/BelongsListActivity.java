/*
 * Shows a list of Person records in a BelongsListFragment placed in R.id.fragment_container.
 * Callers use start(), which packs the list into the intent under "person_data_list". onCreate
 * reads it back under the same key and, when it is non-empty, builds the fragment from it.
 * Otherwise it gives the fragment every intent extra as its arguments. The fragment reference is
 * kept so that onDestroy can remove it.
 */
package com.vivo.favorite.persondata.ui.belongslist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.SafeIntent;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.ui.fragment.BelongsListFragment;

import java.util.ArrayList;
import java.util.List;

public class BelongsListActivity extends BaseActivity {

    private BelongsListFragment fragment;

    public static void start(Activity activity, List<Person> persons) {
        Intent intent = new SafeIntent(Intent.ACTION_VIEW);
        intent.setClass(activity, BelongsListActivity.class);
        // The cast only succeeds when persons really is an ArrayList of Parcelable items; any
        // other List implementation throws ClassCastException here.
        intent.putParcelableArrayListExtra("person_data_list", (ArrayList<? extends Parcelable>) persons);
        activity.startActivity(intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setNavigationBarColor(ResourceUtils.getColor(R.color.page_bg_color));
        setFullScreenDisplay();
    }

    @SuppressLint("SecDev_Intent_02_2")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belongs_list);
        // The cast assumes that the intent returned here is a SafeIntent, as start() builds one.
        final SafeIntent intent = (SafeIntent) getIntent();
        ArrayList<Person> persons =
                intent.getParcelableArrayListExtra("person_data_list");
        if (CollectionUtils.isCollectionNotEmpty(persons)) {
            fragment = BelongsListFragment.newInstance(persons);
        } else {
            fragment = new BelongsListFragment();
            Bundle args = getIntent().getExtras();
            fragment.setArguments(args);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment != null) {
            // commitAllowingStateLoss is needed because onDestroy may run after state has been
            // saved, where commit() would throw IllegalStateException.
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean isImmersive() {
        return false;
    }
}
