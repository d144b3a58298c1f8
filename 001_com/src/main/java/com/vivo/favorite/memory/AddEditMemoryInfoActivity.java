/*
 * Hosts one memory-info fragment: the add variant when launched with no extras or with drag
 * contents, and the edit variant for any other extras. The static start helpers pack the extras
 * that onCreate reads. Activity results, permission results and the back key are forwarded to the
 * fragment held in the inherited field. onCreate sets that field by creating a new fragment on
 * first launch. After recreation it takes the manager's first fragment and gives it the memory
 * info saved in shared preferences. Every pause clears the temp directory on a pool thread.
 */
package com.vivo.favorite.memory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.IntentExtrasUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.utils.ImageSaveUtils;
import com.vivo.favorite.common.utils.SpUtils;
import com.vivo.favorite.common.utils.ShareUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.memory.data.bean.DragContentBean;
import com.vivo.favorite.memory.databinding.ActivityMemoryinfoBinding;
import com.vivo.favorite.memory.fragment.AddMemoryInfoFragment;
import com.vivo.favorite.memory.fragment.BaseMemoryInfoFragment;
import com.vivo.favorite.memory.fragment.EditMemoryInfoFragment;

import java.util.ArrayList;

import thumbnail.ThumbLoader;

/**
 * description：记忆编辑页
 */
public class AddEditMemoryInfoActivity
extends BaseMemoryInfoActivity<ActivityMemoryinfoBinding> {

	/**
	 * The string travels as "memory_info". Any non-empty extras send onCreate down the edit path.
	 */
	public static void startWithMemoryInfo(Context context, String memoryInfo) {
		Intent intent = new Intent(context, AddEditMemoryInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("memory_info", memoryInfo);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * There are extras but no "bundle_key_drag", so the page opens with the edit fragment.
	 */
	public static void startWithGuid(Context context, String guid) {
		Intent intent = new Intent(context, AddEditMemoryInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("memory_guid", guid);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * fromDetail travels as "memory_detail" next to the guid.
	 */
	public static void startWithGuidAndDetail(Context context, String guid, boolean fromDetail) {
		Intent intent = new Intent(context, AddEditMemoryInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("memory_guid", guid);
		bundle.putBoolean("memory_detail", fromDetail);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * No extras are sent, so onCreate picks the add fragment and applies the platform's new-build
	 * window animation style if it exists.
	 */
	public static void startFromFragment(Fragment fragment) {
		Intent intent = new Intent(fragment.getActivity(), AddEditMemoryInfoActivity.class);
		fragment.startActivity(intent);
	}

	/**
	 * The drag list is the only extras case that still opens the add fragment, and the whole
	 * bundle becomes its arguments.
	 */
	public static void startWithDragContents(Fragment fragment, ArrayList<DragContentBean> list) {
		Intent intent = new Intent(fragment.getActivity(), AddEditMemoryInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("bundle_key_drag", list);
		intent.putExtras(bundle);
		fragment.startActivity(intent);
	}

	@Override
	public boolean isImmersive() {
		return false;
	}

	/**
	 * Ignored unless the fragment is attached. Request codes: 1 returns URIs in EXTRA_STREAM, 2
	 * and 3 camera results, 4 a picked location. A picked or captured attachment keeps the page
	 * open: the copy of a picked file is taken only while the page is not finishing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Fragment fragment = this.fragment;
		if (fragment != null && fragment.isAdded()) {
			if (resultCode == RESULT_OK) {
				if (requestCode != 1) {
					if (requestCode == 2 || requestCode == 3) {
						this.fragment.addCameraAttachment(requestCode);
					} else if (requestCode == 4) {
						this.fragment.addLocationAttachment(
								IntentExtrasUtils.getDouble(intent, "result_lat", 0d),
								IntentExtrasUtils.getDouble(intent, "result_lon", 0d),
								IntentExtrasUtils.getString(intent, "address", ""),
								IntentExtrasUtils.getString(intent, "guid", FileUtils.generateGuid()));
					}
				} else {
					this.fragment.addUriAttachments(
							IntentExtrasUtils.getParcelableArrayList(intent, "android.intent.extra.STREAM", null));
				}
				// Runs for every OK result, including request codes outside 1 to 4, which add
				// nothing but still scroll.
				this.fragment.scrollToTop();
			} else {
				// On a cancelled or failed result, the blur layout is requested for every code.
				// Codes 1 to 3 also close the page, while a cancelled location pick (4) leaves it
				// open.
				this.fragment.requestBlurLayout();
				if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
					ActivityUtils.finishActivity(this);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super runs first. The custom transition then applies only when the hosted fragment is
		// the add variant.
		super.onBackPressed();
		BaseMemoryInfoFragment fragment = this.fragment;
		if (fragment != null && (fragment instanceof AddMemoryInfoFragment)) {
			// system transition animations
			overridePendingTransition(50593792, 50593793);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The binding is inflated here, before the transaction below reads its fragmentView id.
		setContentView(initContentView());
		// First launch builds a fresh fragment. On recreation the manager has already restored
		// one, and the code after this block reuses it.
		if (savedInstanceState == null) {
			FragmentManager supportFragmentManager = getSupportFragmentManager();
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				this.fragment = new AddMemoryInfoFragment();
			} else if (extras.containsKey("bundle_key_drag")) {
				this.fragment = new AddMemoryInfoFragment();
				this.fragment.setArguments(extras);
			} else {
				this.fragment = new EditMemoryInfoFragment();
				this.fragment.setArguments(extras);
			}
			if (supportFragmentManager != null) {
				// commitAllowingStateLoss lets the replace go through even if the activity state
				// was already saved.
				supportFragmentManager.beginTransaction().replace(((ActivityMemoryinfoBinding)this.binding).fragmentView.getId(), this.fragment).commitAllowingStateLoss();
			}
			if (extras == null) {
				// getIdentifier returns 0 when the platform has no such style, and the default
				// window animations then stay.
				int animationStyle = getResources().getIdentifier("vigourNewBuildActivity", "style", "android");
				if (animationStyle != 0) {
					getWindow().setWindowAnimations(animationStyle);
					return;
				}
				return;
			}
			return;
		}
		// On recreation the memory info comes from the "memoryInfo" preferences file rather than
		// the intent. The restored fragment's old arguments are cleared so only "memory_info"
		// remains.
		String memoryInfo = SpUtils.getInstance("memoryInfo").getString("memoryinfo_memoryinfobean_key");
		Bundle arguments = new Bundle();
		arguments.putString("memory_info", memoryInfo);
		if (getSupportFragmentManager() != null && !CollectionUtils.isCollectionEmpty(getSupportFragmentManager().getFragments())) {
			// Takes index 0 of the manager's fragment list; the cast requires it to be a
			// BaseMemoryInfoFragment.
			this.fragment = (BaseMemoryInfoFragment) getSupportFragmentManager().getFragments().get(0);
			if (this.fragment.getArguments() != null) {
				this.fragment.getArguments().clear();
			}
			this.fragment.setArguments(arguments);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// The back key is consumed here so the fragment decides how to leave.
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Called without a null check, so a fragment must have been set by onCreate before any
			// back key arrives.
			this.fragment.interceptBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Runs on every pause, including when a camera, picker or map page opens on top of this
		// one.
		ThreadUtils.executePool(new Runnable() {
			@Override
			public final void run() {
				ImageSaveUtils.deleteFile(FileUtils.getTempDirectory());
			}
		});
	}
  
	@Override
	public void onRequestPermissionsResult(
			int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 1 is handled. When ShareUtils reports the grants as not granted,
		// nothing happens.
		if (requestCode == 1) {
			if (!ShareUtils.isPermissionGranted(grantResults)) {
				return;
			}
			// Thumbnails are refreshed before the map search opens.
			ThumbLoader.getInstance().refresh();
			this.fragment.openSearchMap();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshStatusBarIconColor();
		// Status bar icons are always refreshed; navigation bar icons only when the device has a
		// navigation bar.
		if (ViewUtils.hasNavigationBar(this)) {
			refreshNavBarIconColor();
		}
	}
}
