/*
 * Hosts MemoryClassificationChooseFragment full-screen, passing the "resident_memory_from_tab"
 * extra from start as its arguments. It answers isMemoryRecordShow by asking MemoryRecordHelper
 * about the fragment's RecyclerView and adapter. The fragment is removed on destroy, and both bar
 * icon colours are refreshed on each resume.
 */
package com.vivo.favorite.memory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.vivo.favorite.common.BaseActivity;

import record.MemoryRecordHelper;

public class MemoryClassificationChooseActivity
extends BaseActivity {

	private MemoryClassificationChooseFragment fragment;

	public static void start(Context context, String from) {
		Intent intent = new Intent(context, MemoryClassificationChooseActivity.class);
		intent.putExtra("resident_memory_from_tab", from);
		context.startActivity(intent);
	}

	@Override
	public boolean isImmersive() {
		return false;
	}

	@Override
	public boolean isMemoryRecordShow(String label) {
		// Returns false until onCreate has set the fragment.
		if (this.fragment != null) {
			return MemoryRecordHelper.isRecordShown(
					this.fragment.getRecyclerView(), this.fragment.getAdapter(), label);
		}
		return false;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Full-screen mode is set before super.onCreate here.
		setFullScreenDisplay();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resident_momory);

		// A new fragment is made on every onCreate, including after recreation; replace swaps out
		// any restored one.
		fragment = new MemoryClassificationChooseFragment();
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager != null && fragment != null) {
			fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshStatusBarIconColor();
		refreshNavBarIconColor();
	}
}
