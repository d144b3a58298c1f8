/*
 * Hosts ResidentMemoryFragment full-screen and passes the intent extras as its arguments.
 * isMemoryRecordShow is answered by checking the fragment's RecyclerView and adapter through
 * MemoryRecordHelper. The fragment is removed on destroy. Status and navigation bar icon colours
 * are refreshed on each resume.
 */
package com.vivo.favorite.memory;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.vivo.favorite.common.BaseActivity;

import adapter.MemoryAdapter;
import record.MemoryRecordHelper;

public class ResidentMemoryActivity
		extends BaseActivity {

	private ResidentMemoryFragment residentMemoryFragment;

	@Override
	public boolean isImmersive() {
		return false;
	}

	/**
	 * Returns false until the fragment is created; otherwise MemoryRecordHelper checks whether the
	 * record labeled memoryId is shown in its list.
	 */
	@Override
	public boolean isMemoryRecordShow(String memoryId) {
		if (this.residentMemoryFragment != null) {
			MemoryAdapter memoryAdapter = residentMemoryFragment.getAdapter();
			return MemoryRecordHelper.isRecordShown(
					residentMemoryFragment.getRecyclerView(), memoryAdapter, memoryId);
		}
		return false;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		//设置为全屏沉浸状态
		setFullScreenDisplay();
		// Full-screen mode is set before super.onCreate runs.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_resident_momory);
		// A new fragment is made on every onCreate, including after recreation; replace swaps out
		// any restored one.
		residentMemoryFragment = new ResidentMemoryFragment();
		residentMemoryFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, residentMemoryFragment).commitAllowingStateLoss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		if (supportFragmentManager != null && residentMemoryFragment != null) {
			supportFragmentManager.beginTransaction().remove(residentMemoryFragment).commitAllowingStateLoss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshStatusBarIconColor();
		// Navigation bar icons are refreshed without first checking that the device has a
		// navigation bar.
		refreshNavBarIconColor();
	}
}
