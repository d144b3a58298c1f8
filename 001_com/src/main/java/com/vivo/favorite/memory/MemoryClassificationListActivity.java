/*
 * Shows a list of classifications passed as a serializable list in the intent. start wraps the
 * list in a SafeIntent with the view action. onCreate copies it back and builds the fragment with
 * newInstance when it has entries. Otherwise it makes a plain fragment with the raw extras as
 * arguments. Window colour and full-screen mode are applied when the window attaches.
 */
package com.vivo.favorite.memory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.SafeIntent;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.memory.db.bean.Classification;
import com.vivo.favorite.memory.fragment.MemoryClassificationListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description：分类列表界面
 */
public class MemoryClassificationListActivity
extends BaseActivity {

	private MemoryClassificationListFragment fragment;

	public static void start(
            Activity activity, List<Classification> classification_data_list) {
		SafeIntent safeIntent = new SafeIntent("android.intent.action.VIEW");
		safeIntent.setClass(activity, MemoryClassificationListActivity.class);
		Bundle bundle = new Bundle();
		// The cast needs a Serializable list such as ArrayList; any other List type fails it.
		bundle.putSerializable("classification_data_list",
				( Serializable )classification_data_list);
		safeIntent.putExtras(bundle);
		activity.startActivity(safeIntent);
	}

	@Override
	public boolean isImmersive() {
		return false;
	}

	@Override
	public void onAttachedToWindow() {
		// Runs once the window is attached, after onCreate, so the colour and full-screen mode
		// take effect then.
		super.onAttachedToWindow();
		getWindow().setNavigationBarColor(
				ResourceUtils.getColor(R.color.page_bg_color));
		setFullScreenDisplay();
	}

	@Override
	@SuppressLint({"SecDev_Intent_02_2"})
	protected void onCreate(@Nullable Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_memory_classification_list);
		
		// The cast requires getIntent to yield a SafeIntent.
		SafeIntent safeIntent = (SafeIntent) getIntent();
		// Extras are expected here without a check; start always supplies them.
		Bundle extras = safeIntent.getExtras();
		
		ArrayList<Classification> classificationList = new ArrayList();
		Serializable classifiList = extras.getSerializable("classification_data_list");
		// Anything that is not a List, including null, leaves the list empty, which selects the
		// fallback branch below.
		if (classifiList instanceof List) {
			classificationList = new ArrayList((List) classifiList);
		}

		if (CollectionUtils.isCollectionNotEmpty(classificationList)) {
			fragment = MemoryClassificationListFragment.newInstance(classificationList);
		} else {
			// Fallback for an empty or missing list: the fragment receives the raw extras instead.
			fragment = new MemoryClassificationListFragment();
			fragment.setArguments(getIntent().getExtras());
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, fragment).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		if (fragment != null) {
			// commitAllowingStateLoss because state is usually already saved by onDestroy.
			supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
	}
}
