/*
 * Opens a full-screen page for one memory's attachments. start copies the attachment list and
 * converts the info object of each call attachment to CallInfoBean. It then packs the list,
 * starting position, source tag, memory bean and creation time into the intent. onCreate hands all
 * extras to a new MemoryAttachDetailFragment. On destroy the temp directory is cleared on a pool
 * thread and the fragment is removed.
 */
package com.vivo.favorite.memory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.utils.ImageSaveUtils;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.AttachmentType;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.CallInfoBean;
import com.vivo.favorite.memory.fragment.MemoryAttachDetailFragment;

import java.util.ArrayList;

public class MemoryAttachDetailActivity
extends BaseActivity {

	private MemoryAttachDetailFragment fragment;

	/**
	 * Does nothing when context or memInfoBean is null; position is the starting position in the
	 * attachment list.
	 */
	public static void start(
            Context context, MemoryInfoBean memInfoBean, int position, String fromSrc) {
		// Logged before the null check, so a call with null arguments still leaves a log line.
		LogUtils.logFine("MemoryAttachDetailActivity", "start fromSrc:" + fromSrc);
		if (context != null && memInfoBean != null) {
			
			// The ArrayList copy is shallow: the beans are the same objects, so setInfoObject
			// below also changes the beans held by memInfoBean.
			ArrayList attachmentList = new ArrayList(memInfoBean.getAttachmentInfoList());
			if (!CollectionUtils.isCollectionEmpty(attachmentList)) {
				for (int index = 0; index < attachmentList.size(); index++) {
					AttachmentInfoBean attachmentBean = (AttachmentInfoBean) attachmentList.get(index);
					// Call attachments get their info object converted to CallInfoBean before
					// the list is put in the bundle.
					if (attachmentBean != null && attachmentBean.getType() == AttachmentType.CALL) {
						// The typed result of getInfoObject replaces the stored info object in
						// place.
						attachmentBean.setInfoObject(
								attachmentBean.getInfoObject(CallInfoBean.class));
					}
				}
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClass(context, MemoryAttachDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("info_list", attachmentList);
			// position is not checked against the list size here.
			bundle.putInt("position", position);
			bundle.putString("src", fromSrc);
			// The whole memory bean travels under the key "memory_id", not just an id.
			bundle.putParcelable("memory_id", memInfoBean);
			bundle.putLong("create_time", memInfoBean.getCreateTime());
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	@Override
	public boolean isImmersive() {
		return false;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setNavigationBarColor(ResourceUtils.getColor(R.color.page_bg_color));
		
		setFullScreenDisplay();
		
		setContentView(R.layout.activity_attach_detail_fragment);
		// A new fragment is created on every onCreate, including after recreation, and replace
		// swaps out any restored one in content_linear.
		this.fragment = new MemoryAttachDetailFragment();
		Bundle extras = getIntent().getExtras();
		this.fragment.setArguments(extras);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_linear, this.fragment).commit();
		// Navigation bar icons are refreshed once at creation; there is no onResume refresh on
		// this page.
		refreshNavBarIconColor();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The temp directory is cleared only here on destroy, and off the main thread.
		ThreadUtils.executePool(new Runnable() {
			@Override
			public final void run() {
				ImageSaveUtils.deleteFile(FileUtils.getTempDirectory());
			}
		});
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		if (supportFragmentManager != null && this.fragment != null) {
			supportFragmentManager.beginTransaction().remove(this.fragment).commitAllowingStateLoss();
		}
	}
}
